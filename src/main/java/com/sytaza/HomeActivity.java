/*
 * Builds the home menu at runtime: one row per entry of arrayMenuLabel is inflated into llMenu and
 * tagged with its index, and a click on a row opens the screen at the same index of
 * arrayMenuScreen. The open instance is kept in a static field so the push handlers can show a
 * mark on the Nudges or Messages row from any thread. onDestroy clears that field.
 */
package com.sytaza;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.lib.ActNewDailyReport;

/**
 * Home after login: the app's menu, one entry for each screen.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	// the Home that is open, so the push handler can set its marks
	static HomeActivity homeActivity;

	/**
	 * Indexes into the menu arrays: 4 is the fifth label and ActNotificationList, 5 the sixth
	 * label and ActMessagesInbox.
	 */
	static final int MENU_NUDGES = 4, MENU_MESSAGES = 5;

	/**
	 * arrayMenuLabel and arrayMenuScreen are parallel and must keep the same order and length;
	 * arrayMenuMark takes its size from the labels.
	 */
	int[] arrayMenuLabel = { R.string.menuItem1, R.string.menuItem2, R.string.menuItem3, R.string.menuItem4,
			R.string.menuItem5, R.string.menuItem6, R.string.menuItem7, R.string.menuItem8 };
	Class<?>[] arrayMenuScreen = { MyProfileActivity.class, ActCheckIn.class, ActRecentStop.class, ActNewDailyReport.class,
			ActNotificationList.class, ActMessagesInbox.class, ActConnections.class, ActAboutSytaZa.class };
	TextView[] arrayMenuMark = new TextView[arrayMenuLabel.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenu();
		txtHeader.setText(R.string.app_name);
		ivBack.setVisibility(View.GONE);
		ivDone.setVisibility(View.GONE);
		btnMenu.setVisibility(View.GONE);
		homeActivity = this;
	}

	private void initMenu() {
		getLayoutInflater().inflate(R.layout.act_home, linearContentLayout);
		LinearLayout llMenu = (LinearLayout) findViewById(R.id.llMenu);
		// Only a stored value from 0 to 7 highlights a row; any other value leaves every row
		// plain.
		int menuPosition = App.sharePrefrences.getIntPref("menuPosition");
		for (int i = 0; i < arrayMenuLabel.length; i++) {
			View row = getLayoutInflater().inflate(R.layout.adapter_home_menu, llMenu, false);
			TextView tvMenuItem = (TextView) row.findViewById(R.id.tvMenuItem);
			tvMenuItem.setText(arrayMenuLabel[i]);
			// the entry at pref menuPosition is the selected one
			if (i == menuPosition) {
				row.setBackgroundColor(Color.parseColor("#CDE8E8"));
			}
			arrayMenuMark[i] = (TextView) row.findViewById(R.id.tvMark);
			row.setTag(i);
			row.setOnClickListener(this);
			llMenu.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in initMenu is the row's index, so it picks both the mark to clear and the
		// screen to open.
		int position = (Integer) v.getTag();
		arrayMenuMark[position].setVisibility(View.GONE);
		Intent intent = new Intent(this, arrayMenuScreen[position]);
		intent.putExtra("from", "HomeActivity");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// called by the push handler when a nudge arrives
	public static void setVisibletvHasNotification() {
		showMark(MENU_NUDGES);
	}

	// called by the push handler when a message arrives
	public static void setVisibletvHasConvo() {
		showMark(MENU_MESSAGES);
	}

	private static void showMark(final int position) {
		// Reads the static field once into a local, so an onDestroy between the check and the post
		// cannot null it; with no Home open the mark is dropped.
		final HomeActivity home = homeActivity;
		if (home != null) {
			home.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					home.arrayMenuMark[position].setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if it still points here, so a newer Home created before this one
		// is destroyed keeps its registration.
		if (homeActivity == this) {
			homeActivity = null;
		}
		super.onDestroy();
	}
}
