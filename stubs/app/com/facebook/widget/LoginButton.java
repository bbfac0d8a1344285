// Stand-in for the Facebook Android SDK 3.x class com.facebook.widget.LoginButton: a plain
// stand-in written from the app's callers. A click signs in the user described by
// com.facebook.StubUser: it opens a new active Session (the registered StatusCallbacks get
// OPENED), then hands that user to the UserInfoChangedCallback.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StubUser;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class LoginButton extends Button {

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private OnErrorListener onErrorListener;
	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Log in with Facebook");
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logIn();
			}
		});
	}

	// the stub user grants whatever is asked
	public void setReadPermissions(List<String> permissions) {
	}

	public void setOnErrorListener(OnErrorListener onErrorListener) {
		this.onErrorListener = onErrorListener;
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback userInfoChangedCallback) {
		this.userInfoChangedCallback = userInfoChangedCallback;
	}

	private void logIn() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", StubUser.id).put("name", StubUser.name).put("email", StubUser.email).put("gender", StubUser.gender);
		} catch (JSONException e) {
			onErrorListener.onError(new FacebookException(e.getMessage()));
			return;
		}
		Session session = new Session(getContext());
		Session.setActiveSession(session);
		session.open();
		userInfoChangedCallback.onUserInfoFetched(new GraphUser(json));
	}
}
