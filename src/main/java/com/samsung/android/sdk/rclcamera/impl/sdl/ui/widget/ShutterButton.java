package com.samsung.android.sdk.rclcamera.impl.sdl.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

/**
 * A button designed to be used for the on-screen shutter button
 * for shutter button presses.
 * It has ShutterButton.OnShutterListener to receive callbacks
 * when shutter is pressed or released.
 */
public class ShutterButton extends ImageButton implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "RCL/2.0.64/" + ShutterButton.class.getSimpleName();

    /**
     * The listener receives type 0 on press, 1 on release, and 3 on cancel.
     */
    private OnShutterListener mShutterListener;
    private boolean mShutterPressed = false;
    /**
     * This flag is set when a touch has already sent the release, so the click that follows does
     * not send it twice.
     */
    private boolean mOnClickByTouch = false;

    /**
     * Listener for shutter press and release events.
     */
    public interface OnShutterListener {
        /**
         * Method for handling touch event.
         * @param type Touch type (0 down, 1 up, 3 cancel)
         */
        void onShutter(final int type);
    }

    /**
     * {@inheritDoc}
     */
    public ShutterButton(final Context context) {
        super(context);
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    public ShutterButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    public ShutterButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * {@inheritDoc}
     */
    public ShutterButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Method for handling click event.
     *
     * @param view View that is clicked
     */
    @Override
    public void onClick(final View view) {
        // Clicks that did not come from a touch, such as key or accessibility clicks, send a full
        // press and release pair.
        if (!mOnClickByTouch) {
            if (null != mShutterListener) {
                mShutterListener.onShutter(0);
            }

            if (null != mShutterListener) {
                mShutterListener.onShutter(1);
            }
        }
        mOnClickByTouch = false;
    }

    /**
     * Method for handling touch event.
     *
     * @param view View touched
     * @param event Motion event
     * @return return false
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (view == this) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != mShutterListener) {
                        mShutterListener.onShutter(0);
                    }
                    mShutterPressed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sliding past the touch slop cancels the press once. After that, release
                    // sends nothing.
                    if (mShutterPressed && !eventInView(event)) {
                        if (null != mShutterListener) {
                            mShutterListener.onShutter(3);
                        }
                        mShutterPressed = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mShutterPressed) {
                        mOnClickByTouch = true;
                        if (null != mShutterListener) {
                            mShutterListener.onShutter(1);
                        }
                    }
                    mShutterPressed = false;
                    break;
                // The missing break falls through into default, which is empty, so nothing else
                // happens.
                case MotionEvent.ACTION_CANCEL:
                    if (null != mShutterListener && mShutterPressed) {
                        mShutterListener.onShutter(3);
                    }
                    mShutterPressed = false;
                default:
            }
        }
        // Returning false lets ImageButton still handle the touch, so onClick still fires.
        return false;
    }

    /**
     * Sets a listener to listen event when shutter is pressed/released.
     *
     * @param listener Listener
     */
    public void setOnShutterListener(final OnShutterListener listener) {
        mShutterListener = listener;
    }

    /**
     * Set OnTouchListener, but not allowed.
     * @param l Touch Listener
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Replacing the touch listener would break the press and release tracking. initialize sets
        // it through super instead.
        throw new UnsupportedOperationException("OnTouchListener cannot be overridden.");
    }

    /**
     * Determine if the motion event is in the view.
     *
     * @param event Motion event
     * @return true if in
     */
    private boolean eventInView(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        final float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The bounds are in view-local coordinates, widened by the touch slop on every side.
        return x >= -slop && y >= -slop && x < getRight() - getLeft() + slop && y < getBottom() - getTop() + slop;
    }

    /**
     * Initialize method.
     */
    private void initialize() {
        super.setOnTouchListener(this);
        super.setOnClickListener(this);
    }
}
