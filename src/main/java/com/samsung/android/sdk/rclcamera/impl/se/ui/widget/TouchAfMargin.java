/*
 * A plain view that consumes every touch it receives, so touches on its area never reach views
 * behind it. The default View handling still runs first.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchAfMargin extends View {
    private static final String TAG = "RCL/2.0.64/" + TouchAfMargin.class.getSimpleName();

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
        // The result of super is ignored, so the event is consumed even when the default handling
        // does not take it.
        super.onTouchEvent(event);
        return true;
    }
}
