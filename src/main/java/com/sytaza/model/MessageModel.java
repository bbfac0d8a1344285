/*
 * Message list entry read by Gson: a user's name, gender, age, id and photo, plus the last
 * message, my_msg and the read status, all as strings.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class MessageModel {
	@SerializedName("User Name")
	public String userName;
	@SerializedName("Gender")
	public String gender;
	@SerializedName("User Age")
	public String age;
	@SerializedName("User Id")
	public String userId;
	@SerializedName("Photo")
	public String photo;
	@SerializedName("Last Message")
	public String lstMessage;
	@SerializedName("my_msg")
	public String my_msg;
	@SerializedName("Read status")
	public String readStatus;
}
