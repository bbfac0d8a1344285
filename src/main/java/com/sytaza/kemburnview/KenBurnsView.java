/*
 * On each draw it maps a moving crop of the drawable onto the whole view through the image matrix,
 * then invalidates to be drawn again, giving a continuous pan and zoom. The crop comes from the
 * current Transition, interpolated by the time since it began; once DURATION has passed,
 * RandomGenerator supplies the next one, starting where the last ended. A change in drawable size
 * or view size drops the generator and starts fresh.
 */
package com.sytaza.kemburnview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * ImageView that slowly pans and zooms across its drawable, one Transition after another.
 */
public class KenBurnsView extends ImageView {

	/**
	 * Length of each transition in ms, 10 seconds per move.
	 */
	private static final long DURATION = 10000;

	private final Matrix matrix = new Matrix();
	private final RectF drawableRect = new RectF();
	private final RectF viewRect = new RectF();
	private TransitionGenerator generator;
	private Transition transition;
	private long startTime;

	public KenBurnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for the matrix set in onDraw to take effect.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// No animation while the view has no size or the drawable no intrinsic size, since the
		// ratio and crop sizes would come from zero.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			RectF dRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF vRect = new RectF(0, 0, getWidth(), getHeight());
			long now = SystemClock.uptimeMillis();
			// a new drawable or size starts over
			if (!dRect.equals(drawableRect) || !vRect.equals(viewRect)) {
				drawableRect.set(dRect);
				viewRect.set(vRect);
				generator = new RandomGenerator();
				transition = null;
			}
			// When the time is up, the next transition starts at the previous destination, so the
			// picture does not jump.
			if (transition == null || now - startTime >= transition.getDuration()) {
				transition = generator.generateNextTransition(drawableRect, viewRect);
				startTime = now;
			}
			// FILL stretches the crop over the view; the crop already has the view's aspect ratio,
			// so nothing is distorted.
			matrix.setRectToRect(transition.getInterpolatedRect(now - startTime), viewRect, Matrix.ScaleToFit.FILL);
			setImageMatrix(matrix);
			// keep moving while shown
			invalidate();
		}
		super.onDraw(canvas);
	}

	/**
	 * Picks random crops of the drawable with the view's aspect ratio (70-100% of the largest
	 * one that fits); each transition starts where the previous one ended.
	 */
	private static class RandomGenerator implements TransitionGenerator {

		private final Random random = new Random();
		private RectF lastRect;

		@Override
		public Transition generateNextTransition(RectF baseRect, RectF targetRect) {
			RectF srcRect = lastRect != null ? lastRect : randomRect(baseRect, targetRect);
			lastRect = randomRect(baseRect, targetRect);
			return new Transition(srcRect, lastRect, DURATION);
		}

		private RectF randomRect(RectF baseRect, RectF targetRect) {
			float ratio = targetRect.width() / targetRect.height();
			float width = baseRect.width();
			// Largest crop with the view's ratio: a 1000x500 drawable in a 400x400 view has ratio
			// 1, so height 1000 exceeds 500 and the crop is 500x500; scale then makes each side
			// from 350 up to 500.
			float height = width / ratio;
			if (height > baseRect.height()) {
				height = baseRect.height();
				width = height * ratio;
			}
			float scale = 0.7f + random.nextFloat() * 0.3f;
			width *= scale;
			height *= scale;
			// Offsets keep the crop inside the drawable, because the scaled size never exceeds the
			// drawable's size.
			float left = baseRect.left + random.nextFloat() * (baseRect.width() - width);
			float top = baseRect.top + random.nextFloat() * (baseRect.height() - height);
			return new RectF(left, top, left + width, top + height);
		}
	}
}
