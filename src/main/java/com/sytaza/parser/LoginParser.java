/*
 * Gson target for a login reply. It stands alone rather than extending Response, so it repeats
 * Message, Status and Success. Every field is a String, Age included, and "User Id" binds despite
 * its space.
 */
package com.sytaza.parser;

import com.google.gson.annotations.SerializedName;

/**
 * Parser for Login response
 *
 */
public class LoginParser {

	@SerializedName("Message")
	public String message;

	@SerializedName("Status")
	public String status;

	@SerializedName("Username")
	public String userName;

	@SerializedName("Gender")
	public String userGender;

	@SerializedName("Photo")
	public String userImage;

	@SerializedName("Age")
	public String userAge;

	@SerializedName("User Id")
	public String userId;

	@SerializedName("Interest")
	public String interest;
	
	@SerializedName("Success")
	public String success;
	
	@SerializedName("Pwd_stts")
	public String pwdStatus;
	
	@SerializedName("Eprofile")
	public String isProfileEdit;
}
