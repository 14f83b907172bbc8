package com.samsung.android.sdk.pen.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

/**
 * Scroll bars of the canvas: they show where the screen stands on the page after each pan or
 * zoom and fade out a second later.
 */
class SpenCanvasViewScroll {
    private static final long FADE_DELAY_MS = 1000L;

    private final SpenCanvasViewScroll$Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThickness;
    private boolean mVisible;
    private final Runnable mFade = new Runnable() {
        @Override
        public void run() {
            mVisible = false;
            mListener.onUpdate();
        }
    };

    SpenCanvasViewScroll(float density, SpenCanvasViewScroll$Listener listener) {
        mListener = listener;
        mThickness = 4.0f * density;
        mPaint.setColor(0x80808080);
    }

    /** Shows the bars, and fades them out a second after the last call. */
    void show() {
        mVisible = true;
        mHandler.removeCallbacks(mFade);
        mHandler.postDelayed(mFade, FADE_DELAY_MS);
        mListener.onUpdate();
    }

    boolean isVisible() {
        return mVisible;
    }

    /**
     * Draws the bars for a screen of screenWidth x screenHeight showing the page area that
     * starts at (panX, panY) at zoomRatio; a bar is left out where the page fits the screen.
     */
    void draw(Canvas canvas, int screenWidth, int screenHeight, float pageWidth, float pageHeight, float panX,
            float panY, float zoomRatio) {
        if (!mVisible || pageWidth <= 0 || pageHeight <= 0) {
            return;
        }
        float shownWidth = screenWidth / zoomRatio;
        float shownHeight = screenHeight / zoomRatio;
        if (shownHeight < pageHeight) {
            float top = screenHeight * panY / pageHeight;
            float length = screenHeight * shownHeight / pageHeight;
            canvas.drawRoundRect(new RectF(screenWidth - mThickness, top, screenWidth, top + length), mThickness / 2,
                    mThickness / 2, mPaint);
        }
        if (shownWidth < pageWidth) {
            float left = screenWidth * panX / pageWidth;
            float length = screenWidth * shownWidth / pageWidth;
            canvas.drawRoundRect(new RectF(left, screenHeight - mThickness, left + length, screenHeight), mThickness / 2,
                    mThickness / 2, mPaint);
        }
    }

    void close() {
        mHandler.removeCallbacks(mFade);
        mVisible = false;
    }
}
