// Stand-in for the Facebook Android SDK 3.x class com.facebook.widget.FacebookDialog: a plain
// stand-in written from the app's callers (only the callback types are used).
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
	}
}
