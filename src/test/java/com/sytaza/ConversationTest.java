/*
 * Tests ActConvoMessage, the chat screen, against the server: messages are seeded and read back
 * through api. The tests read the screen's fields isMessagePending, isTimer, intTimerPoll and
 * timer directly to keep step with its polling. The first test goes from a friend's profile into
 * the conversation. It checks the seeded messages, a new incoming message that arrives by poll, an
 * ignored blank send, a real send and the header link. The other two check a send made right after
 * the first poll, and a send made while a poll fails against a socket that drops the connection.
 */
package com.sytaza;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConversationTest extends AppTest {

	@Test
	public void conversationFromProfileShowsPollsAndSendsMessages() throws Exception {
		String me = newUser(uniqueName("chat"), true, true), otherName = uniqueName("pal");
		String other = newUser(otherName, true, true);
		// The two users become friends; one incoming message and one outgoing message are seeded.
		// The outgoing one has a msg_time whose date part, "05/03", is later shown in txtDate.
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", other);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", other, "tuid", me);
		api(App.METHOD_MSG_SEND, "fuid", other, "tuid", me, "msg", "Hi there");
		api(App.METHOD_MSG_SEND, "fuid", me, "tuid", other, "msg", "Hello", "msg_time", "05/03_02:07 pm");
		loggedIn(me);
		MyProfileActivity profile = start(MyProfileActivity.class, new Intent().putExtra("user_id", other));
		// Waits until the profile tags ivSetting with "2"; clicking it then opens the
		// conversation.
		waitUntil(() -> "2".equals(profile.findViewById(R.id.ivSetting).getTag()));
		profile.findViewById(R.id.ivSetting).performClick();
		ActConvoMessage convo = next(profile, ActConvoMessage.class);
		assertEquals(otherName, ((TextView) convo.findViewById(R.id.tvName)).getText().toString());
		assertEquals("Male , 25 years", ((TextView) convo.findViewById(R.id.tvDetails)).getText().toString());
		ListView listMessages = (ListView) convo.findViewById(R.id.listMessages);
		waitUntil(() -> listMessages.getAdapter() != null && listMessages.getAdapter().getCount() == 2);
		// The last argument tells received messages (false) apart from the user's own (true).
		assertMessage(listMessages.getAdapter(), 0, "Hi there", false);
		assertMessage(listMessages.getAdapter(), 1, "Hello", true);
		assertEquals("05/03", ((TextView) listMessages.getAdapter().getView(1, null, listMessages)
				.findViewById(R.id.txtDate)).getText().toString());

		// a message the other user sends shows at the next poll
		api(App.METHOD_MSG_SEND, "fuid", other, "tuid", me, "msg", "Are you there?");
		// The test does nothing here; the screen's own polling brings in the third message.
		waitUntil(() -> listMessages.getAdapter().getCount() == 3);
		assertMessage(listMessages.getAdapter(), 2, "Are you there?", false);

		// an empty message sends nothing
		type(convo, R.id.etMsg, "   ");
		click(convo, R.id.btnSend);
		// Text of blank spaces sets no pending send and leaves the list at 3.
		assertFalse(convo.isMessagePending);
		assertEquals(3, listMessages.getAdapter().getCount());

		type(convo, R.id.etMsg, "Yes, here");
		click(convo, R.id.btnSend);
		// messages(other, me) returns the whole conversation in both directions, since it also
		// holds the reply sent by me, at index 3.
		waitUntil(() -> messages(other, me).length() == 4);
		assertEquals("Yes, here", messages(other, me).getJSONObject(3).getString("Message Detail"));
		// Besides the fourth row, the input field must be cleared after a successful send.
		waitUntil(() -> listMessages.getAdapter().getCount() == 4
				&& ((TextView) convo.findViewById(R.id.etMsg)).getText().length() == 0);
		assertMessage(listMessages.getAdapter(), 3, "Yes, here", true);
		assertEquals(4, messages(other, me).length());

		// the header opens the other user's profile
		click(convo, R.id.llAdapterUser);
		Intent intent = shadowOf(convo).getNextStartedActivity();
		assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(other, intent.getStringExtra("user_id"));
		// Once the profile has been opened, the screen's polling timer is null.
		assertTrue(convo.timer == null);
	}

	@Test
	public void firstMessageOfNewConversationReachesServer() throws Exception {
		String me = newUser(uniqueName("first"), true, true), otherName = uniqueName("mate");
		String other = newUser(otherName, true, true);
		api(App.METHOD_SEND_NUDGE, "fuid", me, "tuid", other);
		api(App.METHOD_ACCEPT_NUDGE, "fuid", other, "tuid", me);
		loggedIn(me);
		ActConvoMessage convo = start(ActConvoMessage.class, new Intent().putExtra("tuid", other)
				.putExtra("user_name", otherName));
		// the first poll is on its way or answered: a send now is queued or goes out at once
		waitUntil(() -> convo.intTimerPoll == 1);
		type(convo, R.id.etMsg, "Hello there");
		click(convo, R.id.btnSend);
		waitUntil(() -> messages(me, other).length() == 1);
		assertEquals("Hello there", messages(me, other).getJSONObject(0).getString("Message Detail"));
		ListView listMessages = (ListView) convo.findViewById(R.id.listMessages);
		waitUntil(() -> listMessages.getAdapter() != null && listMessages.getAdapter().getCount() == 1);
		assertMessage(listMessages.getAdapter(), 0, "Hello there", true);
		// Stops the screen's polling once the test has finished.
		convo.timer.cancel();
	}

	@Test
	public void sendQueuedBehindFailedPollIsSentAndPollingGoesOn() throws Exception {
		String me = newUser(uniqueName("fail"), true, true), other = newUser(uniqueName("peer"), true, true);
		api(App.METHOD_MSG_SEND, "fuid", other, "tuid", me, "msg", "Hi");
		loggedIn(me);
		ActConvoMessage convo = start(ActConvoMessage.class, new Intent().putExtra("tuid", other));
		ListView listMessages = (ListView) convo.findViewById(R.id.listMessages);
		// Waits for the first poll's result to be shown while no poll is running (isTimer false).
		waitUntil(() -> listMessages.getAdapter() != null && !convo.isTimer);
		// the next poll goes to a server that takes the connection and then drops it
		String url = App.URL_BASE;
		// Port 0 gives a free local port; the socket is never accepted from and is closed at the
		// end of the block.
		try (ServerSocket dropping = new ServerSocket(0)) {
			App.URL_BASE = "http://localhost:" + dropping.getLocalPort() + "/api";
			// isTimer true means a poll has gone out to the dropping address; URL_BASE is restored
			// at once so that later calls reach the real server.
			waitUntil(() -> convo.isTimer);
			App.URL_BASE = url;
			type(convo, R.id.etMsg, "Still there?");
			click(convo, R.id.btnSend);
			// A send made while that poll is in flight is queued, not sent.
			assertTrue(convo.isMessagePending);
		}
		// Once the failed poll ends, the queued message reaches the server, making 2 with the
		// seeded "Hi".
		waitUntil(() -> messages(me, other).length() == 2);
		assertEquals("Still there?", messages(me, other).getJSONObject(1).getString("Message Detail"));
		api(App.METHOD_MSG_SEND, "fuid", other, "tuid", me, "msg", "Yes");
		// Polling goes on after the failure: a new message from other still shows up.
		waitUntil(() -> listMessages.getAdapter().getCount() == 3);
		convo.timer.cancel();
	}

	private static JSONArray messages(String from, String to) throws Exception {
		return api(App.METHOD_MSG_DETAIL, "fuid", from, "tuid", to).getJSONArray("Result");
	}

	private static void assertMessage(ListAdapter adapter, int position, String text, boolean mine) {
		// The adapter's items are Message objects, with the text and the sender flag.
		Message message = (Message) adapter.getItem(position);
		assertEquals(text, message.message);
		assertEquals(mine, message.isMine);
	}
}
