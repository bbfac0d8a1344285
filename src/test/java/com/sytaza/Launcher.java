/*
 * Runs the app headless from a test. It starts the stub backend on the port taken from
 * App.URL_BASE and builds the splash screen. It then lets the splash hand over, rebuilds whichever
 * activity the splash started using the same intent, and prints the visible text in that
 * activity's view tree.
 */
package com.sytaza;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytaza.stub.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn test -Dtest=Launcher): the host's part of a phone. Starts the stub
 * backend on the settings' port, opens the launcher, lets the splash hand over and prints what
 * the next screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubBackend backend = StubBackend.start(Integer.parseInt(App.URL_BASE.replaceAll(".*:(\\d+)/.*", "$1")));
		Activity splash = Robolectric.buildActivity(ActSplacescreen.class).setup().get();
		// Five seconds of main-looper time let the splash's delayed handover fire.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The next screen is built from the class named in the intent, and the intent itself is
		// passed on so that its extras reach that screen.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		backend.stop();
	}

	/**
	 * Walks the tree depth first. A view that is not visible stops the walk of its whole subtree.
	 * Each TextView, including buttons and edit texts, prints its text, or its hint in brackets
	 * when the text is empty.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)) {
			TextView tv = (TextView) view;
			System.out.println("  " + tv.getClass().getSimpleName() + ": " + (tv.getText().length() > 0 ? tv.getText() : "[" + tv.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
