/*
 * Handles push callbacks from the GCM client library, whose base service is given the sender id
 * through the constructor. On registration it records through GCMRegistrar that the device is
 * registered on the server. Each incoming message is first passed to App.displayMessage; then,
 * only when a userId is stored in the shared preferences, it becomes a system notification: type
 * "2" opens the conversation with the sender, and types "1" and "3" open the profile screen. For
 * type "2", a message from the same sender as the last notified one (the strPrevUserId preference)
 * is not notified again, and none is posted while the isChat preference names that sender. Each
 * posted notification also calls a static HomeActivity method to show an indicator on the home
 * screen.
 */
package com.sytaza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GCMIntentService  extends GCMBaseIntentService{

	private static final String TAG = "GCMIntentService";
	/**
	 * Passed to the superclass in the constructor, so it must be set before the service is
	 * created.
	 */
	public static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	Context con;
	Map<String, String> LiveChat = new HashMap<String, String>();
	/**
	 * Starts empty and is replaced only when the strPrevUserId preference is non-empty; otherwise
	 * it keeps any value from an earlier message handled by this instance.
	 */
	String strPrevUserId = "";

	/**
	 * Reassigned in onRegistered. onMessage, onDeletedMessages and onError read their own local
	 * from the context instead.
	 */
	App app = ((App)getApplication());


	public GCMIntentService() 
	{
		super(GCM_SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {

		con = context;

		app = (App) con.getApplicationContext();

		// A null or empty registration id is ignored, so nothing is recorded.
		if (registrationId != null && registrationId.length() > 0) {
			Log.e(TAG, "Device registered: regId =  SAVE IN TO SHARE PREF      " + registrationId);
			try {
				// Failures here are logged only; onRegistered still returns normally.
				register(context, registrationId,app);
			} catch (Exception e) {

				e.printStackTrace();
			}


		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// Unregistration only logs; no state or preference is changed.
		Log.e(TAG, "Device unregistered");
		try {
			System.out.println("---devive unregisterd-----onUnregistered-");
		} catch (Exception e) {

			e.printStackTrace(); 
		}
	}


	@Override
	protected void onMessage(Context context, Intent intent) { 


		App app = ((App) context.getApplicationContext());

		Log.e(TAG, "Received message");
		Log.e("Data","...."+intent.getExtras());

		// The intent must carry extras, since getExtras() returning null would make these reads
		// throw.
		String message = intent.getExtras().getString("msg");
		String userId = intent.getExtras().getString("id");
		String type = intent.getExtras().getString("type");


		// Runs before the login check, so the message reaches displayMessage even when nobody is
		// logged in.
		app.displayMessage(context, message);

		if(App.sharePrefrences != null && App.sharePrefrences.getStringPref("userId") != null && App.sharePrefrences.getStringPref("userId").length() > 0)
		{
			System.out.println("=====login user id==="+App.sharePrefrences.getStringPref("userId"));	
			
			if (type != null && type.equalsIgnoreCase("2")) {
				if(App.sharePrefrences != null && App.sharePrefrences.getStringPref("strPrevUserId") != null && App.sharePrefrences.getStringPref("strPrevUserId").length() > 0)
				{
					strPrevUserId = App.sharePrefrences.getStringPref("strPrevUserId");
				}
				
				System.out.println("===strPrevUserId=="+strPrevUserId+ "========userId===="+userId);
				// Suppresses repeats from one sender, e.g. with the preference at "42", another
				// message from "42" posts nothing, while one from "7" stores "7" and notifies. A
				// null userId never matches, so it always notifies.
				if(strPrevUserId.equalsIgnoreCase(userId))
				{
					System.out.println("====No generate notifications===");
					
				}else
				{
					// Stored before notifying, so the next message from this sender is suppressed
					// even if posting this one fails.
					App.sharePrefrences.setPref("strPrevUserId", userId);
					generateNotification(context, message,userId,type,intent);
				}
			}else
			{
				// Any type other than "2" ends up here, including null, which makes
				// type.equalsIgnoreCase throw inside generateNotification, where the error is
				// caught and only logged; unknown values such as "4" post nothing.
				generateNotification(context, message,userId,type,intent);

			}
		}else{
			System.out.println("====No anyUser logged in====login user id===");
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {


		App app = ((App) context.getApplicationContext());

		Log.e(TAG, "Received deleted messages notification");
		// The deleted-message count is formatted into the gcm_deleted string resource.
		String message = getString(R.string.gcm_deleted, total);
		app.displayMessage(context, message);

	}

	@Override
	public void onError(Context context, String errorId) {
		Log.e(TAG, "Received error: " + errorId);
		App app = ((App) context.getApplicationContext());
		app.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.e(TAG, "Received recoverable error: " + errorId);
		// Leaves the retry decision to the superclass.
		return super.onRecoverableError(context, errorId);
	}


	// type "2" opens the conversation, types "1" and "3" open the profile screen
	private static void generateNotification(Context context, String message,String userId,String type,Intent intent) {


		try {
			if(type.equalsIgnoreCase("2"))
			{
				generateMessagePendingIntent(context,message,userId,intent);

			}else if(type.equalsIgnoreCase("1"))
			{
				generateNudgePendingIntent(context,message,userId,intent);

			}else if(type.equalsIgnoreCase("3"))
			{
				generateNudgePendingIntent(context,message,userId,intent);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a notification whose tap opens MyProfileActivity for userId, passing the nid extra
	 * along as notificationId when present; the BaseActivity parent stack is placed under it so
	 * back navigation goes through those parents.
	 */
	private static void generateNudgePendingIntent(Context context, String message,String userId,Intent intentMain)
	{
		String title = context.getString(R.string.app_name);
		System.out.println("======================Notification getting for image like   TYPE == 1 or 3  ================");
		System.out.println("====userId===="+userId);

		String notiId  =  intentMain.getExtras().getString("nid");


		Intent notificationIntent = new Intent(context, MyProfileActivity.class); 
		notificationIntent.putExtra("from", "GoHome"); 
		if(notiId != null && notiId.length() > 0)
		{
			notificationIntent.putExtra("notificationId", notiId);

		}

		notificationIntent.putExtra("user_id", userId);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(BaseActivity.class);
		stackBuilder.addNextIntent(notificationIntent);

		Random randomGenerator = new Random();
		// A random request code from 0 to 999 keeps this PendingIntent apart from other
		// notifications' intents, so FLAG_UPDATE_CURRENT does not overwrite their extras unless
		// two draws are equal.
		int randomInt = randomGenerator.nextInt(1000);
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(randomInt,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new NotificationCompat.Builder(context)
		.setContentIntent(pendingIntent)
		.setSmallIcon(R.drawable.noti_icon)
		.setContentTitle("SytaZa")
		.setContentText(message)
		.build();

		// Sets the title to app_name and the text to the message, using the same pending intent
		// the builder was given.
		notification.setLatestEventInfo(context, title, message,pendingIntent);

		// Tapping dismisses the notification, and the default sound and vibration play when it is
		// posted.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;


		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is whole seconds since the epoch, so two notifications posted within the same
		// second share an id and the later replaces the earlier, e.g. 1500 ms and 1999 ms both
		// give 1.
		int noteId=(int) (System.currentTimeMillis() / 1000L);
		System.out.println("==noteId==="+noteId);
		notificationManager.notify(noteId, notification);



		//set visiblity of has notification of home screen
		try{
			System.out.println("=setvisibility accept send by other=");
			// Any failure of this static call is caught, so it cannot undo the notification
			// already posted.
			HomeActivity.setVisibletvHasNotification();
		}catch(Exception e)
		{
			e.printStackTrace();
		}


	}


	/**
	 * Posts a message notification that opens ActConvoMessage with the sender's id, picture, name,
	 * age, gender and the nid extra as notificationId when present. It does this only when the
	 * isChat preference does not name the sender, meaning that chat is not the one currently open.
	 */
	private static void generateMessagePendingIntent(Context context, String message,String userId,Intent intentMain){

		System.out.println("==generate notification for the message=");
		App applicationContext = ((App) context.getApplicationContext());

		String chatId = App.sharePrefrences.getStringPref("isChat");

		//Check if current chat user iD is same as notification sender ID

		Log.i("Getting Current Chat user iD is ",""+"   "+chatId);
		// If the preference returns null this call throws, and the catch in generateNotification
		// swallows it, so no notification is posted.
		if(!chatId.equalsIgnoreCase(userId))

		{

			System.out.println("==generate notification for the message  isChat flase=");

			String userPic  =  intentMain.getExtras().getString("user_pic");
			String userName =  intentMain.getExtras().getString("username");
			String age 		=  intentMain.getExtras().getString("age");
			String gender 	=  intentMain.getExtras().getString("gender");
			String notiId  =  intentMain.getExtras().getString("nid");


			String title = context.getString(R.string.app_name);
			System.out.println("======================Notification getting for image like   TYPE == 1 or 3  ================");
			System.out.println("====userId===="+userId);

			Intent notificationIntent = new Intent(context, ActConvoMessage.class); 
			notificationIntent.putExtra("from", "GoHome"); 
			notificationIntent.putExtra("tuid", userId);
			notificationIntent.putExtra("user_img", userPic);
			notificationIntent.putExtra("user_name", userName);
			notificationIntent.putExtra("user_age", age);
			if(notiId != null && notiId.length() > 0)
			{
				notificationIntent.putExtra("notificationId", notiId);

			}
			notificationIntent.putExtra("user_gender", gender);

			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);


			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(BaseActivity.class);
			stackBuilder.addNextIntent(notificationIntent);


			Random randomGenerator = new Random();
			int randomInt = randomGenerator.nextInt(1000);
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(randomInt,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = null;

			// Only API 21 and higher set maximum priority; older versions keep the default.
			if (Build.VERSION.SDK_INT > 20){

				notification = new NotificationCompat.Builder(context)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.noti_icon)
				.setContentTitle("SytaZa")
				.setContentText(message)
				.setPriority((Notification.PRIORITY_MAX))
				.build();

			}else{

				notification = new NotificationCompat.Builder(context)
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.noti_icon)
				.setContentTitle("SytaZa")
				.setContentText(message)
				.build();
			}


			notification.setLatestEventInfo(context, title, message,pendingIntent);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;


			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			int noteId=(int) (System.currentTimeMillis() / 1000L);
			System.out.println("==noteId==="+noteId);
			notificationManager.notify(noteId, notification);

			//set visiblity of new message indicator on home screen
			try{
				System.out.println("=setvisibility message=");
				HomeActivity.setVisibletvHasConvo();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}	
	}

	/**
	 * Records with GCMRegistrar that the device is registered on the server; no request is sent
	 * from this method.
	 */
	public static void register(final Context context, final String regId,App app) throws IOException
	{
		Log.e("App", "registering device (regId = " + regId + ")");
		int i = 1;
		if (i <= 5) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		} else {
			String message = context.getString(R.string.server_register_error, 5);
			app.displayMessage(context, message);
		}
	}
}
