/*
 * Tests the gallery, pager and crop screens with real image decoding. Photos are uploaded straight
 * to the server by upload, and ActGallery is opened for the own or another user's photos, with its
 * grid entries counted. openPhoto taps a grid entry and follows into ActPager, whose popup menu is
 * driven by menu to set the profile picture or to delete photos after confirmation. Adding a photo
 * runs the pick intent, then CropActivity, whose result goes back into the gallery. State is read
 * from the static ActGallery.sArrGalleryPhotoList and App.blnLoadMyProfile, and from the server's
 * profile through api.
 */
package com.sytaza;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupMenu;

import com.my.pager.ActPager;
import com.sytaza.httpparser.MultipartPost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// real image decoding and cropping
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest extends AppTest {

	@Test
	public void ownAndOtherGalleriesOpenThePagerAtTheTappedPhoto() throws Exception {
		String owner = newUser(uniqueName("gal"), true, true);
		// upload returns the server's Result for the photo, which the tests compare with the Photo
		// field of the gallery entries.
		String first = upload(owner, 64, 48), second = upload(owner, 64, 48);
		loggedIn(owner);
		// The own grid shows the two photos plus one extra entry, 3 in all; the other user's grid
		// further down shows just the 2 photos.
		ActGallery own = gallery(null, 3);
		// The entries keep upload order: index 0 is the first photo and index 1 the second.
		assertEquals(second, ActGallery.sArrGalleryPhotoList.get(1).Photo);
		ActPager pager = openPhoto(own, 1);
		assertEquals(1, pagerOf(pager).getCurrentItem());
		assertEquals(2, pagerOf(pager).getAdapter().getCount());
		// The pager's menu is visible for the user's own photos and hidden for another user's.
		assertEquals(View.VISIBLE, pager.findViewById(R.id.ivMenu).getVisibility());

		loggedIn(newUser(uniqueName("vis"), true, true));
		ActGallery other = gallery(owner, 2);
		assertEquals(first, ActGallery.sArrGalleryPhotoList.get(0).Photo);
		ActPager otherPager = openPhoto(other, 0);
		assertEquals(0, pagerOf(otherPager).getCurrentItem());
		assertEquals(2, pagerOf(otherPager).getAdapter().getCount());
		assertEquals(View.GONE, otherPager.findViewById(R.id.ivMenu).getVisibility());
	}

	@Test
	public void addedPhotoIsPickedRotatedCroppedToFourByThreeAndUploaded() throws Exception {
		String userId = newUser(uniqueName("add"), true, true);
		loggedIn(userId);
		// Cleared first, so that its later true value comes from this upload.
		App.blnLoadMyProfile = false;
		// no photo yet: the default photo and the add entry
		ActGallery gallery = gallery(null, 2);
		// A pic_id of "0" marks the default photo; the wait further down ends when the uploaded
		// photo replaces it.
		assertEquals("0", ActGallery.sArrGalleryPhotoList.get(0).pic_id);
		// Position 1 is the add entry, which starts the image pick.
		gallery.gvGallery.performItemClick(null, 1, 1);
		Intent pick = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File image = new File(gallery.getCacheDir(), "wide.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A 400 × 200 PNG, wider than tall, serves as the picked image.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Delivers the file's Uri as the pick result; the gallery answers by starting the crop
		// intent.
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent cropIntent = shadowOf(gallery).getNextStartedActivity();
		// The crop screen is started with the gallery's own intent and idled so that the image is
		// loaded before it is rotated.
		CropActivity crop = start(CropActivity.class, cropIntent);
		idle();
		click(crop, R.id.ivRotate);
		idle();
		click(crop, R.id.ivCrop);
		// The crop screen finishes with result code 212, which is passed back to the gallery
		// unchanged.
		assertEquals(212, shadowOf(crop).getResultCode());
		shadowOf(gallery).receiveResult(cropIntent, 212, shadowOf(crop).getResultIntent());
		waitUntil(() -> !"0".equals(ActGallery.sArrGalleryPhotoList.get(0).pic_id));
		// The grid still has 2 entries: the uploaded photo, in place of the default one, and the
		// add entry.
		assertEquals(2, gallery.gvGallery.getAdapter().getCount());
		assertTrue(App.blnLoadMyProfile);
		// the upload is the picked image turned upright (200 x 400) and cut to 4:3
		java.awt.image.BufferedImage uploaded = ImageIO.read(new URL(ActGallery.sArrGalleryPhotoList.get(0).Photo));
		// Rotating 400 × 200 gives 200 × 400; a 4:3 cut keeps the width of 200 and takes 200 × 3 /
		// 4 = 150 for the height.
		assertEquals(200, uploaded.getWidth());
		assertEquals(150, uploaded.getHeight());
	}

	@Test
	public void pagerMenuSetsProfilePictureAndDeletesAfterConfirmation() throws Exception {
		String userId = newUser(uniqueName("pic"), true, true);
		upload(userId, 64, 48);
		String second = upload(userId, 64, 48);
		loggedIn(userId);
		// Built through a controller so that the gallery can be paused and resumed at the end.
		ActivityController<ActGallery> controller = Robolectric.buildActivity(ActGallery.class,
				new Intent().putExtra("from", "MyProfileActivity")).setup();
		ActGallery gallery = controller.get();
		waitUntil(() -> gallery.gvGallery.getAdapter() != null && gallery.gvGallery.getAdapter().getCount() == 3);
		ActPager pager = openPhoto(gallery, 1);
		App.blnLoadMyProfile = false;
		// Sets the second photo as profile picture; blnLoadMyProfile turning true marks that the
		// call has finished.
		menu(pager, R.id.mSetProfilePic);
		waitUntil(() -> App.blnLoadMyProfile);
		assertEquals(second, profile(userId).getString("Profile picture"));

		menu(pager, R.id.mDeletePic);
		assertEquals("Are you sure you want to delete this picture? ", dialogText());
		// Cancelling the dialog leaves both pages in place.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, pagerOf(pager).getAdapter().getCount());
		menu(pager, R.id.mDeletePic);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After confirming and idling, the pager drops to one page. The server then keeps one
		// photo, and the profile picture becomes the default image.
		assertEquals(1, pagerOf(pager).getAdapter().getCount());
		waitUntil(() -> profile(userId).getJSONArray("User Photo").length() == 1);
		assertTrue(profile(userId).getString("Profile picture").endsWith("/photos/default.png"));
		// with the last photo deleted too, the menu's entries do nothing
		menu(pager, R.id.mDeletePic);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, pagerOf(pager).getAdapter().getCount());
		menu(pager, R.id.mSetProfilePic);
		menu(pager, R.id.mDeletePic);
		// With no photos left, the server lists a single entry whose pic_id is "0". The menu calls
		// on the empty pager above must still run through.
		waitUntil(() -> profile(userId).getJSONArray("User Photo").getJSONObject(0).getString("pic_id").equals("0"));
		// back in the gallery, the list is loaded again
		controller.pause().resume();
		waitUntil(() -> gallery.gvGallery.getAdapter().getCount() == 2);
	}

	@Test
	public void cropWithoutImageReturnsNothing() throws Exception {
		// An empty temp file cannot be decoded as an image. Crop then leaves the screen open with
		// RESULT_CANCELED and ivCrop still clickable.
		File notImage = File.createTempFile("photo", ".png");
		CropActivity crop = start(CropActivity.class, new Intent().putExtra("imgSdcardPath", notImage.getPath()));
		click(crop, R.id.ivRotate);
		click(crop, R.id.ivCrop);
		assertFalse(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertTrue(crop.findViewById(R.id.ivCrop).isClickable());
	}

	private String upload(String userId, int width, int height) throws Exception {
		File file = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", userId);
		ArrayList<File> files = new ArrayList<File>();
		files.add(file);
		// Posts the uid and the file to URL_BASE with the upload op, and returns the Result field
		// of the JSON reply.
		return new JSONObject(MultipartPost.httpPost(App.URL_BASE + "?op=" + App.METHOD_UPLOAD_PHOTO, params, files))
				.getString("Result");
	}

	private ActGallery gallery(String userId, int entries) throws Exception {
		// A null userId opens the own gallery; otherwise the user_id extra selects another user's
		// photos.
		Intent intent = new Intent().putExtra("from", "MyProfileActivity");
		if (userId != null) {
			intent.putExtra("user_id", userId);
		}
		ActGallery gallery = start(ActGallery.class, intent);
		waitUntil(() -> gallery.gvGallery.getAdapter() != null);
		assertEquals(entries, gallery.gvGallery.getAdapter().getCount());
		return gallery;
	}

	private ActPager openPhoto(ActGallery gallery, int position) throws Exception {
		gallery.gvGallery.performItemClick(null, position, position);
		// Peeks at the intent, so that next() can still take it. The intent carries the tapped
		// position as a string, and "profile" is "my" only when otherUser_id is null.
		Intent intent = shadowOf(gallery).peekNextStartedActivity();
		assertEquals(String.valueOf(position), intent.getStringExtra("pos"));
		assertEquals(gallery.otherUser_id == null ? "my" : null, intent.getStringExtra("profile"));
		return next(gallery, ActPager.class);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewPager pagerOf(ActPager pager) {
		return (ViewPager) pager.findViewById(R.id.viewpager);
	}

	private static void menu(ActPager pager, int itemId) {
		pager.findViewById(R.id.ivMenu).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's item listener is called directly with the chosen item, as a tap on that
		// entry would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	private static JSONObject profile(String userId) throws Exception {
		return api(App.METHOD_PROFILE, "uid", userId).getJSONArray("Result").getJSONObject(0);
	}
}
