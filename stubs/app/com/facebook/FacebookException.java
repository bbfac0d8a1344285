// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookException: a plain stand-in
// written from the app's callers.
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
