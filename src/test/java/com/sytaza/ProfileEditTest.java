/*
 * Walks a new user through the first profile screen. Required-field dialogs come in order, then
 * the optional fields are set, and a picture is picked from a generated PNG and passed through
 * CropActivity. Saving must then open Home. The saved profile is read back from the API and
 * compared field by field, and a later splash start must go straight to Home. A second test posts
 * a registration with a non-ASCII name and expects it back unchanged in the answer.
 */
package com.sytaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11, first time: the profile and its picture are saved, then Home opens and the splash goes there. */
public class ProfileEditTest extends AppTest {

	@Test
	public void firstProfileWithPictureOpensHome() throws Exception {
		String name = uniqueName("prof");
		String userId = newUser(name, true, false);
		// Stores the user id as a login would have, since the screen is started directly.
		App.sharePrefrences.setPref("userId", userId);
		ActEditProfile edit = start(ActEditProfile.class, new Intent().putExtra("from", "SignupActivity"));
		LinearLayout llCategories = (LinearLayout) edit.findViewById(R.id.llCategories);
		// Ten category boxes arrive asynchronously; the test waits for all of them before ticking
		// index 3.
		waitUntil(() -> llCategories.getChildCount() == 10);
		// the required fields
		click(edit, R.id.ivDone);
		expectDialog("Please enter first name.");
		// Each required field is filled only after its dialog has appeared: first name, then age,
		// then gender.
		type(edit, R.id.etxtFirstName, "Anna");
		click(edit, R.id.ivDone);
		expectDialog("Please enter age.");
		type(edit, R.id.etxtAge, "31");
		click(edit, R.id.ivDone);
		expectDialog("Please select gender.");
		((RadioGroup) edit.findViewById(R.id.rgGender)).check(R.id.rbFemale);
		((RadioGroup) edit.findViewById(R.id.rgInterest)).getChildAt(0).performClick();
		type(edit, R.id.etxtAboutMe, "Likes trains");
		((CheckBox) llCategories.getChildAt(3)).setChecked(true);

		// the picture: picked, cropped in CropActivity, handed back
		click(edit, R.id.ivProfilePic);
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 40 by 30 red PNG in the cache directory is returned as the picked image.
		File image = new File(edit.getCacheDir(), "test_pick.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answering the pick with the file's URI makes the edit screen start CropActivity for a
		// result.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
		CropActivity cropper = start(CropActivity.class, crop.intent);
		click(cropper, R.id.ivCrop);
		// The crop screen finishes with result code 212, and that code and its result intent are
		// handed back to the edit screen unchanged.
		assertEquals(212, shadowOf(cropper).getResultCode());
		shadowOf(edit).receiveResult(crop.intent, 212, shadowOf(cropper).getResultIntent());

		// Drains the queue of started activities, so the later wait sees only the activity started
		// by saving.
		while (shadowOf(edit).getNextStartedActivity() != null) {
			// the picker and the cropper were started before
		}
		click(edit, R.id.ivDone);
		waitUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
		next(edit, HomeActivity.class);
		JSONObject profile = api(App.METHOD_PROFILE, "uid", userId).getJSONArray("Result").getJSONObject(0);
		assertEquals("Anna", profile.getString("User Firstname"));
		assertEquals("31", profile.getString("Age"));
		assertEquals("Female", profile.getString("Gender"));
		assertEquals("0", profile.getString("Interested in"));
		assertEquals("Likes trains", profile.getString("Description"));
		// Box index 3 is saved as category 4.
		assertEquals("4", profile.getJSONArray("User Favourite").getJSONObject(0).getString("Cat Id"));
		// The picture is saved as a path ending in photos/<digits>.jpg, and the same value is kept
		// in the userImage preference.
		assertTrue(profile.getString("Profile picture").matches(".*/photos/\\d+\\.jpg"));
		assertEquals(profile.getString("Profile picture"), App.sharePrefrences.getStringPref("userImage"));

		// the next start goes straight to Home
		ActSplacescreen splash = start(ActSplacescreen.class);
		// Four seconds of looper time let the splash's delayed handover run.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		next(splash, HomeActivity.class);
	}

	@Test
	public void multipartAnswerKeepsNonAsciiText() throws Exception {
		// The ë puts non-ASCII text into the multipart request, and the answer must echo the name
		// unchanged.
		String name = uniqueName("zoë");
		assertEquals("A verification code was sent to " + name + "@example.com.", post(App.METHOD_REGISTER,
				"username", name, "email", name + "@example.com", "password", "secret123").getString("Message"));
	}
}
