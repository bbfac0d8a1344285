/*
 * Signs a user in either with a user name and password or through a Facebook login, then opens the
 * next screen based on the server's answer. The password path runs from onClick through
 * checkValidationForLogin to asyncLogin. Its response handler saves the user's data in the app's
 * shared preferences and opens the verification, change-password, profile-edit or home screen. The
 * Facebook path starts once the session is open and the user's data has been fetched: updateUI
 * copies the profile fields and downloads the profile picture on a worker thread, then runs
 * asyncFBAccount, which posts them along with the location found by checkLocationAvailble. The
 * lifecycle methods forward to a UiLifecycleHelper so the Facebook session follows this screen,
 * and pendingAction survives recreation through the saved instance state.
 */
package com.sytaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.parser.LoginParser;
import com.sytaza.utils.CustomProgressDialog;
import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Handles its own click events for the login and forgot-password views. The App instance fetched
 * in initControllers supplies the network check, popups, preferences and server address used
 * throughout.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	App app;
	boolean isPopOpened = false;
	TextView txtRegister, btnForgotPwd;
	Button btnLogin;
	EditText etxtUserName, etxtPwd;
	/**
	 * Set by checkLocationAvailble on resume while no location dialog has been answered. They stay
	 * 0.0 if neither location source had a usable fix, and are sent as lat and lon in the Facebook
	 * sign-up request.
	 */
	double userLatitude, userLongitude;
	boolean isShow;
	private LoginButton loginButton;
	/**
	 * Prefix for the picture link kept in fb_photo; updateUI appends the user id and a large-size
	 * query to it.
	 */
	static String FB_PHOTO_LINK = "http://graph.facebook.com/";
	private UiLifecycleHelper uiHelper;
	private GraphUser user;
	/**
	 * Bundle key under which onSaveInstanceState writes the pending action's enum name and
	 * onCreate reads it back.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	/**
	 * Facebook profile values copied by updateUI and later sent or stored by asyncFBAccount; fbid
	 * also fills the password part of that request.
	 */
	String fb_photo, fb_name, fb_email, fb_gender, fbid;

	/**
	 * Created in initControllers, then shown and dismissed around the Facebook account request.
	 */
	CustomProgressDialog progressDialog;
	
	/**
	 * Kinds of Facebook action that can wait on a session; the current one is held in
	 * pendingAction and reset to NONE once the session reports back.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Passed to the UiLifecycleHelper, so each Facebook session state change reaches
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Given to the helper in onActivityResult; it only logs the outcome of a Facebook dialog.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
			Log.d("Kinetic", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			Log.d("Kinetic", "Success!");
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created first because the session callback and the other lifecycle
		// forwards all go through it.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// Restores the pending action by enum name; the string read here must be one written by
		// onSaveInstanceState.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}
		setContentView(R.layout.activity_login);
		// initControllers sets app and the view fields, so it must run before the log below and
		// before setListeners.
		initControllers();

		Log.i("LOGIN ONCREATE GCM ID Is", "..........." + app.gcmId);
		setListeners();
		// Allows every operation, including network and disk access, on the main thread for this
		// activity.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

		StrictMode.setThreadPolicy(policy);
		loginButton = (LoginButton) findViewById(R.id.login_button);
		loginButton.setOnErrorListener(new LoginButton.OnErrorListener() {
			@Override
			public void onError(FacebookException error) {
				Log.d("FB", error.toString());
				error.printStackTrace();
			}
		});

		// Once the login button has fetched the user, the user is stored and updateUI starts the
		// Facebook account flow.
		loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
			@Override
			public void onUserInfoFetched(GraphUser user) {
				LoginActivity.this.user = user;
				
				updateUI();
				handlePendingAction();
			}
		});
	}

	/**
	 * Reads pendingAction and then resets it to NONE, whichever action was pending.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;

	}

	/**
	 * Called on resume, on each session state change and after user info arrives. Every call with
	 * an open session and a known user starts a new picture download, and each decoded picture
	 * starts a new asyncFBAccount.
	 */
	private void updateUI() {
		Session session = Session.getActiveSession();
		boolean enableButtons = (session != null && session.isOpened());

		if (enableButtons && user != null) {
			Log.d("Graph Inner Json", "fb response" + user.getInnerJSONObject());
			fbid = user.getId();
			fb_name = user.getName();
			fb_email = (String) user.getProperty("email");
			fb_gender = (String) user.getProperty("gender");
			
			// For a user id of 12345, this gives the prefix followed by 12345/picture?type=large.
			fb_photo = FB_PHOTO_LINK + fbid + "/picture?type=large";
			try {
				final URL img_value = new URL("https://graph.facebook.com/" + fbid + "/picture?type=large");
				// the picture is downloaded off the UI thread, then handled on it
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on the worker thread. decodeStream returns null when the bytes
							// are not an image, and the UI-thread check below handles that case.
							InputStream is = img_value.openConnection().getInputStream();
							final Bitmap mIcon1 = BitmapFactory.decodeStream(is);
							is.close();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Only a decoded bitmap is stored and starts the account
									// request, so without a picture the Facebook sign-up is never
									// sent.
									if (mIcon1 != null) {
										photo = mIcon1;
										Log.d("fb photo ", "photo is not null");
										new asyncFBAccount().execute();

									} else {
										Log.d("fb photo ", "photo null");
									}
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
		// A cancelled or refused permission only matters when an action was waiting on it; in that
		// case a notice is shown and the action is dropped.
		if (pendingAction != PendingAction.NONE && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(this).setTitle("Cancel").setMessage("Permission not granted").setPositiveButton("Ok", null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		// Runs after either branch so the screen reflects the latest session.
		updateUI();
	}

	/**
	 * Besides finding the views, it sets the login button's read permissions before any login and
	 * shares the button through app.fbButton.
	 */
	private void initControllers() {
		app = (App) getApplicationContext();
		txtRegister = (TextView) findViewById(R.id.txtRegister);
		etxtUserName = (EditText) findViewById(R.id.etxtUserName);
		etxtPwd = (EditText) findViewById(R.id.etxtPwd);
		btnForgotPwd = (TextView) findViewById(R.id.btnForgotPwd);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		loginButton = (LoginButton) findViewById(R.id.login_button);
		loginButton.setReadPermissions(Arrays.asList("email", "user_photos", "user_birthday"));
		app.fbButton = loginButton;
		progressDialog = new CustomProgressDialog(this);
	}

	private void setListeners() {
		btnForgotPwd.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		txtRegister.setOnClickListener(this);
	}

	/**
	 * Login checks connectivity first and sends trimmed input, so a field of only spaces counts as
	 * empty.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnLogin:
			if (app.checkInternet(this)) {
				checkValidationForLogin(etxtUserName.getText().toString().trim(), etxtPwd.getText().toString().trim());
			} else {

				app.popup.showMessageDialog(LoginActivity.this, null, getResources().getString(R.string.strNetworkError));
			}

			break;

		case R.id.btnForgotPwd:

			Intent intent_fgt_pwd = new Intent(LoginActivity.this, ActForgotPassword.class);
			startActivity(intent_fgt_pwd);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			break;

		
		default:
			break;
		}
	}

	/**
	 * The user name is checked before the password, so with both empty only the user name message
	 * appears. The request is sent only when both fields are non-empty.
	 */
	private void checkValidationForLogin(String strUserName, String strUserPwd) {

		if (strUserName.length() == 0) {
			app.popup.showMessageDialog(LoginActivity.this, null, "Please enter User Name.");

		} else if (strUserPwd.length() == 0) {
			app.popup.showMessageDialog(LoginActivity.this, null, "Please enter Password.");

		} else {
			asyncLogin(strUserName, strUserPwd);
		}
	}

	/**
	 * Posts the operation, the credentials, the push device token and the platform to the base URL
	 * through AsyncCall. The listener below receives either the body or an error text.
	 */
	private void asyncLogin(String strUserName, String strUserPwd) {
		Log.i("Kinetic", " GCM ID  " + app.gcmId);
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.POST;
		asyncCall.setUrl(app.URL_BASE);
		asyncCall.addParam("op", app.METHOD_LOGIN);
		asyncCall.addParam("username", strUserName);
		asyncCall.addParam("pass", strUserPwd);
		Log.i("Getting GCM ID LOGIN SCREEN", "---" + app.gcmId);
		asyncCall.addParam("DeviceToken", app.gcmId);

		asyncCall.addParam("platform", "2");

		asyncCall.setAsyncCallListener(new AsyncCallAdapter(LoginActivity.this) {
			@Override
			public void onResponseReceived(String response) {
				Log.i("Kinetc", "LOGIN RESPONSE__________________ " + response);
				try {
					Gson gson = new Gson();
					LoginParser login;

					// Gson leaves fields missing from the JSON as null. Any exception from parsing
					// or from reading a null field ends in the exception dialog below.
					login = gson.fromJson(response, LoginParser.class);

					// An empty status means the server sent only a message to show.
					if (login.status == null || login.status.length() == 0) {
						app.popup.showMessageDialog(LoginActivity.this, null, login.message);

					} else if (login.status.equalsIgnoreCase("0") && login.success.equalsIgnoreCase("0")) {
						app.sharePrefrences.setPref("isProfileEdit", "0");
						Intent verification_intent = new Intent(LoginActivity.this, ActForgotPassword.class);
						app.sharePrefrences.setPref("userId", login.userId.toString());

						Log.i("USER ID", login.userId.toString());
						verification_intent.putExtra("from", "verification");
						verification_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(verification_intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}

					else if (login.status.equalsIgnoreCase("1") && login.success.equalsIgnoreCase("1")) {

						// Within a successful login, a required password change is checked before
						// the profile. The fields are cleared and this screen stays behind the
						// change-password screen, since finish is not called.
						if (login.pwdStatus != null && login.pwdStatus.equalsIgnoreCase("1")) {

							etxtPwd.setText("");
							etxtUserName.setText("");
							etxtUserName.requestFocus();
							Intent passwordChangeIntent = new Intent(LoginActivity.this, ActChangePassword.class);
							passwordChangeIntent.putExtra("from", "login");
							passwordChangeIntent.putExtra("userid", login.userId.toString());
							passwordChangeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(passwordChangeIntent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else if (login.isProfileEdit != null && login.isProfileEdit.equalsIgnoreCase("1")) {

							app.sharePrefrences.setPref("userId", login.userId.toString());
							app.sharePrefrences.setPref("isProfileEdit", "1");
							Log.i("LOGIN SCREEN Setting User Id", "  " + login.userId.toString());

							app.sharePrefrences.setPref("userName", login.userName);
							app.sharePrefrences.setPref("userImage", login.userImage);
							app.sharePrefrences.setPref("userAge", login.userAge);
							app.sharePrefrences.setPref("userGender", login.userGender);
							if (login.interest != null && login.interest.length() > 0 && !login.interest.equalsIgnoreCase("")) {
								app.sharePrefrences.setPref("interest", login.interest.toString());

							}

							runOnUiThread(new Runnable() {
								public void run() {

									app.sharePrefrences.setPref("menuPosition", 7);
									Intent i = new Intent(LoginActivity.this, HomeActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
									finish();
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}

							});
						}

						else {

							// A successful login without a completed profile saves the id, marks
							// the profile as unedited and opens the profile editor.
							app.sharePrefrences.setPref("userId", login.userId.toString());
							app.sharePrefrences.setPref("isProfileEdit", "0");
							app.sharePrefrences.setPref("status", "1");
							Intent profileEdit = new Intent(LoginActivity.this, ActEditProfile.class);
							profileEdit.putExtra("from", "LoginActivity");
							profileEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(profileEdit);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							finish();

						}
					}

					else if (login.success.equalsIgnoreCase("0")) {
						app.popup.showMessageDialog(LoginActivity.this, null, login.message);

					}
				} catch (Exception ex) {
					app.popup.showExceptionDialog(LoginActivity.this, "Error", ex);
				}

			}

			@Override
			public void onErrorReceived(String error) {
				// Transport errors reported by AsyncCall show their text as a message.
				app.popup.showMessageDialog(LoginActivity.this, null, error);

			}
		});
		asyncCall.execute();
	}

	/**
	 * Forwards to the helper, as onResume, onDestroy, onActivityResult and onSaveInstanceState
	 * also do, so the Facebook session follows this activity's lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		Log.d("FB destroyed", "FB destroyed called");
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		// The location check runs on every resume until the user answers the location dialog;
		// after that, isPopOpened stays true for this instance.
		if (isPopOpened == false) {
			checkLocationAvailble();
		}
		AppEventsLogger.activateApp(this);

		// Refreshing here lets a session that is already open restart the Facebook flow when the
		// screen comes back.
		updateUI();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the Facebook login screen to the helper so the session can finish
		// opening.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	/**
	 * Written on the UI thread by updateUI with a decoded profile picture, and read by
	 * asyncFBAccount to attach the avatar.
	 */
	public Bitmap photo;

	/**
	 * Prefers the device location, then the network location; a latitude of exactly 0 counts as no
	 * fix. For example, a device location at latitude 0 and a network location at 48.1 stores the
	 * network values.
	 */
	private void checkLocationAvailble() {
		if (app.deviceLocation != null && app.deviceLocation.getLatitude() != 0) {

			userLatitude = app.deviceLocation.getLatitude();
			userLongitude = app.deviceLocation.getLongitude();
		} else {
			if (app.networkLocation != null && app.networkLocation.getLatitude() != 0) {

				userLatitude = app.networkLocation.getLatitude();
				userLongitude = app.networkLocation.getLongitude();
			} else {

				// With no usable location, this asks the user to open the location settings.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
				alertDialog.setTitle("GPS Setting");
				alertDialog.setMessage("You have not allowed KINETIC the ability to see your location,therefore we can't show places near by.To update your settings, press on Yes.");

				alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// Either answer sets isPopOpened, so onResume does not show this dialog
						// again while this activity lives.
						isPopOpened = true;
						dialog.cancel();
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

				alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isPopOpened = true;
						
						dialog.cancel();
					}
				});

				alertDialog.show();

			}
		}
	}

	/**
	 * Sends the Facebook profile to the server as a multipart post and opens the next screen from
	 * the JSON reply; the progress dialog is shown before the work and dismissed after it.
	 */
	public class asyncFBAccount extends AsyncTask<Void, Void, Void> {
		JSONObject obj;

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		HttpResponse response = null;
		String result = "";
		String Message = "";
		String UserId = "";
		String Success = "";

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("Do in Backgtound", "Background");

			// The operation name goes in the query string, while every other field travels as a
			// multipart part.
			String url = App.URL_BASE + "?op=" + "FacebookLogin";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			try {

				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// The Facebook email serves as both username and email, and the Facebook id as the
				// password.
				reqEntity.addPart("username", new StringBody(fb_email));
				reqEntity.addPart("email", new StringBody(fb_email));
				reqEntity.addPart("password", new StringBody(fbid));
				Log.i("GCM ID IS ", " CREATE ACCOUNT SCREEN  " + app.gcmId);
				reqEntity.addPart("device_id", new StringBody(app.gcmId));
				reqEntity.addPart("platform", new StringBody("2"));
				reqEntity.addPart("lat", new StringBody(String.valueOf(userLatitude)));
				reqEntity.addPart("lon", new StringBody(String.valueOf(userLongitude)));

				// The avatar part is added only when a picture was decoded, and is PNG-encoded in
				// memory.
				if (photo != null) {

					Log.d("FACEBOOK photo", "upload photo");

					Bitmap b = photo;

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.PNG, 10, bos);
					byte[] data = bos.toByteArray();
					ByteArrayBody bab = new ByteArrayBody(data, "userImage");
					reqEntity.addPart("avatar", bab);
				}

				Log.i("Multipart", reqEntity.getContentType().getName().toString());
				post.setEntity(reqEntity);
				response = httpclient.execute(post);
				try {

					Log.i("Response is", response.getStatusLine().toString());
					HttpEntity resEntity = response.getEntity();

					// With no entity, result stays empty and the JSON parse below throws; the
					// inner catch only logs it.
					if (resEntity != null) {

						InputStream instream = resEntity.getContent();
						result = app.convertStreamToString(instream);
						Log.i("Result", "Account Created " + result);
						instream.close();
						progressDialog.dismiss();
					}
					// A missing key makes getString throw; the inner catch logs it and no screen
					// opens.
					JSONObject obj = new JSONObject(result);

					// Is_login 0 saves the id and the photo under User Photo together with the
					// Facebook name and gender, then opens the profile editor with those values.
					if (obj.getString("Is_login").equalsIgnoreCase("0")) {

						app.sharePrefrences.setPref("userId", obj.getString("User Id"));
						Log.i("SIGN UP GETTING USER ID ", "    " + obj.getString("User Id"));

						app.sharePrefrences.setPref("userImage", obj.getString("User Photo"));
						app.sharePrefrences.setPref("menuPosition", 7);

						app.sharePrefrences.setPref("userName", fb_name);
						app.sharePrefrences.setPref("userGender", fb_gender);

						Intent profileEdit = new Intent(LoginActivity.this, ActEditProfile.class);
						profileEdit.putExtra("from", true);
						profileEdit.putExtra("fb_name", fb_name);
						profileEdit.putExtra("fb_gender", fb_gender);

						profileEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(profileEdit);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					} else {

						// Otherwise the id, the photo under Photo and the interest are saved, and
						// the home screen opens on the UI thread.
						Log.e("Kinetic", "  " + obj.getString("Message"));
						Log.d("FB login", "alrady logged in fb go to dashboard");
						app.sharePrefrences.setPref("userId", obj.getString("User Id"));
						Log.i("SIGN UP GETTING USER ID ", "    " + obj.getString("User Id"));
						Log.i("Kinetic ", "  user photo  " + obj.getString("Photo"));

						app.sharePrefrences.setPref("userImage", obj.getString("Photo"));

						app.sharePrefrences.setPref("userName", fb_name);
						app.sharePrefrences.setPref("userGender", fb_gender);

						app.sharePrefrences.setPref("menuPosition", 7);
						app.sharePrefrences.setPref("interest", obj.getString("Interest"));
						Log.d("FB", "interest is" + obj.getString("Interest"));

						runOnUiThread(new Runnable() {
							public void run() {

								Intent i = new Intent(LoginActivity.this, HomeActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								finish();
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}

						});

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (IOException e) {
				// Failures while building or sending the request are only logged; doInBackground
				// still returns normally, so onPostExecute dismisses the dialog.
				e.printStackTrace();
			}
			return null;

		}

	}
}
