/*
 * Drives MyProfileActivity under Robolectric, both as the logged-in user's own profile and as
 * another user's. Each test first creates users and their data through the inherited request
 * helpers, then logs one of them in. It opens the profile from the home menu, from a menu entry or
 * with a user_id extra, and checks texts, menu results and the tag on ivSetting. The views fill in
 * after the screen starts, so each read of loaded content is preceded by a waitUntil.
 */
package com.sytaza;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.PullToZoomListViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

	@Test
	public void homeOpensOwnProfileWithSavedDetailsAndEditsShowOnReturn() throws Exception {
		String name = uniqueName("prof");
		String userId = newUser(name, true, true);
		// Category ids 1 and 3 are saved before the profile opens; the checks below expect two
		// favourite rows, Music then Sports.
		post(App.METHOD_EDIT_PROFILE, "uid", userId, "cat_ids", "1,3");
		loggedIn(userId);
		HomeActivity home = start(HomeActivity.class);
		((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(0).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The own profile is opened without a user_id extra, unlike otherProfile below, which
		// passes one.
		assertNull(intent.getStringExtra("user_id"));
		// Built with a kept controller instead of start, so that after the edit the test can pause
		// and resume this same instance.
		ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class, intent).setup();
		MyProfileActivity profile = controller.get();
		// findViewById gives null for etAboutMe until the profile content is built, so the test
		// waits for it before reading any text.
		waitUntil(() -> profile.findViewById(R.id.etAboutMe) != null);
		assertEquals(name, text(profile, R.id.tvMainHeader));
		// The sub header reads "<gender> , <age> Years"; the age edit to 31 below is checked
		// against the same pattern.
		assertEquals("Male , 25 Years", text(profile, R.id.tvSubHeader));
		assertEquals("About " + name, text(profile, R.id.etAboutMe));
		LinearLayout llFavourites = (LinearLayout) profile.findViewById(R.id.ll_UserFavouriteSub);
		assertEquals(2, llFavourites.getChildCount());
		// Each favourite is a LinearLayout row whose child 0 holds the category name; only row 1
		// also has its child 1 checked.
		assertEquals("Music", ((TextView) ((LinearLayout) llFavourites.getChildAt(0)).getChildAt(0)).getText().toString());
		assertEquals("Sports", ((TextView) ((LinearLayout) llFavourites.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals("1", ((TextView) ((LinearLayout) llFavourites.getChildAt(1)).getChildAt(1)).getText().toString());
		// the list binds its row again when it redraws; the favourites are not added twice
		ListView list = ((PullToZoomListViewEx) profile.findViewById(R.id.ListView)).getPullRootView();
		// Passing the shown child as convertView makes the adapter reuse that row, which is the
		// case where favourites could be appended a second time.
		list.getAdapter().getView(1, list.getChildAt(1), list);
		assertEquals(2, llFavourites.getChildCount());

		// edit profile from the menu; the change shows on return
		ActEditProfile edit = next(menu(profile, R.id.sm_edit_profile), ActEditProfile.class);
		// Waiting for the loaded first name makes sure the fields are filled before the test types
		// over age and about text.
		waitUntil(() -> text(edit, R.id.etxtFirstName).equals(name));
		type(edit, R.id.etxtAge, "31");
		type(edit, R.id.etxtAboutMe, "Changed " + name);
		click(edit, R.id.ivDone);
		waitUntil(edit::isFinishing);
		// Pausing and resuming the profile imitates the return from the edit screen, which is when
		// the new values must show.
		controller.pause().resume();
		// Both values are awaited together, since the new age and the new about text must be shown
		// at once.
		waitUntil(() -> text(profile, R.id.tvSubHeader).equals("Male , 31 Years")
				&& text(profile, R.id.etAboutMe).equals("Changed " + name));
	}

	@Test
	public void changePasswordOpensItsScreenExceptForFacebookUsers() throws Exception {
		String userId = newUser(uniqueName("pwd"), true, true);
		loggedIn(userId);
		MyProfileActivity profile = ownProfile();
		Intent intent = shadowOf(menu(profile, R.id.sm_chg_password)).getNextStartedActivity();
		assertEquals(ActChangePassword.class.getName(), intent.getComponent().getClassName());
		// The change password screen receives the user id under user_id, the same key that other
		// profiles are opened with.
		assertEquals(userId, intent.getStringExtra("user_id"));

		String name = uniqueName("fbu");
		// Registering with an fbid makes a Facebook account; the "User Id" field of the register
		// response becomes the logged-in user.
		loggedIn(post(App.METHOD_REGISTER, "username", name, "email", name + "@example.com", "password", "x",
				"fbid", "fb" + name).getString("User Id"));
		MyProfileActivity fbProfile = ownProfile();
		// For the Facebook user the same entry starts nothing and only shows a toast.
		assertNull(shadowOf(menu(fbProfile, R.id.sm_chg_password)).getNextStartedActivity());
		assertEquals("Facebook user can not change password", toast());
	}

	@Test
	public void logoutClearsPrefsAndSplashThenRoutesToSignup() throws Exception {
		loggedIn(newUser(uniqueName("out"), true, true));
		MyProfileActivity profile = ownProfile();
		SignupActivity signup = next(menu(profile, R.id.sm_logout), SignupActivity.class);
		assertEquals("", App.sharePrefrences.getStringPref("userId"));
		assertEquals(View.VISIBLE, signup.findViewById(R.id.relLogin).getVisibility());
		// A fresh splash after logout must also route to sign-up, which shows the logged-out state
		// persists; five idle seconds let its delay run.
		ActSplacescreen splash = start(ActSplacescreen.class);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		next(splash, SignupActivity.class);
	}

	@Test
	public void otherProfileShowsNudgeStateAndOpensConversationOnceAccepted() throws Exception {
		String me = newUser(uniqueName("me"), true, true), otherName = uniqueName("oth");
		String other = newUser(otherName, true, true);
		loggedIn(me);
		MyProfileActivity profile = otherProfile(other);
		assertEquals(otherName, text(profile, R.id.tvMainHeader));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.ivBlock).getVisibility());
		ImageView ivSetting = (ImageView) profile.findViewById(R.id.ivSetting);
		// The ivSetting tag tracks the nudge state: "0" before any nudge, "3" once one is sent,
		// and "2" once it is accepted.
		assertEquals("0", ivSetting.getTag());
		ivSetting.performClick();
		assertEquals("Are you want to send nudge? ", dialogText());
		// Confirming the dialog sends the nudge; the tag then changes without further clicks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "3".equals(ivSetting.getTag()));
		ivSetting.performClick();
		assertEquals("Nudge already sent.", toast());

		// The acceptance is recorded directly through the api helper, so a freshly started profile
		// must read the new state.
		api(App.METHOD_ACCEPT_NUDGE, "fuid", other, "tuid", me);
		MyProfileActivity accepted = otherProfile(other);
		ImageView ivMessage = (ImageView) accepted.findViewById(R.id.ivSetting);
		assertEquals("2", ivMessage.getTag());
		ivMessage.performClick();
		Intent intent = shadowOf(accepted).getNextStartedActivity();
		assertEquals(ActConvoMessage.class.getName(), intent.getComponent().getClassName());
		// The conversation screen gets the other user's id under tuid and his name under
		// user_name.
		assertEquals(other, intent.getStringExtra("tuid"));
		assertEquals(otherName, intent.getStringExtra("user_name"));
	}

	/**
	 * Opens another user's profile with the user_id extra. The tag on ivSetting is null until the
	 * profile's state has loaded, so a non-null tag is the signal to return.
	 */
	private MyProfileActivity otherProfile(String userId) throws Exception {
		MyProfileActivity profile = start(MyProfileActivity.class, new Intent().putExtra("user_id", userId));
		waitUntil(() -> profile.findViewById(R.id.ivSetting).getTag() != null);
		return profile;
	}

	/**
	 * Reads any view under the id as a TextView; EditText fields such as etAboutMe qualify, since
	 * EditText extends TextView.
	 */
	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
