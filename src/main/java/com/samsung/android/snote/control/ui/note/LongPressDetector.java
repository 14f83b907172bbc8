/*
 * The owner passes each touch event to both public methods: startLongPressTimerIfNeeded reacts
 * only to downs, and cancelLongPressIfNeeded only while a down is held. The held down is a private
 * copy, and whichever path clears the field recycles it. The timer is posted to a main-looper
 * handler, so onLongPress runs on the main thread.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Times a long press from the touch stream it is fed. A down starts the timer; a move beyond the
 * touch slop, an up, a cancel or a second pointer stops it. When the timer runs out the delegate's
 * onLongPress gets the down event.
 */
public class LongPressDetector {
    public interface LongPressDelegate {
        void onLongPress(MotionEvent e);
    }

    private final LongPressDelegate mDelegate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept squared so the distance test needs no square root.
     */
    private final int mTouchSlopSquare;
    private MotionEvent mDownEvent;

    private final Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // The field is cleared before the delegate runs, so a cancel from inside onLongPress
            // finds nothing to recycle, and the copy is recycled once, after the call.
            MotionEvent down = mDownEvent;
            mDownEvent = null;
            if (down != null) {
                mDelegate.onLongPress(down);
                down.recycle();
            }
        }
    };

    public LongPressDetector(Context context, LongPressDelegate delegate) {
        mDelegate = delegate;
        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlopSquare = slop * slop;
    }

    public void startLongPressTimerIfNeeded(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // A new down while a timer is pending drops the old timer and its copy first.
        cancelLongPress();
        // The copy outlives the caller's event, which may be recycled, and its coordinates are the
        // reference point for the slop test.
        mDownEvent = MotionEvent.obtain(event);
        mHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    public void cancelLongPressIfNeeded(MotionEvent event) {
        if (mDownEvent == null) {
            return;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - mDownEvent.getX();
            float dy = event.getY() - mDownEvent.getY();
            // Example: a slop of 8 gives 64; a move of (6, 6) gives 72 and cancels, while (5, 5)
            // gives 50 and keeps the timer.
            if (dx * dx + dy * dy > mTouchSlopSquare) {
                cancelLongPress();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        // A second finger turns the touch into a multi-touch gesture, so the press is dropped.
        case MotionEvent.ACTION_POINTER_DOWN:
            cancelLongPress();
            break;
        default:
            break;
        }
    }

    private void cancelLongPress() {
        mHandler.removeCallbacks(mLongPressRunnable);
        if (mDownEvent != null) {
            mDownEvent.recycle();
            mDownEvent = null;
        }
    }
}
