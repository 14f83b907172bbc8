/*
 * Image button that draws a filled bar in a chosen color under its image. The bar's width, height
 * and bottom margin come from integer resources, and its position is recomputed on each size
 * change.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.samsung.android.snote.R;

public class PropertyFontUnderlineImageButton extends ImageButton {

    /**
     * These are static, so all instances share them, and each construction reloads them from
     * resources.
     */
    private static int underlineMarginBottom = 0;
    private static int underlineBarWidth = 0;
    private static int underlineBarHeight = 0;
    private Paint paint;
    private Rect barRect;

    public PropertyFontUnderlineImageButton(Context context) {
        super(context);
        initialize();
    }

    public PropertyFontUnderlineImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        underlineMarginBottom = getResources().getInteger(R.integer.underline_text_color_margin_bottom);
        underlineBarWidth = getResources().getInteger(R.integer.underline_text_color_bar_width);
        underlineBarHeight = getResources().getInteger(R.integer.underline_text_color_bar_height);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        barRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centers the bar horizontally and places its top underlineMarginBottom above the bottom
        // edge. For example, width 100 and bar width 40 give left 30 and right 70.
        int left = (w - underlineBarWidth) / 2;
        int top = h - underlineMarginBottom;
        int right = left + underlineBarWidth;
        int bottom = top + underlineBarHeight;
        barRect = new Rect(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before the first size change, while barRect is still the empty rect
        // created in initialize.
        if (barRect.width() > 0 && barRect.height() > 0) {
            canvas.drawRect(barRect, paint);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        // postInvalidate queues the redraw, so this can be called off the UI thread.
        postInvalidate();
    }

}
