/*
 * Wires a PullGesture into an ExpandableListView: each touch goes to the gesture first, and a
 * completed pull down or up becomes an onRefresh or onLoadMore call on the listener. Both pulls
 * stay off until the enable setters are called. Each pull stays blocked after firing until
 * stopRefresh or stopLoadMore clears it.
 */
package com.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * Expandable list with the pull gestures of PullGesture: a pull down calls onRefresh, a pull up onLoadMore.
 */
public class XExpListView extends ExpandableListView {

	private IXListViewListener listener;
	private PullGesture pull;

	public XExpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullGesture(this);
	}

	public interface IXListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.isPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pull.isPullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		pull.isRefreshing = false;
	}

	public void stopLoadMore() {
		pull.isLoading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int pulled = pull.onTouch(this, ev);
		if (pulled == PullGesture.REFRESH && listener != null) {
			listener.onRefresh();
		} else if (pulled == PullGesture.LOAD_MORE && listener != null) {
			listener.onLoadMore();
		}
		// Passed on in every case, so scrolling and group clicks work as before.
		return super.dispatchTouchEvent(ev);
	}
}
