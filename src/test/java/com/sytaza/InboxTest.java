/*
 * Drives the messages inbox through its screens against the backend. Users and messages are set up
 * with direct API calls, the user is logged in, and Home's messages menu entry opens the inbox.
 * The assertions then read the list rows, their typefaces and the intents their taps start. Both
 * tests wait on the list or on the empty-text view, because the inbox fills in only after the
 * screen is shown.
 */
package com.sytaza;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytaza.model.MessageModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class InboxTest extends AppTest {

	/**
	 * Opens the inbox the way a user would: it taps the child of Home's menu layout at index
	 * MENU_MESSAGES and expects ActMessagesInbox to be the started activity. A logged-in user must
	 * be set up before this is called.
	 */
	static ActMessagesInbox openInbox() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		((LinearLayout) home.findViewById(R.id.llMenu)).getChildAt(HomeActivity.MENU_MESSAGES).performClick();
		return next(home, ActMessagesInbox.class);
	}

	@Test
	public void inboxListsLastMessageOfEachConversationUnreadInBold() throws Exception {
		String me = newUser(uniqueName("me"), true, true), read = newUser(uniqueName("read"), true, true);
		String unread = newUser(uniqueName("unread"), true, true), mine = newUser(uniqueName("mine"), true, true);
		api(App.METHOD_MSG_SEND, "fuid", read, "tuid", me, "msg", "old news");
		api(App.METHOD_MSG_DETAIL, "fuid", me, "tuid", read);
		// unread sends two messages, so its row must show only the later one, "are you there?".
		api(App.METHOD_MSG_SEND, "fuid", unread, "tuid", me, "msg", "first");
		api(App.METHOD_MSG_SEND, "fuid", unread, "tuid", me, "msg", "are you there?");
		// Sent last, so the conversation with mine is the newest and is expected first; as my own
		// message it is light.
		api(App.METHOD_MSG_SEND, "fuid", me, "tuid", mine, "msg", "hello you");
		loggedIn(me);
		final ActMessagesInbox inbox = openInbox();
		final ListView list = (ListView) inbox.findViewById(R.id.listConnections);
		// Exactly three rows are expected: one per conversation, not one per message.
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
		// newest conversation first; unread incoming bold, own and read messages light
		String[] names = { mine, unread, read };
		String[] texts = { "hello you", "are you there?", "old news" };
		boolean[] bold = { false, true, false };
		for (int i = 0; i < 3; i++) {
			TextView tvDetails = (TextView) list.getChildAt(i).findViewById(R.id.tvDetails);
			assertEquals(texts[i], tvDetails.getText().toString());
			// assertSame compares the typeface objects held by the app by identity.
			assertSame(bold[i] ? inbox.app.fontHelviticaBold : inbox.app.fontHelviticaCELite, tvDetails.getTypeface());
			// The item's userId is the other party, including on the row for my own outgoing
			// message.
			assertEquals(names[i], ((MessageModel) list.getAdapter().getItem(i)).userId);
		}
		// a tap opens the conversation with that user
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Row 1 is the unread conversation, so the chat intent must carry unread's id as tuid and
		// the name shown on that row as user_name.
		Intent chat = shadowOf(inbox).getNextStartedActivity();
		assertEquals(ActConvoMessage.class.getName(), chat.getComponent().getClassName());
		assertEquals(unread, chat.getStringExtra("tuid"));
		assertEquals(((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString(), chat.getStringExtra("user_name"));
		// the photo opens the profile
		list.getChildAt(2).findViewById(R.id.ivUserimage).performClick();
		// Row 2 is read's conversation, so the profile intent must carry read's id.
		Intent profile = shadowOf(inbox).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(read, profile.getStringExtra("user_id"));
	}

	@Test
	public void emptyInboxShowsServerMessage() throws Exception {
		// A fresh user who has no messages at all.
		loggedIn(newUser(uniqueName("lonely"), true, true));
		ActMessagesInbox inbox = openInbox();
		final TextView tvNodataFound = (TextView) inbox.findViewById(R.id.tvNodataFound);
		waitUntil(() -> tvNodataFound.getVisibility() == View.VISIBLE);
		assertEquals("No messages found.", tvNodataFound.getText().toString());
	}
}
