/*
 * Binds NudgeModel entries to ex_main_userlist rows showing the name, a gender and age line and a
 * photo. Fonts come from SetFontsToApp at inflation, where the other adapters use App. Tapping
 * anywhere in the llAdapterUser area opens MyProfileActivity for the entry's userId with a slide
 * transition. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.sytaza.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.SetFontsToApp;
import com.sytaza.App;
import com.sytaza.MyProfileActivity;
import com.sytaza.R;
import com.sytaza.model.NudgeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NudgedReceiveAdapter extends BaseAdapter {

	private ArrayList<NudgeModel> arrayMenu;
	
	private LayoutInflater mInflater;
	Context context;
	App app;

	public NudgedReceiveAdapter(Context act, ArrayList<NudgeModel> result) 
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
	

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NudgeModel obj = arrayMenu.get(position);
		 
		ViewHolder holder;
		
		if (convertView == null) 
		{
			// The holder and fonts are created only on this path, when no recycled view is
			// offered.
			convertView = mInflater.inflate(R.layout.ex_main_userlist, null);

			holder = new ViewHolder();	
			
			holder.llAdapterUser = (LinearLayout)convertView.findViewById(R.id.llAdapterUser);
			holder.tvBgTitle=(TextView)convertView.findViewById(R.id.tvBgTitle);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDetails = (TextView) convertView
					.findViewById(R.id.tvDetails);
			holder.ivUserimage = (ImageView)convertView.findViewById(R.id.ivUserimage);
			
			// A new SetFontsToApp is made for each inflated row, not for each bind.
			SetFontsToApp setFontsToApp = new SetFontsToApp();
			setFontsToApp.setTextViewChatInReg(context, holder.tvBgTitle);
			setFontsToApp.setTextViewChatInReg(context, holder.tvName);
			setFontsToApp.setTextViewChatInLight(context, holder.tvDetails);
			
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
			
		if(obj != null)
		{
			
			if (obj.user_name != null && obj.user_name.length() > 0) {

				holder.tvName.setText(obj.user_name);

				holder.tvBgTitle.setText(obj.user_name);
			}
			
			
			// Example: "Male" and "22" give "Male , 22 Years"; age alone gives "22 Years"; gender
			// alone gives "Male".
			String gender_age = null;
			
			if (obj.gender != null && obj.gender.length() > 0) {
				gender_age = obj.gender;
			}

			if (obj.user_age != null && obj.user_age.length() > 0) {

				if (gender_age != null)
					gender_age = gender_age + " , " + obj.user_age + " Years";
				else
					gender_age =   obj.user_age + " Years";
			}
			
			// The line is cleared when both values are missing, so a recycled row drops its old
			// text.
			if (gender_age != null)
				holder.tvDetails.setText(gender_age);
			else
				holder.tvDetails.setText("");
			
			
		
			if (obj.photo != null && obj.photo.length() > 0) {
				
				// The generic placeholder drawable is used both while the image loads and when the
				// load fails.
				Picasso.with(context).load(obj.photo.toString()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(holder.ivUserimage);
			} else {
				// Cancelling first means a load still pending from this view's previous row cannot
				// replace the placeholder.
				Picasso.with(context).cancelRequest(holder.ivUserimage);
				holder.ivUserimage.setImageResource(R.drawable.placeholder);
			}
		
		}
			
		// Attached on every bind, outside the null check. It captures obj, the item at this
		// position, so the context must be an Activity for the cast below.
		holder.llAdapterUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(context,MyProfileActivity.class);
				i.putExtra("user_id", obj.userId);
				context.startActivity(i);
				((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		
		return convertView;

	}

	static class ViewHolder {

		LinearLayout llAdapterUser;
		TextView tvName, tvDetails,tvBgTitle;
		ImageView ivUserimage;
	}

}
