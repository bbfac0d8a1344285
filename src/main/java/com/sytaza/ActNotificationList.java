/*
 * Shows the signed-in user's nudge notifications in a pull-to-refresh, load-more list, fetched
 * page by page from the server and filtered down as the user acts on them. ProcessNotificationList
 * sends the request. The first page replaces the list and adapter and wires the swipe-action
 * animation through setOtherDetails. Later pages are appended to that same list. The paging fields
 * are shared across calls: onRefresh resets them before reloading, and onLoadMore compares the
 * loaded count with the server total to decide whether to request again. Each row offers either
 * accepting a nudge or opening the sender's profile, and both actions remove the row locally.
 */
package com.sytaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.ExSmoothList;
import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.NotificationModel;
import com.sytaza.parser.NotificationResponse;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * Implements the list's refresh and load-more callbacks, so onRefresh and onLoadMore are driven by
 * the user's gestures on expandableListView.
 */
public class ActNotificationList extends BaseActivity implements ExSmoothList.IXSmoothListViewListener{
	
	private ExSmoothList expandableListView;
	private Handler mHandler;
	/**
	 * Loaded in setOtherDetails. It is played on a row before that row is removed.
	 */
	Animation animation;
	/**
	 * Position of the row whose action view was clicked. The animation-end listener removes the
	 * row at this position, so it must be set before the animation starts.
	 */
	int selectedRow = 0;
	
	//for pagging
	private int intPageSearchUser = 0, intCountSearchUser = 0;
	/**
	 * Total count as text from the server; empty until a response carries it. Together with the
	 * page index and loaded count above it, this drives paging. The page index is sent as "page",
	 * the count is the sum of rows received, and onLoadMore stops when the count's text equals
	 * this value.
	 */
	String strTotalSearchUser = ""; 
	
	 /**
	  * arralistData10 holds only the most recent page. arralistData is the accumulated list, and
	  * it is the same instance the adapter keeps, so appending to it changes what the adapter
	  * shows.
	  */
	 private ArrayList<NotificationModel> arralistData10,arralistData;
	
	private NudgedReceiveAdapter nudgedReceiveAdapter;
	TextView tvNodataFound;
	
	//google analytics
	private EasyTracker easyTracker = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into the content container supplied by BaseActivity, below the
		// shared header whose buttons are configured next.
		LayoutInflater.from(this).inflate(R.layout.act_notification_list, linearContentLayout);
		
		btnMenu.setVisibility(View.GONE);
		txtHeader.setText("Nudges");
		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		expandableListView = (ExSmoothList) findViewById(R.id.expandableListView);
		// Both gestures are enabled and routed to this activity's onRefresh and onLoadMore.
		expandableListView.setPullRefreshEnable(true);
		expandableListView.setPullLoadEnable(true);
		expandableListView.setXListViewListener(this);
		expandableListView.setVisibility(View.VISIBLE);
		
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		tvNodataFound.setVisibility(View.GONE);
		tvNodataFound.setText(getResources().getString(R.string.strNoNotificationFound));
		
		setHeaderhidden();
		
		// Used only to delay the refresh and load-more work by 500 ms.
		mHandler = new Handler();
		
		//call surver
		ProcessNotificationList();
		
