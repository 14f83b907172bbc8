/*
 * Turns two-finger pinches on the camera layout into zoom levels stored in the camera settings.
 * Every touch event goes through handleTouchInternal, which records the pointer count and feeds a
 * ScaleGestureDetector. onScaleBegin checks the mode and engine, then saves the starting zoom and
 * starts engine zoom. onScale maps the log of the scale factor onto zoom steps with overshoot
 * tracking, and onScaleEnd stops engine zoom. The container intercepts child touches only while a
 * pinch is in progress.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.core2.R;
import com.samsung.android.sdk.rclcamera.impl.core2.RclCameraFragmentImpl;

public class CameraUIContainer extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "RCL/2.1.53/" + CameraUIContainer.class.getSimpleName();

    private Context mContext;
    private RclCameraFragmentImpl mProvider;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * This is set before the detector runs, so the scale callbacks see the pointer count of the
     * current event.
     */
    private int mNumberOfPointer = 0;
    private int mInitialZoomValueOnScaleBegin;
    private static final int NUM_POINTER_ALLOWED_FOR_PINCH = 2;
    private int newZoomValue = 0;
    private int mPreviousCallbackValue = 0;
    /**
     * Records how far the gesture has pushed past the zoom range, so that reversing the pinch
     * changes the zoom at once instead of first undoing the overshoot.
     */
    private int mOverValue = 0;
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

    public CameraUIContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initialize(Context context, RclCameraFragmentImpl provider) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext = context;
        mProvider = provider;
        // Until this runs the detector is null, and handleTouchInternal skips gesture detection.
        mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
    }

    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        // Hover events are always reported as consumed.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouchInternal(ev);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!mProvider.getEngine().isZoomAvailable()) {
            return true;
        }
        // Zoom moves only with exactly two pointers; a third finger freezes it.
        if (mNumberOfPointer != NUM_POINTER_ALLOWED_FOR_PINCH) {
            return false;
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        int multiplyingFactor;
        int baseFactor;
        int steps;
        baseFactor = mContext.getResources().getInteger(R.integer.__cp__zoom_velocity);
        int divideFactor = mContext.getResources().getInteger(R.integer.__cp__zoom_divide_factor);
        if (mProvider.getEngine().getMaxZoomLevel() > (mProvider.getEngine().getMaxZoomRatio()/divideFactor)) {
            // For example, with a velocity of 100, a pinch that doubles the span gives
            // 100*log10(2), which is 30 steps, and a pinch that halves it gives -30.
            steps = baseFactor*divideFactor;
        } else {
            steps = baseFactor;
        }
        multiplyingFactor = (int)(steps* Math.log10(detector.getScaleFactor()));

        // For example, start 10, maximum 50: a factor of 60 gives an overshoot of 20 and a zoom of
        // 50, then a factor of 55 gives 45. Because the overshoot only grows while the pinch
        // widens, a factor of 58 after that still gives 48.
        if ((mInitialZoomValueOnScaleBegin + multiplyingFactor) > mProvider.getEngine().getMaxZoomLevel() &&
                ((mPreviousCallbackValue < multiplyingFactor))) {
            mOverValue = mInitialZoomValueOnScaleBegin + multiplyingFactor- mProvider.getEngine().getMaxZoomLevel();
            if (mPreOvervalue > mOverValue) {
                mOverValue = mPreOvervalue;
            }
        } else if ((mInitialZoomValueOnScaleBegin + multiplyingFactor) < 0 &&
                (mPreviousCallbackValue > multiplyingFactor)) {
            mOverValue = mInitialZoomValueOnScaleBegin + multiplyingFactor;
            if (mPreOvervalue < mOverValue) {
                mOverValue = mPreOvervalue;
            }
        }
        newZoomValue = mInitialZoomValueOnScaleBegin + multiplyingFactor-mOverValue;
        mPreviousCallbackValue = multiplyingFactor;
        mPreOvervalue = mOverValue;
        if (newZoomValue < 0) {
            newZoomValue = 0;
        } else if (newZoomValue > mProvider.getEngine().getMaxZoomLevel()) {
            newZoomValue = mProvider.getEngine().getMaxZoomLevel();
        }
        mProvider.getCameraSettings().setZoomValue(newZoomValue);

        // Returning false keeps the detector measuring from the span at scale begin, so
        // getScaleFactor is cumulative over the whole gesture.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false here keeps the detector out of progress, so no onScale or onScaleEnd
        // follows.
        if (mNumberOfPointer != NUM_POINTER_ALLOWED_FOR_PINCH) {
            return false;
        }
        if (!mProvider.isShootingModeActivated()) {
            return false;
        }
        if (!mProvider.getShootingModeFeature().isZoomSupported()) {
            mProvider.showNotSupportZoomToast();
            return true;
        }
        if (!mProvider.getEngine().isZoomAvailable()) {
            return true;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mInitialZoomValueOnScaleBegin = mProvider.getCameraSettings().getZoomValue();
        mOverValue = 0;
        mPreviousCallbackValue = 0;
        mPreOvervalue = 0;
        // This keeps the parent from taking the pinch; onScaleEnd releases it.
        getParent().requestDisallowInterceptTouchEvent(true);
        mProvider.getEngine().startZoom();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (!mProvider.getEngine().isZoomAvailable()) {
            return;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        // This matches the startZoom called in onScaleBegin.
        mProvider.getEngine().stopZoom();
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchInternal(ev);
        // The event is always consumed, so this view keeps getting the rest of the gesture.
        return true;
    }

    private boolean handleTouchInternal(MotionEvent ev) {
        mNumberOfPointer = ev.getPointerCount();
        if (mScaleGestureDetector != null) {
            try {
                // Any IllegalArgumentException from the detector is dropped, and processing goes
                // on to the in-progress check.
                mScaleGestureDetector.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
            if (mScaleGestureDetector.isInProgress()) {
                return true;
            }
        }
        return false;
    }
}
