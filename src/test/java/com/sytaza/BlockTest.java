/*
 * Exercises blocking through the app's screens against the server reached by api(...). Users are
 * set up and linked with nudge calls, and the logged-in user blocks another from that user's
 * profile. The own profile's block list is then checked and emptied with its Unblock buttons.
 * otherProfile and confirmBlock carry the shared steps: open another user's profile, wait until it
 * has loaded, pick block from the popup and accept the confirmation dialog. The second test has
 * the server refuse a block and checks that the profile stays open.
 */
package com.sytaza;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class BlockTest extends AppTest {

	@Test
	public void blockFromProfileHidesTheUserAndBlockListUnblocks() throws Exception {
		// Three users take part: "other" becomes a friend through a nudge sent and accepted, and
		// "third" is blocked straight through the API, so the block list later holds two entries.
		String me = newUser(uniqueName("blk"), true, true), otherName = uniqueName("foe");
		String other = newUser(otherName, true, true), thirdName = uniqueName("thr");
		String third = newUser(thirdName, true, true);
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", other);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", other, "tuid", me);
		api(App.METHOD_BLOCK, "fuid", me, "tuid", third);
		loggedIn(me);
		MyProfileActivity profile = otherProfile(other);
		confirmBlock(profile);
		waitUntil(profile::isFinishing);
		next(profile, HomeActivity.class);
		// With the only friend blocked, the friend list call reports Status "0"; after both
		// unblocks it reports "1" again.
		assertEquals("0", api(App.METHOD_FRIEND_LIST, "uid", me).getString("Status"));

		// own profile menu -> block list: both blocked users; Unblock reloads the list
		ActBlockUserList blockList = next(menu(ownProfile(), R.id.sm_block_list), ActBlockUserList.class);
		ListView list = (ListView) blockList.findViewById(R.id.expandableListView);
		// Rows are read by child index, so the test waits until both are laid out; third, blocked
		// first, comes before other.
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals(thirdName, name(list, 0));
		assertEquals(otherName, name(list, 1));
		// Unblock reloads the list, so the wait needs both the adapter count and the laid-out
		// child count to drop to 1.
		list.getChildAt(0).findViewById(R.id.buttonB).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
		assertEquals(otherName, name(list, 0));
		list.getChildAt(0).findViewById(R.id.buttonB).performClick();
		TextView tvNodataFound = (TextView) blockList.findViewById(R.id.tvNodataFound);
		// After the last unblock the list is hidden and the empty-state text is shown in its
		// place.
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("No block user found.", tvNodataFound.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals("1", api(App.METHOD_FRIEND_LIST, "uid", me).getString("Status"));
	}

	@Test
	public void blockRefusedByServerShowsItsMessageAndStays() throws Exception {
		String me = newUser(uniqueName("blk"), true, true), other = newUser(uniqueName("foe"), true, true);
		// me has already blocked other through the API, so the block made in the UI is refused.
		api(App.METHOD_BLOCK, "fuid", me, "tuid", other);
		loggedIn(me);
		MyProfileActivity profile = otherProfile(other);
		confirmBlock(profile);
		waitUntil(() -> "You can not block this user.".equals(dialogText()));
		assertFalse(profile.isFinishing());
	}

	private MyProfileActivity otherProfile(String userId) throws Exception {
		MyProfileActivity profile = start(MyProfileActivity.class, new Intent().putExtra("user_id", userId));
		// A non-null tag on ivSetting is the sign that the profile has loaded; the block icon is
		// clicked only after that.
		waitUntil(() -> profile.findViewById(R.id.ivSetting).getTag() != null);
		return profile;
	}

	private void confirmBlock(MyProfileActivity profile) {
		profile.findViewById(R.id.ivBlock).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's item listener is called directly with the sm_block item, as a tap on that
		// entry would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.sm_block));
		assertEquals("Are you sure you want to block this person?", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String name(ListView list, int row) {
		// Reads the user name of the row with this child index, so the row must already be laid
		// out.
		return ((TextView) list.getChildAt(row).findViewById(R.id.tvUname)).getText().toString();
	}
}
