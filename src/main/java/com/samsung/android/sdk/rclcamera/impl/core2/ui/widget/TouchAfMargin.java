/*
 * Stops touches from reaching whatever lies beneath it in the layout. The default View handling
 * still runs for each event, but its result is discarded and true is returned, so this view stays
 * the target for the whole gesture.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * {@link android.view.View} that consumes all touch events it receives.
 *
 */
public class TouchAfMargin extends View {

    private static final String TAG = "RCL/2.1.53/" + TouchAfMargin.class.getSimpleName();

    public TouchAfMargin(Context context) {
        super(context);
    }

    public TouchAfMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAfMargin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchAfMargin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first so normal view behaviour such as pressed state still
        // applies.
        super.onTouchEvent(event);
        return true;
    }
}
