/*
 * Notification entry read by Gson. It mixes keys with spaces and short keys (nid, uid, age, gen)
 * for the id, user id, age and gender, and keeps type as a raw string.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {
	@SerializedName("Message")
	public String Message;
	@SerializedName("Photo")
	public String Photo;
	@SerializedName("User Name")
	public String UserName;
	@SerializedName("nid")
	public String notificationId;
	@SerializedName("type")
	public String type;
	@SerializedName("uid")
	public String UserId;
	@SerializedName("age")
	public String user_age;
	@SerializedName("gen")
	public String gender;
	
}
