/*
 * Extends the pen SDK's stroke control. It passes menu picks and size changes to listeners and
 * edits the current stroke's size and colour. setObject keeps the stroke and looks up the allowed
 * pen size range for its pen name. applyStrokeSize clamps to that range before scaling and writing
 * the size. Each edit calls onObjectChanged after changing the stroke; with no stroke set, the
 * edits do nothing and the size and colour getters return 0.
 */
package com.samsung.android.snote.control.core.element.control.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlStroke;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;
import com.samsung.android.snote.control.core.drawing.ui.listener.RectListener;

public class StrokeControl extends SpenControlStroke
{
	private IntListener menuListener;
	private RectListener sizeListener;
	private SpenObjectStroke stroke;
	/**
	 * Pen size bounds for the current stroke's pen, looked up in setObject; -1 while no stroke or
	 * no context is set.
	 */
	private float maxPenSize = -1;
	private float minPenSize = -1;
	private final Context context;
	
	public StrokeControl(Context context, SpenPageDoc page) 
	{
		super(context, page);
		this.context = context;
	}
	
	public void setOnMenuSelected(IntListener listener)
	{
		this.menuListener = listener;
	}
	
	public void setOnControlSizeChanged(RectListener listener)
	{
		this.sizeListener = listener;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if(sizeListener!=null)
		{
			sizeListener.onRect(new RectF(getRect()));
		}
	}
	
	@Override
	public void setObject(SpenObjectStroke objectStroke)
	{
		stroke = objectStroke;
		// The bounds are read before the base call and reset to -1 for a null stroke, so they
		// match the stroke being handed over.
		maxPenSize = stroke!= null && context!=null ? ImageUtil.getPenMaxSetting(context,stroke.getPenName()) : -1;
		minPenSize = stroke!= null && context!=null ? ImageUtil.getPenMinSetting(context,stroke.getPenName()) : -1;
		super.setObject(objectStroke);
	}

	@Override
	public void onMenuSelected(int itemId)
	{
		if(menuListener!=null)
			menuListener.onIndex(itemId);
	}
	
	@Override
	public void close() 
	{
		if(isTouchEnabled())
			super.close();
	}

	public float getStrokeSize() {
		if(stroke==null)
			return 0;

		return stroke.getPenSize();
	}

	/**
	 * Clamps strokeSize to the pen's range, so with a range of 2 to 50 an input of 60 becomes 50
	 * and 1 becomes 2. It then scales the value with maxSize through ImageUtil.ratioFromTen before
	 * setting it on the stroke.
	 */
	public final void applyStrokeSize(float strokeSize, float maxSize) {
		if(stroke != null)
		{
            float maxPenSize = getMaxPenSize();
            float minPenSize = getMinPenSize();

            if (strokeSize > maxPenSize) {
                strokeSize = maxPenSize;
            } else if (strokeSize < minPenSize) {
                strokeSize = minPenSize;
            }

			float strokePenSize = ImageUtil.ratioFromTen(strokeSize, maxSize);
			stroke.setPenSize(strokePenSize);

			onObjectChanged();
		}
	}

	public int getStrokeColor() {
		if(stroke==null)
			return 0;

		return stroke.getColor();
	}

	public  void setStrokeColor(int color) {
		if(stroke!=null)
		{
			// Only the RGB part of color is used and the stroke keeps its own alpha. For example,
			// stroke 0x80FF0000 with color 0xFF00FF00 becomes 0x8000FF00.
			int alpha = Color.alpha(stroke.getColor());
			stroke.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
			onObjectChanged();
		}
	}

	/**
	 * Resizes the stroke rect about its centre to width by height, then fits, redraws and reports
	 * the change.
	 */
	public final void centerRect(float width, float height) {
		if(stroke != null) {
			RectF rect = new RectF(stroke.getRect()); 
			float voffset = ( height - rect.height() ) / 2;
			rect.top = rect.top - voffset;
			rect.bottom = rect.bottom + voffset;

			float hoffset = ( width - rect.width() ) / 2;	
			rect.left = rect.left - hoffset;
			rect.right = rect.right + hoffset;

			stroke.setRect(rect, false);

			fit();
			invalidate(); 
			onObjectChanged();
		}
	}

	public float getMinPenSize() {
		return minPenSize;
	}

	public float getMaxPenSize() {
		return maxPenSize;
	}

	public final boolean isMagicPen() {
		// Identifies the pen by comparing its full class name string.
		return (stroke != null && stroke.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"));
	}
}
