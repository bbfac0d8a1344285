/*
 * Lists nearby places where the signed-in user can check in. On create it starts GPS and takes a
 * location from App's device or network fix. It then asks the backend for today's check-ins
 * (ProcessMylocation) and queries the places service through processlist, widening the radius by
 * 100 metres per retry until enough places arrive. processListResponse drops places already
 * checked in today and binds the rest to CheckInAdapter, which the search box filters by name or
 * vicinity. A check-in goes to the backend through ProcessCheckIn and on success opens
 * ActCrossPath. The steps share state through fields: lat/lng, intRadius, arrayMyPlace, listdata,
 * checkinCount, mPalace_id and isCallForGps.
 */
package com.sytaza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.app.common.XExpListView;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.GooglePlaceModel;
import com.sytaza.model.TodayLocationModel;
import com.sytaza.parser.GooglePlacesResponse;
import com.sytaza.parser.TodayLocationParser;
import com.sytaza.utils.CustomProgressDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActCheckIn extends BaseActivity implements View.OnClickListener,
		XExpListView.IXListViewListener {

	private ImageView ivSearch;
	private EditText etSearchPlaces;
	LinearLayout linearList;
	XExpListView expandableListViewOld;
	CheckInAdapter checkInAdapter;
	private CustomProgressDialog dialog;
	private App app;
	/**
	 * isRefresh is only cleared in processListResponse. isCallForGps is set when the user is sent
	 * to location settings or after a successful check-in, so onResume reloads the places on
	 * return.
	 */
	boolean isRefresh = false, isCallForGps = false;
	/**
	 * listdata is the place list last shown, after today's places are removed. Clearing the search
	 * box rebuilds the adapter from it.
	 */
	private ArrayList<GooglePlaceModel> listdata;

	private Handler mHandler;
	/**
	 * mPalace_id holds the id of the place in the last check-in request; processCheckInResponse
	 * passes it to ActCrossPath.
	 */
	String mPalace_id = null;
	/**
	 * arrayMyPlace holds today's check-ins from ProcessMylocation. Their place_id values are
	 * matched against GooglePlaceModel.id to drop places from the list.
	 */
	private ArrayList<TodayLocationModel> arrayMyPlace;
	/**
	 * checkinLocName is set to the name of the place whose CheckIn row was tapped.
	 */
	private String checkinLocName;
	/**
	 * mLocationCount is the minimum number of places needed before the list is shown, unless the
	 * radius has reached 50000, the largest Places allows. intRadius is the Places search radius in
	 * metres and grows on each retry.
	 */
	private int mLocationCount = 20, intRadius = 100;
	private TextView tvNodataFound;
	/**
	 * lat and lng are joined as "lat,lng" for the location parameter. radius is the string form of
	 * intRadius as sent in the last places request.
	 */
	private String lat, lng, radius;
	/**
	 * checkinCount starts at the number of today's check-ins and is incremented on each successful
	 * check-in; the toast shows 10 minus it.
	 */
	private int checkinCount;

	/**
	 * types is a pipe-separated list of place types sent unchanged as the types parameter of every
	 * places request.
	 */
	private String types = "airport|amusement_park|art_gallery|bakery|bar|bowling_alley|cafe|casino|food|gym|liquor_store|lodging|movie_theater|night_club|park|restaurant|shopping_mall|spa|stadium|university";
	/**
	 * grpPosSelect is the position of the currently expanded group, which getGroupView renders on
	 * multiple lines. It is set back to 11111 when that group collapses.
	 */
	int grpPosSelect = 11111;

	private com.google.analytics.tracking.android.EasyTracker easyTracker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into linearContentLayout. The header views used below (txtHeader,
		// btnMenu, ivDone, ivBack) are not declared here, so they come from BaseActivity.
		ViewGroup.inflate(this, R.layout.act_check_in, linearContentLayout);
		// ===========set UI for checkin===========
		try {
			linearList = (LinearLayout) findViewById(R.id.linearList);
			// ===========set Expandable view=============
			expandableListViewOld = (XExpListView) findViewById(R.id.expandableListViewOld);
			expandableListViewOld.setVisibility(View.VISIBLE);
			expandableListViewOld.setVisibility(View.VISIBLE);
			expandableListViewOld.setXListViewListener(this);
			// Pull-to-refresh and load-more are both enabled, but onRefresh and onLoadMore only
			// stop the indicators after 200 ms; they fetch nothing.
			expandableListViewOld.setPullRefreshEnable(true);
			expandableListViewOld.setPullLoadEnable(true);
			mHandler = new Handler();

			txtHeader.setText("Check In");
			btnMenu.setVisibility(View.GONE);
			ivDone.setVisibility(View.GONE);
			ivBack.setVisibility(View.VISIBLE);
			app = (App) getApplication();
			try {
				Toast.makeText(this, "Please wait getting locaiton",
						Toast.LENGTH_LONG).show();
				// start the GPS scan
				app.gpsManager.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a stored userId the screen closes at once. initControllers must run before
		// setListeners, because it looks up the etSearchPlaces and ivSearch views that
		// setListeners uses.
		if (App.sharePrefrences.getStringPref("userId") != null
				&& App.sharePrefrences.getStringPref("userId").length() > 0) {
			initControllers();
			setListeners();
			checkLocationAvailble();
		} else {
			finish();
		}

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		// If the screen finished for lack of a user id, etSearchPlaces was never found; the outer
		// catch absorbs the exception thrown when the watcher is added.
		try {
			etSearchPlaces.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					System.out.println("==Search text=="
							+ etSearchPlaces.getText().toString());
					// Each keystroke re-filters the adapter's own full list, so the result depends
					// only on the current text, not on earlier searches.
					if (checkInAdapter != null && s.toString().length() > 0) {
						checkInAdapter.searchPlaces(s.toString());
					} else if (s.toString().length() == 0) {
						System.out.println("==set full list==");
						// Clearing the search text rebuilds the adapter from listdata to restore
						// the unfiltered list. This happens only if a list was already shown and
						// holds a place.
						if (listdata != null && listdata.size() > 0
								&& checkInAdapter != null
								&& expandableListViewOld != null) {
							checkInAdapter = new CheckInAdapter(ActCheckIn.this,
									listdata);
							expandableListViewOld
									.setAdapter(checkInAdapter);
						}
					} else {
						System.out.println("===no set any list==");
					}
				}
			});

			// ========Google analytics =====================
			try {
				// Sends one screen-view hit per creation of this screen, under a fixed screen
				// name.
				easyTracker = EasyTracker.getInstance(this);
				easyTracker.send(MapBuilder.createAppView()
						.set("&cd", "Check In Android").build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The search icon and the keyboard's search action run the same filter as typing. An empty box
	 * shows a prompt instead of filtering.
	 */
	private void setListeners() {
		ivSearch.setOnClickListener(this);
		etSearchPlaces.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					System.out.println("==Search text=="
							+ etSearchPlaces.getText().toString());
					if (etSearchPlaces.getText().toString().length() > 0) {
						if (checkInAdapter != null) {
							checkInAdapter.searchPlaces(etSearchPlaces.getText()
									.toString());
						}
					} else {
						Toast.makeText(ActCheckIn.this,
								"Please enter location name.", 200).show();
					}

					// True is returned only for IME_ACTION_SEARCH, so other editor actions keep
					// their default handling.
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Finds the search views, sets the no-data text and applies the app fonts. Called only when a
	 * user id exists.
	 */
	private void initControllers() {
		dialog = new CustomProgressDialog(this);
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		tvNodataFound.setText(getResources().getString(
				R.string.strNoPlaceFound));

		etSearchPlaces = (EditText) findViewById(R.id.etSearchPlaces);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);

		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInReg(ActCheckIn.this, tvNodataFound);
		setFontsToApp.setEditTextChatInReg(ActCheckIn.this, etSearchPlaces);
		expandableListViewOld.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the device fix first, then the network fix. A fix whose latitude is exactly 0.0 counts
	 * as missing. Either fix is copied into app.currentLat/currentLon, which onResume and the
	 * final check below read.
	 */
	private void checkLocationAvailble() {
		if (app.deviceLocation != null && app.deviceLocation.getLatitude() != 0.0000) {
			app.currentLat = app.deviceLocation.getLatitude();
			app.currentLon = app.deviceLocation.getLongitude();
			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);
		} else if (app.networkLocation != null
				&& app.networkLocation.getLatitude() != 0.0000) {
			app.currentLat = app.networkLocation.getLatitude();
			app.currentLon = app.networkLocation.getLongitude();
			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);
		} else {
			// no location yet: offer to open the location settings
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("GPS setting");
			alertDialog
					.setMessage("You have not allowed SytaZa the ability to see your location,therefore we can't show places close by.To update your settings, press on Yes.");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							// The flag makes onResume retry the location check when the user comes
							// back from the settings screen.
							isCallForGps = true;
						}
					});

			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			// Showing Alert Message
			alertDialog.show();
		}
		// This tests the coordinates stored in App, not just the ones read above. If App still
		// holds coordinates from an earlier fix, loading continues at them even after the settings
		// dialog has been shown.
		if (app.currentLat != 0.0 && app.currentLon != 0.0) {
			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);
			ProcessMylocation();
		}
	}

	@Override
	protected void onResume() {
		System.out.println("====on resume==");
		// The flag is cleared before acting, so each return from settings or from ActCrossPath
		// triggers one reload. With known coordinates it refetches today's check-ins. Otherwise it
		// re-runs the location check, which may show the settings dialog again.
		if (isCallForGps) {
			isCallForGps = false;
			if (app.currentLat != 0.0 && app.currentLon != 0.0) {
				ProcessMylocation();
			} else {
				checkLocationAvailble();
			}
		}
		super.onResume();
	}

	/**
	 * Builds a GET to App.URL_PLACES with location, types, radius, sensor and key. The same
	 * location string goes to processListResponse, so each radius retry searches around the same
	 * point. On error the screen closes.
	 */
	private void processlist(boolean isShowProgressBar, final String location) {
		dialog.show();
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_PLACES);
		asyncCall.addParam("location", location);
		asyncCall.addParam("types", types);
		// The radius is read from intRadius at send time. For example, after two retries the third
		// request sends "300".
		radius = String.valueOf(intRadius);
		asyncCall.addParam("radius", radius);
		asyncCall.addParam("sensor", "false");
		asyncCall.addParam("key",
				getResources().getString(R.string.strGoogleMapKey));
		asyncCall.showProgressBar(isShowProgressBar);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActCheckIn.this) {
			@Override
			public void onResponseReceived(String response) {
				processListResponse(response, location);
				expandableListViewOld.setVisibility(View.VISIBLE);
			}

			@Override
			public void onErrorReceived(String response) {
				dialog.dismiss();
				finish();
				Toast.makeText(ActCheckIn.this,
						"Oops, Something went wrong. Please try again later.",
						200).show();
				expandableListViewOld.setVisibility(View.GONE);
			}

		});
		asyncCall.execute();
	}

	protected void processListResponse(String response, String location) {
		try {
			Gson gson = new Gson();
			GooglePlacesResponse objData = gson.fromJson(response,
					GooglePlacesResponse.class);
			if (objData != null) {
				// A reply with strSucess "0" and a non-empty message is treated as a refusal: the
				// progress dialog is dismissed and no list is shown.
				if (null != objData.strSucess
						&& objData.strSucess.equalsIgnoreCase("0")
						&& objData.message.length() > 0) {
					dialog.dismiss();
				} else if (objData != null && objData.list != null) {
					// The list is shown only once the search returns at least mLocationCount
					// places or the radius has reached 50000; a smaller result triggers a wider
					// search in the else branch below.
					if ((objData.list.size() > 0
							&& objData.list.size() >= mLocationCount) || intRadius >= 50000) {
						listdata = new ArrayList<GooglePlaceModel>(objData.list);
						// ========drop places already checked in today======
						if (arrayMyPlace != null && arrayMyPlace.size() > 0) {
							for (int i = 0; i < arrayMyPlace.size(); i++) {

								for (int j = 0; j < listdata.size(); j++) {
									if (listdata.get(j) != null) {
										if (listdata.get(j).id
												.equals(arrayMyPlace.get(i).place_id)) {
											listdata.remove(j);
										}
									}

								}
							}
						}
						dialog.dismiss();

						try {
							checkInAdapter = new CheckInAdapter(ActCheckIn.this,
									listdata);
							expandableListViewOld.setAdapter(checkInAdapter);

							// An empty list after removal closes the screen with an error toast.
							if (checkInAdapter.getGroupCount() != 0
									&& checkInAdapter.getGroupCount() > 0) {
								tvNodataFound.setVisibility(View.GONE);
							} else {
								tvNodataFound.setVisibility(View.VISIBLE);
								finish();
								Toast.makeText(
										this,
										"Oops, Something went wrong. Please try again later.",
										200).show();
							}

							// Expanding a group collapses all the others, so at most one place is
							// open at a time. grpPosSelect is recorded, and the adapter refresh
							// redraws the open row with full multi-line text.
							expandableListViewOld
									.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

										@Override
										public void onGroupExpand(
												final int groupPosition) {
											try {
												int len = listdata.size();
												for (int i = 0; i < len; i++) {
													if (i != groupPosition) {
														expandableListViewOld
																.collapseGroup(i);
													} else {
														grpPosSelect = groupPosition;
														runOnUiThread(new Runnable() {
															public void run() {
																checkInAdapter
																		.notifyDataSetChanged();
															}
														});
													}
												}
												System.out
														.println("==11111=on touch hide==");
												App.hideSoftKeyboard(ActCheckIn.this);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							// Only collapsing the recorded group clears the selection and redraws.
							// Collapses caused by the expand listener above hit other positions
							// and change nothing.
							expandableListViewOld
									.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

										@Override
										public void onGroupCollapse(
												final int groupPosition) {
											if (groupPosition == grpPosSelect) {
												grpPosSelect = 11111;
												System.out
														.println("==111111111=on touch hide==");
												App.hideSoftKeyboard(ActCheckIn.this);
												runOnUiThread(new Runnable() {
													public void run() {
														checkInAdapter
																.notifyDataSetChanged();
													}
												});
											}

										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isRefresh) {
							isRefresh = false;
						}
					} else {
						// too few places found: widen the search radius and retry
						intRadius = intRadius + 100;
						processlist(false, location);
					}

				}
			}
		} catch (Exception e) {
			// A parse failure is logged and the dialog dismissed; no list or error toast appears.
			Log.e("SytaZa", e.toString());
			dialog.dismiss();
		}
	}

	/**
	 * Shows a confirmation dialog, and only its CheckIn button calls ProcessCheckIn.
	 */
	protected void CheckinDialog(final GooglePlaceModel temp_obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ActCheckIn.this);
		builder.setTitle("Are you sure want to checkin?");
		builder.setPositiveButton("CheckIn", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int witch) {
				dialog.dismiss();
				ProcessCheckIn(temp_obj);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int witch) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Sends a backend GET with op METHOD_CHECKIN, the user id, the place's name and vicinity as
	 * the address, its coordinates and its id. The reply goes to processCheckInResponse. Errors
	 * are ignored.
	 */
	protected void ProcessCheckIn(GooglePlaceModel temp_obj) {
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		// These locals shadow the lat/lng fields: they hold the chosen place's coordinates, not
		// the device's.
		String lat = String.valueOf(temp_obj.loc_obj.latobj.lat);
		String lng = String.valueOf(temp_obj.loc_obj.latobj.lng);
		asyncCall.addParam("op", App.METHOD_CHECKIN);
		asyncCall
				.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("name", temp_obj.name);
		asyncCall.addParam("address", temp_obj.vicinity);
		asyncCall.addParam("lat", lat);
		asyncCall.addParam("lon", lng);
		// The id is kept in a field because the response handler needs it to open ActCrossPath.
		mPalace_id = temp_obj.id.toString();
		asyncCall.addParam("place_id", mPalace_id);

		String timeCheckin = null;

		try {
			// "hh" is the 12-hour clock, and the replaced symbols force a lowercase am/pm marker
			// in every locale. For example, 19:10 formats as "07 10 pm".
			SimpleDateFormat sdf = new SimpleDateFormat("hh mm a");
			DateFormatSymbols symbols = new DateFormatSymbols(
					Locale.getDefault());
			symbols.setAmPmStrings(new String[] { "am", "pm" });
			sdf.setDateFormatSymbols(symbols);
			timeCheckin = sdf.format(new Date());
			System.out.println("===timeCheckin== " + timeCheckin);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// If formatting failed, timeCheckin stays null and the checkin_time parameter is left
			// out of the request.
			if (null != timeCheckin && timeCheckin.length() > 0) {
				asyncCall.addParam("checkin_time", timeCheckin);
				System.out.println("==send time==" + timeCheckin);
				// sent in the format (hh mm a), like 07 10 pm
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActCheckIn.this) {
			@Override
			public void onResponseReceived(String response) {
				processCheckInResponse(response);
			}

			@Override
			public void onErrorReceived(String response) {

			}

		});
		asyncCall.execute();
	}

	/**
	 * Parses the reply with the same model as the places list. A status "0" with a message shows
	 * that message in a popup. Any other reply counts as success.
	 */
	protected void processCheckInResponse(String response) {
		try {
			Gson gson = new Gson();
			GooglePlacesResponse objData = gson.fromJson(response,
					GooglePlacesResponse.class);
			if (objData != null && null != objData.strSucess
					&& objData.strSucess.equalsIgnoreCase("0")
					&& objData.message.length() > 0) {
				App.popup.showMessageDialog(this, null, objData.message);
			} else {
				// Worked example: with 3 check-ins today, a success makes checkinCount 4 and the
				// toast reads "you have 6 checkins left". At 10 or more, no toast appears.
				checkinCount++;
				int intRemain = 10 - checkinCount;
				if (intRemain > 0) {
					Toast.makeText(
							getApplicationContext(),
							" you have " + intRemain
									+ " checkins left for the day",
							Toast.LENGTH_LONG).show();
				}
				if (mPalace_id != null) {
					Log.i("Kinetic", "My Location Adapter Place id is not null");
					// The flag makes onResume reload today's places when the user returns from
					// ActCrossPath, so the place just checked in drops out of the list.
					isCallForGps = true;
					Intent intent = new Intent(this, ActCrossPath.class);
					intent.putExtra("from", "ActCheckIn");
					intent.putExtra("place_id", mPalace_id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests today's check-ins for the user. Either reply leads to processlist at the "lat,lng"
	 * in the fields. In the onResume path those fields keep the values from the last location
	 * check.
	 */
	private void ProcessMylocation() {
		asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MY_LOCATION);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActCheckIn.this) {
			@Override
			public void onResponseReceived(String response) {
				expandableListViewOld.setVisibility(View.VISIBLE);
				try {

					Gson gson = new Gson();
					TodayLocationParser objData = gson.fromJson(response,
							TodayLocationParser.class);

					if (objData != null) {
						// Status "0" with a message means no check-ins today: the places search
						// runs with arrayMyPlace unset, so nothing is removed.
						if (objData.message != null
								&& objData.message.length() > 0
								&& objData.strStatus != null
								&& objData.strStatus.equalsIgnoreCase("0")) {
							// no places of today: search nearby places at the
							// current location
							String strLocations = lat + "," + lng;
							setNotificationCount(objData.strNotiCount);
							processlist(false, strLocations);

						} else {
							setNotificationCount(objData.strNotiCount);
							// Today's places seed arrayMyPlace and checkinCount, so the remaining
							// count and the list filter both reflect earlier check-ins.
							arrayMyPlace = new ArrayList<TodayLocationModel>(
									objData.result);
							checkinCount = arrayMyPlace.size();
							String strLocations = lat + "," + lng;
							processlist(false, strLocations);
						}
					}
					// GPS scanning started in onCreate stops once today's places are loaded, or
					// at the latest when the screen is destroyed.
					app.gpsManager.stop();

				} catch (Exception e) {
					e.printStackTrace();
					finish();
					Toast.makeText(
							ActCheckIn.this,
							"Oops, Something went wrong. Please try again later.",
							200).show();
					expandableListViewOld.setVisibility(View.GONE);
				}
			}

			// A failed request closes the screen with an error toast.
			@Override
			public void onErrorReceived(String response) {
				finish();
				Toast.makeText(ActCheckIn.this,
						"Oops, Something went wrong. Please try again later.",
						200).show();
				expandableListViewOld.setVisibility(View.GONE);
			}

		});
		asyncCall.execute();
	}

	/**
	 * Stores the unread-notification count in App. A null or empty value clears it to null.
	 */
	private void setNotificationCount(String strNotiCount) {
		if (null != strNotiCount && strNotiCount.length() > 0) {
			app.strTotalNotification = strNotiCount;
			System.out
					.println("==Total notifications -app.strTotalNotification-=="
							+ app.strTotalNotification);
		} else {
			System.out.println("=====app.strTotalNotification = null;===");
			app.strTotalNotification = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			System.out.println("==Search text=="
					+ etSearchPlaces.getText().toString());
			if (etSearchPlaces.getText().toString().length() > 0) {
				if (checkInAdapter != null) {
					checkInAdapter.searchPlaces(etSearchPlaces.getText().toString());
				}
			} else {
				Toast.makeText(this, "Please enter location name.", 200).show();
			}
			break;
		// btnRetry re-runs the location check, which may show the settings dialog again or start
		// loading.
		case R.id.btnRetry:
			checkLocationAvailble();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard first. It uses the focused view's window token, or a new unattached
	 * View when nothing has focus. Then it runs the normal back step with a slide-out animation
	 * and finishes the screen.
	 */
	@Override
	public void onBackPressed() {
		try {
			final InputMethodManager imm = (InputMethodManager) getSystemService(ActCheckIn.INPUT_METHOD_SERVICE);
			if (imm.isAcceptingText()) {
				System.out.println("=key board is open now closing==");
				View view = this.getCurrentFocus();
				if (view == null) {
					view = new View(this);
				}
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			} else {
				System.out.println("=not open keyboard="
						+ "Software Keyboard was not shown");
			}
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================CLASS FOR ADAPTER LIST======
	private class AdapterCheckin extends BaseAdapter {
		/**
		 * Filtered rows shown by getCount and getView; searchPlaces replaces this list.
		 */
		private ArrayList<GooglePlaceModel> arrListCheckInPlaces;
		/**
		 * The full source list that every search filters from.
		 */
		private ArrayList<GooglePlaceModel> arrListFilterCheckInPlaces;
		Context context;
		private LayoutInflater mInflater;
		SetFontsToApp setFontsToApp;

		public AdapterCheckin(Context c,
				ArrayList<GooglePlaceModel> arrListCheckInPlaces) {
			mInflater = LayoutInflater.from(c);
			this.arrListCheckInPlaces = arrListCheckInPlaces;
			// Both fields start as the same list. searchPlaces replaces only the first with a new
			// filtered list, so each search starts again from the full set.
			arrListFilterCheckInPlaces = arrListCheckInPlaces;
			context = c;
			// Assigns the outer activity's app field, not a field of this adapter.
			app = (App) context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();
		}

		public int getCount() {
			return arrListCheckInPlaces.size();
		}

		public Object getItem(int position) {
			return arrListCheckInPlaces.get(position);
		}

		public long getItemId(int position) {
			return arrListCheckInPlaces.size();
		}

		/**
		 * One row per place, with name, title and address. A null or empty field is shown as blank
		 * text.
		 */
		public View getView(final int groupPosition, View convertView, ViewGroup parent) {
			final GooglePlaceModel obj = arrListCheckInPlaces.get(groupPosition);
			// =======set list data===================
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adapter_exlist_title, null);
			}

			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvBgTitle = (TextView) convertView
					.findViewById(R.id.tvBgTitle);
			TextView tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);
			TextView tvSend = (TextView) convertView.findViewById(R.id.tvSend);

			setFontsToApp.setTextViewChatInReg(context, tvName);
			setFontsToApp.setTextViewChatInReg(context, tvBgTitle);
			setFontsToApp.setTextViewChatInLight(context, tvAddr);
			setFontsToApp.setTextViewChatInReg(context, tvSend);

			if (obj.name != null && obj.name.length() > 0) {
				tvName.setText(obj.name);
			} else {
				tvName.setText("");
			}
			if (obj.name != null && obj.name.length() > 0) {
				tvBgTitle.setText(obj.name);
			} else {
				tvBgTitle.setText("");
			}
			if (obj.vicinity != null && obj.vicinity.length() > 0) {
				tvAddr.setText(obj.vicinity);
			} else {
				tvAddr.setText("");
			}
			// The click records the place name in checkinLocName and sends the check-in request
			// for this row's place.
			tvSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							ActCheckIn.this);
					alertDialog
							.setTitle("Are you sure want to checkin?");
					checkinLocName = obj.name;
					ProcessCheckIn(obj);
				}
			});
			return convertView;
		}

		/**
		 * Case-insensitive substring match on name or vicinity. For example, "caf" keeps a place
		 * named "Blue Cafe". A place with both fields null never matches.
		 */
		public void searchPlaces(String strSearchPlaces) {
			String strSearchFilter = strSearchPlaces.toString().toLowerCase();

			System.out.println("=Search filter=" + strSearchFilter);
			arrListCheckInPlaces = new ArrayList<GooglePlaceModel>();
			arrListCheckInPlaces.clear();
			for (GooglePlaceModel temp : arrListFilterCheckInPlaces) {
				if (temp.name != null && temp.name.toString().toLowerCase()
						.contains(strSearchFilter)
						|| temp.vicinity != null && temp.vicinity.toString().toLowerCase()
								.contains(strSearchFilter)) {
					System.out.println("=Contain unm true--=");
					arrListCheckInPlaces.add(temp);
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Expandable adapter with one group per place. Each group has exactly one child row, which
	 * holds the CheckIn action.
	 */
	private class CheckInAdapter extends BaseExpandableListAdapter {
		Context context;
		private LayoutInflater mInflater;
		private ArrayList<GooglePlaceModel> arrListCheckInPlaces;
		private ArrayList<GooglePlaceModel> arrListFilterCheckInPlaces;
		SetFontsToApp setFontsToApp;

		public CheckInAdapter(Context c,
				ArrayList<GooglePlaceModel> arrListCheckInPlaces) {
			mInflater = LayoutInflater.from(c);
			this.arrListCheckInPlaces = arrListCheckInPlaces;
			// The list passed in is listdata, and searchPlaces only builds new lists, so filtering
			// never changes listdata. The unfiltered view can be rebuilt from it later.
			arrListFilterCheckInPlaces = arrListCheckInPlaces;
			context = c;
			app = (App) context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();
		}

		@Override
		public int getGroupCount() {
			return arrListCheckInPlaces.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every place has exactly one child, the CheckIn row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return arrListCheckInPlaces.size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return arrListCheckInPlaces.size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are not stable, since group positions change whenever a search refilters the
			// list.
			return false;
		}

		/**
		 * Filters the same way as AdapterCheckin.searchPlaces: it builds a new list from
		 * arrListFilterCheckInPlaces and refreshes the expandable list.
		 */
		public void searchPlaces(String strSearchPlaces) {
			String strSearchFilter = strSearchPlaces.toString().toLowerCase();

			System.out.println("=Search filter=" + strSearchFilter);
			arrListCheckInPlaces = new ArrayList<GooglePlaceModel>();
			arrListCheckInPlaces.clear();
			for (GooglePlaceModel temp : arrListFilterCheckInPlaces) {
				if (temp.name != null && temp.name.toString().toLowerCase()
						.contains(strSearchFilter)
						|| temp.vicinity != null && temp.vicinity.toString().toLowerCase()
								.contains(strSearchFilter)) {
					System.out.println("=Contain unm true--=");
					arrListCheckInPlaces.add(temp);
				}
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tvBgTitle;
			TextView tvName;
			TextView tvAddr;
			ImageView ivIcon;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final GooglePlaceModel obj = arrListCheckInPlaces.get(groupPosition);

			// =======set list data===================
			ViewHolder holder;
			// Inflates and looks up the views once per recycled row and caches them in the tag.
			// Fonts are applied only at this first inflation.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_new_checkin, null);
				holder = new ViewHolder();
				holder.tvBgTitle = (TextView) convertView
						.findViewById(R.id.tvBgTitle);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvAddr = (TextView) convertView
						.findViewById(R.id.tvAddr);
				setFontsToApp.setTextViewChatInBold(context,
						holder.tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context,
						holder.tvName);
				setFontsToApp.setTextViewChatInLight(context,
						holder.tvAddr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// ========expanded group shows full text, others a single line=========
			if (grpPosSelect == groupPosition) {
				holder.tvAddr.setSingleLine(false);
				holder.tvName.setSingleLine(false);
			} else {
				holder.tvAddr.setSingleLine(true);
				holder.tvName.setSingleLine(true);
			}

			// The same name goes to both the title and the name view; a null or empty name blanks
			// both.
			if (obj.name != null && obj.name.length() > 0) {
				holder.tvName.setText(obj.name);
				holder.tvBgTitle.setText(obj.name);
			} else {
				holder.tvName.setText("");
				holder.tvBgTitle.setText("");
			}
			if (obj.vicinity != null && obj.vicinity.length() > 0) {
				holder.tvAddr.setText(obj.vicinity);
			} else {
				holder.tvAddr.setText("");
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.ex_sub_title_common, null);
			}

			// The child row reuses a shared layout. Its colour bar and "more" text are hidden,
			// leaving only the CheckIn label.
			View vColor = convertView.findViewById(R.id.vColor);
			TextView tvSend = (TextView) convertView.findViewById(R.id.tvSend);
			TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			tvMore.setVisibility(View.GONE);
			vColor.setVisibility(View.GONE);

			tvSend.setText("  CheckIn");
			setFontsToApp.setTextViewChatInReg(context, tvSend);

			// The place is looked up from the current filtered list at click time, using the group
			// position, and check-in starts at once.
			tvSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final GooglePlaceModel obj = arrListCheckInPlaces
							.get(groupPosition);
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							ActCheckIn.this);
					alertDialog
							.setTitle("Are you sure want to checkin?");
					checkinLocName = obj.name;
					ProcessCheckIn(obj);
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("=========onExpandListRefresh=====");
				stopExpandList();
			}
		}, 200);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("====onExpandListLoadMore========");
				stopExpandList();
			}
		}, 200);
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever gesture started.
	 */
	private void stopExpandList() {
		System.out.println("=====stopExpandList======");
		expandableListViewOld.stopRefresh();
		expandableListViewOld.stopLoadMore();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking starts in onStart and stops in onPause, so hits cover only
		// the time the screen is in front.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onPause() {
		EasyTracker.getInstance(this).activityStop(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the GPS scan started in onCreate, which otherwise stops only when
		// ProcessMylocation gets a reply.
		app.gpsManager.stop();
		super.onDestroy();
	}

}
