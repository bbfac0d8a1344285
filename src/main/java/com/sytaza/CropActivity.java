/*
 * Lets the user crop an image read from the file path passed as the imgSdcardPath extra, then
 * returns the result to the caller. onCreate decodes the file, scales it down when a side exceeds
 * 1200 px, and fixes the crop ratio to 1:1 when the from extra is ProfilePic (any case), otherwise
 * 4:3. The rotate button turns the image 90 degrees, and the crop button calls saveCropImage,
 * which puts the cropped bitmap into the static App.bitmapCropImage, writes it as a JPEG to one
 * fixed file on external storage, and finishes with result code 212 and that file's path. Callers
 * can read the crop either from App.bitmapCropImage or from the returned path.
 */
package com.sytaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {

	CropImageView cropImageView;

	ImageView ivBack;
	ImageView ivCrop;
	ImageView ivRotate;

	// Cropped bitmap to be saved
	Bitmap bitmapCroppedImage = null;

	// initialize 90 degrees to rotate the image
	int ROTATE_NINETY_DEGREES = 90;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_images);       
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivCrop = (ImageView) findViewById(R.id.ivCrop);
		ivRotate = (ImageView) findViewById(R.id.ivRotate);

		// Without extras no image is loaded; the toast is shown and the crop view stays empty.
		Bundle bndlPathName =  getIntent().getExtras();
		Bitmap bmp ;
		if(bndlPathName != null){

			String pathName =  bndlPathName.getString("imgSdcardPath") ;
			System.out.println("=-CropActivity-pathName="+pathName);
			// Cleared up front so a crop from an earlier run is not left in the shared field if
			// this one fails.
			App.bitmapCropImage = null;

			// decodeFile gives null for a missing or unreadable file, so bmp.getWidth() then
			// throws and the catch below only logs it, leaving the crop view empty.
			bmp = BitmapFactory.decodeFile(pathName);
			try {
				int getWidth = bmp.getWidth();
				int getHeight = bmp.getHeight(); 
				System.out.println("=getWidth="+getWidth);
				System.out.println("=getHeight="+getHeight);
				// if width and height both  less than or equal to  1200 then no change image bitmap

				float newWidth;
				float newHeight;        

				// Images with both sides at most 1200 px are shown unscaled.
				if(getWidth <=1200 && getHeight <=1200)
				{
					System.out.println("=No chnage image hight and width bitmap -- 1200 -- =");

					String from =  bndlPathName.getString("from");
					if(from != null && from.equalsIgnoreCase("ProfilePic"))
					{
						cropImageView.setFixedAspectRatio(true);
						cropImageView.setAspectRatio(1, 1);
					}else
					{
						cropImageView.setFixedAspectRatio(true);
						cropImageView.setAspectRatio(4, 3);					
					}
					cropImageView.setImageBitmap(bmp);

				}else
				{
					System.out.println("= chnage image bitmap=");

					// A wide image is capped at 1200 px width with height kept in proportion, e.g.
					// 2400x1800 gives 1200 x (1200*1800/2400) = 900; otherwise height is capped,
					// e.g. 1000x1500 gives 800x1200. When both sides exceed 1200, only the width
					// is capped, so 2000x3000 becomes 1200x1800.
					if (getWidth > 1200) {
						System.out.println("=========getWidth > 1200=============="+getWidth);
						newWidth = (float) 1200;
						newHeight = ((newWidth * getHeight) / getWidth);
					} else {
						System.out.println("======getWidth > 1200=====else part========================");
						newHeight = (float) 1200;
						newWidth = ((newHeight * getWidth) / getHeight);
					}

					System.out.println("======(int)Math.round(newWidth)========"+Math.round(newWidth));
					System.out.println("======(int)Math.round(newHeight)========"+Math.round(newHeight));

					// The float sizes are rounded to whole pixels, and filtering is on for a
					// smoother downscale.
					bmp = Bitmap.createScaledBitmap(bmp,Math.round(newWidth), Math.round(newHeight), true);

					String from =  bndlPathName.getString("from");

					System.out.println("==from========"+from);

					if(from != null && from.equalsIgnoreCase("ProfilePic"))
					{
						cropImageView.setFixedAspectRatio(true);
						cropImageView.setAspectRatio(1, 1);
					}else
					{
						cropImageView.setFixedAspectRatio(true);
						cropImageView.setAspectRatio(4, 3);					
					}
					cropImageView.setImageBitmap(bmp);
				}

			} catch (Exception e) {
				System.out.println("=========Exception when getting image=====");
				e.printStackTrace();
			}

		}else{
			Toast toast = Toast.makeText(getApplicationContext(), "Image not found Please select again...!",Toast.LENGTH_LONG);
			toast.show();
		} 


		// Crop button click event
		ivCrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Disabled and marked selected so repeated taps cannot start a second save; only
				// the failure path in saveCropImage turns it back on.
				ivCrop.setClickable(false);
				ivCrop.setSelected(true);
				
				saveCropImage();


			}
		});


		// Rotate button click event
		ivRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Throws when the crop view holds no image
				try {
					cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();                
			}
		});
	}


	/**
	 * Crops, stores and returns the image in one pass; on success the activity finishes, and on
	 * any exception the crop button is re-enabled and the shared bitmap is cleared.
	 */
	public void saveCropImage() {

		try {

			// Throws when the crop view holds no image, for example after the decode failed, so
			// the catch below re-enables the button and no crop is returned.
			bitmapCroppedImage = cropImageView.getCroppedImage();
			App.bitmapCropImage = null;
			// Set before the file is written; if the write fails, the catch resets it to null, so
			// callers never see a crop whose file was not saved.
			App.bitmapCropImage = bitmapCroppedImage;
			String path = Environment.getExternalStorageDirectory().toString();
			File folder = new File(path+"/SytaZa");
			// The name already starts with a slash and the folder, so File(path, ImgName) resolves
			// to path/SytaZa/Galley_image.jpg, and each save overwrites the same file.
			String ImgName = "/SytaZa/Galley_image.jpg";

			// The mkdirs result does not stop the save; if the folder is still missing, opening
			// the stream throws and the catch handles it.
			if(!folder.exists()){
				if (!folder.mkdirs()) {
					System.out.println("==Create Directory SytaZa====");
				}else{
					System.out.println("==No--1Create Directory SytaZa====");
				}

			}
			else{
				System.out.println("== already created---No--2Create Directory SytaZa====");
			}

			File file = new File (path, ImgName);
			OutputStream outStream = null;

			outStream = new FileOutputStream(file);
			if(bitmapCroppedImage != null)
			{

				// Quality 90 is used when both sides are at most 1000 px, and 80 otherwise, e.g. a
				// 1200x900 crop is saved at 80.
				if(bitmapCroppedImage.getWidth() <=1000 && bitmapCroppedImage.getHeight() <=1000)
				{
					bitmapCroppedImage.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
				}
				else
				{
					bitmapCroppedImage.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
				}
			}
			else
			{
				// With no bitmap the file opened above is left empty, but its path is still
				// returned below.
				System.out.println("====get Null bitmap image from gallery======");
			}

			outStream.flush();
			outStream.close();


			Intent intent = new Intent();
			intent.putExtra("imgSdcardPath",file.getAbsolutePath() );
			// The calling activity has to check for result code 212 to pick up the path.
			setResult(212, intent);
			CropActivity.this.finish();


		} catch (Exception e) {

			ivCrop.setClickable(true);
			ivCrop.setSelected(false);
			System.out.println("==Exception on Done button for crop----setting null image bitpam to App class==");
			App.bitmapCropImage = null;
			e.printStackTrace();
		}
	}


}
