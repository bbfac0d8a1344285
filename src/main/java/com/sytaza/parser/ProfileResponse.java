package com.sytaza.parser;

import com.google.gson.annotations.SerializedName;

/**
 * parser Response class fo profile information
 *
 */
public class ProfileResponse extends Response{
	
	/**
	 * Here "Result" is a plain string rather than a list of models.
	 */
	@SerializedName("Result")
	public String result;

}
