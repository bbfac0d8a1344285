/*
 * Lets the user check in at a nearby place. onCreate starts GPS, and checkLocationAvailble picks a
 * location fix or asks the user to open location settings. With coordinates set, ProcessMylocation
 * fetches today's check-ins from the backend, then processlist and processListResponse query
 * Places. The radius widens until enough results come back, and places already checked in to are
 * removed. Tapping a row's send view calls ProcessCheckIn, which reports the check-in and opens
 * ActCrossPath. State shared across these calls: the growing intRadius, arrayMyPlace, checkinCount
 * and the isCallForGps flag that makes onResume redo the whole lookup.
 */
package com.sytaza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.GooglePlaceModel;
import com.sytaza.model.TodayLocationModel;
import com.sytaza.parser.GooglePlacesResponse;
import com.sytaza.parser.TodayLocationParser;
import com.sytaza.utils.CustomProgressDialog;
import com.google.gson.Gson;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * Also acts as the click listener for the search icon and the retry button; both go through
 * onClick.
 */
public class ActMyCheckIn extends BaseActivity implements View.OnClickListener {

	private App app;
	/**
	 * Null until the first list is shown, which is why the search click checks it.
	 */
	public AdapterCheckin	 adapterCheckin;
	/**
	 * Places results minus already checked-in places; the adapter is built on this same list
	 * object.
	 */
	private ArrayList<GooglePlaceModel> listdata;
	private boolean isRefresh = false;
	private EditText etSearchPlaces;
	private String lat;
	private String lng;
	private ActionSlideExpandableListView expandableListView;
	private ImageView 			ivSearch;
	/**
	 * Set when the user goes to location settings or after a check-in; onResume then restarts GPS
	 * and reruns the lookup once.
	 */
	private boolean 			isCallForGps = false;
	private	TextView	tvNodataFound;
	private	Button	btnRetry;

	/**
	 * Id of the place last sent for check-in; read in the response listener and passed to
	 * ActCrossPath.
	 */
	private String mPalace_id = null;
	/**
	 * Minimum number of places a search must return before the list is shown, unless the radius
	 * has reached 50000, the largest Places allows.
	 */
	private int mLocationCount = 20;
	/**
	 * Starts as the number of today's check-ins from the backend and rises by one per successful
	 * check-in; the remaining count shown is 10 minus this.
	 */
	private int checkinCount;
	/**
	 * Radius sent with each Places request; starts at 10 and only grows, by 10 per retry, so
	 * reaching 50000 from 10 takes 4999 extra requests.
	 */
	private int intRadius = 10;
	/**
	 * Today's check-ins from the backend; null until a non-error ProcessMylocation response
	 * arrives.
	 */
	private ArrayList<TodayLocationModel> arrayMyPlace;
	private String radius;
	private CustomProgressDialog dialog;
	/**
	 * Pipe-separated place categories sent as the types parameter.
	 */
	private String types = "airport|amusement_park|art_gallery|bakery|bar|bowling_alley|cafe|casino|food|gym|liquor_store|lodging|movie_theater|night_club|park|restaurant|shopping_mall|spa|stadium|university";
	private int grpPosSelect = 11111;

