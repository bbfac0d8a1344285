/*
 * Lists the users the signed-in user has blocked and lets each be unblocked. onCreate sets up the
 * header and list, then ProcessNotificationList sends a GET with op and uid. A parsed reply with
 * rows builds a fresh NudgedReceiveAdapter over a copy of the server list. Tapping a row's Unblock
 * calls asyncUnblockUser, and a status "1" reply reloads the whole list through
 * ProcessNotificationList again. The list's pull-to-refresh and load-more gestures only close
 * their indicators after 400 ms. Analytics get a screen view in onCreate and activity start/stop
 * calls in onStart and onStop.
 */
package com.sytaza;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.ExSmoothList;
import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.BlockUserModel;
import com.sytaza.parser.BlockUserListResponse;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

/**
 * Implementing IXSmoothListViewListener lets the list call onRefresh and onLoadMore when the user
 * pulls it.
 */
@SuppressLint("SdCardPath")
public class ActBlockUserList extends BaseActivity implements ExSmoothList.IXSmoothListViewListener {
	private ExSmoothList expandableListView;
	private TextView tvNodataFound;
	private Button btnRetry;
	private NudgedReceiveAdapter nudgedReceiveAdapter;
	/**
	 * Holds a new copy of the server's rows after each successful load and is replaced on every
	 * later load.
	 */
	private ArrayList<BlockUserModel> arralistData;
	private EasyTracker easyTracker = null;
	/**
	 * Counts failed list requests over the activity's life and is used only by onErrorReceived in
	 * ProcessNotificationList.
	 */
	int mLoading =0;
	/**
	 * Created in onCreate on the main thread, so the runnables posted by onRefresh and onLoadMore
	 * run there and may touch the list view.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.act_notification_list,
				linearContentLayout);

		btnMenu.setVisibility(View.GONE);
		txtHeader.setText("Block list");
		btnMenu.setVisibility(View.GONE);
		ivDone.setVisibility(View.GONE);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		expandableListView = (ExSmoothList) findViewById(R.id.expandableListView);
		tvNodataFound = (TextView) findViewById(R.id.tvNodataFound);
		btnRetry = (Button) findViewById(R.id.btnRetry);
		// Default empty-list text, kept unless a status "0" reply carries a longer message.
		tvNodataFound.setText("No block user found.");

		// Both pull gestures report to this activity through the listener set on the next line.
		expandableListView.setPullRefreshEnable(true);
		expandableListView.setPullLoadEnable(true);
		expandableListView.setXListViewListener(this);
		mHandler = new Handler();
		
		// The first load runs as soon as the screen is built, and the retry button sends the same
		// request again.
		ProcessNotificationList();

		btnRetry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProcessNotificationList();
			}
		});
		
		// An analytics failure is printed and ignored so the screen still opens. The "&cd" field
		// names the screen in the sent app view.
		try {
			System.out.println("===start tracker==");
			easyTracker = EasyTracker.getInstance(ActBlockUserList.this);
			easyTracker.send(MapBuilder.createAppView()
			.set("&cd","BlockUserList_Andorid").build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds a GET to App.URL_BASE with op set to the block-list method and uid read from shared
	 * preferences, and shows a progress bar. The listener is attached before execute so the reply
	 * is handled in onResponseReceived or onErrorReceived. Each successful non-empty reply
	 * replaces the adapter, which is how an unblock shows up on screen.
	 */
	private void ProcessNotificationList() {
		AsyncCall call = new AsyncCall(ActBlockUserList.this);
		call.webMethod = RequestMethod.GET;
		call.setUrl(App.URL_BASE);
		call.addParam("op", App.METHOD_BLOCK_LIST);
		call.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		call.showProgressBar(true);
		call.setAsyncCallListener(new AsyncCallAdapter(ActBlockUserList.this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson();
					BlockUserListResponse result = gson.fromJson(response,BlockUserListResponse.class);
					// Gson returns null for an empty body, and then nothing on screen changes.
					if (result != null) {
						btnRetry.setVisibility(View.GONE);
						// Any status other than "0", compared without case, counts as success. A
						// success with a null or empty list leaves the list and the empty-state
						// text as they were.
						if (result.strStatus != null && !result.strStatus.equalsIgnoreCase("0")) {
							if (result.arrBlockUserList != null && result.arrBlockUserList.size() > 0) {
								tvNodataFound.setVisibility(View.GONE);
								expandableListView.setVisibility(View.VISIBLE);
								// new ArrayList copies the parsed rows, so the adapter's list is
								// separate from the response object.
								arralistData = new ArrayList<BlockUserModel>(result.arrBlockUserList);
								nudgedReceiveAdapter = new NudgedReceiveAdapter(ActBlockUserList.this,arralistData);
								expandableListView.setAdapter(nudgedReceiveAdapter);
								setOtherDetails();

							} 
						} else {
							// The server message replaces the default text only when it has at
							// least two characters. With a null status this branch is also taken,
							// and the earlier text is shown.
							if(result.strStatus != null && result.strStatus.equalsIgnoreCase("0") && result.message != null && result.message.length() > 1){
								tvNodataFound.setText(result.message);
							} 
							tvNodataFound.setVisibility(View.VISIBLE);
							expandableListView.setVisibility(View.GONE);
						} 
					}

				} catch (Exception e) {
					// Malformed JSON or any error while updating the views ends here: it is
					// printed and shown in an error dialog, and the screen keeps its state.
					e.printStackTrace();
					App.popup.showExceptionDialog(ActBlockUserList.this,
							"Error", e);
				}
			}
			@Override
			public void onErrorReceived(String errorMessage) {
				// Example: the first and second failures give mLoading 1 and 2, which are under 3,
				// so the request is resent. The third gives 3, which shows the error toast and the
				// retry button. Since the counter only grows, each failure after that also goes
				// straight to the toast.
				mLoading++;
				if(mLoading<3){
					ProcessNotificationList();
				}else{
					Toast.makeText(ActBlockUserList.this, errorMessage, Toast.LENGTH_LONG).show();
					btnRetry.setVisibility(View.VISIBLE);
				}
			}
		});
		call.execute();
	}

	/**
	 * Flat adapter with one row per blocked user, each showing name, details, photo and an Unblock
	 * button.
	 */
	private class NudgedReceiveAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		private App app;
		private ArrayList<BlockUserModel> arrayMenu;
		SetFontsToApp setFontsToApp;

		public NudgedReceiveAdapter(Context context,ArrayList<BlockUserModel> arrayMenu) {
			mInflater = LayoutInflater.from(context);
			this.arrayMenu = arrayMenu;
			this.context = context;
			app = (App) this.context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();
		}

		public int getCount() {
			return arrayMenu.size();
		}

		public Object getItem(int position) {
			return arrayMenu.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: the views are looked up and given fonts only when a row is
		 * first inflated, since a recycled view keeps its typefaces, and the holder is kept in the
		 * view's tag for reuse.
		 */
		public View getView(int groupPosition, View convertView,ViewGroup parent) {
			final BlockUserModel obj = arrayMenu.get(groupPosition);
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapter_expandable_list_item_user,null);
				holder = new ViewHolder();
				holder.tvBgTitle = (TextView) convertView.findViewById(R.id.tvBg);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvUname);
				holder.tvDetails = (TextView) convertView.findViewById(R.id.tvUdetails);
				holder.tvSend = (TextView) convertView.findViewById(R.id.buttonB);
				holder.ivUserimage = (ImageView) convertView.findViewById(R.id.imageView1);
				setFontsToApp.setTextViewChatInBold(context, holder. tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);
				setFontsToApp.setTextViewChatInReg(context, holder.tvSend);
				// Every row shows the same button, so its label is set once at inflation and not
				// again on reuse.
				holder.tvSend.setText("Unblock");
				holder.tvSend.setCompoundDrawablesWithIntrinsicBounds(R.color.white,0,0,0);
				holder.tvSend.setCompoundDrawablePadding(0);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (obj != null) {
				if (obj.UserName != null && obj.UserName.length() > 0) {
					holder.tvName.setText(obj.UserName);
					holder.tvBgTitle.setText(obj.UserName);
				}
				// Gives "Female , 24 Years" when both fields are present, "Female" or "24 Years"
				// when only one is, and empties tvDetails when both are empty.
				String sDetails = null;
				if (obj.UserGender != null && obj.UserGender.length() > 0) {
					sDetails = obj.UserGender;
				}
				if (sDetails != null) {
					if (obj.UserAge != null && obj.UserAge.length() > 0) {
						sDetails = sDetails + " , "+ obj.UserAge+ " Years";
					}
				} else {
					if (obj.UserAge != null && obj.UserAge.length() > 0) {
						sDetails = obj.UserAge+ " Years";
					}
				}
				if (sDetails != null) {
					holder.tvDetails.setText(sDetails);
				} else {
					holder.tvDetails.setText("");
				}
				// Picasso shows the placeholder while loading and on failure. Rows without a photo
				// URL are not loaded and show the placeholder.
				if (obj.UserPhoto != null && obj.UserPhoto.length() > 0) {
					Picasso.with(context).load(obj.UserPhoto.toString())
					.placeholder(R.drawable.user_placeholder)
					.error(R.drawable.user_placeholder)
					.into(holder.ivUserimage);
				} else {
					// Cancelling clears any Picasso load still pending for this recycled image
					// view, so a photo for the row it showed before cannot replace the placeholder
					// later.
					Picasso.with(context).cancelRequest(holder.ivUserimage);
					holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}

				// A new listener is set on every bind, so the click always targets the user now at
				// this position, even in a recycled view. The row disappears only once the server
				// answers status "1" and the list is reloaded.
				holder.tvSend.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						asyncUnblockUser(obj.UserId);
						NudgedReceiveAdapter.this.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView tvBgTitle, tvName, tvDetails,tvSend;
			ImageView ivUserimage;
		}

	}
	
	/**
	 * Registers an action listener whose body is empty for the view id tvnull. Any exception while
	 * registering is printed and swallowed so the list still shows.
	 */
	private void setOtherDetails() {
		try {
			expandableListView.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
				@Override
			public void onClick(View itemView, View clickedView, int position) {
					
				}
					
			}, R.id.tvnull);
			
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Expandable variant that makes each blocked user a group with exactly one child row holding
	 * the Unblock button. The group view fills name, details and photo the same way getView does.
	 */
	private class NudgedReceiveAdapterExpList extends BaseExpandableListAdapter {

		private LayoutInflater mInflater;
		private Context context;
		private App app;
		private ArrayList<BlockUserModel> arrayMenu;
		SetFontsToApp setFontsToApp;

		public NudgedReceiveAdapterExpList(Context context,ArrayList<BlockUserModel> arrayMenu) {
			mInflater = LayoutInflater.from(context);
			this.arrayMenu = arrayMenu;
			this.context = context;
			app = (App) this.context.getApplicationContext();
			setFontsToApp = new SetFontsToApp();
		}
		
		public int getGroupCount() {
			return arrayMenu.size();
		}

		/**
		 * Returning 1 gives every group one child, so getChild and getChildId can return fixed
		 * values.
		 */
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return arrayMenu.size();
		}

		public Object getChild(int groupPosition, int childPosition) {
			return 1;
		}

		public long getGroupId(int groupPosition) {
			return arrayMenu.size();
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 1;
		}

		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			final BlockUserModel obj = arrayMenu.get(groupPosition);

			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.ex_main_userlist, null);
				holder = new ViewHolder();
				holder.llAdapterUser = (LinearLayout) convertView
						.findViewById(R.id.llAdapterUser);
				holder.tvBgTitle = (TextView) convertView
						.findViewById(R.id.tvBgTitle);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				holder.tvDetails = (TextView) convertView
						.findViewById(R.id.tvDetails);
				holder.ivUserimage = (ImageView) convertView
						.findViewById(R.id.ivUserimage);
				setFontsToApp.setTextViewChatInBold(context, holder. tvBgTitle);
				setFontsToApp.setTextViewChatInBold(context, holder.tvName);
				setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (obj != null) {
				if (obj.UserName != null && obj.UserName.length() > 0) {
					holder.tvName.setText(obj.UserName);
					holder.tvBgTitle.setText(obj.UserName);
				}
				String sDetails = null;
				if (obj.UserGender != null && obj.UserGender.length() > 0) {
					sDetails = obj.UserGender;
				}
				if (sDetails != null) {
					if (obj.UserAge != null && obj.UserAge.length() > 0) {
						sDetails = sDetails + " , "+ obj.UserAge+ " Years";
					}
				} else {
					if (obj.UserAge != null && obj.UserAge.length() > 0) {
						sDetails = obj.UserAge+ " Years";
					}
				}
				if (sDetails != null) {
					holder.tvDetails.setText(sDetails);
				} else {
					holder.tvDetails.setText("");
				}
				if (obj.UserPhoto != null && obj.UserPhoto.length() > 0) {
					Picasso.with(context).load(obj.UserPhoto.toString())
					.placeholder(R.drawable.user_placeholder)
					.error(R.drawable.user_placeholder)
					.into(holder.ivUserimage);
				} else {
					Picasso.with(context).cancelRequest(holder.ivUserimage);
					holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
				}

			}
			return convertView;
		}
		
		/**
		 * The child view has no holder: it looks up its views on every call, hides tvMore, clears
		 * the drawables and sets the font again. The click captures the group's user, so the
		 * unblock goes to that user.
		 */
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final BlockUserModel obj = arrayMenu.get(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.ex_sub_title_common,null);
			}
			TextView tvSend = (TextView) convertView.findViewById(R.id.tvSend);
			TextView tvMsg = (TextView)convertView.findViewById(R.id.tvMore);
			tvMsg.setVisibility(View.GONE);
			tvSend.setText("Unblock  ");
			tvSend.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			tvSend.setCompoundDrawablePadding(0);
			setFontsToApp.setTextViewChatInReg(context, tvSend);

			tvSend.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					asyncUnblockUser(obj.UserId);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		private class ViewHolder {
			TextView tvBgTitle, tvName, tvDetails;
			ImageView ivUserimage;
			LinearLayout llAdapterUser;
		}
		
	}
	
	/**
	 * Sends a GET with op set to the unblock method, fuid set to the signed-in user's id from
	 * preferences and tuid set to the other user. A reply with no message is ignored whatever its
	 * status. With a message, status "0" shows it in a dialog, and status "1" reloads the block
	 * list. A network error only shows a toast, with no automatic retry.
	 */
	private void asyncUnblockUser(String otherUser_id) {
		AsyncCall call = new AsyncCall(ActBlockUserList.this);
		call.webMethod = RequestMethod.GET;
		call.setUrl(App.URL_BASE);
		call.addParam("op", App.METHOD_UNBLOCK);
		call.addParam("fuid",App.sharePrefrences.getStringPref("userId"));
		call.addParam("tuid", otherUser_id);
		call.showProgressBar(true);
		call.setAsyncCallListener(new AsyncCallAdapter(ActBlockUserList.this) {

			@Override
			public void onResponseReceived(String response) {
				try {
					Gson gson = new Gson(); 
					Response result = gson.fromJson(response, Response.class);
					if(result != null && result.message != null && result.message.length() > 0){
						if (result.strStatus != null && result.strStatus.equalsIgnoreCase("0")){
							App.popup.showMessageDialog(ActBlockUserList.this, null,result.message);
						} else if (result.strStatus != null && result.strStatus.equalsIgnoreCase("1")){
							ProcessNotificationList();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(ActBlockUserList.this,
							"Error", e);
				}
			}

			@Override
			public void onErrorReceived(String errorMessage) {
				Toast.makeText(ActBlockUserList.this, errorMessage,Toast.LENGTH_LONG).show();
			}
		});
		call.execute();
	}

	/**
	 * The slide animation is set after super.onBackPressed(), so it applies to this exit.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
	
	/**
	 * activityStart here and activityStop in onStop are paired with the visible lifecycle so
	 * analytics can count the screen session.
	 */
	@Override
	 public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	 }
	 @Override
	 protected void onStop() {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	    }
	
	 /**
	  * No request is sent: after 400 ms the refresh and load-more indicators are closed and the
	  * data stays the same. Each pull posts its own runnable.
	  */
	 @Override
	 public void onRefresh() {
				System.out.println("====onRefresh=====");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						System.out.println("====onRefresh========");
						stopExpandList();
					}
				}, 400);
			}

	 @Override
	 public void onLoadMore() {
				System.out.println("====onLoadMore=====");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						System.out.println("====onLoadMore========");
						stopExpandList();
					}
				}, 400);
			}
	
	/**
	 * Closes both indicators together, so either gesture can call this without knowing which one
	 * is active.
	 */
	private void stopExpandList() {
		expandableListView.stopLoadMore();
		expandableListView.stopRefresh();
	}

}
