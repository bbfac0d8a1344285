/*
 * Place read by Gson with its id, name and list of users. Both getID and getValue return null, so
 * code that uses it as a Model gets nothing.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyReportModel extends Model {

	@SerializedName("Place Id")
	public String PlaceId ;
	@SerializedName("Place Name")
	public String PlaceName ;
	@SerializedName("Users")
	public List<DailyReportUser> users;

	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

	
}
