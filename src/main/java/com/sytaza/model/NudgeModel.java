/*
 * User entry with nudge fields, read by Gson from the same keys that DailyReportUser uses. Both
 * getID and getValue return null, so code that uses it as a Model gets null for each.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class NudgeModel extends Model {
	
	@SerializedName("User Name")
	public String user_name;
	@SerializedName("Gender")
	public String gender;
	@SerializedName("User Age")
	public String user_age;
	@SerializedName("User Id")
	public String userId;
	@SerializedName("Photo")
	public String photo;
	@SerializedName("Nudges sent")
	public String nudgesSent;
	@SerializedName("I sent")
	public String iSent;
	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

}
