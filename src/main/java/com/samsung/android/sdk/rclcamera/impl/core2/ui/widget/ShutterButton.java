/*
 * Turns touches and clicks on the button into numbered shutter events for a single listener.
 * initialize registers the button as its own touch and click listener through super, and the
 * overridden setOnTouchListener throws so no other touch listener can replace it. A touch sends 0
 * on down, 1 on up, or 3 if the finger leaves the slop-widened bounds or the gesture is cancelled.
 * onTouch returns false, so the normal view handling still runs and can produce a click. That
 * click is skipped after a touch release, while a click with no touch behind it sends 0 then 1
 * itself.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

/**
 * {@link android.view.View} displaying the shutter button.
 *
 */
public class ShutterButton extends ImageButton
        implements View.OnClickListener, View.OnTouchListener {

    /** Debug **/
    private static final String TAG = "RCL/2.1.53/" + ShutterButton.class.getSimpleName();

    private OnShutterListener mShutterListener;
    /**
     * True between a down and the up, cancel or move out of bounds that ends it; a 1 or 3 is sent
     * only while it is true.
     */
    private boolean mShutterPressed = false;

    /** Flag to track whether onClick by a touch **/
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

    public ShutterButton(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    @Override
    public void onClick(View v) {
        // A click not preceded by a touch release, for instance one triggered without a finger,
        // sends both press and release so the listener still sees a full shot.
        if (!mOnClickByTouch) {
            if (mShutterListener != null) {
                mShutterListener.onShutter(0);
            }
            if (mShutterListener != null) {
                mShutterListener.onShutter(1);
            }
        }
        // Cleared after every click, so only the one click that follows a touch release is
        // skipped.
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
                    if (mShutterPressed) {
                        if (!eventInView(event)) {
                            if (mShutterListener != null) {
                                mShutterListener.onShutter(3);
                            }
                            mShutterPressed = false;
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (mShutterListener != null && mShutterPressed) {
                        mShutterListener.onShutter(3);
                    }
                    mShutterPressed = false;
                    break;
            }
        }
        // Returning false lets the standard touch handling continue, which is what delivers
        // onClick after an up.
        return false;
    }

    public void setOnShutterListener(OnShutterListener listener) {
        mShutterListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        throw new UnsupportedOperationException("OnTouchListener cannot be overridden.");
    }

    /**
     * Coordinates are relative to the view, and the bounds are widened by the touch slop. With a
     * width of 200 and a slop of 16, x counts as inside from -16 up to but not including 216.
     */
    private boolean eventInView(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        return (x >= -slop) && (y >= -slop) && (x < ((getRight() - getLeft()) + slop)) &&
                (y < ((getBottom() - getTop()) + slop));
    }

    private void initialize() {
        super.setOnTouchListener(this);
        super.setOnClickListener(this);
    }

    /**
     * A callback interface that is called when the shutter button is clicked or touched.
     */
    public interface OnShutterListener {
        /**
         * This method is called on shutter button events: 0 when pressed,
         * 1 when released, 3 when canceled.
         */
        void onShutter(int type);

    }
}