	@Override
	public void onCreate(Bundle savedData) {

		super.onCreate(savedData);
		// Content goes into the BaseActivity container, so the findViewById calls below must come
		// after this.
		getLayoutInflater().inflate(R.layout.act_check_in, linearContentLayout);
		try {

			expandableListView = (ActionSlideExpandableListView) findViewById(R.id.expandableListView);
			app = (App) getApplication();
			// GPS is stopped again after the my-location response is handled and in onDestroy.
			app.gpsManager.start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		txtHeader.setText("Check In");
		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		// Assigned again outside the try so app is set even if something earlier in the block
		// threw.
		app = (App) getApplication();
		// Views must be looked up before setListeners and before any response handler touches
		// btnRetry or the list.
		initControllers();
		setListeners();
		checkLocationAvailble();

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	private void setListeners() {
		btnRetry.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
	}

	private void initControllers() {

		// One dialog is shared by each Places request: shown when a request starts, dismissed on
		// error, on a server message, or once the list is built.
		dialog = new CustomProgressDialog(this);

		tvNodataFound =(TextView) findViewById(R.id.tvNodataFound);
		tvNodataFound.setText("No places found");
		
		btnRetry = (Button)findViewById(R.id.btnRetry);
		etSearchPlaces = (EditText) findViewById(R.id.etSearchPlaces);
		
		ivSearch = (ImageView) findViewById(R.id.ivSearch);



		SetFontsToApp setFontsToApp = new SetFontsToApp();
		setFontsToApp.setTextViewChatInReg(this, tvNodataFound);
		setFontsToApp.setButtonChatInReg(this, btnRetry);
		setFontsToApp.setEditTextChatInLight(this, etSearchPlaces);

		btnRetry.setVisibility(View.GONE);
		expandableListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Prefers the device fix over the network fix; a latitude of exactly 0 counts as no fix. With
	 * neither, shows a dialog whose Yes opens location settings and sets isCallForGps.
	 */
	private void checkLocationAvailble() {

		if (app.deviceLocation != null && app.deviceLocation.getLatitude() != 0) {
			app.currentLat = app.deviceLocation.getLatitude();
			app.currentLon = app.deviceLocation.getLongitude();

			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);

		} else if (app.networkLocation != null
				&& app.networkLocation.getLatitude() != 0) {

			app.currentLat = app.networkLocation.getLatitude();
			app.currentLon = app.networkLocation.getLongitude();
			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);
		} else {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("GPS setting");
			alertDialog
					.setMessage("You have not allowed SytaZa the ability to see your location,therefore we can't show places close by.To update your settings, press on Yes.");
			alertDialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
							isCallForGps = true;
						}
					});

			alertDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					});

			alertDialog.show();
		}

		// Runs whatever branch was taken above, so values in app.currentLat/currentLon from an
		// earlier fix still start the lookup even while the settings dialog is open.
		if (app.currentLat != 0 && app.currentLon != 0) {
			lat = String.valueOf(app.currentLat);
			lng = String.valueOf(app.currentLon);
			ProcessMylocation();
		}
	}

	@Override
	protected void onResume() {
		System.out.println("====on resume==");

		// Cleared first so a later resume does not repeat the lookup.
		if (isCallForGps) {
			isCallForGps = false;
			app.gpsManager.start();
			checkLocationAvailble();
		}
		super.onResume();
	}

	/**
	 * Sends a GET to the Places URL with location as "lat,lng", the category list, the current
	 * radius and the map key. isShowProgressBar only controls AsyncCall's own indicator; the
	 * custom dialog is always shown.
	 */
	private void processlist(boolean isShowProgressBar, final String location) {

		dialog.show();

		asyncCall = new AsyncCall(this);

		asyncCall.webMethod = RequestMethod.GET;
		asyncCall
				.setUrl(App.URL_PLACES);

		asyncCall.addParam("location", location);
		asyncCall.addParam("types", types);

		// Read from intRadius on every call, so each retry sends the widened value.
		radius = String.valueOf(intRadius);
		asyncCall.addParam("radius", radius);

		asyncCall.addParam("sensor", "false");
		asyncCall.addParam("key", getResources().getString(R.string.strGoogleMapKey));

		asyncCall.showProgressBar(isShowProgressBar);

		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String json) {

				processListResponse(json, location);
				
				// Runs after processListResponse returns, even when that has just started a wider
				// request.
				btnRetry.setVisibility(View.GONE);
				expandableListView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onErrorReceived(String errorMessage) {
				
				dialog.dismiss();
				btnRetry.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}

		});

		asyncCall.execute();

	}

	/**
	 * Parses the Places reply. A "0" status with a message only dismisses the dialog and leaves
	 * the list as it was.
	 */
	private void processListResponse(String json, final String location) {
		try {

			Gson gson = new Gson();
			GooglePlacesResponse response = gson.fromJson(json,
					GooglePlacesResponse.class);

			if (response != null && response.strSucess != null && response.strSucess
					.equalsIgnoreCase("0") && response.message.length() > 0) {
			
				dialog.dismiss();
				
			} else if (response != null && response.list != null) {

				// Fewer than 20 results is not shown before the radius reaches 50000; the else branch
				// searches again with a wider radius.
				if ((response.list.size() > 0 && response.list.size() >=mLocationCount) || intRadius >= 50000) {

					listdata = new ArrayList<GooglePlaceModel>(response.list);

					// Drop places the user has already checked in to
					if (arrayMyPlace != null && arrayMyPlace.size() > 0) {

						// Compares every returned place id with every check-in place_id.
						for (int i = 0; i < arrayMyPlace.size(); i++) {

							for (int j = 0; j < listdata.size(); j++) {
								if (listdata.get(j) != null
										&& listdata.get(j).id
												.equals(arrayMyPlace.get(i).place_id)) {
									listdata.remove(j);
								}
							}
						}
					}

					dialog.dismiss();
					try {

						// A new adapter replaces the old one each time, so any earlier search
						// filter is dropped.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								adapterCheckin = new AdapterCheckin(
										ActMyCheckIn.this, listdata);
								expandableListView
										.setAdapter(adapterCheckin);

								// An empty list shows the "No places found" text and the retry
								// button.
								if(expandableListView.getCount()!= 0 && expandableListView.getCount() > 0){
									tvNodataFound.setVisibility(View.GONE);
									btnRetry.setVisibility(View.GONE);
								}else{
									tvNodataFound.setVisibility(View.VISIBLE);
									btnRetry.setVisibility(View.VISIBLE);
								}
								
								// Closes any row left expanded from the previous adapter.
								expandableListView.collapse();

								// The action on tvSend2 only shows a toast with the row position;
								// the check-in itself is wired in the adapter's getView.
								expandableListView
										.setItemActionListener(
												new ActionSlideExpandableListView.OnActionClickListener() {

													@Override
													public void onClick(
															View listView,
															View buttonview,
															int position) {
														Toast.makeText(
																ActMyCheckIn.this,
																"Clicked Action: demos in list item "
																		+ position,
																Toast.LENGTH_SHORT)
																.show();
													}
												}, R.id.tvSend2);

							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					if (isRefresh) {
						isRefresh = false;
					}

				} else {
					// Too few places found: widen the radius and search again
					intRadius += 10;
					processlist(false, location);

				}

			}

		} catch (Exception e) {
			// Any parse or UI failure logs, closes the dialog and offers retry; the list view is
			// not hidden here.
			Log.e("SytaZa", e.toString());
			dialog.dismiss();
			btnRetry.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports a check-in to the backend with the stored user id and the place's name, vicinity as
	 * address, coordinates and id. On success it updates the count, shows how many remain, sets
	 * isCallForGps and opens ActCrossPath. The flag makes the later resume reload today's places
	 * and the nearby list.
	 */
	private void ProcessCheckIn(GooglePlaceModel temp_obj) {

		asyncCall = new AsyncCall(this);

		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);

		// Local lat/lng shadow the fields, so the device coordinates used for searching stay
		// unchanged.
		String lat = String.valueOf(temp_obj.loc_obj.latobj.lat);
		String lng = String.valueOf(temp_obj.loc_obj.latobj.lng);

		asyncCall.addParam("op", App.METHOD_CHECKIN);
		asyncCall.addParam("uid",
				App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("name", temp_obj.name);
		asyncCall.addParam("address", temp_obj.vicinity);

		asyncCall.addParam("lat", lat);
		asyncCall.addParam("lon", lng);
		mPalace_id = temp_obj.id.toString();
		asyncCall.addParam("place_id", mPalace_id);

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String json) {

				try {
					Gson gson = new Gson();
					GooglePlacesResponse response = gson.fromJson(json,
							GooglePlacesResponse.class);

					if (response != null && response.strSucess != null && response.strSucess.equalsIgnoreCase("0")
							&& response.message.length() > 0) {
						App.popup.showMessageDialog(ActMyCheckIn.this, null,
								response.message);
					} else {

						checkinCount = checkinCount + 1;

						// Example: backend reported 3 today, this check-in makes 4, toast says 6
						// left; at 10 or more no toast is shown but navigation still happens.
						int restCheckCount = 10 - checkinCount;

						if (restCheckCount > 0)
							Toast.makeText(
									getApplicationContext(),
									" you have " + restCheckCount
											+ " checkins left for the day",
									Toast.LENGTH_LONG).show();
						if (mPalace_id != null) {
							Log.i("Kinetic",
									"My Location Adapter Place id is not null");
							isCallForGps = true;

							Intent i = new Intent(ActMyCheckIn.this,
									ActCrossPath.class);
							i.putExtra("from", "ActCheckIn");
							i.putExtra("place_id", mPalace_id);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			@Override
			public void onErrorReceived(String errorMessage) {
				
			}

		});

		asyncCall.execute();
	}

	/**
	 * Fetches today's check-ins. A "0" status with a message means none: the search runs without
	 * filtering, and arrayMyPlace and checkinCount keep their previous values. Otherwise the
	 * result is stored, and its size becomes checkinCount. Both paths update the notification
	 * count and then search at lat/lng.
	 */
	private void ProcessMylocation() {

		asyncCall = new AsyncCall(this);

		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_MY_LOCATION);
		asyncCall.addParam("uid",
				App.sharePrefrences.getStringPref("userId"));

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String json) {
				
				btnRetry.setVisibility(View.GONE);
				expandableListView.setVisibility(View.VISIBLE);
				try {
					Gson gson = new Gson();
					TodayLocationParser response = gson.fromJson(json,
							TodayLocationParser.class);

					if (response != null) {

						if (response.message != null
								&& response.message.length() >0 && response.strStatus != null && response.strStatus
										.equalsIgnoreCase("0")) {
							// lat and lng are the fields filled by checkLocationAvailble.
							String location = lat + "," + lng;
							setNotificationCount(response.strNotiCount);
							processlist(false, location);
						} else {
							setNotificationCount(response.strNotiCount);
							// A null result list throws here, which lands in the catch and shows
							// retry.
							arrayMyPlace = new ArrayList<TodayLocationModel>(
									response.result);

							checkinCount = arrayMyPlace.size();

							String location = lat + "," + lng;
							processlist(false, location);
						}
					}

					// Reached only if handling did not throw; onDestroy stops GPS in any case.
					app.gpsManager.stop();
				} catch (Exception ex) {
					ex.printStackTrace();
					btnRetry.setVisibility(View.VISIBLE);
					expandableListView.setVisibility(View.GONE);
					
				}

			}

			@Override
			public void onErrorReceived(String errorMessage) {
				btnRetry.setVisibility(View.VISIBLE);
				expandableListView.setVisibility(View.GONE);
			}

		});

		asyncCall.execute();
	}

	/**
	 * Null or empty input clears the app-wide notification count to null.
	 */
	private void setNotificationCount(String strNotiCount) {

		if (strNotiCount != null && strNotiCount.length() > 0) {
			
			app.strTotalNotification = strNotiCount;
			System.out.println("==Total notifications -app.strTotalNotification-=="+app.strTotalNotification);
		} else {
			System.out.println("=====app.strTotalNotification = null;===");
			app.strTotalNotification = null;
		}

	}

	/**
	 * Search filters the adapter already shown and sends no request; retry reruns the full
	 * location check and both lookups.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			
			System.out.println("==Search text=="+etSearchPlaces.getText().toString());
			
			if (etSearchPlaces.getText().toString().length() > 0) {
				if (adapterCheckin != null) {
					adapterCheckin.searchPlaces(etSearchPlaces.getText()
							.toString());
				}
			} else {
				Toast.makeText(this, "Please enter place name.", 200).show();
			}
			break;
		case R.id.btnRetry:
			checkLocationAvailble();
			break;
		default:
			break;
		}
	}

	

	/**
	 * Keeps two lists: arrListFilterCheckInPlaces holds every place, arrListCheckInPlaces holds
	 * the rows on screen. Both start as the same list passed in, and searchPlaces replaces only
	 * the one on screen.
	 */
	public class AdapterCheckin extends BaseAdapter {

		Context context;
		SetFontsToApp setFontsToApp;
		private ArrayList<GooglePlaceModel> arrListCheckInPlaces;
		private ArrayList<GooglePlaceModel> arrListFilterCheckInPlaces;
		private LayoutInflater mInflater;

		public AdapterCheckin(Context act,
				ArrayList<GooglePlaceModel> arrListCheckInPlaces) {
			this.mInflater = LayoutInflater.from(act);
			this.arrListCheckInPlaces = arrListCheckInPlaces;
			this.arrListFilterCheckInPlaces = arrListCheckInPlaces;
			this.context = act;
			app = (App) this.context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();
		}

		@Override
		public int getCount() {
			// Follows the displayed list, so the count shrinks after a search.
			return arrListCheckInPlaces.size();
		}

		@Override
		public Object getItem(int position) {
			return arrListCheckInPlaces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return arrListCheckInPlaces.size();
		}

		@Override
		public View getView(final int groupPosition, View view,
				ViewGroup viewGroup) {

			ViewHolder holder;

			// Reads from the displayed list, which after a search differs from the full one.
			GooglePlaceModel obj = arrListCheckInPlaces.get(groupPosition);

			// A view is inflated and a holder built only for new rows; recycled rows reuse the
			// holder and their fonts.
			if (view == null) {

				view = mInflater.inflate(R.layout.adapter_exlist_title,
						null);

				holder = new ViewHolder();

				holder.tvBgTitle = (TextView) view
						.findViewById(R.id.tvBgTitle);

				holder.tvName = (TextView) view.findViewById(R.id.tvName);
				holder.tvAddr = (TextView) view.findViewById(R.id.tvAddr);

				holder.tvSend = (TextView) view.findViewById(R.id.tvSend);

				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInBold(context, holder.tvBgTitle);

				setFontsToApp.setTextViewChatInReg(context, holder.tvAddr);

				setFontsToApp.setTextViewChatInReg(context, holder.tvSend);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Missing names become empty text so a recycled row does not keep an old value.
			if (obj.name != null && obj.name.length() > 0) {
				holder.tvName.setText(obj.name);
			} else {
				holder.tvName.setText("");
			}
			if (obj.name != null && obj.name.length() > 0) {
				holder.tvBgTitle.setText(obj.name);
			} else {
				holder.tvBgTitle.setText("");
			}

			if (obj.vicinity != null && obj.vicinity.length() > 0) {
				holder.tvAddr.setText(obj.vicinity);
			} else {
				holder.tvAddr.setText("");
			}

			// Reattached on each bind so the captured groupPosition matches the row now shown; the
			// place is looked up at click time from the displayed list.
			holder.tvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					System.out.println("====Click on the text==");

					try {
						GooglePlaceModel obj2 = arrListCheckInPlaces
								.get(groupPosition);

						if (obj2 != null) {
							ProcessCheckIn(obj2);
						} else {
							System.out.println("====obj2==null onject==");
						}
					} catch (Exception e) {
					}

				}
			});

			return view;
		}

		/**
		 * Case-insensitive substring match on name or vicinity; for example "cafe" matches "Blue
		 * Cafe". Filtering always starts from the full list, so a broader search after a narrow
		 * one brings rows back.
		 */
		public void searchPlaces(String strSearchPlaces) {

			String s = strSearchPlaces.toString().toLowerCase();
			System.out.println("=Search filter=" + s);
			arrListCheckInPlaces = new ArrayList<GooglePlaceModel>();
			arrListCheckInPlaces.clear();

			for (GooglePlaceModel wp : arrListFilterCheckInPlaces) {
				if (wp.name != null && wp.name.toString().toLowerCase().contains(s)
						|| wp.vicinity != null && wp.vicinity.toString().toLowerCase().contains(s)) {
					System.out.println("=Contain unm true--=");
					arrListCheckInPlaces.add(wp);
				}
			}

			notifyDataSetChanged();

		}

		class ViewHolder {
			TextView tvName;
			TextView tvAddr;
			TextView tvSend;

			TextView tvBgTitle;
		}

	}

	@Override
	public void onBackPressed() {
		// The reverse slide animation is set after the back handling, then the activity is
		// finished.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the GPS started in onCreate or onResume.
		app.gpsManager.stop();
		super.onDestroy();
	}
	
}
