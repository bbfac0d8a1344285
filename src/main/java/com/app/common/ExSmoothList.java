package com.app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * Action list with pull gestures: releasing a pull down of at least 60dp while the first row is at
 * the top calls onRefresh, releasing a pull up of 60dp while the last row shows calls onLoadMore.
 * Each one fires once until stopRefresh / stopLoadMore.
 */
public class ExSmoothList extends ActionSlideExpandableListView {

	private IXSmoothListViewListener listener;
	private boolean isPullRefresh, isPullLoad, isRefreshing, isLoading;
	private float fDownY;
	private int intPullDistance;

	public ExSmoothList(Context context, AttributeSet attrs) {
		super(context, attrs);
		intPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
	}

	public interface IXSmoothListViewListener {
		void onRefresh();
		void onLoadMore();
	}

	public void setPullRefreshEnable(boolean enable) {
		isPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		isPullLoad = enable;
	}

	public void setXListViewListener(IXSmoothListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		isRefreshing = false;
	}

	public void stopLoadMore() {
		isLoading = false;
	}

	// dispatchTouchEvent sees the whole gesture, also when a row took the ACTION_DOWN
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			fDownY = ev.getY();
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
			float fDelta = ev.getY() - fDownY;
			if (fDelta >= intPullDistance && isPullRefresh && !isRefreshing && getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop())) {
				isRefreshing = true;
				listener.onRefresh();
			} else if (-fDelta >= intPullDistance && isPullLoad && !isLoading && getLastVisiblePosition() == getCount() - 1) {
				isLoading = true;
				listener.onLoadMore();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
