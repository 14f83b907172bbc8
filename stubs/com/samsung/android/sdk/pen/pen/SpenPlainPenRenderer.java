/*
 * Each draw call strokes one straight segment from the previous event position to the current one
 * into the bitmap given to setBitmap, and reports that segment's bounds grown by the pen size.
 * ACTION_DOWN moves the start to the touch point, so a new stroke does not join the last one.
 */
package com.samsung.android.sdk.pen.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface.ChangeListener;

/**
 * Stand-in for the native stroke renderer behind the preloaded pens (ink pen, pencil, marker,
 * brush, ...): it draws each touch segment as a round-capped line of the pen's size and colour,
 * the marker half transparent. No pen textures, pressure curves or advanced settings.
 */
class SpenPlainPenRenderer implements SpenPenInterface {
    private final String mClassName;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private float mSize = 10.0f;
    private int mColor = 0xFF000000;
    private boolean mCurvable = true;
    private String mAdvancedSetting = "";
    private float mLastX;
    private float mLastY;

    SpenPlainPenRenderer(String className) {
        mClassName = className;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private boolean isMarker() {
        return mClassName.endsWith(".Marker");
    }

    @Override
    public void onLoad(Context context) {
    }

    @Override
    public void onUnload() {
        mBitmap = null;
    }

    @Override
    public String getPrivateKeyHint() {
        return null;
    }

    @Override
    public boolean unlock(String key) {
        return true;
    }

    @Override
    public void setProperty(Bundle property) {
    }

    @Override
    public void getProperty(Bundle property) {
    }

    @Override
    public long getNativeHandle() {
        return 0;
    }

    @Override
    public boolean getPenAttribute(int attribute) {
        return attribute == SpenPen.ATTRIBUTE_CURVE;
    }

    @Override
    public RectF getStrokeRect(PointF[] points, float[] pressures, int[] timestamps, float size,
            boolean isCurvable, String advancedSetting) {
        // Pressures, timestamps, the curve flag and the advanced setting play no part here; the
        // box is the points' bounds grown by half the size on each side.
        if (points == null || points.length == 0) {
            return new RectF();
        }
        RectF rect = new RectF(points[0].x, points[0].y, points[0].x, points[0].y);
        for (PointF p : points) {
            rect.union(p.x, p.y);
        }
        rect.inset(-size / 2, -size / 2);
        return rect;
    }

    @Override
    public void hideAdvancedSetting() {
    }

    @Override
    public void showAdvancedSetting(Context context, SpenPenInterface.ChangeListener listener, ViewGroup parent) {
    }

    @Override
    public void draw(MotionEvent event, RectF updateRect) {
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
        }
        RectF dirty = new RectF(Math.min(mLastX, x), Math.min(mLastY, y), Math.max(mLastX, x), Math.max(mLastY, y));
        dirty.inset(-mSize, -mSize);
        if (mBitmap != null && mBitmap.isMutable()) {
            mPaint.setColor(isMarker() ? (mColor & 0x00FFFFFF) | 0x80000000 : mColor);
            mPaint.setStrokeWidth(mSize);
            new Canvas(mBitmap).drawLine(mLastX, mLastY, x, y, mPaint);
        }
        if (updateRect != null) {
            updateRect.set(dirty);
        }
        mLastX = x;
        mLastY = y;
    }

    @Override
    public void redrawPen(MotionEvent event, RectF updateRect) {
        draw(event, updateRect);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void setReferenceBitmap(Bitmap bitmap) {
    }

    @Override
    public void setSize(float size) {
        mSize = Math.max(getMinSettingValue(), Math.min(getMaxSettingValue(), size));
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public float getMinSettingValue() {
        return 1.0f;
    }

    @Override
    public float getMaxSettingValue() {
        return isMarker() ? 80.0f : 60.0f;
    }

    @Override
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public void setCurveEnabled(boolean curvable) {
        mCurvable = curvable;
    }

    @Override
    public boolean isCurveEnabled() {
        return mCurvable;
    }

    @Override
    public void setAdvancedSetting(String advancedSetting) {
        mAdvancedSetting = advancedSetting == null ? "" : advancedSetting;
    }

    @Override
    public String getAdvancedSetting() {
        return mAdvancedSetting;
    }
}
