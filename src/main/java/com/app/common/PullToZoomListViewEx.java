/*
 * Wraps a ListView in a FrameLayout and puts a FrameLayout header at its top that holds the zoom
 * view; the zoom changes only the header's height. Touches are watched in dispatchTouchEvent
 * before the list sees them. A downward drag from the top grows the header, and the list gets a
 * cancel so it stops its own scroll. Zoom works only after both setZoomView and
 * setHeaderLayoutParams have been called, the latter with a positive height.
 */
package com.app.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose first row is a header holding the zoom view. Pulling down while the header is
 * fully shown makes the header (and so the picture filling it) taller by half the pull; on release
 * it springs back to the height set by setHeaderLayoutParams.
 */
public class PullToZoomListViewEx extends FrameLayout implements IPullToZoom<ListView> {

	private ListView listView;
	private FrameLayout flHeader;
	private View zoomView;
	private int intHeaderHeight, intTouchSlop;
	/**
	 * Y where the current pull started, or -1 while no pull is being tracked.
	 */
	private float fStartY = -1;
	private boolean isZooming;

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		intTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		flHeader = new FrameLayout(context);
		listView.addHeaderView(flHeader);
	}

	public void setZoomView(View zoomView) {
		this.zoomView = zoomView;
		flHeader.removeAllViews();
		flHeader.addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
		intHeaderHeight = layoutParams.height;
		flHeader.setLayoutParams(layoutParams);
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = flHeader.getLayoutParams();
		lp.height = height;
		flHeader.setLayoutParams(lp);
	}

	/**
	 * True only when the header row is the first row and is not scrolled up even partly.
	 */
	private boolean isAtTop() {
		return listView.getFirstVisiblePosition() == 0 && flHeader.getTop() >= 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!isPullToZoomEnabled())
			return super.dispatchTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			fStartY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull counts from the first move seen at the top, so a drag that scrolls the list
			// back to the top starts zooming from that point.
			if (!isZooming && !isAtTop())
				fStartY = -1;
			else if (fStartY < 0)
				fStartY = ev.getY();
			else if (isZooming || ev.getY() - fStartY > intTouchSlop) {
				if (!isZooming) {
					// the list stops its own touch handling while the header zooms
					isZooming = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// Half the distance below the start point is added. With a 300px header, a 100px
				// pull gives 350px. Moving back above the start keeps the base height and never
				// goes below it.
				setHeaderHeight(intHeaderHeight + (int) Math.max(0, (ev.getY() - fStartY) / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			fStartY = -1;
			// Only a pull that zoomed is animated back to the base height. The event is then kept
			// from the list, whose gesture was cancelled when the zoom began.
			if (isZooming) {
				isZooming = false;
				// spring back to the normal height
				ValueAnimator animator = ValueAnimator.ofInt(flHeader.getLayoutParams().height, intHeaderHeight);
				animator.setDuration(200);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setHeaderHeight((Integer) animation.getAnimatedValue());
					}
				});
				animator.start();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean isParallax() {
		return false;
	}

	@Override
	public boolean isHideHeader() {
		return false;
	}

	// no styled attributes: header and zoom view are set from code
	@Override
	public void handleStyledAttributes(TypedArray typedArray) {
	}

	@Override
	public ListView getPullRootView() {
		return listView;
	}

	@Override
	public View getHeaderView() {
		return flHeader;
	}

	@Override
	public View getZoomView() {
		return zoomView;
	}

	@Override
	public boolean isZooming() {
		return isZooming;
	}

	@Override
	public boolean isPullToZoomEnabled() {
		// A height of 0, or a negative layout constant such as WRAP_CONTENT, keeps the zoom off,
		// and so does a missing zoom view. This also ensures the header has layout params before
		// setHeaderHeight reads them.
		return zoomView != null && intHeaderHeight > 0;
	}
}
