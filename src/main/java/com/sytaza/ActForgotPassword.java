/*
 * Runs a screen in one of two modes, picked by the "from" extra: forgot-password, which sends an
 * email address to the server, or verification, where the user types an emailed code or switches
 * to asking for a new code. The done icon and the keyboard Done action share the same checks and
 * start one of three GET requests, each built with AsyncCall against App.URL_BASE and told apart
 * by its "op" parameter. Within verification mode the field blnResendCode picks between verifying
 * and resending; the resend button, the resend response and onBackPressed move it between the two.
 * A verified code stores the user in shared preferences and opens profile editing.
 */
package com.sytaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.parser.Response;
import com.google.gson.Gson;

public class ActForgotPassword extends BaseActivity {

	private EditText edt_email;
	/**
	 * Equals "verification" (case ignored) for verification mode; any other value, or no extra at
	 * all, gives forgot-password mode.
	 */
	private String from;
	private TextView tvTag;
	private Button btnResendCode;
	/**
	 * True only while verification mode is collecting an email to resend the code to; the single
	 * text field holds an email then and a code otherwise.
	 */
	private boolean blnResendCode = false;
	/**
	 * Comes from the "userId" extra; verifying refuses to run without it, and resending sends it
	 * only when it is non-empty.
	 */
	private String strUserId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.act_forgot_password, linearContentLayout);
		btnMenu.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.VISIBLE);
		
		if (getIntent().getStringExtra("from") != null)
			from = getIntent().getStringExtra("from");
		if (getIntent().getStringExtra("userId") != null)
			strUserId = getIntent().getStringExtra("userId");
		
		edt_email = (EditText) findViewById(R.id.forget_email);
		tvTag = (TextView) findViewById(R.id.tvTag);
		btnResendCode = (Button) findViewById(R.id.btnResendCode);

		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInReg(this, tvTag);
		setFontsToApp.setEditTextChatInReg(this, edt_email);
		setFontsToApp.setButtonChatInReg(this, btnResendCode);

		// Set title and other values as per request
		if (from != null && from.equalsIgnoreCase("verification")) {
			// The back icon is hidden in verification mode, so leaving the screen goes through the
			// device back key and onBackPressed.
			ivBack.setVisibility(View.GONE);
			tvTag.setText(R.string.verificaion_code_msg);
			txtHeader.setText(R.string.verificaion_code_header);
			edt_email.setHint(R.string.verificaion_code_hint);
			btnResendCode.setVisibility(View.VISIBLE);
		} else {
			tvTag.setText(R.string.forget_pass_msg);
			txtHeader.setText(R.string.forgot_pswd_header);
			btnResendCode.setVisibility(View.GONE);
		}
		// Each new instance starts verification mode in the code-entry step, not the resend step.
		blnResendCode = false;

		// Checks connectivity first, then routes by mode and flag: resend and forgot-password need
		// text matching app.emailPattern, while verify needs strUserId and any non-empty text in
		// the same field.
		ivDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.checkInternet(ActForgotPassword.this)) {

					if (from != null && from.equalsIgnoreCase("verification")) {
						if (blnResendCode) {
							// Process resend  Code...!!!
							System.out.println("======Resend Code===");
							String email = edt_email.getText().toString();
							if (email != null && email.length() > 0) {
								if (!email.matches(app.emailPattern)) {
									edt_email.setFocusable(true);
									App.popup.showMessageDialog(ActForgotPassword.this,
											null, "Please enter valid email address.");
								} else {
									asyncResendVerifyCode();
								}
							} else {
								App.popup.showMessageDialog(ActForgotPassword.this,
										null, "Please enter valid email address.");
							}
						} else {
							// Process verification code...!!!
							System.out.println("======Verify Code===");
							if (strUserId != null) {
								if (edt_email.getText().toString() != null
										&& edt_email.getText().toString().length() > 0) {
									asyncVerifyCode();
								} else {
									Toast.makeText(ActForgotPassword.this, "Please enter verification code", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ActForgotPassword.this, "Something went wrong please try again...!", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Process forget password throught email...!!!
						String email = edt_email.getText().toString();
						if (email != null && email.length() > 0) {
							if (!email.matches(app.emailPattern)) {
								edt_email.setFocusable(true);
								App.popup.showMessageDialog(ActForgotPassword.this,
										null, "Please enter valid email address.");
							} else {
								ProcessForgotPassword();
							}
						} else {
							App.popup.showMessageDialog(ActForgotPassword.this,
									null, "Please enter valid email address.");
						}
					}

				} else {
					App.popup.showMessageDialog(ActForgotPassword.this,
							null, getResources().getString(R.string.strNetworkError));
				}
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		// Repeats the done icon's routing, so a change to one handler must be copied to the other;
		// only IME_ACTION_DONE is consumed, and other actions return false so default handling
		// still runs.
		edt_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					System.out.println("===Done event call==");
					if (app.checkInternet(ActForgotPassword.this)) {

						if (from != null && from.equalsIgnoreCase("verification")) {
							if (blnResendCode) {
								// Process resend  Code...!!!
								System.out.println("======Resend Code===");
								String email = edt_email.getText().toString();
								if (email != null && email.length() > 0) {
									if (!email.matches(app.emailPattern)) {
										edt_email.setFocusable(true);
										App.popup.showMessageDialog(ActForgotPassword.this,
												null, "Please enter valid email address.");
									} else {
										asyncResendVerifyCode();
									}
								} else {
									App.popup.showMessageDialog(ActForgotPassword.this,
											null, "Please enter valid email address.");
								}
							} else {
								// Process verification code...!!!
								System.out.println("======Verify Code===");
								if (strUserId != null) {
									if (edt_email.getText().toString() != null
											&& edt_email.getText().toString().length() > 0) {
										asyncVerifyCode();
									} else {
										Toast.makeText(ActForgotPassword.this, "Please enter verification code", Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(ActForgotPassword.this, "Something went wrong please try again...!", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// Process forget password throught email...!!!
							String email = edt_email.getText().toString();
							if (email != null && email.length() > 0) {
								if (!email.matches(app.emailPattern)) {
									edt_email.setFocusable(true);
									App.popup.showMessageDialog(ActForgotPassword.this,
											null, "Please enter valid email address.");
								} else {
									ProcessForgotPassword();
								}
							} else {
								App.popup.showMessageDialog(ActForgotPassword.this,
										null, "Please enter valid email address.");
							}
						}

					} else {
						App.popup.showMessageDialog(ActForgotPassword.this,
								null, getResources().getString(R.string.strNetworkError));
					}
					return true;
				}
				return false;
			}
		});
		
		// Process resend verification code....!!!!
		btnResendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to the resend step; the literal header text set here is what
				// onBackPressed compares against to step back instead of closing.
				btnResendCode.setVisibility(View.GONE);
				tvTag.setText(R.string.reSendVerificaion_code_msg);
				txtHeader.setText("Resend verification code");
				edt_email.setHint("Enter email");
				edt_email.setText("");
				blnResendCode = true;
			}
		});
	}

	/**
	 * Verify verification code...!!!!
	 */
	private void asyncVerifyCode() {
		// Sends strUserId as uid and the field text as vcode. A response whose strStatus or
		// strSucess is "0" and that carries a message counts as failure: the message is shown and
		// all stored preferences are cleared. Any other response, including one with neither field
		// set, counts as success.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_EMAIL_VERIFICATION);
		asyncCall.addParam("uid", strUserId);
		asyncCall.addParam("vcode", edt_email.getText().toString());
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					// A malformed body makes Gson throw, and an empty one yields null so the field
					// reads below throw; either way the catch shows an exception dialog.
					Response mResponse = gson.fromJson(response, Response.class);
					if (mResponse.strStatus != null && mResponse.strStatus.equalsIgnoreCase("0")
							&& mResponse.message != null) {
						App.popup.showMessageDialog(ActForgotPassword.this, null, mResponse.message);
						App.sharePrefrences.clearPrefValues();
					} else if (mResponse.strSucess != null && mResponse.strSucess.equalsIgnoreCase("0")
							&& mResponse.message != null) {
						App.popup.showMessageDialog(ActForgotPassword.this, null, mResponse.message);
						App.sharePrefrences.clearPrefValues();
					} else {
						// Success stores status "1", the user id and isProfileEdit "0" before
						// launching ActEditProfile with from "SignupActivity".
						App.sharePrefrences.setPref("status", "1");
						// Save user id
						System.out.println("=====Save in userid preferense===");
						App.sharePrefrences.setPref("userId", strUserId);
						App.sharePrefrences.setPref("isProfileEdit", "0");
						intent = new Intent(ActForgotPassword.this, ActEditProfile.class);
						intent.putExtra("from", "SignupActivity");
						// CLEAR_TOP together with finish() keeps this screen off the back stack
						// once verification succeeds.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						finish();
					}

				} catch(Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActForgotPassword.this, null, e);
				}
			}
			@Override
			public void onErrorReceived(String error) {
				App.popup.showMessageDialog(ActForgotPassword.this, null, error);
			}
		});
		asyncCall.execute();
	}

	/**
	 * Resend verification code using email....!!!!
	 */
	private void asyncResendVerifyCode() {
		// Sends the email, plus uid only when one was passed in. On failure the screen stays in
		// the resend step with the flag true; on success it returns to the code-entry step with an
		// empty field.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", app.METHOD_EMAIL_RESEND_VERIFICATION);
		if (strUserId != null && strUserId.length() > 0) {
			asyncCall.addParam("uid", strUserId);
		}
		asyncCall.addParam("email", edt_email.getText().toString());
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					Response mResponse = gson.fromJson(response, Response.class);
					if (mResponse.strStatus != null && mResponse.strStatus.equalsIgnoreCase("0")
							&& mResponse.message != null) {
						App.popup.showMessageDialog(ActForgotPassword.this, "Invalid Email", mResponse.message);
						btnResendCode.setVisibility(View.VISIBLE);
						tvTag.setText(R.string.reSendVerificaion_code_msg);
						// onBackPressed detects the resend step only by the header equalling
						// "Resend verification code", so after this branch the back key's effect
						// depends on this string resource's text.
						txtHeader.setText(R.string.reSendVerificaion_code_header);
						edt_email.setHint(R.string.reSendVerificaion_code_hint);
						blnResendCode = true;
					} else if (mResponse.strSucess != null && mResponse.strSucess.equalsIgnoreCase("0")
							&& mResponse.message != null) {
						App.popup.showMessageDialog(ActForgotPassword.this, "Invalid Email", mResponse.message);
						btnResendCode.setVisibility(View.VISIBLE);
						tvTag.setText(R.string.reSendVerificaion_code_msg);
						txtHeader.setText(R.string.reSendVerificaion_code_header);
						edt_email.setHint(R.string.reSendVerificaion_code_hint);
						blnResendCode = true;
					} else {
						// Success text comes from mResponse.message, which this branch does not
						// check for null.
						App.popup.showMessageDialog(ActForgotPassword.this, "Email send", mResponse.message);
						txtHeader.setText(R.string.verificaion_code_header);
						tvTag.setText(R.string.verificaion_code_msg);
						edt_email.setHint(R.string.verificaion_code_hint);
						edt_email.setText("");
						btnResendCode.setVisibility(View.VISIBLE);
						blnResendCode = false;
					}

				} catch(Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActForgotPassword.this, null, e);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				App.popup.showMessageDialog(ActForgotPassword.this, null, error);
			}
		});
		asyncCall.execute();
	}

	/**
	 * Process to forget password...!
	 */
	private void ProcessForgotPassword() {
		// Only strStatus is checked here, not strSucess; both outcomes just show a dialog and the
		// screen stays open for another try.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		// Reads the op constant statically from App, while the verification calls read theirs
		// through the app instance.
		asyncCall.addParam("op", App.METHOD_FORGET_PASSWORD);
		asyncCall.addParam("email", edt_email.getText().toString());
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					Response mResponse = gson.fromJson(response, Response.class);
					if (mResponse.strStatus != null && mResponse.strStatus.equalsIgnoreCase("0")
							&& mResponse.message != null) {
						App.popup.showMessageDialog(ActForgotPassword.this, "Invalid Email", mResponse.message);
					} else {
						App.popup.showMessageDialog(ActForgotPassword.this, "Success", mResponse.message);
					}

				} catch(Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActForgotPassword.this, null, e);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				App.popup.showMessageDialog(ActForgotPassword.this, null, error);
			}
		});
		asyncCall.execute();
	}
	
	@Override
	public void onBackPressed() {
		System.out.println("==txtHeader.getText().toString()==" + txtHeader.getText().toString());
		if (from != null && from.equalsIgnoreCase("verification")) {
				System.out.println("=====1====");
			if (txtHeader.getText().toString() != null && txtHeader.getText().toString().equalsIgnoreCase("Resend verification code")) {
				System.out.println("=====2====");
				tvTag.setText(R.string.verificaion_code_msg);
				txtHeader.setText(R.string.verificaion_code_header);
				edt_email.setHint(R.string.verificaion_code_hint);
				edt_email.setText("");
				btnResendCode.setVisibility(View.VISIBLE);
				blnResendCode = false;
			} else {
				System.out.println("=====3====");
				overridePendingTransition(R.anim.slide_in_left,	R.anim.slide_out_right);
				finish();
			}
		} else {
			System.out.println("=====4====");
			overridePendingTransition(R.anim.slide_in_left,	R.anim.slide_out_right);
			finish();
		}
	}
}
