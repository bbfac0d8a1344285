/*
 * Binds NotificationModel entries to row_notification rows that show the sender's name, the
 * notification message and a circular photo. The ViewHolder kept in the tag lets recycled rows
 * skip view lookups, and fonts are set only when a row is first inflated. The rows have no click
 * handling.
 */
package com.sytaza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.App;
import com.sytaza.R;
import com.sytaza.model.NotificationModel;
import com.sytaza.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private ArrayList<NotificationModel> arrayMenu;
	
	private LayoutInflater mInflater;
	Context context;
	App app ;
	
	public NotificationAdapter(Context act, ArrayList<NotificationModel> result) 
	{				
		mInflater = LayoutInflater.from(act);		
		arrayMenu = result;			
		
		context = act;
		
		app = (App) context.getApplicationContext();		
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NotificationModel obj = arrayMenu.get(position);
		 
		ViewHolder holder;
		if (convertView == null) 
		{
			convertView = mInflater.inflate(R.layout.row_notification, null);

			holder = new ViewHolder();		
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtGenderAge = (TextView) convertView.findViewById(R.id.txtGenderAge);		
			// The image view id here differs from the one in the other user rows.
			holder.imgUser = (ImageView)convertView.findViewById(R.id.nudgeimgUser);
					
			
			app.setTypeFace(holder.txtName, app.fontHelviticaBold);
			app.setTypeFace(holder.txtGenderAge, app.fontHelviticaBold);		
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
			
		// The name and message are set only when non-empty, and obj is read without a null check,
		// so every list entry must be non-null.
		if(obj.UserName != null && obj.UserName.length()>0)
		{
			holder.txtName.setText(obj.UserName);
		}
		
		if (obj.Message != null && obj.Message.length() > 0) {
			holder.txtGenderAge.setText(obj.Message);
		}

		if (obj.Photo != null && obj.Photo.length() > 0) {
			
			// CircleTransform reshapes the downloaded bitmap before display to give a round
			// avatar; no placeholder is shown while it loads.
			Picasso.with(context).load(obj.Photo.toString()).transform(new CircleTransform()).into(holder.imgUser);			
		} else {
			// Any load still running for this recycled view is cancelled before the placeholder is
			// shown.
			Picasso.with(context).cancelRequest(holder.imgUser);
			holder.imgUser.setImageResource(R.drawable.user_placeholder);
		}
		return convertView;

	}

	static class ViewHolder {

		ImageView imgUser;
		TextView txtName, txtGenderAge;
	}



}
