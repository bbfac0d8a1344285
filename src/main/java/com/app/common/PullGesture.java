package com.app.common;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Pull gestures of a list: releasing a pull down of at least 60dp while the first row is at the
 * top is a refresh, releasing a pull up of 60dp while the last row shows is a load more.
 * Each one fires once until stopRefresh / stopLoadMore.
 */
class PullGesture {

	static final int NONE = 0, REFRESH = 1, LOAD_MORE = 2;

	boolean isPullRefresh, isPullLoad, isRefreshing, isLoading;
	private float fDownY;
	private int intPullDistance;

	PullGesture(AbsListView list) {
		intPullDistance = (int) (60 * list.getResources().getDisplayMetrics().density);
	}

	// fed from dispatchTouchEvent, which sees the whole gesture, also when a row took the ACTION_DOWN
	int onTouch(AbsListView list, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			fDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float fDelta = ev.getY() - fDownY;
			if (fDelta >= intPullDistance && isPullRefresh && !isRefreshing && list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getListPaddingTop())) {
				isRefreshing = true;
				return REFRESH;
			} else if (-fDelta >= intPullDistance && isPullLoad && !isLoading && list.getLastVisiblePosition() == list.getCount() - 1) {
				isLoading = true;
				return LOAD_MORE;
			}
		}
		return NONE;
	}
}
