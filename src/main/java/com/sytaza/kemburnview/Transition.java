package com.sytaza.kemburnview;

import android.graphics.RectF;

/**
 * A move of the visible rectangle from a source rectangle to a destination rectangle over a
 * duration, eased in and out.
 */
public class Transition {

	private final RectF srcRect;
	private final RectF dstRect;
	private final long duration;

	public Transition(RectF srcRect, RectF dstRect, long duration) {
		this.srcRect = srcRect;
		this.dstRect = dstRect;
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	// rectangle shown after elapsedTime ms; the destination once the duration is over
	public RectF getInterpolatedRect(long elapsedTime) {
		float t = Math.min(1f, (float) elapsedTime / duration);
		float eased = (float) (Math.cos((t + 1) * Math.PI) / 2 + 0.5);
		return new RectF(srcRect.left + (dstRect.left - srcRect.left) * eased,
				srcRect.top + (dstRect.top - srcRect.top) * eased,
				srcRect.right + (dstRect.right - srcRect.right) * eased,
				srcRect.bottom + (dstRect.bottom - srcRect.bottom) * eased);
	}
}
