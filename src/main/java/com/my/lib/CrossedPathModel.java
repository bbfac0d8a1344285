/*
 * Holds a crossed-path entry that Gson fills from short JSON keys, plus a margin and a drawable
 * resource id that the adapter uses for the row icon.
 */
package com.my.lib;

import com.sytaza.R;
import com.google.gson.annotations.SerializedName;

public class CrossedPathModel extends AelvListItem {

	@SerializedName("uid")
	public String userId;

	@SerializedName("uname")
	public String userName;

	@SerializedName("data")
	public String userDetails;

	@SerializedName("img")
	public String userImage;
	
	@SerializedName("rtyp")
	public String reqType;

	private int intMargin, drawable;

	/**
	 * Zero means unset, so the first read swaps in the notification drawable and keeps it.
	 */
	public int getDrawable() {
		if(drawable == 0)
			drawable = R.drawable.notification;
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getMargin() {
		return intMargin;
	}

	public void setMargin(int intMargin) {
		this.intMargin = intMargin;
	}

}
