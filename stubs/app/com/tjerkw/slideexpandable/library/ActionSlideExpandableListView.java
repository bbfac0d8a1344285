/*
 * Stands in for com.tjerkw.slideexpandable.library.ActionSlideExpandableListView (the outside
 * library Android-SlideExpandableListView), which no package registry serves. Own code written
 * from the app's callers: only the members they use. Rows here are plain rows that never slide open.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class ActionSlideExpandableListView extends ListView {

	private OnActionClickListener listener;
	private int[] arrayButtonIds = new int[0];

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnActionClickListener {
		void onClick(View itemView, View clickedView, int position);
	}

	/** Clicks on the views with these ids inside a row go to listener with the row and its position. */
	public void setItemActionListener(OnActionClickListener listener, int... buttonIds) {
		this.listener = listener;
		this.arrayButtonIds = buttonIds;
		// rows already on screen are bound again so they get the listener too
		invalidateViews();
	}

	/** No row is ever slid open here, so there is nothing to collapse. */
	public boolean collapse() {
		return false;
	}

	/** The adapter is wrapped so that every bound row hooks its action views with its current position. */
	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(new WrapperListAdapter() {
			public ListAdapter getWrappedAdapter() { return adapter; }
			public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
			public boolean isEnabled(int position) { return adapter.isEnabled(position); }
			public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
			public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
			public int getCount() { return adapter.getCount(); }
			public Object getItem(int position) { return adapter.getItem(position); }
			public long getItemId(int position) { return adapter.getItemId(position); }
			public boolean hasStableIds() { return adapter.hasStableIds(); }
			public int getItemViewType(int position) { return adapter.getItemViewType(position); }
			public int getViewTypeCount() { return adapter.getViewTypeCount(); }
			public boolean isEmpty() { return adapter.isEmpty(); }

			public View getView(final int position, View convertView, ViewGroup parent) {
				final View itemView = adapter.getView(position, convertView, parent);
				for (int id : arrayButtonIds) {
					View button = itemView.findViewById(id);
					if (button != null)
						button.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View clickedView) {
								listener.onClick(itemView, clickedView, position);
							}
						});
				}
				return itemView;
			}
		});
	}
}
