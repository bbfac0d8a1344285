/*
 * Login reply read by Gson, with the short keys data, img, rtyp, uid and uname mapped onto named
 * String fields.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponseMode {
	@SerializedName("data")
	public String userDetails ;
	@SerializedName("img")
	public String userImage ;
	@SerializedName("rtyp")
	public String reqType ;
	@SerializedName("uid")
	public String userId ;
	@SerializedName("uname")
	public String userName ;
}
