/*
 * User entry within a daily report, read by Gson from keys with spaces. All seven fields are
 * Strings, so numbers in the JSON arrive as text.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class DailyReportUser {
	@SerializedName("User Id")
	public String user_id;
	@SerializedName("User Age")
	public String UserAge;
	@SerializedName("Gender")
	public String Gender;
	@SerializedName("User Name")
	public String UserName;
	@SerializedName("Photo")
	public String Photo;
	@SerializedName("I sent")
	public String iSent;
	@SerializedName("Nudges sent")
	public String nudgesSent;
}
