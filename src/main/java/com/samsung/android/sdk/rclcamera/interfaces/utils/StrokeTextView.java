package com.samsung.android.sdk.rclcamera.interfaces.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text has a dark edge around it, so that it stays readable over the camera
 * preview.
 */
public class StrokeTextView extends TextView {

    private static final float STROKE_RADIUS = 2.0f;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShadowLayer(STROKE_RADIUS, 0, 0, Color.BLACK);
    }
}
