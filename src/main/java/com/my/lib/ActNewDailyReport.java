/*
 * Shows the daily report screen: a list of users fetched from the server, either sorted by user
 * name or grouped by place. Each user row has a button that steps through a nudge exchange: send a
 * nudge, accept a received nudge, then open a message thread. onCreate sets up the header, wires
 * the controls through initControllers and loads the name-sorted list at once. The header icon
 * toggles a slide-down filter panel whose radio buttons set blnName, and closing the panel with
 * the accept icon refetches by name or by place. asyncSortByName fills NudgedReceiveNewAdapter and
 * ProcessDailyReport fills DailyReportNewAdapter; their buttons call asyncSentNudge and
 * asyncAccpetNudge, which change the tapped button's text and tag on success, and that tag string
 * ("0" to "3") decides what the next tap does.
 */
package com.my.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.sytaza.ActConvoMessage;
import com.sytaza.App;
import com.sytaza.BaseActivity;
import com.sytaza.MyProfileActivity;
import com.sytaza.R;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.DailyReportCombineModel;
import com.sytaza.model.DailyReportModel;
import com.sytaza.model.NudgeModel;
import com.sytaza.parser.DailyReportParser;
import com.sytaza.parser.NudgeParser;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * Fills the content area that BaseActivity supplies (linearContentLayout) and reuses the inherited
 * header views txtHeader, btnMenu, ivDone and ivBack, with ivDone acting as the filter toggle.
 */
public class ActNewDailyReport extends BaseActivity {

	/**
	 * llFilterMain is the whole filter panel that the header icon shows and hides. llFilterBottom
	 * closes the panel without refetching, and llFilterData only logs taps.
	 */
	LinearLayout llFilterMain, llFilterBottom, llFilterData;
	/**
	 * tvNodataFound shows the server's message when a fetch returns status "0" and is hidden again
	 * after a successful fetch that has rows.
	 */
	TextView tvNodataFound, tvSortTag;
	
	/**
	 * Both are looked up and hidden in initControllers; results appear in the two slide-expandable
	 * lists instead.
	 */
	ExpandableListView expandableListView, listDailyReports;

	/**
	 * Sort choice, read only when the panel is closed with the accept icon. true fetches users by
	 * name into aslListExpandNew; false fetches them grouped by place into aslListExpandNewPlace.
	 * The radio taps change it without fetching.
	 */
	boolean blnName = true;
	RadioButton rBtnName, rBtnPlace;
	/**
	 * When this box is checked, both fetch methods add an "int" parameter derived from the stored
	 * "interest" preference.
	 */
	CheckBox chk;

	// user place listing new methods
	ActionSlideExpandableListView aslListExpandNew, aslListExpandNewPlace;
	/**
	 * Latest name-sorted result; the adapter built from it reads this same list reference.
	 */
	ArrayList<NudgeModel> arrayUser; 
	

