/*
 * A Response envelope whose "Result" array Gson reads into an ArrayList of ProfileModel.
 */
package com.sytaza.parser;

import com.sytaza.model.ProfileModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * parser class for Profile details
 *
 */
public class ProfileDetailsParser extends Response{
	
	
	@SerializedName("Result")
	public ArrayList<ProfileModel> result;

}
