/*
 * Holds cookies and headers as string tables that start empty, and a content string that stays
 * null until it is set; Hashtable rejects null keys and values.
 */
package com.sytaza.httpparser;

import java.util.Hashtable;

public class HttpData {

	public Hashtable<String, String> cookies;
	public Hashtable<String, String> headers;
	public String content;
	
	public HttpData() {
		this.cookies = new Hashtable<String, String>();
		this.headers = new Hashtable<String, String>();
	}
	
}
