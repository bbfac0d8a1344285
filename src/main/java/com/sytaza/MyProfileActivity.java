/*
 * Shows a profile screen for either the signed-in user or another user, chosen by comparing an
 * optional user_id extra with the userId stored in App.sharePrefrences. onCreate reads the extras,
 * starts a GET profile request and wires the toolbar. When the response arrives, its first result
 * becomes obj, setImages picks the header photo, a UI runnable fills the title, subtitle and nudge
 * button, and initMenu shows the zoomable list. The ivSetting button keeps the other user's nudge
 * state as a string tag, which its click handler reads and the send and accept nudge callbacks
 * rewrite. strReload and the global App.blnLoadMyProfile decide whether onResume requests the
 * profile again, and menu and popup actions lead to edit profile, block list, password change,
 * logout and blocking.
 */
package com.sytaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.app.common.PullToZoomListViewEx;
import com.app.common.SetFontsToApp;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.ProfileModel;
import com.sytaza.model.UserFavouriteModel;
import com.sytaza.model.UserPhotoModel;
import com.sytaza.parser.ProfileDetailsParser;
import com.sytaza.parser.Response;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.pk.dmv.MyProfileAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity whose fields are shared between the profile response handler, the click listeners and
 * the lifecycle methods below, so a value set in one callback is what the next callback sees.
 */
@SuppressLint("InlinedApi")
public class MyProfileActivity extends Activity {

	private ImageView ivBack,ivSetting,ivGallery;
	private ImageView ivBlock;
	private TextView tvMainHeader,tvSubHeader; 
	/**
	 * Profile currently on screen, replaced by the first entry of each successful profile
	 * response; the UI runnable and the message click handler read it only after that assignment.
	 */
	private ProfileModel obj;
	/**
	 * Toolbar subtitle built from gender and age, for example "Male , 25 Years"; it is a field so
	 * the age step can append to the gender text set just before it.
	 */
	private String strSubHeaderGenderAge = null;

	/**Holds global object **/
	private App app;
	/** Intent varialbles **/
	private String otherUser_id = null;

	// Google Analytics
	private EasyTracker easyTracker = null;
	/**
	 * Data for MyProfileAdapter; each profile response replaces it with a new list holding only
	 * obj.
	 */
	private ArrayList<ProfileModel> mItems;
	private MyProfileAdapter mAdapter;
	private PullToZoomListViewEx mList;
	private View listHeader;
	/**
	 * Photos used for the header and for the stored myPhotos string; for the own profile with
	 * fewer than 10 photos a default bitmap entry is appended at the end.
	 */
	private ArrayList<UserPhotoModel> arrayPhotoList;
	private ArrayList<UserFavouriteModel> arrayFavList;
	/**
	 * Number of failed profile requests; onErrorReceived retries while it stays below 3, and it is
	 * never reset, so later reloads share the same budget.
	 */
	private int mLoaging=0;

	/**
	 * "my" lets onResume reload the profile when App.blnLoadMyProfile is set; the gallery
	 * shortcuts set "other" when opened for another user, which blocks that reload on return.
	 */
	private String strReload="my";
	/**
	 * Id from the notificationId extra, sent as nid by asynReadSingleNotification.
	 */
	private String user_notificationId;
	/**
	 * Value of the from extra; "GoHome" makes onBackPressed start HomeActivity before this screen
	 * closes.
	 */
	private String mFrom = null;
	/**
	 * "1" when the latest profile response marked the user as a Facebook user; both
	 * change-password handlers then show a toast instead of opening ActChangePassword.
	 */
	private String strFbUser="0";
	/**
	 * Header picture inside the zoom view; setImages loads one of the user's photos into it with
	 * Picasso.
	 */
	private ImageView iv_header_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must be called before setContentView, otherwise Android rejects the
		// feature request with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_my_profile);
		
