/*
 * The base Gson envelope, covering the Message, Status, total, Success and FbUser keys, all kept
 * as Strings; each subclass shown here inherits them.
 */
package com.sytaza.parser;

import com.google.gson.annotations.SerializedName;

/**
 * Parser base Response  class
 *
 */
public class Response {

	@SerializedName("Message")
	public String message;
	
	@SerializedName("Status")
	public String strStatus;
	
	@SerializedName("total")
	public String strTotal;
	
	@SerializedName("Success")
	public String strSucess;
	
	@SerializedName("FbUser")
	public String strFbUser;
}
