/*
 * Place result read by Gson. The geometry key maps to a LocationModel, whose location holds lat
 * and lng; it also carries the id, name, list of types and vicinity.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlaceModel {
	@SerializedName("geometry")
	public LocationModel loc_obj;
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("types")
	public List<String> types_array;
	@SerializedName("vicinity")
	public String vicinity;
}
