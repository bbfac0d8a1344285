/*
 * Coordinate pair read from the lat and lng keys; a missing key leaves 0.0.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class LatLngModel  {
	@SerializedName("lat")
	public double lat;
	@SerializedName("lng")
	public double lng;
}
