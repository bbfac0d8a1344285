/*
 * Binds MessageModel conversation summaries to ex_main_userlist rows, showing the other user's
 * name, the last message text and that user's photo. The font of the last message marks its state.
 * It is light when readStatus is "1" or my_msg is "1", and bold otherwise, so only unread messages
 * from the other side stand out. Tapping the photo opens MyProfileActivity for that user with a
 * slide transition, which casts the context to an Activity. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.sytaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytaza.App;
import com.sytaza.MyProfileActivity;
import com.sytaza.R;
import com.sytaza.model.MessageModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private ArrayList<MessageModel> arrayMessage;
	private LayoutInflater mInflater;
	App app;
	Context context;

	public MessageAdapter(Context con, ArrayList<MessageModel> array) {

		mInflater = LayoutInflater.from(con);
		arrayMessage = array;
		app = (App) con.getApplicationContext();
		context = con;
	}

	@Override
	public int getCount() {
		return arrayMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayMessage.get(position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MessageModel obj = arrayMessage.get(position);
		ViewHolder holder;

		if (convertView == null) {

			// This is the same row layout as the connection list; tvDetails holds the message text
			// here.
			convertView = mInflater.inflate(R.layout.ex_main_userlist, null);

			holder = new ViewHolder();
			holder.txtFrndName = (TextView) convertView
					.findViewById(R.id.tvName);

			holder.tvBgTitle = (TextView) convertView
					.findViewById(R.id.tvBgTitle);

			holder.txtMsg = (TextView) convertView.findViewById(R.id.tvDetails);

			holder.imgMsgUser = (ImageView) convertView
					.findViewById(R.id.ivUserimage);

			// These are only the initial fonts; the message font is set again on each bind below.
			app.setTypeFace(holder.txtFrndName, app.fontHelviticaBold);
			app.setTypeFace(holder.tvBgTitle, app.fontHelviticaBold);
			app.setTypeFace(holder.txtMsg, app.fontHelviticaCELite);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (obj != null) {

			if (obj.userName != null && obj.userName.length() > 0) {

				holder.txtFrndName.setText(obj.userName);

				holder.tvBgTitle.setText(obj.userName);
			}

			if (obj.lstMessage != null && obj.lstMessage.length() > 0) {
				try {

					String result = obj.lstMessage.toString();
					// The font is chosen on every bind, not only at inflation, since a recycled
					// row may still carry bold from an unread message in another row.
					if (obj.readStatus != null
							&& obj.readStatus.equalsIgnoreCase("1")) {

						app.setTypeFace(holder.txtMsg, app.fontHelviticaCELite);
						holder.txtMsg.setText(result);

					} else {

						if (obj.my_msg != null
								&& obj.my_msg.equalsIgnoreCase("1")) {
							app.setTypeFace(holder.txtMsg,
									app.fontHelviticaCELite);
						} else {
							app.setTypeFace(holder.txtMsg,
									app.fontHelviticaBold);
						}
						holder.txtMsg.setText(result);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			if (obj.photo != null && obj.photo.length() > 0) {
				// Prints the photo URL to standard output before the load starts.
				System.out.println("==Message profile pic=="
						+ obj.photo.toString());
				Picasso.with(context).load(obj.photo.toString())
						.placeholder(R.drawable.user_placeholder)
						.error(R.drawable.user_placeholder)
						.into(holder.imgMsgUser);

			} else {
				// Cancelling the earlier request keeps a late image meant for another row out of
				// this view.
				Picasso.with(context).cancelRequest(holder.imgMsgUser);
				holder.imgMsgUser.setImageResource(R.drawable.user_placeholder);
			}

			holder.imgMsgUser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(context, MyProfileActivity.class);
					// obj is captured on each bind, so the click uses the user the row currently
					// shows.
					i.putExtra("user_id", obj.userId);
					context.startActivity(i);
					((Activity) context).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});

		}

		return convertView;

	}

	static class ViewHolder {

		ImageView imgMsgUser;
		TextView txtFrndName, txtMsg, tvBgTitle;
	}

}
