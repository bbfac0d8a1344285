/*
 * Shows an animated background image, registers the device for GCM push messages, then forwards
 * the user after a delay. The delay is 5000 ms, or 4000 ms when a user id is already stored. When
 * it ends, the stored user id and "login" flag decide between HomeActivity and SignupActivity, and
 * each is given a "from" extra. onDestroy cancels the pending forward and unregisters the message
 * receiver.
 */
package com.sytaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.common.SetFontsToApp;
import com.sytaza.gcm.CommonUtilities;
import com.sytaza.gcm.WakeLocker;
import com.sytaza.kemburnview.KenBurnsView;
import com.google.android.gcm.GCMRegistrar;

public class ActSplacescreen extends Activity {


	/**
	 * Delay in milliseconds before forwarding. displaySplash reads it when it posts the runnable,
	 * so later changes have no effect.
	 */
	private int TIME = 5000;
	KenBurnsView imageView;
	TextView tvSytaZa;
	App app;
	String strUserLoginId;
	String android_id;
	Handler myHandler;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		try {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.act_splash_screen);
		System.out.println("=======come to ActSplacescreen========");
		app = (App) getApplicationContext();
		imageView = (KenBurnsView) findViewById(R.id.imgBack);
		tvSytaZa = (TextView) findViewById(R.id.textViewSytaZa);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.login_bg));

		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInSacramento(this, tvSytaZa);

		strUserLoginId = App.sharePrefrences.getStringPref("userId");
		if (strUserLoginId != null && strUserLoginId.length() > 0) {
			// shorter splash for users who are already signed up
			TIME = 4000;
		}

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		// This is read before register is called below. So the id that is logged, put in App.regid
		// and saved as "gcmId" is the one GCMRegistrar already holds, not one from that call.
		final String regId = GCMRegistrar.getRegistrationId(this);

		Log.d("REGID", regId);
		App.regid = regId;
		GCMRegistrar.register(this, App.GCM_SENDER_ID);
		Log.d("REGID", App.regid);
		app.gcmId = App.regid;
		App.sharePrefrences.setPref("gcmId", app.gcmId);

		displaySplash();
	}

	// display Splash screen Runnable
	private void displaySplash() {
		myHandler = new Handler();

		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The user id is read again, so a value stored during the delay still counts.
				strUserLoginId = App.sharePrefrences.getStringPref("userId");

				System.out.println("===##   strUserLoginId  ##===" + strUserLoginId);
				if(strUserLoginId != null && strUserLoginId.length() > 0) 
				{
					String log = App.sharePrefrences.getStringPref("login");
					// Home opens only when the login flag is "1". A stored user id with any other
					// flag goes to signup with "nologin_splash".
					if(log != null && log.equalsIgnoreCase("1")) {
						Intent iv = new Intent(ActSplacescreen.this, HomeActivity.class);
						iv.putExtra("from", "splash");
						startActivity(iv);
						finish();
					} else {
						navigateScreen(SignupActivity.class, "nologin_splash");
						finish();
					}
				}
				else{
					navigateScreen(SignupActivity.class, "nologin_splash");
					finish();
				}
			}
		}, TIME);
	}

	// navigate screen
	private void navigateScreen(Class objClass, String flag) {
		Intent intent = new Intent(this, objClass);
		// A null flag starts the activity with no "from" extra.
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		finish();
	}

	// BroadcastReceiver for receive brodcasted intent when gcm receives
	// message
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is read, and the wake lock is acquired and released at once, so
			// the device is kept awake only briefly.
			intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);

			WakeLocker.acquire(getApplicationContext());
			WakeLocker.release();
		}
	};

	@Override
	public void onDestroy() {
		// the next screen is not opened once the splash is closed
		myHandler.removeCallbacksAndMessages(null);
		try {
			// Either call here can throw. A failure is logged, and super.onDestroy still runs.
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

}
