/*
 * Favourite entry within a profile: category id, category name and likes, each as a string.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class UserFavouriteModel {
	@SerializedName("Cat Id")
	public String favCatId;
	@SerializedName("Category")
	public String favCategory;
	@SerializedName("Likes")
	public String favLikes;
	
}
