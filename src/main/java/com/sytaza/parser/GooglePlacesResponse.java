/*
 * A Response envelope whose lower-case "results" array is read into GooglePlaceModel entries.
 */
package com.sytaza.parser;

import com.sytaza.model.GooglePlaceModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GooglePlacesResponse  extends Response{
	
	@SerializedName("results")
	public List<GooglePlaceModel> list;

}
