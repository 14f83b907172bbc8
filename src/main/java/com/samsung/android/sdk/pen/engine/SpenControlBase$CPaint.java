/*
 * Hands out one shared Paint, set up for a numbered drawing role. getPaint resets that single
 * Paint, turns on anti-aliasing, then applies the settings for the requested type. Because the
 * same object comes back from every call, a caller must finish drawing with one style before
 * asking for another, since the next call rewrites it. Density scales the text size of type 5 and
 * decides whether type 7 uses a thin stroke.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class SpenControlBase$CPaint {
    /**
     * The public and private type constants name the cases of getPaint, from MOVING_OBJECT_PAINT
     * at 0 to HANDLE_ROTATE_ICON at 9.
     */
    public static final int BORDER_DASHED = 2;
    public static final int BORDER_LINE = 1;
    public static final int BORDER_STATIC_LINE_WIDTH = 4;
    public static final int BORDER_TEXTBOX_LINE = 7;
    private static final int DEFAULT_BORDER_DASHED = -16478977;
    private static final int DEFAULT_BORDER_LINE_COLOR = -16478977;
    protected static final int DEFAULT_BORDER_WIDTH = 4;
    private static final int DEFAULT_COLOR_HANDLE_ROTATE_ICON = -16737844;
    private static final int DEFAULT_TYPE_WIDE_BORDER_WIDTH = 6;
    public static final int DEGREE_RECT = 4;
    public static final int DEGREE_TEXT = 5;
    public static final int DIMMING_WINDOW = 3;
    private static final int HANDLE_ROTATE_ICON = 9;
    public static final int HIGHLIGHT_STROKE = 6;
    public static final int MOVING_OBJECT_PAINT = 0;
    private static final int MOVING_OBJECT_PAINT_VIENNA = 8;
    private final Paint mPaint;
    private final DashPathEffect mDashPathEffect;
    private final float mDensity;

    public SpenControlBase$CPaint(float density) {
        this.mDensity = density;
        this.mPaint = new Paint();
        // The dash pattern is 5 on and 5 off with phase 1. It is built once and reused by type 2.
        this.mDashPathEffect = new DashPathEffect(new float[]{5.0f, 5.0f}, 1.0f);
    }

    public Paint getPaint(int typePaint) {
        // reset clears the previous call's settings, including the path effect of type 2 and the
        // xfermode of type 3, so they do not leak into other types.
        this.mPaint.reset();
        this.mPaint.setAntiAlias(true);
        switch (typePaint) {
            case 0:
                this.mPaint.setStrokeWidth(2.5f);
                this.mPaint.setColor(-16776961);
                this.mPaint.setAlpha(100);
                this.mPaint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                this.mPaint.setColor(-16478977);
                this.mPaint.setStyle(Paint.Style.STROKE);
                this.mPaint.setStrokeWidth(4.0f);
                // When SpenContextMenu.getType() returns 1, the border widens from 4 to 6.
                if (SpenContextMenu.getType() == 1) {
                    this.mPaint.setStrokeWidth(6.0f);
                    break;
                }
                break;
            case 2:
                this.mPaint.setStrokeWidth(4.0f);
                this.mPaint.setColor(-16478977);
                this.mPaint.setAlpha(100);
                this.mPaint.setStyle(Paint.Style.STROKE);
                this.mPaint.setPathEffect(this.mDashPathEffect);
                if (SpenContextMenu.getType() == 1) {
                    this.mPaint.setStrokeWidth(6.0f);
                    break;
                }
                break;
            // Colour 0 with SRC mode writes transparent pixels instead of blending, which clears
            // whatever lies under the drawn shape.
            case 3:
                this.mPaint.setColor(0);
                this.mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                break;
            case 4:
                this.mPaint.setColor(-1);
                this.mPaint.setStyle(Paint.Style.FILL);
                break;
            case 5:
                // The text size is 18 density-independent units, so at density 2 the text is 36
                // pixels.
                this.mPaint.setTextSize(18.0f * this.mDensity);
                this.mPaint.setTextAlign(Paint.Align.CENTER);
                this.mPaint.setStyle(Paint.Style.FILL);
                this.mPaint.setColor(-16777216);
                break;
            case 6:
                this.mPaint.setStyle(Paint.Style.STROKE);
                this.mPaint.setStrokeJoin(Paint.Join.ROUND);
                this.mPaint.setStrokeCap(Paint.Cap.ROUND);
                this.mPaint.setColor(-16478977);
                break;
            case 7:
                this.mPaint.setColor(-16478977);
                this.mPaint.setStyle(Paint.Style.STROKE);
                this.mPaint.setStrokeWidth(6.0f);
                // The stroke stays 6 for either menu type. Only a density of exactly 1.0 drops it
                // to 1.
                if (SpenContextMenu.getType() == 1) {
                    this.mPaint.setStrokeWidth(6.0f);
                }
                if (this.mDensity == 1.0f) {
                    this.mPaint.setStrokeWidth(1.0f);
                    break;
                }
                break;
            case 8:
                this.mPaint.setStrokeWidth(3.5f);
                this.mPaint.setColor(-16776961);
                this.mPaint.setAlpha(100);
                this.mPaint.setStyle(Paint.Style.STROKE);
                break;
            case 9:
                this.mPaint.setColor(DEFAULT_COLOR_HANDLE_ROTATE_ICON);
                this.mPaint.setStyle(Paint.Style.FILL);
                this.mPaint.setStrokeWidth(4.0f);
                break;
        }
        // A type outside 0 to 9 gets the reset paint with only anti-aliasing on.
        return this.mPaint;
    }
}
