/*
 * Static helper that paints a handle image at each corner of an object's rect on a canvas. Only
 * when the object's resize option is 1 does it build four square bounds centred on the corners;
 * otherwise the list stays empty and nothing is drawn. The one drawable is reused, with its bounds
 * reset before each draw.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public class PanelHandlerDrawer
{
	/**
	 * Private so that the class is only used through its static method.
	 */
	private PanelHandlerDrawer()
	{
	}

	public static void drawHandlerOnPanel(Canvas canvas, RectF objectRect, SpenObjectBase object, Drawable imageBorder)

	{
		boolean isKeepRatio;
		ArrayList<Rect> listRectHandler;

		// Resize option 1 keeps the aspect ratio
		if (object.getResizeOption() == 1)
		{
			isKeepRatio = true;
		}
		else
		{
			isKeepRatio = false;
		}
        
		
		listRectHandler = new ArrayList<Rect>();
		Point sizeImage = new Point(imageBorder.getIntrinsicWidth(), imageBorder.getIntrinsicHeight());
		// Half the intrinsic width is used for both axes, so every handle is square and the
		// drawable's height is ignored. With width 24, sizeHalf is 12, and a corner at (100,50)
		// gives Rect(88,38,112,62). The float-to-int casts truncate toward zero.
		int sizeHalf = sizeImage.x / 2;

		if (isKeepRatio)
		{
			Rect leftTop = new Rect();
			leftTop.left = (int) objectRect.left - sizeHalf;
			leftTop.top = (int) objectRect.top - sizeHalf;
			leftTop.right = (int) objectRect.left + sizeHalf;
			leftTop.bottom = (int) objectRect.top + sizeHalf;

			Rect rightTop = new Rect();
			rightTop.left = (int) objectRect.right - sizeHalf;
			rightTop.top = (int) objectRect.top - sizeHalf;
			rightTop.right = (int) objectRect.right + sizeHalf;
			rightTop.bottom = (int) objectRect.top + sizeHalf;

			Rect rightBottom = new Rect();
			rightBottom.left = (int) objectRect.right - sizeHalf;
			rightBottom.top = (int) objectRect.bottom - sizeHalf;
			rightBottom.right = (int) objectRect.right + sizeHalf;
			rightBottom.bottom = (int) objectRect.bottom + sizeHalf;

			Rect leftBottom = new Rect();
			leftBottom.left = (int) objectRect.left - sizeHalf;
			leftBottom.top = (int) objectRect.bottom - sizeHalf;
			leftBottom.right = (int) objectRect.left + sizeHalf;
			leftBottom.bottom = (int) objectRect.bottom + sizeHalf;

			// Handles are added and drawn clockwise from the top left.
			listRectHandler.add(leftTop);
			listRectHandler.add(rightTop);
			listRectHandler.add(rightBottom);
			listRectHandler.add(leftBottom);
		}

		for (Rect rectBorder : listRectHandler)
		{
			// setBounds changes the shared drawable, so after return its bounds are those of the
			// left-bottom handle.
			imageBorder.setBounds(rectBorder);
			imageBorder.draw(canvas);
		}
		
	}
}
