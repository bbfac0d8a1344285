/*
 * Exercises login, forgotten password and password change through the screens, with the backend's
 * state checked by direct API calls. The Before hook empties the backend's recorded query strings,
 * so each test's noPasswordInQueries check sees only that test's own requests. logIn is the shared
 * path: it fills the signup screen's login fields, taps login and waits until some activity was
 * started, leaving the caller to assert which one.
 */
package com.sytaza;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 6 and 7: log in, forgot password, change password. */
public class LoginTest extends AppTest {

	@Before
	public void forgetQueries() {
		backend.queries.clear();
	}

	/** Passwords travel in the request body, never in the address. */
	private static void noPasswordInQueries() {
		// The (?s) flag lets the dot match line breaks, so pass= or old= is found anywhere in the
		// joined list. The \b keeps names such as bypass= from matching. The list itself serves as
		// the failure message.
		assertFalse(backend.queries.toString(), backend.queries.toString().matches("(?s).*\\b(pass|old)=.*"));
	}

	@Test
	public void loginRoutesByAccountState() throws Exception {
		// Three accounts show the three routes. Flags true, true lead to Home and store login "1".
		// Flags true, false lead to ActEditProfile and store the userId. Flags false, false lead
		// to the verification screen.
		String name = uniqueName("full");
		newUser(name, true, true);
		next(logIn(name, "secret123"), HomeActivity.class);
		assertEquals("1", App.sharePrefrences.getStringPref("login"));

		name = uniqueName("half");
		String userId = newUser(name, true, false);
		next(logIn(name, "secret123"), ActEditProfile.class);
		assertEquals(userId, App.sharePrefrences.getStringPref("userId"));

		name = uniqueName("unver");
		userId = newUser(name, false, false);
		// For the unverified account the started intent is inspected directly: it must target
		// ActForgotPassword with from set to verification and carry the user's id.
		Intent intent = shadowOf(logIn(name, "secret123")).getNextStartedActivity();
		assertEquals(ActForgotPassword.class.getName(), intent.getComponent().getClassName());
		assertEquals("verification", intent.getStringExtra("from"));
		assertEquals(userId, intent.getStringExtra("userId"));
	}

