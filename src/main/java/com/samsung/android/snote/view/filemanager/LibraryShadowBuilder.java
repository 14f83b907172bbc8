/*
 * Builds the drag shadow for library items. A single item is dragged as a picture of its own view.
 * Several items show a fixed 160 by 160 badge made of two resource bitmaps, with the item count
 * written over it. Both bitmaps are decoded once in the constructor and reused for every draw.
 * onProvideShadowMetrics must report the same size that onDrawShadow paints into.
 */
package com.samsung.android.snote.view.filemanager;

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

public class LibraryShadowBuilder extends View.DragShadowBuilder {

	private static final int SHADOW_WIDTH = 160;
	private static final int SHADOW_HEIGHT = 160;
	private final int m_nItemCount;
	private final View m_oItemView;
	private Bitmap m_oItemBGBitmap = null;
	private Bitmap m_oItemCountBitmap = null;

	public LibraryShadowBuilder(Context context, int nCount, View ItemView) {
		m_nItemCount = nCount;
		m_oItemView = ItemView;
		m_oItemBGBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_icon);
		m_oItemCountBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tw_move_bg_text);
	}

	@Override
	public void onDrawShadow(Canvas canvas) {
		// The count picks the layout in both callbacks. With a count of 1, the item view must
		// already be measured and laid out, since its draw and size are used directly.
		if (m_nItemCount == 1) {
			m_oItemView.draw(canvas);
		} else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAlpha(255);
			paint.setColor(Color.TRANSPARENT);
			RectF rFrame = new RectF(0.0f, 0.0f, SHADOW_WIDTH, SHADOW_HEIGHT);
			canvas.drawRoundRect(rFrame, 0.0f, 0.0f, paint);
			Paint bmpPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			bmpPaint.setAlpha(255);
			bmpPaint.setColor(Color.WHITE);
			// The background icon is drawn at the origin and the count plate 34 pixels to its
			// right. The number is then placed relative to that plate.
			canvas.drawBitmap(m_oItemBGBitmap, 0, 0, bmpPaint);
			int left = 34;
			canvas.drawBitmap(m_oItemCountBitmap, left, 0, bmpPaint);
			paint.setAlpha(255);

			TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			mTextPaint.setColor(Color.WHITE);
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			mTextPaint.setTextSize(44);
			String gText = String.valueOf(m_nItemCount);
			Rect bounds = new Rect();

			mTextPaint.getTextBounds(gText, 0, gText.length(), bounds);

			// The text is centre-aligned, so x is the plate's middle: a plate 60 wide gives 60 / 2 +
			// 34 = 64 as the x position.
			int rotateX = (m_oItemCountBitmap.getWidth() / 2) + left;
			int rotateY = ((m_oItemCountBitmap.getHeight() + bounds.height()) / 2) - bounds.bottom;

			canvas.drawText(gText, rotateX, rotateY, mTextPaint);

		}
	}

	@Override
	public void onProvideShadowMetrics(Point shadowSize, Point ShadowTouchPoint) {
		if (m_nItemCount == 1) {

			final int Width = m_oItemView.getWidth();
			final int Height = m_oItemView.getHeight();

			final int half_count_x = Width / 2;
			final int half_count_y = Height / 2;

			shadowSize.set(Width, Height);
			ShadowTouchPoint.set(half_count_x, half_count_y);

		} else {
			shadowSize.set(SHADOW_WIDTH, SHADOW_HEIGHT);
			// The touch point is the bottom-right corner of the badge, so the badge sits above and
			// to the left of the finger.
			ShadowTouchPoint.set(SHADOW_WIDTH, SHADOW_HEIGHT);
		}
	}
}
