/*
 * Tests the check-in screens against the server and Robolectric's shadow location manager.
 * Check-ins are seeded through api, a GPS fix is simulated with fix, and screens are opened from
 * Home's menu entries (1 for ActCheckIn, 2 for ActRecentStop) or started directly. Place lists
 * load asynchronously, so places, shown and searched run the main looper until an adapter appears.
 * row and names then read the laid-out child views, and the very tall screen qualifier gives every
 * row a view.
 */
package com.sytaza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.XExpListView;
import com.my.lib.ActNewCheckIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19, 20 and 22: check in at a nearby place, search places, recent stops. */
@Config(qualifiers = "w480dp-h6000dp")
public class CheckInTest extends AppTest {

	@Test
	public void checkInAtNearbyPlaceOpensCrossedPaths() throws Exception {
		String me = login();
		// Seeding a check-in at lf01 for today is what removes Linden Café from the nearby list.
		checkIn(me, "lf01", "Linden Café", "10 30 am");
		fix();
		ActCheckIn screen = fromHome(1, ActCheckIn.class);
		XExpListView list = places(screen);
		List<String> names = names(list, R.id.tvName);
		// 20 nearby places of the asked types, less the one visited today
		assertEquals(19, names.size());
		assertFalse(names.contains("Linden Café"));
		// The index is a flat list position: clicking the group expands it, and its send view sits
		// in the child row just below, at group + 1.
		int group = names.indexOf("Market Square Bakery");
		list.performItemClick(row(list, group), group, 0);
		((TextView) row(list, group + 1).findViewById(R.id.tvSend)).performClick();
		waitUntil(() -> toast().contains("checkins left"));
		// Two check-ins today, the seeded lf01 and this one, out of the 10 a day that the
		// refused-eleventh test shows, leave 8.
		assertEquals(" you have 8 checkins left for the day", toast());
		ActCrossPath cross = next(screen, ActCrossPath.class);
		assertEquals("lf02", cross.getIntent().getStringExtra("place_id"));
		// The server's my-location result now lists the bakery as its first entry.
		assertEquals("Market Square Bakery", api(App.METHOD_MY_LOCATION, "uid", me).getJSONArray("Result")
				.getJSONObject(0).getString("Place Name"));
	}

	@Test
	public void withoutFixAsksForGpsSettingsAndLoadsOnReturn() throws Exception {
		login();
		// No fix has been simulated yet, so the screen asks for the GPS settings with a dialog.
		ActivityController<ActCheckIn> controller = Robolectric.buildActivity(ActCheckIn.class,
				new Intent().putExtra("from", "HomeActivity")).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS setting", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
		// The fix arrives while the screen is paused, so the 20 places appear only after it
		// resumes.
		controller.pause();
		fix();
		controller.resume();
		assertEquals(20, names(places(controller.get()), R.id.tvName).size());
	}

	@Test
	public void eleventhCheckInOfTheDayIsRefused() throws Exception {
		String me = login();
		// Ten seeded check-ins use up the day's count, so the eleventh, made in the UI, is
		// refused.
		for (int i = 1; i <= 10; i++) {
			checkIn(me, "far" + i, "Far place " + i, "09 00 am");
		}
		fix();
		ActCheckIn screen = fromHome(1, ActCheckIn.class);
		XExpListView list = places(screen);
		list.performItemClick(row(list, 0), 0, 0);
		// Group 0 was expanded above, so its send view is in flat row 1.
		row(list, 1).findViewById(R.id.tvSend).performClick();
		waitForDialog();
		assertEquals("You have used your 10 check-ins for today.", dialogText());
		// A refused check-in starts no ActCrossPath.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void searchFiltersPlacesByNameOrAddress() throws Exception {
		login();
		fix();
		ActCheckIn screen = fromHome(1, ActCheckIn.class);
		XExpListView list = places(screen);
		// The filter is applied while typing, with no ivSearch click. It ignores case and also
		// matches addresses: "high street" finds two places whose names lack it.
		type(screen, R.id.etSearchPlaces, "BAKERY");
		assertEquals(Arrays.asList("Market Square Bakery", "Sweet Corner Bakery"), names(list, R.id.tvName));
		type(screen, R.id.etSearchPlaces, "high street");
		assertEquals(Arrays.asList("Blue Door Coffee", "Corner Wine Shop"), names(list, R.id.tvName));
		type(screen, R.id.etSearchPlaces, "");
		assertEquals(20, names(list, R.id.tvName).size());
		// With the field empty, the search button only shows a toast.
		click(screen, R.id.ivSearch);
		assertEquals("Please enter location name.", toast());
	}

