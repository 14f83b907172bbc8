/*
 * Wraps the camera UI and turns two-finger pinches into zoom changes on the provider's engine.
 * Touch events, whether intercepted or delivered directly, pass through handleTouchInternal, which
 * records the pointer count and feeds a ScaleGestureDetector; while a pinch is in progress the
 * container takes the events from its children. The detector's begin, scale and end callbacks read
 * and write the zoom value in the provider's setting and drive the engine's startZoom, setZoom and
 * stopZoom. initialize must be called before touches arrive, or every event goes straight to the
 * children.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.rclcamera.impl.sdl.R;
import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;

public class CameraUIContainer extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "RCL/2.0.64/" + CameraUIContainer.class.getSimpleName();
    private static final int NUM_POINTER_ALLOWED_FOR_PINCH = 2;
    private ScaleGestureDetector mScaleGestureDetector;
    private RclCameraFragmentImpl mProvider;
    private Context mContext;
    /**
     * The zoom value when the gesture starts; every onScale result is computed from this value,
     * not from the previous result.
     */
    private int mInitialZoomValueOnScaleBegin;
    private int mNumberOfPointer = 0;
    private int newZoomValue = 0;
    /**
     * The zoom change from the previous onScale call, used to tell whether the pinch is still
     * moving further past a limit.
     */
    private int mPreviousCallbackValue = 0;
    /**
     * How far the raw target lies beyond 0 or the maximum; it is subtracted so the applied zoom
     * stays at the limit, and it is kept when the pinch reverses.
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

    public void initialize(final Context context, final RclCameraFragmentImpl provider) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mContext = context;
        mProvider = provider;
        mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        super.onHoverEvent(event);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouchInternal(event);
    }

    /**
     * Maps the pinch scale factor to a zoom level, keeping it within the supported range.
     */
    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        boolean ret = false;
        if (!mProvider.getEngine().isZoomAvailable()) {
            return true;
        }

        if (mNumberOfPointer != NUM_POINTER_ALLOWED_FOR_PINCH) {
            /* Not allow scaling unless exactly two pointers are down */
            return false;
        }
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        int zoomChangeVelocity = mContext.getResources().getInteger(R.integer.__cp__zoom_velocity);
        int zoomChangeRatioBreakPointRatio = mContext.getResources().getInteger(R.integer.__cp__zoom_divide_factor);
        // Use a faster zoom change factor when the max zoom level is above the break point
        if (mProvider.getEngine().getMaxZoomLevel() > (mProvider.getEngine().getMaxZoomRatio() / zoomChangeRatioBreakPointRatio)) {
            zoomChangeVelocity *= zoomChangeRatioBreakPointRatio;
        }
        // Because this method always returns false, the detector keeps its previous span, so the
        // scale factor stays relative to the gesture start. log10 makes spreading and pinching
        // symmetric: with a velocity of 100, a factor of 2 gives +30 and a factor of 0.5 gives
        // -30.
        int zoomValueChangeBasedOnScaleFactor = (int) (zoomChangeVelocity * Math.log10(detector.getScaleFactor()));

        // Example with an initial value of 10 and a maximum of 20: a change of 23 gives a target
        // of 33, so mOverValue becomes 13 and the zoom stays at 20. If the fingers move back to a
        // change of 17, neither branch runs, mOverValue stays 13 and the zoom drops at once to 14.
        if (mInitialZoomValueOnScaleBegin + zoomValueChangeBasedOnScaleFactor > mProvider.getEngine().getMaxZoomLevel() &&
                mPreviousCallbackValue < zoomValueChangeBasedOnScaleFactor) {
            mOverValue = (mInitialZoomValueOnScaleBegin + zoomValueChangeBasedOnScaleFactor) - mProvider.getEngine().getMaxZoomLevel();
            if (mPreOvervalue > mOverValue) {
                mOverValue = mPreOvervalue;
            }
        } else if (mInitialZoomValueOnScaleBegin + zoomValueChangeBasedOnScaleFactor < 0 &&
                mPreviousCallbackValue > zoomValueChangeBasedOnScaleFactor) {
            mOverValue = mInitialZoomValueOnScaleBegin + zoomValueChangeBasedOnScaleFactor;
            if (mPreOvervalue < mOverValue) {
                mOverValue = mPreOvervalue;
            }
        }
        newZoomValue = mInitialZoomValueOnScaleBegin + zoomValueChangeBasedOnScaleFactor - mOverValue;
        mPreviousCallbackValue = zoomValueChangeBasedOnScaleFactor;
        mPreOvervalue = mOverValue;
        // Final clamp to the engine's range; the return is false in every branch, so the detector
        // keeps measuring from the gesture start.
        if (newZoomValue < 0) {
            newZoomValue = 0;
            ret = false;
        } else if (newZoomValue > mProvider.getEngine().getMaxZoomLevel()) {
            newZoomValue = mProvider.getEngine().getMaxZoomLevel();
            ret = false;
        } else {
            ret = false;
        }
        // setZoom takes no argument, so the new value is stored in the setting first.
        mProvider.getSetting().setZoomValue(newZoomValue);
        mProvider.getEngine().setZoom();

        return ret;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        boolean ret = false;
        // Returning false for any other pointer count keeps the detector from starting a gesture,
        // so onScale and onScaleEnd do not run for it.
        if (mNumberOfPointer == NUM_POINTER_ALLOWED_FOR_PINCH) {

            if (!mProvider.getEngine().isZoomSupported()) {
                mProvider.showNotSupportZoomToast();
                return true;
            }
            if (!mProvider.getEngine().isZoomAvailable()) {
                return true;
            }
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
            // Resetting the overshoot trackers stops one gesture's clamping from carrying into the
            // next.
            mInitialZoomValueOnScaleBegin = mProvider.getSetting().getZoomValue();
            mOverValue = 0;
            mPreviousCallbackValue = 0;
            mPreOvervalue = 0;
            ret = true;
            // Keeps ancestors from taking the pinch away until onScaleEnd releases them.
            getParent().requestDisallowInterceptTouchEvent(true);
            mProvider.getEngine().startZoom();
        }

        return ret;
    }


    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        if (!mProvider.getEngine().isZoomAvailable()) {
            return;
        }

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        mProvider.getEngine().stopZoom();
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouchInternal(event);
        // Always returns true, so this container keeps receiving the rest of any gesture that no
        // child took.
        return true;
    }

    /* While mScaleGestureDetector is in progress, the touch event is kept for zoom
        return events - false : send to child views, true : stop sending the event
        */
    private boolean handleTouchInternal(MotionEvent event) {
        // The pointer count is stored before the detector runs, because onScaleBegin and onScale
        // check it from inside the detector's callbacks.
        mNumberOfPointer = event.getPointerCount();
        if (mScaleGestureDetector == null) {
            return false;
        }

        // Feed every event to the scale detector for pinch zoom
        try {
            mScaleGestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            // Catch Exception when scaleGestureDetector is mal functioning
        }
        // True only while a pinch is active, so onInterceptTouchEvent takes events from the
        // children only during the pinch.
        return mScaleGestureDetector.isInProgress();
    }
}
