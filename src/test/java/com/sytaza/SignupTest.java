/*
 * Exercises SignupActivity. Tests either fill its sign-up panel, or set the StubUser fields that
 * the login button signs in with and then click that button. They check which screen starts next,
 * the toast or dialog shown, the mails recorded in Mail.sent and the stored preferences. Results
 * are confirmed afterwards through the api helper, for instance that a mailed code verifies the
 * account. Because tests change StubUser's static fields, the @After method restores the starting
 * values so that later tests see the default Facebook user.
 */
package com.sytaza;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.StubUser;
import com.sytaza.stub.Mail;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 5 and 9: sign up by e-mail, verify the e-mail, Facebook login, exit. */
public class SignupTest extends AppTest {

	/**
	 * Captured once when the class loads, before any test changes StubUser.
	 */
	static final String FB_ID = StubUser.id, FB_EMAIL = StubUser.email;

	@After
	public void restoreFacebookUser() {
		StubUser.id = FB_ID;
		StubUser.email = FB_EMAIL;
	}

	@Test
	public void signUpOpensVerification() throws Exception {
		String name = uniqueName("sign");
		SignupActivity signup = signUp(name, name + "@example.com", "secret123", "secret123");
		// The next activity starts only after the sign-up request completes, so it is waited for
		// before next takes it.
		waitUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
		ActForgotPassword verify = next(signup, ActForgotPassword.class);
		// In verification mode the resend button is shown.
		assertEquals(View.VISIBLE, verify.findViewById(R.id.btnResendCode).getVisibility());
		assertTrue(Mail.sent.get(Mail.sent.size() - 1).contains(name + "@example.com"));
		// the verification code mailed to the new user verifies his account
		assertEquals("1", api(App.METHOD_EMAIL_VERIFICATION, "uid", App.sharePrefrences.getStringPref("userId"),
				"vcode", lastMailWord()).getString("Success"));
	}

