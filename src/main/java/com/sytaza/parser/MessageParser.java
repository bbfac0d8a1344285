/*
 * A Response envelope whose "Result" array Gson reads into MessageModel entries.
 */
package com.sytaza.parser;

import com.sytaza.model.MessageModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * parser class for Message list
 *
 */
public class MessageParser extends Response {
    @SerializedName("Result")
    public List<MessageModel> arrayMessage;
}
