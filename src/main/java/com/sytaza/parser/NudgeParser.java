/*
 * A Response envelope whose "Result" array Gson reads into an ArrayList of NudgeModel.
 */
package com.sytaza.parser;

import com.sytaza.model.NudgeModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Parser Class Nudge List Parser
 *
 */
public class NudgeParser extends Response{
    @SerializedName("Result")
    public ArrayList<NudgeModel> result;

}
