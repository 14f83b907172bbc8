/*
 * Builds the drag shadow from the provider's bitmap, reached through the owning ImageDragListener:
 * the shadow takes the bitmap's size and its touch point is the centre.
 */
package com.samsung.android.snote.control.ui.quickmemo.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public final class ImageDragShadowBuilder extends View.DragShadowBuilder
{
	final ImageDragListener owner;

	public ImageDragShadowBuilder(ImageDragListener parent)
	{
		this.owner = parent;
	}

	@Override
	public final void onDrawShadow(Canvas paramCanvas)
	{
		// The bitmap is drawn at the origin before the base class draws.
		Bitmap b = this.owner.dragSource.createDragBitmap();
		Paint paint = new Paint();
		paramCanvas.drawBitmap(b, 0.0F, 0.0F, paint);
		super.onDrawShadow(paramCanvas);
	}

	@Override
	public final void onProvideShadowMetrics(Point paramPoint1, Point paramPoint2)
	{
		// With PushAttachCallbacks, each createDragBitmap call captures and scales the page again,
		// so this method asks for four separate bitmaps.
		paramPoint1.set(this.owner.dragSource.createDragBitmap().getWidth(), this.owner.dragSource.createDragBitmap().getHeight());
		// Example: a 200x120 bitmap gives a 200x120 shadow with the touch point at 100,60.
		paramPoint2.set(this.owner.dragSource.createDragBitmap().getWidth() / 2, this.owner.dragSource.createDragBitmap().getHeight() / 2);
		super.onProvideShadowMetrics(paramPoint1, paramPoint2);
	}
}
