/*
 * Draws the drag shadow for a page being moved: a fixed 160 by 160 pixel image with the move icon
 * at the left, a text background starting at x = 34, and the page number in white at size 44 over
 * that background. Both bitmaps are decoded once in the constructor and reused on every draw; the
 * passed view is not read.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import com.samsung.android.snote.R;

final class PageDragShadowBuilder extends View.DragShadowBuilder {

      private final int pageNumber;
      private Bitmap moveIcon = null;
      private Bitmap textBackground = null;
 
      public PageDragShadowBuilder(Context context, final int pNumber, View v) {
          this.pageNumber = pNumber;
          moveIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_icon);
          textBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_bg_text);
      }

      @Override
      public final void onDrawShadow(Canvas canvas) {
          Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
          p.setAlpha(255);
          p.setColor(Color.TRANSPARENT);
          RectF bgRect = new RectF(0, 0, 160, 160);
          canvas.drawRoundRect(bgRect, 0, 0, p);

          Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
          iconPaint.setAlpha(255);
          iconPaint.setColor(Color.WHITE);

          canvas.drawBitmap(moveIcon, 0, 0, iconPaint);
          canvas.drawBitmap(textBackground, 34, 0, iconPaint);
          
          p.setAlpha(255);
          TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
          textPaint.setColor(Color.WHITE);
          textPaint.setTextAlign(Paint.Align.CENTER);
          textPaint.setTextSize(44);
          String text = String.valueOf(this.pageNumber);
          Rect textSize = new Rect();
          p.getTextBounds(text, 0, text.length(), textSize);
          // The number is placed over the background and shifted 42 pixels right. For a
          // 60-pixel-wide background and a 20-pixel-wide number, textX is 20 + 42 = 62.
          int textX = (textBackground.getWidth() - textSize.width()) / 2 + 34 + 8;
          int textY = ((textBackground.getHeight() + textSize.height()) / 2) + 12;
          
          canvas.drawText(text, textX, textY, textPaint);
      }

      @Override
      public final void onProvideShadowMetrics(Point size, Point touchPoint) {
          // The touch point is the shadow's bottom-right corner, so the shadow appears up and to
          // the left of the finger.
          size.set(160, 160);
          touchPoint.set(160, 160);
      }
}
