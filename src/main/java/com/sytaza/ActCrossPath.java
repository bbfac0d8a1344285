/*
 * Shows the users who crossed paths at one place in a pull-to-refresh list. The list comes from
 * the server by place id, and each row has one action button that sends a nudge, accepts one, or
 * opens a conversation. onCreate reads the place id from the launching intent and only then starts
 * the fetch; the response callback builds NudgedReceiveAdapter over the returned list and attaches
 * it. Each row's button state comes from the model's nudgesSent and iSent fields and is stored as
 * a string tag on the button, which the click handler reads to pick the action. The send and
 * accept requests rewrite that tag and the same model object on success. Pull-to-refresh and
 * load-more only close their indicators after a delay.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.ExSmoothList;
import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.NudgeModel;
import com.sytaza.parser.NudgeParser;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

public class ActCrossPath extends BaseActivity implements ExSmoothList.IXSmoothListViewListener{

	
	private ExSmoothList expandableListView;
	int grpPosSelect = 11111;
	/**
	 * Set to the parsed result list on each successful fetch; the adapter is given this same list
	 * object, so the field and the rows share one list.
	 */
	ArrayList<NudgeModel> arrListCrossedPath; 
		
	private NudgedReceiveAdapter nudgedReceiveAdapter;
		
	/**
	 * Serves as both the empty-state view and the server-message view. It starts hidden, then
	 * shows the string resource when the result is empty, or the server's message when status is
	 * "0".
	 */
	private TextView  tvNodataFound;
			
	/**
	 * Created on the main thread in onCreate, so the delayed refresh and load-more runnables run
	 * there and may touch the list view.
	 */
	private Handler mHandler;
    private String from;
    private String place_id;
    
    private EasyTracker easyTracker = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Inflates this screen's layout into the container from BaseActivity; the header views set
		// next are inherited from that base layout.
		ViewGroup.inflate(this, R.layout.act_cross_path, linearContentLayout);
		
			txtHeader.setText("Crossed Paths");
			ivBack.setVisibility(View.VISIBLE);
			ivDone.setVisibility(View.GONE);
			btnMenu.setVisibility(View.GONE);
			
			ivBack.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    onBackPressed();
	                }
	            });
			
			// xlist view
			expandableListView = (ExSmoothList) findViewById(R.id.expandableListView);

			// pullrefresh and loadmore
			expandableListView.setPullRefreshEnable(true);
			// Both pull gestures are enabled, but onRefresh and onLoadMore below only stop the
			// indicators and never reload data.
			expandableListView.setPullLoadEnable(true);

			// XListViewListener
			expandableListView.setXListViewListener(this);
			mHandler = new Handler();

			
			tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
			tvNodataFound.setText(getResources().getString(
					R.string.strNoRecordFound));
	
			try {
				// Kept hidden until a response decides between the list, a server message and the
				// empty text.
				tvNodataFound.setVisibility(View.GONE);
				// get intent data
				Intent intent = getIntent();
				if (intent.getStringExtra("from") != null) {
					from = intent.getStringExtra("from");
					System.out.println("==from=="+from);
				}
				
				// The fetch depends on this extra: without place_id, ProcessViewMember is never
				// called and the list stays empty with the no-data view hidden.
				if (intent.getStringExtra("place_id") != null) {
					place_id = intent.getStringExtra("place_id");
					System.out.println("==place_id=="+place_id);
					
					ProcessViewMember();
				}
		
	// Sends one screen view per creation, with "&cd" setting the screen name; any failure here is
	// only logged.
	try{			
		easyTracker = EasyTracker.getInstance(ActCrossPath.this);
		easyTracker.send(MapBuilder
			    .createAppView()
			    .set("&cd", "Crossed Paths Android")
			    .build()
			);
	} catch(Exception e){
		e.printStackTrace();
	}
		
			 
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
	}

	/**
	 * Requests the crossed-path list for place_id on behalf of the stored user id, with a progress
	 * bar shown. A non-empty message with status "0" is put in the no-data view. Otherwise a
	 * non-empty result replaces the list and adapter, and an empty result shows the no-data view
	 * with its resource text. A null parse or a null result leaves the screen unchanged.
	 */
	private void  ProcessViewMember(){
		
			AsyncCall asyncCall = new AsyncCall(this);
			asyncCall.webMethod = RequestMethod.GET;
			asyncCall.setUrl(App.URL_BASE);
			asyncCall.addParam("op", App.METHOD_DAILY_PLACE);
			asyncCall.addParam("place_id", place_id);
			asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
			
			asyncCall.showProgressBar(true);
			asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
				@Override
				public void onResponseReceived(String response) {

					try {
						// Parsing json response
						Gson gson = new Gson();
						final NudgeParser responseData = gson.fromJson(response,NudgeParser.class);

						if (responseData != null) {
							// Both conditions are needed together: a message with any other
							// status, such as "1", falls through to the result handling below.
							if ((responseData.message != null && responseData.message.length() > 0) && (responseData.strStatus != null && responseData.strStatus.equalsIgnoreCase("0"))) {
								tvNodataFound.setVisibility(View.VISIBLE);
								tvNodataFound.setText(responseData.message);
							} else {
								// A null result sets no adapter and leaves the no-data view
								// hidden.
								if (responseData.result == null) {

								} else if (responseData.result.size() > 0) {
									tvNodataFound.setVisibility(View.GONE);
									
									arrListCrossedPath = new  ArrayList<NudgeModel>();
									arrListCrossedPath = responseData.result;
									// A new adapter is built on every successful fetch instead of
									// updating the old one, so the rows show exactly the latest
									// response.
									nudgedReceiveAdapter = new NudgedReceiveAdapter(ActCrossPath.this, arrListCrossedPath);
									expandableListView.setAdapter(nudgedReceiveAdapter);
									
									try {
										setOtherDetails();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
								} else {
									tvNodataFound.setVisibility(View.VISIBLE);
								}
							}
						}

					} catch (Exception ex) {
						ex.printStackTrace();
						// Parse or binding errors are logged and also shown to the user in a
						// dialog.
						App.popup.showExceptionDialog(ActCrossPath.this, "Error",ex);
					}
				}

				@Override
				public void onErrorReceived(String error) {
					// On a network error only a toast appears; any list already shown stays as it
					// was.
					Toast.makeText(ActCrossPath.this, error,Toast.LENGTH_LONG).show();
				}
			});

			asyncCall.execute();
	}
	
	
	 // set the action click listener on the list items
	 private void setOtherDetails(){
		try {
			// Registers a listener for R.id.tvnull inside each item; a tap on it only shows a
			// toast with the row position.
			expandableListView.setItemActionListener(
					new ActionSlideExpandableListView.OnActionClickListener() {
						@Override
						public void onClick(View listView, View buttonview,int position) {
							Toast.makeText(ActCrossPath.this,
									"Clicked Action: demos in list item "
											+ position, Toast.LENGTH_SHORT).show();
						}
					}, R.id.tvnull
						);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	 }

	 /**
	  * Binds each NudgeModel to a recycled row and owns the per-row button logic; getCount and
	  * getItem read the list object passed in, which is the one the activity holds.
	  */
	 private class NudgedReceiveAdapter extends BaseAdapter {

			private LayoutInflater mInflater;

			 private  ArrayList<NudgeModel> arrayMenu;

			 private Context context;
			 private App app;
			 SetFontsToApp setFontsToApp;
			 
			 public NudgedReceiveAdapter(Context act,
					 ArrayList<NudgeModel> result) {
					mInflater = LayoutInflater.from(act);
					arrayMenu = result;
					context = act;
					app = (App) context.getApplicationContext();
					
					setFontsToApp =new SetFontsToApp();
				}

			 @Override
			public View getView(final int position, View convertView, ViewGroup parent) {
					// A ViewHolder keeps references to children views to avoid unnecessary calls
				 	final NudgeModel obj = arrayMenu.get(position);
					final  ViewHolder holder;
						
					// Child lookups and font setup run only when a row view is first inflated;
					// recycled views get the same holder back from their tag.
					if (convertView == null) {
						convertView = mInflater
								.inflate(R.layout.adapter_expandable_list_item_user, null);
						
						// Creates a ViewHolder and store references to the children views
						// we want to bind data to.
						holder = new ViewHolder();
						
						holder.tvBgTitle = (TextView) convertView.findViewById(R.id.tvBg);
						holder.tvName = (TextView) convertView.findViewById(R.id.tvUname);
						holder.tvDetails = (TextView) convertView.findViewById(R.id.tvUdetails);
						
						holder.tvSend = (TextView) convertView.findViewById(R.id.buttonB);
						
						holder.ivUserimage  = (ImageView) convertView.findViewById(R.id.imageView1);
										
						
						// set fonts 	
						setFontsToApp.setTextViewChatInBold(context,holder.tvBgTitle);
						setFontsToApp.setTextViewChatInBold(context,holder.tvName);
					
						setFontsToApp.setTextViewChatInLight(context,holder.tvDetails);
						setFontsToApp.setTextViewChatInReg(context,holder.tvSend);
							
					
						// Bind the data efficiently with the holder.
						convertView.setTag(holder);
					} else {
						// Get the ViewHolder back to get fast access to the TextViews.
						holder = (ViewHolder) convertView.getTag();
					}
					
				// Every field is rewritten on each bind, empty ones included, because a recycled
				// row would otherwise still show the previous user's values.
				if(obj!=null){
	
					if (obj.user_name != null
							&& obj.user_name.length() > 0) {
						holder.tvName.setText(obj.user_name);
						
						// The name is shown twice, in the name view and in the background title
						// view.
						holder.tvBgTitle.setText(obj.user_name);
					} else {
						holder.tvName.setText("");
						holder.tvBgTitle.setText("");
					}
					
					// Builds the details line from gender and age. For example, "Male" and "25"
					// give "Male , 25 Years", and age alone gives "25 Years". If both are empty,
					// the text view is cleared.
					String gender_age = null;
					if (obj.gender != null
							&& obj.gender.length() > 0) {
						gender_age = obj.gender;
					}
					
					if (obj.user_age != null
							&& obj.user_age.length() > 0) {
						if (gender_age != null) {
							gender_age = gender_age + " , "+ obj.user_age +" Years";
						} else {
							gender_age =  obj.user_age +" Years";
						}
					}
					
					if (gender_age != null) {
						holder.tvDetails.setText(gender_age);
					} else {
						holder.tvDetails.setText("");
					}
					
					// A photo is loaded only when the URL is non-empty. A failed load, or no URL,
					// shows the same placeholder.
					if (obj.photo != null
							&& obj.photo.length() > 0) {
					
						Picasso.with(context).load(obj.photo.toString()).placeholder(R.drawable.user_placeholder)
						.error(R.drawable.user_placeholder).into(holder.ivUserimage);
				} else {
						// Cancelling matters for recycled rows: a Picasso load started for the
						// previous user could otherwise finish later and replace the placeholder.
						Picasso.with(context).cancelRequest(holder.ivUserimage);
						holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}
				
				
				// Maps server state to the button: "No" gives send (tag 0); "Yes" with iSent "No"
				// gives accept (tag 1); "Yes" with any other iSent gives nudge sent (tag 3);
				// "Accepted" gives send message (tag 2); any other value falls back to send (tag
				// 0).
				if (obj.nudgesSent.equals("No")) {
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.nudge_send, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					
					holder.tvSend.setText("Send nudge ");
					
					// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg,3=unable to send msg
					holder.tvSend.setTag("0");
					
				}else if(obj.nudgesSent.equals("Yes")){
					if(obj.iSent.equals("No")){
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.nudge_received, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						
						holder.tvSend.setText("Accept nudge ");
						
						// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg,3=unable to send msg
						holder.tvSend.setTag("1");
				
					}else{
						holder.tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.accept, 0, 0, 0);
						holder.tvSend.setCompoundDrawablePadding(20);
						
						holder.tvSend.setText("Nudge sent ");
						
						// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg,3=unable to send msg
						holder.tvSend.setTag("3");
					
					}
					
				}else if(obj.nudgesSent.equals("Accepted")){
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.send_msg_p, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					
					holder.tvSend.setText("Send message ");
					// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg,3=unable to send msg
					holder.tvSend.setTag("2");
				}else{
					System.out.println("=======some thing went wrong in response===send nudge====");
					holder.tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.nudge_send, 0, 0, 0);
					holder.tvSend.setCompoundDrawablePadding(20);
					
					holder.tvSend.setText("Send nudge ");

					// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg,3=unable to send msg
					holder.tvSend.setTag("0");
				}
				
				// The listener is replaced on every bind so it captures this bind's obj and
				// holder. It reads the tag at tap time, which an async call may have changed since
				// binding.
				holder.tvSend.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						String strSendTag = holder.tvSend.getTag().toString();
													
						if(strSendTag!=null && strSendTag.equalsIgnoreCase("0")){
							// call async for sent nudge
							asyncSentNudge(obj.userId,holder.tvSend,obj);
						}else{
							if(strSendTag!=null && strSendTag.equalsIgnoreCase("1")){
								// accept nudge
								asyncAccpetNudge(obj.userId,holder.tvSend,obj);
							
							}else if(strSendTag!=null && strSendTag.equalsIgnoreCase("2")){
								System.out.println("=========You can send Message=========");
							
								// The conversation screen gets the row user's id, photo, name, age
								// and gender, read from the list at this row's position.
								Intent intent = new Intent(ActCrossPath.this,
										ActConvoMessage.class);
								intent.putExtra("tuid",arrayMenu.get(position).userId);
								intent.putExtra("user_img",arrayMenu.get(position).photo);
								intent.putExtra("user_name",arrayMenu.get(position).user_name);
								intent.putExtra("user_age",arrayMenu.get(position).user_age);
								intent.putExtra("user_gender",arrayMenu.get(position).gender);

								startActivity(intent);
								ActCrossPath.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
								
							}else if(strSendTag!=null && strSendTag.equalsIgnoreCase("3")){
								// unable to do
								Toast.makeText(context,"Nudge already sent.",200).show();
								System.out.println("=========You can wait for accept req. by other user Message===Other response======");
						}else{
								System.out.println("=========You can send Message===Other response======");
						}
					
						}
					}
				});
				}
				// Opens the profile of the user bound to this row.
				holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the profile by user id. The cast to Activity for the transition
						// works because the adapter is built with this activity as its context.
						Intent intent = new Intent(context,MyProfileActivity.class);
						intent.putExtra("user_id",obj.userId);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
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
				// Row ids are just positions, so they change meaning when a new result list is
				// set.
				return position;
			}

			private  class ViewHolder {
					TextView tvBgTitle;
					ImageView ivUserimage;
					TextView tvName;
					TextView tvDetails;
				TextView tvSend;
				
			}

		}
		
	
	 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-right animation mirrors the slide-left used when this screen opens the
		// conversation and profile screens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	
	@Override
    public void onRefresh() {
		System.out.println("====onRefresh=====");

		// No data is reloaded; after 1400 ms both indicators are stopped so the pull gesture ends.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("====onRefresh========");
				stopExpandList();
			}
		}, 1400);
	}

	@Override
	public void onLoadMore() {
		System.out.println("====onLoadMore=====");

		// Same as onRefresh: after 1400 ms the footer indicator closes without loading anything.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("====onLoadMore========");
				stopExpandList();
			}
		}, 1400);
	}

	/**
	 * Stops both indicators, whichever gesture started, so one helper serves both callbacks.
	 */
	private void stopExpandList() {
		expandableListView.stopLoadMore();
		expandableListView.stopRefresh();
	}
	 
	
	/**
	 * Sends a nudge from the stored user id (fuid) to the row's user (tuid). On status "1" the
	 * button and the row's obj switch to the sent state with tag '3', so further taps, also after a
	 * rebind, only show a toast. On status
	 * "0" the server message is shown in a dialog. A response without a message changes nothing.
	 */
	private void asyncSentNudge(final String otherUser_id,final TextView tvSend,final NudgeModel obj) {

		// Built in the same GET form as the list fetch; fuid is the current user from preferences
		// and tuid is the row's user.
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_SEND_NUDGE);
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);
	
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {

				try {
					// Parsing json response
					Gson gson = new Gson();
					Response responseData = gson.fromJson(response,
							Response.class);

					if (responseData != null
							&& responseData.message != null
							&& responseData.message.length() > 0) {

						if (responseData.strStatus != null
								&& responseData.strStatus.equalsIgnoreCase("0")) {
							App.popup.showMessageDialog(ActCrossPath.this, null,
									responseData.message);

						} else if (responseData.strStatus != null
								&& responseData.strStatus.equalsIgnoreCase("1")) {

							System.out.println("=====set textview -- Nudge sent=====");
							
							tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.accept, 0, 0, 0);
							tvSend.setCompoundDrawablePadding(20);
							
							tvSend.setText("Nudge sent ");
							
							// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg ,'3'=unable to send msg
							tvSend.setTag("3");
							// These are the two values getView maps back to the "Nudge sent" state
							// with tag 3.
							obj.nudgesSent = "Yes";
							obj.iSent = "Yes";
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActCrossPath.this, "Error",
							ex);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				// On an error the button keeps tag "0", so another tap retries the send.
				Toast.makeText(ActCrossPath.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}

	/**
	 * Accepts the other user's nudge. On status "1" the button and the row's obj switch to the
	 * message state with tag '2', so the next tap, also after a rebind, opens the conversation. On status "0" the server message is shown.
	 * A response without a message changes nothing.
	 */
	private void asyncAccpetNudge(final String otherUser_id,final TextView tvSend,final NudgeModel obj) {

		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_ACCEPT_NUDGE);
		// fuid and tuid are filled as in asyncSentNudge: current user from preferences, then the
		// row's user.
		asyncCall.addParam("fuid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("tuid", otherUser_id);

		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {

			@Override
			public void onResponseReceived(String response) {

				try {
					// Parsing json response
					Gson gson = new Gson();
					Response responseData = gson.fromJson(response,
							Response.class);

					if (responseData != null
							&& responseData.message != null
							&& responseData.message.length() > 0) {

						if (responseData.strStatus != null
								&& responseData.strStatus.equalsIgnoreCase("0")) {
							App.popup.showMessageDialog(ActCrossPath.this, null,
									responseData.message);

						} else if (responseData.strStatus != null
								&& responseData.strStatus.equalsIgnoreCase("1")) {

							System.out.println("====set textview data --- Send message ====");
							tvSend.setCompoundDrawablesWithIntrinsicBounds( R.drawable.send_msg_p, 0, 0, 0);
							tvSend.setCompoundDrawablePadding(20);
							
							tvSend.setText("Send message ");
							
							// tag '0'=send nudge ,'1'=accept nudge,'2'=send msg ,'3'=unable to send msg
							tvSend.setTag("2");
							// "Accepted" is the value getView maps to the send-message state with
							// tag 2.
							obj.nudgesSent = "Accepted";
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					App.popup.showExceptionDialog(ActCrossPath.this, "Error",
							ex);
				}
			}

			@Override
			public void onErrorReceived(String error) {
				// On an error the button keeps tag "1", so another tap retries the accept.
				Toast.makeText(ActCrossPath.this, error, Toast.LENGTH_LONG)
						.show();
			}
		});
		asyncCall.execute();
	}	 
	
	/**
	 * Starts analytics activity tracking each time the screen starts; the matching stop call is in
	 * onPause.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// ga
		EasyTracker.getInstance(this).activityStart(this); 
	}
	
	@Override
	protected void onPause() {
		// ga
		EasyTracker.getInstance(this).activityStop(this); 
		super.onPause();
	}
}
