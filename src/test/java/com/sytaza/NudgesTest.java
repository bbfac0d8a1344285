/*
 * Tests nudges on the crossed-paths screen, on both daily reports, on the nudges list and on the
 * connections list. user() creates users, sets their gender and records their names. Check-ins and
 * nudges are set up through the API, and screens are opened from Home or started directly. The
 * tests then read row texts and the resource each image's drawable came from. The helpers tap,
 * pull and rebindWithoutPhoto drive a list and then wait for its asynchronous update.
 */
package com.sytaza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.lib.ActNewDailyReport;
import com.sytaza.model.DailyReportCombineModel;
import com.sytaza.model.NotificationModel;
import com.sytaza.model.NudgeModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.sytaza.CheckInTest.checkIn;
import static com.sytaza.CheckInTest.fromHome;
import static com.sytaza.CheckInTest.login;
import static com.sytaza.CheckInTest.names;
import static com.sytaza.CheckInTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 6000dp tall screen lets later rows be laid out as children of the list without scrolling.
 */
@Config(qualifiers = "w480dp-h6000dp")
/** Jobs 21, 23, 24, 25 and 26: crossed paths, daily report, nudges, connections, the nudges list. */
public class NudgesTest extends AppTest {

	@Test
	public void crossedPathsNudgeButtonsFollowTheNudges() throws Exception {
		// Four users check in at the same place on the same day.
		String me = login(), a = user("cpa", "Male"), b = user("cpb", "Male"), c = user("cpc", "Male");
		for (String uid : Arrays.asList(me, a, b, c)) {
			checkIn(uid, "lf07", "Blue Door Coffee", "11 00 am");
		}
		api(App.METHOD_SEND_NUDGE, "fuid", b, "tuid", me);
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", c);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", c, "tuid", me);
		ActCrossPath screen = start(ActCrossPath.class, new Intent().putExtra("from", "ActCheckIn").putExtra("place_id", "lf07"));
		ListView list = (ListView) screen.findViewById(R.id.expandableListView);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(name(a), name(b), name(c)), names(list, R.id.tvUname));
		assertEquals(Arrays.asList("Send nudge ", "Accept nudge ", "Send message "), names(list, R.id.buttonB));
		// The first tap sends the nudge. The second tap keeps the label, and the server's refusal
		// comes back as a toast.
		tap(list, 0, "Nudge sent ");
		tap(list, 0, "Nudge sent ");
		assertEquals("Nudge already sent.", toast());
		// Accepting b's nudge turns b's button into Send message.
		tap(list, 1, "Send message ");
		// rebound rows keep the nudge outcomes, and a user without a photo shows none
		rebindWithoutPhoto(list, R.id.imageView1, () -> ((NudgeModel) list.getItemAtPosition(0)).photo = "");
		// Rebinding keeps the outcomes: a's row still shows Nudge sent and b's row still shows
		// Send message.
		assertEquals(Arrays.asList("Nudge sent ", "Send message ", "Send message "), names(list, R.id.buttonB));
		// c is already connected, so tap returns at once and the click opens the chat with c.
		tap(list, 2, "Send message ");
		assertEquals(c, opened(screen, ActConvoMessage.class).getStringExtra("tuid"));
		row(list, 0).findViewById(R.id.imageView1).performClick();
		assertEquals(a, opened(screen, MyProfileActivity.class).getStringExtra("user_id"));
		// a finds the nudge in his nudges list
		loggedIn(a);
		// Index 4 of Home's menu opens the nudges list; the helper waits for the single row from
		// me.
		ListView nudges = nudges(fromHome(4, ActNotificationList.class), 1);
		assertEquals(Arrays.asList(name(me)), names(nudges, R.id.tvName));
		assertEquals(Arrays.asList("Accept nudge "), names(nudges, R.id.buttonB));
	}

	@Test
	public void crossedPathsWithNobodyThereShowTheServersMessage() throws Exception {
		checkIn(login(), "lf09", "Riverside Pizzeria", "12 00 pm");
		ActCrossPath screen = start(ActCrossPath.class, new Intent().putExtra("place_id", "lf09"));
		TextView tvNodataFound = (TextView) screen.findViewById(R.id.tvNodataFound);
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("Nobody else has checked in here today.", tvNodataFound.getText().toString());
	}

	@Test
	public void dailyReportByNameAndByPlaceWithInterest() throws Exception {
		String me = login(), f = user("drf", "Female"), m = user("drm", "Male");
		// Sets my interest preference, which the interest box applies later.
		App.sharePrefrences.setPref("interest", "1");
		// f meets me at lf01 and m meets me at lf02. By place, m at Market Square Bakery is
		// expected before f at Linden Café.
		checkIn(me, "lf01", "Linden Café", "09 00 am");
		checkIn(me, "lf02", "Market Square Bakery", "10 00 am");
		checkIn(f, "lf01", "Linden Café", "09 10 am");
		checkIn(m, "lf02", "Market Square Bakery", "10 10 am");
		ActNewDailyReport screen = fromHome(3, ActNewDailyReport.class);
		ListView byName = (ListView) screen.findViewById(R.id.aslListExpandNew);
		ListView byPlace = (ListView) screen.findViewById(R.id.aslListExpandNewPlace);
		waitUntil(() -> byName.getAdapter() != null);
		assertEquals(Arrays.asList(name(f), name(m)), names(byName, R.id.tvUname));
		rebindWithoutPhoto(byName, R.id.imageView1, () -> ((NudgeModel) byName.getItemAtPosition(0)).photo = "");

		// Switching to place order shows the place list, with one row per user and the place name
		// on each row.
		filter(screen, R.id.rBtnPlace, false);
		waitUntil(() -> byPlace.getAdapter() != null);
		assertEquals(View.VISIBLE, byPlace.getVisibility());
		assertEquals(Arrays.asList(name(m), name(f)), names(byPlace, R.id.tvUname));
		assertEquals(Arrays.asList("Market Square Bakery", "Linden Café"), names(byPlace, R.id.tvPlaceName));
		rebindWithoutPhoto(byPlace, R.id.imageView1, () -> ((DailyReportCombineModel) byPlace.getItemAtPosition(0)).user.Photo = "");

		// only the women I am interested in
		filter(screen, R.id.rBtnPlace, true);
		waitUntil(() -> byPlace.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList(name(f)), names(byPlace, R.id.tvUname));
		assertEquals("Linden Café", ((TextView) row(byPlace, 0).findViewById(R.id.tvPlaceName)).getText().toString());
		// Switching back to name order leaves the interest box ticked, so the name list also drops
		// to f alone.
		filter(screen, R.id.rBtnName, false);
		waitUntil(() -> byName.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList(name(f)), names(byName, R.id.tvUname));
	}

	@Test
	public void dailyReportNudgeButtons() throws Exception {
		String me = login(), x = user("dnx", "Male"), y = user("dny", "Male"), z = user("dnz", "Male");
		for (String uid : Arrays.asList(me, x, y, z)) {
			checkIn(uid, "lf06", "The Old Mill Restaurant", "08 00 pm");
		}
		// Only y has nudged me, so x and z show Send nudge and y shows Accept nudge. These labels
		// carry no trailing space after the nudge word, unlike the crossed-paths ones.
		api(App.METHOD_SEND_NUDGE, "fuid", y, "tuid", me);
		ActNewDailyReport screen = fromHome(3, ActNewDailyReport.class);
		ListView list = (ListView) screen.findViewById(R.id.aslListExpandNew);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("Send nudge", "Accept nudge ", "Send nudge"), names(list, R.id.buttonB));
		tap(list, 0, "Nudge sent ");
		assertEquals("Your nudge is sent to " + name(x) + ".", toast());
		tap(list, 0, "Nudge sent ");
		// The daily report uses its own toast text for a repeated nudge.
		assertEquals("already nudge send", toast());
		// The first tap accepts y's nudge. The second tap is on the button now reading Send
		// message, and it opens the chat.
		tap(list, 1, "Send message");
		tap(list, 1, "Send message");
		assertEquals(y, opened(screen, ActConvoMessage.class).getStringExtra("tuid"));
		// z nudged me after the list was loaded
		api(App.METHOD_SEND_NUDGE, "fuid", z, "tuid", me);
		// z's row still shows Send nudge from the earlier load, so the tap reaches the server, and
		// the refusal is shown in a dialog.
		row(list, 2).findViewById(R.id.buttonB).performClick();
		waitForDialog();
		assertEquals("Nudge already sent.", dialogText());
	}

	@Test
	public void expandableDailyReportAcceptTurnsTheButtonToSendMessage() throws Exception {
		String me = login(), y = user("ody", "Male");
		checkIn(me, "lf03", "Town Pharmacy", "07 00 pm");
		checkIn(y, "lf03", "Town Pharmacy", "07 10 pm");
		api(App.METHOD_SEND_NUDGE, "fuid", y, "tuid", me);
		ActDailyReport screen = start(ActDailyReport.class);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandableListView);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		// screen.arrayUser holds the group items; the photo of the first group's user is dropped.
		rebindWithoutPhoto(list, R.id.ivUserimage, () -> screen.arrayUser.get(0).photo = "");
		// Once group 0 is expanded, row 1 is its child that holds the button.
		list.expandGroup(0);
		assertEquals(Arrays.asList("Accept nudge "), names(list, R.id.tvSend));
		row(list, 1).findViewById(R.id.tvSend).performClick();
		waitUntil(() -> names(list, R.id.tvSend).equals(Arrays.asList("Send message")));
	}

	@Test
	public void nudgesListPagesAcceptsAndOpensProfiles() throws Exception {
		String me = login(), t = user("nlt", "Male"), last = null;
		// Twelve users nudge me, and t accepts my nudge, making thirteen entries; the first page
		// shows ten of them.
		for (int i = 0; i < 12; i++) {
			last = user("nl", "Male");
			api(App.METHOD_SEND_NUDGE, "fuid", last, "tuid", me);
		}
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", t);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", t, "tuid", me);
		ActNotificationList screen = fromHome(4, ActNotificationList.class);
		ListView list = nudges(screen, 10);
		// An upward drag from 600 to 200 loads the next page.
		pull(list, 600, 200);
		waitUntil(() -> list.getCount() == 13); // the list is told of the new page after the rows are added
		// A second upward drag finds nothing more, and the screen says so in a toast.
		pull(list, 600, 200);
		waitUntil(() -> "No more notification found.".equals(toast()));

		// newest first: t accepted my nudge
		assertEquals("View profile", names(list, R.id.buttonB).get(0));
		// Tapping View profile on t's row opens t's profile. Afterwards the adapter holds twelve
		// items and the server counts twelve notifications.
		row(list, 0).findViewById(R.id.buttonB).performClick();
		assertEquals(12, list.getAdapter().getCount());
		MyProfileActivity profile = next(screen, MyProfileActivity.class);
		assertEquals(t, profile.getIntent().getStringExtra("user_id"));
		waitUntil(() -> api(App.METHOD_NOTIFICATION, "uid", me).getString("Total Notification").equals("12"));

		// With text null, tap waits for the row to go. Row 0 is last's nudge, and once accepted it
		// leaves the list and last lists me as a friend.
		tap(list, 0, null);
		waitUntil(() -> list.getAdapter().getCount() == 11);
		assertTrue(api(App.METHOD_FRIEND_LIST, "uid", last).toString().contains(name(me)));
		// A downward drag from 100 to 400 reloads the first page: ten rows, without the accepted
		// sender.
		pull(list, 100, 400);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		assertFalse(names(list, R.id.tvName).contains(name(last)));
	}

	@Test
	public void nudgeRowWithoutTypeOrPhotoAndATotalOfNull() throws Exception {
		String me = login();
		api(App.METHOD_SEND_NUDGE, "fuid", user("nra", "Male"), "tuid", me);
		api(App.METHOD_SEND_NUDGE, "fuid", user("nrb", "Male"), "tuid", me);
		ActNotificationList screen = fromHome(4, ActNotificationList.class);
		ListView list = nudges(screen, 2);
		// the first row's view, its photo loaded, is reused for a nudge the server sent without type and photo
		View view = row(list, 0);
		// Waiting for the loaded photo first means the placeholder seen later shows that rebinding
		// reset the image.
		waitUntil(() -> !placeholder(view));
		NotificationModel item = (NotificationModel) list.getAdapter().getItem(1);
		item.type = null;
		item.Photo = null;
		// A nudge without a type is expected to show View profile.
		list.getAdapter().getView(1, view, list);
		assertEquals("View profile", ((TextView) view.findViewById(R.id.buttonB)).getText().toString());
		assertTrue(placeholder(view));
		// a response named the total as null: a pull asks the server for more
		screen.strTotalSearchUser = null;
		// The current dialog is remembered so the wait can tell it apart: a new loading dialog
		// must appear and then close once the request is answered.
		Dialog loading = ShadowDialog.getLatestDialog();
		pull(list, 600, 200);
		waitUntil(() -> ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void emptyNudgesListShowsItsText() throws Exception {
		login();
		ActNotificationList screen = fromHome(4, ActNotificationList.class);
		TextView tvNodataFound = (TextView) screen.findViewById(R.id.tvNodataFound);
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("No Nudges found.", tvNodataFound.getText().toString());
	}

	@Test
	public void connectionsListAcceptedNudgesEitherWay() throws Exception {
		String me = login(), a = user("cna", "Male"), b = user("cnb", "Male"), c = user("cnc", "Male");
		// Index 6 of Home's menu opens connections, first while there are none.
		ActConnections none = fromHome(6, ActConnections.class);
		TextView tvNodataFound = (TextView) none.findViewById(R.id.tvNodataFound);
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("No connections found.", tvNodataFound.getText().toString());

		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", a);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", a, "tuid", me);
		api(App.METHOD_SEND_NUDGE, "fuid", b, "tuid", me);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", me, "tuid", b);
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", c);
		ActConnections screen = fromHome(6, ActConnections.class);
		ListView list = (ListView) screen.findViewById(R.id.listConnections);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList(name(a), name(b)), names(list, R.id.tvName));
		// Tapping a row's details opens the chat, and tapping the photo opens the profile.
		row(list, 1).findViewById(R.id.flDetailsMain).performClick();
		assertEquals(b, opened(screen, ActConvoMessage.class).getStringExtra("tuid"));
		row(list, 0).findViewById(R.id.ivUserimage).performClick();
		assertEquals(a, opened(screen, MyProfileActivity.class).getStringExtra("user_id"));
	}

	@Test
	public void connectionRowReusedForAUserWithoutPhoto() throws Exception {
		String me = login();
		for (String uid : Arrays.asList(user("cwa", "Male"), user("cwb", "Male"))) {
			api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", uid);
			api(App.METHOD_ACCEPT_NUDGE, "fuid", uid, "tuid", me);
		}
		ListView list = (ListView) fromHome(6, ActConnections.class).findViewById(R.id.listConnections);
		waitUntil(() -> list.getAdapter() != null);
		// the first row's view, its photo loaded, is reused for a user the server sent without photo
		View view = row(list, 0);
		waitUntil(() -> !placeholder(view));
		((NudgeModel) list.getAdapter().getItem(1)).photo = null;
		list.getAdapter().getView(1, view, list);
		assertTrue(placeholder(view));
	}

	/**
	 * Names by user id, shared by all tests in the class. user() fills it, and name() fetches any
	 * other user, such as the logged-in one, once from the profile API.
	 */
	private static final Map<String, String> NAMES = new HashMap<String, String>();

	/**
	 * Registers a user with flags true, true, sets the gender through the edit-profile call and
	 * records the name, so that name() needs no server call for this user.
	 */
	private static String user(String prefix, String gender) throws Exception {
		String name = uniqueName(prefix), uid = newUser(name, true, true);
		post(App.METHOD_EDIT_PROFILE, "uid", uid, "gender", gender);
		NAMES.put(uid, name);
		return uid;
	}

	/**
	 * The first lookup of an unknown id reads User name from the profile API, and later lookups
	 * use the map.
	 */
	private static String name(String uid) throws Exception {
		if (!NAMES.containsKey(uid)) {
			NAMES.put(uid, api(App.METHOD_PROFILE, "uid", uid).getJSONArray("Result").getJSONObject(0).getString("User name"));
		}
		return NAMES.get(uid);
	}

	/** Taps the row's nudge button and waits until it reads text, or until the row is gone when text is null. */
	private static void tap(ListView list, int i, String text) throws Exception {
		// The count is taken before the tap, so a removed row shows up as a lower count.
		int count = list.getAdapter().getCount();
		row(list, i).findViewById(R.id.buttonB).performClick();
		waitUntil(() -> text == null ? list.getAdapter().getCount() < count
				: text.equals(((TextView) row(list, i).findViewById(R.id.buttonB)).getText().toString()));
	}

	/** Rebinds until the first row shows its loaded photo, lets dropPhoto take it from the user, rebinds and expects the placeholder. */
	private static void rebindWithoutPhoto(ListView list, int imageId, Runnable dropPhoto) throws Exception {
		list.invalidateViews();
		// -1 is expected once the image no longer comes from a resource, that is, once the loaded
		// photo is shown.
		waitUntil(() -> createdFrom(row(list, 0), imageId) == -1);
		dropPhoto.run();
		list.invalidateViews();
		// There is no wait here: a missing photo is expected to set the placeholder during
		// binding.
		assertEquals(R.drawable.user_placeholder, createdFrom(row(list, 0), imageId));
	}

	/**
	 * The resource id the image's current drawable was created from, as recorded by Robolectric's
	 * shadow.
	 */
	private static int createdFrom(View row, int imageId) {
		return shadowOf(((ImageView) row.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	/** Whether the row's image shows the user placeholder, once Picasso's 200 ms batch of loaded photos is through. */
	private static boolean placeholder(View row) {
		// 250 ms of main-looper time is more than the 200 ms batch delay.
		ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
		return createdFrom(row, R.id.ivUserimage) == R.drawable.user_placeholder;
	}

	/**
	 * Pops the next started intent and checks its target class; because it pops, each call sees
	 * the next intent in turn.
	 */
	private static Intent opened(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Waits until the adapter holds exactly rows items.
	 */
	private static ListView nudges(ActNotificationList screen, int rows) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.expandableListView);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** A pull on the list from y to y, released after the list's 500 ms delay. */
	private static void pull(ListView list, int fromY, int toY) {
		row(list, 0);
		// x = 240 is the middle of the 480dp-wide screen. The down and up events carry no moves in
		// between, so the list sees the jump from fromY to toY.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, toY, 0));
		// 600 ms of looper time covers the 500 ms the list waits after release.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
	}

	/** Opens the filter panel, taps the sort button and, when asked, the interest box, and applies. */
	private static void filter(ActNewDailyReport screen, int sortId, boolean toggleInterest) {
		// The first ivDone tap opens the panel, and the last one applies it.
		click(screen, R.id.ivDone);
		click(screen, sortId);
		if (toggleInterest) {
			click(screen, R.id.daily_check);
		}
		click(screen, R.id.ivDone);
	}
}
