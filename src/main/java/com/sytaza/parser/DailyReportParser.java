/*
 * A Response envelope whose "Result" array Gson reads into DailyReportModel entries.
 */
package com.sytaza.parser;

import com.sytaza.model.DailyReportModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyReportParser extends Response {

    @SerializedName("Result")
    public List<DailyReportModel> result;
}
