/*
 * Plain view that consumes every touch it receives: it passes the event to View's default handling
 * and then returns true, so touches inside its bounds never reach the views beneath it.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchAfMargin extends View {
    private static final String TAG = "RCL/2.0.64/" + TouchAfMargin.class.getSimpleName();

    /**
     * {@inheritDoc}
     */
    public TouchAfMargin(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    public TouchAfMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    public TouchAfMargin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * {@inheritDoc}
     */
    public TouchAfMargin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Always true, even if the default handling declined the event, so the whole gesture stays
        // with this view.
        return true;
    }
}
