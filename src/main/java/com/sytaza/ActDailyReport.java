/*
 * Shows the signed-in user's daily report in one of two expandable lists: a list of users sorted
 * by name, or a flat list of users grouped under place headers. onCreate inflates the screen and
 * calls initControllers to bind the views and the filter panel, then loads the by-name list with
 * asyncSortByName. The toolbar icon switches between the tags "filter" and "accept". Tapping it in
 * the "filter" state opens the filter panel. Tapping it in the "accept" state closes the panel and
 * reloads through asyncSortByName or ProcessDailyReport, depending on blnName, which the radio
 * buttons set. In both lists each row is a group with one child holding an action button; the
 * button's tag encodes the nudge state, and a click calls asyncSentNudge or asyncAccpetNudge,
 * whose success handler rewrites that same button.
 */
package com.sytaza;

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
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.DailyReportCombineModel;
import com.sytaza.model.DailyReportModel;
import com.sytaza.model.NudgeModel;
import com.sytaza.parser.DailyReportParser;
import com.sytaza.parser.NudgeParser;
import com.sytaza.parser.Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActDailyReport extends BaseActivity {

	/**
	 * expandableListView shows the by-name result and listDailyReports shows the by-place result;
	 * the accept tap makes one visible and hides the other, and the hidden one keeps whatever
	 * adapter it last had.
	 */
	ExpandableListView expandableListView, listDailyReports;
	/**
	 * Last by-name result, shared with the expand listener in setOtherDetails, which uses its size
	 * as the number of groups to collapse.
	 */
	ArrayList<NudgeModel> arrayUser;

	LinearLayout llFilterMain, llFilterBottom, llFilterData;
	TextView tvSortTag, tvNodataFound;
	RadioButton rBtnName, rBtnPlace;
	CheckBox chk;

	/**
	 * Records the sort the user picked in the filter panel; radio clicks only change this flag,
	 * and it takes effect at the next accept tap on the toolbar icon.
	 */
	boolean blnName = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen layout goes into linearContentLayout, and the header views used below
		// (txtHeader, btnMenu, ivDone, ivBack) are fields inherited from BaseActivity.
		View.inflate(this, R.layout.act_daily_report, linearContentLayout);
		txtHeader.setText("Daily Reports");

		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.VISIBLE);
		ivBack.setVisibility(View.VISIBLE);
		ivDone.setImageResource(R.drawable.filter);
		// The tag is the state of the toolbar toggle; the click handler below reads it to decide
		// between opening the panel and applying the filter.
		ivDone.setTag("filter");

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		initControllers();

		// Has to come after initControllers, because the request reads chk.isChecked() and the
		// response handler writes to tvNodataFound.
		asyncSortByName();

		ivDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (ivDone.getTag().toString() != null) {
					System.out.println("====ivDone.getTag().toString()===="
							+ ivDone.getTag().toString());

					// In the "filter" state the tap switches the icon and tag to "accept" and
					// makes the panel visible before its slide-in animation starts.
					if (ivDone.getTag().toString()
							.equalsIgnoreCase("filter")) {
						System.out.println("==if===filter=====");

						ivDone.setTag("accept");
						ivDone.setImageResource(R.drawable.accept);

						llFilterMain.setVisibility(View.VISIBLE);

						Animation slideUp = AnimationUtils.loadAnimation(
								ActDailyReport.this, R.anim.slide_down);
						llFilterMain.startAnimation(slideUp);

					} else if (ivDone.getTag().toString()
							.equalsIgnoreCase("accept")) {
						System.out.println("==else if===accept=====");

						ivDone.setTag("filter");
						ivDone.setImageResource(R.drawable.filter);

						// The panel is set to GONE only in onAnimationEnd; hiding it right away
						// would cut off the slide-out animation.
						Animation slideUp = AnimationUtils.loadAnimation(
								ActDailyReport.this, R.anim.slide_up);

						// Set animation listener for visibility gone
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

						// The list visibilities are swapped before the request is sent, so the
						// chosen list appears at once and shows its old rows until the response
						// replaces its adapter.
						if (blnName) {

							expandableListView.setVisibility(View.VISIBLE);
							listDailyReports.setVisibility(View.GONE);
							asyncSortByName();
						} else {

							listDailyReports.setVisibility(View.VISIBLE);
							expandableListView.setVisibility(View.GONE);
							// Any non-empty argument makes ProcessDailyReport send sortby=places;
							// the value of the string itself is not used.
							ProcessDailyReport("places");

						}

					} else {
						// Reached only when the tag is neither "filter" nor "accept"; the code in
						// this file sets no other value.
						System.out.println("==else===filter=====");
					}
				}

			}
		});

	}

	/**
	 * Finds every view used by the request methods and adapters, sets the default sort, and wires
	 * the filter panel; it must run before any request is made.
	 */
	private void initControllers() {

		chk = (CheckBox) findViewById(R.id.daily_check);
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);

		listDailyReports = (ExpandableListView) findViewById(R.id.listDailyReports);

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		llFilterMain = (LinearLayout) findViewById(R.id.llFilterMain);
		llFilterBottom = (LinearLayout) findViewById(R.id.llFilterBottom);
		llFilterData = (LinearLayout) findViewById(R.id.llFilterData);
		tvSortTag = (TextView) findViewById(R.id.tvSortTag);

		rBtnName = (RadioButton) findViewById(R.id.rBtnName);
		rBtnPlace = (RadioButton) findViewById(R.id.rBtnPlace);

		// Here filter default sort by name
		blnName = true;
		tvNodataFound.setText(getResources()
				.getString(R.string.strNoRecordFound));
		tvNodataFound.setVisibility(View.GONE);

		// blnName was just set to true, so this always checks the name button when the screen
		// opens.
		if (blnName) {
			rBtnName.setChecked(true);
			rBtnPlace.setChecked(false);
		} else {
			rBtnName.setChecked(false);
			rBtnPlace.setChecked(true);
		}
		// The two radio buttons are kept mutually exclusive by setting both checked states by hand
		// in each click handler.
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

		// Tapping the bottom strip closes the panel without reloading and resets the icon to
		// "filter", so the next icon tap opens the panel again instead of applying the filter; the
		// radio choice made meanwhile stays in blnName.
		llFilterBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation slideUp = AnimationUtils.loadAnimation(
						ActDailyReport.this, R.anim.slide_up);
				// Set animation listener for visibility gone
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
				ivDone.setTag("filter");
				ivDone.setImageResource(R.drawable.filter);

			}
		});

		llFilterData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("=click -- llFilterData=");

			}
		});

		// The typefaces are built from the app's assets each time this runs and are applied only
		// to the filter panel views and the empty-state text.
		Typeface tf_ishot_regular = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoRegular.ttf");
		Typeface tf_ishot_light = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoLight.ttf");

		tvSortTag.setTypeface(tf_ishot_regular);
		rBtnName.setTypeface(tf_ishot_light);
		rBtnPlace.setTypeface(tf_ishot_light);
		chk.setTypeface(tf_ishot_regular);
		tvNodataFound.setTypeface(tf_ishot_regular);

	}

	// //////////////////////////Daily Report
	// Start///////////////////////////////
	private void ProcessDailyReport(String flagSort) {
		// Sends the daily-report request sorted by place and, on success, flattens the places and
		// their users into one row list for DailyReportAdapter on listDailyReports.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_DAILY_REPORT);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		if (flagSort != null && flagSort.length() > 0) {
			asyncCall.addParam("sortby", "places");
		}

		// When the check box is ticked, "int" is the stored "interest" value plus one, so a stored
		// "2" is sent as "3". A missing or empty value sends "3". A stored value that is not an
		// integer makes parseInt throw here, before the request is sent.
		if (chk.isChecked()) {
			if (App.sharePrefrences.getStringPref("interest") != null
					&& App.sharePrefrences.getStringPref("interest").length() > 0) {
				int intIntrest = Integer.parseInt(App.sharePrefrences
						.getStringPref("interest"));
				asyncCall.addParam("int", "" + (intIntrest + 1));
			} else {
				System.out.println("==else part >> int >>3==");
				asyncCall.addParam("int", "3");
			}
		}
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActDailyReport.this) {

			@Override
			public void onResponseReceived(String result) {
				try {
					Gson gson = new Gson();
					DailyReportParser response = gson.fromJson(result,
							DailyReportParser.class);

					// Status "0" shows the server's message in the empty-state text; any other
					// status, including a missing one, goes on to read the result list.
					if (response != null) {

						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {
							tvNodataFound.setVisibility(View.VISIBLE);
							tvNodataFound.setText(response.message);
						} else {

							// An empty or missing result shows the empty-state text but leaves the
							// previous adapter on listDailyReports in place.
							if (response.result != null
									&& response.result.size() > 0) {
								ArrayList<DailyReportModel> report_list = new ArrayList<DailyReportModel>(
										response.result);

								// Example of the flattening: place A with users u1 and u2, then
								// place B with u3, gives the rows [A/u1 (header), u2, B/u3
								// (header)]. A place with no users adds no row, so its name never
								// appears.
								ArrayList<DailyReportCombineModel> final_list = new ArrayList<DailyReportCombineModel>();
								// Prepare array list for custom adapter

								for (int i = 0; i < report_list.size(); i++) {
									DailyReportCombineModel objCombined = new DailyReportCombineModel();
									DailyReportModel secObj = new DailyReportModel();
									secObj = report_list.get(i);
									objCombined.place_id = secObj.PlaceId;
									objCombined.place_name = secObj.PlaceName;

									if (secObj.users != null
											&& secObj.users.size() > 0) {

										for (int j = 0; j < secObj.users.size(); j++) {
											// Only the first user of a place goes into
											// objCombined, which carries place_id, place_name and
											// isHeader=true. Every later user gets a fresh object
											// with only the user set and isHeader=false.
											if (j == 0) {
												objCombined.user = secObj.users
														.get(j);
												objCombined.isHeader = true;

												final_list.add(objCombined);

											} else {
												DailyReportCombineModel subObj = new DailyReportCombineModel();
												subObj.user = secObj.users
														.get(j);
												subObj.isHeader = false;
												final_list.add(subObj);
											}

										}

									}

								}
								// Create custom adapter now

								DailyReportAdapter adp = new DailyReportAdapter(
										ActDailyReport.this, final_list);
								// Each row in final_list becomes one group of the expandable list,
								// so every user in the flattened list becomes one group.
								listDailyReports.setAdapter(adp);
								tvNodataFound.setVisibility(View.GONE);

							} else {

								tvNodataFound.setVisibility(View.VISIBLE);

							}
						}

					} else {
						tvNodataFound.setVisibility(View.VISIBLE);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			// Network or server errors reported by AsyncCallAdapter appear as a long toast; the
			// list is not touched.
			@Override
			public void onErrorReceived(String error) {
				Toast.makeText(ActDailyReport.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}

	// //////////////////////////Daily Report End///////////////////////////////

	// //////////////////////////sort By Name
	// Start///////////////////////////////
	private void asyncSortByName() {
		// Same request as ProcessDailyReport but always with sortby=username, and the result is
		// parsed as NudgeParser for NudgedReceiveAdapter.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_DAILY_REPORT);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("sortby", "username");

		// Builds the same "int" rule as ProcessDailyReport: the stored interest plus one, or "3"
		// when nothing is stored.
		if (chk.isChecked()) {
			if (App.sharePrefrences.getStringPref("interest") != null
					&& App.sharePrefrences.getStringPref("interest").length() > 0) {
				int intIntrest = Integer.parseInt(App.sharePrefrences
						.getStringPref("interest"));
				asyncCall.addParam("int", "" + (intIntrest + 1));
			} else {
				System.out.println("===else part==>>3");
				asyncCall.addParam("int", "3");
			}
		}


		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActDailyReport.this) {

			@Override
			public void onResponseReceived(String result) {
				try {
					Gson gson = new Gson();
					NudgeParser response = gson.fromJson(result,
							NudgeParser.class);

					// Unlike the by-place handler, a null response or an empty result changes
					// nothing on screen here; the empty-state text is shown only for status "0".
					if (response != null) {

						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {
							tvNodataFound.setVisibility(View.VISIBLE);
							tvNodataFound.setText(response.message);
						} else {

							if (response.result != null
									&& response.result.size() > 0) {
								// The result is copied into arrayUser, which this adapter and the
								// expand listener in setOtherDetails both read.
								arrayUser = new ArrayList<NudgeModel>(
										response.result);

								NudgedReceiveAdapter nudgedReceiveAdapter = new NudgedReceiveAdapter(
										ActDailyReport.this, arrayUser);
								expandableListView
										.setAdapter(nudgedReceiveAdapter);
								tvNodataFound.setVisibility(View.GONE);
								try {
									// The group listeners are registered again after each
									// successful load, replacing the previous ones on the same
									// view.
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
			public void onErrorReceived(String error) {
				Toast.makeText(ActDailyReport.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}

	// //////////////////////////sort By Name Stop///////////////////////////////

	// //////////////////////////Prepare Custom Adapter For daily report by
	// Places///////////////////////
	public class DailyReportAdapter extends BaseExpandableListAdapter {

		/**
		 * The flattened rows built by ProcessDailyReport; each element is one group, whether or
		 * not it carries a place header.
		 */
		private ArrayList<DailyReportCombineModel> arrayMenu;
		Context mContext;
		App app;

		private LayoutInflater mInflater;

		public DailyReportAdapter(Context act,
				ArrayList<DailyReportCombineModel> final_list) {

			mInflater = LayoutInflater.from(act);
			this.arrayMenu = final_list;
			app = (App) act.getApplicationContext();
			mContext = act;
		}

		@Override
		public int getGroupCount() {

			// One group per flattened row; the place headers are drawn inside user rows, not as
			// separate groups.
			return arrayMenu.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Every row has exactly one child, the action row built in getChildView.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return arrayMenu.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// The child object is a constant; getChildView reads its data from arrayMenu by group
			// position.
			return 1;
		}

		@Override
		public long getGroupId(int groupPosition) {

			// Every group reports the same id, the list size; with hasStableIds false the list
			// does not rely on these ids.
			return arrayMenu.size();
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
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable here, so only the action button's own click listener
			// reacts to taps in the child row.
			return false;
		}

		/**
		 * Binds one flattened row: the place header band when the row starts a place, then the
		 * user's name, details and photo.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			try {
				DailyReportCombineModel obj = new DailyReportCombineModel();
				obj = arrayMenu.get(groupPosition);
				final DailyReportCombineModel finObj = obj;
				final ViewHolder holder;
				// Views are recycled through a ViewHolder, so every branch below must set each
				// field, or a reused view would keep the previous row's values.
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
					// Fonts are applied only when a view is first inflated; recycled views keep
					// them.
					app.setTypeFace(holder.tvDetails, app.fontHelviticaCELite);

					app.setTypeFace(holder.head_txt, app.fontHelviticaCERegular);

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				if (obj != null) {

					// Only the first user of each place shows the header band with the place name;
					// other rows hide it so a recycled header view does not show up on them.
					if (obj.isHeader) {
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

					// The name fills both the foreground and background titles; a null or empty
					// name clears both.
					if (obj.user.UserName != null
							&& obj.user.UserName.length() > 0) {
						holder.tvName.setText(obj.user.UserName.toString());
						holder.tvBgTitle.setText(obj.user.UserName.toString());
					} else {
						holder.tvName.setText("");
						holder.tvBgTitle.setText("");
					}

					// Details text: Gender "Male" with UserAge "25" gives "Male , 25 Years", and
					// age alone gives "25 Years". With neither set, tvDetails is cleared.
					String gen = null;
					if (obj.user.Gender != null && obj.user.Gender.length() > 0) {
						gen = obj.user.Gender;
					}
					if (obj.user.UserAge != null && obj.user.UserAge.length() > 0) {
						if (gen != null && gen.length() > 0) {
							gen += " , " + obj.user.UserAge + " Years";
						} else {
							gen = obj.user.UserAge + " Years";
						}
					}
					if (gen != null && gen.length() > 0) {
						holder.tvDetails.setText(gen);
					} else {
						holder.tvDetails.setText("");
					}

					// When there is no photo, the pending Picasso load is cancelled before the
					// placeholder is set, so an earlier load for this recycled ImageView cannot
					// replace it later.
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

					// The listener captures finObj from this bind, so a tap opens the profile of
					// the user currently shown, even on a recycled view.
					holder.ivUserimage
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(mContext,
											MyProfileActivity.class);
									i.putExtra("user_id", finObj.user.user_id);
									mContext.startActivity(i);

								}
							});

				}

				// The header band only logs taps; tapping it does nothing else.
				holder.header_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("====click on place name====");

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}

		/**
		 * Builds the single action row under a user, using that user's nudge fields to choose the
		 * button text, icon and tag.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final DailyReportCombineModel obj = arrayMenu.get(groupPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.ex_sub_title_common,
						null);
			}

			final TextView tvSend = (TextView) convertView
					.findViewById(R.id.tvSend);
			TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			// Mapping used below: nudgesSent "No" gives tag 0 (send); "Yes" with iSent "No" gives
			// tag 1 (accept); "Yes" with any other iSent gives tag 3 (waiting); "Accepted" gives
			// tag 2 (message); any other value falls back to tag 0.
			tvMore.setVisibility(View.GONE);

			// Here tag 0 = send nudge, 1 = accept nudge,2= send message ,3= nudge sent but not accept yet

			if (obj.user.nudgesSent.equals("No")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");

			} else if (obj.user.nudgesSent.equals("Yes")) {
				if (obj.user.iSent.equals("No")) {
					// If I am not sent the nudges then ican accept nudge of other user
					tvSend.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.nudge_received, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Accept nudge ");
					tvSend.setTag("1");

				} else {
					// If I sent nudge and and wait for accept .. we can't send message
					tvSend.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.accept, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Nudge sent");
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
			// The tag is read when the button is clicked, not when it is bound, so an update made
			// by asyncSentNudge or asyncAccpetNudge changes what the next click does.
			tvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String strSendTag = tvSend.getTag().toString();
					if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("0")) {
						asyncSentNudge(obj.user.user_id, tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("1")) {
						asyncAccpetNudge(obj.user.user_id, tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("2")) {
						System.out
								.println("=========You can send Message=========");
						Intent intent = new Intent(ActDailyReport.this,
								ActConvoMessage.class);
						// The chat screen gets the other user's id, photo, name, age and gender
						// from the row at this group position.
						intent.putExtra("tuid", arrayMenu.get(groupPosition).user.user_id);
						intent.putExtra("user_img", arrayMenu.get(groupPosition).user.Photo);
						intent.putExtra("user_name", arrayMenu.get(groupPosition).user.UserName);
						intent.putExtra("user_age", arrayMenu.get(groupPosition).user.UserAge);
						intent.putExtra("user_gender", arrayMenu.get(groupPosition).user.Gender);

						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("3")) {
						// Tag 3 only logs: the nudge is waiting for the other user, so no request
						// or screen is started.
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

		class ViewHolder {
			ImageView ivUserimage;
			TextView tvName, tvDetails, tvBgTitle;

			LinearLayout header_layout;
			TextView head_txt;

		}

	}

	// //////////////////////////Prepare Custom Adapter For daily report by
	// Places///////////////////////

	// //////////////////////////Prepare Custom Adapter for expandable
	// list///////////////////////
	private class NudgedReceiveAdapter extends BaseExpandableListAdapter {

		/**
		 * Adapter for the by-name list. It has the same group-plus-one-child shape as
		 * DailyReportAdapter but binds NudgeModel fields directly and has no place headers.
		 */
		private Context context;
		private ArrayList<NudgeModel> arrayMenu;
		private App app;
		SetFontsToApp setFontsToApp;

		private LayoutInflater mInflater;

		public NudgedReceiveAdapter(Context act, ArrayList<NudgeModel> result) {

			mInflater = LayoutInflater.from(act);
			this.arrayMenu = result;
			this.context = act;
			this.app = (App) context.getApplicationContext();
			// SetFontsToApp supplies the bold, light and regular fonts applied to the row views
			// below.
			this.setFontsToApp = new SetFontsToApp();
		}

		@Override
		public int getGroupCount() {

			return arrayMenu.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {

			// getGroup returns the list size, not the row's model; the views read arrayMenu
			// directly by position.
			return arrayMenu.size();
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

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Unlike DailyReportAdapter, children here report themselves as selectable.
			return true;
		}

		/**
		 * Binds one user row: name in both titles, a gender and age line, and the photo, with the
		 * same recycling rules as DailyReportAdapter.getGroupView.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			NudgeModel obj = arrayMenu.get(groupPosition);
			final NudgeModel finalObj = obj;
			final ViewHolder holder;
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

				setFontsToApp.setTextViewChatInBold(context, holder.tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (obj != null) {
				if (obj.user_name != null && obj.user_name.length() > 0) {
					holder.tvName.setText(obj.user_name);
					holder.tvBgTitle.setText(obj.user_name);
				} else {
					holder.tvName.setText("");
					holder.tvBgTitle.setText("");
				}

				// Example: gender "Female" with age "30" gives "Female , 30 Years", and age alone
				// gives "30 Years". Unlike the other adapter, an empty but non-null result is not
				// checked for here.
				String gender_age = null;
				if (obj.gender != null && obj.gender.length() > 0) {
					gender_age = obj.gender;
				}
				if (obj.user_age != null && obj.user_age.length() > 0) {
					if (gender_age != null) {
						gender_age += " , " + obj.user_age + " Years";
					} else {
						gender_age = obj.user_age + " Years";
					}
				}
				if (gender_age != null) {
					holder.tvDetails.setText(gender_age);
				} else {
					holder.tvDetails.setText("");
				}

				// With no photo, the pending load for this recycled ImageView is cancelled before
				// the placeholder is shown, so a late image cannot overwrite it.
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

			// The listener is attached even when obj is null; finalObj is captured per bind, and
			// the context must be an Activity for the transition call to work.
			holder.ivUserimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, MyProfileActivity.class);
					i.putExtra("user_id", finalObj.userId);
					context.startActivity(i);
					((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});

			return convertView;

		}

		/**
		 * Builds the action row under a by-name user. The state mapping and click handling match
		 * DailyReportAdapter.getChildView, but the fields are read straight from NudgeModel.
		 */
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final NudgeModel obj = arrayMenu.get(groupPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.ex_sub_title_common,
						null);
			}

			final TextView tvSend = (TextView) convertView
					.findViewById(R.id.tvSend);
			TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			// Tags follow the same rule as the place list: 0 send, 1 accept, 2 message, 3 waiting,
			// with unknown nudgesSent values treated as 0.
			tvMore.setVisibility(View.GONE);

			// Here tag 0 = send nudge, 1 = accept nudge,2= send message ,3= nudge sent but not accept yet

			if (obj.nudgesSent.equals("No")) {
				tvSend.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nudge_send, 0, 0, 0);
				tvSend.setCompoundDrawablePadding(20);
				tvSend.setText("Send nudge");
				tvSend.setTag("0");

			} else if (obj.nudgesSent.equals("Yes")) {
				if (obj.iSent.equals("No")) {
					// If I am not sent the nudges then ican accept nudge of other user
					tvSend.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.nudge_received, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Accept nudge ");
					tvSend.setTag("1");

				} else {
					// If I sent nudge and and wait for accept .. we can't send message
					tvSend.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.accept, 0, 0, 0);
					tvSend.setCompoundDrawablePadding(20);
					tvSend.setText("Nudge sent");
					tvSend.setTag("3");

				}

			} else if (obj.nudgesSent.equals("Accepted")) {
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

			setFontsToApp.setTextViewChatInReg(context, tvSend);
			// The click branches on the tag at click time, so the tag change made by a successful
			// nudge request is picked up without rebinding.
			tvSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String strSendTag = tvSend.getTag().toString();
					if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("0")) {
						asyncSentNudge(obj.userId, tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("1")) {
						asyncAccpetNudge(obj.userId, tvSend);
					} else if (strSendTag != null
							&& strSendTag.equalsIgnoreCase("2")) {
						System.out
								.println("=========You can send Message=========");
						Intent intent = new Intent(ActDailyReport.this,
								ActConvoMessage.class);
						// The chat screen receives this row's user id, photo, name, age and
						// gender.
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
		
		private class ViewHolder {
			ImageView ivUserimage;
			TextView tvName, tvDetails, tvBgTitle;
			LinearLayout llAdapterUser;
		}

	}

	// //////////////////////////Prepare Custom Adapter for expandable
	// list///////////////////////

	// //////////////////////////Sent Nudge logic
	// /////////////////////////////////////
	private void asyncSentNudge(String otherUser_id, final TextView tvSend) {
		// Sends a nudge from the stored user id (fuid) to otherUser_id (tuid). On success it
		// switches the given button to the waiting state, tag 3.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_SEND_NUDGE);
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActDailyReport.this) {

			@Override
			public void onResponseReceived(String result) {
				try {
					Gson gson = new Gson();
					Response response = gson.fromJson(result, Response.class);

					// A response without a message is ignored entirely, even if its status is "1",
					// so the button stays in the send state.
					if (response != null && response.message != null
							&& response.message.length() > 0) {
						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {
							// Status "0" shows the server's message in a dialog and leaves the
							// button unchanged.
							App.popup.showMessageDialog(ActDailyReport.this,
									null, response.message);
						} else if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("1")) {

							System.out.println("===set textview -- Nudge sent===");
							// Only the TextView is updated; the row's model is not, so a later
							// rebind of this row draws the button again from the old nudgesSent
							// and iSent values.
							tvSend.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.accept, 0, 0, 0);
							tvSend.setCompoundDrawablePadding(20);
							tvSend.setText("Nudge sent");
							tvSend.setTag("3");

						}

					}

				} catch (Exception ex) {
					// Parse failures are printed and also shown to the user in an exception
					// dialog, unlike the report loaders, which only print them.
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActDailyReport.this, "Error",
							ex);

				}
			}

			@Override
			public void onErrorReceived(String error) {
				// Transport or server errors appear as a toast and leave the button as it was.
				Toast.makeText(ActDailyReport.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}

	// //////////////////////////Sent Nudge logic
	// End/////////////////////////////////////

	// //////////////////////////Accept Nudge logic
	// ///////////////////////////////////////
	private void asyncAccpetNudge(String otherUser_id, final TextView tvSend) {
		// Accepts the other user's nudge with the same fuid/tuid parameters. On success it turns
		// the button into "Send message" with tag 2, so its next click opens the chat screen.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_ACCEPT_NUDGE);
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(ActDailyReport.this) {

			@Override
			public void onResponseReceived(String result) {
				try {
					Gson gson = new Gson();
					Response response = gson.fromJson(result, Response.class);

					// As with sending, a response without a message is ignored and status "0" only
					// shows the message in a dialog.
					if (response != null && response.message != null
							&& response.message.length() > 0) {
						if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("0")) {
							App.popup.showMessageDialog(ActDailyReport.this,
									null, response.message);
						} else if (response.strStatus != null
								&& response.strStatus.equalsIgnoreCase("1")) {
							System.out.println("===set textview -- Accept nudge ====");
							// As in asyncSentNudge, only the button changes here; the model's
							// nudge fields keep their old values for later rebinds.
							tvSend.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.send_msg_p, 0, 0, 0);
							tvSend.setCompoundDrawablePadding(20);
							tvSend.setText("Send message");
							tvSend.setTag("2");

						}

					}

				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActDailyReport.this, "Error",
							ex);

				}
			}

			@Override
			public void onErrorReceived(String error) {
				Toast.makeText(ActDailyReport.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}

	// //////////////////////////Accept Nudge logic
	// End///////////////////////////////////////

	private void setOtherDetails() {
		// Makes the by-name list behave as an accordion: expanding one group collapses all the
		// others.
		try {
			expandableListView
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							try {
								// The loop bound is arrayUser's size, which equals the group count
								// of the current NudgedReceiveAdapter because that adapter was
								// built from arrayUser.
								for (int i = 0; i < arrayUser.size(); i++) {
									if (i != groupPosition) {
										expandableListView
												.collapseGroup(i);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

			// The collapse listener is empty; it only replaces any listener set earlier.
			expandableListView
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
						@Override
						public void onGroupCollapse(int groupPosition) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The back arrow in the header also comes here. The slide transition is set after
		// super.onBackPressed() and before finish() closes the activity.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		this.finish();
	}

}
