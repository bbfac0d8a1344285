/*
 * Tests the routing of ActSplacescreen. Once its delay has run by idling the main looper, it opens
 * SignupActivity on the login panel when nobody is logged in and HomeActivity when a user is. It
 * opens nothing if it is destroyed before the delay passes.
 */
package com.sytaza;

import android.view.View;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

	@Test
	public void launchWithoutUserOpensLoginPanel() throws Exception {
		ActSplacescreen splash = start(ActSplacescreen.class);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		SignupActivity signup = next(splash, SignupActivity.class);
		assertEquals(View.VISIBLE, signup.findViewById(R.id.relLogin).getVisibility());
		assertEquals(View.GONE, signup.findViewById(R.id.relSignup).getVisibility());
		// the id registered for push is saved at the next start
		start(ActSplacescreen.class);
		assertEquals(GCMRegistrar.getRegistrationId(signup), App.sharePrefrences.getStringPref("gcmId"));
		// Checked as non-empty so that the equality above cannot pass with two empty strings.
		assertTrue(App.sharePrefrences.getStringPref("gcmId").length() > 0);
	}

	@Test
	public void launchWithLoggedInUserOpensHome() throws Exception {
		loggedIn(newUser(uniqueName("home"), true, true));
		ActSplacescreen splash = start(ActSplacescreen.class);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		next(splash, HomeActivity.class);
	}

	@Test
	public void splashClosedBeforeItsDelayOpensNothing() throws Exception {
		ActivityController<ActSplacescreen> splash = Robolectric.buildActivity(ActSplacescreen.class).setup();
		// Torn down before any looper time passes, so the delayed launch must then start nothing.
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(shadowOf(splash.get()).getNextStartedActivity() == null);
	}
}
