/*
 * Draws a fixed two-letter sample with one anti-aliased Paint. The setters change that Paint's
 * colour, size, typeface and style, the getters read it back, and onDraw centres the sample in the
 * view.
 */
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/**
 * Preview strip of the text settings panel: draws a sample text in the chosen font, size and
 * colour, centred in the view.
 */
class SpenTextPreView extends View {
    private static final String PREVIEW_TEXT = "Aa";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SpenTextPreView(Context context) {
        super(context);
        mPaint.setColor(0xFF000000);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    void setPreviewTextColor(int color) {
        mPaint.setColor(color);
    }

    int getPreviewTextColor() {
        return mPaint.getColor();
    }

    void setPreviewTextSize(float size) {
        mPaint.setTextSize(size);
    }

    float getPreviewTextSize() {
        return mPaint.getTextSize();
    }

    void setPreviewTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    void setPreviewTextStyle(boolean bold, boolean italic, boolean underline) {
        mPaint.setFakeBoldText(bold);
        // Italic is imitated by skewing the glyphs by -0.25, and bold by the paint's fake-bold
        // flag; no italic or bold typeface is loaded.
        mPaint.setTextSkewX(italic ? -0.25f : 0.0f);
        mPaint.setUnderlineText(underline);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the text box vertically: ascent is negative, so with height 100, ascent -30 and
        // descent 8 the baseline is 50 - (-22)/2 = 61.
        float y = getHeight() / 2.0f - (mPaint.descent() + mPaint.ascent()) / 2.0f;
        canvas.drawText(PREVIEW_TEXT, getWidth() / 2.0f, y, mPaint);
    }
}
