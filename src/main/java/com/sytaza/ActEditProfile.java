/*
 * Builds the edit-profile form, fills it from intent extras and then from the server, checks it
 * and posts it back as a multipart request. Loading is chained: the category list comes first and
 * creates one check box per category, and only then is the saved profile fetched, because marking
 * favourites needs those boxes. Saving reads the form on the UI thread and posts in the
 * background. It then stores the sent values in the shared preferences and either closes or goes
 * to HomeActivity, depending on the from extra. The picture goes through the image picker and
 * CropActivity, and the cropped file's path is kept for the upload.
 */
package com.sytaza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.MultipartPost;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.ListCategoryModel;
import com.sytaza.model.ProfileModel;
import com.sytaza.model.UserFavouriteModel;
import com.sytaza.parser.ListCategoryResponse;
import com.sytaza.parser.ProfileDetailsParser;
import com.sytaza.parser.ProfileResponse;
import com.sytaza.utils.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Completes or edits the profile: name, age, gender, interest, about me, favourite
 * categories and the profile picture.
 */
public class ActEditProfile extends BaseActivity {

	static final int REQUEST_PICK_IMAGE = 1, REQUEST_CROP_IMAGE = 2;

	EditText etxtFirstName, etxtAge, etxtAboutMe;
	RadioGroup rgGender, rgInterest;
	LinearLayout llCategories;
	ImageView ivProfilePic;
	/**
	 * from holds the from extra, which decides the back arrow and where a save leads. strImagePath
	 * stays null until a crop returns, and a null path means no picture is uploaded.
	 */
	String from, strImagePath;
	/**
	 * Set when the category list arrives. The boxes write their ticked state into it, and the save
	 * reads from it.
	 */
	List<ListCategoryModel> arrayCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.act_edit_profile, linearContentLayout);
		txtHeader.setText("Edit Profile");
		btnMenu.setVisibility(View.GONE);
		from = getIntent().getStringExtra("from");
		// The back arrow only shows when opened from MyProfileActivity, the same case in which a
		// successful save just finishes.
		ivBack.setVisibility("MyProfileActivity".equals(from) ? View.VISIBLE : View.GONE);

		etxtFirstName = (EditText) findViewById(R.id.etxtFirstName);
		etxtAge = (EditText) findViewById(R.id.etxtAge);
		etxtAboutMe = (EditText) findViewById(R.id.etxtAboutMe);
		rgGender = (RadioGroup) findViewById(R.id.rgGender);
		rgInterest = (RadioGroup) findViewById(R.id.rgInterest);
		llCategories = (LinearLayout) findViewById(R.id.llCategories);
		ivProfilePic = (ImageView) findViewById(R.id.ivProfilePic);

		// Facebook users come with their name and gender
		if (getIntent().getStringExtra("fb_name") != null) {
			etxtFirstName.setText(getIntent().getStringExtra("fb_name"));
		}
		// Runs even with no extra; a null or empty gender leaves both buttons unchecked.
		checkGender(getIntent().getStringExtra("fb_gender"));

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ivProfilePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PICK_IMAGE);
			}
		});
		ivDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only name, age and gender are required; interest, about me, categories and
				// picture may be left empty.
				if (etxtFirstName.getText().toString().trim().length() == 0) {
					App.popup.showMessageDialog(ActEditProfile.this, null, "Please enter first name.");
				} else if (etxtAge.getText().toString().trim().length() == 0) {
					App.popup.showMessageDialog(ActEditProfile.this, null, "Please enter age.");
				} else if (rgGender.getCheckedRadioButtonId() == -1) {
					App.popup.showMessageDialog(ActEditProfile.this, null, "Please select gender.");
				} else {
					new asyncSaveProfile().execute();
				}
			}
		});
		asyncCategoryList();
	}

	/**
	 * Any non-empty value other than Female, in any letter case, selects Male.
	 */
	private void checkGender(String gender) {
		if (gender != null && gender.length() > 0) {
			rgGender.check(gender.equalsIgnoreCase("Female") ? R.id.rbFemale : R.id.rbMale);
		}
	}

	/**
	 * Category list of the server, then the saved profile to fill the form.
	 */
	private void asyncCategoryList() {
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_CATEGORY_LIST);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				ListCategoryResponse mResponse = new Gson().fromJson(response, ListCategoryResponse.class);
				// With no category array no boxes are made, but the profile is still loaded.
				if (mResponse.arrayCategory != null) {
					arrayCategory = mResponse.arrayCategory;
					for (ListCategoryModel category : arrayCategory) {
						CheckBox cbCategory = new CheckBox(ActEditProfile.this);
						cbCategory.setText(category.category_name);
						cbCategory.setTag(category);
						// Each box writes straight into the model it is tagged with, so
						// arrayCategory holds the current ticks for the save.
						cbCategory.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(android.widget.CompoundButton button, boolean isChecked) {
								((ListCategoryModel) button.getTag()).isSelected = isChecked;
							}
						});
						llCategories.addView(cbCategory);
					}
				}
				asyncProfile();
			}
		});
		asyncCall.execute();
	}

	private void asyncProfile() {
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_PROFILE);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				ProfileDetailsParser mResponse = new Gson().fromJson(response, ProfileDetailsParser.class);
				if (mResponse.result == null || mResponse.result.size() == 0) {
					return;
				}
				ProfileModel profile = mResponse.result.get(0);
				// Server values fill only what the intent left: a name already in the field is
				// kept, and the gender below is set only if none is checked.
				if (profile.strFirstName != null && etxtFirstName.length() == 0) {
					etxtFirstName.setText(profile.strFirstName);
				}
				// An age of "0" is treated as not set and leaves the field empty.
				if (profile.userAge != null && !profile.userAge.equals("0")) {
					etxtAge.setText(profile.userAge);
				}
				if (rgGender.getCheckedRadioButtonId() == -1) {
					checkGender(profile.userGender);
				}
				// The stored interest is the index of a button in rgInterest, the same index the
				// save sends, so "1" checks the second button.
				if (profile.userInterested_in != null && profile.userInterested_in.length() > 0) {
					((RadioButton) rgInterest.getChildAt(Integer.parseInt(profile.userInterested_in))).setChecked(true);
				}
				if (profile.statusDesc != null) {
					etxtAboutMe.setText(profile.statusDesc);
				}
				if (profile.Profilepicture != null && profile.Profilepicture.length() > 0) {
					Picasso.with(ActEditProfile.this).load(profile.Profilepicture).placeholder(R.drawable.user_placeholder)
							.error(R.drawable.user_placeholder).into(ivProfilePic);
				}
				// Each favourite is matched against every box by category id. Boxes exist only for
				// categories from the first call, so favourites of other categories are ignored.
				// Checking a box also sets its model's isSelected through the listener.
				if (profile.arrayFavList != null) {
					for (UserFavouriteModel favourite : profile.arrayFavList) {
						for (int i = 0; i < llCategories.getChildCount(); i++) {
							CheckBox cbCategory = (CheckBox) llCategories.getChildAt(i);
							if (((ListCategoryModel) cbCategory.getTag()).category_id.equals(favourite.favCatId)) {
								cbCategory.setChecked(true);
							}
						}
					}
				}
			}
		});
		asyncCall.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked image is first copied and cropped. Only the crop result with code 212 sets the
		// path used by the save and shows App.bitmapCropImage.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			cropPickedImage(this, data.getData(), "ProfilePic", REQUEST_CROP_IMAGE);
		} else if (requestCode == REQUEST_CROP_IMAGE && resultCode == 212) {
			strImagePath = data.getStringExtra("imgSdcardPath");
			ivProfilePic.setImageBitmap(App.bitmapCropImage);
		}
	}

	/**
	 * Copies the picked image to a file that CropActivity can read and opens CropActivity on it.
	 */
	static void cropPickedImage(Activity activity, Uri uri, String from, int requestCode) {
		// The content is streamed in 4 KB blocks into one fixed cache file, so each pick
		// overwrites the last; ActGallery uses the same method and file. Any failure, such as a
		// uri that cannot be opened, ends in a toast, and CropActivity is not started.
		try {
			File file = new File(activity.getCacheDir(), "picked_image.jpg");
			InputStream is = activity.getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			is.close();
			Intent intent = new Intent(activity, CropActivity.class);
			intent.putExtra("imgSdcardPath", file.getAbsolutePath());
			intent.putExtra("from", from);
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(activity, "Image not found Please select again...!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the profile and the cropped picture to the server.
	 */
	class asyncSaveProfile extends AsyncTask<Void, Void, String> {

		CustomProgressDialog progressDialog = new CustomProgressDialog(ActEditProfile.this);
		/**
		 * Filled in onPreExecute on the UI thread, since the values come from views, and read
		 * again in onPostExecute to store what was sent.
		 */
		HashMap<String, String> params = new HashMap<String, String>();
		ArrayList<File> files = new ArrayList<File>();

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			params.put("uid", App.sharePrefrences.getStringPref("userId"));
			params.put("first_name", etxtFirstName.getText().toString().trim());
			params.put("age", etxtAge.getText().toString().trim());
			params.put("gender", rgGender.getCheckedRadioButtonId() == R.id.rbFemale ? "Female" : "Male");
			// Interest is sent as the index of the checked button. With nothing checked the id is
			// -1, no view is found, indexOfChild gives -1, and 2 is sent instead.
			int interest = rgInterest.indexOfChild(findViewById(rgInterest.getCheckedRadioButtonId()));
			params.put("interest", String.valueOf(interest == -1 ? 2 : interest));
			params.put("description", etxtAboutMe.getText().toString().trim());
			StringBuilder catIds = new StringBuilder();
			if (arrayCategory != null) {
				for (ListCategoryModel category : arrayCategory) {
					if (category.isSelected) {
						// Ids of ticked categories are joined by commas, so ticking 3 and 7 gives
						// "3,7". With none ticked, an empty string is sent.
						catIds.append(catIds.length() > 0 ? "," : "").append(category.category_id);
					}
				}
			}
			params.put("cat_ids", catIds.toString());
			// Without a new crop no file is attached, and only the fields are posted.
			if (strImagePath != null) {
				files.add(new File(strImagePath));
			}
		}

		@Override
		protected String doInBackground(Void... args) {
			try {
				// Any exception becomes a null result, which onPostExecute reports as a generic
				// error.
				return MultipartPost.httpPost(App.URL_BASE + "?op=" + App.METHOD_EDIT_PROFILE, params, files);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			ProfileResponse mResponse = result == null ? null : new Gson().fromJson(result, ProfileResponse.class);
			// Success only when strSucess is "1"; otherwise the server's message is shown and
			// nothing is stored.
			if (mResponse == null || !"1".equals(mResponse.strSucess)) {
				App.popup.showMessageDialog(ActEditProfile.this, null,
						mResponse == null ? "Something went wrong, please try again." : mResponse.message);
				return;
			}
			// The preferences get the values that were sent, not ones read back. userImage gets
			// the response's result field.
			App.sharePrefrences.setPref("isProfileEdit", "1");
			App.sharePrefrences.setPref("login", "1");
			App.sharePrefrences.setPref("userName", params.get("first_name"));
			App.sharePrefrences.setPref("userAge", params.get("age"));
			App.sharePrefrences.setPref("userGender", params.get("gender"));
			App.sharePrefrences.setPref("userImage", mResponse.result);
			App.sharePrefrences.setPref("interest", params.get("interest"));
			App.blnLoadMyProfile = true;
			// From MyProfileActivity the screen just closes. Any other start goes to HomeActivity
			// with CLEAR_TOP, which removes activities above an existing HomeActivity in the back
			// stack.
			if ("MyProfileActivity".equals(from)) {
				finish();
			} else {
				Intent intent = new Intent(ActEditProfile.this, HomeActivity.class);
				intent.putExtra("from", "ActEditProfile");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
