/*
 * Binds a list of NudgeModel entries to rows of the ex_main_userlist layout, showing each user's
 * name, a gender and age line and a photo loaded with Picasso. Rows are recycled through a
 * ViewHolder stored as the view's tag, so fonts are set once when a row is inflated, while text,
 * image and click listeners are reset on every bind. Tapping the photo opens MyProfileActivity for
 * that user. Tapping the details area opens ActConvoMessage with the user's id, photo, name, age
 * and gender. Both taps cast the constructor's context to an Activity.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.ActConvoMessage;
import com.sytaza.App;
import com.sytaza.MyProfileActivity;
import com.sytaza.R;
import com.sytaza.model.NudgeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConnectionAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied, so changes to it show only after the caller
	 * notifies the adapter.
	 */
	private ArrayList<NudgeModel> arrayMenu;
	private LayoutInflater mInflater;
	App app;
	Context context;

	public ConnectionAdapter(Context con, ArrayList<NudgeModel> array_list) {

		mInflater = LayoutInflater.from(con);
		arrayMenu = array_list;
		// The cast requires the application object to be App, which supplies the fonts used in
		// getView.
		app = (App) con.getApplicationContext();
		context = con;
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final NudgeModel obj = arrayMenu.get(position);

		
		 final NudgeModel finObj = obj;
		ViewHolder holder;

		if (convertView == null) {

			// A row is inflated only when no recycled view is offered; recycled rows take the tag
			// lookup below instead.
			convertView = mInflater.inflate(R.layout.ex_main_userlist, null);

			holder = new ViewHolder();

			holder.tvBgTitle=(TextView)convertView.findViewById(R.id.tvBgTitle);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDetails = (TextView) convertView
					.findViewById(R.id.tvDetails);

			holder.ivUserimage = (ImageView) convertView
					.findViewById(R.id.ivUserimage);

			holder.flDetailsMain=(FrameLayout)convertView.findViewById(R.id.flDetailsMain);
			
			
			convertView.setTag(holder);

			// Fonts are set only here because they never vary per row and stay with the recycled
			// view.
			app.setTypeFace(holder.tvName, app.fontHelviticaBold);
			app.setTypeFace(holder.tvBgTitle, app.fontHelviticaBold);
			app.setTypeFace(holder.tvDetails, app.fontHelviticaCELite);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (obj != null) {

			if (obj.user_name != null && obj.user_name.length() > 0) {

				holder.tvName.setText(obj.user_name);

				holder.tvBgTitle.setText(obj.user_name);
			} else {
				// The fields are cleared explicitly so a recycled row never keeps the previous
				// user's name.
				holder.tvName.setText("");
				holder.tvBgTitle.setText("");
			}

			String gen = null;
			if (obj.gender != null && obj.gender.length() > 0) {
				gen = obj.gender;
			}

			// Example: gender "Male" and age "25" give "Male , 25 Years"; age alone gives "25
			// Years"; gender alone stays "Male"; with neither, the line is left empty.
			if (obj.user_age != null && obj.user_age.length() > 0) {
				if (gen != null)
					gen = gen + " , " + obj.user_age + " Years";
				else
					gen = obj.user_age + " Years";
			}

			if (gen != null && gen.length() > 0)
				holder.tvDetails.setText(gen);
			else
				holder.tvDetails.setText("");

			if (obj.photo != null && obj.photo.length() > 0) {
				Picasso.with(context).load(obj.photo.toString())
						.placeholder(R.drawable.user_placeholder)
						.error(R.drawable.user_placeholder)
						.into(holder.ivUserimage);
			} else {
				// Cancelling first stops a load still pending from this view's earlier row from
				// replacing the placeholder later.
				Picasso.with(context).cancelRequest(holder.ivUserimage);
				holder.ivUserimage.setImageResource(R.drawable.user_placeholder);
			}

			// Listeners are replaced on each bind, and they read finObj, so a recycled row always
			// opens the user it now shows.
			holder.ivUserimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(context, MyProfileActivity.class);
					i.putExtra("user_id", finObj.userId);
					context.startActivity(i);
					((Activity) context).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});

			holder.flDetailsMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Only this listener catches failures, such as a failed Activity cast, and
					// logs them instead of letting them propagate.
					try {

						Intent intent = new Intent(context,
								ActConvoMessage.class);
						intent.putExtra("tuid", finObj.userId);
						intent.putExtra("user_img", finObj.photo);
						intent.putExtra("user_name", finObj.user_name);
						intent.putExtra("user_age", finObj.user_age);
						intent.putExtra("user_gender", finObj.gender);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

		return convertView;
	}

	static class ViewHolder {

		TextView tvName, tvDetails,tvBgTitle;
		ImageView ivUserimage;
		FrameLayout flDetailsMain;
	}

}
