/*
 * Binds a list of ProfileModel entries to rows inflated from adapter_profile_sticky for an Android
 * list. getView inflates a row only when no recycled view is given, caches its text views and
 * favourites container in a ViewHolder stored as the view's tag, and reuses that holder on later
 * binds. Each bind sets the about-me text from statusDesc, rebuilds the favourites container from
 * the item's arrayFavList, and fills two fields with fixed string resources. The shared
 * arrayFavList field is overwritten on every bind, so it only reflects the row bound most
 * recently.
 */
package com.pk.dmv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.SetFontsToApp;
import com.sytaza.R;
import com.sytaza.model.ProfileModel;
import com.sytaza.model.UserFavouriteModel;

import java.util.ArrayList;

public class MyProfileAdapter extends BaseAdapter {

	public static final int PRACTICE_TEST = 0;
	private Context mContext;
	private Resources res;

	/**
	 * getCount, getItem and getView read this list directly, and the adapter keeps the caller's
	 * reference rather than a copy.
	 */
	ArrayList<ProfileModel> listItem;

	private OnItemClickListener2 mListener;
	SetFontsToApp setFontsToApp;

	/**
	 * Scratch copy of the current item's favourites, replaced or set to null on each getView call,
	 * so it carries nothing from one row to the next.
	 */
	ArrayList<UserFavouriteModel> arrayFavList;

	public interface OnItemClickListener2 {
		public void onItemClick(int position, View v);

		public boolean onItemLongClick(int position, View v);
	}

