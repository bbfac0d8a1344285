/*
 * Runs the sign-in screen, which switches between three overlaid panels (login, sign-up and forgot
 * password) inside one layout and sends each form to the App.URL_BASE server. Login and the
 * forgot-password request go through AsyncCall and parse the JSON reply with Gson. Account
 * creation and the Facebook account post build multipart bodies on AsyncTask threads. A Facebook
 * session opened by the login button flows through onSessionStateChange and updateUI, which
 * downloads the profile picture and then calls FbLoginMain; an unknown Facebook id opens the
 * sign-up panel with strFromFbSignup set, so the later registration carries the fbid. Device id,
 * GCM id and location are gathered in onCreate and onResume and attached to the login,
 * registration and Facebook requests, and server replies decide which screen starts next and what
 * goes into App.sharePrefrences.
 */
package com.sytaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.EmailValidator;
import com.app.common.SetFontsToApp;
import com.app.common.UsernameValidator;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.kemburnview.KenBurnsView;
import com.sytaza.parser.LoginParser;
import com.sytaza.parser.Response;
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
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends Activity implements View.OnClickListener {

	KenBurnsView imageView;
	TextView tvSytaZa, textViewLogin, textViewSignup ,textFPTag,textFPViewLogin;
	RelativeLayout rlMain, relLogin, relSignup , relForgetPassword;
	Button btnViewLogin, btnViewSignup, btnLogin, btnSignup , btnSubmit , buttonFPLogin;
	Animation animStart, animFinish;
	CustomProgressDialog progressDialog;
	EditText etUsername, etPassword, etEmail, editTextSUsername, editTextSPassword,
			etReTypePassword , etFPEmail;
	/**
	 * Holds the Settings.Secure.ANDROID_ID value, read in onCreate and read again on each
	 * onResume; it is sent as DeviceIMEI only when non-empty.
	 */
	String m_device_IMEI;
	ImageView ivForgotPswd;
	App app;

	/**
	 * Set once the user answers the location dialog either way, so later onResume calls stop
	 * running checkLocationAvailble and the dialog is not shown again while this activity lives.
	 */
	boolean isPopOpened = false;

	private LoginButton loginButton;
	private UiLifecycleHelper uiHelper;

	/**
	 * Prefix for the Facebook profile picture address; updateUI appends the user id and a
	 * large-picture query to it.
	 */
	static String FB_PHOTO_LINK = "http://graph.facebook.com/";
	/**
	 * Facebook profile values copied from the GraphUser in updateUI and reused later: FbLoginMain
	 * prefills the email, and asyncFBAccount sends them as the username, email, password and
	 * gender data.
	 */
	String fb_gender = null;
	String fb_name = null;
	String fb_email = null;
	String fb_photo = null;
	String fbid = null;
	/**
	 * Last GraphUser delivered by the login button callback; updateUI reads it only while the
	 * Facebook session is open.
	 */
	private GraphUser user;
	/**
	 * Decoded profile picture; updateUI sets it before calling FbLoginMain, and asyncFBAccount
	 * uploads it as the avatar part when it is present.
	 */
	public Bitmap photo;
	/**
	 * Bundle key under which onSaveInstanceState stores pendingAction's name and onCreate reads it
	 * back.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";

	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Starts as NONE and is reset to NONE by handlePendingAction and whenever a cancelled or
	 * refused permission is reported.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Clears pendingAction back to NONE; it is called when the session token is updated and after
	 * the login button delivers user info.
	 */
	@SuppressWarnings("deprecation")
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;
	}

	/**
	 * Copies the Facebook user's id, name, email and gender into fields, then fetches the large
	 * profile picture on a worker thread and, once it decodes, calls FbLoginMain on the UI thread.
	 * Nothing happens unless the active session is open and user is set, so calls from onResume,
	 * or from the session callback before user info arrives, have no effect.
	 */
	private void updateUI() {
		Session session = Session.getActiveSession();
		boolean enableButtons = (session != null && session.isOpened());
		try {
			if (enableButtons && user != null) {
				Log.d("Graph Inner Json", "fb response"
						+ user.getInnerJSONObject());

				fbid = user.getId();
				fb_name = user.getName();
				System.out.println("========fb_name=======" + fb_name);
				fb_email = (String) user.getProperty("email");
				fb_gender = (String) user.getProperty("gender");
				// For a user id of 12345 this gives the prefix followed by
				// 12345/picture?type=large.
				fb_photo = FB_PHOTO_LINK + fbid + "/picture?type=large";

				final URL imageURL = new URL(fb_photo);

				// the picture is downloaded off the UI thread, then handled on it
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							InputStream is = imageURL.openConnection().getInputStream();
							final Bitmap bitmap = BitmapFactory.decodeStream(is);
							is.close();
							// Decoding happens on the worker thread; only assigning photo and
							// starting the login request are posted back to the UI thread, where
							// the Toast and the AsyncCall are created.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null bitmap, from an image that fails to decode, is only
									// logged, and no Facebook login request is sent in that case.
									if (bitmap != null) {

										photo = bitmap;
										Log.d("fb photo ", "photo is not null");

										if (fbid != null && fbid.length() > 0) {
											FbLoginMain(fbid);
										} else {
											Toast.makeText(SignupActivity.this,
													"Opps, some thing went wrong, Please try again",
													200).show();
										}

									}

									else
										Log.d("fb photo ", "photo null");
								}
							});
						} catch (IOException e) {
							// A failed download is only printed; the user sees no message and no
							// login request follows.
							e.printStackTrace();
						}
					}
				}).start();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Facebook session status listener handed to UiLifecycleHelper in onCreate; every state change
	 * is routed to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	/**
	 * Shows a "Permission not granted" dialog only when an action was pending and the error is a
	 * cancellation or an authorization failure, and a token update runs handlePendingAction.
	 * updateUI runs afterwards in every case, so an opened session leads to the profile fetch once
	 * user is set.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(SignupActivity.this)
					.setTitle("Cancel")
					.setMessage("Permission not granted")
					.setPositiveButton("Ok", null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI();
	}

	/**
	 * Passed to uiHelper.onActivityResult; it only logs dialog errors and completions.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
			Log.d("SytaZa", String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
			Log.d("SytaZa", "Success!");
		}
	};

	/**
	 * Filled by checkLocationAvailble and sent as lat and lon in the multipart posts; when no
	 * location is known they stay 0.0, so String.valueOf sends "0.0".
	 */
	double userLatitude = 0.0, userLongitude = 0.0;
	/**
	 * Stays "0" for a plain sign-up. FbLoginMain sets it to "fblogin" when the Facebook id is not
	 * registered, which makes asyncCreateAccount send the fbid part and send a Status "0" reply to
	 * the profile editor instead of the verification screen.
	 */
	String strFromFbSignup = "0";

	/**
	 * Order matters here: the device id is read and Facebook is logged out before super.onCreate,
	 * the no-title feature is requested before setContentView, and views are bound last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Failure to read the device id is only printed; m_device_IMEI then stays null and the
		// DeviceIMEI parameter is left out of the requests.
		try {
			m_device_IMEI = android.provider.Settings.Secure.getString(
					getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			System.out.println("===DeviceIMEI ===" + m_device_IMEI);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any cached Facebook session is closed and cleared before the helper is built, so each
		// visit starts logged out and a fresh login is needed before updateUI does any work.
		try {
			callFacebookLogout(SignupActivity.this);
		} catch (FacebookException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The no-title feature must be requested before setContentView adds content, which is why
		// it comes ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// Restores the pending action saved by onSaveInstanceState; that method always stores a
		// name, so valueOf receives one of the three enum names.
		if (savedInstanceState != null) {
			String name = savedInstanceState
					.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}

		setContentView(R.layout.activity_signup);

		app = (App) getApplicationContext();

		// Lifts all StrictMode thread checks for this thread, so disk or network access on the UI
		// thread is neither reported nor penalized.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		/***************************************************
		 * Initialize Facebook Objects
		 */
		try {

			// Requests the email, photos and birthday read permissions; the email permission is
			// what lets updateUI read the email property of the user.
			loginButton = (LoginButton) findViewById(R.id.login_button);
			loginButton
					.setReadPermissions(Arrays.asList("email", "user_photos",
							"user_birthday"));
			app.fbButton = loginButton;
			// A non-empty App.regid replaces app.gcmId. Either way the current gcmId is saved to
			// preferences, and the request builders read it back from there when app.gcmId is
			// empty.
			if (App.regid != null && App.regid.length() > 0) {
				app.gcmId = App.regid;

			}
			App.sharePrefrences.setPref("gcmId", app.gcmId);

			progressDialog = new CustomProgressDialog(SignupActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The login button is looked up again so it can be styled and given its callbacks; errors
		// here are printed and do not stop view binding below.
		try {

			loginButton = (LoginButton) findViewById(R.id.login_button);
			loginButton.setBackgroundResource(R.drawable.facebook_btn);

			loginButton
					.setOnErrorListener(new LoginButton.OnErrorListener() {
						@Override
						public void onError(FacebookException error) {
							Log.d("FB", error.toString());
							error.printStackTrace();
						}
					});

			// When the button finishes fetching the Graph user, the field is set so updateUI can
			// pass its user != null check.
			loginButton
					.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
						@Override
						public void onUserInfoFetched(GraphUser userObj) {
							user = userObj;
							updateUI();
							// It's possible that we were waiting for this.user
							// to be populated in order to post a
							// status update.
							handlePendingAction();
						}
					});

			// Without a connection only a toast is shown; the screen still loads.
			if (!app.checkInternet(this)) {
				Toast.makeText(
						SignupActivity.this,
						getResources()
								.getString(R.string.strNetworkError),
						200).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Views are bound before listeners are attached because setClickListeners dereferences the
		// fields that initControllers fills.
		initControllers();
		setClickListeners();
	}

	/**
	 * Binds every view field, applies fonts, wires the keyboard Done actions and starts with only
	 * the login panel visible.
	 */
	public void initControllers() {
		imageView = (KenBurnsView) findViewById(R.id.imgBack);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.login_bg));
		tvSytaZa = (TextView) findViewById(R.id.textViewSytaZa);
		textViewLogin = (TextView) findViewById(R.id.textViewLogin);
		textViewSignup = (TextView) findViewById(R.id.textViewSignup);
		textFPTag = (TextView) findViewById(R.id.textFPTag);
		textFPViewLogin = (TextView) findViewById(R.id.textFPViewLogin);
		
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		relLogin = (RelativeLayout) findViewById(R.id.relLogin);
		relSignup = (RelativeLayout) findViewById(R.id.relSignup);
		relForgetPassword = (RelativeLayout) findViewById(R.id.relForgetPassword);
		
		btnViewLogin = (Button) findViewById(R.id.buttonLoginView);
		btnViewSignup = (Button) findViewById(R.id.buttonSignupView);
		btnLogin = (Button) findViewById(R.id.buttonLogin);
		btnSignup = (Button) findViewById(R.id.buttonSignup);
		btnSubmit =  (Button) findViewById(R.id.btnSubmit);
		buttonFPLogin = (Button) findViewById(R.id.buttonFPLogin);
		ivForgotPswd = (ImageView) findViewById(R.id.ivForgotPswd);
		
		etUsername = (EditText) findViewById(R.id.etUsername);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etEmail = (EditText) findViewById(R.id.editTextEmail);
		editTextSUsername = (EditText) findViewById(R.id.editTextSUsername);
		editTextSPassword = (EditText) findViewById(R.id.editTextSPassword);
		etReTypePassword = (EditText) findViewById(R.id.editTextReTypePassword);
		etFPEmail = (EditText) findViewById(R.id.etFPEmail);
		
		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInSacramento(SignupActivity.this, tvSytaZa);
		setFontsToApp.setTextViewChatInLight(SignupActivity.this, textViewSignup);
		setFontsToApp.setTextViewChatInLight(SignupActivity.this, textViewLogin);
		setFontsToApp.setTextViewChatInLight(SignupActivity.this, textFPTag);
		setFontsToApp.setTextViewChatInLight(SignupActivity.this, textFPViewLogin);
        
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, etUsername);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, etPassword);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, etEmail);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, etFPEmail);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, editTextSUsername);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, editTextSPassword);
		setFontsToApp.setEditTextChatInLight(SignupActivity.this, etReTypePassword);
		
		setFontsToApp.setButtonChatInReg(SignupActivity.this, btnViewLogin);
		setFontsToApp.setButtonChatInReg(SignupActivity.this, btnViewSignup);
		setFontsToApp.setButtonChatInReg(SignupActivity.this, btnLogin);
		setFontsToApp.setButtonChatInReg(SignupActivity.this, btnSignup);
		setFontsToApp.setButtonChatInReg(SignupActivity.this, btnSubmit);
		setFontsToApp.setButtonChatInReg(SignupActivity.this, buttonFPLogin);
		

		// Done on the password field submits the login form with trimmed values, or shows the
		// network error dialog when offline; returning true tells the keyboard the action was
		// handled.
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					System.out.println("===Login==");
					
					if (app.checkInternet(SignupActivity.this)) {
						
						checkValidationForLogin(etUsername.getText().toString()
								.trim(), etPassword.getText().toString()
								.trim());
						
					} else {
						App.popup.showMessageDialog(
								SignupActivity.this,null, 
								getResources().getString(
										R.string.strNetworkError));

					}
					
					
					handled = true;
				}
				return handled;
			}
		});
		
		
		// Done on the retype field runs the full sign-up validation, the same as tapping the
		// sign-up button.
		etReTypePassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					System.out.println("===signup==");
					SignupValidations();
					handled = true;
				}
				return handled;
			}
		});
		
		
		// Done on the forgot-password email sends the reset request only when the trimmed text is
		// longer than one character, so "a" is rejected with a toast and "ab" is sent.
		etFPEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					System.out.println("===forgetpassword jksdhfbhaiuhsikj==");

					if(etFPEmail.getText().toString().trim().length() > 1){
						ProcessForgotPassword();
					} else {
						Toast.makeText(SignupActivity.this,
								"Please enter your registered email." ,
								Toast.LENGTH_LONG).show();
					}

					handled = true;
				}
				return handled;
			}
		});
		
		

		// Exactly one of the three panels is visible at a time; onClick, onBackPressed and the
		// server callbacks keep to that rule when they switch panels.
		relLogin.setVisibility(View.VISIBLE);
		relForgetPassword.setVisibility(View.GONE);
		relSignup.setVisibility(View.GONE);
		
		// Touches on the main layout hide the soft keyboard, and returning true consumes the
		// event.
		rlMain.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				System.out.println("===on touch==");
				
				if(v instanceof EditText){
					System.out.println("=touch no hide edittext=");
				} else {
					System.out.println("===on touch hide==");
					App.hideSoftKeyboard(SignupActivity.this);
				}
				
				return true;
			}
		});



	}

	/**
	 * Routes all ten clickable views to onClick: btnLogin, btnSignup and btnSubmit submit their
	 * forms, and the others switch panels.
	 */
	public void setClickListeners() {
		btnViewLogin.setOnClickListener(this);
		btnViewSignup.setOnClickListener(this);
		textViewLogin.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnSignup.setOnClickListener(this);
		ivForgotPswd.setOnClickListener(this);
		textViewSignup.setOnClickListener(this);
		textFPViewLogin.setOnClickListener(this);
		buttonFPLogin.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		

	}

	/**
	 * Dispatches on the view id. Each panel switch sets visibility first, then attaches the
	 * startlogin animation to the incoming panel and finishlogin to the outgoing one.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnSubmit :
				
			if(etFPEmail.getText().toString().trim().length() > 1){
				ProcessForgotPassword();
			} else {
				Toast.makeText(SignupActivity.this,
						"Please enter your registered email." ,Toast.LENGTH_LONG).show();
			}
			break;
		// textViewSignup leads back to the login panel, while textViewLogin further down opens the
		// sign-up panel.
		case R.id.textViewSignup:
			
			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relSignup.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));

			break;
		case R.id.buttonSignup:

			SignupValidations();

			break;

		case R.id.buttonFPLogin:
			
			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relForgetPassword.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));
			break;
			
		case R.id.textFPViewLogin:
			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relForgetPassword.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));
			break;
			
		
		case R.id.ivForgotPswd:
			relForgetPassword.setVisibility(View.VISIBLE);
			relLogin.setVisibility(View.GONE);
			relSignup.setVisibility(View.GONE);

			relForgetPassword.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));
			break;
		case R.id.buttonSignupView:
			relLogin.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relSignup.setVisibility(View.VISIBLE);

			relSignup.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));

			break;
		case R.id.textViewLogin:
			relLogin.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relSignup.setVisibility(View.VISIBLE);

			relSignup.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));

			break;
		case R.id.buttonLogin:

			if (app.checkInternet(SignupActivity.this)) {
				
				checkValidationForLogin(etUsername.getText().toString()
						.trim(), etPassword.getText().toString()
						.trim());
				
			} else {
				App.popup.showMessageDialog(
						SignupActivity.this,null, 
						getResources().getString(
								R.string.strNetworkError));

			}

			
			break;
		case R.id.buttonLoginView:
			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relSignup.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));

			break;
		default:
			break;
		}
	}

	/**
	 * Checks the sign-up fields in this order: username, email, password, retyped password, then
	 * equality. The first failure focuses that field and shows a toast, and only a full pass
	 * starts asyncCreateAccount. Passwords need at least 8 characters, so "abcdefg" (7) fails and
	 * "abcdefgh" passes.
	 */
	private void SignupValidations() {

		UsernameValidator usernameValidator = new UsernameValidator();
		EmailValidator emailValidator = new EmailValidator();

		if (editTextSUsername.getText().toString() != null
				&& usernameValidator.validate(editTextSUsername.getText()
						.toString())) {

			if (etEmail.getText().toString() != null
					&& emailValidator.validate(etEmail.getText().toString())) {

				if (editTextSPassword.getText().toString() != null
						&& editTextSPassword.getText().toString().length() > 7) {

					if (etReTypePassword.getText().toString() != null
							&& etReTypePassword.getText().toString().length() > 7) {

						// Equality is compared on the untrimmed text, so a trailing space makes
						// two otherwise equal passwords differ.
						if (editTextSPassword
								.getText()
								.toString()
								.equals(etReTypePassword.getText().toString())) {
							
							new asyncCreateAccount().execute();

						} else {

							etReTypePassword.setFocusable(true);
							etReTypePassword.requestFocus();
							Toast.makeText(
									SignupActivity.this,
									"Password does't match please try again",
									200).show();
						}

					} else {

						etReTypePassword.setFocusable(true);
						etReTypePassword.requestFocus();
						Toast.makeText(
								SignupActivity.this,
								"Please enter a valid password minimum of 8 characters",
								200).show();	
					}

				} else {

					editTextSPassword.setFocusable(true);
					editTextSPassword.requestFocus();
					Toast.makeText(
							SignupActivity.this,
							"Please enter a valid password minimum of 8 characters",
							200).show();
					
				}
				
			} else {

				etEmail.setFocusable(true);
				etEmail.requestFocus();
				
				Toast.makeText(SignupActivity.this,
						"Please enter a valid Email.", 200).show();
			}
			
		} else {

			editTextSUsername.setFocusable(true);
			editTextSUsername.requestFocus();
			Toast.makeText(SignupActivity.this,
					"Please enter a valid username.", 200).show();
			
		}

	}

	/**
	 * Starts classObj with a "from" extra: the boolean true when isBool is set, otherwise from, or
	 * "SignupActivity" when from is null. The slide animation plays, and finish() removes this
	 * screen from the back stack.
	 */
	void navigationScreen(Class classObj, String from, boolean isBool) {
		Intent intent = new Intent(SignupActivity.this, classObj);
		if (isBool) {
			intent.putExtra("from", isBool);
		} else {
			if (from != null) {
				intent.putExtra("from", from);
			} else {
				intent.putExtra("from", "SignupActivity");
			}
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		SignupActivity.this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		finish();
	}

	/**
	 * An empty username is rejected before an empty password, so when both are empty only the
	 * username message shows; the callers have already trimmed both values.
	 */
	private void checkValidationForLogin(String strUserName, String strUserPwd) {
		if (strUserName.length() == 0) {
			App.popup.showMessageDialog(SignupActivity.this,null,"Please enter User Name.");
		} else if (strUserPwd.length() == 0) {
			App.popup.showMessageDialog(SignupActivity.this,null,"Please enter Password.");
		} else {
			System.out.println("==========asyncLogin================");
			asyncLogin(strUserName, strUserPwd);

		}

	}

	/**
	 * Sends the login form as a POST through AsyncCall. The JSON reply is parsed into LoginParser
	 * and routed to the verification, change-password, home or profile-edit screen.
	 */
	private void asyncLogin(final String strUserName,final String strUserPwd) {
		
		Log.i("SytaZa", " GCM ID  " + app.gcmId);
		
		AsyncCall asyncCall = new AsyncCall(SignupActivity.this);
		asyncCall.webMethod = RequestMethod.POST;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_LOGIN);
		asyncCall.addParam("username", strUserName);
		asyncCall.addParam("pass", strUserPwd);
		
		if (m_device_IMEI != null && m_device_IMEI.length() > 0) {
			asyncCall.addParam("DeviceIMEI", m_device_IMEI.toString());
		}

		// The fixed device values are added first and then added again with a GCM id, taken from
		// app.gcmId or, failing that, from the saved preference; with neither, only the fixed
		// values go out.
		asyncCall.addParam("DeviceToken", "111111Andorid");
		asyncCall.addParam("device_id", "111111Andorid");
		
		
		if (app.gcmId != null && app.gcmId.length() > 0) {

			System.out.println("==__asyncLogin__ Login not null DeviceToken==="
					+ app.gcmId);
			
			asyncCall.addParam("DeviceToken", app.gcmId);
			asyncCall.addParam("device_id", app.gcmId);

		} else {
			System.out
					.println("==__asyncLogin__ Login null=DeviceToken==="
							+ app.gcmId);

			if (App.sharePrefrences.getStringPref("gcmId") != null
					&& App.sharePrefrences.getStringPref("gcmId")
							.length() > 0) {
				System.out.println("====adding gcm id==");

				String gcmId = App.sharePrefrences
						.getStringPref("gcmId");
				System.out.println("====adding gcm id==" + gcmId);

				asyncCall.addParam("DeviceToken", gcmId);
				asyncCall.addParam("device_id", gcmId);

			}
		}

		// The same fixed platform value is also sent by the registration and both Facebook
		// requests.
		asyncCall.addParam("platform", "2");
		

		asyncCall.setAsyncCallListener(new AsyncCallAdapter(
				SignupActivity.this) {

			@Override
			public void onResponseReceived(String str) {

				Log.i("Kinetc", "LOGIN RESPONSE__________________ " + str);

				try {
					
					Gson gson = new Gson();
					LoginParser response = gson.fromJson(str,
							LoginParser.class);
					
					// A missing or empty status shows the server message and changes no screen.
					if (response.status != null && response.status.length() != 0) {

						// Status and success both "0" open ActForgotPassword in "verification"
						// mode with the user id and set isProfileEdit to "0"; this activity is not
						// finished, so back returns here.
						if (response.status.equalsIgnoreCase("0") && response.success.equalsIgnoreCase("0")) {

							App.sharePrefrences.setPref("isProfileEdit", "0");

							Intent intent = new Intent(SignupActivity.this,
									ActForgotPassword.class);
							Log.i("USER ID", response.userId.toString());
							intent.putExtra("userId", response.userId.toString());
							intent.putExtra("from", "verification");
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else if (response.status.equalsIgnoreCase("1") && response.success.equalsIgnoreCase("1")) {
							
							
							// pwdStatus "1" opens ActChangePassword with the typed credentials and
							// user id, after both fields are cleared so they are empty on return.
							if(response.pwdStatus != null && response.pwdStatus.equalsIgnoreCase("1")) {


								etPassword.setText("");
								etUsername.setText("");
								etUsername.requestFocus();

								Intent intent = new Intent(SignupActivity.this,ActChangePassword.class);
								intent.putExtra("from", "login");
								intent.putExtra("username", strUserName);
								intent.putExtra("password", strUserPwd);
								intent.putExtra("userid", response.userId.toString());
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							
							} else if(response.isProfileEdit != null && response.isProfileEdit.equalsIgnoreCase("1")) {
								
								// isProfileEdit "1" stores the profile and the login flag in
								// preferences and then opens HomeActivity; interest is saved only
								// when it is non-empty.
								App.sharePrefrences.setPref("userId", response.userId.toString());
								App.sharePrefrences.setPref("login", "1");
								App.sharePrefrences.setPref("isProfileEdit", "1");
								Log.i("LOGIN SCREEN Setting User Id", "  " + response.userId.toString());
								App.sharePrefrences.setPref("userName", response.userName);
								App.sharePrefrences.setPref("userImage", response.userImage);
								App.sharePrefrences.setPref("userAge", response.userAge);
								App.sharePrefrences.setPref("userGender", response.userGender);


								if (response.interest != null
										&& response.interest.length() > 0
										&& !response.interest.equalsIgnoreCase("")) {
									App.sharePrefrences.setPref("interest",response.interest.toString());
								}
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										App.sharePrefrences.setPref("menuPosition",7);
										Intent intent = new Intent(SignupActivity.this, HomeActivity.class);
										intent.putExtra("from", "SignupActivity");
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

									}
								});
								
							} else {


								// Otherwise the user id is stored with isProfileEdit "0" and
								// status "1", and the profile editor opens; this path does not set
								// login to "1".
								App.sharePrefrences.setPref("userId", response.userId.toString());
								App.sharePrefrences.setPref("isProfileEdit", "0");
								App.sharePrefrences.setPref("status", "1");
								Intent intent = new Intent(SignupActivity.this,ActEditProfile.class);
								intent.putExtra("from", "SignupActivity");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								finish();
								
							}


						} else if (response.success.equalsIgnoreCase("0")) {

							// Any other combination with success "0" shows the server message, and
							// remaining combinations do nothing.
							App.popup.showMessageDialog(
									SignupActivity.this,
									null, response.message);

						}

					} else {

						App.popup.showMessageDialog(
								SignupActivity.this,
								null, response.message);
					}

				} catch (Exception ex) {
					
					// Parsing failures and null fields, such as a missing userId, end here and are
					// shown in an exception dialog.
					App.popup.showExceptionDialog(SignupActivity.this, "Error", 
							ex);
				}

			}

			@Override
			public void onErrorReceived(String str) {
				App.popup.showMessageDialog(
						SignupActivity.this,
						null, str);
			}
		});
		asyncCall.execute();

	}

	/**
	 * Registers a new account. onPreExecute shows the progress dialog, doInBackground posts the
	 * sign-up form as multipart data and posts the reply handling to the UI thread, and
	 * onPostExecute dismisses the dialog.
	 */
	public class asyncCreateAccount extends AsyncTask<Void, Void, Void> {

		JSONObject obj;
		HttpResponse response = null;
		String result = "";
		String Message = "", UserId = "", Success = "";

		@Override
		protected void onPostExecute(final Void result) {

			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			// play Loader
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// The operation name goes in the query string, while the form fields travel in the
			// multipart body.
			String url = App.URL_BASE + "?op=" + app.METHOD_REGISTER;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			/* Add new data */
			try {

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// Account creation info
				entity.addPart("username", new StringBody(
						editTextSUsername.getText().toString()));
				// Username, email and password are read from the sign-up fields at send time,
				// untrimmed.
				entity.addPart("email",
						new StringBody(etEmail.getText().toString()));
				entity.addPart("password", new StringBody(editTextSPassword
						.getText().toString()));
				
				if (m_device_IMEI != null && m_device_IMEI.length() > 0) {
					entity.addPart("DeviceIMEI", new StringBody(m_device_IMEI.toString()));
				}
				
				
				// Only a sign-up that started from an unknown Facebook id carries the fbid part.
				if (strFromFbSignup != null
						&& strFromFbSignup.equalsIgnoreCase("fblogin")) {
					if (fbid != null && fbid.length() > 0) {
						System.out.println("====fb signup==");
						entity.addPart("fbid",
								new StringBody(fbid.toString()));		

					} else {
						System.out.println("========facebook id not fond==");
					}

				} else {
					System.out.println("========simple signup  ==");
				}
				// The fixed device values are always added; a GCM id from app.gcmId, or else from
				// the saved preference, adds a second device_id and DeviceToken pair.
				entity.addPart("device_id", new StringBody("111111Andorid"));
				entity.addPart("DeviceToken", new StringBody("111111Andorid"));
				
				if (app.gcmId != null && app.gcmId.length() > 0) {
					System.out
							.println("=asyncCreateAccount==Addpart device id=="
									+ app.gcmId);
					
					
					entity.addPart("device_id", new StringBody(app.gcmId));
					entity.addPart("DeviceToken", new StringBody(app.gcmId));

				} else {
					System.out
							.println("==asyncCreateAccount null device id======");
					System.out
							.println("==__asyncLogin__ Login null=DeviceToken==="
									+ app.gcmId);

					if (App.sharePrefrences.getStringPref("gcmId") != null
							&& App.sharePrefrences.getStringPref(
									"gcmId").length() > 0) {
						System.out.println("====adding gcm id==");

						String gcmId = App.sharePrefrences
								.getStringPref("gcmId");
						System.out.println("====adding gcm id==" + gcmId);

						entity.addPart("device_id", new StringBody(gcmId));
						entity.addPart("DeviceToken", new StringBody(gcmId));

					}
				}
				entity.addPart("platform", new StringBody("2"));
				entity.addPart("lat",
						new StringBody(String.valueOf(userLatitude)));
				entity.addPart("lon",
						new StringBody(String.valueOf(userLongitude)));
				
				System.out.println("=============Sign up data =========");
				System.out.println("==username=="+editTextSUsername.getText().toString());
				System.out.println("==app.gcmId=="+app.gcmId);
				System.out.println("==userLatitude=="+userLatitude);
				System.out.println("==userLongitude=="+userLongitude);	
				

				
				
				post.setEntity(entity);

				// This is a blocking network call; an IOException here skips everything below and
				// is only printed.
				response = httpclient.execute(post);

				try {

					if (progressDialog.isShowing())
						progressDialog.dismiss();

					HttpEntity resEntity = response.getEntity();

					if (resEntity != null) {
						InputStream instream = resEntity.getContent();
						result = app.convertStreamToString(instream);
						instream.close();

						progressDialog.dismiss();

					}

					// An empty body leaves result as "", which JSONObject rejects; the inner catch
					// prints the error and no screen change happens.
					JSONObject obj = new JSONObject(result);
					final String status = obj.getString("Success");

					// Reply handling runs on the UI thread because it starts activities and shows
					// dialogs.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								// Success "1" saves the new user id, photo, the typed username and
								// menu position 7 before the next screen is chosen.
								if (status.equalsIgnoreCase("1")) {
									
									App.sharePrefrences.setPref("userId",
											obj.getString("User Id"));
									App.sharePrefrences.setPref("userImage",
											 obj.getString("User Photo"));
									
									App.sharePrefrences.setPref("userName",
											editTextSUsername.getText().toString());
									
									App.sharePrefrences.setPref("menuPosition",7);

									// getString throws when Status is absent, which ends in the
									// JSONException catch; a Status that is present but empty
									// sends the user to the profile editor.
									final String status = obj.getString("Status");
									if (status != null && status.length() > 0) {
										App.sharePrefrences.setPref("status", status);
										// Status "0" sends a Facebook-started sign-up straight to
										// the profile editor, but a plain sign-up to the
										// verification screen, which keeps this activity beneath
										// it; any other status opens the profile editor.
										if (status.equalsIgnoreCase("0")) {

											if (strFromFbSignup != null && strFromFbSignup.equalsIgnoreCase("fblogin")) {

												navigationScreen(
														ActEditProfile.class,"SignupActivity", false);

											} else {

												Intent intent = new Intent(SignupActivity.this,ActForgotPassword.class);
												intent.putExtra("from","verification");
												intent.putExtra("userId",obj.getString("User Id"));
												startActivity(intent);
												overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

											}

										} else {

											navigationScreen(
													ActEditProfile.class,"SignupActivity", false);

										}

									} else {

										navigationScreen(
												ActEditProfile.class,"SignupActivity", false);
									}

								} else {
									// A Success value other than "1" shows the server Message in a
									// dialog.
									Log.e("Kinetic",
											"  "
													+ obj.getString("Message"));

									App.popup.showMessageDialog(
											SignupActivity.this,
											null,
											obj.getString("Message"));

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;

		}

	}

	/**
	 * Forwarding the result to uiHelper lets the Facebook login flow finish and fire the session
	 * status callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

		// Saved here so onCreate can restore it after the activity is recreated.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	/**
	 * Closes and clears the active Facebook session if it is not already closed. With no active
	 * session it creates one, makes it active and closes it, so any cached token is cleared as
	 * well.
	 */
	public static void callFacebookLogout(Context context) {
		Session session = Session.getActiveSession();
		if (session != null) {

			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		} else {

			session = new Session(context);
			Session.setActiveSession(session);

			session.closeAndClearTokenInformation();

		}

	}

	/**
	 * Posts a Facebook-based account to the server's FacebookLogin operation as multipart data,
	 * with the profile picture as the avatar part. It then stores the returned user data and opens
	 * the profile editor or the home screen.
	 */
	public class asyncFBAccount extends AsyncTask<Void, Void, Void> {

		JSONObject obj;
		HttpResponse response = null;
		String result = "";
		String Message = "", UserId = "", Success = "";

		@Override
		protected void onPostExecute(final Void result) {

			progressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			// play Loader
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i("Do in Backgtound", "Background");
			String url = App.URL_BASE + "?op=" + "FacebookLogin";
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);

			/* Add new data */
			try {

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				System.out.println("========Add new data===");
				if (fb_name != null) {

					// Spaces are stripped and a random number from 0 to 998 is appended, so "Ab
					// Cd" with 42 becomes "AbCd42"; without a name, the email is used as the
					// username.
					if (fb_name.contains("")) {

						fb_name = fb_name.replaceAll(" ", "");

					}

					Random r = new Random();
					int d1 = r.nextInt(999);

					entity.addPart("username", new StringBody(fb_name + d1));

				} else {

					entity.addPart("username", new StringBody(fb_email));
				}
				entity.addPart("email", new StringBody(fb_email));
				// The Facebook id is sent as the password for this account.
				entity.addPart("password", new StringBody(fbid));
				
				if (m_device_IMEI != null && m_device_IMEI.length() > 0) {
					entity.addPart("DeviceIMEI", new StringBody(m_device_IMEI.toString()));
				}
				
				
				Log.i("GCM ID IS ",  " Facebook login CREATE ACCOUNT SCREEN  "+ app.gcmId );
				entity.addPart("device_id", new StringBody("111111Andorid"));
				entity.addPart("DeviceToken", new StringBody("111111Andorid"));
				
				if (app.gcmId != null && app.gcmId.length() > 0) {
					System.out
							.println("==asyncfbaccount=Addpart device id=="
									+ app.gcmId);
					
					
					entity.addPart("device_id", new StringBody(app.gcmId));
					entity.addPart("DeviceToken", new StringBody(app.gcmId));

				} else {
					System.out
							.println("==asyncFBAccount null device id======");
					System.out
							.println("==__asyncLogin__ Login null=DeviceToken==="
									+ app.gcmId);

					if (App.sharePrefrences.getStringPref("gcmId") != null
							&& App.sharePrefrences.getStringPref(
									"gcmId").length() > 0) {
						

						String gcmId = App.sharePrefrences
								.getStringPref("gcmId");
						System.out.println("====adding gcm id==" + gcmId);

						entity.addPart("device_id", new StringBody(gcmId));
						entity.addPart("DeviceToken", new StringBody(gcmId));

					}
				}
				entity.addPart("platform", new StringBody("2"));
				entity.addPart("lat",
						new StringBody(String.valueOf(userLatitude)));
				entity.addPart("lon",
						new StringBody(String.valueOf(userLongitude)));

				if (photo != null) {

					Log.d("FACEBOOK photo", "upload photo");

					Bitmap bmp = photo;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument 10 has no effect; the image goes
					// out as a part named avatar with the file name userImage.
					bmp.compress(Bitmap.CompressFormat.PNG, 10, bos);
					byte[] data = bos.toByteArray();
					entity.addPart("avatar", new ByteArrayBody(data, "userImage"));

				}

				Log.i("Multipart", "" + entity.getContentType().getName().toString());
				post.setEntity(entity);

				response = httpclient.execute(post);

				try {

					Log.i("Response is", response.getStatusLine().toString());

					HttpEntity resEntity = response.getEntity();

					if (resEntity != null) {
						InputStream instream = resEntity.getContent();
						result = app.convertStreamToString(instream);
						Log.i("Result", "Account Created " + result);
						instream.close();

						progressDialog.dismiss();

					}

					// Is_login "0" fills preferences from the reply and the Facebook fields and
					// opens the profile editor with name and gender extras. Any other value stores
					// the returned Photo and Interest and opens HomeActivity. A missing key
					// throws, and the error is only printed.
					JSONObject obj = new JSONObject(result);
					final String status = obj.getString("Is_login");
					
					if (status.equalsIgnoreCase("0")) {
						
						
						App.sharePrefrences.setPref("userId",
								obj.getString("User Id"));
						
						App.sharePrefrences.setPref("login", "1");
													
						Log.i("SIGN UP GETTING USER ID ", "    "  + obj.getString("User Id"));
						
						App.sharePrefrences.setPref("userImage",
								obj.getString("User Photo"));
						
						
						App.sharePrefrences.setPref("menuPosition",7);

						App.sharePrefrences.setPref("userName", fb_name);

						App.sharePrefrences.setPref("userGender", fb_gender);
						
						Intent intent = new Intent(SignupActivity.this,
								ActEditProfile.class);
						intent.putExtra("from", "SignupActivity");
						intent.putExtra("fb_name", fb_name);
						intent.putExtra("fb_gender", fb_gender);
						
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					} else {
						Log.e("SytaZa",
								"  " + obj.getString("Message"));
						Log.d("FB login",
								"alrady logged in fb go to dashboard");
						
						
						App.sharePrefrences.setPref("userId",
								obj.getString("User Id"));
						App.sharePrefrences.setPref("login", "1");
						
						Log.i("SIGN UP GETTING USER ID ", "    "  + obj.getString("User Id"));
						
						Log.i("SytaZa ","  user photo  "+ obj.getString("Photo"));
						
						App.sharePrefrences.setPref("userImage", obj.getString("Photo"));
						
						App.sharePrefrences.setPref("userName", fb_name);

						App.sharePrefrences.setPref("userGender", fb_gender);
						
						App.sharePrefrences.setPref("menuPosition",7);
						App.sharePrefrences.setPref("interest",obj.getString("Interest"));
						
						Log.d("FB", "interest is"+obj.getString("Interest"));
						

						runOnUiThread(new Runnable() {


							@Override
							public void run() {
								Intent intent = new Intent(SignupActivity.this,
										HomeActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("from", "SignupActivity");
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.slide_in_right,
										R.anim.slide_out_left);
							}

						});

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();

			}
			return null;

		}

	}
	/**
	 * Asks the server, by GET, whether this Facebook id has an account. A known id with status and
	 * success "1" logs in and opens home or the profile editor, depending on isProfileEdit. An
	 * empty status switches to the sign-up panel, prefills the Facebook email and sets
	 * strFromFbSignup, so the registration carries the fbid.
	 */
	private void FbLoginMain(final String strFbId) {

		Log.i("SytaZa", " GCM ID  " + app.gcmId);
		
		AsyncCall asyncCall = new AsyncCall(SignupActivity.this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_FB_LOGIN);
		asyncCall.addParam("fbid", strFbId);
		asyncCall.addParam("platform", "2");
		
		if (m_device_IMEI != null && m_device_IMEI.length() > 0) {
			asyncCall.addParam("DeviceIMEI", m_device_IMEI.toString());
		}

		asyncCall.addParam("DeviceToken", "111111Andorid");
		asyncCall.addParam("device_id", "111111Andorid");
		
		
		if (app.gcmId != null && app.gcmId.length() > 0) {

			System.out.println("==__asyncLogin__ Login not null DeviceToken==="
					+ app.gcmId);
			asyncCall.addParam("DeviceToken", app.gcmId);
			asyncCall.addParam("device_id", app.gcmId);

		} else {
			System.out
					.println("==__asyncLogin__ Login null=DeviceToken==="
							+ app.gcmId);

			if (App.sharePrefrences.getStringPref("gcmId") != null
					&& App.sharePrefrences.getStringPref("gcmId")
							.length() > 0) {
				System.out.println("====adding gcm id==");

				String gcmId = App.sharePrefrences
						.getStringPref("gcmId");
				System.out.println("====adding gcm id==" + gcmId);

				asyncCall.addParam("DeviceToken", gcmId);
				asyncCall.addParam("device_id", gcmId);

			}
		}
		
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(SignupActivity.this) {

			@Override
			public void onResponseReceived(String str) {

				Log.i("Kinetc", "LOGIN RESPONSE__________________ " + str);

				try {

					Gson gson = new Gson();
					LoginParser response = gson.fromJson(str,LoginParser.class);

					if (response.status != null
							&& response.status.length() != 0) {
						// Only status and success both "1" log in; success "0" shows the message,
						// and other combinations do nothing.
						if (response.status.equalsIgnoreCase("1") && response.success.equalsIgnoreCase("1")) {

							// isProfileEdit "1" stores the profile data and login flag and opens
							// HomeActivity on the UI thread. Otherwise the user id, login "1",
							// isProfileEdit "0" and status "1" are stored and the profile editor
							// opens.
							if(response.isProfileEdit != null && response.isProfileEdit.equalsIgnoreCase("1")) {


								App.sharePrefrences.setPref("userId", response.userId.toString());
								App.sharePrefrences.setPref("login", "1");
								App.sharePrefrences.setPref("isProfileEdit", "1");
								Log.i("LOGIN SCREEN Setting User Id", "  " + response.userId.toString());
								App.sharePrefrences.setPref("userName", response.userName);
								App.sharePrefrences.setPref("userImage", response.userImage);
								App.sharePrefrences.setPref("userAge", response.userAge);
								App.sharePrefrences.setPref("userGender", response.userGender);


								if (response.interest != null
										&& response.interest.length() > 0
										&& !response.interest.equalsIgnoreCase("")) {
									App.sharePrefrences.setPref("interest", response.interest.toString());
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										App.sharePrefrences.setPref("menuPosition",7);

										Intent intent = new Intent(SignupActivity.this,HomeActivity.class);
										intent.putExtra("from", "SignupActivity");

										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 

									}
								});

							} else {

								App.sharePrefrences.setPref("userId", response.userId.toString());
								App.sharePrefrences.setPref("login", "1");
								App.sharePrefrences.setPref("isProfileEdit", "0");
								App.sharePrefrences.setPref("status", "1");

								Intent intent = new Intent(SignupActivity.this,
										ActEditProfile.class);
								intent.putExtra("from", "SignupActivity");
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								finish();
							}





						} else if (response.success.equalsIgnoreCase("0")) {

							App.popup.showMessageDialog(SignupActivity.this, null, response.message);

						}
					} else {

						System.out
								.println("==facebook new login==="
										+ response.message);


						// A missing or empty status is handled as an unregistered Facebook id, so
						// the sign-up panel opens for the user to complete registration.
						relLogin.setVisibility(View.GONE);
						relForgetPassword.setVisibility(View.GONE);
						relSignup.setVisibility(View.VISIBLE);

						relSignup.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.startlogin));
						relLogin.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.finishlogin));

						if (fb_email != null && fb_email.length() > 0) {
							etEmail.setText(fb_email);
							
						}
						
						if (fb_name != null) {

							if (fb_name.length() > 0) {
							}
						}
						
						// Read by asyncCreateAccount when the user later submits the sign-up form.
						strFromFbSignup = "fblogin";

					}

				} catch (Exception ex) {
					App.popup.showExceptionDialog(
							SignupActivity.this,"Error", ex);
				}

			}

			@Override
			public void onErrorReceived(String str) {
				App.popup.showMessageDialog(SignupActivity.this, null,str);

			}
		});
		asyncCall.execute();

	}

	/**
	 * Each lifecycle callback here and below is forwarded to uiHelper so the Facebook session
	 * follows the activity's state.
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

	/**
	 * Re-reads the device id, checks location until the user has answered the location dialog
	 * once, and runs updateUI, which acts only when a session is open and user is set.
	 */
	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
		m_device_IMEI = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		System.out.println("==Onresume=DeviceIMEI ===" + m_device_IMEI);

		if (!isPopOpened) {

			checkLocationAvailble();

		}

		AppEventsLogger.activateApp(this);
		updateUI();

	}

	/**
	 * From the login panel, or when no panel is visible, back asks the user to confirm exit; from
	 * the sign-up or forgot-password panel it returns to the login panel.
	 */
	@Override
	public void onBackPressed() {

		if (relLogin.getVisibility() == View.VISIBLE) {

			callHomeScreen(SignupActivity.this);

		} else if (relSignup.getVisibility() == View.VISIBLE) {

			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relSignup.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));

		} else if (relForgetPassword.getVisibility() == View.VISIBLE) {
			
			relSignup.setVisibility(View.GONE);
			relForgetPassword.setVisibility(View.GONE);
			relLogin.setVisibility(View.VISIBLE);

			relLogin.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.startlogin));
			relForgetPassword.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.finishlogin));
			
		} else {

			System.out.println("===some thing went wrong signup page==");

			callHomeScreen(SignupActivity.this);

		}
	}

	/**
	 * YES finishes this activity, while NO or cancelling only dismisses the dialog.
	 */
	private void callHomeScreen(final Context context) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

		alertDialog.setCancelable(true);
		alertDialog.setMessage("Are you sure you want to Exit?");
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});

		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}


	/**
	 * Hides the soft keyboard only when it is accepting text, using the focused view's window
	 * token or, when nothing has focus, the token of a new unattached view.
	 */
	public void serHideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText()) {
			System.out.println("=key board is open now closing==");
			View keyView = SignupActivity.this.getCurrentFocus();

			if (keyView == null) {
				keyView = new View(SignupActivity.this);
			}

			imm.hideSoftInputFromWindow(keyView.getWindowToken(), 0);

		}

	}
	
	/**
	 * Prefers the device location, then the network one, and treats a latitude of 0.0 as no fix.
	 * With neither it offers the location settings screen, and either dialog answer sets
	 * isPopOpened, so the coordinates are not checked again on later resumes.
	 */
	private void checkLocationAvailble() {
		if (app.deviceLocation != null
				&& app.deviceLocation.getLatitude() != 0.0) {
			userLatitude = app.deviceLocation.getLatitude();
			userLongitude = app.deviceLocation.getLongitude();

		} else if (app.networkLocation != null && app.networkLocation.getLatitude() != 0.0) {
			userLatitude = app.networkLocation.getLatitude();
			userLongitude = app.networkLocation.getLongitude();

		} else {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(SignupActivity.this);

			// Setting Dialog Message
			alertDialog.setTitle("GPS Setting");

			alertDialog.setMessage("You have not allowed SytaZa the ability to see your location,therefore we can't show places near by.To update your settings, press on Yes.");

			// On pressing Settings button
			alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					isPopOpened = true;
					dialog.cancel();
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivity(intent);

				}
			});

			// on pressing cancel button
			alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					isPopOpened = true;
					dialog.cancel();

				}
			});

			alertDialog.show();

		}

	}
	
	boolean isShow = false;

	/**
	 * Sends the forgot-password email by GET with AsyncCall's progress bar shown, then reacts to
	 * the status in the parsed Response.
	 */
	private void ProcessForgotPassword() {
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op",App.METHOD_FORGET_PASSWORD);
		asyncCall.addParam("email", etFPEmail.getText().toString());
		
		asyncCall.showProgressBar(true);

		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String str) {
				try {
					

					Gson gson = new Gson();
					Response response = gson.fromJson(str,Response.class);

					// Status "0" with a message shows it in a dialog and leaves the forgot panel
					// open; "2" returns to login with a long toast; anything else also returns to
					// login, with a toast of the message.
					if (response.strStatus != null && response.strStatus.equalsIgnoreCase("0")
							&& response.message != null) {

						App.popup.showMessageDialog(SignupActivity.this, null, response.message);
					} else if (response.strStatus != null && response.strStatus.equalsIgnoreCase("2")
							&& response.message != null) {

						System.out.println("====fb login==");
						
						relSignup.setVisibility(View.GONE);
						relForgetPassword.setVisibility(View.GONE);
						relLogin.setVisibility(View.VISIBLE);

						relLogin.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,	R.anim.startlogin));
						relForgetPassword.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.finishlogin));
						Toast.makeText(SignupActivity.this,	response.message, Toast.LENGTH_LONG).show();
					} else {

						relSignup.setVisibility(View.GONE);
						relForgetPassword.setVisibility(View.GONE);
						relLogin.setVisibility(View.VISIBLE);

						relLogin.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,	R.anim.startlogin));
						relForgetPassword.setAnimation(AnimationUtils.loadAnimation(SignupActivity.this,R.anim.finishlogin));
						Toast.makeText(SignupActivity.this,	response.message, 
								200).show();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onErrorReceived(String str) {
				// Transport errors are shown as a toast, and the forgot-password panel stays open.
				Toast.makeText(SignupActivity.this,	str, 200).show();
			}
		});

		asyncCall.execute();
	}

}
