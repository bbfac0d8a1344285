/*
 * Shows a demo expandable list of users. onCreate inflates the layout into the base activity's
 * content container and turns a fixed array of image addresses into MyModel rows named by index.
 * It hands those rows to the inner DailyReportAdapter, which recycles row views through a tag-held
 * ViewHolder and loads each photo with Picasso. A separate action listener answers taps on one
 * view id inside a row with a toast.
 */
package com.my.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytaza.BaseActivity;
import com.sytaza.R;
import com.squareup.picasso.Picasso;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

import java.util.ArrayList;

public class ExampleActivity extends BaseActivity {

	ActionSlideExpandableListView list;

	ArrayList<MyModel> main_final_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated straight into linearContentLayout from BaseActivity, so the
		// findViewById call below finds the list inside it.
		LayoutInflater.from(this).inflate(
				R.layout.single_expandable_list,
				linearContentLayout);

		list = (ActionSlideExpandableListView) findViewById(R.id.list);

		// Some entries repeat, and each one still becomes its own row.
		String[] strArrImgPath = {

		"http://p1.pichost.me/i/42/1658004.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/131/1300487-rilakkuma.jpg",
				"http://p1.pichost.me/i/37/1600325.jpg",

				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/107/1062954-love-birds.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/132/1314167-love-birds-hd.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/72/710711-beautiful-peacock.jpg",
				"http://p1.pichost.me/i/23/1463475.jpg",

				"http://p1.pichost.me/i/68/1924549.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/104/1038286-photography-december.jpg",
				"http://p1.pichost.me/i/68/1928517.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/132/1318703-macro-photography-flowers.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/137/1362733-colorful-backgrounds-for-tumblr.jpg",
				"http://newwallpapershd.com/wp-content/uploads/2014/10/Animals-Wallpapers-Birds-Wallpapers-2-800x587.jpg",

				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/72/710711-beautiful-peacock.jpg",
				"http://p1.pichost.me/i/23/1463475.jpg",

				"http://p1.pichost.me/i/68/1924549.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/104/1038286-photography-december.jpg",
				"http://p1.pichost.me/i/68/1928517.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/132/1318703-macro-photography-flowers.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/137/1362733-colorful-backgrounds-for-tumblr.jpg",
				"http://newwallpapershd.com/wp-content/uploads/2014/10/Animals-Wallpapers-Birds-Wallpapers-2-800x587.jpg",

				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/72/710711-beautiful-peacock.jpg",
				"http://p1.pichost.me/i/23/1463475.jpg",

				"http://p1.pichost.me/i/68/1924549.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/104/1038286-photography-december.jpg",
				"http://p1.pichost.me/i/68/1928517.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/132/1318703-macro-photography-flowers.jpg",
				"http://static.hdw.eweb4.com/media/wallpapers_dl/1/137/1362733-colorful-backgrounds-for-tumblr.jpg",
				"http://newwallpapershd.com/wp-content/uploads/2014/10/Animals-Wallpapers-Birds-Wallpapers-2-800x587.jpg", };

		main_final_list = new ArrayList<MyModel>();

		// Row i gets the i-th address and the name "Test name i". With the 29 entries here, the
		// names run from Test name 0 to Test name 28.
		for (int i = 0; i < strArrImgPath.length; i++) {

			MyModel objList = new MyModel();
			objList.photo = strArrImgPath[i].toString();
			objList.uname = "Test name " + i;
			main_final_list.add(objList);
		}
		DailyReportAdapter adapter = new DailyReportAdapter(ExampleActivity.this,
				main_final_list);
		list.setAdapter(adapter);

		// The listener is registered for the view id tvnull, and the handler shows a toast with
		// the row position it receives.
		list.setItemActionListener(
				new ActionSlideExpandableListView.OnActionClickListener() {

					@Override
					public void onClick(View listView, View buttonview, int position) {
						// position is the position from the ListView.
						Toast.makeText(ExampleActivity.this,
								"Clicked Action: " + "demos" + " in list item " + position,
								Toast.LENGTH_SHORT).show();
					}
				}, R.id.tvnull);

	}

	/**
	 * Adapts the MyModel list built in onCreate with a single row layout, ids equal to positions
	 * and one ViewHolder per inflated row.
	 */
	public class DailyReportAdapter extends BaseAdapter {

		private ArrayList<MyModel> arrayMenu;
		private LayoutInflater mInflater;
		Context mContext;

		public DailyReportAdapter(Context act, ArrayList<MyModel> final_list) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(act);
			arrayMenu = final_list;
			mContext = act;
		}

		@Override
		public int getCount() {
			return arrayMenu.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayMenu.get(position);
		}

		/**
		 * BaseAdapter's default is one view type, which matches the single layout inflated in
		 * getView, so any recycled view can serve any row.
		 */
		@Override
		public int getViewTypeCount() {
			// Count of different layouts
			return super.getViewTypeCount();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Stays at the default 0 for every row, which matches the single view type.
		 */
		@Override
		public int getItemViewType(int position) {

			return super.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MyModel objentitiMenuItem = new MyModel();

			objentitiMenuItem = arrayMenu.get(position);

			ViewHolder holder;
			// A holder is created only for a fresh inflation, and recycled views carry theirs in
			// the tag set here.
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.adapter_expandable_list_item_user,
						null);
				holder = new ViewHolder();

				holder.tvBgTitle = (TextView) convertView.findViewById(R.id.tvUname);
				holder.ivUserimage = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null entry skips binding, and the view is returned as it is.
			if (objentitiMenuItem != null) {

				holder.tvBgTitle.setText(objentitiMenuItem.uname);
				// set image.

				if (objentitiMenuItem.photo != null && objentitiMenuItem.photo.length() > 0) {
					// The photo is loaded only for a non-empty address and scaled to 200 by 200
					// pixels before it is set on the image.
					Picasso.with(mContext).load(objentitiMenuItem.photo.toString())
							.resize(200, 200).into(holder.ivUserimage);
				}

				// The click listener is reset on each bind and only prints to standard output.
				holder.ivUserimage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("===View image==");
					}
				});

			}

			return convertView;
		}

		/**
		 * Holds the two child views that are found once per inflated row.
		 */
		class ViewHolder {
			TextView tvBgTitle;

			ImageView ivUserimage;
		}

	}

}
