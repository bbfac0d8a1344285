/*
 * Loads a user's photos from the profile call into the static list ActPager reads, and shows them
 * in a grid whose adapter draws straight from that list. For the own gallery, recognised by a
 * missing user_id extra, an empty UserPhotoModel is appended as the last cell. Tapping that cell
 * starts picking, copying and cropping an image, after which the crop is uploaded and the gallery
 * reloaded. Any other cell opens ActPager at that position. The list is rebuilt on each onResume.
 */
package com.sytaza;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.my.pager.ActPager;
import com.squareup.picasso.Picasso;
import com.sytaza.httpparser.AsyncCall;
import com.sytaza.httpparser.AsyncCallAdapter;
import com.sytaza.httpparser.MultipartPost;
import com.sytaza.httpparser.RequestMethod;
import com.sytaza.model.UserPhotoModel;
import com.sytaza.parser.ProfileDetailsParser;
import com.sytaza.parser.ProfileResponse;
import com.sytaza.utils.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Photos of the logged-in user, or of the user given as user_id, in a grid. The own gallery
 * ends with an entry that adds a photo.
 */
public class ActGallery extends BaseActivity {

	static final int REQUEST_PICK_IMAGE = 1, REQUEST_CROP_IMAGE = 2;

	// the list ActPager shows
	public static ArrayList<UserPhotoModel> sArrGalleryPhotoList;

	GridView gvGallery;
	/**
	 * Null when showing the own gallery; this null test decides both the add cell and the extra
	 * passed to ActPager.
	 */
	String otherUser_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.act_gallery, linearContentLayout);
		txtHeader.setText("Gallery");
		ivDone.setVisibility(View.GONE);
		btnMenu.setVisibility(View.GONE);
		otherUser_id = getIntent().getStringExtra("user_id");
		gvGallery = (GridView) findViewById(R.id.gvGallery);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		gvGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell is always last in the own gallery. With 4 photos the list has 5
				// entries, and position 4 opens the picker.
				if (otherUser_id == null && position == sArrGalleryPhotoList.size() - 1) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, REQUEST_PICK_IMAGE);
				} else {
					Intent intent = new Intent(ActGallery.this, ActPager.class);
					intent.putExtra("from", "ActGallery");
					// The position goes as a string. In the own gallery it matches the photo's
					// index, because the add cell comes after all photos.
					intent.putExtra("pos", String.valueOf(position));
					if (otherUser_id == null) {
						intent.putExtra("profile", "my");
					}
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
	}

	// ActPager may have deleted a photo, so the list is loaded again
	@Override
	protected void onResume() {
		super.onResume();
		asyncGallery();
	}

	private void asyncGallery() {
		AsyncCall asyncCall = new AsyncCall(this);
		asyncCall.webMethod = RequestMethod.GET;
		asyncCall.setUrl(App.URL_BASE);
		asyncCall.addParam("op", App.METHOD_PROFILE);
		asyncCall.addParam("uid", App.sharePrefrences.getStringPref("userId"));
		asyncCall.addParam("fid", otherUser_id);
		asyncCall.showProgressBar(true);
		asyncCall.setAsyncCallListener(new AsyncCallAdapter(this) {
			@Override
			public void onResponseReceived(String response) {
				ProfileDetailsParser mResponse = new Gson().fromJson(response, ProfileDetailsParser.class);
				// A new list replaces the old one rather than being cleared, and the adapter is
				// replaced too, so the grid shows only the latest answer.
				sArrGalleryPhotoList = new ArrayList<UserPhotoModel>();
				// The photos come from the first profile in result. With no result or no photos,
				// the list is empty apart from the add cell.
				if (mResponse.result != null && mResponse.result.size() > 0 && mResponse.result.get(0).arrayPhotoList != null) {
					sArrGalleryPhotoList.addAll(mResponse.result.get(0).arrayPhotoList);
				}
				if (otherUser_id == null) {
					sArrGalleryPhotoList.add(new UserPhotoModel());
				}
				gvGallery.setAdapter(new GalleryAdapter());
			}
		});
		asyncCall.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			// Reuses the copy-and-crop step of ActEditProfile, passing ActGallery as its from
			// value.
			ActEditProfile.cropPickedImage(this, data.getData(), "ActGallery", REQUEST_CROP_IMAGE);
		} else if (requestCode == REQUEST_CROP_IMAGE && resultCode == 212) {
			// Only result code 212 from the crop step leads to an upload, of the file at the
			// returned path.
			new asyncUploadPhoto(data.getStringExtra("imgSdcardPath")).execute();
		}
	}

	/**
	 * Uploads the cropped photo, then shows the gallery again.
	 */
	class asyncUploadPhoto extends AsyncTask<Void, Void, String> {

		CustomProgressDialog progressDialog = new CustomProgressDialog(ActGallery.this);
		String strImagePath;

		asyncUploadPhoto(String strImagePath) {
			this.strImagePath = strImagePath;
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... args) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", App.sharePrefrences.getStringPref("userId"));
			ArrayList<File> files = new ArrayList<File>();
			files.add(new File(strImagePath));
			try {
				return MultipartPost.httpPost(App.URL_BASE + "?op=" + App.METHOD_UPLOAD_PHOTO, params, files);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			ProfileResponse mResponse = result == null ? null : new Gson().fromJson(result, ProfileResponse.class);
			// Here success is read from strStatus being "1". On success the grid is loaded again
			// so the new photo shows.
			if (mResponse != null && "1".equals(mResponse.strStatus)) {
				App.blnLoadMyProfile = true;
				asyncGallery();
			} else {
				App.popup.showMessageDialog(ActGallery.this, null,
						mResponse == null ? "Something went wrong, please try again." : mResponse.message);
			}
		}
	}

	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sArrGalleryPhotoList.size();
		}

		@Override
		public Object getItem(int position) {
			return sArrGalleryPhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adapter_gallery_item, parent, false);
			}
			ImageView ivGalleryPhoto = (ImageView) convertView.findViewById(R.id.ivGalleryPhoto);
			TextView tvAddPhoto = (TextView) convertView.findViewById(R.id.tvAddPhoto);
			// A null Photo, as in the appended add cell, shows the add label. The image is cleared
			// so a recycled cell does not keep an old photo.
			String strPhoto = sArrGalleryPhotoList.get(position).Photo;
			tvAddPhoto.setVisibility(strPhoto == null ? View.VISIBLE : View.GONE);
			if (strPhoto != null) {
				Picasso.with(ActGallery.this).load(strPhoto).placeholder(R.drawable.placeholder)
						.error(R.drawable.placeholder).into(ivGalleryPhoto);
			} else {
				ivGalleryPhoto.setImageDrawable(null);
			}
			return convertView;
		}
	}
}
