/*
 * Lists GooglePlaceModel places, one row each, showing the place name and vicinity. getView
 * inflates adapter_new_checkin only when no recycled view is given. The row's two text views are
 * kept in a tag-held ViewHolder, and both are rewritten on every bind.
 */
package com.my.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytaza.App;
import com.sytaza.R;
import com.sytaza.model.GooglePlaceModel;

import java.util.ArrayList;

public class MapAdapter extends ArrayAdapter<GooglePlaceModel> {

	private ArrayList<GooglePlaceModel> arrayMenu;
	private LayoutInflater mInflater;
	Context context;

	App app;

	public MapAdapter(Context act, int resId, ArrayList<GooglePlaceModel> final_list) {
		super(act, resId, final_list);

		// Cache the LayoutInflate to avoid asking for a new one each time.
		mInflater = LayoutInflater.from(act);
		arrayMenu = final_list;
		context = act;
		// The cast needs the application object to be an App, otherwise construction throws
		// ClassCastException.
		app = (App) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return arrayMenu.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// The default single view type means every recycled view fits every row.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Reads the list given to the constructor directly, the same list that getCount measures.
		GooglePlaceModel objentitiMenuItem = arrayMenu.get(position);

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.adapter_new_checkin, null);

			holder = new ViewHolder();
			holder.txtLocName = (TextView) convertView.findViewById(R.id.tvName);

			holder.txtLocAdd = (TextView) convertView.findViewById(R.id.tvAddr);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty name or vicinity is shown empty, so a reused row keeps nothing of the
		// place it showed before.
		if (objentitiMenuItem.name != null && objentitiMenuItem.name.length() > 0) {
			holder.txtLocName.setText(objentitiMenuItem.name);
		} else {
			holder.txtLocName.setText("");
		}
		if (objentitiMenuItem.vicinity != null && objentitiMenuItem.vicinity.length() > 0) {
			holder.txtLocAdd.setText(objentitiMenuItem.vicinity);
		} else {
			holder.txtLocAdd.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView txtLocName, txtLocAdd;
	}
}
