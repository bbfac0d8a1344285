/*
 * Sets up process-wide state once when the application starts: the server addresses are read from
 * string resources into static fields, and the shared preference store, popup helper, validator,
 * location manager and three typefaces are created. Screens reach this state through the static
 * fields or by casting getApplication(), so onCreate must have run before any of them is used.
 * Tests overwrite URL_BASE and URL_PLACES afterwards to point at another host. The other methods
 * are small helpers for connectivity, the soft keyboard, toasts, forwarding messages and reading a
 * stream into text.
 */
package com.sytaza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.LoginButton;
import com.sytaza.gcm.CommonUtilities;
import com.sytaza.utils.GPSManager;
import com.sytaza.utils.Popup;
import com.sytaza.utils.SharePrefrences;
import com.sytaza.utils.Validator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Application object shared by every screen: preferences, popups, web service names and
 * the last known location.
 */
public class App extends Application {

	// Web service address and the Places search address, read from res/values/settings.xml
	public static String URL_BASE;
	public static String URL_PLACES;

	/**
	 * Operation names for the web service, sent as the op query parameter, e.g. URL_BASE +
	 * "?op=Login" in the test helpers.
	 */
	public static final String METHOD_LOGIN = "Login";
	public static final String METHOD_FB_LOGIN = "FbLogin";
	public static final String METHOD_REGISTER = "Register";
	public static final String METHOD_FORGET_PASSWORD = "ForgetPassword";
	public static final String METHOD_EMAIL_VERIFICATION = "EmailVerification";
	public static final String METHOD_EMAIL_RESEND_VERIFICATION = "ResendVerification";
	public static final String METHOD_RESET_PWD = "ResetPwd";
	public static final String METHOD_CHECKIN = "CheckIn";
	public static final String METHOD_MY_LOCATION = "MyLocation";
	public static final String METHOD_DAILY_PLACE = "DailyPlace";
	public static final String METHOD_DAILY_REPORT = "DailyReport";
	public static final String METHOD_SEND_NUDGE = "SendNudge";
	public static final String METHOD_ACCEPT_NUDGE = "AcceptNudge";
	public static final String METHOD_FRIEND_LIST = "FriendList";
	public static final String METHOD_INBOX_MSGLIST = "InboxMsgList";
	public static final String METHOD_MSG_DETAIL = "MsgDetail";
	public static final String METHOD_MSG_SEND = "MsgSend";
	public static final String METHOD_NOTIFICATION = "Notification";
	public static final String METHOD_RED_NOTI = "RedNoti";
	public static final String METHOD_RED_NOTI_SINGLE = "RedNotiSingle";
	public static final String METHOD_PROFILE = "Profile";
	public static final String METHOD_LOGOUT = "Logout";
	public static final String METHOD_BLOCK = "Block";
	public static final String METHOD_BLOCK_LIST = "BlockList";
	public static final String METHOD_UNBLOCK = "Unblock";
	public static final String METHOD_MAKE_PROFILE = "MakeProfile";
	public static final String METHOD_DELTER_PHOTO = "DeletePhoto";
	public static final String METHOD_CATEGORY_LIST = "CategoryList";
	public static final String METHOD_EDIT_PROFILE = "EditProfile";
	public static final String METHOD_UPLOAD_PHOTO = "UploadPhoto";

	/**
	 * Copied from GCMIntentService when the class initialises, so both names refer to the same
	 * sender id.
	 */
	public static final String GCM_SENDER_ID = GCMIntentService.GCM_SENDER_ID;

	/**
	 * Static so code without a context can reach them, e.g. Validator calls App.popup; they are
	 * null until onCreate runs.
	 */
	public static SharePrefrences sharePrefrences;
	public static Popup popup;
	public static String regid;
	public static String InsetDeviceToken;
	// set when the profile changed, so MyProfileActivity reloads on resume
	public static boolean blnLoadMyProfile;
	// last image cropped in CropActivity
	public static Bitmap bitmapCropImage;

	public String gcmId;
	public Location deviceLocation, networkLocation;
	public double currentLat, currentLon;
	public GPSManager gpsManager;
	public String strTotalNotification;
	public LoginButton fbButton;
	public Typeface fontHelviticaBold, fontHelviticaCELite, fontHelviticaCERegular;
	public String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}";
	public Validator validator;

	@Override
	public void onCreate() {
		super.onCreate();
		// Read here because getString needs a context; SignupActivity.FB_PHOTO_LINK is filled the
		// same way.
		URL_BASE = getString(R.string.strUrlBase);
		URL_PLACES = getString(R.string.strPlacesUrl);
		SignupActivity.FB_PHOTO_LINK = getString(R.string.strFbPhotoLink);
		sharePrefrences = new SharePrefrences(this);
		popup = new Popup();
		validator = new Validator();
		gpsManager = new GPSManager(this);
		fontHelviticaBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Bold.ttf");
		fontHelviticaCELite = Typeface.createFromAsset(getAssets(), "fonts/RobotoLight.ttf");
		fontHelviticaCERegular = Typeface.createFromAsset(getAssets(), "fonts/RobotoRegular.ttf");
	}

	public void setTypeFace(TextView textView, Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public boolean checkInternet(Context context) {
		return isInternetAvail(context);
	}

	/**
	 * True only when there is an active network and it reports connected; with no active network
	 * the info is null, giving false. A true result says nothing about whether the server answers.
	 */
	public static boolean isInternetAvail(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void displayMessage(Context context, String message) {
		CommonUtilities.displayMessage(context, message);
	}

	/**
	 * Reads UTF-8 line by line and ends every line with "\n", so "a\r\nb" becomes "a\nb\n" and
	 * empty input gives "". The stream is not closed here.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		return sb.toString();
	}
}