	@Test
	public void signUpChecksFieldsBeforeAnyRequestThenServerRefusesTakenName() throws Exception {
		String taken = uniqueName("taken");
		newUser(taken, true, false);
		int mails = Mail.sent.size();
		// Each row holds username, e-mail, password, retyped password and the expected toast. Each
		// row breaks one rule while the rest stay valid: a "!" in the name, an e-mail without a
		// domain suffix, a 7-character password, then mismatched passwords.
		String[][] cases = { { "a!", "x@example.com", "secret123", "secret123", "Please enter a valid username." },
				{ "good_1", "x@example", "secret123", "secret123", "Please enter a valid Email." },
				{ "good_1", "x@example.com", "secret1", "secret1", "Please enter a valid password minimum of 8 characters" },
				{ "good_1", "x@example.com", "secret123", "secret124", "Password does't match please try again" } };
		for (String[] c : cases) {
			SignupActivity signup = signUp(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], toast());
			assertTrue(shadowOf(signup).peekNextStartedActivity() == null);
		}
		// An unchanged mail count shows that none of the refused cases sent a mail.
		assertEquals(mails, Mail.sent.size());
		// The e-mail differs from the taken user's, so only the name collides, and the refusal
		// comes back as a dialog rather than a toast.
		signUp(taken, "other" + taken + "@example.com", "secret123", "secret123");
		expectDialog("The username " + taken + " is already taken.");
	}

	@Test
	public void verificationCodeOpensProfileAfterWrongCodeAndResend() throws Exception {
		String name = uniqueName("veri");
		String userId = newUser(name, false, false);
		String oldCode = lastMailWord();
		ActForgotPassword verify = start(ActForgotPassword.class,
				new Intent().putExtra("from", "verification").putExtra("userId", userId));
		// Picks a code certain to differ from the mailed one: 654321 if the mail held 123456,
		// otherwise 123456.
		type(verify, R.id.forget_email, oldCode.equals("123456") ? "654321" : "123456");
		click(verify, R.id.ivDone);
		expectDialog("The verification code is wrong.");
		// a new code is mailed to the typed e-mail
		click(verify, R.id.btnResendCode);
		// After resend, the same forget_email field takes the address, and below it takes the new
		// code again.
		type(verify, R.id.forget_email, name + "@example.com");
		click(verify, R.id.ivDone);
		expectDialog("A new verification code was sent to " + name + "@example.com.");
		assertEquals("Email send", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		type(verify, R.id.forget_email, lastMailWord());
		click(verify, R.id.ivDone);
		waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
		next(verify, ActEditProfile.class);
		assertEquals(userId, App.sharePrefrences.getStringPref("userId"));
		// A successful api login with the name and secret123 shows the verified account can now
		// sign in.
		assertEquals("1", api(App.METHOD_LOGIN, "username", name, "pass", "secret123").getString("Success"));
	}

	@Test
	public void facebookLoginOfKnownUsersOpensHomeOrProfile() throws Exception {
		String name = uniqueName("fbk");
		String fbid = "fb" + name;
		post(App.METHOD_REGISTER, "username", name, "email", name + "@example.com", "password", "secret123", "fbid", fbid);
		// The profile is still incomplete, so the first Facebook login leads to ActEditProfile.
		SignupActivity signup = facebookLogin(fbid, name + "@example.com");
		waitUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
		next(signup, ActEditProfile.class);
		// with a complete profile
		post(App.METHOD_EDIT_PROFILE, "uid", App.sharePrefrences.getStringPref("userId"), "first_name", name, "age", "30",
				"gender", "Male", "interest", "1", "description", "", "cat_ids", "");
		SignupActivity again = facebookLogin(fbid, name + "@example.com");
		waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		// With first name, age, gender and interest saved, the same fbid now leads to HomeActivity
		// and stores login as "1".
		next(again, HomeActivity.class);
		assertEquals("1", App.sharePrefrences.getStringPref("login"));
	}

	@Test
	public void facebookPictureLoadsOffTheScreensThread() throws Exception {
		AtomicBoolean answered = new AtomicBoolean();
		// Port 0 lets the system pick a free port; each accepted connection is held for a second
		// before answered is set.
		try (ServerSocket pictures = new ServerSocket(0)) {
			new Thread(() -> {
				while (true) {
					try (Socket slow = pictures.accept()) {
						Thread.sleep(1000);
						answered.set(true);
					} catch (Exception e) {
						// accept fails once try-with-resources closes the server socket, which
						// ends the thread.
						return;
					}
				}
			}).start();
			SignupActivity.FB_PHOTO_LINK = "http://localhost:" + pictures.getLocalPort() + "/fb/";
			facebookLogin("fbslow", "slow@example.com");
			// If the click loaded the picture on the calling thread, it would return only after
			// the one-second answer, and answered would already be true.
			assertFalse(answered.get());
		}
	}

	@Test
	public void facebookLoginOfUnknownUserSignsUpWithFacebookId() throws Exception {
		String name = uniqueName("fbnew");
		SignupActivity signup = facebookLogin("fb" + name, name + "@example.com");
		// An unknown fbid switches to the sign-up panel with the Facebook e-mail filled in.
		waitUntil(() -> signup.findViewById(R.id.relSignup).getVisibility() == View.VISIBLE);
		assertEquals(name + "@example.com", ((EditText) signup.findViewById(R.id.editTextEmail)).getText().toString());
		type(signup, R.id.editTextSUsername, name);
		type(signup, R.id.editTextSPassword, "secret123");
		type(signup, R.id.editTextReTypePassword, "secret123");
		click(signup, R.id.buttonSignup);
		waitUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
		// no verification for a Facebook account
		next(signup, ActEditProfile.class);
		// fb_login with the fbid returns the stored user's id, so the new account carries that
		// fbid.
		assertEquals(App.sharePrefrences.getStringPref("userId"),
				api(App.METHOD_FB_LOGIN, "fbid", "fb" + name).getString("User Id"));
	}

	@Test
	public void backOnLoginPanelAsksToExit() throws Exception {
		SignupActivity signup = start(SignupActivity.class);
		click(signup, R.id.buttonSignupView);
		signup.onBackPressed();
		// the sign-up panel goes back to the login panel first
		assertEquals(View.VISIBLE, signup.findViewById(R.id.relLogin).getVisibility());
		assertFalse(signup.isFinishing());
		signup.onBackPressed();
		expectDialog("Are you sure you want to Exit?");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the finish triggered by the dialog button run before the
		// check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(signup.isFinishing());
	}

	/**
	 * buttonSignupView opens the sign-up panel first, since the typed fields belong to it.
	 */
	private static SignupActivity signUp(String name, String email, String pwd, String rePwd) {
		SignupActivity signup = start(SignupActivity.class);
		click(signup, R.id.buttonSignupView);
		type(signup, R.id.editTextSUsername, name);
		type(signup, R.id.editTextEmail, email);
		type(signup, R.id.editTextSPassword, pwd);
		type(signup, R.id.editTextReTypePassword, rePwd);
		click(signup, R.id.buttonSignup);
		return signup;
	}

	private static SignupActivity facebookLogin(String fbid, String email) {
		// StubUser must be set before the click, because the login button reads these fields when
		// it builds the user.
		StubUser.id = fbid;
		StubUser.email = email;
		SignupActivity signup = start(SignupActivity.class);
		click(signup, R.id.login_button);
		return signup;
	}
}
