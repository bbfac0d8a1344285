// Stand-in for the Facebook Android SDK 3.x class com.facebook.AppEventsLogger: a plain stand-in
// written from the app's callers; logs nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}
}