	@Test
	public void farFromTownListsWhatTheWidestSearchFinds() throws Exception {
		login();
		fix(47.7, 8.4);
		ActCheckIn screen = fromHome(1, ActCheckIn.class);
		XExpListView list = (XExpListView) screen.findViewById(R.id.expandableListViewOld);
		// one lone place within the 50 km Places allows, reached 100 m a search
		searched(() -> list.getExpandableListAdapter() != null);
		assertEquals(Arrays.asList("Alp Hut"), names(list, R.id.tvName));
		type(screen, R.id.etSearchPlaces, "bakery");
		// The filter works on the loaded result, and clearing it shows the single Alp Hut again.
		assertEquals(0, names(list, R.id.tvName).size());
		type(screen, R.id.etSearchPlaces, "");
		assertEquals(Arrays.asList("Alp Hut"), names(list, R.id.tvName));
	}

	@Test
	public void withoutFixSearchesAtThePositionTheAppHolds() throws Exception {
		login();
		// The app's held position is set directly with no simulated fix, and both check-in screens
		// still find 20 places there.
		App app = (App) RuntimeEnvironment.getApplication();
		app.currentLat = 47.1;
		app.currentLon = 8.4;
		assertEquals(20, names(places(fromHome(1, ActCheckIn.class)), R.id.tvName).size());
		assertEquals(20, names(shown(start(ActNewCheckIn.class)), R.id.tvName).size());
	}

	@Test
	public void searchShowsMatchesAndSkipsPlacesWithoutAddress() throws Exception {
		login();
		// ActNewCheckIn is opened before any fix; typing and searching here only have to run
		// through.
		ActNewCheckIn early = start(ActNewCheckIn.class);
		type(early, R.id.etSearchPlaces, "bakery");
		// no fix yet, so no places to search
		click(early, R.id.ivSearch);
		// at the Lake Kiosk, a place without address
		fix(47.1026, 8.3985);
		ActNewCheckIn screen = start(ActNewCheckIn.class);
		ListView shown = shown(screen);
		// Lake Kiosk, listed before the search, is missing from the bakery results. Both screens
		// return the same two bakeries in the same order.
		assertTrue(names(shown, R.id.tvName).contains("Lake Kiosk"));
		type(screen, R.id.etSearchPlaces, "bakery");
		click(screen, R.id.ivSearch);
		assertEquals(Arrays.asList("Sweet Corner Bakery", "Market Square Bakery"), names(shown, R.id.tvName));
		ActCheckIn checkIn = fromHome(1, ActCheckIn.class);
		XExpListView list = places(checkIn);
		type(checkIn, R.id.etSearchPlaces, "bakery");
		assertEquals(Arrays.asList("Sweet Corner Bakery", "Market Square Bakery"), names(list, R.id.tvName));
	}

	@Test
	public void recentStopsListTodaysCheckInsAndOpenCrossedPaths() throws Exception {
		String me = login();
		// With no check-ins today, the recent stops screen shows its empty-state text.
		ActRecentStop empty = fromHome(2, ActRecentStop.class);
		TextView tvNodataFound = (TextView) empty.findViewById(R.id.tvNodataFound);
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("You have not checked in anywhere today.", tvNodataFound.getText().toString());

		checkIn(me, "lf01", "Linden Café", "10 30 am");
		checkIn(me, "lf06", "The Old Mill Restaurant", "01 05 pm");
		ActRecentStop screen = fromHome(2, ActRecentStop.class);
		ListView list = (ListView) screen.findViewById(R.id.lvRecentLocation);
		waitUntil(() -> list.getAdapter() != null);
		// Newest first: the 01 05 pm stop comes before the 10 30 am one, and the times are shown
		// as they were sent.
		assertEquals(Arrays.asList("The Old Mill Restaurant", "Linden Café"), names(list, R.id.tvLocationName));
		assertEquals(Arrays.asList("01 05 pm", "10 30 am"), names(list, R.id.tvTime));
		// Tapping a stop opens ActCrossPath with that stop's place id.
		row(list, 0).performClick();
		ActCrossPath cross = next(screen, ActCrossPath.class);
		assertEquals("lf06", cross.getIntent().getStringExtra("place_id"));
	}

