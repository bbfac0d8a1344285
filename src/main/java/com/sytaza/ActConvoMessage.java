/*
 * Shows one chat conversation with the user in tuid, polls the server every 5 seconds for its
 * messages, and sends new ones. onCreate reads the intent extras, and initControllers binds the
 * views and starts the first fetch. A Timer then posts polls to the UI thread, and each poll
 * rebuilds the list only when the server's message total changes. A send either goes out at once,
 * through sendMessage, addNewMessage and ProcessSend, or is deferred with isMessagePending while a
 * timer poll is in flight. The poll's handler then flushes the deferred send. The shared
 * preference "isChat" holds tuid while the screen is in front and is cleared on pause, back,
 * destroy and when the profile is opened.
 */
package com.sytaza;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.MessageDetailModel;
import com.sytaza.parser.MessageDetailParser;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ActConvoMessage extends BaseActivity implements OnClickListener {

	/**
	 * Filled from the launching intent's extras. user_age_gender is instead assembled in
	 * initControllers from gender and age.
	 */
	String user_img, user_name, user_age, user_gender, user_age_gender, tuid,
			user_notificationId;

	EditText etMsg;
	ListView listMessages;

	ImageView btnSend, imgMsgUser;

	AsyncCall asyncCall;
	ConvoMessageAdapter adapter;
	ArrayList<MessageDetailModel> arrayMsgDetail;
	TextView txtDetails;
	App app;
	RelativeLayout rlConvoMain;
	TextView txtFrndName, tvBgTitle;
	/**
	 * Set true by each timer poll and cleared when that poll's response or error arrives. onClick
	 * defers a send while it is true.
	 */
	boolean isTimer = false;
	/**
	 * Set by onClick when Send is pressed during a timer poll. The poll's handler clears it and
	 * sends the text still in etMsg, and while it is true the timer starts no new poll.
	 */
	boolean isMessagePending = false;
	/**
	 * Cancelled and set to null in onDestroy and when the profile header is tapped. onResume only
	 * reschedules when it is null, so returning from the profile restarts polling.
	 */
	Timer timer = new Timer();
	String mFrom;
	/**
	 * The Message rows the adapter shows. Each rebuild from the server replaces it, and
	 * addNewMessage appends the local echo of a sent message.
	 */
	ArrayList<Message> customList;
	String selUserId = "";
	static String sender;
	int intTimerPoll = 0;
	/**
	 * The last non-null total the server reported. Each response's strTotal is compared with it to
	 * decide whether to rebuild the list.
	 */
	String strTotlaMsg = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup.inflate(this, R.layout.act_convo_message,
				linearContentLayout);

		txtHeader.setText("Convo");
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.GONE);
		btnMenu.setVisibility(View.GONE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Without extras, tuid and the user fields stay null, and the header views keep their
		// layout text.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			tuid = b.getString("tuid");
			user_img = b.getString("user_img");
			user_name = b.getString("user_name");
			user_age = b.getString("user_age");
			user_gender = b.getString("user_gender");
			user_notificationId = b.getString("notificationId");
			mFrom = b.getString("from");

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			float scaleFactor = metrics.density;
			float widthDp = widthPixels / scaleFactor;
			float heightDp = heightPixels / scaleFactor;

		}

		// Must run after the extras are read, because it uses tuid and the user fields and starts
		// the first fetch for tuid.
		initControllers();

		setTitle(sender);

		// Marks the notification that opened this screen as read, only when a notification id was
		// passed.
		if (user_notificationId != null && user_notificationId.length() > 0) {
			System.out
					.println("===read -- user_notificationId==="
							+ user_notificationId);
			try {
				asynReadSingleNotification();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// TimerTask runs on the timer's own thread, so the request is posted to the UI thread.
		// intTimerPoll = 1 makes every poll after the first run without a progress bar.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// While a deferred send waits, no new poll is started. The poll already in
						// flight clears the flag and sends.
						if (!isMessagePending) {
							isTimer = true;
							intTimerPoll = 1;
							asynMessageDetailParser();
						}
					}
				});
			}
		}, 0, 5000);

		// strPrevUserId is reset to "0000" here and again in onDestroy.
		App.sharePrefrences.setPref("strPrevUserId", "0000");

		// The analytics screen view is best effort, and a failure is only printed.
		try {
			easyTracker = EasyTracker.getInstance(this);
			easyTracker.send(MapBuilder.createAppView()
					.set("&cd", "Convo Messages Android").build());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		System.out.println("====onPause==");
		// onPause does not cancel the timer, so polling continues while the screen is in the
		// background.
		App.sharePrefrences.setPref("isChat", "000");
		String str1 = App.sharePrefrences.getStringPref("isChat");
		EasyTracker.getInstance(this).activityStop(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		System.out.println("====onResume==");
		// Restores the current chat id that onPause cleared, or "000" when no tuid was passed.
		if (tuid != null)
			App.sharePrefrences.setPref("isChat", tuid);
		else
			App.sharePrefrences.setPref("isChat", "000");

		String str1 = App.sharePrefrences.getStringPref("isChat");
		Log.i("====onResume===Getting Current Chat user iD is ", "   " + str1);
		// The timer is null only after onDestroy or the profile tap cancelled it. Recreating it
		// gives an immediate poll, then one every 5 seconds.
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (!isMessagePending) {
								isTimer = true;
								intTimerPoll = 1;
								asynMessageDetailParser();
							}
						}
					});
				}
			}, 0, 5000);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		System.out.println("====destroyee_convo==");
		App.sharePrefrences.setPref("isChat", "0000");
		String str1 = App.sharePrefrences.getStringPref("isChat");
		// Cancelling stops further polls once the activity is gone. The timer is already null if
		// the profile screen cancelled it.
		if (timer != null) {
			timer.cancel();
			timer = null;
			App.sharePrefrences.setPref("strPrevUserId", "0000");
		}
		super.onDestroy();
	}

	private void asynMessageDetailParser() {

		// The new call replaces the reference in the asyncCall field. The GET carries op, the
		// signed-in user as fuid and the chat partner as tuid.
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MSG_DETAIL);
		asyncCall.addParam("fuid",
				App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", tuid);

		// intTimerPoll is 0 only for the first request from initControllers.
		if (intTimerPoll == 0)
			asyncCall.showProgressBar(true);
		else
			asyncCall.showProgressBar(false);

		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActConvoMessage.this) {
			@Override
			public void onResponseReceived(String response1) {
				try {
					Gson gson = new Gson();
					MessageDetailParser response = gson.fromJson(response1,
							MessageDetailParser.class);
					// Example: strTotlaMsg is "" and the server says "5", so the list is rebuilt.
					// The next "5" takes the equal branch, and "6" rebuilds the whole list from
					// the response. A null total becomes the text "null" and never matches a
					// stored total.
					if (response.strStatus.equalsIgnoreCase("1")) {
						// strTotlaMsg starts empty, so the first response with a total always
						// rebuilds the list. After that, the list is only rebuilt when the
						// server's total differs from the last one seen.
						// An unchanged total still ends the poll and flushes a pending send, also
						// while no message is shown yet.
						if (strTotlaMsg
								.equalsIgnoreCase(response.strTotal + "")) {
							if (customList != null && customList.size() > 0) {
								Log.i("SytaZa", "Gettting message List");
							}
							if (isTimer) {
								isTimer = false;

							}
							// Flushes a deferred send: it toggles the keyboard and sends the text
							// still in etMsg. Only then is the input cleared, because sendMessage
							// and ProcessSend read etMsg.
							if (isMessagePending) {
								isMessagePending = false;
								InputMethodManager imm = (InputMethodManager) getSystemService(ActConvoMessage.this.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(
										InputMethodManager.SHOW_FORCED,
										0);
								sendMessage();
								etMsg.setText("");
								listMessages.setSelection(customList.size());
							}
						} else {
							try {
								if (response.arrayMessageDetail != null
										&& response.arrayMessageDetail.size() > 0) {
									// If the response has no messages, or none with text, the
									// runnable below changes nothing. strTotlaMsg is still stored,
									// so the next poll with the same total clears the flags in the
									// equal branch.
									arrayMsgDetail = new ArrayList<MessageDetailModel>(
											response.arrayMessageDetail);
									customList = new ArrayList<Message>();

									for (int i = 0; i < arrayMsgDetail.size(); i++) {
										MessageDetailModel obj = arrayMsgDetail
												.get(i);
										if (obj.message != null
												&& obj.message.length() > 0) {

											Message cust_obj;

											// A row counts as the user's own (true) when msgFrom
											// equals the stored userId, ignoring case. Otherwise
											// it counts as the partner's. Rows with null or empty
											// text were skipped above.
											if (obj.msgFrom != null
													&& obj.msgFrom
															.equalsIgnoreCase(App.sharePrefrences
																	.getStringPref("userId")))
												cust_obj = new Message(
														obj.message, true,
														obj.msgTime);
											else
												cust_obj = new Message(
														obj.message, false,
														obj.msgTime);

											customList.add(cust_obj);
										}
									}

									// Swaps the list on the UI thread. If the callback already
									// runs there, runOnUiThread runs the Runnable at once.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (customList != null
													&& customList.size() > 0) {
												Log.i("SytaZa",
														"Gettting message List");

												if (isTimer) {
													isTimer = false;
												}

												// With a send pending, no adapter is set here.
												// sendMessage's addNewMessage appends to the freshly
												// built customList and installs a new adapter over
												// it.
												if (isMessagePending) {
													isMessagePending = false;
													InputMethodManager imm = (InputMethodManager) getSystemService(ActConvoMessage.this.INPUT_METHOD_SERVICE);
													imm.toggleSoftInput(
															InputMethodManager.SHOW_FORCED,
															0);
													sendMessage();
													etMsg.setText("");
													listMessages
															.setSelection(customList
																	.size());
												} else {

													// A new adapter replaces the old one on every
													// rebuild, and the list jumps to its last row.
													adapter = new ConvoMessageAdapter(
															ActConvoMessage.this,
															customList);
													listMessages
															.setAdapter(adapter);
													listMessages
															.setSelection(customList
																	.size());

												}
											}

										}
									});

								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A null total leaves the stored one in place, so the next comparison
						// still uses the last known count.
						if (response.strTotal != null) {
							strTotlaMsg = response.strTotal;
						}
					} else {
						// A status other than "1" ends the poll and flushes a pending send the
						// same way as an unchanged total, without touching the list.
						Log.e("SytaZa", response.message);

						if (isTimer) {
							isTimer = false;
						}

						if (isMessagePending) {
							isMessagePending = false;
							InputMethodManager imm = (InputMethodManager) getSystemService(ActConvoMessage.this.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(
									InputMethodManager.SHOW_FORCED, 0);
							sendMessage();
							etMsg.setText("");
							listMessages.setSelection(customList.size());
						}
					}
				} catch (Exception ex) {
					Log.e("SytaZa", ex.toString());
					ex.printStackTrace();
				}
			}

			@Override
			public void onErrorReceived(String errorMessage) {
				System.out.println("=====onErrorReceived-1=========="
						+ errorMessage);

				// A failed request ends the poll too and flushes a pending send.
				isTimer = false;
				if (isMessagePending) {
					isMessagePending = false;
					sendMessage();
					etMsg.setText("");
				}
			}
		});
		asyncCall.execute();
	}

	private void asynReadSingleNotification() {
		// Uses a local AsyncCall, so the field used by the message polls is untouched. The reply
		// is only printed, and errors are ignored.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_RED_NOTI_SINGLE);
		asyncCall.addParam("nid", user_notificationId);
		asyncCall.addParam("uid",
				App.sharePrefrences.getStringPref("userId"));

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActConvoMessage.this) {
			@Override
			public void onResponseReceived(String response) {

				try {
					System.out
							.println("==response for read single notification==="
									+ response);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onErrorReceived(String errorCode) {
			}
		});
		asyncCall.execute();
	}

	/**
	 * Method is used for initializing controller
	 */
	private void initControllers() {
		selUserId = getIntent().getStringExtra("selUserId");
		rlConvoMain = (RelativeLayout) findViewById(R.id.rlConvoMain);

		etMsg = (EditText) findViewById(R.id.etMsg);
		imgMsgUser = (ImageView) findViewById(R.id.ivUserimage);
		listMessages = (ListView) findViewById(R.id.listMessages);
		btnSend = (ImageView) findViewById(R.id.btnSend);
		txtFrndName = (TextView) findViewById(R.id.tvName);
		tvBgTitle = (TextView) findViewById(R.id.tvBgTitle);
		txtDetails = (TextView) findViewById(R.id.tvDetails);
		app = (App) getApplication();

		/*
		 * calling to set Current Chat activity
		 */
		App.sharePrefrences.setPref("isChat", tuid);

		// The placeholder shows both while the image loads and when loading fails.
		if (user_img != null) {
			Picasso.with(ActConvoMessage.this)
					.load(user_img.toString())
					.placeholder(R.drawable.user_placeholder)
					.error(R.drawable.user_placeholder).into(imgMsgUser);
		}

		if (user_name != null) {
			txtFrndName.setText(user_name);
			tvBgTitle.setText(user_name);
		}
		// Example: gender "Female" and age "24" give "Female , 24 years". Age alone gives "24
		// years" and gender alone gives "Female". With neither, txtDetails keeps its layout text.
		if (user_gender != null && user_gender.length() > 0) {
			user_age_gender = user_gender;
		}
		if (user_age != null && user_age.length() > 0) {
			if (user_age_gender != null && user_age_gender.length() > 0) {
				user_age_gender = user_age_gender + " , " + user_age + " years";
			} else {
				user_age_gender = user_age + " years";
			}
		}
		if (user_age_gender != null && user_age_gender.length() > 0)
			txtDetails.setText(user_age_gender);

		// A font that fails to apply is only printed, and the screen continues with default fonts.
		try {
			SetFontsToApp setFontsToApp = new SetFontsToApp();
			setFontsToApp.setTextViewChatInBold(this, txtFrndName);
			setFontsToApp.setTextViewChatInBold(this, tvBgTitle);
			setFontsToApp.setTextViewChatInLight(this, txtDetails);
			setFontsToApp.setEditTextChatInReg(this, etMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		intTimerPoll = 0;
		btnSend.setOnClickListener(this);

		// With intTimerPoll = 0, this first request shows a progress bar. The timer scheduled in onCreate
		// also fires at once, so two requests start together.
		asynMessageDetailParser();

		etMsg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// When more than one message is shown, every edit scrolls the list to its last row
				// 200 ms later. The Runnable is posted through etMsg, so it runs on the UI thread.
				if (adapter != null && adapter.getCount() > 1
						&& customList != null && customList.size() > 1) {
					etMsg.postDelayed(new Runnable() {
						@Override
						public void run() {
							System.out.println("=last pos=");
							listMessages.setSelection(customList.size());
						}
					}, 200);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		LinearLayout llAdapterUser = (LinearLayout) findViewById(R.id.llAdapterUser);
		// Only acts when tuid is set. It clears the current chat id and stops polling before
		// opening the partner's profile, and onResume restarts polling on return.
		llAdapterUser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tuid != null && tuid.length() > 0) {
					App.sharePrefrences.setPref("isChat", "000");
					String str1 = App.sharePrefrences.getStringPref("isChat");
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					Intent i = new Intent(ActConvoMessage.this,
							MyProfileActivity.class);
					i.putExtra("user_id", tuid);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		});

		// The listener sits on the RelativeLayout, which is not an EditText, so every touch on it
		// hides the keyboard. Returning true consumes the touch.
		rlConvoMain.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("===on touch==");
				if (!(v instanceof EditText)) {
					App.hideSoftKeyboard(ActConvoMessage.this);
				}
				return true;
			}
		});
	}

	public void sendMessage() {
		// Sets the current chat id again, because a deferred send can run after isChat was
		// changed.
		if (tuid != null)
			App.sharePrefrences.setPref("isChat", tuid);

		// Blank or whitespace-only text sends nothing. The echo's time is Date.toString() text,
		// not the server's msgTime format.
		String msg = etMsg.getText().toString().trim();
		if (msg != null && msg.length() > 0) {
			Date d = Calendar.getInstance().getTime();
			Log.i("SytaZa ", "CHECK THIS CURRENT DATE :" + d.toString());
			addNewMessage(new Message(msg, true, d.toString()));
			// ProcessSend reads etMsg again, so callers clear the input only after sendMessage
			// returns.
			ProcessSend();
		}

	}

	/**
	 * Creates the list when nothing has been fetched yet. It then rebuilds the adapter over the
	 * same list and scrolls to the end.
	 */
	void addNewMessage(Message m) {
		if (customList != null)
			customList.add(m);
		else {
			customList = new ArrayList<Message>();
			customList.add(m);
		}
		adapter = new ConvoMessageAdapter(ActConvoMessage.this, customList);
		listMessages.setAdapter(adapter);
		listMessages.setSelection(customList.size());
	}

	private void ProcessSend() {
		// A local call with no progress bar. It sends op, fuid, tuid, the trimmed text and, when
		// formatting succeeds, msg_time.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MSG_SEND);
		asyncCall.addParam("fuid",
				App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", tuid);
		String msg = etMsg.getText().toString().trim();
		asyncCall.addParam("msg", msg);

		String timeMessage = null;
		try {
			// Example: 5 March at 14:07 gives "05/03_02:07 pm". hh is 12-hour, and am/pm are
			// forced to lowercase, while other symbols follow the default locale.
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM_hh:mm a");
			DateFormatSymbols symbols = new DateFormatSymbols(
					Locale.getDefault());
			symbols.setAmPmStrings(new String[] { "am", "pm" });

			sdf2.setDateFormatSymbols(symbols);
			timeMessage = sdf2.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// msg_time is left out when formatting threw or produced nothing.
		if (timeMessage != null && timeMessage.length() > 0)
			asyncCall.addParam("msg_time", timeMessage);

		asyncCall.showProgressBar(false);
		// Any parsed reply or error clears the input, and the reply's content is not otherwise
		// used. A parse failure shows an error dialog.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActConvoMessage.this) {
			@Override
			public void onResponseReceived(String response) {

				try {
					Gson gson = new Gson();
					Response responseObj = gson.fromJson(
							response, Response.class);
					if (responseObj != null) {
						etMsg.setText("");
						if (responseObj.message != null
								&& responseObj.message.length() > 0) {
							if (responseObj.strStatus != null
									&& responseObj.strStatus
											.equalsIgnoreCase("1")) {
							}

						}
					}
					etMsg.setText("");
				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActConvoMessage.this,
							"Error", ex);
				}
			}

			@Override
			public void onErrorReceived(String errorCode) {
				System.out.println("=====onErrorReceived-2=========="
						+ errorCode);
				etMsg.setText("");
			}
		});
		asyncCall.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			Log.i("SytaZa", "SEND BUTTON CLICK");
			String msg = etMsg.getText().toString().trim();

			// Sends only non-blank text when a connection is available. Otherwise a network-error
			// toast is shown, or nothing happens for blank text.
			if (msg != null && msg.length() > 0) {
				Log.i("SytaZa", "Message is not Null");
				if (app.checkInternet(this)) {
					Log.i("SytaZa", "Inteternet is Connected");
					// While a timer poll is in flight the text stays in etMsg, and that poll's
					// completion sends it.
					if (!isTimer) {
						Log.i("SytaZa", "Time Flag is False Sending Message");
						InputMethodManager imm = (InputMethodManager) getSystemService(ActConvoMessage.this.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(
								InputMethodManager.SHOW_FORCED, 0);
						sendMessage();
					} else {
						Log.i("SytaZa",
								"Time Flag is True Created pending Intent");
						isMessagePending = true;
					}
				} else {
					app.showToast(this,
							getResources().getString(R.string.strNetworkError));
				}
			} else {
				Log.i("SytaZa", "Please Enter Message");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		try {
			System.out.println("==back press isChat set 0000");
			// Clears the current chat id first. When the screen was opened with from "GoHome", it
			// also starts HomeActivity.
			App.sharePrefrences.setPref("isChat", "0000");
			if (mFrom != null && mFrom.equalsIgnoreCase("GoHome")) {
				Intent intHome = new Intent(ActConvoMessage.this,
						HomeActivity.class);
				intHome.putExtra("from", "GoHome");
				startActivity(intHome);
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(ActConvoMessage.this.INPUT_METHOD_SERVICE);
			// With nothing focused, a new View stands in. Its token is not attached to a window.
			if (imm.isAcceptingText()) {
				System.out.println("=key board is open now closing==");
				View view = this.getCurrentFocus();
				if (view == null) {
					view = new View(this);
				}
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			} else {
				System.out.println("=not open keyboard=" + "Software Keyboard was not shown");
			}
			// Back is followed by a slide animation and finish(), and any exception on this path
			// is only printed.
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned in onCreate when the screen view is sent.
	 */
	private EasyTracker easyTracker = null;

	@Override
	public void onStart() {
		super.onStart();

		// Paired with activityStop, which is called in onPause, not in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}
}
