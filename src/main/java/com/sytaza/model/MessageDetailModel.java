/*
 * Single message read by Gson: id, text, sender, recipient, date and time, each a String, so the
 * date and time arrive unparsed.
 */
package com.sytaza.model;

import com.google.gson.annotations.SerializedName;

public class MessageDetailModel {
	@SerializedName("Message Id")
	public String msgId;
	@SerializedName("Message Detail")
	public String message;
	@SerializedName("Message From")
	public String msgFrom;
	@SerializedName("Message To")
	public String msgTo;
	@SerializedName("Message Date")
	public String msgDate;
	@SerializedName("Message Time")
	public String msgTime;
}
