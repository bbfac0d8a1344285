/*
 * Callback pair for an asynchronous call: one method gets the response string, the other an error
 * text.
 */
package com.sytaza.httpparser;

public interface AsyncCallListener {
	
	public void onResponseReceived(String response);
	
	public void onErrorReceived(String error);

}
