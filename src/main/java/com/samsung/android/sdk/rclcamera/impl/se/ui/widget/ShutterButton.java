/*
 * An image button that turns touch and click input into numbered shutter events for a single
 * listener. Touch down sends 0, and release after a press sends 1. A cancel, or a move beyond the
 * view bounds plus touch slop, sends 3 and ends the press. Clicks that do not come from a touch,
 * such as a programmatic performClick, send 0 and then 1. mOnClickByTouch stops the click that
 * follows a touch release from sending a second pair.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

public class ShutterButton extends ImageButton implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "RCL/2.0.64/" + ShutterButton.class.getSimpleName();

    public interface OnShutterListener {
        void onShutter(int state);
    }

    private OnShutterListener mShutterListener;
    private boolean mShutterPressed = false;
    /**
     * Set on a touch release and cleared by the next onClick, so that click is skipped once.
     */
    private boolean mOnClickByTouch = false;

    public ShutterButton(Context context) {
        super(context);
        initialize();
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public ShutterButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @Override
    public void onClick(View v) {
        // Each call checks the listener again, so the listener can be cleared between the two
        // events.
        if (!mOnClickByTouch) {
            if (mShutterListener != null) {
                mShutterListener.onShutter(0);
            }
            if (mShutterListener != null) {
                mShutterListener.onShutter(1);
            }
        }
        mOnClickByTouch = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == this) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mShutterListener != null) {
                        mShutterListener.onShutter(0);
                    }
                    mShutterPressed = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // 3 is sent only if a press is active, so a cancel after a slide-out does not
                    // report twice.
                    if (mShutterListener != null && mShutterPressed) {
                        mShutterListener.onShutter(3);
                    }
                    mShutterPressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mShutterPressed) {
                        mOnClickByTouch = true;
                        if (mShutterListener != null) {
                            mShutterListener.onShutter(1);
                        }
                    }
                    mShutterPressed = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mShutterPressed && !eventInView(event)) {
                        if (mShutterListener != null) {
                            mShutterListener.onShutter(3);
                        }
                        mShutterPressed = false;
                    }
                    break;
            }
        }
        // Returns false so ImageButton still handles the touch itself, including pressed state and
        // the click that then reaches onClick.
        return false;
    }

    public void setOnShutterListener(OnShutterListener shutterListener) {
        this.mShutterListener = shutterListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The button's own listener must stay installed for the shutter events to work, so
        // initialize installs it through super instead.
        throw new UnsupportedOperationException("OnTouchListener cannot be overridden.");
    }

    private boolean eventInView(MotionEvent event) {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        final float x = event.getX();
        final float y = event.getY();
        // Bounds are widened by the touch slop on every side. For example, a width of 200 and a
        // slop of 16 accept x from -16 up to, but not including, 216.
        return (x >= -touchSlop) && (y >= -touchSlop) && (x < (getRight() - getLeft() + touchSlop))
                && (y < (getBottom() - getTop() + touchSlop));
    }

    private void initialize() {
        super.setOnTouchListener(this);
        super.setOnClickListener(this);
    }

}
