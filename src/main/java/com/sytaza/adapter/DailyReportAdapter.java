/*
 * Binds DailyReportCombineModel items, each wrapping a user, to adapter_daily_reports_places rows
 * so that users appear grouped under place headings. An item flagged isHeader shows a heading bar
 * with its place name above its user row, and other items hide that bar. The sections therefore
 * follow whatever order the caller built into the list. Each row also shows the user's name, a
 * gender and age line and a Picasso photo, and tapping the photo opens MyProfileActivity for that
 * user. Views are recycled through a ViewHolder kept in the tag.
 */
package com.sytaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytaza.App;
import com.sytaza.MyProfileActivity;
import com.sytaza.R;
import com.sytaza.model.DailyReportCombineModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DailyReportAdapter extends BaseAdapter{

	/**
	 * The list is held by reference; the grouping and the placement of headers come entirely from
	 * its order.
	 */
	private ArrayList<DailyReportCombineModel> arrayMenu;
	private LayoutInflater mInflater;
	App app;
	Context mContext;

	public DailyReportAdapter(Context act, ArrayList<DailyReportCombineModel> final_list) {

		mInflater = LayoutInflater.from(act);
		arrayMenu = final_list;			
		app = (App) act.getApplicationContext();		
		mContext =act;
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
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final DailyReportCombineModel dailyComObj = arrayMenu.get(position);
		
		ViewHolder holder;
		
		if (convertView == null) 
		{

			// This runs only when no recycled row is offered; the holder caches the lookups so
			// later binds skip findViewById.
			convertView = mInflater.inflate(R.layout.adapter_daily_reports_places, null);

			holder = new ViewHolder();

			holder.tvBgTitle = (TextView)convertView.findViewById(R.id.tvBgTitle);
			holder.tvName = (TextView)convertView.findViewById(R.id.tvName);
			holder.tvDetails = (TextView)convertView.findViewById(R.id.tvDetails);
			holder.ivUserimage = (ImageView)convertView.findViewById(R.id.ivUserimage);
			holder.header_layout = (LinearLayout)convertView.findViewById(R.id.row_daily_hed_layout);
			
			holder.head_txt = (TextView)convertView.findViewById(R.id.row_daily_hedtxt);
			
			app.setTypeFace(holder.tvBgTitle, app.fontHelviticaBold);
			app.setTypeFace(holder.tvName, app.fontHelviticaBold);
			app.setTypeFace(holder.tvDetails, app.fontHelviticaCELite);
			app.setTypeFace(holder.head_txt, app.fontHelviticaCERegular);
			
			
			convertView.setTag(holder);
		}
		
		
		
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (dailyComObj != null) 
		{
			// Both branches set visibility because a recycled row may come from a header item and
			// would otherwise keep its heading bar.
			if(dailyComObj.isHeader)
			{
				holder.header_layout.setVisibility(View.VISIBLE);
				
				if (dailyComObj.place_name != null && dailyComObj.place_name.length() > 0) 
				{
					holder.head_txt.setText(dailyComObj.place_name);
				}
				else
				{
					holder.head_txt.setText("");
				}
				
			}
			else
			{
				holder.header_layout.setVisibility(View.GONE);
			}
			
			
			// The user field is dereferenced without a check, so every item must carry a non-null
			// user.
			if (dailyComObj.user.UserName != null && dailyComObj.user.UserName.length() > 0) 
			{
				holder.tvName.setText(dailyComObj.user.UserName.toString());
				holder.tvBgTitle.setText(dailyComObj.user.UserName.toString());
			}
			else
			{
				holder.tvName.setText("");
				holder.tvBgTitle.setText("");
			}
			
			
			String gen = null;
			if (dailyComObj.user.Gender != null && dailyComObj.user.Gender.length() > 0) 
			{
				gen = dailyComObj.user.Gender;
			}
			
			if (dailyComObj.user.UserAge != null && dailyComObj.user.UserAge.length() > 0) 
			{
				// Example: "Female" and "30" give "Female , 30 Years"; the age alone gives "30
				// Years".
				if(gen != null && gen.length()>0)
				{
					gen = gen+" , "+dailyComObj.user.UserAge+" Years";
				}
				else
				{
					gen = dailyComObj.user.UserAge+" Years";
				}
			}
			if(gen != null && gen.length()>0)
			{
				holder.tvDetails.setText(gen);
			}
			else
			{
				holder.tvDetails.setText("");
			}
			
			
			if (dailyComObj.user.Photo != null && dailyComObj.user.Photo.length() > 0) 
			{
				// fit() waits until the ImageView is measured and scales the image to its bounds;
				// unlike the other branch, no placeholder is set while the image loads.
				Picasso.with(mContext).load(dailyComObj.user.Photo.toString()).fit().into(holder.ivUserimage);
			}
			else
			{
				// This cancels any earlier load into the recycled view so it cannot overwrite the
				// placeholder.
				Picasso.with(mContext).cancelRequest(holder.ivUserimage);
				holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
			}
			
			holder.ivUserimage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// This listener casts nothing and adds no transition, unlike the other
					// adapters.
					Intent i = new Intent(mContext,MyProfileActivity.class);
					i.putExtra("user_id", dailyComObj.user.user_id);
					mContext.startActivity(i);
				}
			});
			
		}
		
		
		
		return convertView;

	}

	static class ViewHolder {
		
		TextView tvName, tvDetails,tvBgTitle,head_txt;
		ImageView ivUserimage;
		LinearLayout header_layout;
	}

}
