// Stand-in for the Facebook Android SDK 3.x enum com.facebook.SessionState: a plain stand-in
// written from the app's callers.
package com.facebook;

public enum SessionState {
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
