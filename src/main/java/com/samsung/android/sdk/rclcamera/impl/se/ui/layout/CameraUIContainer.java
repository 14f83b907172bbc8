/*
 * Turns two-finger pinches over the camera UI into camera zoom. Each touch goes through
 * handleTouchInternal, which records the pointer count and feeds a ScaleGestureDetector, so that
 * during a pinch onInterceptTouchEvent takes the touch stream away from child views. The
 * detector's begin, scale and end callbacks start, set and stop zoom on the provider's engine, and
 * the new level is stored in the provider's setting. initialize must run before any pinch is
 * handled, because it creates the detector.
 */
package com.samsung.android.sdk.rclcamera.impl.se.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.se.R;
import com.samsung.android.sdk.rclcamera.impl.se.RclCameraFragmentImpl;

public class CameraUIContainer extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "RCL/2.0.64/" + CameraUIContainer.class.getSimpleName();
    private Context mContext;
    private ScaleGestureDetector mScaleGestureDetector;
    private RclCameraFragmentImpl mProvider;

    /**
     * The scale callbacks act only when exactly this many pointers are down, so a three-finger
     * gesture does not zoom.
     */
    private static final int NUM_POINTER_ALLOWED_FOR_PINCH = 2;
    private int mNumberOfPointer = 0;
    /**
     * Zoom value when the pinch began. onScale adds the gesture's offset to it.
     */
    private int mInitialZoomValueOnScaleBegin;
    private int newZoomValue = 0;
    /**
     * zoomFlexValue from the previous onScale call, used to tell whether the fingers are still
     * moving outward or inward.
     */
    private int mPreviousCallbackValue = 0;
    /**
     * How far the target went past the 0..max range. Subtracting it lets zoom move back at once
     * when the pinch reverses.
     */
    private int mOverValue = 0;
    /**
     * mOverValue from the previous call, so the overshoot only grows while the fingers keep
     * pushing past a limit.
     */
    private int mPreOvervalue = 0;

    public CameraUIContainer(Context context) {
        super(context);
    }

    public CameraUIContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraUIContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CameraUIContainer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void initialize(Context context, RclCameraFragmentImpl provider) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext = context;
        mProvider = provider;
        mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        // Reports every hover as handled once the default handling has run.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returns true only while a pinch is in progress, which takes the rest of that gesture
        // away from child views.
        return handleTouchInternal(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Returning false keeps the detector's scale factor measured from the pinch start, which
        // is why it is added to the start value. The unavailable-zoom path returns true, so the
        // factor is measured afresh from each event.
        boolean frequentlyCalled = false;

        if (!mProvider.getEngine().isZoomAvailable()) {
            frequentlyCalled = true;
        } else {
            if (mNumberOfPointer == NUM_POINTER_ALLOWED_FOR_PINCH) {
                Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
                int ZOOM_VELOCITY;
                int ZOOM_DIVIDE_VALUE = mContext.getResources().getInteger(R.integer.__cp__zoom_divide_factor);
                if (mProvider.getEngine().getMaxZoomLevel() > mProvider.getEngine().getMaxZoomRatio() / ZOOM_DIVIDE_VALUE) {
                    ZOOM_VELOCITY = mContext.getResources().getInteger(R.integer.__cp__zoom_velocity) * ZOOM_DIVIDE_VALUE;
                } else {
                    ZOOM_VELOCITY = mContext.getResources().getInteger(R.integer.__cp__zoom_velocity);
                }
                // Logarithmic mapping. With a velocity of 100, a factor of 2 adds 30 levels (100 ×
                // 0.301) and a factor of 0.5 removes 30.
                int zoomFlexValue = (int) (ZOOM_VELOCITY * Math.log10(scaleGestureDetector.getScaleFactor()));

                // Fingers still spreading past the top: with a start of 40, max 50 and flex 15,
                // over is 5 and zoom is 50. Pinching back to flex 12 keeps over at 5, so zoom
                // becomes 47 straight away.
                if (mInitialZoomValueOnScaleBegin + zoomFlexValue > mProvider.getEngine().getMaxZoomLevel() && mPreviousCallbackValue < zoomFlexValue) {
                    mOverValue = mInitialZoomValueOnScaleBegin + zoomFlexValue - mProvider.getEngine().getMaxZoomLevel();
                    if (mPreOvervalue > mOverValue) {
                        mOverValue = mPreOvervalue;
                    }
                } else if (mInitialZoomValueOnScaleBegin + zoomFlexValue < 0 && mPreviousCallbackValue > zoomFlexValue) {
                    // The bottom limit works the same way: mOverValue is negative and is kept at
                    // its lowest, so subtracting it lifts the target back up to 0.
                    mOverValue = mInitialZoomValueOnScaleBegin + zoomFlexValue;
                    if (mPreOvervalue < mOverValue) {
                        mOverValue = mPreOvervalue;
                    }
                }

                newZoomValue = mInitialZoomValueOnScaleBegin + zoomFlexValue - mOverValue ;
                mPreviousCallbackValue = zoomFlexValue;
                mPreOvervalue = mOverValue;

                // Clamped again to 0..max, because the overshoot is only updated while the fingers
                // keep moving toward a limit.
                if (newZoomValue < 0) {
                    newZoomValue = 0;
                } else if (newZoomValue > mProvider.getEngine().getMaxZoomLevel()) {
                    newZoomValue = mProvider.getEngine().getMaxZoomLevel();
                }
                mProvider.getSetting().setZoomValue(newZoomValue);
                mProvider.getEngine().setZoom();
                frequentlyCalled = false;
            }
        }
        return frequentlyCalled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        boolean handled = false;
        // With any other pointer count this returns false, so no pinch starts and onScale and
        // onScaleEnd are not called for that attempt.
        if (mNumberOfPointer == NUM_POINTER_ALLOWED_FOR_PINCH) {
            if (!mProvider.getEngine().isZoomSupported()) {
                // Unsupported zoom shows a toast but still returns true, so the pinch counts as in
                // progress and its touches are kept from child views.
                mProvider.showNotSupportZoomToast();
                handled = true;
            } else if (mProvider.getEngine().isZoomAvailable()) {
                Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
                // Records the current zoom and clears the overshoot tracking for the new pinch.
                mInitialZoomValueOnScaleBegin = mProvider.getSetting().getZoomValue();
                mOverValue = 0;
                mPreviousCallbackValue = 0;
                mPreOvervalue = 0;
                // Stops ancestors from taking the touches until onScaleEnd allows it again.
                getParent().requestDisallowInterceptTouchEvent(true);
                mProvider.getEngine().startZoom();
                handled = true;
            } else {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        // Matches the available-zoom branch of onScaleBegin, the case in which zoom was started
        // and interception blocked.
        if (mProvider.getEngine().isZoomAvailable()) {
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            mProvider.getEngine().stopZoom();
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchInternal(event);
        // Always returns true so this layout keeps getting the rest of a gesture after its first
        // down event.
        return true;
    }

    private boolean handleTouchInternal(MotionEvent event) {
        boolean handled = false;
        // The pointer count is stored before the detector runs, so the callbacks it fires see the
        // count for this event.
        mNumberOfPointer = event.getPointerCount();
        // The detector is null until initialize, so touches before that are not handled.
        if (mScaleGestureDetector != null) {
            try {
                mScaleGestureDetector.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                // ignore exception from the framework
            }

            if (mScaleGestureDetector.isInProgress()) {
                handled = true;
            }
        }
        return handled;
    }
}
