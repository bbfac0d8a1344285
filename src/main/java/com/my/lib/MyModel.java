/*
 * Holds one user record whose public string fields Gson fills from matching JSON keys;
 * ExampleActivity sets only photo and uname.
 */
package com.my.lib;

import com.google.gson.annotations.SerializedName;

public class MyModel{
	
	@SerializedName("uid")
	public String uid;
	@SerializedName("uname")
	public String uname;
	@SerializedName("photo")
	public String photo;
	@SerializedName("age")
	public String age;
	@SerializedName("gender")
	public String gender;
	@SerializedName("tag1")
	public String tag1;
	@SerializedName("tag2")
	public String tag2;

}
