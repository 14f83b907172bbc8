/*
 * Builds the drag shadow for a file manager item drag. A shadowMode of 1 reuses the dragged view:
 * it draws itself at its own size, with the touch point at its centre. Any other value draws a
 * badge inside a fixed 160 by 160 shadow. The badge holds the move icon, the text background
 * bitmap shifted 34 px right, and the shadowMode value itself as centred white text. Both bitmaps
 * are decoded once in the constructor and reused on each draw.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.samsung.android.snote.R;

public final class ItemDragShadowBuilder extends View.DragShadowBuilder {
    private Bitmap background = null;
    private Bitmap icon = null;
    private final int shadowMode;
    private final View dragView;

    public ItemDragShadowBuilder(Context context, int shadowMode, View v) {
        this.shadowMode = shadowMode;
        this.dragView = v;

        // Both bitmaps are decoded for every instance, even in mode 1 where neither is drawn.
        this.icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_icon);
        this.background = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_bg_text);
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        if (this.shadowMode == 1) {
            this.dragView.draw(canvas);
        } else {
            Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            iconPaint.setAlpha(255);
            iconPaint.setColor(0);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, 160.0f, 160.0f), 0.0f, 0.0f, iconPaint);
            Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapPaint.setAlpha(255);
            bitmapPaint.setColor(-1);
            canvas.drawBitmap(this.icon, 0.0f, 0.0f, bitmapPaint);
            // The x offset is 26 + 8 = 34 px; countX below uses the same offset so the text lines
            // up with this bitmap.
            canvas.drawBitmap(this.background, 26.0f + 8.0f, 0.0f, bitmapPaint);
            iconPaint.setAlpha(255);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            textPaint.setColor(-1);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(44.0f);
            // The mode value is the text shown, e.g. a shadowMode of 3 draws "3".
            String count = String.valueOf(this.shadowMode);
            Rect bounds = new Rect();
            // The bounds are measured with the 44 px textPaint used to draw.
            textPaint.getTextBounds(count, 0, count.length(), bounds);
            // Centres the count over the background, e.g. a 60 px wide background gives
            // x = 34 + 30 = 64 with centre alignment; the integer division drops half pixels.
            float countX = (float) ((26 + 8) + (this.background.getWidth() / 2));
            // This is the baseline that centres the glyphs vertically. E.g. a 60 px high
            // background and bounds from top -32 to bottom 0 (height 32) give (60 + 32) / 2 - 0 =
            // 46, so the glyphs span 14..46 and leave 14 px above and below.
            float countY = 0.0f + ((float) (((this.background.getHeight() + bounds.height()) / 2) - bounds.bottom));
            canvas.drawText(count, countX, countY, textPaint);
        }
    }

    @Override
    public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        if (this.shadowMode == 1) {
            int width = this.dragView.getWidth();
            int height = this.dragView.getHeight();
            outShadowSize.set(width, height);
            outShadowTouchPoint.set(width / 2, height / 2);
            return;
        }
        // Badge shadows are a fixed 160x160 with the touch point at their bottom-right corner, so
        // the badge sits up and to the left of the finger.
        outShadowSize.set(160, 160);
        outShadowTouchPoint.set(160, 160);
    }
}
