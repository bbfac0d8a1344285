/*
 * Holds the views of one list row so an adapter can look them up once and reuse them through the
 * getters.
 */
package com.my.lib;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one row, kept as the row's tag. The wrap is the part whose height Aelv animates.
 */
public class ListViewHolder {

	private TextView textView, textView2, textView3, textView4, textView5;
	private ImageView imageView;
	/**
	 * Not set by the constructor, so it stays null until setViewWrap. Aelv reads it on every
	 * animation frame through the item's holder, so any row Aelv animates needs it set when the
	 * row is bound.
	 */
	private LinearLayout viewWrap;

	public ListViewHolder(TextView textView, TextView textView2, TextView textView3, TextView textView4,
			TextView textView5, ImageView imageView) {
		this.textView = textView;
		this.textView2 = textView2;
		this.textView3 = textView3;
		this.textView4 = textView4;
		this.textView5 = textView5;
		this.imageView = imageView;
	}

	public void setViewWrap(LinearLayout viewWrap) {
		this.viewWrap = viewWrap;
	}

	public LinearLayout getViewWrap() {
		return viewWrap;
	}

	public TextView getTextView() {
		return textView;
	}

	public TextView getTextView2() {
		return textView2;
	}

	public TextView getTextView3() {
		return textView3;
	}

	public TextView getTextView4() {
		return textView4;
	}

	public TextView getTextView5() {
		return textView5;
	}

	public ImageView getImageView() {
		return imageView;
	}
}
