/*
 * Supplies the next Transition from a base rectangle to a target rectangle.
 */
package com.sytaza.kemburnview;

import android.graphics.RectF;

public interface TransitionGenerator {

    public Transition generateNextTransition(RectF baseRect, RectF targetRect);

}
