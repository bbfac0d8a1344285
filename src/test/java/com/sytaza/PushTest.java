/*
 * Checks push handling. push builds a GCM RECEIVE intent with the fields the app reads and hands
 * it straight to GCMIntentService.onHandleIntent. notifications then reads what the shadow
 * NotificationManager holds, and opens reads the screen a notification starts. The tests check
 * when a notification is raised, what it opens and which home menu entries show their tvMark
 * badge. A second test sends registration and error intents through the same service.
 */
package com.sytaza;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

	/**
	 * Sender name, picture, age and gender are fixed; only type, sender id and text vary. The
	 * notification id is "n" plus the sender id, so sender "11" gives "n11".
	 */
	static void push(String type, String from, String msg) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg).putExtra("id", from)
				.putExtra("type", type).putExtra("nid", "n" + from).putExtra("user_pic", "pic").putExtra("username", "Bo")
				.putExtra("age", "30").putExtra("gender", "Female");
		// onHandleIntent is called directly on the created service, so the message is handled on
		// the test thread before push returns.
		Robolectric.buildService(GCMIntentService.class, i).create().get().onHandleIntent(i);
	}

	static List<Notification> notifications() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** The screen the notification opens. */
	static Intent opens(Notification notification) {
		// The last saved intent is taken as the opened screen, which covers both a single intent
		// and a stack of several.
		Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
		return intents[intents.length - 1];
	}

	static View mark(HomeActivity home, int entry) {
		// Looks for tvMark inside the given llMenu child; entry indexes come from HomeActivity's
		// MENU_ constants.
		return ((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(entry).findViewById(R.id.tvMark);
	}

	@Test
	public void pushesRaiseNotificationsAndHomeMarks() throws Exception {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The push arrives before anyone is logged in, so no notification may be raised.
		push("1", "10", "Nobody is logged in");
		assertEquals(0, notifications().size());

		loggedIn("7");
		HomeActivity home = start(HomeActivity.class);
		push("2", "11", "Hi there");
		// Idling the main looper lets anything posted to the main thread run before notifications
		// are counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, notifications().size());
		Notification chat = notifications().get(0);
		assertEquals("SytaZa", shadowOf(chat).getContentTitle().toString());
		assertEquals("Hi there", shadowOf(chat).getContentText().toString());
		Intent convo = opens(chat);
		assertEquals(ActConvoMessage.class.getName(), convo.getComponent().getClassName());
		assertEquals("11", convo.getStringExtra("tuid"));
		assertEquals("Bo", convo.getStringExtra("user_name"));
		assertEquals("n11", convo.getStringExtra("notificationId"));
		assertEquals(View.VISIBLE, mark(home, HomeActivity.MENU_MESSAGES).getVisibility());
		assertEquals(View.GONE, mark(home, HomeActivity.MENU_NUDGES).getVisibility());
		// Empties the list, so the next checks count only new notifications.
		manager.cancelAll();

		// not twice in a row for one sender, nor while his conversation is open
		push("2", "11", "Still there?");
		// A conversation with tuid 12 stays set up while sender 12 pushes and is torn down before
		// the count.
		ActivityController<ActConvoMessage> open = Robolectric.buildActivity(ActConvoMessage.class,
				new Intent().putExtra("tuid", "12")).setup();
		push("2", "12", "I see you typing");
		open.pause().stop().destroy();
		assertEquals(0, notifications().size());

		push("1", "13", "Al sent you a nudge.");
		ShadowLooper.idleMainLooper();
		assertEquals(1, notifications().size());
		// Type "1" notifications open the sender's profile under user_id, while type "2" opens the
		// conversation under tuid.
		Intent profile = opens(notifications().get(0));
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("13", profile.getStringExtra("user_id"));
		assertEquals(View.VISIBLE, mark(home, HomeActivity.MENU_NUDGES).getVisibility());
		// opening an entry clears its mark
		((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(HomeActivity.MENU_NUDGES).performClick();
		assertEquals(View.GONE, mark(home, HomeActivity.MENU_NUDGES).getVisibility());
	}

	@Test
	public void registrationIdReachesOnRegistered() throws Exception {
		ActSplacescreen splash = start(ActSplacescreen.class);
		// The splash screen starts a service whose intent carries the id GCMRegistrar reports.
		// Feeding that intent to GCMIntentService must set onServer in the gcm_stub preferences.
		Intent registration = shadowOf(splash).getNextStartedService();
		assertEquals(GCMRegistrar.getRegistrationId(splash), registration.getStringExtra("registration_id"));
		Robolectric.buildService(GCMIntentService.class, registration).create().get().onHandleIntent(registration);
		assertTrue(splash.getSharedPreferences("gcm_stub", Context.MODE_PRIVATE).getBoolean("onServer", false));
		// a registration error is passed on as a message
		Intent error = new Intent(registration.getAction()).putExtra("error", "SERVICE_NOT_AVAILABLE");
		Robolectric.buildService(GCMIntentService.class, error).create().get().onHandleIntent(error);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("Error: SERVICE_NOT_AVAILABLE", sent.get(sent.size() - 1).getStringExtra("message"));
	}
}
