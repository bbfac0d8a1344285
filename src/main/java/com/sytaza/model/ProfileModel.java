/*
 * Profile read by Gson: identity, age, gender, picture, description, nudge fields, interest and
 * blocked flag, all as strings, plus lists of favourites and photos that stay null when their keys
 * are absent.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileModel {
	@SerializedName("User Id")
	public String userId;
	/**
	 * Gson matches keys by exact case, so this reads "User name" with a lowercase n, not the "User
	 * Name" key used by the other models.
	 */
	@SerializedName("User name")
	public String strUserName;
	@SerializedName("User Firstname")
	public String strFirstName;
	@SerializedName("Age")
	public String userAge;
	@SerializedName("Gender")
	public String userGender;
	@SerializedName("Profile picture")
	public String Profilepicture;
	@SerializedName("Description")
	public String statusDesc;
	@SerializedName("Nudges sent")
	public String nudgeSent;
	@SerializedName("I sent")
	public String Isent;
	@SerializedName("Interested in")
	public String userInterested_in;
	@SerializedName("Blocked")
	public String blocked;
	
	/**
	 * Has no SerializedName, so Gson maps it from a key spelled "accepted" exactly.
	 */
	public String accepted;
	@SerializedName("User Favourite")
	public ArrayList<UserFavouriteModel> arrayFavList;
	@SerializedName("User Photo")
	public ArrayList<UserPhotoModel> arrayPhotoList;	
}