	/**
	 * Holds the views looked up once per inflated row, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView tvCountry;
		TextView tvState;
		TextView tvCity;
		TextView tvOccupation;
		TextView tvReligion;
		TextView tvAboutMe;
		TextView etCountry;
		TextView etState;
		TextView etCity;
		TextView etOccupation;
		TextView etReligion;
		TextView etAboutMe;
		private LinearLayout ll_UserFavouriteSub;

	}

	/**
	 * Resources are fetched once here and used by getView for the fixed strings.
	 */
	public MyProfileAdapter(Context mcontext,
			ArrayList<ProfileModel> listItem, OnItemClickListener2 listener) {
		mContext = mcontext;
		this.listItem = listItem;
		res = mcontext.getResources();
		mListener = listener;
		setFontsToApp = new SetFontsToApp();

	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public ProfileModel getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The else branch relies on the tag set below always being a ViewHolder, so inflation,
		// lookups and setTag must stay together in this branch.
		if (convertView == null) {
			// Inflating with a null parent means the layout root's own layout attributes are not
			// resolved against the list.
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_profile_sticky, null);
			holder = new ViewHolder();
			holder.tvCountry = (TextView) convertView
					.findViewById(R.id.tvCountry);
			holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
			holder.tvOccupation = (TextView) convertView
					.findViewById(R.id.tvOccupation);
			holder.tvReligion = (TextView) convertView
					.findViewById(R.id.tvReligion);
			holder.tvAboutMe = (TextView) convertView
					.findViewById(R.id.tvAboutMe);
			holder.etCountry = (TextView) convertView
					.findViewById(R.id.etCountry);
			holder.etState = (TextView) convertView.findViewById(R.id.etState);
			holder.etCity = (TextView) convertView.findViewById(R.id.etCity);
			holder.etOccupation = (TextView) convertView
					.findViewById(R.id.etOccupation);
			holder.etReligion = (TextView) convertView
					.findViewById(R.id.etReligion);
			holder.etAboutMe = (TextView) convertView
					.findViewById(R.id.etAboutMe);
			holder.ll_UserFavouriteSub = (LinearLayout) convertView.findViewById(R.id.ll_UserFavouriteSub);

			
			
			// Fonts are applied only when the row is created, so recycled rows keep the fonts set
			// here.
			setFontsToApp.setTextViewChatInReg(mContext, holder.tvCountry);
			setFontsToApp.setTextViewChatInReg(mContext, holder.tvState);
			setFontsToApp.setTextViewChatInReg(mContext, holder.tvCity);
			setFontsToApp.setTextViewChatInReg(mContext, holder.tvOccupation);
			setFontsToApp.setTextViewChatInReg(mContext, holder.tvReligion);

			setFontsToApp.setTextViewChatInReg(mContext, holder.tvAboutMe);
			setFontsToApp.setTextViewChatInReg(mContext, holder.etCountry);
			setFontsToApp.setTextViewChatInReg(mContext, holder.etState);

			setFontsToApp.setTextViewChatInReg(mContext, holder.etCity);
			setFontsToApp.setTextViewChatInReg(mContext, holder.etOccupation);
			setFontsToApp.setTextViewChatInReg(mContext, holder.etReligion);
			setFontsToApp.setTextViewChatInReg(mContext, holder.etAboutMe);
			

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty statusDesc empties etAboutMe, so a recycled row shows no earlier text.
		if (listItem.get(position).statusDesc!=null && listItem.get(position).statusDesc.length()>0) {
			holder.etAboutMe.setText(listItem.get(position).statusDesc);
		} else {
			holder.etAboutMe.setText("");
		}
		
		// A copy is taken only when the item has at least one favourite; a null or empty list
		// leaves the field null and the loop below is skipped.
		if (listItem.get(position).arrayFavList!=null && listItem.get(position).arrayFavList.size()>0) {
			arrayFavList = new ArrayList<>(listItem.get(position).arrayFavList);
		} else {
			arrayFavList = null;
		}

		// Rows from an earlier bind of this view are removed before this item's rows are added.
		holder.ll_UserFavouriteSub.removeAllViews();

		if (arrayFavList!=null && arrayFavList.size()>0) {
			for (int i = 0; i < arrayFavList.size(); i++) {
				// The margin is read again on every pass, giving each favourite row the same space
				// above it.
				int llHeightTopMargin = (int) mContext.getResources().
						getDimension(R.dimen.epf_d5);

				LinearLayout llAlso = new LinearLayout(mContext);
				llAlso.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams layoutParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, llHeightTopMargin, 0, 0);
				llAlso.setLayoutParams(layoutParams);
				TextView tvTag = new TextView(mContext);
				TextView tvTagDetails = new TextView(mContext);
				tvTag.setTextSize(mContext.getResources().
						getDimension(R.dimen.epf_s18dynamic));
				tvTagDetails.setTextSize(mContext.getResources().
						getDimension(R.dimen.epf_s18dynamic));
				tvTag.setTextColor(Color.parseColor("#333333"));
				tvTagDetails.setTextColor(Color.parseColor("#63aeae"));
				tvTag.setGravity(Gravity.CENTER_VERTICAL);
				tvTagDetails.setGravity(Gravity.CENTER_VERTICAL);

				// Both children use MATCH_PARENT with weights 0.65 and 0.4, so the weights split
				// negative leftover space: in a 1050 px row, ignoring margins, leftover is -1050,
				// tvTag gets 1050 - 650 = 400 px and tvTagDetails 1050 - 400 = 650 px.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT,
								(float) 0.65);
				// Together with the 12 px left margin on tvTagDetails this leaves a 24 px gap
				// between the two columns.
				params1.setMargins(0, 0, 12, 0);
				tvTag.setLayoutParams(params1);

				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT,
								(float) 0.4);
				params2.setMargins(12, 0, 0, 0);
				tvTagDetails.setLayoutParams(params2);

				// The category id is kept on the label view as its tag; only favCategory and
				// favLikes are shown.
				tvTag.setTag(arrayFavList.get(i).favCatId);
				tvTag.setText(arrayFavList.get(i).favCategory);
				tvTagDetails.setText(arrayFavList.get(i).favLikes);

				setFontsToApp.setTextViewChatInReg(mContext, tvTag);
				setFontsToApp.setTextViewChatInReg(mContext, tvTagDetails);

				llAlso.addView(tvTag);
				llAlso.addView(tvTagDetails);

				// Each pass builds a fresh horizontal row and appends it.
				holder.ll_UserFavouriteSub.addView(llAlso);

			}
		}

		// These two fields get the same fixed strings on every row, whatever the item holds.
		holder.etOccupation.setText(res.getString(R.string.practice_test_description));
		holder.etReligion.setText(res.getString(R.string.practice_test));
		return convertView;
	}

}
