package com.app.common;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Contract for a pull-to-zoom container. T is the scrolled root view, the header holds the view
 * that zooms while pulling, and the flags report whether zooming, parallax and header hiding
 * currently apply.
 */
public interface IPullToZoom<T extends View> {
    /**
     * Whether the parallax effect is enabled.
     *
     * @return if parallax is enabled
     */
    public boolean isParallax();

    /**
     * Notify whether header view is hidden.
     *
     * @return if header view is hidden
     */
    public boolean isHideHeader();

    /**
     * Handle your styled atrrs.
     *
     * @param typedArray
     */
    public void handleStyledAttributes(final TypedArray typedArray);

    /**
     * Which children in--up inside that are displayed
     *
     * @return The view which are going to display inside
     */
    public T getPullRootView();

    /**
     * Which children out--down inside that are displayed
     *
     * @return The view which are going to display outside
     */
    public View getHeaderView();

    /**
     * The view that is zoomed while pulling.
     *
     * @return The zoom view
     */
    public View getZoomView();

    /**
     * Is zooming?
     *
     * @return If now is being zoomed, return true
     */
    public boolean isZooming();

    /**
     * If now is pull to zoom?
     *
     * @return If pull to zoom is enabled, return true
     */
    public boolean isPullToZoomEnabled();

}
