/*
 * Stand-in for the SlidingLayer library (com.slidinglayer), which no package registry serves.
 * It is a small working replacement written from the map screen's calls only: a FrameLayout
 * panel that is shown by openLayer and hidden by closeLayer, sliding in from the side it sticks
 * to, and optionally closed by a tap on its empty area. It is not the library.
 */
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    private int stickTo = -1;
    private boolean closeOnTapEnabled = true;
    private boolean opened = false;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A layer starts closed.
        setVisibility(View.GONE);
    }

    /** The side the layer slides in from: -1 the right edge (what the app uses), anything else the left. */
    public void setStickTo(int stickTo) {
        this.stickTo = stickTo;
    }

    /** Whether a tap on the open layer's own area (not on a child that takes it) closes it. */
    public void setCloseOnTapEnabled(boolean closeOnTapEnabled) {
        this.closeOnTapEnabled = closeOnTapEnabled;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        opened = true;
        setVisibility(View.VISIBLE);
        if (smoothAnim) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            setTranslationX(stickTo == -1 ? width : -width);
            animate().translationX(0).setDuration(200).start();
        } else {
            setTranslationX(0);
        }
    }

    public void closeLayer(boolean smoothAnim) {
        opened = false;
        animate().cancel();
        setTranslationX(0);
        setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (opened && closeOnTapEnabled && event.getAction() == MotionEvent.ACTION_UP) {
            closeLayer(true);
            return true;
        }
        // The open layer takes the touches on its own area so they do not reach the map below.
        return opened || super.onTouchEvent(event);
    }
}
