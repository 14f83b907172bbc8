/*
 * Draws a hue-by-brightness gradation into a bitmap sized to the view, keeps a cursor on it and
 * reports the picked colour. onSizeChanged builds the bitmap pixel by pixel from colorAt, onDraw
 * paints that bitmap, the cursor ring and a border, and onTouchEvent maps a touch back through
 * colorAt to a colour for the listener. selectColorForGradiation goes the other way, turning a
 * colour into cursor coordinates with the inverse of colorAt's mapping. The cursor fields are
 * shared by touches, selection and drawing, and close drops the bitmap and the listener.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * The colour gradation of the pen and text settings: hue runs from left to right and the colour
 * fades from full to white towards the top and to black towards the bottom. A touch picks the
 * colour under it.
 */
@SuppressLint("ViewConstructor")
class SpenColorGradationView extends View {
    /**
     * Told of each touch on the gradation; onActionDown and onActionUp do nothing unless a
     * listener overrides them.
     */
    interface onColorChangedListener {
        void onColorChanged(int color, int x, int y);

        default void onActionDown(boolean changed) {
        }

        default void onActionUp(boolean changed, int color) {
        }
    }

    private final SPenImageUtil mDrawimage;
    /**
     * Gradation pixels for the current size; null until the first non-empty size and again after
     * close.
     */
    private Bitmap mSpectrum;
    private onColorChangedListener mColorChangeListener;
    private boolean mIsCursorVisible = false;
    /**
     * Cursor centre in view pixels; a touch always clamps it into the view.
     */
    private int mCursorX = 0;
    private int mCursorY = 0;
    private final Paint mCursorPaint;
    private final Paint mBorderPaint;

    SpenColorGradationView(Context context, String imgPath, float ratio) {
        super(context);
        mDrawimage = new SPenImageUtil(context, imgPath, ratio);
        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint.setStyle(Paint.Style.STROKE);
        // The cursor ring is 2 dp scaled by density and ratio, while the border below stays a
        // fixed 2 pixels.
        mCursorPaint.setStrokeWidth(mDrawimage.getIntValueAppliedDensity(2));
        mCursorPaint.setColor(Color.WHITE);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2.0f);
        mBorderPaint.setColor(0xff8c8c8c);
    }

    void setColorPickerColorChangeListener(onColorChangedListener listener) {
        mColorChangeListener = listener;
    }

    /**
     * The colour at (x, y) of a w by h gradation.
     */
    static int colorAt(int x, int y, int w, int h) {
        // Hue runs from 0 at the left column to 360 at the right one, e.g. 180 at x 180 of 361
        // columns; a one-column view is all hue 0.
        float hue = w <= 1 ? 0 : 360.0f * x / (w - 1);
        float half = h / 2.0f;
        // Hue is capped at 359.9 so it stays below 360.
        float[] hsv = new float[] { Math.min(hue, 359.9f), 1.0f, 1.0f };
        // Upper half: saturation rises from 0 at the top row, a white, to 1 at the middle, e.g. y
        // 25 of h 100 gives 0.5. Lower half: value falls from 1 at the middle, e.g. y 75 gives
        // 0.5, to 0.02 at the bottom row 99.
        if (y < half) {
            hsv[1] = half <= 0 ? 1.0f : y / half;
        } else {
            hsv[2] = half <= 0 ? 1.0f : 1.0f - (y - half) / half;
        }
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding is skipped for an empty view, or when the size is unchanged and a bitmap
        // exists; after close the bitmap comes back only on the next call here.
        if (w <= 0 || h <= 0 || (w == oldw && h == oldh && mSpectrum != null)) {
            return;
        }
        // The old bitmap is recycled before the new one replaces it, so only one is held.
        if (mSpectrum != null) {
            mSpectrum.recycle();
        }
        // Row-major pixel array, index y * w + x, with one colorAt call per pixel.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y, w, h);
            }
        }
        mSpectrum = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // The drag stays with the gradation instead of scrolling the setting layout.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        // Coordinates are clamped into the view, so a drag past an edge picks the edge colour.
        int x = Math.max(0, Math.min(w - 1, (int) event.getX()));
        int y = Math.max(0, Math.min(h - 1, (int) event.getY()));
        mCursorX = x;
        mCursorY = y;
        mIsCursorVisible = true;
        // The listener gets colorAt's RGB with the top byte forced to 0xfe.
        int color = 0xfe000000 | (colorAt(x, y, w, h) & 0xffffff);
        if (mColorChangeListener != null) {
            // For each event: onActionDown first on a down, onColorChanged always, then onActionUp
            // on an up or cancel, all with changed true.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mColorChangeListener.onActionDown(true);
            }
            mColorChangeListener.onColorChanged(color, x, y);
            // The touch ended: the colour under it is the one picked.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                mColorChangeListener.onActionUp(true, color);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSpectrum != null) {
            canvas.drawBitmap(mSpectrum, 0, 0, null);
        }
        if (mIsCursorVisible) {
            // The cursor is a 5 dp ring, scaled, centred on the last cursor point.
            canvas.drawCircle(mCursorX, mCursorY, mDrawimage.getIntValueAppliedDensity(5), mCursorPaint);
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBorderPaint);
    }

    /**
     * Moves the cursor onto the given colour. A gray has no place in the gradation, and hides the
     * cursor.
     */
    void selectColorForGradiation(int color, float ratio) {
        // Inverse of colorAt: the hue gives the column, e.g. hue 180 in 361 columns gives x 180.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        int w = getWidth();
        int h = getHeight();
        // Saturation 0 covers white, black and every gray; these, and a view not yet laid out,
        // hide the cursor.
        if (hsv[1] == 0.0f || w <= 0 || h <= 0) {
            mIsCursorVisible = false;
            invalidate();
            return;
        }
        mCursorX = Math.round(hsv[0] / 360.0f * (w - 1));
        float half = h / 2.0f;
        // Full value puts the row in the upper half by saturation, e.g. s 0.5 at h 100 gives y 25;
        // otherwise the row comes from value alone in the lower half, e.g. v 0.5 gives y 75, and
        // saturation is not used.
        mCursorY = hsv[2] >= 1.0f ? Math.round(hsv[1] * half) : Math.round(half + (1.0f - hsv[2]) * half);
        mIsCursorVisible = true;
        invalidate();
    }

    void setGradientCursorRectVisibility(boolean visible) {
        mIsCursorVisible = visible;
        invalidate();
    }

    /**
     * After close the view draws only the cursor and border, and touches reach no listener.
     */
    void close() {
        if (mSpectrum != null) {
            mSpectrum.recycle();
            mSpectrum = null;
        }
        mColorChangeListener = null;
    }
}