		// Google analytics
		try {
			System.out.println("===start tracker==");
			easyTracker = EasyTracker.getInstance(ActNotificationList.this);

			// Records a screen view under a fixed screen name. Any tracker failure is caught so it
			// cannot stop the screen from opening.
			easyTracker.send(MapBuilder.createAppView().set("&cd", "NotificationList_Andorid").build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends a GET with the read-notifications operation and the stored user id. Any non-null
	 * parsed reply has its message shown in a dialog. Transport errors appear as a short toast.
	 */
	private void asynReadAllNotification(){
		AsyncCall call=new AsyncCall(this);
		call.webMethod=RequestMethod.GET;
		call.setUrl(App.URL_BASE);
		
		call.addParam("op",App.METHOD_RED_NOTI);
		call.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		call.showProgressBar(true);
	
		call.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String responseStr) {
				try {
					Gson gson = new Gson();
					Response response = gson.fromJson(responseStr,Response.class);
					
					if (response != null) {
						App.popup.showMessageDialog(ActNotificationList.this, null, response.message);
					}
				}catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActNotificationList.this,"Error", e);
				}
			}
			@Override
			public void onErrorReceived(String error) {
				Toast.makeText(ActNotificationList.this, error, Toast.LENGTH_SHORT).show();
			}
		});
		call.execute();
	}

	//async  call server
	private void ProcessNotificationList() {

		// Requests the page numbered by intPageSearchUser for the stored user. The reply is
		// handled on the listener: the total and empty-state text come first, then the rows are
		// either made into a new list or appended.
		AsyncCall call = new AsyncCall(ActNotificationList.this);
		call.webMethod = RequestMethod.GET;
		call.setUrl(App.URL_BASE);

		// Add the  parameter
		call.addParam("op", App.METHOD_NOTIFICATION);

		call.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		call.addParam("page", intPageSearchUser+"");
		call.showProgressBar(true);

		call.setAsyncCallListener(new AsyncCallAdapter(ActNotificationList.this) {

			@Override
			public void onResponseReceived(String responseStr) {

				try {
					Gson gson = new Gson();
					NotificationResponse response = gson.fromJson(responseStr,NotificationResponse.class);
					
					if (response != null) {
						
						// The total is read only when the raw text contains this label. A total of
						// "0" or "" shows the empty-state view, using the server's message when it
						// is non-empty and otherwise the default string set in onCreate.
						if(responseStr.contains("Total Notification")){
							strTotalSearchUser = response.totla_notification;
							if(strTotalSearchUser != null && (strTotalSearchUser.equalsIgnoreCase("0") || strTotalSearchUser.equalsIgnoreCase(""))){
								tvNodataFound.setVisibility(View.VISIBLE);
								//set message for if no data found...
								if( response.message != null && response.message.length() > 0) {
									System.out.println("=set message for nudge no found="+response.message);
									tvNodataFound.setText(response.message);	
								}
							}else {
								tvNodataFound.setVisibility(View.GONE);
							} 
						}
							
						// A reply without OutputResult leaves the list unchanged. It only reveals
						// the empty text when nothing has been loaded yet.
						if (response.OutputResult != null) {
							
							//save temparary
							arralistData10 = new ArrayList<NotificationModel>(response.OutputResult);

							//new List
							if(intCountSearchUser==0){
								// A count of zero means a first load or a refresh. A fresh copy of
								// the page becomes the backing list, and a new adapter replaces
								// the old one, discarding any earlier rows.
								arralistData = new ArrayList<NotificationModel>(arralistData10);
								nudgedReceiveAdapter = new NudgedReceiveAdapter(ActNotificationList.this, arralistData);
								expandableListView.setAdapter(nudgedReceiveAdapter);
								//set actoin list option..
								setOtherDetails();
							}else {
								// For later pages, rows are appended to the list the adapter
								// already holds, and notifyDataSetChanged below redraws it.
								arralistData.addAll(arralistData10);	
							}
									
							//set data to list
							new Thread(){
								public void run() {
									try{
										// The work is posted back to the main thread, because
										// adapter notifications and view visibility must change
										// there.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
													if(arralistData10 != null && arralistData10.size() > 0)
													{		
														nudgedReceiveAdapter.notifyDataSetChanged();
														// The count grows by every row received, but the
														// page index advances only on a page of 10 or more.
														// For example, with a total of 23: pages of 10, 10
														// and 3 take page 0 to 1 to 2 and stay at 2, and the
														// count reaches 23. At that point onLoadMore sees
														// "23" equal the total and stops.
														intCountSearchUser+=arralistData10.size();
														System.out.println("=new -- array list size="+arralistData10.size());
														if(arralistData10 != null && arralistData10.size() >= 10){
															//initilize page for next page...
															intPageSearchUser++;
														}
														tvNodataFound.setVisibility(View.GONE);
													}
											}
										});
									}catch (Exception e) {
										e.printStackTrace();
									}
								};
							}.start();
							
						}else {			
							// With no rows already shown, a reply lacking rows is treated as an
							// empty result.
							if(intCountSearchUser==0){
								tvNodataFound.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActNotificationList.this,"Error", e);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				Toast.makeText(ActNotificationList.this, error,Toast.LENGTH_LONG).show();
			}

		});
		call.execute();
	}
	
	/**
	 * Registers a click handler on each row's R.id.tvnull action view. The click stores the
	 * position and plays the animation on the whole row, and the row is removed when the animation
	 * ends. The handler reads the animation field only when clicked, after it has been loaded
	 * below.
	 */
	private void setOtherDetails() {
		try {
			expandableListView
					.setItemActionListener(
							new ActionSlideExpandableListView.OnActionClickListener() {
								@Override
								public void onClick(View listView,
										View buttonview, int position) {
									
									listView.startAnimation(animation);
									selectedRow = position;
								}
							}, R.id.tvnull);

			animation = AnimationUtils.loadAnimation(ActNotificationList.this,
					R.anim.notilist_anim);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Removes the remembered row from the adapter's list and redraws the list.
					nudgedReceiveAdapter.removelist(selectedRow);
					nudgedReceiveAdapter.notifyDataSetChanged();

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// The slide-out transition is applied after the back navigation so the screen leaves to
		// the right, and finish ends the activity.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees this activity's visible lifetime.
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Adapter over the shared notification list. Row actions remove items directly from arrayMenu
	 * and show the empty text once the list is empty.
	 */
	private class NudgedReceiveAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ArrayList<NotificationModel> arrayMenu;
		private Context context;
		private App app;
		SetFontsToApp setFontsToApp;
		
		public NudgedReceiveAdapter(Context act, ArrayList<NotificationModel> result) {
			mInflater = LayoutInflater.from(act);
			this.arrayMenu = result;
			context = act;
			app = (App) context.getApplicationContext();
			
			setFontsToApp = new SetFontsToApp();
		}
		
		/**
		 * Deletes the item at position and, when the list becomes empty, replaces the empty-state
		 * text with "No Nudges found." and shows it.
		 */
		private void removelist(int position) {
			if (arrayMenu != null & arrayMenu.size() > 0) {
				System.out.println("==remove item at ==" + position);
				arrayMenu.remove(position);
				
					if (arrayMenu != null) {
						if (arrayMenu.size() == 0) {
							tvNodataFound.setText("No Nudges found.");
							tvNodataFound.setVisibility(View.VISIBLE);
						}
					} else {
							tvNodataFound.setText("No Nudges found.");
							tvNodataFound.setVisibility(View.VISIBLE);
					}
				
			} else {
				System.out.println("=null menus==");
			}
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
			// Ids are plain positions, so they shift whenever a row above is removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final NotificationModel obj = arrayMenu.get(position);
			
			final NotificationModel finalObj = obj; 
			
			ViewHolder holder;
			// A new row view is inflated only when there is none to recycle. Its views are cached
			// in a ViewHolder, and fonts are applied once at that point. Recycled rows reuse both.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.adapter_expandable_list_item_user_notification, null);
				
				holder = new ViewHolder();
				holder.tvBgTitle = (TextView) convertView.findViewById(R.id.tvBgTitle);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDetails = (TextView) convertView.findViewById(R.id.tvDetails);
				holder.ivUserimage = (ImageView) convertView.findViewById(R.id.ivUserimage);
				holder.ivNotiType = (ImageView) convertView.findViewById(R.id.ivNotiType);

				holder.tvSend = (TextView) convertView.findViewById(R.id.buttonB);
				
				//set Font type
				setFontsToApp.setTextViewChatInBold(context,holder.tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context,holder.tvName);
				setFontsToApp.setTextViewChatInLight(context,holder.tvDetails);
				setFontsToApp.setTextViewChatInReg(context,holder.tvSend);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (obj != null) {
				if (obj.UserName != null && obj.UserName.length() > 0) {
					holder.tvName.setText(obj.UserName);
					holder.tvBgTitle.setText(obj.UserName);
				}
				
				// Joins gender and age. For example, "Male" and "25" give "Male , 25 Years", an
				// age alone gives "25 Years", and with neither the details text is cleared.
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
			
				//check type
				if (obj.type != null && obj.type.length() > 0) {
					// Types "1", "2" and "3" choose the received, message and accepted icons. Any
					// other type leaves the icon view untouched.
					String mNotiType = obj.type;
						if (mNotiType != null) {
							  if (mNotiType.equalsIgnoreCase("1")) {
								holder.ivNotiType.setImageResource(R.drawable.nudge_received);
							} else if (mNotiType.equalsIgnoreCase("2")) {
								holder.ivNotiType.setImageResource(R.drawable.nt_send_msg);
							} else if (mNotiType.equalsIgnoreCase("3")) {
								holder.ivNotiType.setImageResource(R.drawable.nudge_accepted);
							} else{
								System.out.println("==no define in type==");
							}
						}
				}

				
				//set Profile image
				if (obj.Photo != null && obj.Photo.length() > 0) {
					// A non-empty photo URL is loaded with the placeholder shown while loading and
					// on error.
					Picasso.with(context)
					.load(obj.Photo.toString())
					.placeholder(R.drawable.user_placeholder)
					.error(R.drawable.user_placeholder)
					.into(holder.ivUserimage);
				
				} else {
					// With no photo, any pending load for this recycled image view is cancelled
					// first, so an earlier row's image cannot arrive after the placeholder is set.
					Picasso.with(context).cancelRequest(holder.ivUserimage);
					holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}

				// Type "1" turns the row button into "Accept nudge" with an icon and tag "1".
				// Every other type gets "View profile" with tag "0". The click handler below
				// branches on this tag, not on the type.
				if("1".equals(obj.type)){
					System.out.println("=======some thing went wrong in response===send nudge====");
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
					//(Image , Image , images , Images)
					holder.tvSend.setCompoundDrawablePadding(20);
					holder.tvSend.setText("Accept nudge ");
					holder.tvSend.setTag("1");
				}else{
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					holder.tvSend.setText("View profile");
					holder.tvSend.setTag("0");
				}
				
				final ViewHolder holder1 = holder;
				holder.tvSend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String strSendTag = holder1.tvSend.getTag().toString();
						if (strSendTag != null && strSendTag.equalsIgnoreCase("1")) {
							// Accepting sends the sender's id and this row's position to
							// asyncAccpetNudge. The row is removed only if the server reports
							// success.
							asyncAccpetNudge(obj.UserId,position);
						} else if (strSendTag != null && strSendTag.equalsIgnoreCase("0")) {
							
							System.out.println("=========You can send Message=========");
							
							// Opens the sender's profile with user_id, plus notificationId when
							// present, then drops the row at once and shows the empty text if no
							// rows remain.
							if (arrayMenu.get(position).UserId != null) {
								
								Intent i = new Intent(context,MyProfileActivity.class);
								i.putExtra("user_id",arrayMenu.get(position).UserId);
								if (arrayMenu.get(position).notificationId != null) {
								i.putExtra("notificationId",arrayMenu.get(position).notificationId);
								}
								
								startActivity(i);
								
								//remove from menu list...
								arrayMenu.remove(position);
								notifyDataSetChanged();
								
								if (arrayMenu != null) {
									if (arrayMenu.size() == 0) {
										tvNodataFound.setText("No Nudges found.");
										tvNodataFound.setVisibility(View.VISIBLE);
									}
								} else {
									tvNodataFound.setText("No Nudges found.");
									tvNodataFound.setVisibility(View.VISIBLE);
								}
							
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							}
							
						} else if (strSendTag != null&& strSendTag.equalsIgnoreCase("3")) {
							
							Toast.makeText(context, "Already nudge send", 200).show();
							System.out.println("=========You can wait for accept req. by other user Message===Other response======");
							
						} else {
							System.out.println("=========You can send Message===Other response======");
						}
					}
				});

			}
			
				//image click go to detail page...
				holder.ivUserimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the photo opens the profile like "View profile", but always sends
					// notificationId. It uses the model captured when the row was bound, then
					// removes the row at that position.
					if (finalObj.UserId != null) {
						Intent i = new Intent(context,MyProfileActivity.class);
						i.putExtra("user_id",finalObj.UserId);
						i.putExtra("notificationId", finalObj.notificationId);
						context.startActivity(i);
						
						//remove from menu list...
						arrayMenu.remove(position);
						notifyDataSetChanged();
						
						if (arrayMenu != null) {
							if (arrayMenu.size() == 0) {
								tvNodataFound.setText("No Nudges found.");
								tvNodataFound.setVisibility(View.VISIBLE);
							}
						} else {
							tvNodataFound.setText("No Nudges found.");
							tvNodataFound.setVisibility(View.VISIBLE);
						}
						
						((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					}

				}
			});
			
			
			
			return convertView;
		}
		
		private  void asyncAccpetNudge(String otherUser_id , final int position){
			// The model is captured before the request, and the list later removes it by object
			// rather than by index. That way the right row goes even if other rows were removed
			// while the request was pending.
			final NotificationModel objAccept = arrayMenu.get(position);
			
			AsyncCall call=new AsyncCall(ActNotificationList.this);
			call.webMethod=RequestMethod.GET;
			call.setUrl(App.URL_BASE);
			
			call.addParam("op",App.METHOD_ACCEPT_NUDGE);
			
			// The current user is sent as fuid and the nudge sender as tuid.
			call.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
			call.addParam("tuid", otherUser_id);
			call.showProgressBar(true);
		
			call.setAsyncCallListener(new AsyncCallAdapter(ActNotificationList.this) {
				@Override
				public void onResponseReceived(String responseStr) {
					try {
						Gson gson = new Gson();
						Response response = gson.fromJson(responseStr,Response.class);
						// Only a reply with a non-empty message is acted on. Status "0" shows that
						// message in a dialog, status "1" removes the accepted row, and other
						// statuses do nothing.
						if (response != null && response.message != null
									&& response.message.length() > 0) {

								if (response.strStatus != null && response.strStatus.equalsIgnoreCase("0")) {
									App.popup.showMessageDialog(ActNotificationList.this, null,response.message);
								} else if (response.strStatus != null&& response.strStatus.equalsIgnoreCase("1")) {

									//remove from list 
									arrayMenu.remove(objAccept);
									notifyDataSetChanged();

									if (arrayMenu != null) {
										if (arrayMenu.size() == 0) {
											tvNodataFound.setText("No Nudges found.");
											tvNodataFound.setVisibility(View.VISIBLE);
										}
									} else {
										tvNodataFound.setText("No Nudges found.");
										tvNodataFound.setVisibility(View.VISIBLE);
									}
								}
						}
					} catch (Exception e) {
						System.out.println("==some thnig went wrong accept req...==");
						e.printStackTrace();
					}
				}
				@Override
				public void onErrorReceived(String error) {
					Toast.makeText(ActNotificationList.this, error, Toast.LENGTH_LONG).show();
				}
			});
			
			call.execute();
		}
		
		/**
		 * Caches the row's child views so a recycled row skips repeated findViewById calls.
		 */
		private class ViewHolder {
			TextView tvBgTitle, tvName, tvDetails, tvSend;
			ImageView ivUserimage, ivNotiType;
		}
	}
	
	//refresh..
	@Override
	public void onRefresh() {
		System.out.println("====onRefresh=====");
		// After 500 ms, and only when online, paging is reset to page 0, count 0 and no total.
		// ProcessNotificationList then rebuilds the list and adapter from the first page. When
		// offline, a network-error dialog is shown instead.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("=refresh search=");
				
				if(App.isInternetAvail(ActNotificationList.this))
				{
					//get latest updated data
					new Thread() {
						public void run() {
							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										//initilize variables
										intCountSearchUser=0;
										intPageSearchUser=0;
										strTotalSearchUser="";
										
										//call server to get updated user list
										ProcessNotificationList();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				} 
				else 
				{
					//show Internet error
					App.popup.showMessageDialog(ActNotificationList.this,null, getResources().getString(R.string.strNetError));
				}
				//stop loading animation
				stopExpandList();
			}
		}, 500);
	}
	@Override
	public void onLoadMore() {
		// After 500 ms, and only when online, the next page is requested unless every row has
		// already been loaded.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				if(App.isInternetAvail(ActNotificationList.this))
				{
					//get new user list
					new Thread() {
						public void run() {
							try {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										//check already load user list or not
										System.out.println("====search user===\n ############ \n  ==strTotalSearchUser="+strTotalSearchUser+"==intCountSearchUser==="+intCountSearchUser);
										// The loaded count is compared as text with the server
										// total. For example, count 20 against "23" requests
										// again, while 23 against "23" shows the toast. A total
										// that was never received ("") never matches, so requests
										// continue.
										if((intCountSearchUser+"").equalsIgnoreCase(strTotalSearchUser))
										{
											//show Already Loaded all data.
											Toast.makeText(ActNotificationList.this, "No more notification found.",200).show();
										}else{
											//call server to get more user list
											ProcessNotificationList();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						};
					}.start();
				} 
				else 
				{
					//show Internet Error
					App.popup.showMessageDialog(ActNotificationList.this,null, getResources().getString(R.string.strNetError));
				}
				//stop loading animation
				stopExpandList();
			}
		}, 500);
	}
	
	/**
	 * Ends both the footer load-more and header refresh indicators. It is called from both
	 * callbacks whatever the outcome.
	 */
	private void stopExpandList(){
		expandableListView.stopLoadMore();
		expandableListView.stopRefresh();
	}
	
}
