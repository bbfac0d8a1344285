/*
 * Photo entry with an id and a photo string from JSON, plus a Bitmap field that starts null.
 */
package com.sytaza.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class UserPhotoModel {
	@SerializedName("pic_id")
	public String pic_id;
	@SerializedName("Photo")
	public String Photo;
	public Bitmap bmpImage;
}
