/*
 * Lets a user change their password, either after signing in normally or straight from the login
 * screen, by posting the old and new passwords to the server. onCreate reads the launch extras and
 * sets up the form fields. It binds both the toolbar done icon and the keyboard Done action to the
 * same validation. validatePwd checks the inputs in order and only then calls asynResetPwd. When
 * the reset succeeds and the screen was opened with from set to login, asyncLogin signs in again
 * with the new password and routes by the login reply; otherwise the fields are cleared and the
 * screen closes. The fields from, userid and password are set by getIntentValues and read later by
 * the network callbacks.
 */
package com.sytaza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.parser.LoginParser;
import com.google.gson.Gson;

/**
 * Reuses the header views of BaseActivity (txtHeader, ivDone, btnMenu, ivBack) and inflates its
 * own form into linearContentLayout.
 */
public class ActChangePassword extends BaseActivity {

	/**
	 * The three tvPass fields are EditText views used as static labels; initControllers makes them
	 * non-focusable and non-clickable.
	 */
	EditText etxtOldPwd, etxtNewPwd, etxtRepPwd,tvPass1, tvPass2, tvPass3;
	App app;

	/**
	 * Launch state: from selects the login flow when it equals login ignoring case, userid is the
	 * account id passed in that flow, and password is an optional prefill for the old-password
	 * field.
	 */
	String from = null, userid = null, password = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates the form into the base container; this must run before initControllers, or its
		// findViewById calls cannot find the fields.
		ViewGroup.inflate(this, R.layout.act_change_password, linearContentLayout);
		txtHeader.setText(getResources().getString(R.string.menuItem11));
		ivDone.setVisibility(View.VISIBLE);
		btnMenu.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);

		app = (App) getApplicationContext();
		// Reset before getIntentValues so that only a password supplied through the login flow can
		// prefill the form.
		password = null;
		getIntentValues();
		initControllers();
		// A one-character password does not prefill; with two or more characters the old-password
		// field is filled and focus moves to the new-password field.
		if (password != null && password.length() > 1) {
			etxtOldPwd.setText(password);
			etxtNewPwd.requestFocus();
		}

		ivDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Connectivity is checked before validation, so with no network the user sees the
				// network error even when the fields are empty.
				if (app.checkInternet(ActChangePassword.this)) {
					validatePwd(etxtOldPwd.getText().toString().trim(), etxtNewPwd.getText().toString().trim(), etxtRepPwd.getText().toString().trim());
				} else {
					App.popup.showMessageDialog(ActChangePassword.this, null, getResources().getString(R.string.strNetworkError));
				}
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The keyboard Done key on the repeat field runs the same path as the done icon; other IME
		// actions return false, so the default handling still applies.
		etxtRepPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (app.checkInternet(ActChangePassword.this)) {
						validatePwd(etxtOldPwd.getText().toString().trim(), etxtNewPwd.getText().toString().trim(), etxtRepPwd.getText().toString().trim());
					} else {
						App.popup.showMessageDialog(ActChangePassword.this, null, getResources().getString(R.string.strNetworkError));
					}
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Reads the launch extras. The stored password is only taken when from equals login ignoring
	 * case; in every other case it stays null.
	 */
	private void getIntentValues() {

		from = getIntent().getStringExtra("from");
		userid = getIntent().getStringExtra("userid");
		if (from.equalsIgnoreCase("login")) {
			System.out.println("=====login now=====");
			password = getIntent().getStringExtra("password");
		}
	}

	/**
	 * Binds the six form views and gives each of them the same regular typeface from App.
	 */
	private void initControllers() {

		etxtOldPwd = (EditText) findViewById(R.id.etxtOldPwd);
		etxtNewPwd = (EditText) findViewById(R.id.etxtNewPwd);
		etxtRepPwd = (EditText) findViewById(R.id.etxtRepPwd);
		
		tvPass1 = (EditText) findViewById(R.id.tvPass1);
		tvPass2 = (EditText) findViewById(R.id.tvPass2);
		tvPass3 = (EditText) findViewById(R.id.tvPass3);

		app.setTypeFace(etxtOldPwd, app.fontHelviticaCERegular);
		app.setTypeFace(etxtNewPwd, app.fontHelviticaCERegular);
		app.setTypeFace(etxtRepPwd, app.fontHelviticaCERegular);
		app.setTypeFace(tvPass1, app.fontHelviticaCERegular);
		app.setTypeFace(tvPass2, app.fontHelviticaCERegular);
		app.setTypeFace(tvPass3, app.fontHelviticaCERegular);
		
		// Label fields are display-only
		tvPass1.setFocusable(false);
		tvPass1.setClickable(false);
		tvPass1.setFocusableInTouchMode(false);
		// Forces a white background so the label no longer looks like an input box.
		tvPass1.setBackgroundColor(Color.parseColor("#ffffff"));
		
		tvPass2.setFocusable(false);
		tvPass2.setClickable(false);
		tvPass2.setFocusableInTouchMode(false);
		tvPass2.setBackgroundColor(Color.parseColor("#ffffff"));
		
		tvPass3.setFocusable(false);
		tvPass3.setClickable(false);
		tvPass3.setFocusableInTouchMode(false);
		tvPass3.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Checks the inputs in a fixed order and stops at the first failure, focusing that field and
	 * showing one message. The order is empty old password, empty new, empty repeat, mismatch,
	 * then the validator's length rule. The values arrive trimmed, so a password made only of
	 * spaces counts as empty. Only when the validator returns true does the reset request start.
	 */
	private void validatePwd(String oldPwd, String strPwd, String repPwd) {

		if (oldPwd == null || oldPwd.length() == 0) {
			etxtOldPwd.requestFocus();
			App.popup.showMessageDialog(ActChangePassword.this, null, "Please enter old password.");
		} else if (strPwd == null || strPwd.length() == 0) {
			etxtNewPwd.requestFocus();
			App.popup.showMessageDialog(ActChangePassword.this, null, "Please enter new password.");
		} else if (repPwd == null || repPwd.length() == 0) {
			etxtRepPwd.requestFocus();
			App.popup.showMessageDialog(ActChangePassword.this, null, "Please enter repeat password.");
		} else if (!strPwd.equals(repPwd)) {
			etxtRepPwd.requestFocus();
			App.popup.showMessageDialog(ActChangePassword.this, null, "Entered passwords are not matching.");
		} else if (app.validator.validatePassword(ActChangePassword.this, etxtNewPwd, null, "Please enter minimum 8 character.")) {
			asynResetPwd(oldPwd, strPwd);
		}
	}

	/**
	 * Posts the reset operation with the old and new passwords to App.URL_BASE. In the login flow
	 * the user id comes from the userid launch extra; otherwise it comes from the stored userId
	 * preference.
	 */
	private void asynResetPwd(String oldPwd, final String newPwd) {

		final AsyncCall asyncCall = new AsyncCall(ActChangePassword.this);

		asyncCall.webMethod = RequestMethod.POST;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_RESET_PWD);
		
		if (from != null && from.length() > 0 && from.equalsIgnoreCase("login")) {
			asyncCall.addParam("uid", userid);
		} else {
			asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		}
		asyncCall.addParam("old", oldPwd);
		asyncCall.addParam("pass", newPwd);


		// A strSucess value of 1 means success; any other value shows the server message. Any
		// exception while parsing or handling the reply is shown through the exception dialog.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActChangePassword.this) {

			@Override
			public void onResponseReceived(String response) {

				try {
					Gson gson = new Gson();
					com.sytaza.parser.Response resetResponse = gson.fromJson(response,
							com.sytaza.parser.Response.class);

					if (resetResponse.strSucess.equalsIgnoreCase("1")) {

						if (from.equalsIgnoreCase("login")) {
							System.out.println("=====login now=====");
							// The username extra is read only here, and it is required for the
							// automatic re-login with the new password.
							String username = getIntent().getStringExtra("username");
							// Log in again with the new password when coming from the login screen
							if (username != null && username.length() > 1 && newPwd != null && newPwd.length() > 1) {
								asyncLogin(username, newPwd);
							} else {
								// Without a usable username or new password (at least two
								// characters each), the user sees the server message and is sent
								// back.
								Toast.makeText(ActChangePassword.this, resetResponse.message,Toast.LENGTH_SHORT).show();
								onBackPressed();

							}

						} else {
							// Empties the three fields before leaving, so no password text stays
							// in the views.
							etxtNewPwd.setText("");
							etxtOldPwd.setText("");
							etxtRepPwd.setText("");
							Toast.makeText(ActChangePassword.this, resetResponse.message,Toast.LENGTH_SHORT).show();
							onBackPressed();
						}

					} else {

						App.popup.showMessageDialog(ActChangePassword.this, null, resetResponse.message);
					}

				} catch (Exception ex) {

					App.popup.showExceptionDialog(ActChangePassword.this, null, ex);
				}
			}

			@Override
			public void onErrorReceived(String error) {

				App.popup.showMessageDialog(ActChangePassword.this, null, error);
			}
		});

		asyncCall.execute();
	}
	
	/**
	 * Signs in with the username and new password and routes by the reply. The device token comes
	 * from app.gcmId, or from the gcmId preference when that is empty. If neither has a value, the
	 * token parameters are left out. platform is always sent as 2.
	 */
	private void asyncLogin(String strUserName, String strUserPwd) {
	    
	    Log.i("SytaZa", " GCM ID  " + app.gcmId);
	    final AsyncCall asyncCall = new AsyncCall(ActChangePassword.this);
	    asyncCall.webMethod = RequestMethod.POST;
	    asyncCall.setUrl(App.URL_BASE);
	    asyncCall.addParam("op", app.METHOD_LOGIN);
	    asyncCall.addParam("username", strUserName);
	    asyncCall.addParam("pass", strUserPwd);
	    if (app.gcmId != null && app.gcmId.length() > 0) {
	        System.out.println("==__asyncLogin__ Login not null DeviceToken===" + app.gcmId);
	        asyncCall.addParam("DeviceToken", app.gcmId);
	        // The same token value is sent under both DeviceToken and device_id.
	        asyncCall.addParam("device_id", app.gcmId);
	        
	    } else {
	        System.out.println("==__asyncLogin__ Login null=DeviceToken===" + app.gcmId);
	        System.out.println("==__asyncLogin__ Login null=DeviceToken===" + app.gcmId);
	        if (App.sharePrefrences.getStringPref("gcmId") != null && App.sharePrefrences.getStringPref("gcmId").length() > 0) {
	            System.out.println("====adding gcm id==");
	            String gcmId = App.sharePrefrences.getStringPref("gcmId");
	            System.out.println("====adding gcm id==" + gcmId);
	            asyncCall.addParam("DeviceToken", gcmId);
	            asyncCall.addParam("device_id", gcmId);
	        }
	    }
	    asyncCall.addParam("platform", "2");
	    // An empty status shows the message. Status 0 with success 0 opens ActForgotPassword in
	    // verification mode. Status 1 with success 1 branches on pwdStatus and then isProfileEdit.
	    // Any other reply with success 0 shows the message, and all remaining combinations do
	    // nothing.
	    asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActChangePassword.this) {
	        
	        @Override
	        public void onResponseReceived(String response) {
	            Log.i("Kinetc", "LOGIN RESPONSE__________________ " + response);
	            
	            try {
	                
	                Gson gson = new Gson();
	                LoginParser loginInfo = gson.fromJson(response, LoginParser.class);
	                
	                if (loginInfo.status == null || loginInfo.status.length() == 0) {
	                    App.popup.showMessageDialog(ActChangePassword.this, null, loginInfo.message);
	                } else if (loginInfo.status.equalsIgnoreCase("0") && loginInfo.success.equalsIgnoreCase("0")) {
	                    
	                    Intent in = new Intent(ActChangePassword.this, ActForgotPassword.class);
	                    Log.i("USER ID", loginInfo.userId.toString());
	                    in.putExtra("userId", loginInfo.userId.toString());
	                    in.putExtra("from", "verification");
	                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    startActivity(in);
	                    finish();
	                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	                    
	                } else if (loginInfo.status.equalsIgnoreCase("1") && loginInfo.success.equalsIgnoreCase("1")) {
	                    if (loginInfo.pwdStatus != null && loginInfo.pwdStatus.equalsIgnoreCase("1")) {
	                        
	                        // pwdStatus 1 reopens this screen in the login flow with the returned
	                        // user id but without a username extra. After a later successful reset
	                        // there, the automatic re-login is therefore skipped and only the
	                        // message is shown. This instance is not finished here.
	                        Intent in = new Intent(ActChangePassword.this, ActChangePassword.class);
	                        in.putExtra("from", "login");
	                        in.putExtra("userid", loginInfo.userId.toString());
	                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        startActivity(in);
	                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	                        
	                    } else if (loginInfo.isProfileEdit != null && loginInfo.isProfileEdit.equalsIgnoreCase("1")) {
	                        
	                        // A completed profile stores the session values in preferences and
	                        // then opens HomeActivity from the UI thread.
	                        App.sharePrefrences.setPref("userId", loginInfo.userId.toString());
	                        App.sharePrefrences.setPref("login", "1");
	                        App.sharePrefrences.setPref("isProfileEdit", "1");
	                        Log.i("LOGIN SCREEN Setting User Id", "  " + loginInfo.userId.toString());
	                        App.sharePrefrences.setPref("userName", loginInfo.userName);
	                        App.sharePrefrences.setPref("userImage", loginInfo.userImage);
	                        App.sharePrefrences.setPref("userAge", loginInfo.userAge);
	                        App.sharePrefrences.setPref("userGender", loginInfo.userGender);
	                        
	                        // interest is written only when it is non-empty; otherwise any value
	                        // already in the preference is left in place.
	                        if (loginInfo.interest != null && loginInfo.interest.length() > 0 && !loginInfo.interest.equalsIgnoreCase("")) {
	                            App.sharePrefrences.setPref("interest", loginInfo.interest.toString());
	                            
	                        }
	                        runOnUiThread(new Runnable() {
	                        
	                                @Override
	                                public void run() {
	                                    App.sharePrefrences.setPref("menuPosition", 7);
	                                    Intent in = new Intent(ActChangePassword.this, HomeActivity.class);
	                                    in.putExtra("from", "SignupActivity");
	                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                                    startActivity(in);
	                                    finish();
	                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	                                }
	                            });                       
	                    } else {
	                        // A profile not yet edited marks the user as logged in with
	                        // isProfileEdit 0 and opens ActEditProfile, passing from as the
	                        // boolean true rather than a string.
	                        App.sharePrefrences.setPref("userId", loginInfo.userId.toString());
	                        App.sharePrefrences.setPref("login", "1");
	                        App.sharePrefrences.setPref("isProfileEdit", "0");
	                        App.sharePrefrences.setPref("status", "1");
	                        
	                        Intent in = new Intent(ActChangePassword.this, ActEditProfile.class);
	                        in.putExtra("from", true);
	                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                        startActivity(in);
	                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	                        finish();
	                    }
	                } else if (loginInfo.success.equalsIgnoreCase("0")) {
	                    App.popup.showMessageDialog(ActChangePassword.this, null, loginInfo.message);
	                }
	                
	            } catch (Exception ex) {
	                App.popup.showExceptionDialog(ActChangePassword.this, "Error", ex);
	            }
	        }
	        
	        @Override
	        public void onErrorReceived(String error) {
	            
	            App.popup.showMessageDialog(ActChangePassword.this, null, error);
	        }
	    });
	    
	    asyncCall.execute();
	    
	}

	/**
	 * Hides the soft keyboard when the input method is accepting text. It uses the focused view's
	 * window token, or a new unattached View when nothing has focus. It then performs the normal
	 * back action with the reverse slide animation. Any exception here is only printed.
	 */
	@Override
	public void onBackPressed() {

	    try
	    {
	        // Hide the soft keyboard before leaving
	        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
	        if (imm.isAcceptingText()) { 
	            System.out.println("=key board is open now closing==");
	            View view = this.getCurrentFocus();
	            if (view == null) {
	                view = new View(this);
	            }
	            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	        } else {
	            System.out.println("=not open keyboard=Software Keyboard was not shown");
	        }
	        
	        super.onBackPressed();
	        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	        finish();
	    } catch (Exception   e)
	    {
	        e.printStackTrace();
	    }
	    
	}
}
