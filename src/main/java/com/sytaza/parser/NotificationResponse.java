/*
 * A Response envelope with notifications under the "Output Result" key and their total, as a
 * String, under "Total Notification".
 */
package com.sytaza.parser;

import com.sytaza.model.NotificationModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * parser Response class fo notification information
 *
 */
public class NotificationResponse extends Response{

	@SerializedName("Output Result")
	public List<NotificationModel> OutputResult;

    @SerializedName("Total Notification")
    public String  totla_notification;
}
