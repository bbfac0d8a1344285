/*
 * Robolectric tests on top of AppTest's helpers for three screens: the About entry reached from
 * Home's menu, the sample list with its per-row action, and the expandable crossed-path list. On
 * each click, a list row switches between expanded and collapsed height, icon and margin.
 */
package com.sytaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.my.lib.ActExpandListActivity;
import com.my.lib.CrossedPathModel;
import com.my.lib.ExampleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndSamplesTest extends AppTest {

	@Test
	public void homeAboutEntryShowsTheTextAndBackClosesIt() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(7).performClick();
		ActAboutSytaZa about = next(home, ActAboutSytaZa.class);
		assertEquals("About SytaZa", ((TextView) about.findViewById(R.id.txtHeader)).getText().toString());
		assertEquals(about.getString(R.string.strAboutDetails),
				((TextView) about.findViewById(R.id.tvAboutDetails)).getText().toString());
		click(about, R.id.ivBack);
		assertTrue(about.isFinishing());
	}

	@Test
	public void exampleRowsAndTheirAction() throws Exception {
		ExampleActivity example = start(ExampleActivity.class);
		// Runs posted work so the list has built its rows before children are read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) example.findViewById(R.id.list);
		// getChildAt reaches only rows that exist on screen, so row 2 must be laid out for the
		// next lines.
		assertEquals(29, list.getCount());
		assertEquals("Test name 2", ((TextView) list.getChildAt(2).findViewById(R.id.tvUname)).getText().toString());
		list.getChildAt(2).findViewById(R.id.tvnull).performClick();
		assertEquals("Clicked Action: demos in list item 2", toast());
	}

	@Test
	public void expandListRowTogglesOpenAndShut() throws Exception {
		ActExpandListActivity screen = start(ActExpandListActivity.class);
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) screen.findViewById(R.id.lvCrossPath);
		assertEquals(50, list.getCount());
		assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString().startsWith("User1 "));
		int collapsed = (int) screen.getResources().getDimension(R.dimen.dCPathListColsPand);
		int expanded = (int) screen.getResources().getDimension(R.dimen.dCPathListExpand);
		CrossedPathModel row = (CrossedPathModel) list.getItemAtPosition(1);
		// The first click opens the row and the second shuts it; each pass checks the model's
		// state, height, icon and margin and that the view's layout height matches.
		for (boolean open : new boolean[] { true, false }) {
			list.performItemClick(list.getChildAt(1), 1, 1);
			// Advances the main looper clock by a second so delayed work posted by the click has
			// run before the asserts.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(open, row.isOpen());
			assertEquals(open ? expanded : collapsed, row.getCurrentHeight());
			assertEquals(open ? R.drawable.ic_launcher : R.drawable.notification, row.getDrawable());
			assertEquals((int) screen.getResources().getDimension(open ? R.dimen.d10 : R.dimen.d0), row.getMargin());
			assertEquals(row.getCurrentHeight(), list.getChildAt(1).getLayoutParams().height);
		}
		// a user without an image gets the overlay
		row.userImage = "";
		list.invalidateViews();
		ShadowLooper.idleMainLooper();
		ImageView ivUserimage = (ImageView) list.getChildAt(1).findViewById(R.id.ivUserimage);
		// getCreatedFromResId gives the resource the drawable was loaded from, so the overlay is
		// checked by its id.
		assertEquals(R.drawable.profile_overlay, shadowOf(ivUserimage.getDrawable()).getCreatedFromResId());
	}
}
