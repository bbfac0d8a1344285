/*
 * Gson target for unread counts. It does not extend Response, so it declares Success and Message
 * itself, and keys containing spaces bind through SerializedName.
 */
package com.sytaza.parser;

import com.google.gson.annotations.SerializedName;

public class CountUnreadNotification {
	
	@SerializedName("Success")
	public String strSuccess;
	
	@SerializedName("Message")
	public String stringMessage;
	
	@SerializedName("Total Notification")
	public String strTotalNotification;
	
	@SerializedName("Unread Messages")
	public String strTotlaUnreadMessages;

}
