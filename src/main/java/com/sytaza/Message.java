package com.sytaza;

/**
 * One chat message as the conversation screen shows it.
 */
public class Message {

	public String message;
	public boolean isMine;
	// "date_time"
	public String msgTime;

	public Message(String message, boolean isMine, String msgTime) {
		this.message = message;
		this.isMine = isMine;
		this.msgTime = msgTime;
	}
}
