/*
 * An image button that draws a filled bar in the current pen colour, centred horizontally near its
 * bottom edge. The bar size and bottom margin come from integer resources at construction. The bar
 * rectangle is recomputed whenever the view's size changes, and setColor repaints it.
 */
package com.samsung.android.snote.control.ui.quickmemo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.samsung.android.snote.R;

public class PenColorBtn extends ImageButton
{
	/**
	 * These are static, so every new instance reloads the same resource values shared by all
	 * buttons.
	 */
	private static int barWidth;
	private static int barHeight;
	private static int marginBottom;
	private Paint paint;
	private Rect barRect;

	public PenColorBtn(Context paramContext)
	{
		super(paramContext);
		init();
	}

	public PenColorBtn(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		init();
	}

	private void init()
	{
		this.paint = new Paint(1);
		marginBottom = getResources().getInteger(R.integer.pen_color_margin_bottom);
		barWidth = getResources().getInteger(R.integer.pen_color_bar_width);
		barHeight = getResources().getInteger(R.integer.pen_color_bar_height);
		// The bar starts opaque black until setColor is called.
		this.paint.setColor(-16777216);
		this.paint.setStyle(Paint.Style.FILL);
		this.barRect = new Rect();
	}

	@Override
	protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// Example: a width of 60 and a bar width of 40 give a left edge of 10; a height of 50 and
		// a margin of 8 put the top at y 42.
		int i = (paramInt1 - barWidth) / 2;
		int j = paramInt2 - marginBottom;
		this.barRect = new Rect(i, j, i + barWidth, j + barHeight);
	}

	@Override
	protected void onDraw(Canvas paramCanvas)
	{
		super.onDraw(paramCanvas);
		// Drawing is skipped until onSizeChanged gives the rectangle a positive size, because the
		// empty Rect from init fails this test.
		if ((this.barRect.width() > 0) && (this.barRect.height() > 0))
			paramCanvas.drawRect(this.barRect, this.paint);
	}

	public void setColor(int paramInt)
	{
		// postInvalidate lets this be called off the UI thread.
		this.paint.setColor(paramInt);
		postInvalidate();
	}
}