	@Test
	public void reusedRecentStopRowOfAPlaceWithoutNameShowsNoOldName() throws Exception {
		String me = login();
		// lf32 is checked in with an empty name.
		checkIn(me, "lf32", "", "10 30 am");
		checkIn(me, "lf06", "The Old Mill Restaurant", "01 05 pm");
		ActRecentStop screen = fromHome(2, ActRecentStop.class);
		ListView list = (ListView) screen.findViewById(R.id.lvRecentLocation);
		waitUntil(() -> list.getAdapter() != null);
		// the list hands the first stop's row over to the second stop
		View reused = list.getAdapter().getView(1, row(list, 0), list);
		// Row 0 held "The Old Mill Restaurant", the newer stop. When it is reused for the nameless
		// lf32 stop, the name view must become empty and must not keep the old text.
		assertEquals("", ((TextView) reused.findViewById(R.id.tvLocationName)).getText().toString());
	}

	static String login() throws Exception {
		String me = newUser(uniqueName("chk"), true, true);
		loggedIn(me);
		return me;
	}

	static void checkIn(String uid, String placeId, String name, String time) throws Exception {
		// Every seeded check-in has the same address and the town-centre coordinates 47.1, 8.4;
		// only the place id, name and time vary.
		api(App.METHOD_CHECKIN, "uid", uid, "name", name, "address", "Lindenfeld", "lat", "47.1", "lon", "8.4",
				"place_id", placeId, "checkin_time", time);
	}

	/** The host's GPS reports the town centre to the listeners GPSManager registered. */
	private static void fix() {
		fix(47.1, 8.4);
	}

	private static void fix(double lat, double lng) {
		App app = (App) RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The app's GPS listeners are started only if none are registered yet, so repeated fixes
		// within one test do not start gpsManager twice.
		if (shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
			app.gpsManager.start();
		}
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		// An accuracy of 20 m is well inside the 3219 m limit that GpsTest shows is accepted.
		location.setAccuracy(20);
		shadowOf(lm).simulateLocation(location);
		// Idling the main looper delivers the simulated fix to the registered listeners.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen through the entry at position of Home's menu. */
	static <T extends android.app.Activity> T fromHome(int position, Class<T> screen) throws Exception {
		HomeActivity home = start(HomeActivity.class);
		((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(position).performClick();
		return next(home, screen);
	}

	private static XExpListView places(ActCheckIn screen) throws Exception {
		XExpListView list = (XExpListView) screen.findViewById(R.id.expandableListViewOld);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		return list;
	}

	/** The list ActNewCheckIn shows, once loaded. */
	private static ListView shown(ActNewCheckIn screen) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.lvCrossPath);
		searched(() -> list.getAdapter() != null);
		return list;
	}

	/** Lets the places searches, one for each wider radius, run until the condition holds. */
	private static void searched(Callable<Boolean> condition) throws Exception {
		// Allows 120 s in all; the assert fails the test once that time has passed. Each round
		// idles the main looper and sleeps 1 ms so that background searches can move on.
		long end = System.currentTimeMillis() + 120000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1);
		}
	}

	/** The row at flat position i, once the screen (tall enough for every row) is laid out. */
	static View row(ListView list, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idles first so that layout is current, then turns the flat position into a child index
		// by subtracting the first visible position.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The texts of the view with this id in each row that has one. */
	static List<String> names(ListView list, int id) {
		// Called only so that the rows are laid out before the child views are read.
		row(list, 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView tv = (TextView) list.getChildAt(i).findViewById(id);
			// Rows without a view of this id are skipped, so the result can be shorter than the
			// child count.
			if (tv != null) {
				names.add(tv.getText().toString());
			}
		}
		return names;
	}
}
