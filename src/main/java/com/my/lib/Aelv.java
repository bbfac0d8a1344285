package com.my.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Opens and closes list rows by animating the height of their wrap. Only AelvListItem rows have a
 * height to animate; for other rows toggle just reports the end of the (empty) animation.
 */
public class Aelv {

	private boolean isSingleOpen;
	private int intDuration;
	private List<?> items;
	private ListView listView;
	private ArrayAdapter<?> adapter;
	private AelvCustomAction action;
	private ValueAnimator animator;

	/** isSingleOpen: opening a row closes the other open rows. duration: animation time in ms. */
	public Aelv(boolean isSingleOpen, int duration, List<?> items, ListView listView, ArrayAdapter<?> adapter,
			AelvCustomAction action) {
		this.isSingleOpen = isSingleOpen;
		this.intDuration = duration;
		this.items = items;
		this.listView = listView;
		this.adapter = adapter;
		this.action = action;
	}

	public void toggle(View rowView, final int position) {
		if (!(items.get(position) instanceof AelvListItem)) {
			action.onEndAnimation(position);
			return;
		}
		// one animation at a time
		if (animator != null && animator.isRunning())
			return;
		final AelvListItem item = (AelvListItem) items.get(position);
		item.isOpen = !item.isOpen;
		if (isSingleOpen && item.isOpen) {
			for (int i = 0; i < items.size(); i++) {
				if (i != position && items.get(i) instanceof AelvListItem && ((AelvListItem) items.get(i)).isOpen) {
					AelvListItem other = (AelvListItem) items.get(i);
					other.isOpen = false;
					other.intCurrentHeight = other.intCollapsedHeight;
					action.onEndAnimation(i);
				}
			}
			adapter.notifyDataSetChanged();
		}
		animator = ValueAnimator.ofInt(item.intCurrentHeight, item.isOpen ? item.intExpandedHeight : item.intCollapsedHeight);
		animator.setDuration(intDuration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				item.intCurrentHeight = (Integer) animation.getAnimatedValue();
				// the holder is read each frame: a rebind may have moved the item to another row
				View viewWrap = item.holder.getViewWrap();
				ViewGroup.LayoutParams lp = viewWrap.getLayoutParams();
				lp.height = item.intCurrentHeight;
				viewWrap.setLayoutParams(lp);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				action.onEndAnimation(position);
				adapter.notifyDataSetChanged();
				// an opened row is scrolled fully into view
				if (item.isOpen)
					listView.smoothScrollToPosition(position);
			}
		});
		animator.start();
	}
}
