/*
 * Check-in record read by Gson: date, check-in time, place id, name, address and coordinates, all
 * kept as strings. RecentLocationAdapter splits checkInTime on spaces and opens the place by
 * place_id. Both getID and getValue return null.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class TodayLocationModel extends Model {
	
	@SerializedName("Date")
	public String date;
	@SerializedName("Checkin Time")
	public String checkInTime;
	@SerializedName("Place Id")
	public String place_id;
	@SerializedName("Place Name")
	public String place_name;
	@SerializedName("Place Address")
	public String place_address;
	@SerializedName("Place Lat")
	public String place_lat;
	@SerializedName("Place Long")
	public String place_long;
	
	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

}
