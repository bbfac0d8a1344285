/*
 * Base class for the app's Robolectric tests. A stub backend is started once per test class, and
 * before each test App's static URLs and SignupActivity.FB_PHOTO_LINK are pointed at its port, so
 * screens under test talk to it over real HTTP. The helpers start screens, follow the intent a
 * screen started, and poll the main looper until a condition or a dialog appears. They also create
 * users straight through the backend: register, verify with the code taken from the last stub
 * mail, and fill a profile.
 */
package com.sytaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sytaza.httpparser.MultipartPost;
import com.sytaza.stub.Mail;
import com.sytaza.stub.StubBackend;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against a stub backend started in-process for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static StubBackend backend;
	/**
	 * Counter for uniqueName; it is static, so it keeps growing across every test in the run.
	 */
	static int userCount;

	@BeforeClass
	public static void startBackend() {
		backend = StubBackend.start(0);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void pointAppAtBackend() {
		// Runs after Robolectric created App, whose onCreate set the URLs from resources;
		// overwriting them here sends every request to the stub.
		String host = "http://localhost:" + backend.port();
		App.URL_BASE = host + "/api";
		App.URL_PLACES = host + "/place/search/json";
		SignupActivity.FB_PHOTO_LINK = host + "/fb/";
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so onCreate work
		// and the first layout are done on return.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** Opens the screen the given one started last, as the app asked for it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen opened", intent != null);
		// Compares the started component's class name, then starts that class with the same intent
		// so its extras reach the new screen.
		assertTrue("opened " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
		return start(expected, intent);
	}

	/** Lets the main looper and the app's requests run until the condition holds. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Ten-second limit; each round idles the main looper so posted request results are
		// delivered, then sleeps 20 ms so request threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static void waitForDialog() throws Exception {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	/** Waits for a dialog with the text; fails showing the dialog's text if none comes. */
	static void expectDialog(String text) throws Exception {
		try {
			// On timeout, assertEquals reports the expected text next to the dialog's actual text
			// instead of a bare timeout.
			waitUntil(() -> text.equals(dialogText()));
		} catch (AssertionError e) {
			assertEquals(text, dialogText());
		}
	}

	static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		View view = screen.findViewById(id);
		view.performClick();
	}

	/** A GET to the backend, as the app sends it. */
	static JSONObject api(String op, String... keyValues) throws Exception {
		// Values are URL-encoded but keys are not, so keys must already be valid in a query.
		StringBuilder url = new StringBuilder(App.URL_BASE + "?op=" + op);
		for (int i = 0; i < keyValues.length; i += 2) {
			url.append("&").append(keyValues[i]).append("=").append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		try (InputStream is = new URL(url.toString()).openStream()) {
			return new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		}
	}

	static JSONObject post(String op, String... keyValues) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		// Sent as a multipart POST, like the app's uploads; for a repeated key the map keeps the
		// last value.
		return new JSONObject(MultipartPost.httpPost(App.URL_BASE + "?op=" + op, params, null));
	}

	static String lastMailWord() {
		String line = Mail.sent.get(Mail.sent.size() - 1);
		// Takes the text after the last space of the newest mail line, e.g. "a b c" gives "c";
		// newUser uses it as the verification code.
		return line.substring(line.lastIndexOf(' ') + 1);
	}

	/** Registers a user; verified and with a profile when asked. Returns the user id. */
	static String newUser(String name, boolean verified, boolean profile) throws Exception {
		// Every user gets the same password and an email address built from the name.
		JSONObject user = post(App.METHOD_REGISTER, "username", name, "email", name + "@example.com", "password", "secret123");
		String userId = user.getString("User Id");
		if (verified) {
			api(App.METHOD_EMAIL_VERIFICATION, "uid", userId, "vcode", lastMailWord());
		}
		if (profile) {
			post(App.METHOD_EDIT_PROFILE, "uid", userId, "first_name", name, "age", "25", "gender", "Male",
					"interest", "2", "description", "About " + name, "cat_ids", "");
		}
		return userId;
	}

	static String uniqueName(String prefix) {
		// Counter plus the last five digits of nanoTime: on the third call, "u" with nanoTime
		// ending 42917 gives "u342917".
		return prefix + (++userCount) + System.nanoTime() % 100000;
	}

	/** Logs the user in as the app's prefs would hold him after login. */
	static void loggedIn(String userId) {
		// Sets the same two prefs that login would, so screens start as that user without going
		// through login.
		App.sharePrefrences.setPref("userId", userId);
		App.sharePrefrences.setPref("login", "1");
	}

	static MyProfileActivity ownProfile() throws Exception {
		MyProfileActivity profile = start(MyProfileActivity.class);
		// Waits until etAboutMe exists, meaning the profile content has been added, before the
		// caller uses the screen.
		waitUntil(() -> profile.findViewById(R.id.etAboutMe) != null);
		return profile;
	}

	/** Picks the entry of the own profile's settings popup. */
	static MyProfileActivity menu(MyProfileActivity profile, int itemId) {
		// Opens the settings popup via ivSetting, then calls its item listener directly with
		// itemId, which must exist in that menu.
		profile.findViewById(R.id.ivSetting).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
		return profile;
	}
}
