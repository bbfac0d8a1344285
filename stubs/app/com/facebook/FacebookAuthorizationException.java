// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookAuthorizationException:
// a plain stand-in written from the app's callers.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
