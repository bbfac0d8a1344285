// Stand-in for the Google Analytics v3 class com.google.analytics.tracking.android.Fields: a plain
// stand-in written from the app's callers.
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SCREEN_NAME = "&cd";
}
