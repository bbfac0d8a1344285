// Stand-in for the GCM client library class com.google.android.gcm.GCMRegistrar: a plain stand-in
// written from the app's callers. No Google server: register() makes up a registration id (kept
// in the preferences file "gcm_stub", and reused while kept) and hands it to the app's
// GCMIntentService as a REGISTRATION intent.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS_NAME = "gcm_stub";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		String regId = getRegistrationId(context);
		if (regId.length() == 0) {
			regId = "stub-reg-" + UUID.randomUUID();
			prefs(context).edit().putString("regId", regId).commit();
		}
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService"));
		intent.putExtra("registration_id", regId);
		try {
			context.startService(intent);
		} catch (Exception e) {
			// no such service: the id stays kept for getRegistrationId
		}
	}

	public static void onDestroy(Context context) {
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
