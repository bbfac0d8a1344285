package com.app.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom between 1x and 4x around the fingers. While zoomed it draws through its
 * own matrix; back at 1x it returns to the scale type it had.
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private ScaleType scaleTypeFit;
	private float fScale = 1;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (getScaleType() != ScaleType.MATRIX) {
					// start from the matrix the fitting scale type draws with
					scaleTypeFit = getScaleType();
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				float fNewScale = Math.max(1, Math.min(4, fScale * detector.getScaleFactor()));
				matrix.postScale(fNewScale / fScale, fNewScale / fScale, detector.getFocusX(), detector.getFocusY());
				fScale = fNewScale;
				if (fScale == 1)
					setScaleType(scaleTypeFit);
				else
					setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}
}