	@Test
	public void loginChecksEmptyFieldsAndWrongPassword() throws Exception {
		String name = uniqueName("wrong");
		newUser(name, true, true);
		SignupActivity signup = start(SignupActivity.class);
		// The signup screen checks fields in this order: empty user name, then empty password, and
		// only then does it ask the server.
		click(signup, R.id.buttonLogin);
		expectDialog("Please enter User Name.");
		type(signup, R.id.etUsername, name);
		click(signup, R.id.buttonLogin);
		expectDialog("Please enter Password.");
		// One character off the real password, so the server refuses it and no activity is
		// started.
		type(signup, R.id.etPassword, "secret124");
		click(signup, R.id.buttonLogin);
		expectDialog("Wrong username or password.");
		assertTrue(shadowOf(signup).peekNextStartedActivity() == null);
		// LoginActivity is a second login screen with its own field ids; it is checked here with
		// the right password.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.etxtUserName, name);
		type(login, R.id.etxtPwd, "secret123");
		click(login, R.id.btnLogin);
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, HomeActivity.class);
		noPasswordInQueries();
	}

	@Test
	public void forgotPasswordMailsTemporaryPasswordThatForcesChange() throws Exception {
		String name = uniqueName("forgot");
		newUser(name, true, true);
		SignupActivity signup = start(SignupActivity.class);
		click(signup, R.id.ivForgotPswd);
		type(signup, R.id.etFPEmail, name + "@example.com");
		click(signup, R.id.btnSubmit);
		// Once the server accepts the address, the login panel is shown again.
		waitUntil(() -> signup.findViewById(R.id.relLogin).getVisibility() == View.VISIBLE);
		assertEquals("A temporary password was sent to " + name + "@example.com.", toast());
		String temp = lastMailWord();
		// A login with the temporary password must lead to ActChangePassword, with the
		// old-password field already filled with it.
		ActChangePassword change = next(logIn(name, temp), ActChangePassword.class);
		assertEquals(temp, ((EditText) change.findViewById(R.id.etxtOldPwd)).getText().toString());
		// the new password is set, and the automatic login opens Home
		type(change, R.id.etxtNewPwd, "newsecret1");
		type(change, R.id.etxtRepPwd, "newsecret1");
		click(change, R.id.ivDone);
		waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
		next(change, HomeActivity.class);
		assertEquals("1", App.sharePrefrences.getStringPref("login"));
		noPasswordInQueries();
		// Once it has been replaced, the temporary password is refused.
		assertEquals("Wrong username or password.", api(App.METHOD_LOGIN, "username", name, "pass", temp).getString("Message"));
	}

	@Test
	public void forgotPasswordRefusals() throws Exception {
		SignupActivity signup = start(SignupActivity.class);
		click(signup, R.id.ivForgotPswd);
		click(signup, R.id.btnSubmit);
		// An empty e-mail is caught before the server is asked, and it is shown as a toast rather
		// than a dialog.
		assertEquals("Please enter your registered email.", toast());
		type(signup, R.id.etFPEmail, "nobody@example.com");
		click(signup, R.id.btnSubmit);
		expectDialog("No account uses this e-mail.");
		// After a refusal, the forgot-password panel stays open.
		assertEquals(View.VISIBLE, signup.findViewById(R.id.relForgetPassword).getVisibility());
		// the forgot-password screen without extras
		String name = uniqueName("fscr");
		newUser(name, true, true);
		ActForgotPassword forgot = start(ActForgotPassword.class);
		type(forgot, R.id.forget_email, name + "@example.com");
		click(forgot, R.id.ivDone);
		expectDialog("A temporary password was sent to " + name + "@example.com.");
		// A login with the mailed temporary password is expected to answer Pwd_stts "1".
		assertEquals("1", api(App.METHOD_LOGIN, "username", name, "pass", lastMailWord()).getString("Pwd_stts"));
		type(forgot, R.id.forget_email, "nobody@example.com");
		click(forgot, R.id.ivDone);
		expectDialog("No account uses this e-mail.");
		assertEquals("Invalid Email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void forcedChangeOfIncompleteProfileOpensProfile() throws Exception {
		String name = uniqueName("force");
		String userId = newUser(name, true, false);
		// The temporary password is requested straight through the API. The change screen is then
		// started with from=login plus the user's name, temporary password and id.
		api(App.METHOD_FORGET_PASSWORD, "email", name + "@example.com");
		String temp = lastMailWord();
		ActChangePassword change = start(ActChangePassword.class, new Intent().putExtra("from", "login")
				.putExtra("username", name).putExtra("password", temp).putExtra("userid", userId));
		type(change, R.id.etxtNewPwd, "newsecret1");
		type(change, R.id.etxtRepPwd, "newsecret1");
		click(change, R.id.ivDone);
		waitUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
		// Because the profile is incomplete, the automatic login after the change leads to
		// ActEditProfile instead of Home.
		next(change, ActEditProfile.class);
		assertEquals(userId, App.sharePrefrences.getStringPref("userId"));
	}

	@Test
	public void refusedLoginAfterChangeShowsMessage() throws Exception {
		String name = uniqueName("relog");
		String userId = newUser(name, true, true);
		ActChangePassword change = start(ActChangePassword.class, new Intent().putExtra("from", "login")
				.putExtra("username", name + "x").putExtra("password", "secret123").putExtra("userid", userId));
		type(change, R.id.etxtNewPwd, "newsecret1");
		type(change, R.id.etxtRepPwd, "newsecret1");
		click(change, R.id.ivDone);
		expectDialog("Wrong username or password.");
	}

	@Test
	public void changePasswordFromProfileMenuChecksFields() throws Exception {
		String name = uniqueName("chg");
		loggedIn(newUser(name, true, true));
		ActChangePassword change = next(menu(ownProfile(), R.id.sm_chg_password), ActChangePassword.class);
		// Each case fills all three fields, taps done and expects one dialog. The checks run in
		// this order, so each case only fixes what the previous case failed on. The last case
		// passes every local check and is refused by the server.
		String[][] cases = { { "", "", "", "Please enter old password." },
				{ "secret123", "", "", "Please enter new password." },
				{ "secret123", "newsecret1", "", "Please enter repeat password." },
				{ "secret123", "newsecret1", "newsecret2", "Entered passwords are not matching." },
				{ "secret123", "short", "short", "Please enter minimum 8 character." },
				{ "secret124", "newsecret1", "newsecret1", "The old password is wrong." } };
		for (String[] c : cases) {
			type(change, R.id.etxtOldPwd, c[0]);
			type(change, R.id.etxtNewPwd, c[1]);
			type(change, R.id.etxtRepPwd, c[2]);
			click(change, R.id.ivDone);
			expectDialog(c[3]);
		}
		// The new and repeat fields still hold newsecret1 from the last case; only the old
		// password is corrected here.
		type(change, R.id.etxtOldPwd, "secret123");
		click(change, R.id.ivDone);
		waitUntil(() -> change.isFinishing());
		assertEquals("Your password is changed.", toast());
		// The new password now logs in.
		assertEquals("1", api(App.METHOD_LOGIN, "username", name, "pass", "newsecret1").getString("Success"));
	}

	/**
	 * Returns the signup screen once an activity has been started, so the caller can assert the
	 * target with next or with shadowOf.
	 */
	private static SignupActivity logIn(String name, String pwd) throws Exception {
		SignupActivity signup = start(SignupActivity.class);
		type(signup, R.id.etUsername, name);
		type(signup, R.id.etPassword, pwd);
		click(signup, R.id.buttonLogin);
		waitUntil(() -> shadowOf(signup).peekNextStartedActivity() != null);
		return signup;
	}
}
