package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

/**
 * Page turn effect: the old screen slides out to one side while the new page slides in from the
 * other, in ten steps.
 */
class SpenPageEffectHandler {
    static final int DIRECTION_LEFT = 0;
    static final int DIRECTION_RIGHT = 1;
    private static final int STEPS = 10;
    private static final long STEP_MS = 25L;

    private final SpenPageEffectHandler$Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Bitmap mOldScreen;
    private Bitmap mNewScreen;
    private int mDirection;
    private int mStep;
    private boolean mWorking;
    private final Runnable mStepRunnable = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    SpenPageEffectHandler(SpenPageEffectHandler$Listener listener) {
        mListener = listener;
    }

    boolean isWorking() {
        return mWorking;
    }

    /**
     * Starts a turn from the old screen in the direction (left or right); returns false, with
     * nothing started, for no old screen or another direction.
     */
    boolean start(Bitmap oldScreen, int direction) {
        if (oldScreen == null || (direction != DIRECTION_LEFT && direction != DIRECTION_RIGHT)) {
            return false;
        }
        finish(false);
        mOldScreen = oldScreen;
        mDirection = direction;
        mNewScreen = Bitmap.createBitmap(oldScreen.getWidth(), oldScreen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mNewScreen);
        mListener.onUpdateCanvasLayer(canvas);
        mListener.onUpdateCanvasLayer2(canvas);
        mStep = 0;
        mWorking = true;
        mHandler.post(mStepRunnable);
        return true;
    }

    private void step() {
        if (!mWorking) {
            return;
        }
        mStep++;
        mListener.onUpdate();
        if (mStep >= STEPS) {
            finish(true);
        } else {
            mHandler.postDelayed(mStepRunnable, STEP_MS);
        }
    }

    private void finish(boolean notify) {
        mHandler.removeCallbacks(mStepRunnable);
        boolean wasWorking = mWorking;
        mWorking = false;
        mOldScreen = null;
        mNewScreen = null;
        if (notify && wasWorking) {
            mListener.onFinish();
        }
    }

    /** Draws the turn as it stands. */
    void draw(Canvas canvas) {
        if (!mWorking || mOldScreen == null) {
            return;
        }
        float width = mOldScreen.getWidth();
        float shift = width * mStep / STEPS;
        float sign = mDirection == DIRECTION_LEFT ? -1.0f : 1.0f;
        canvas.drawBitmap(mOldScreen, sign * shift, 0, null);
        canvas.drawBitmap(mNewScreen, sign * (shift - width), 0, null);
    }

    void close() {
        finish(false);
    }
}
