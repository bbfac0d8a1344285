/*
 * A Response envelope whose "Result" array Gson reads into an ArrayList of MessageDetailModel.
 */
package com.sytaza.parser;

import com.sytaza.model.MessageDetailModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Parser Class Message Detail Parser
 *
 */
public class MessageDetailParser extends Response{
    @SerializedName("Result")
    public ArrayList<MessageDetailModel> arrayMessageDetail;

}
