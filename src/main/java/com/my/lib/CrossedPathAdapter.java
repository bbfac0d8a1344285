/*
 * Binds CrossedPathModel rows into recycled views of adapter_cross_path_item. getView inflates a
 * row once and collects its child views into a ListViewHolder, which is stored as the row's tag.
 * On every bind it refills the text, sizes the wrapper to the item's current height, loads the
 * photo with Picasso and sets the left icon. It then hands the holder to the item, so the item can
 * reach the views now showing it.
 */
package com.my.lib;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytaza.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CrossedPathAdapter extends ArrayAdapter<CrossedPathModel> {

	Context context;
	/**
	 * This is the same list that is passed to the superclass, and getCount and getView read it
	 * directly.
	 */
	ArrayList<CrossedPathModel> rowItems;

	public CrossedPathAdapter(Context context, int resourceId,
			ArrayList<CrossedPathModel> items) {
		super(context, resourceId, items);
		this.rowItems = items;
		this.context = context;
	}

	private class ViewHolder {
		LinearLayout textViewWrap;

		ImageView ivUserimage;

		TextView tvTitle, tvDetails;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	/**
	 * Returns the lowest index whose element equals the item at position, so the id equals
	 * position unless an equal item sits earlier in the list.
	 */
	public long getItemId(int position) {
		return rowItems.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CrossedPathModel listItem = rowItems.get(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ListViewHolder holderList;
		// A fresh row is inflated with a null parent, and each child is looked up once. The holder
		// is attached as the tag near the end of getView, so later binds of this recycled view
		// skip the lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adapter_cross_path_item,
					null);

			LinearLayout textViewWrap = (LinearLayout) convertView
					.findViewById(R.id.text_wrap);

			TextView text = (TextView) convertView.findViewById(R.id.tvTitle);
			TextView tvDetails = (TextView) convertView
					.findViewById(R.id.tvDetails);
			TextView tvBgTitle = (TextView) convertView
					.findViewById(R.id.tvBgTitle);

			TextView tvSendNudge = (TextView) convertView
					.findViewById(R.id.tvSendNudge);
			TextView tvMore = (TextView) convertView.findViewById(R.id.tvMore);

			ImageView ivUserimage = (ImageView) convertView
					.findViewById(R.id.ivUserimage);

			holderList = new ListViewHolder(text, tvDetails, tvBgTitle,
					tvSendNudge, tvMore, ivUserimage);
			holderList.setViewWrap(textViewWrap);
		} else
			holderList = (ListViewHolder) convertView.getTag();

		// Row height comes from the item, so a recycled row takes the new item's height instead of
		// keeping the old one, while the width fills the list.
		holderList.getViewWrap().setLayoutParams(
				new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listItem
						.getCurrentHeight()));
		holderList.getTextView().setText(rowItems.get(position).userName);
		holderList.getTextView2().setText(rowItems.get(position).userDetails);
		holderList.getTextView3().setText(rowItems.get(position).userName);

		// Listeners are replaced on every bind, so the position each one captures belongs to the
		// row now shown.
		holderList.getImageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("==================img=========="+position);
			}
		});
		holderList.getTextView4().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("==================Send nudge=========="+position);
			}
		});
		holderList.getTextView5().setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
				System.out.println("==================More========="+position);
				
			}
		});	
		

		// The same overlay drawable shows while the image loads, when the load fails and when there
		// is no image (Picasso takes null for none, but refuses an empty path).
		Picasso.with(context).load(TextUtils.isEmpty(rowItems.get(position).userImage) ? null : rowItems.get(position).userImage).placeholder(R.drawable.profile_overlay)
				.error(R.drawable.profile_overlay).into(holderList.getImageView());
		
		System.out.println("======listItem.getDrawable()======"+listItem.getDrawable());

		// getDrawable falls back to a default resource when none was set, so the title always gets
		// a left icon.
		holderList.getTextView().setCompoundDrawablesWithIntrinsicBounds(listItem.getDrawable() , 0, 0, 0);
		convertView.setTag(holderList);
		// Gives the item the holder that is currently bound to it.
		listItem.setHolder(holderList);

		return convertView;
	}

}
