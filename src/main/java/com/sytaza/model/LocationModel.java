/*
 * Wraps the location object that holds lat and lng; getID and getValue both return null.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class LocationModel extends Model {

	@SerializedName("location")
	public LatLngModel latobj;
	
	@Override
	public String getID() {
		return null;
	}

	@Override
	public String getValue() {
		return null;
	}

}
