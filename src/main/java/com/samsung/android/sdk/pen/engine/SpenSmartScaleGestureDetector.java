/*
 * Tracks a two-finger pinch through onTouchEvent. A second finger down records the start span and
 * ratio, each move scales the ratio by how much the span changed and reports it with the fingers'
 * midpoint, and a finger lift ends the pinch and asks for a frame buffer update. onFling either
 * hands a fast horizontal swipe at a page edge to the listener as a flick, or starts an
 * OverScroller fling that posts itself every 16 ms on the main thread until the scroller stops.
 * setLimit supplies the pan, ratio and pan limits both paths start from.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.OverScroller;

/**
 * Two-finger pinch zoom and fling scrolling of the canvas. A fast horizontal fling at a page edge
 * is a flick, handed to the listener to turn the page.
 */
class SpenSmartScaleGestureDetector {
    static final int FLICK_LEFT = 1;
    static final int FLICK_RIGHT = 2;
    /**
     * Compared against the horizontal velocity passed to onFling, in whatever units the caller
     * gives.
     */
    private static final float FLICK_VELOCITY = 3000.0f;
    private static final long FLING_FRAME_MS = 16L;

    private final SpenSmartScaleGestureDetector$Listener mListener;
    private final OverScroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SpenSmartScaleGestureDetector$State mState = SpenSmartScaleGestureDetector$State.IDLE_STATE;
    private float mStartSpan;
    private float mStartRatio;
    private final PointF mPan = new PointF();
    private float mRatio = 1.0f;
    private float mMaxPanX;
    private float mMaxPanY;
    private final Runnable mFlingStep = new Runnable() {
        @Override
        public void run() {
            // stopFling removes queued steps, and this check also makes a step that runs after the
            // state changed do nothing.
            if (mState != SpenSmartScaleGestureDetector$State.FLING_STATE) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                mListener.onChangePan(mScroller.getCurrX(), mScroller.getCurrY());
                mHandler.postDelayed(this, FLING_FRAME_MS);
            } else {
                // Once the scroller reports it has finished, the fling ends and the frame buffer
                // is refreshed a single time, not on every step.
                mState = SpenSmartScaleGestureDetector$State.IDLE_STATE;
                mListener.onUpdateScreenFrameBuffer();
            }
        }
    };

    SpenSmartScaleGestureDetector(Context context, SpenSmartScaleGestureDetector$Listener listener) {
        mListener = listener;
        mScroller = new OverScroller(context);
    }

    /** Tells the detector where the canvas stands: pan, zoom and how far it can pan. */
    void setLimit(float panX, float panY, float ratio, float maxPanX, float maxPanY) {
        mPan.set(panX, panY);
        mRatio = ratio;
        mMaxPanX = maxPanX;
        mMaxPanY = maxPanY;
    }

    SpenSmartScaleGestureDetector$State getState() {
        return mState;
    }

    boolean isEdgeEffectWorking() {
        return false;
    }

    /**
     * Straight-line distance between pointers 0 and 1; callers check there are at least two
     * pointers first.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Follows a pinch; returns whether the event was part of one. */
    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopFling();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the move from one to exactly two fingers starts a pinch; a third finger
                // coming down does not restart it.
                if (event.getPointerCount() == 2) {
                    stopFling();
                    mStartSpan = span(event);
                    mStartRatio = mRatio;
                    mState = SpenSmartScaleGestureDetector$State.ZOOM_STATE;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The mStartSpan > 0 guard avoids dividing by zero when both fingers landed on the
                // same point.
                if (mState == SpenSmartScaleGestureDetector$State.ZOOM_STATE && event.getPointerCount() >= 2 && mStartSpan > 0) {
                    // The ratio scales with the span change. Example: a start ratio of 1.5 with a
                    // 200 px start span, now 300 px, gives 1.5 * 300 / 200 = 2.25.
                    float ratio = mStartRatio * span(event) / mStartSpan;
                    mListener.onChangeScale((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2, ratio);
                    // Kept as the starting ratio for the next pinch unless setLimit overwrites it
                    // first.
                    mRatio = ratio;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the pinch, even if two or more remain down; a new pinch
                // needs a fresh second-finger down.
                if (mState == SpenSmartScaleGestureDetector$State.ZOOM_STATE) {
                    mState = SpenSmartScaleGestureDetector$State.IDLE_STATE;
                    mListener.onUpdateScreenFrameBuffer();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** Scrolls on after a fling, or hands a flick at a page edge to the listener. */
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A flick needs speed and a mostly horizontal direction. Example: vx 4000, vy 1500 passes
        // (4000 > 3000 and 4000 > 3000); vx 4000, vy 2500 fails because 4000 < 5000.
        if (Math.abs(velocityX) > FLICK_VELOCITY && Math.abs(velocityX) > Math.abs(velocityY) * 2) {
            // A pan of 0 is the left edge and mMaxPanX is the right edge. A rightward swipe at the
            // left edge asks for FLICK_LEFT. If the listener returns false, the gesture falls
            // through to an ordinary fling.
            boolean atLeft = mPan.x <= 0.0f;
            boolean atRight = mPan.x >= mMaxPanX;
            if ((velocityX > 0 && atLeft && mListener.onFlick(FLICK_LEFT))
                    || (velocityX < 0 && atRight && mListener.onFlick(FLICK_RIGHT))) {
                return;
            }
        }
        // Velocities are negated because moving the finger right moves the pan left, and divided
        // by the zoom ratio to convert to page units. Example: vx 1200 at ratio 2 gives -600. The
        // scroller keeps the pan within 0..max on each axis.
        mScroller.fling((int) mPan.x, (int) mPan.y, (int) (-velocityX / mRatio), (int) (-velocityY / mRatio), 0,
                (int) mMaxPanX, 0, (int) mMaxPanY);
        mState = SpenSmartScaleGestureDetector$State.FLING_STATE;
        mHandler.post(mFlingStep);
    }

    void stopFling() {
        // Does nothing outside a fling. Unlike a natural end, stopping here does not call
        // onUpdateScreenFrameBuffer.
        if (mState == SpenSmartScaleGestureDetector$State.FLING_STATE) {
            mScroller.forceFinished(true);
            mHandler.removeCallbacks(mFlingStep);
            mState = SpenSmartScaleGestureDetector$State.IDLE_STATE;
        }
    }

    void close() {
        stopFling();
    }
}
