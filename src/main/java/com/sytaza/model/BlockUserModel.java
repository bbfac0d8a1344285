/*
 * User record read by Gson from keys with spaces: id, age, gender, name and photo, all kept as
 * strings.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class BlockUserModel {
	@SerializedName("User Id")
	public String UserId ;
	@SerializedName("User Age")
	public String UserAge ;
	@SerializedName("Gender")
	public String UserGender ;
	@SerializedName("User Name")
	public String UserName ;
	@SerializedName("Photo")
	public String UserPhoto ;
}
