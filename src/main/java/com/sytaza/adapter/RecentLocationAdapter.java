/*
 * Binds a list of TodayLocationModel check-ins to list rows. Each row shows the place name twice
 * and the check-in time with its first word in bold, and a tap on the row opens ActCrossPath with
 * the place id. Rows are recycled through a ViewHolder kept as the view tag: fonts are set once
 * per inflated row, while texts and the click listener are reset on every getView. Count, items
 * and ids are all read from the list given to the constructor.
 */
package com.sytaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.SetFontsToApp;
import com.sytaza.ActCrossPath;
import com.sytaza.App;
import com.sytaza.R;
import com.sytaza.model.TodayLocationModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RecentLocationAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private ArrayList<TodayLocationModel> arrayMenu;
	App app;
	Context context;

	/**
	 * The application context must be an App, and act must be an Activity for the row click
	 * transition; a wrong type throws ClassCastException.
	 */
	public RecentLocationAdapter(Context act, ArrayList<TodayLocationModel> result) {
		mInflater = LayoutInflater.from(act);
		this.arrayMenu = result;
		app = (App)act.getApplicationContext();
		context=act;
	}

	@Override
	public int getCount() {
		return arrayMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayMenu.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids do not stay the same when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Final so the click listener below captures this row's item.
		final TodayLocationModel obj = arrayMenu.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_recent_location, null);

			holder = new ViewHolder();
			holder.tvBgTitle	= (TextView) convertView.findViewById(R.id.tvBgTitle);
			holder.tvLocationName	= (TextView)convertView.findViewById(R.id.tvLocationName);
			holder.tvTime	= (TextView)convertView.findViewById(R.id.tvTime);
			holder.llRecentLocation = (LinearLayout)convertView.findViewById(R.id.llRecentLocation);
			// Fonts are applied only here, when a row is first inflated; a recycled row keeps
			// them.
			SetFontsToApp setFontsToApp = new SetFontsToApp();
			setFontsToApp.setTextViewChatInBold(context, holder.tvBgTitle);
			setFontsToApp.setTextViewChatInReg(context, holder.tvLocationName);
			setFontsToApp.setTextViewChatInReg(context, holder.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String map_url = "http://maps.googleapis.com/maps/api/staticmap?center="; 
			// Texts are set for a non-empty place name and time, and cleared otherwise, so a
			// recycled row keeps nothing of its earlier item.
			if(obj.place_name!=null && obj.place_name.length()>0){
				holder.tvLocationName.setText(obj.place_name);
				holder.tvBgTitle.setText(obj.place_name);
				String place = obj.place_name;
				String uri = null;
				try {
					uri = URLEncoder.encode(place, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		        if(uri!=null){
		        	map_url += uri;
		        	map_url += "&zoom=13&size=600x300&maptype=roadmap&markers=color:red|label:C|";
		        }
		        if(obj.place_lat!=null && obj.place_long!=null)
		        	map_url += obj.place_lat.toString() + "," + obj.place_long.toString();
			}else{
				holder.tvLocationName.setText("");
				holder.tvBgTitle.setText("");
			}
			// The time is split on single spaces, so "9:15 PM Mon" shows a bold "9:15" followed by
			// " PM Mon". A fourth part is dropped, and text with no space or with fewer than three
			// parts is shown as it is. Two spaces in a row give an empty part, so "9:15  PM" still
			// counts as three parts.
			if(obj.checkInTime!=null && obj.checkInTime.length()>0){
				String mArrTime[] = null;
				String strCheckInTime = obj.checkInTime;
				if(strCheckInTime!=null && strCheckInTime.contains(" ")){
					mArrTime = strCheckInTime.split(" ");
				}
				// Bold first part, followed by the next two parts
				if(mArrTime!=null && mArrTime.length>=3){
					holder.tvTime.setText(Html.fromHtml("<html><b>" + mArrTime[0] + "</b></html>"+ " " +mArrTime[1] + " " + mArrTime[2]));
				}else{
					holder.tvTime.setText(obj.checkInTime);
				}
			}else{
				holder.tvTime.setText("");
			}
		// The listener is replaced on each bind, so a recycled row opens its current item and not
		// the one it was first built for.
		holder.llRecentLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("Kinetic", "Click All Member");
				// Only a null place id is skipped, with a log line; an empty id still starts the
				// activity.
				if(obj.place_id!=null)
				{
					Log.i("Kinetic", "My Location Adapter Place id is not null");
					Intent intent			= new Intent(context, ActCrossPath.class);
					intent.putExtra("from","MyLocationAdapter_RecentStop");
					intent.putExtra("place_id",obj.place_id);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				else{
					Log.i("Kinetic", "My Location Adapter Place id null");
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tvBgTitle,tvLocationName,tvTime;
		LinearLayout llRecentLocation;
	}
}
