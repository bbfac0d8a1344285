// Stand-in for the Facebook Android SDK 3.x class com.facebook.UiLifecycleHelper: a plain stand-in
// written from the app's callers. It registers the activity's StatusCallback with Session while
// the activity is created/resumed and unregisters it on pause/destroy.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		register();
	}

	public void onResume() {
		register();
	}

	public void onPause() {
		Session.callbacks.remove(callback);
	}

	public void onDestroy() {
		Session.callbacks.remove(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	// no Facebook activity or dialog is ever started, so there is no result to handle
	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
	}

	private void register() {
		Session.callbacks.remove(callback);
		Session.callbacks.add(callback);
	}
}
