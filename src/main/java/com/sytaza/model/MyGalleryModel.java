/*
 * Gallery image entry read by Gson: an image id and its path string.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class MyGalleryModel {
	@SerializedName("img_id")
	public String img_id;
	@SerializedName("img_path")
	public String img_path;
}
