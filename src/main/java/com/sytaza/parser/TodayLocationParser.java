/*
 * A Response envelope with a "Result" array of TodayLocationModel, plus the "notification" value
 * kept as a String.
 */
package com.sytaza.parser;

import com.sytaza.model.TodayLocationModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * parser Class  Today Location Parse information
 *
 */
public class TodayLocationParser extends Response{
	
	
	@SerializedName("Result")
	public List<TodayLocationModel> result;

    @SerializedName("notification")
    public String strNotiCount;
}