		try{
			
			System.out.println("============ActOtherProfile.java start==================");
			
			// From API 21 the status bar colour can be set directly; the flags let the window draw
			// the bar background itself, in clrStatusbar, instead of a translucent bar.
			if (Build.VERSION.SDK_INT > 20) {
				System.out.println("=====>> 20===");
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(getResources().getColor(R.color.clrStatusbar));
			}


			// Initialize Google Analytics
			easyTracker = EasyTracker.getInstance(MyProfileActivity.this);

			//get object of App class
			app = (App) getApplication();

			// Get Values from bundle
			getBundles();

			// getBundles must already have run, because the request adds the fid parameter only
			// when otherUser_id is set; the toolbar views are looked up right after starting it.
			asyncProfileDetails();
			tvMainHeader = (TextView) findViewById(R.id.tvMainHeader); 
			tvSubHeader = (TextView) findViewById(R.id.tvSubHeader); 
			ivBack = (ImageView) findViewById(R.id.ivBack);
			ivSetting = (ImageView) findViewById(R.id.ivSetting);
			ivBlock = (ImageView) findViewById(R.id.ivBlock); 
			ivGallery= (ImageView) findViewById(R.id.ivGallery);

			// Hidden by default; initViews shows it again only when another user's profile is
			// open.
			ivBlock.setVisibility(View.GONE);
			ivBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
			SetFontsToApp tv = new SetFontsToApp();

			tv.setTextViewChatInBold(MyProfileActivity.this, tvMainHeader);
			tv.setTextViewChatInReg(MyProfileActivity.this, tvSubHeader);

			// Get Values from bundle
			Intent intent=getIntent();
			// A missing from extra leaves mFrom null, and back navigation then just closes the
			// screen.
			if(intent.getStringExtra("from")!=null)
			{
				mFrom = intent.getStringExtra("from");
				System.out.println("=="+"from=="+mFrom);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// initViews attaches listeners to ivGallery, ivSetting and ivBlock, so it must follow the
		// lookups above.
		initViews();
		// Cleared so the first onResume after creation does not request the profile a second time;
		// onResume reloads only when this flag is true again and strReload is "my".
		App.blnLoadMyProfile = false;

		//Read notification from notification tray...
		Bundle b = getIntent().getExtras();
		// Opened from a notification with a non-empty notificationId, the notification is reported
		// to the server as read; failures are only printed.
		if (b != null) {
			user_notificationId = b.getString("notificationId");
			if(user_notificationId!=null && user_notificationId.length()>0)
			{
				System.out.println("===read -- user_notificationId==="+user_notificationId);
				try {
					asynReadSingleNotification();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		try	{

			// Own profile means no user_id was passed or it equals the stored userId; the same
			// test decides the gallery, header and setting behaviour. Each branch inflates its
			// menu and sends the matching analytics screen name.
			if (otherUser_id == null || (otherUser_id != null
					&& otherUser_id.equalsIgnoreCase(App.sharePrefrences
							.getStringPref("userId")))) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.home, menu);

				easyTracker.send(MapBuilder
						.createAppView()
						.set(Fields.SCREEN_NAME,"My Profile Android")
						.build());

			} else {
				getMenuInflater().inflate(R.menu.otheruser_menu, menu);

				easyTracker.send(MapBuilder
						.createAppView()
						.set(Fields.SCREEN_NAME,"Other Profile Android")
						.build());

			}	

		}catch(Exception e)
		{
			e.printStackTrace();
		}

		// Returning true lets the inflated menu be shown.
		return true;
	}

    /**
     * Prints the isLGDevice result to standard output, both in the try path and in the generic
     * catch path.
     */
    private void applyFontToMenuItem(MenuItem mi) {
    	
    	try {
    		System.out.println("===isLGDevice==try===");
    		System.out.println("====try---111===isLGDevice"+isLGDevice());
    	    
    	} catch (IllegalArgumentException e2) {
    		System.out.println("===catch===e2===");
    	    e2.printStackTrace();
    	} catch (Exception e) {
    		System.out.println("====Catch---111===isLGDevice"+isLGDevice());
    	    e.printStackTrace();
    	}   
    }

	/**
	 * The substring tests are case-sensitive: "LG" must be upper case and "sony" lower case, so a
	 * manufacturer string "LGE" gives true while "Sony" gives false.
	 */
	public static boolean isLGDevice() {
        return Build.MANUFACTURER.contains("LG") || Build.MODEL.contains("LG") || Build.MANUFACTURER.contains("sony")|| Build.MODEL.contains("sony");
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item as handled; only ids not listed below fall through to the superclass
		// result.
		boolean flag=true;
		int id = item.getItemId();
		switch(id){
		// Setting strReload to "my" lets onResume reload this profile on return when
		// App.blnLoadMyProfile is set.
		case R.id.sm_edit_profile:

			//Call method to go my profile activity
			strReload="my";
			System.out.println("===strReload edit profile==="+strReload);
			Intent intent=new Intent(MyProfileActivity.this,ActEditProfile.class);
			intent.putExtra("from","MyProfileActivity");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			break;

		case R.id.sm_block_list:

			Intent intActBlockUserList=new Intent(MyProfileActivity.this,ActBlockUserList.class);
			intActBlockUserList.putExtra("from","MyProfileActivity");
			startActivity(intActBlockUserList);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			break;

		case R.id.sm_chg_password:
			// strFbUser comes from the latest profile response and stays "0" until one arrives.
			if(strFbUser.equalsIgnoreCase("1"))
			{
				Toast.makeText(MyProfileActivity.this, "Facebook user can not change password", Toast.LENGTH_SHORT).show();
			}else
			{	Intent intent2=new Intent(MyProfileActivity.this,ActChangePassword.class);
				intent2.putExtra("from","MyProfileActivity");
				intent2.putExtra("user_id",App.sharePrefrences
						.getStringPref("userId"));
				System.out.println("===otherUser_id===="+otherUser_id);
				System.out.println("=app.sharePrefrences.getStringPref(userId)="+App.sharePrefrences
						.getStringPref("userId"));
				startActivity(intent2);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

			break;

		// asyncLogout reads the stored userId into its request parameters before clearPrefValues
		// runs, so the logout call still carries the uid even though preferences are wiped
		// immediately after.
		case R.id.sm_logout:

			//Call asyn method to logout...
			asyncLogout(true);

			//after logout clear all pref values of app
			App.sharePrefrences.clearPrefValues();
			App.InsetDeviceToken="0";

			Intent startMain = new Intent(this,SignupActivity.class);
			startMain.putExtra("from","MyProfileActivity");
			// CLEAR_TOP removes activities above SignupActivity if it is already in the task, and
			// NEW_TASK lets it start as a task root otherwise.
			startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			break; 

		case R.id.sm_block:

			// "3" selects the block confirmation in setPopupOtherUserSetting.
			setPopupOtherUserSetting("3");
			break;

		default:
			flag=super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		// The list stays hidden until initMenu runs after a successful profile response.
		mList = (PullToZoomListViewEx) findViewById(R.id.ListView);
		mList.setVisibility(View.GONE);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with mList as parent but not attached, so the header receives list layout
		// parameters; setZoomView then places it as the zooming header.
		ViewGroup header = (ViewGroup) inflater.inflate(R.layout.view_header_placeholder, mList, false);
		
		iv_header_picture = (ImageView)header.findViewById(R.id.iv_header_picture);
		if (header != null) {
			System.out.println("====not __ null header==");
	            
			mList.setZoomView(header);
		
			// Tapping the header opens the gallery; for another user the id is passed and
			// strReload becomes "other", so onResume will not refetch when the user comes back.
			header.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("=------listHeader-----header view---=");

					Intent intent2=new Intent(MyProfileActivity.this,ActGallery.class);
					intent2.putExtra("from","MyProfileActivity");
					System.out.println("===otherUser_id===="+otherUser_id);
					System.out.println("=app.sharePrefrences.getStringPref(userId)="+App.sharePrefrences
							.getStringPref("userId"));
					if(otherUser_id==null || (otherUser_id != null && otherUser_id.equalsIgnoreCase(App.sharePrefrences
							.getStringPref("userId"))))
					{
						System.out.println("==No passing user id It's you(Login user)==");
						strReload="my";
					}else
					{	System.out.println("== passing user id It's Other user  otherUser_id=="+otherUser_id);
						intent2.putExtra("user_id",otherUser_id);
						strReload="other";
					}
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		}else
		{
			System.out.println("====null header==");
		}
		

		try	{
			ivGallery.setVisibility(View.VISIBLE);
			// Same gallery navigation and strReload handling as the header click above.
			ivGallery.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("=------listHeader-----header view---=");

					Intent intent2=new Intent(MyProfileActivity.this,ActGallery.class);
					intent2.putExtra("from","MyProfileActivity");
					System.out.println("===otherUser_id===="+otherUser_id);
					System.out.println("=app.sharePrefrences.getStringPref(userId)="+App.sharePrefrences
							.getStringPref("userId"));
					if(otherUser_id==null || (otherUser_id != null && otherUser_id.equalsIgnoreCase(App.sharePrefrences
							.getStringPref("userId"))))
					{
						System.out.println("==No passing user id It's you(Login user)==");
						strReload="my";
					}else
					{	System.out.println("== passing user id It's Other user  otherUser_id=="+otherUser_id);
						intent2.putExtra("user_id",otherUser_id);
						strReload="other";
					}
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			// Own profile: ivSetting becomes a three-dot menu button and ivBlock stays hidden.
			if (otherUser_id == null || (otherUser_id != null && otherUser_id.equalsIgnoreCase(App.sharePrefrences
					.getStringPref("userId"))) ) {
				ivSetting.setImageResource(R.drawable.dots_menu);
				ivSetting.setVisibility(View.VISIBLE);
				ivBlock.setVisibility(View.GONE);

				ivSetting.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Above API 11 a PopupMenu anchored to the button is used; otherwise the
						// activity options menu is opened, which onOptionsItemSelected handles.
						if (Build.VERSION.SDK_INT > 11) {
							PopupMenu popup = new PopupMenu(MyProfileActivity.this, v);
							MenuInflater inflater = popup.getMenuInflater();
							inflater.inflate(R.menu.home, popup.getMenu());

							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {
									
									int id = item.getItemId();
									// Handles the same home menu ids as onOptionsItemSelected and
									// returns true for every item, including ids it does not
									// match.
									switch(id){
									case R.id.sm_edit_profile:

										//Call method to go my profile activity
										Intent intent=new Intent(MyProfileActivity.this,ActEditProfile.class);
										intent.putExtra("from","MyProfileActivity");
										startActivity(intent);
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

										break;

									case R.id.sm_block_list:

										Intent intActBlockUserList=new Intent(MyProfileActivity.this,ActBlockUserList.class);
										intActBlockUserList.putExtra("from","MyProfileActivity");
										startActivity(intActBlockUserList);
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

										break;

									case R.id.sm_chg_password:
										if(strFbUser.equalsIgnoreCase("1"))
										{
											Toast.makeText(MyProfileActivity.this, "Facebook user can not change password", Toast.LENGTH_SHORT).show();
										}else
										{	Intent intent2=new Intent(MyProfileActivity.this,ActChangePassword.class);
											intent2.putExtra("from","MyProfileActivity");
											intent2.putExtra("user_id",App.sharePrefrences
													.getStringPref("userId"));
											System.out.println("===otherUser_id===="+otherUser_id);
											System.out.println("=app.sharePrefrences.getStringPref(userId)="+App.sharePrefrences
													.getStringPref("userId"));
											startActivity(intent2);
											overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
										}

										break;

									// Same order as the options-menu logout: the logout request
									// captures the uid before preferences are cleared and the
									// sign-up screen is started.
									case R.id.sm_logout:

										//Call asyn method to logout...
										asyncLogout(true);

										//after logout clear all pref values of app
										App.sharePrefrences.clearPrefValues();
										App.InsetDeviceToken="0";

										Intent startMain = new Intent(MyProfileActivity.this,SignupActivity.class);
										startMain.putExtra("from","MyProfileActivity");
										startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startMain.addCategory(Intent.CATEGORY_HOME);
										startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(startMain);
										overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

										break; 

									}
									return true;
								}
								
							});

							popup.show();
						}else
						{
							//Call Setting menu...
							openOptionsMenu();
						}

					}
				});

			} else
				// Other profile
			{	
				
				// Another user's profile: ivBlock opens the other-user menu, whose block item asks
				// for confirmation; ivSetting gets its nudge listener later, in the profile
				// response.
				ivBlock.setVisibility(View.VISIBLE);

				ivBlock.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Build.VERSION.SDK_INT > 11) {
							PopupMenu popup = new PopupMenu(MyProfileActivity.this, v);
							MenuInflater inflater = popup.getMenuInflater();
							inflater.inflate(R.menu.otheruser_menu, popup.getMenu());

							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								public boolean onMenuItemClick(MenuItem item) {

									int id = item.getItemId();
									switch(id){

									case R.id.sm_block:

										setPopupOtherUserSetting("3");
										break;

									}
									return true;
								}

							});

