// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookOperationCanceledException:
// a plain stand-in written from the app's callers.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