	/**
	 * Assigned in onCreate; onStart and onPause fetch the tracker again through
	 * EasyTracker.getInstance instead of using this field.
	 */
	private EasyTracker easyTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates the screen layout into the inherited content area. Every findViewById below
		// depends on this having run first.
		LinearLayout.inflate(this, R.layout.act_daily_report, linearContentLayout);		
		txtHeader.setText("Daily Reports");
		// The menu button is hidden because this screen uses ivDone as the filter toggle and
		// ivBack for back navigation.
		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setImageResource(R.drawable.filter); // Set first icon
		// The click listener tests this tag, not the icon: "filter" means the panel is closed and
		// "accept" means it is open.
		ivDone.setTag("filter"); // set tag == "filter"
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes through the overridden onBackPressed, so the slide-out transition and
				// finish apply to the back arrow as well.
				onBackPressed();
			}
		});	
		
		// Both lists must be assigned before asyncSortByName's callback sets an adapter on
		// aslListExpandNew.
		aslListExpandNew = (ActionSlideExpandableListView) findViewById(R.id.aslListExpandNew);
		aslListExpandNewPlace = (ActionSlideExpandableListView) findViewById(R.id.aslListExpandNewPlace);

		// Must run before asyncSortByName, because the fetch reads chk.isChecked() and its
		// callback writes to tvNodataFound; both are assigned in initControllers.
		initControllers();
		// The first load always uses name sort, which matches blnName being reset to true in
		// initControllers.
		asyncSortByName();
		ivDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ivDone.getTag().toString() != null) {

					// check icon tag
					System.out.println("====ivDone.getTag().toString()===="
							+ ivDone.getTag().toString());

					// Panel closed: switch to the accept icon and slide the panel in. The tag
					// changes at once, so a second tap takes the close branch even while the
					// animation is still running.
					if (ivDone.getTag().toString().equalsIgnoreCase("filter")) {
						System.out.println("==if===filter=====");

						// done=== set tag -- accept
						ivDone.setTag("accept");
						ivDone.setImageResource(R.drawable.accept); // show icon
																	// --
																	// accept
						llFilterMain.setVisibility(View.VISIBLE);
						// The panel is made VISIBLE before the animation starts, so the slide is
						// drawn from its first frame.
						Animation slideUp = AnimationUtils.loadAnimation(
								ActNewDailyReport.this, R.anim.slide_down);
						llFilterMain.startAnimation(slideUp);

					}

					else if (ivDone.getTag().toString()
							.equalsIgnoreCase("accept")) {
						// Panel open: restore the filter icon, slide the panel away, then refetch
						// with the sort the user picked in the panel.
						System.out.println("==else if===accept=====");

						// done=== accept to filper icon
						ivDone.setTag("filter"); // set tag -- filter
						ivDone.setImageResource(R.drawable.filter); // show filter
																	// icon
						Animation slideUp = AnimationUtils.loadAnimation(
								ActNewDailyReport.this, R.anim.slide_up);
						// The panel becomes GONE only when the slide ends; hiding it before then
						// would cut the animation short.
						slideUp.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								llFilterMain.setVisibility(View.GONE);
							}
						});
						llFilterMain.startAnimation(slideUp);

						// Asysn call on filper
						if (blnName) {
							// Name sort: show the user list and hide the place list before
							// fetching, so only the list that will receive the new adapter is
							// visible.
							aslListExpandNew.setVisibility(View.VISIBLE);
							aslListExpandNewPlace.setVisibility(View.GONE);
							asyncSortByName();
						} else {
							// Place sort: ProcessDailyReport sends sortby=places for any non-empty
							// argument, so the word passed here matters only in that it is not
							// empty.
							aslListExpandNewPlace.setVisibility(View.VISIBLE);
							aslListExpandNew.setVisibility(View.GONE);
							ProcessDailyReport("places");
						}

					} else {
						// Any other tag only logs and leaves the panel and the lists as they are.
						System.out.println("==else===filter=====");
					}
				}
			}
		});
		/**
		 * Google Analytics - Daily reports
		 * */
		try {
			// Exceptions while getting the tracker or sending the screen view are caught and
			// printed, so they do not stop onCreate.
			easyTracker = EasyTracker.getInstance(this);
			// Sends one screen view, with the screen name given in the "&cd" field.
			easyTracker.send(MapBuilder.createAppView().set("&cd",
					"Daily Reports Android").build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the controls inside the inflated layout, sets their starting state and registers
	 * the panel listeners. It only wires the UI and starts no network call.
	 */
	private void initControllers() {
		chk = (CheckBox) findViewById(R.id.daily_check);
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		listDailyReports = (ExpandableListView) findViewById(R.id.listDailyReports);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setVisibility(View.GONE);
		listDailyReports.setVisibility(View.GONE);
		// Stays hidden until a fetch reports status "0" or an empty place result. The default text
		// set here shows unless a status-"0" response has replaced it.
		tvNodataFound.setVisibility(View.GONE);
		tvNodataFound
				.setText(getResources().getString(R.string.strNoRecordFound));

		llFilterMain = (LinearLayout) findViewById(R.id.llFilterMain);
		llFilterBottom = (LinearLayout) findViewById(R.id.llFilterBottom);
		llFilterData = (LinearLayout) findViewById(R.id.llFilterData);
		tvSortTag = (TextView) findViewById(R.id.tvSortTag);

		rBtnName = (RadioButton) findViewById(R.id.rBtnName);
		rBtnPlace = (RadioButton) findViewById(R.id.rBtnPlace);

		// Check flag
		blnName = true;

		// With blnName set to true just above, only the first branch runs here.
		if (blnName) {
			rBtnName.setChecked(true);
			rBtnPlace.setChecked(false);
		} else {
			rBtnName.setChecked(false);
			rBtnPlace.setChecked(true);
		}

		// The radio taps record the choice and keep the two buttons exclusive by hand. The fetch
		// happens only when the panel is closed with the accept icon.
		rBtnName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blnName = true;
				rBtnName.setChecked(true);
				rBtnPlace.setChecked(false);

			}
		});

		rBtnPlace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				blnName = false;
				rBtnName.setChecked(false);
				rBtnPlace.setChecked(true);
			}
		});

		// Closing the panel from its bottom strip hides it and resets the header icon. Unlike the
		// accept icon it does not refetch, so the list keeps its previous sort even if a radio
		// button was changed.
		llFilterBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation slideUp = AnimationUtils.loadAnimation(
						ActNewDailyReport.this, R.anim.slide_up);
				slideUp.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						llFilterMain.setVisibility(View.GONE);
					}
				});
				llFilterMain.startAnimation(slideUp);
				// Resetting the tag keeps the header toggle in step with the panel; otherwise the
				// next ivDone tap would take the close branch with the panel already gone.
				ivDone.setTag("filter"); // set filter tag
				ivDone.setImageResource(R.drawable.filter); // done--- set icon
			}
		});
		llFilterData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only logs the tap.
				System.out.println("=click -- llFilterData=");
			}
		});
		// Set Fonts
		Typeface tf_ishot_regular = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoRegular.ttf");
		// The regular weight goes to the sort label and the checkbox, and the light weight goes to
		// the two radio buttons.
		Typeface tf_ishot_light = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoLight.ttf");

		tvSortTag.setTypeface(tf_ishot_regular);
		rBtnName.setTypeface(tf_ishot_light);
		rBtnPlace.setTypeface(tf_ishot_light);
		chk.setTypeface(tf_ishot_regular);

	}

	/**
	 * Async task calling for daily reports
	 * */
	private void ProcessDailyReport(String flagSort) {

		// Builds a GET to App.URL_BASE with op, uid and optional sortby and int parameters, and
		// shows a progress bar. On success it flattens the place-grouped result into one row per
		// user for DailyReportNewAdapter.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_DAILY_REPORT);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));

		// Only whether flagSort has content matters: any non-empty value sends sortby=places, and
		// null or "" sends no sortby at all.
		if (flagSort != null && flagSort.length() > 0) {
			asyncCall.addParam("sortby", "places");
		}

		// The interest parameter is added only while the checkbox is ticked.
		if (chk.isChecked()) {

			if (App.sharePrefrences.getStringPref("interest") != null
					&& App.sharePrefrences.getStringPref("interest").length() > 0) {
				// The stored interest is parsed as an integer. A non-numeric value throws
				// NumberFormatException, which is not caught in this method.
				int intIntrest = Integer.parseInt(App.sharePrefrences
						.getStringPref("interest"));
				// Values up to 3 are sent one higher and larger values are sent as 4: stored "2"
				// sends int=3, "3" sends int=4 and "7" sends int=4. Setting intIntrest to 3 in the
				// else branch only changes the log line.
				if (intIntrest <= 3) {
					asyncCall.addParam("int", "" + (intIntrest + 1));
				} else {
					intIntrest = 3;
					asyncCall.addParam("int", "" + 4);
				}

				System.out.println("=asy calls=if part >> int===" + intIntrest
						+ "==");

			} else {
				System.out.println("==else part >> int===3==");
				// With no stored interest, or an empty one, int=3 is sent.
				asyncCall.addParam("int", 3 + "");
			}
		}
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActNewDailyReport.this) {

			@Override
			public void onResponseReceived(String responseText) {

				try {
					Gson gson = new Gson();
					// Gson maps the response body onto DailyReportParser. A malformed body throws
					// inside the try and is only printed, so the list keeps its previous adapter.
					DailyReportParser response = gson.fromJson(responseText,
							DailyReportParser.class);
					if (response != null) {

						// Status "0": the server's message replaces the empty-state text and the
						// previous adapter stays on the list.
						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {

							tvNodataFound.setVisibility(View.VISIBLE);
							tvNodataFound.setText(response.message);

						} else {

							if (response.result != null
									&& response.result.size() > 0) {

								ArrayList<DailyReportModel> report_list = new ArrayList<DailyReportModel>(response.result);
								ArrayList<DailyReportCombineModel> final_list = new ArrayList<DailyReportCombineModel>();

								// Flattens places into one row per user. For place A with users u1
								// and u2, and place B with u3, the rows are [u1 with header A, u2,
								// u3 with header B]. A place with no users adds no row, so its
								// name is not shown anywhere.
								for (int i = 0; i < report_list.size(); i++) {
									DailyReportCombineModel objCombined = new DailyReportCombineModel();
									DailyReportModel secObj = new DailyReportModel();
									secObj = report_list.get(i);

									// Place fields are set only on the object that becomes the
									// first user's row; later users of the same place get rows
									// with no place id or name.
									objCombined.place_id = secObj.PlaceId;
									objCombined.place_name = secObj.PlaceName;

									// first user of a place carries the place header
									if (secObj.users != null
											&& secObj.users.size() > 0) {
										for (int j = 0; j < secObj.users.size(); j++) {
											// The first user reuses objCombined, so the place
											// header and that user share one row.
											if (j == 0) {
												objCombined.user = secObj.users.get(j);
												objCombined.isHeader = true;
												final_list.add(objCombined);
											} else {
												DailyReportCombineModel subObj = new DailyReportCombineModel();
												subObj.user = secObj.users.get(j);
												subObj.isHeader = false;
												final_list.add(subObj);
											}
										}
									}
								}
								// Every successful fetch sets a new adapter, so all rows are
								// rebuilt from the fresh response.
								DailyReportNewAdapter adp = new DailyReportNewAdapter( ActNewDailyReport.this,
										final_list);
								aslListExpandNewPlace.setAdapter(adp);

								tvNodataFound.setVisibility(View.GONE);

								try {
									// The action listener is registered after the adapter is set.
									// If registration throws, the exception is printed and the new
									// list stays.
									setOtherDetailsPlaces();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// An empty result shows the empty-state view but leaves the
								// previous adapter on the list.
								tvNodataFound.setVisibility(View.VISIBLE);

							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}

			@Override
			public void onErrorReceived(String errorText) {
				// Transport errors appear as a long toast with the text that AsyncCall passes in.
				Toast.makeText(ActNewDailyReport.this, errorText,
						Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}

	/**
	 * Async task for sort by name
	 * */
	private void asyncSortByName() {

		// Same request as ProcessDailyReport, but always with sortby=username. The result is
		// parsed as a flat NudgeParser user list for NudgedReceiveNewAdapter instead of being
		// grouped by place.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_DAILY_REPORT);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("sortby", "username");
		// Same interest rule as ProcessDailyReport: stored "1" sends int=2, anything above 3 sends
		// int=4, and a missing value sends int=3.
		if (chk.isChecked()) {
			if (App.sharePrefrences.getStringPref("interest") != null
					&& App.sharePrefrences.getStringPref("interest").length() > 0) {
				int intIntrest = Integer.parseInt(App.sharePrefrences
						.getStringPref("interest"));
				if (intIntrest <= 3) {
					asyncCall.addParam("int", "" + (intIntrest + 1));
				} else {
					intIntrest = 3;
					asyncCall.addParam("int", "" + 4);
				}

				System.out.println("=asy calls=if part >> int===" + intIntrest
						+ "==");

			} else {
				System.out.println("===else part==>>3");
				asyncCall.addParam("int", 3 + "");
			}
		}

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String responseText) {

				try {
					Gson gson = new Gson();
					NudgeParser response = gson.fromJson(responseText,
							NudgeParser.class);
					if (response != null) {

						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {

							tvNodataFound.setVisibility(View.VISIBLE);
							tvNodataFound.setText(response.message);

						} else {

							// Unlike the place fetch, an empty result changes nothing here: the
							// empty-state view is not shown and the old adapter stays.
							if (response.result != null
									&& response.result.size() > 0) {

								// Kept in arrayUser and passed to the adapter, which reads this
								// same list.
								arrayUser = new ArrayList<NudgeModel>(
										response.result);

								NudgedReceiveNewAdapter nudgedReceiveNewAdapter = new NudgedReceiveNewAdapter(ActNewDailyReport.this, arrayUser);
								aslListExpandNew.setAdapter(nudgedReceiveNewAdapter);
									
								tvNodataFound.setVisibility(View.GONE);

								try {
									// Runs only after a non-empty result, so the listener is
									// attached to a list that already has its new adapter.
									setOtherDetails();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();

				}
			}

			@Override
			public void onErrorReceived(String errorText) {
				Toast.makeText(ActNewDailyReport.this, errorText,
						Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}
	
	
	/**
	 * Sets the item action listener of the user list
	 * 
	 * */
	private void setOtherDetails() {
		try {
			// Registers a listener for the view with id tvnull inside each item's expandable area;
			// it only shows the tapped position in a short toast. Exceptions from the list are
			// printed and swallowed.
			aslListExpandNew
					.setItemActionListener(
							new ActionSlideExpandableListView.OnActionClickListener() {

								@Override
								public void onClick(View listView,
										View buttonview, int position) {

									Toast.makeText(
											ActNewDailyReport.this,
											"Clicked Action: demos in list item "
													+ position,
											Toast.LENGTH_SHORT).show();
								}
							}, R.id.tvnull);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the item action listener of the place list
	 * 
	 * */
	private void setOtherDetailsPlaces() {
		try {
			
			// Same listener as setOtherDetails, on the place list.
			aslListExpandNewPlace
					.setItemActionListener(
							new ActionSlideExpandableListView.OnActionClickListener() {

								@Override
								public void onClick(View listView,
										View buttonview, int position) {

									Toast.makeText(
											ActNewDailyReport.this,
											"Clicked Action: demos in list item "
													+ position,
											Toast.LENGTH_SHORT).show();
								}
							}, R.id.tvnull);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends a nudge from the stored user to otherUser_id. When the server answers status "1", the
	 * tapped button becomes "Nudge sent" with tag "3", so later taps on it stop sending. tvSend is
	 * final so the callback can change the exact view that was tapped.
	 */
	private void asyncSentNudge(String otherUser_id, final TextView tvSend) {

		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_SEND_NUDGE);
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String responseText) {

				try {
					Gson gson = new Gson();
					Response response = gson.fromJson(responseText,
							Response.class);
					if (response != null) {
						// If the message is missing or empty, nothing is shown whatever the
						// status. The button then keeps tag "0", and the next tap sends again.
						if (response.message != null
								&& response.message.length() > 0) {

							if (response.strStatus != null
									&& response.strStatus
											.equalsIgnoreCase("0")) {
								// Status "0" shows the server message in a dialog and leaves the
								// button unchanged.
								App.popup.showMessageDialog(
										ActNewDailyReport.this, null,
										response.message);
							} else if (response.strStatus != null
									&& response.strStatus
											.equalsIgnoreCase("1")) {

								Toast.makeText(ActNewDailyReport.this, response.message, 200).show();

								System.out.println("===set textview -- Nudge sent ===");
								// Only the view changes. The model behind the row keeps its
								// nudgesSent value, so the next bind of this row sets the button
								// from that value.
								tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
								tvSend.setCompoundDrawablePadding(20);
								tvSend.setText("Nudge sent ");
								// Tag "3" sends the next tap to the already-sent branch of the
								// adapters' click listeners.
								tvSend.setTag("3"); //for tag 3
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					// Parse errors and view errors after a response are shown in an exception
					// dialog, while the list fetches only print theirs.
					App.popup.showExceptionDialog(ActNewDailyReport.this,
							"Error", ex);
				}
			}

			@Override
			public void onErrorReceived(String errorText) {
				Toast.makeText(ActNewDailyReport.this, errorText,
						Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}
	
	/**
	 * Accepts a nudge that otherUser_id sent. On status "1" the button becomes "Send message" with
	 * tag "2", so the next tap opens ActConvoMessage. The empty-message, status "0" and exception
	 * paths behave as in asyncSentNudge.
	 */
	private void asyncAccpetNudge(String otherUser_id, final TextView tvSend) {

		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_ACCEPT_NUDGE);
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String responseText) {

				try {
					Gson gson = new Gson();
					Response response = gson.fromJson(responseText,
							Response.class);
					if (response != null) {
						if (response.message != null
								&& response.message.length() > 0) {

							if (response.strStatus != null
									&& response.strStatus
											.equalsIgnoreCase("0")) {
								App.popup.showMessageDialog(
										ActNewDailyReport.this, null,
										response.message);
							} else if (response.strStatus != null
									&& response.strStatus
											.equalsIgnoreCase("1")) {

								Toast.makeText(ActNewDailyReport.this, response.message, 200).show();
								System.out.println("===set textview -- Accept nudge ====");
								// As with sending, only the tapped view changes; the row's model
								// keeps its earlier nudge fields until the list is fetched again.
								tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.send_msg_p, 0, 0, 0);
								tvSend.setCompoundDrawablePadding(20);
								tvSend.setText("Send message");
								tvSend.setTag("2"); //for tag 2


							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActNewDailyReport.this,
							"Error", ex);
				}
			}

			@Override
			public void onErrorReceived(String errorText) {
				Toast.makeText(ActNewDailyReport.this, errorText,
						Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}

	/**
	 * Analytics activity tracking starts in onStart and stops in onPause.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Start Google Analytics
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		// Stop Google Analytics
		EasyTracker.getInstance(this).activityStop(this);
		super.onPause();
	}

	/**
	 * Runs the default back handling, then replaces the exit animation with a slide to the right
	 * and calls finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition has to follow the call that ends the activity for the slide to
		// apply to this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	/**
	 * Expandable adapter over the flattened place rows. Each row is a group whose single child
	 * holds the nudge button. Group views show the place header only on header rows, and child
	 * views derive the button state from the user's nudge fields.
	 */
	public class DailyReportAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private ArrayList<DailyReportCombineModel> arrayMenu;
		App app;
		Context mContext;

		public DailyReportAdapter(Context act,
				ArrayList<DailyReportCombineModel> final_list) {
			mInflater = LayoutInflater.from(act);
			arrayMenu = final_list;
			// The cast requires the application object to be App; the typefaces come from it.
			app = (App) act.getApplicationContext();
			mContext = act;
		}

		@Override
		public int getGroupCount() {
			return arrayMenu.size();
		}

		/**
		 * Every group has exactly one child: the action row built in getChildView.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return arrayMenu.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return arrayMenu.size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 1;
		}

		/**
		 * Caches the row's subviews in the view's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tvBgTitle, tvName, tvDetails, head_txt;
			ImageView ivUserimage;
			LinearLayout header_layout;

		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			try {
				DailyReportCombineModel obj = new DailyReportCombineModel();
				obj = arrayMenu.get(groupPosition);

				final DailyReportCombineModel finObj = obj;

				ViewHolder holder;

				// Subviews and fonts are set up only when a new row is inflated; a recycled
				// convertView already carries its holder in its tag.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.adapter_daily_reports_places, null);
					holder = new ViewHolder();
					holder.tvBgTitle = (TextView) convertView
							.findViewById(R.id.tvBgTitle);
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tvName);
					holder.tvDetails = (TextView) convertView
							.findViewById(R.id.tvDetails);
					holder.ivUserimage = (ImageView) convertView
							.findViewById(R.id.ivUserimage);
					holder.header_layout = (LinearLayout) convertView
							.findViewById(R.id.row_daily_hed_layout);
					holder.head_txt = (TextView) convertView
							.findViewById(R.id.row_daily_hedtxt);
					app.setTypeFace(holder.tvBgTitle, app.fontHelviticaBold);
					app.setTypeFace(holder.tvName, app.fontHelviticaBold);
					app.setTypeFace(holder.tvDetails, app.fontHelviticaCELite);
					app.setTypeFace(holder.head_txt, app.fontHelviticaCERegular);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (obj != null) {

					// A recycled row may have shown a header before, so the non-header branch has
					// to hide it explicitly.
					if (obj.isHeader) {
						// set Header
						holder.header_layout.setVisibility(View.VISIBLE);

						if (obj.place_name != null
								&& obj.place_name.length() > 0) {
							holder.head_txt.setText(obj.place_name);
						} else {
							holder.head_txt.setText("");
						}

					} else {
						holder.header_layout.setVisibility(View.GONE);
					}

					// Set name
					if (obj.user.UserName != null
							&& obj.user.UserName.length() > 0) {
						holder.tvName.setText(obj.user.UserName.toString());
						holder.tvBgTitle.setText(obj.user.UserName.toString());
					} else {
						// Empty names are written as "" so a recycled row does not keep the
						// previous user's name.
						holder.tvName.setText("");
						holder.tvBgTitle.setText("");
					}

					// set gender + age
					String gen = null;

					// Builds the detail line from gender and age: "Male" and "25" give "Male , 25
					// Years", age alone gives "25 Years", and neither gives an empty line.
					if (obj.user.Gender != null && obj.user.Gender.length() > 0) {
						gen = obj.user.Gender;
					}

					if (obj.user.UserAge != null
							&& obj.user.UserAge.length() > 0) {
						if (gen != null && gen.length() > 0) {
							gen = gen + " , " + obj.user.UserAge + " Years";
						} else {
							gen = obj.user.UserAge + " Years";
						}
					}

					if (gen != null && gen.length() > 0) {
						holder.tvDetails.setText(gen);
					} else {
						holder.tvDetails.setText("");
					}

					if (obj.user.Photo != null && obj.user.Photo.length() > 0) {
						Picasso.with(mContext)
								.load(obj.user.Photo.toString())
								.placeholder(R.drawable.user_placeholder)
								.error(R.drawable.user_placeholder)
								.into(holder.ivUserimage);

					} else {
						// Cancelling first stops an earlier Picasso load for this recycled
						// ImageView from replacing the placeholder when it finishes.
						Picasso.with(mContext).cancelRequest(holder.ivUserimage);
						holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
					}
					// A new listener is set on every bind, so a tap opens the profile of the user
					// the row shows now.
					holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
		
							Intent i = new Intent(mContext, MyProfileActivity.class);
							i.putExtra("user_id", finObj.user.user_id);
							mContext.startActivity(i);
						}
				});

				}

				// Set outside the null check; it only logs.
				holder.header_layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
	
						System.out.println("====click on place name====");
					}
			});

			} catch (Exception e) {
				// Any exception during binding is printed, and the view is returned as far as it
				// was bound.
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			DailyReportCombineModel obj = arrayMenu.get(groupPosition);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.ex_sub_title_common, null);
			}
			final TextView tvSend = (TextView) convertView
					.findViewById(R.id.tvSend);
			final TextView tvMore = (TextView) convertView
					.findViewById(R.id.tvMore);
			tvMore.setVisibility(View.GONE);

			// Maps the server's nudge fields onto the button: nudgesSent "No" gives Send nudge
			// (tag 0); "Yes" with iSent "No" gives Accept nudge (1); "Yes" with any other iSent
			// gives Nudge sent (3); "Accepted" gives Send message (2); any other value falls back
			// to tag 0. The comparisons are case-sensitive, and a null nudgesSent throws
			// NullPointerException.
			if (obj.user.nudgesSent.equals("No")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");
			} else if (obj.user.nudgesSent.equals("Yes")) {

				if (obj.user.iSent.equals("No")) {
					tvSend.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.nudge_received, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Accept nudge ");
					tvSend.setTag("1");
				} else {
					tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Nudge sent");
					// accepted by
					tvSend.setTag("3");
				}

			} else if (obj.user.nudgesSent.equals("Accepted")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.send_msg_p, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send message");
				tvSend.setTag("2");

			} else {
				System.out
						.println("=======some thing went wrong in response===send nudge====");
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");
			}

			app.setTypeFace(tvSend, app.fontHelviticaCERegular);

			// The tag is read when the button is tapped, not when the row is bound. A state set by
			// asyncSentNudge or asyncAccpetNudge after a successful call therefore decides the
			// next tap.
			tvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String strSendTag = tvSend.getTag().toString();

					if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("0")) {
						asyncSentNudge(obj.user.user_id,tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("1")) {
						asyncAccpetNudge(obj.user.user_id,tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("2")) {
						System.out.println("=========You can send Message=========");

						// Tag "2" opens the conversation screen with the other user's id, photo,
						// name, age and gender as extras, and slides it in from the right.
						Intent intent = new Intent(ActNewDailyReport.this,
								ActConvoMessage.class);
						intent.putExtra("tuid",
								arrayMenu.get(groupPosition).user.user_id);
						intent.putExtra("user_img",
								arrayMenu.get(groupPosition).user.Photo);
						intent.putExtra("user_name",
								arrayMenu.get(groupPosition).user.UserName);
						intent.putExtra("user_age",
								arrayMenu.get(groupPosition).user.UserAge);
						intent.putExtra("user_gender",
								arrayMenu.get(groupPosition).user.Gender);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("3")) {
						System.out
								.println("=========You can wait for accept req. by other user Message===Other response======");
					} else {
						System.out
								.println("=========You can send Message===Other response======");
					}
				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable; taps are handled by the button's own listener.
			return false;
		}

	}
	
	
	
	/**
	 * Flat list adapter for the place-sorted rows built in ProcessDailyReport. Each item shows an
	 * optional place header, the user's details and the nudge button in one view, where
	 * DailyReportAdapter splits them into group and child.
	 */
	public class DailyReportNewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<DailyReportCombineModel> arrayMenu;
		App app;
		Context mContext;

		public DailyReportNewAdapter(Context act,
				ArrayList<DailyReportCombineModel> final_list) {
			mInflater = LayoutInflater.from(act);
			arrayMenu = final_list;
			app = (App) act.getApplicationContext();
			mContext = act;
		}

		@Override
		public int getCount() {
			return arrayMenu.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayMenu.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are reassigned whenever a fetch sets a new
			// adapter.
			return position;
		}

		class ViewHolder {
			TextView tvBgTitle, tvName, tvDetails, head_txt,tvSend;
			ImageView ivUserimage;
			LinearLayout header_layout;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				
				// obj and holder are final so the click listeners created below can use them.
				final DailyReportCombineModel obj = arrayMenu.get(position);
				final ViewHolder holder;

				// Views, including the nudge button, are looked up and given fonts only when a row
				// is first inflated; later binds reuse the holder.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.adapter_expandable_list_item_place_user, null);
					holder = new ViewHolder();
					holder.tvBgTitle = (TextView) convertView
							.findViewById(R.id.tvBg);
					holder.tvName = (TextView) convertView
							.findViewById(R.id.tvUname);
					holder.tvDetails = (TextView) convertView
							.findViewById(R.id.tvUdetails);
					holder.ivUserimage = (ImageView) convertView
							.findViewById(R.id.imageView1);
					holder.header_layout = (LinearLayout) convertView
							.findViewById(R.id.llPlaceName);
					holder.head_txt = (TextView) convertView
							.findViewById(R.id.tvPlaceName);
					holder.tvSend = (TextView) convertView
							.findViewById(R.id.buttonB);
					
					app.setTypeFace(holder.tvBgTitle, app.fontHelviticaBold);
					app.setTypeFace(holder.tvName, app.fontHelviticaBold);
					app.setTypeFace(holder.tvDetails, app.fontHelviticaCELite);
					app.setTypeFace(holder.head_txt, app.fontHelviticaCERegular);
					app.setTypeFace(holder.tvSend, app.fontHelviticaCERegular);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (obj != null) {

					if (obj.isHeader) {
						// set Header
						holder.header_layout.setVisibility(View.VISIBLE);

						if (obj.place_name != null && obj.place_name.length() > 0) {
							holder.head_txt.setText(obj.place_name);
						} else {
							holder.head_txt.setText("");
						}

					} else {
						// Hidden explicitly because a recycled view may have carried a place
						// header.
						holder.header_layout.setVisibility(View.GONE);
					}

					// Set name
					if (obj.user.UserName != null
							&& obj.user.UserName.length() > 0) {
						holder.tvName.setText(obj.user.UserName.toString());
						holder.tvBgTitle.setText(obj.user.UserName.toString());
					} else {
						holder.tvName.setText("");
						holder.tvBgTitle.setText("");
					}

					// set gender + age
					String gen = null;

					if (obj.user.Gender != null && obj.user.Gender.length() > 0) {
						gen = obj.user.Gender;
					}

					if (obj.user.UserAge != null
							&& obj.user.UserAge.length() > 0) {
						if (gen != null && gen.length() > 0) {
							gen = gen + " , " + obj.user.UserAge + " Years";
						} else {
							gen = obj.user.UserAge + " Years";
						}
					}

					if (gen != null && gen.length() > 0) {
						holder.tvDetails.setText(gen);
					} else {
						holder.tvDetails.setText("");
					}

					// With a photo, Picasso shows the placeholder while loading and on error.
					// Without one, any pending load for this view is cancelled so it cannot
					// overwrite the placeholder.
					if (obj.user.Photo != null && obj.user.Photo.length() > 0) {
						Picasso.with(mContext)
								.load(obj.user.Photo.toString())
								.placeholder(R.drawable.user_placeholder)
								.error(R.drawable.user_placeholder)
								.into(holder.ivUserimage);

					} else {
						Picasso.with(mContext).cancelRequest(holder.ivUserimage);
						holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
					}
					holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
		
							Intent i = new Intent(mContext, MyProfileActivity.class);
							i.putExtra("user_id", obj.user.user_id);
							mContext.startActivity(i);
						}
					});
					
					// Same state mapping as in DailyReportAdapter.getChildView. Here a null
					// nudgesSent throws inside the try, so binding stops and the button keeps the
					// text, tag and listener of the recycled view.
					if (obj.user.nudgesSent.equals("No")) {
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.nudge_send, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						holder.tvSend.setText("Send nudge");
						holder.tvSend.setTag("0");
					} else if (obj.user.nudgesSent.equals("Yes")) {

						if (obj.user.iSent.equals("No")) {
							holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.nudge_received, 0, 0, 0);
							holder.tvSend.setCompoundDrawablePadding(20);
							holder.tvSend.setText("Accept nudge ");
							holder.tvSend.setTag("1");
						} else {
							holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
							holder.tvSend.setCompoundDrawablePadding(20);
							holder.tvSend.setText("Nudge sent");
							// accepted by
							holder.tvSend.setTag("3");
						}

					} else if (obj.user.nudgesSent.equals("Accepted")) {
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.send_msg_p, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						holder.tvSend.setText("Send message");
						holder.tvSend.setTag("2");

					} else {
						System.out
								.println("=======some thing went wrong in response===send nudge====");
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.nudge_send, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						holder.tvSend.setText("Send nudge");
						holder.tvSend.setTag("0");
					}

					app.setTypeFace(holder.tvSend, app.fontHelviticaCERegular);

					holder.tvSend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// holder.tvSend is the same view this listener is attached to, so its
							// current tag reflects any change made by a nudge call.
							String strSendTag = holder.tvSend.getTag().toString();

							if (strSendTag != null
									&& strSendTag.equalsIgnoreCase("0")) {
								asyncSentNudge(obj.user.user_id,holder.tvSend);
							} else if (strSendTag != null
									&& strSendTag.equalsIgnoreCase("1")) {
								asyncAccpetNudge(obj.user.user_id,holder.tvSend);
							} else if (strSendTag != null
									&& strSendTag.equalsIgnoreCase("2")) {
								System.out.println("=========You can send Message=========");

								Intent intent = new Intent(ActNewDailyReport.this, ActConvoMessage.class);
								// arrayMenu.get(position) is the same object as obj, which was
								// bound when this listener was created.
								intent.putExtra("tuid",arrayMenu.get(position).user.user_id);
								intent.putExtra("user_img",arrayMenu.get(position).user.Photo);
								intent.putExtra("user_name",arrayMenu.get(position).user.UserName);
								intent.putExtra("user_age",arrayMenu.get(position).user.UserAge);
								intent.putExtra("user_gender",arrayMenu.get(position).user.Gender);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

							} else if (strSendTag != null
									&& strSendTag.equalsIgnoreCase("3")) {
								System.out.println("=========You can wait for accept req. by other user Message===Other response======");
								// In state "3" this adapter and NudgedReceiveNewAdapter show a
								// short toast; the expandable adapters only log.
								Toast.makeText(mContext, "Nudge already sent.", 200).show();
							} else {
								System.out.println("=========You can send Message===Other response======");
							}
						}
					});

				}

				// Set outside the null check; tapping the place header only logs.
				holder.header_layout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
	
						System.out.println("====click on place name====");
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	
	
	/**
	 * Expandable adapter over a flat NudgeModel list. Each user is a group with one child holding
	 * the nudge button, with the same tag mapping as the other adapters.
	 */
	private class NudgedReceiveAdapter extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NudgeModel> arrayMenu;
		private Context context;
		private App app;
		/**
		 * Applies the bold, light and regular chat fonts to the row's text views.
		 */
		SetFontsToApp setFontsToApp;

		public NudgedReceiveAdapter(Context act, ArrayList<NudgeModel> result) {
			mInflater = LayoutInflater.from(act);
			arrayMenu = result;
			context = act;
			app = (App) context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			NudgeModel obj = arrayMenu.get(groupPosition);
			final NudgeModel finalObj = obj;
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ex_main_userlist, null);
				holder = new ViewHolder();
				holder.llAdapterUser = (LinearLayout) convertView
						.findViewById(R.id.llAdapterUser);
				holder.tvBgTitle = (TextView) convertView
						.findViewById(R.id.tvBgTitle);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvDetails = (TextView) convertView
						.findViewById(R.id.tvDetails);
				holder.ivUserimage = (ImageView) convertView
						.findViewById(R.id.ivUserimage);
				// Fonts are applied only at inflation; recycled rows keep theirs.
				setFontsToApp.setTextViewChatInBold(context, holder.tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (obj != null) {

				// name
				if (obj.user_name != null && obj.user_name.length() > 0) {
					holder.tvName.setText(obj.user_name);
					holder.tvBgTitle.setText(obj.user_name);
				} else {
					holder.tvName.setText("");
					holder.tvBgTitle.setText("");
				}
				// gender + age
				String gender_age = null;

				if (obj.gender != null && obj.gender.length() > 0) {
					gender_age = obj.gender;
				}

				if (obj.user_age != null && obj.user_age.length() > 0) {
					// gender_age is tested only for null here, but gender is copied only when it
					// is non-empty, so the text comes out as in the other adapters: "Female" and
					// "30" give "Female , 30 Years".
					if (gender_age != null) {
						gender_age = gender_age + " , " + obj.user_age
								+ " Years";
					} else {
						gender_age = obj.user_age + " Years";
					}
				}

				if (gender_age != null) {
					holder.tvDetails.setText(gender_age);
				} else {
					holder.tvDetails.setText("");
				}

				if (obj.photo != null && obj.photo.length() > 0) {
					Picasso.with(context).load(obj.photo.toString())
							.placeholder(R.drawable.user_placeholder)
							.error(R.drawable.user_placeholder)
							.into(holder.ivUserimage);
				} else {
					Picasso.with(context).cancelRequest(holder.ivUserimage);
					holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}
				
			}
			// Opens the user's profile with a slide-in transition. The cast requires the context
			// given to the constructor to be an Activity.
			holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(context, MyProfileActivity.class);
					i.putExtra("user_id", finalObj.userId);
					context.startActivity(i);
					((Activity) context).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			return convertView;

		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			final NudgeModel obj = arrayMenu.get(groupPosition);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(	R.layout.ex_sub_title_common, null);
			}

			final TextView tvSend = (TextView) convertView.findViewById(R.id.tvSend);
			final TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			tvMore.setVisibility(View.GONE);

			// Same four-state mapping as the other adapters, here reading the NudgeModel fields
			// nudgesSent and iSent directly. A null nudgesSent throws, because this method has no
			// try.
			if (obj.nudgesSent.equals("No")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");
			} else if (obj.nudgesSent.equals("Yes")) {

				if (obj.iSent.equals("No")) {
					tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nudge_received, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Accept nudge ");
					tvSend.setTag("1");
				} else {
					tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Nudge sent ");
					// accepted by
					tvSend.setTag("3");
				}

			} else if (obj.nudgesSent.equals("Accepted")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.send_msg_p, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send message");
				tvSend.setTag("2");

			} else {
				System.out.println("=======some thing went wrong in response===send nudge====");
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");
			}

			setFontsToApp.setTextViewChatInReg(context, tvSend);

			tvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String strSendTag = tvSend.getTag().toString();

					if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("0")) {
						// NudgeModel rows identify the other user by userId, where the place rows
						// use user.user_id.
						asyncSentNudge(obj.userId,tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("1")) {
						asyncAccpetNudge(obj.userId,tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("2")) {
						System.out.println("=========You can send Message=========");

						Intent intent = new Intent(ActNewDailyReport.this,
								ActConvoMessage.class);
						intent.putExtra("tuid", arrayMenu.get(groupPosition).userId);
						intent.putExtra("user_img", arrayMenu.get(groupPosition).photo);
						intent.putExtra("user_name", arrayMenu.get(groupPosition).user_name);
						intent.putExtra("user_age", arrayMenu.get(groupPosition).user_age);
						intent.putExtra("user_gender", arrayMenu.get(groupPosition).gender);

						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("3")) {
						System.out.println("=========You can wait for accept req. by other user Message===Other response======");
					} else {
						System.out.println("=========You can send Message===Other response======");
					}
				}
			});

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return arrayMenu.size();
		}

		@Override
		public int getGroupCount() {
			return arrayMenu.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return arrayMenu.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		private class ViewHolder {
			ImageView ivUserimage;
			TextView tvBgTitle, tvName, tvDetails;
			LinearLayout llAdapterUser;
		}

	}
	
	/**
	 * List adapter for the name sort. Each row shows the user's details and the nudge button
	 * together, bound from NudgeModel fields.
	 */
	private class NudgedReceiveNewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NudgeModel> arrayMenu;
		private Context context;
		private App app;
		SetFontsToApp setFontsToApp;

		public NudgedReceiveNewAdapter(Context act, ArrayList<NudgeModel> result) {
			mInflater = LayoutInflater.from(act);
			arrayMenu = result;
			context = act;
			app = (App) context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();

		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			NudgeModel obj = arrayMenu.get(position);
			
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_expandable_list_item_user, null);
				holder = new ViewHolder();
				holder.tvBgTitle = (TextView) convertView.findViewById(R.id.tvBg);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvUname);
				holder.tvDetails = (TextView) convertView.findViewById(R.id.tvUdetails);
				holder.tvSend = (TextView) convertView.findViewById(R.id.buttonB);
				holder.ivUserimage = (ImageView) convertView.findViewById(R.id.imageView1);
				
				// Fonts are set once when the row is inflated. The button's font is set again on
				// every bind below.
				setFontsToApp.setTextViewChatInBold(context, holder.tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);
				setFontsToApp.setTextViewChatInReg(context, holder.tvSend);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (obj != null) {

				// name
				if (obj.user_name != null && obj.user_name.length() > 0) {
					holder.tvName.setText(obj.user_name);
					holder.tvBgTitle.setText(obj.user_name);
				} else {
					holder.tvName.setText("");
					holder.tvBgTitle.setText("");
				}
				// gender + age
				String gender_age = null;

				if (obj.gender != null && obj.gender.length() > 0) {
					gender_age = obj.gender;
				}

				if (obj.user_age != null && obj.user_age.length() > 0) {
					if (gender_age != null) {
						gender_age = gender_age + " , " + obj.user_age + " Years";
					} else {
						gender_age = obj.user_age + " Years";
					}
				}

				if (gender_age != null) {
					holder.tvDetails.setText(gender_age);
				} else {
					holder.tvDetails.setText("");
				}

				// Loads the photo with placeholder and error images. Without a photo, any pending
				// load for this recycled view is cancelled before the placeholder is set.
				if (obj.photo != null && obj.photo.length() > 0) {
					Picasso.with(context).load(obj.photo.toString())
							.placeholder(R.drawable.user_placeholder)
							.error(R.drawable.user_placeholder)
							.into(holder.ivUserimage);
				} else {
					Picasso.with(context).cancelRequest(holder.ivUserimage);
					holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}
				
				// send nudge ==================================
				if (obj.nudgesSent.equals("No")) {
					// The button state follows nudgesSent and iSent as in the other adapters; this
					// branch is "No", the send state with tag "0". A null nudgesSent throws here
					// and, with no try in this method, propagates out of getView.
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nudge_send, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					holder.tvSend.setText("Send nudge");
					holder.tvSend.setTag("0");
				} else if (obj.nudgesSent.equals("Yes")) {

					if (obj.iSent.equals("No")) {
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nudge_received, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						holder.tvSend.setText("Accept nudge ");
						holder.tvSend.setTag("1");
					} else {
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						holder.tvSend.setText("Nudge sent ");
						// accepted by
						holder.tvSend.setTag("3");
					}

				} else if (obj.nudgesSent.equals("Accepted")) {
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.send_msg_p, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					holder.tvSend.setText("Send message");
					holder.tvSend.setTag("2");

				} else {
					System.out.println("=======some thing went wrong in response===send nudge====");
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nudge_send, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					holder.tvSend.setText("Send nudge");
					holder.tvSend.setTag("0");
				}

				
				setFontsToApp.setTextViewChatInReg(context, holder.tvSend);

				holder.tvSend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The tag is read at tap time, so after a successful nudge call the
						// changed tag decides this branch.
						String strSendTag = holder.tvSend.getTag().toString();

						if (strSendTag != null
								&& strSendTag.equalsIgnoreCase("0")) {
							asyncSentNudge(obj.userId,holder.tvSend);
						} else if (strSendTag != null
								&& strSendTag.equalsIgnoreCase("1")) {
							asyncAccpetNudge(obj.userId,holder.tvSend);
						} else if (strSendTag != null
								&& strSendTag.equalsIgnoreCase("2")) {
							System.out.println("=========You can send Message=========");

							Intent intent = new Intent(ActNewDailyReport.this, ActConvoMessage.class);
							
							// The extras come from the item at this position, which is the same
							// object as obj at bind time.
							intent.putExtra("tuid", arrayMenu.get(position).userId);
							intent.putExtra("user_img", arrayMenu.get(position).photo);
							intent.putExtra("user_name", arrayMenu.get(position).user_name);
							intent.putExtra("user_age", arrayMenu.get(position).user_age);
							intent.putExtra("user_gender", arrayMenu.get(position).gender);

							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						} else if (strSendTag != null
								&& strSendTag.equalsIgnoreCase("3")) {
							System.out.println("=========You can wait for accept req. by other user Message===Other response======");
							// State "3" only tells the user the nudge was already sent; no request
							// is made.
							Toast.makeText(context, "already nudge send", 200).show();
						} else {
							System.out.println("=========You can send Message===Other response======");
						}
					}
				});

			}
			// Replaced on every bind, so a recycled row opens the profile of the user it now
			// shows; the cast requires the adapter's context to be an Activity.
			holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(context, MyProfileActivity.class);
					i.putExtra("user_id", obj.userId);
					context.startActivity(i);
					((Activity) context).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			return convertView;

		}

		@Override
		public int getCount() {
			return arrayMenu.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayMenu.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}
		
		/**
		 * Holds the row's views so getView can rebind recycled rows without lookups.
		 */
		private class ViewHolder {
			ImageView ivUserimage;
			TextView tvBgTitle, tvName, tvDetails, tvSend;
		}

	}

}