							popup.show();
						}else
						{
							//Call Setting menu...
							openOptionsMenu();
						}

					}
				});
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initMenu() {
		// Called from the profile response runnable; each call builds a new adapter over the
		// current mItems.
		mList.setVisibility(View.VISIBLE);

		//Set static adapter values...
		mAdapter = new MyProfileAdapter(this, mItems, getProfileListener());
		mList.setAdapter(mAdapter);

		// Item clicks on the list and on its pull root view only log the position.
		mList.getPullRootView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("ZoomList", "position = " + position); 
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("ZoomList", "position = " + position);
			}
		});

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int heightPixels = displayMetrics.heightPixels;
		int mScreenWidth = displayMetrics.widthPixels;

		// Header height is three quarters of the screen width: a 1080 px wide screen gives 9 ×
		// (1080 / 12) = 810 px.
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 12.0F)));
		mList.setHeaderLayoutParams(headerParams);
	}


	private MyProfileAdapter.OnItemClickListener2 getProfileListener() {

		return new MyProfileAdapter.OnItemClickListener2() {

			@Override
			public boolean onItemLongClick(int position, View view) {
				return false;
			}

			@Override
			public void onItemClick(final int position, View view) {
				Intent intent = null;
				// Position 0 opens HomeActivity; any other position shows a toast with the app
				// name and starts nothing.
				switch (position) {

				case 0:
					intent = new Intent(MyProfileActivity.this, HomeActivity.class);
					break;

				default:
					Toast.makeText(MyProfileActivity.this, getResources()
							.getString(R.string.app_name), Toast.LENGTH_LONG).show();
					break;

				}
				if (intent != null) {
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			}
		};
	}


	private void getBundles() {
		try{
			Bundle b = getIntent().getExtras();

			if (b != null) {

				// A missing key leaves otherUser_id null, which every own-profile test treats as
				// the signed-in user.
				otherUser_id  = b.getString("user_id");
				System.out.println("=otherUser_id="+otherUser_id);

			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private void asyncProfileDetails(){

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		// uid is always the stored userId; fid is added only when another user's id was passed,
		// for example user_id "42" adds fid=42.
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_PROFILE);

		asyncCall.addParam("uid",App.sharePrefrences
				.getStringPref("userId"));
		if(otherUser_id!=null && otherUser_id.length()>0)
		{
			asyncCall.addParam("fid", otherUser_id);
		}
		// Show the progressbar.
		asyncCall.showProgressBar(true);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					// Convert the json string to modal class.
					Gson gson = new Gson();
					ProfileDetailsParser response2 = gson.fromJson(response,ProfileDetailsParser.class);

					if (response2 != null) {

						System.out.println("==Response=="+response);

						// Status "0" only shows a "No data found" dialog; any other value,
						// including a missing status, is handled as success.
						if(response2.strStatus!=null && response2.strStatus.equalsIgnoreCase("0")){
							App.popup.showMessageDialog(MyProfileActivity.this, "Error", "No data found");
						}else {
							if(response2.strFbUser!=null && response2.strFbUser.equalsIgnoreCase("1"))
							{
								strFbUser="1";
							}else
							{
								strFbUser="0";
							}


							// result.get(0) expects at least one entry; an empty list throws, and
							// the outer catch shows an exception dialog.
							if(response2.result!=null){
								mItems = new ArrayList<ProfileModel>();
								obj = new ProfileModel();
								obj=response2.result.get(0);

								System.out.println("=Add data=1");



								mItems.add(obj);

								// The condition holds only for 10 or more photos, and then the
								// list is copied as is before picking the header photo.
								if(obj.arrayPhotoList!=null && obj.arrayPhotoList.size()>0 && obj.arrayPhotoList.size()>=10)
								{
									System.out.println("=Add data--IF=2-photolist");
									arrayPhotoList = new ArrayList<UserPhotoModel>(obj.arrayPhotoList);
									setImages(obj);

								}else
								{
									System.out.println("=Add data--Else=2-photolist");
									arrayPhotoList = new ArrayList<UserPhotoModel>();
									// With fewer than 10 photos the list is copied and a default
									// bitmap entry is appended only when no user_id was passed, so
									// an own profile opened with its own id gets no placeholder.
									if(obj.arrayPhotoList!=null)
									{
										for(int i=0;i<obj.arrayPhotoList.size();i++)
										{
											System.out.println("=Add data--Else=l-1-photolist");
											arrayPhotoList.add(obj.arrayPhotoList.get(i));
										}
									}
									if(arrayPhotoList.size()<10){
										System.out.println("=Add data--Else=if-1-photolist");
										if(otherUser_id==null)
										{

											//Added blank photo for logged in user

											System.out.println("=Add data--Else=if--if-1-photolist");
											Bitmap default_img = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
											UserPhotoModel model = new UserPhotoModel();
											model.bmpImage = default_img;
											arrayPhotoList.add(model);
										}
									}

									System.out.println("=Add data--Else=setImages-Obj---photolist");
									setImages(obj);
								}

								if(arrayPhotoList!=null && arrayPhotoList.size()>0)
								{
									System.out.println("==--Set images to bg....===");

								}
								// Title, subtitle, nudge button and list are set inside
								// runOnUiThread because they change views.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										
										System.out.println("==Set Ui data s==");
										
										// Title uses the first name, otherwise the user name;
										// empty strings and the literal text "null" are skipped,
										// and if both are skipped the title keeps its previous
										// text.
										try{
											
											//Set action bar header and other details...
											
											if(obj.strFirstName!=null && obj.strFirstName.length()>0 && !obj.strFirstName.equalsIgnoreCase("null")){
							                	
							                	 System.out.println("=set header name---if--obj.strFirstName---v_header_name="+obj.strFirstName);
							                	 tvMainHeader.setText(obj.strFirstName);
							                	 
							                }else if(obj.strUserName!=null  && obj.strUserName.length()>0 && !obj.strUserName.equalsIgnoreCase("null")){
							                	 System.out.println("=set header name-else if--obj.strUserName-tv_header_name="+obj.strUserName);
							                	 tvMainHeader.setText(obj.strUserName);
							                }
							                
											Log.i("SytaZa","..."+obj.userGender);
											// Gender starts the subtitle and age is appended after
											// " , " unless it is "0". On a first load "Female" and
											// "30" give "Female , 30 Years"; with no gender it is
											// "30 Years".
											if(obj.userGender!=null  && obj.userGender.length()>0 && !obj.userGender.equalsIgnoreCase("null")){
							                	strSubHeaderGenderAge=""+obj.userGender;
							                	System.out.println("=set header gender and age 1--tv_header_details="+strSubHeaderGenderAge);
							                	tvSubHeader.setText(strSubHeaderGenderAge);
							                }
											
							                if(obj.userAge!=null  && obj.userAge.length()>0 && !obj.userAge.equalsIgnoreCase("null")){
							                	
							                	if(obj.userAge.equalsIgnoreCase("0")){
							                		
							                		System.out.println("=set header gender and age 0 ye---->000>>--tv_header_details="+strSubHeaderGenderAge);
							                		
							                	}else
							                	{
							                		if(strSubHeaderGenderAge!=null  && strSubHeaderGenderAge.length()>0){
									                	strSubHeaderGenderAge=strSubHeaderGenderAge+" , ";
									                	strSubHeaderGenderAge=strSubHeaderGenderAge+obj.userAge+" "+"Years";
									                	
									                }else
									                {
									                	strSubHeaderGenderAge=obj.userAge+" "+"Years";
									                	
									                }
							                		
							                		System.out.println("=set header gender and age 2--tv_header_details="+strSubHeaderGenderAge);
								                	tvSubHeader.setText(strSubHeaderGenderAge);
							                	}
							                	 
							                }
							                
							                // Other user only. ivSetting's tag drives the click
							                // handler below: "0" asks to send a nudge, "1" asks to
							                // accept one, "2" opens the conversation and "3"
							                // reports the nudge as already sent.
							                if(otherUser_id!=null && (otherUser_id == null || !otherUser_id.equalsIgnoreCase(App.sharePrefrences.getStringPref("userId"))))
							                {
							                	
												// Nudge state of the other user
							                	
							                	if(obj.nudgeSent.equals("No"))
												{
							                		// nudgeSent "No" gives "0"; "Yes" gives "1" when
							                		// Isent is "No" and "3" otherwise; "Accepted" gives
							                		// "2"; any other text falls back to "0". A null
							                		// nudgeSent throws, is caught below, and initMenu is
							                		// then skipped.
							                		ivSetting.setImageResource(R.drawable.nudge_send_l);
													ivSetting.setTag("0");

												}else
													if(obj.nudgeSent.equals("Yes"))
													{
														if(obj.Isent.equals("No"))
														{
															ivSetting.setImageResource(R.drawable.nudge_received_l);
															ivSetting.setTag("1");

														}else
														{
															ivSetting.setImageResource(R.drawable.nudge_send_l);
															ivSetting.setTag("3");

														}

													}else
														if(obj.nudgeSent.equals("Accepted"))
														{
															ivSetting.setImageResource(R.drawable.send_msg);
															ivSetting.setTag("2");

														}else
														{
															System.out.println("=======some thing went wrong in response===send nudge====");
															ivSetting.setImageResource(R.drawable.nudge_send_l);
															ivSetting.setTag("0");
														}
												ivSetting.setVisibility(View.VISIBLE);

												ivSetting.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {

														// The tag is read at click time, so the updates made
														// by asyncSentNudge and asyncAccpetNudge take effect
														// without reloading the profile.
														String strSendTag=null;
														if(ivSetting.getTag()!=null)
														{
															strSendTag=""+ivSetting.getTag().toString();
														}

														if(strSendTag!=null && strSendTag.equalsIgnoreCase("0"))
														{
															setPopupOtherUserSetting("0");

														}else
															if(strSendTag!=null && strSendTag.equalsIgnoreCase("1"))
															{
																setPopupOtherUserSetting("1");

															}else if(strSendTag!=null && strSendTag.equalsIgnoreCase("2"))

															{
																System.out.println("=========You can send Message=========");
																// The conversation screen gets the other user's id
																// as tuid plus picture, name, age and gender when
																// present, choosing the name the same way as the
																// title.
																Intent intent=new Intent(MyProfileActivity.this,ActConvoMessage.class);
																intent.putExtra("tuid",otherUser_id);

																//pass user Image...
																if(obj.Profilepicture!=null)
																{
																	intent.putExtra("user_img",obj.Profilepicture);

																}

																//pass user name & gender age 
																if(obj.strFirstName!=null && obj.strFirstName.length()>0 && !obj.strFirstName.equalsIgnoreCase("null")){

																	System.out.println("=set header name---if--obj.strFirstName---v_header_name="+obj.strFirstName);
																	intent.putExtra("user_name", obj.strFirstName);

												                }else if(obj.strUserName!=null  && obj.strUserName.length()>0 && !obj.strUserName.equalsIgnoreCase("null")){

												                	System.out.println("=set header name---if--obj.strUserName---v_header_name="+obj.strUserName);
												                	intent.putExtra("user_name", obj.strUserName);
												                	
												                }
																if(obj.userAge!=null)
																{
																	intent.putExtra("user_age",obj.userAge);

																}
																if(obj.userGender!=null)
																{
																	intent.putExtra("user_gender", obj.userGender);

																}
																
																startActivity(intent);
																overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

															}else if(strSendTag!=null && strSendTag.equalsIgnoreCase("3"))
															{
																Toast.makeText(MyProfileActivity.this,"Nudge already sent." , 200).show();
																System.out.println("=========You can wait for accept req. by other user Message===Other response======");
															}else
															{
																System.out.println("=========You can send Message===Other response======");
															}
													}
												});

											}else
											{	// MyProfile-logged in user.....

												// Own profile: the picture is stored under
												// userImage; when it is null the stored value is
												// left as it was.
												System.out.println("===Save in preference User profile picture===");

												if(obj.Profilepicture!=null)
												{
													App.sharePrefrences.setPref("userImage", obj.Profilepicture.toString());

												}else
												{
													System.out.println("=========null prof pic========");
												}

											}

							                
							                 // Favourites are copied only when the response has
							                 // some; otherwise the earlier list stays.
							                 if(obj.arrayFavList!=null && obj.arrayFavList.size()>0 )
							                 {
							                	 arrayFavList = new ArrayList<UserFavouriteModel>(obj.arrayFavList);

							                 }
							                 // initMenu runs last, so the list appears only after
							                 // the header data is set; an exception earlier in
							                 // this block skips it.
							                 initMenu();
							              
										}catch(Exception e)
										{
											System.out.println("==Exception on seting profile data==");
											e.printStackTrace();
										}
									}
								});
							}

						}
					}
				} catch (Exception e) {
					// Parse failures and exceptions outside the runnable show an exception dialog
					// instead of leaving the screen silently empty.
					e.printStackTrace();
					App.popup.showExceptionDialog(MyProfileActivity.this, "Error", e);
				}
			}

			@Override
			public void onErrorReceived(String er) {

				// The first and second errors each start a new request and the third shows the
				// error text, so at most three attempts are made before the user sees a toast.
				mLoaging++;
				if (mLoaging < 3) {
					System.out.println("==mLoaging profile===" + mLoaging);
					asyncProfileDetails();
				} else {
					Toast.makeText(MyProfileActivity.this, er, Toast.LENGTH_LONG).show();
				}
			}
		});
		asyncCall.execute();
	}

	//Call Confirmation dialog
	private void setPopupOtherUserSetting(final String strTag)
	{
		// Tags "0", "1" and "3" pick the message and, on YES, the request: send nudge, accept
		// nudge or block. Any other non-null tag shows a dialog with no message whose YES does
		// nothing.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setCancelable(true);

		if (strTag != null && strTag.equalsIgnoreCase("0"))
		{
			alertDialog.setMessage("Are you want to send nudge? ");
		}else if(strTag != null && strTag.equalsIgnoreCase("1"))
		{
			alertDialog.setMessage("Are you want to accept nudge? ");
		}else if(strTag != null && strTag.equalsIgnoreCase("3"))
		{
			alertDialog.setMessage("Are you sure you want to block this person?");	
		}

		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				// The dialog is dismissed first, then the request for the chosen tag is started
				// with otherUser_id.
				dialog.cancel();

				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if (strTag != null && strTag.equalsIgnoreCase("0"))
						{
							asyncSentNudge(otherUser_id, ivSetting);
						}else if(strTag != null && strTag.equalsIgnoreCase("1"))
						{
							asyncAccpetNudge(otherUser_id, ivSetting);
							
						}else if(strTag != null && strTag.equalsIgnoreCase("3"))
						{
							//Block the user
							asyncBlockUser(otherUser_id);
							
						}
						 
					}
				});
				
			}
		});

		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// A null tag builds the dialog but never shows it.
		if(strTag != null)
		{
			alertDialog.show();
		}
	}

	//Set image on imageview 
	private void setImages(ProfileModel obj) {
		// A null or empty list leaves both the header image and the stored myPhotos value
		// unchanged.
		if(arrayPhotoList!=null && arrayPhotoList.size()>0){

			System.out.println("====arrayPhotoList===is Not null=");

			System.out.println("====arrayPhotoList===is Not null--loop--in if====getting bitmap=");

			// Random index over the real photos; the placeholder, appended last without a Photo
			// URL, is never picked
			Random random = new Random();

			// MAX is the number of real photos, and nextInt(MAX) returns 0 to MAX-1. With 4 photos
			// the index is 0, 1, 2 or 3; with 3 photos and the placeholder it is 0, 1 or 2. With a
			// single entry no random draw is made and index 0 is used.
			int MAX = arrayPhotoList.get(arrayPhotoList.size()-1).Photo==null ? arrayPhotoList.size()-1 : arrayPhotoList.size();
			int MIN = 0;

			Integer randInt = 0;

			if(MAX >= 1){
				randInt = random.nextInt(MAX - MIN)+MIN;
			}

			if (randInt >= 0) {
				System.out.println("==randInt=="+randInt);
				System.out.println("===Image url is == >>" + arrayPhotoList.get(randInt).Photo);
				
				// Picasso shows the placeholder while the URL loads and keeps it if loading fails.
				Picasso
			    .with(getApplicationContext())
			    .load(arrayPhotoList.get(randInt).Photo)
				.placeholder(R.drawable.placeholder)
				   .error(R.drawable.placeholder)
				   .into(iv_header_picture);
						
			} else {
				System.out.println("==randInt=="+randInt);
				System.out.println("===Image url is == >>" + arrayPhotoList.get(0).Photo);
				Picasso
			    .with(getApplicationContext())
			    .load(arrayPhotoList.get(0).Photo)
				.placeholder(R.drawable.placeholder)
				   .error(R.drawable.placeholder)
				   .into(iv_header_picture);
			}
			
			// Tapping the photo opens the gallery with the same id and strReload rules as the
			// header and gallery button.
			iv_header_picture.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("==Click--iv_header_picture-123==");

					Intent intent2=new Intent(MyProfileActivity.this,ActGallery.class);
					intent2.putExtra("from","MyProfileActivity");
					System.out.println("===otherUser_id===="+otherUser_id);
					System.out.println("=app.sharePrefrences.getStringPref(userId)="+App.sharePrefrences
							.getStringPref("userId"));
					if(otherUser_id==null || (otherUser_id != null && otherUser_id.equalsIgnoreCase(App.sharePrefrences
							.getStringPref("userId"))))
					{
						System.out.println("==No passing user id It's you(Login user)==");
						strReload="my";
					}else
					{	System.out.println("== passing user id It's Other user  otherUser_id=="+otherUser_id);
						intent2.putExtra("user_id",otherUser_id);
						strReload="other";
					}
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});


			//Set my profile images in preference
			if(otherUser_id==null || (otherUser_id != null && otherUser_id.equalsIgnoreCase(App.sharePrefrences
					.getStringPref("userId"))))
			{
				// Only for the own profile; the result replaces the myPhotos preference even when
				// it is empty.
				try
				{
					String strMyPhotos="";
					// With the placeholder as the only entry an empty list is stored
					if(arrayPhotoList!=null && MAX>0)
					{
						// Always builds exactly 10 comma-terminated URLs. With 10 or more photos
						// it takes the first 10 in order. With fewer, each slot gets a random pick
						// from the same range as the header, so URLs repeat. For example, 3 photos
						// give 10 picks from indices 0, 1 and 2.
						for(int i=0;i<10;i++)
						{
							
							if(arrayPhotoList.size()>=10){
								
								strMyPhotos=strMyPhotos+arrayPhotoList.get(i).Photo+",";
								
							}else
							{
								System.out.println("=====else part - arrayPhotoList.size() >= 10==========");
								
								if(MAX >= 1){
									randInt = random.nextInt(MAX - MIN)+MIN;
								}

								if (randInt >= 0) {
									
									strMyPhotos=strMyPhotos+arrayPhotoList.get(randInt).Photo+",";
									
								} else {
									
									strMyPhotos=strMyPhotos+arrayPhotoList.get(0).Photo+",";
								}
								
								
							}
							
							
							
						}
					}

					//Save images as comma seperated in preference...
					App.sharePrefrences.setPref("myPhotos", strMyPhotos);
					System.out.println("====get my photos==="+App.sharePrefrences.getStringPref("myPhotos"));
				}catch(Exception e)
				{
					e.printStackTrace();
				}

			}


		}else
		{
			System.out.println("====arrayPhotoList===is null=");
		}

	}


	/*************************** Send nudge **************************************/
	private void asyncSentNudge(String otherUser_id,final ImageView ivSetting ) {

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		// fuid is the stored userId and tuid the other user, so the nudge goes from the signed-in
		// user to the profile shown.
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_SEND_NUDGE);
		asyncCall.addParam("fuid",App.sharePrefrences
				.getStringPref("userId"));
		asyncCall.addParam("tuid",otherUser_id );

		// Show the progressbar.
		asyncCall.showProgressBar(true);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					// Convert the json string to modal class.
					Gson gson = new Gson();
					com.sytaza.parser.Response response2 = gson.fromJson(response,
							com.sytaza.parser.Response.class);

					if (response2 != null) {

						// A response with an empty or missing message is ignored whatever its
						// status.
						if (response2.message != null && response2.message.length() > 0) {
							if (response2.strStatus != null && response2.strStatus.equalsIgnoreCase("0")) {
								App.popup.showMessageDialog(MyProfileActivity.this, null, response2.message);
							} else {
								if (response2.strStatus != null
										&& response2.strStatus.equalsIgnoreCase("1")) {
									// On status "1" the button switches to the waiting state, tag
									// "3", so the next tap only shows a toast.
									Toast.makeText(MyProfileActivity.this, response2.message, 200).show();

									System.out.println("=====set textview -- Sent nudge =====");
									ivSetting.setImageResource(R.drawable.nudge_send_l);
									ivSetting.setTag("3");										
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(MyProfileActivity.this, "Error", e);
				}

			}

			@Override
			public void onErrorReceived(String er) {
				Toast.makeText(MyProfileActivity.this, er, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();


	}
	/*************************** Accept nudge **************************************/
	private void asyncAccpetNudge(String otherUser_id, final ImageView ivSetting) {

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_ACCEPT_NUDGE);
		// Same request shape as sending a nudge, with the accept operation.
		asyncCall.addParam("fuid", App.sharePrefrences
				.getStringPref("userId"));
		asyncCall.addParam("tuid",otherUser_id);

		// Show the progressbar.
		asyncCall.showProgressBar(true);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					// Convert the json string to modal class.
					Gson gson = new Gson();
					com.sytaza.parser.Response response2 = gson.fromJson(response,
							com.sytaza.parser.Response.class);

					if (response2 != null) {

						if (response2.message != null && response2.message.length() > 0) {

							if (response2.strStatus != null && response2.strStatus.equalsIgnoreCase("0")) {
								App.popup.showMessageDialog(MyProfileActivity.this, null, response2.message);
							} else {
								if (response2.strStatus != null
										&& response2.strStatus.equalsIgnoreCase("1")) {


									Toast.makeText(MyProfileActivity.this, response2.message, Toast.LENGTH_SHORT).show();

									System.out.println("====set textview data --- Send message ====");
									// Tag "2" makes the next tap open the conversation screen.
									ivSetting.setImageResource(R.drawable.send_msg);
									ivSetting.setTag("2");										
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(MyProfileActivity.this, "Error", e);
				}

			}

			@Override
			public void onErrorReceived(String er) {
				Toast.makeText(MyProfileActivity.this, er, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();


	}

	/************************************* Logout *************************************/		

	/**
	 * Async method to logout from application.
	 */
	private void asyncLogout(boolean show) {

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_LOGOUT);
		asyncCall.addParam("uid", App.sharePrefrences
				.getStringPref("userId"));
		// Show the progressbar.
		asyncCall.showProgressBar(show);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					// Convert the json string to modal class.
					Gson gson = new Gson();
					Response response2 = gson.fromJson(response, Response.class);

					if (response2 != null) {

						if (response2.message != null && response2.message.length() > 0) {

							// This response is checked through strSucess rather than strStatus;
							// "0" shows the message and "1" only prints it.
							if (response2.strSucess != null && response2.strSucess.equalsIgnoreCase("0")) {

								App.popup.showMessageDialog(MyProfileActivity.this, null, response2.message);

							} else if (response2.strSucess != null
									&& response2.strSucess.equalsIgnoreCase("1")) {

								System.out.println("===!@#=set logout msg is ===="+response2.message);

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(MyProfileActivity.this, "Error", e);
				}
			}

			@Override
			public void onErrorReceived(String er) {
				Toast.makeText(MyProfileActivity.this, er, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}

	/************************************* BLOCK USER *************************************/		

	/**
	 * Async method to BLOCK user.
	 */
	private void asyncBlockUser(String otherUser_id) {

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_BLOCK);
		asyncCall.addParam("fuid",App.sharePrefrences
				.getStringPref("userId"));
		// tuid is the user to block, fuid the signed-in user.
		asyncCall.addParam("tuid", otherUser_id);

		// Show the progressbar.
		asyncCall.showProgressBar(true);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {
					// Convert the json string to modal class.
					Gson gson = new Gson();
					com.sytaza.parser.Response response2 = gson.fromJson(response, com.sytaza.parser.Response.class);

					if (response2 != null) {

						if (response2.message != null && response2.message.length() > 0) {

							if (response2.strStatus != null && response2.strStatus.equalsIgnoreCase("0")) {

								App.popup.showMessageDialog(MyProfileActivity.this, null, response2.message);

							} else {
								if (response2.strStatus != null
										&& response2.strStatus.equalsIgnoreCase("1")) 
								{
									System.out.println("===!@#=set block msg is ===="+response2.message);
									
									// On success this screen finishes and HomeActivity is started
									// with the same flags and category as the logout navigation.
									finish();
									Intent startMain = new Intent(MyProfileActivity.this,HomeActivity.class);
									startMain.putExtra("from","MyProfileActivity");
									startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startMain.addCategory(Intent.CATEGORY_HOME);
									startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(startMain);
									overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					App.popup.showExceptionDialog(MyProfileActivity.this, "Error", e);
				}
			}

			@Override
			public void onErrorReceived(String er) {
				Toast.makeText(MyProfileActivity.this, er, Toast.LENGTH_LONG).show();
			}
		});
		asyncCall.execute();
	}

	@Override
	protected void onResume() {
		System.out.println("===Profile Resume==");

		// With no stored userId, as after logout cleared preferences, the screen closes instead of
		// showing stale data.
		if (App.sharePrefrences.getStringPref("userId")==null || App.sharePrefrences.getStringPref("userId").length()<=0) {
			finish();
		}else
		{
			System.out.println("===App.blnLoadMyProfile===="+App.blnLoadMyProfile);
			System.out.println("=====strReload======"+strReload);
			// Reload only when the global flag is set and the last navigation left strReload at
			// "my"; the flag is cleared again so one change leads to one request.
			if(App.blnLoadMyProfile && (strReload!= null && strReload.equalsIgnoreCase("my")))
			{
				System.out.println("===asyncProfileDetails=====");
				asyncProfileDetails();
				App.blnLoadMyProfile = false;
			}else
			{
				System.out.println("===Resume===="+strReload);
			}
		}

		// super.onResume runs after the check in both branches.
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag=true;
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			Log.d("---", "MENU pressed");
			// The menu key replays ivSetting's current click listener: the popup menu for the own
			// profile, or the nudge action for another user once the profile has loaded.
			ivSetting.performClick();

		}else
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				Log.d("---", "back pressed"); 
				// Back is handled here and reported as consumed, so the default key handling does
				// not run.
				onBackPressed();

			}else{
				flag=super.onKeyDown(keyCode, event);
			}

		return flag;
	}

	/************************** Read notification*************************************/

	private void asynReadSingleNotification() {

		// Init the async call
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		// Web-Service url
		asyncCall.setUrl(App.URL_BASE);
		// Add required keys for the request.
		asyncCall.addParam("op",App.METHOD_RED_NOTI_SINGLE);
		// Sends the notification id and uid; the response is only printed and errors are ignored.
		asyncCall.addParam("nid", user_notificationId);
		asyncCall.addParam("uid", App.sharePrefrences
				.getStringPref("userId"));
		// Show the progressbar.
		asyncCall.showProgressBar(true);
		// Set the listener for get response from the service.
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				try {

					System.out.println("==response for read single notification==="+response);


				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorReceived(String er) {

			}
		});
		asyncCall.execute();
	}

	@Override
	public void onBackPressed() {

		//Open home activity when started with from=GoHome
		if (mFrom!=null && mFrom.equalsIgnoreCase("GoHome")) {

			// HomeActivity is started before super.onBackPressed closes this screen, so returning
			// leads there instead of to the previous activity.
			Intent intHome = new Intent(this, HomeActivity.class);
			intHome.putExtra("from", "GoHome");
			startActivity(intHome);


		}

		super.onBackPressed();
		// The slide animation runs opposite to the forward navigation used when opening other
		// screens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics activity tracking starts here and is stopped in onStop, so each visible period
		// is reported once.
		EasyTracker.getInstance(this).activityStart(this);
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		
	}

}
