// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session: a plain stand-in written
// from the app's callers. No real Facebook sign-in; the stand-in LoginButton opens sessions.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;
	// callbacks registered by the UiLifecycleHelpers; told of every state change of a session
	static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public void closeAndClearTokenInformation() {
		setState(SessionState.CLOSED);
	}

	// stand-in only: called by LoginButton when the stub user signs in
	public void open() {
		setState(SessionState.OPENED);
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, null);
		}
	}
}
