/*
 * Draws one sample stroke, an S-shaped curve across the middle of the view, using the colour and
 * width held in its fields, and for the magic pen the alpha as well. The setters only store
 * values, so nothing changes on screen until the owner invalidates the view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Shows a sample stroke with the pen, size and colour being set.
 */
class SpenPenPreview extends View {
    private String mPenType = "";
    private float mStrokeSize = 1.0f;
    private int mStrokeColor = 0xff000000;
    private int mStrokeAlpha = 255;
    private String mAdvancedSetting = "";
    private SpenPenPluginManager mPenPluginManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    SpenPenPreview(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    void setPenPlugin(SpenPenPluginManager penPluginManager) {
        mPenPluginManager = penPluginManager;
    }

    void setPenType(String penType) {
        mPenType = penType;
    }

    String getPenType() {
        return mPenType;
    }

    void setStrokeSize(float size) {
        mStrokeSize = size;
    }

    float getStrokeSize() {
        return mStrokeSize;
    }

    void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    int getStrokeColor() {
        return mStrokeColor;
    }

    void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
    }

    void setStrokeAdvancedSetting(String advancedSetting) {
        mAdvancedSetting = advancedSetting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Before layout the view has no size, so nothing is drawn.
        if (w <= 0 || h <= 0) {
            return;
        }
        // setColor also sets the alpha from the colour, so setAlpha must come after it for the
        // magic pen's alpha to win.
        mPaint.setColor(mStrokeColor);
        // The magic pen draws with the alpha of the alpha bar; other pens carry it in the colour.
        if ("com.samsung.android.sdk.pen.pen.preload.MagicPen".equals(mPenType)) {
            mPaint.setAlpha(mStrokeAlpha);
        }
        // The width is held between 1 and 80% of the height: with h 50 a size of 60 draws 40 wide.
        mPaint.setStrokeWidth(Math.max(1.0f, Math.min(mStrokeSize, h * 0.8f)));
        mPath.reset();
        // The path is rebuilt on each draw so it follows the current size; it runs from 10% to 90%
        // of the width at mid-height.
        mPath.moveTo(w * 0.1f, h * 0.5f);
        mPath.cubicTo(w * 0.35f, h * 0.1f, w * 0.65f, h * 0.9f, w * 0.9f, h * 0.5f);
        canvas.drawPath(mPath, mPaint);
    }

    void close() {
        mPenPluginManager = null;
    }
}
