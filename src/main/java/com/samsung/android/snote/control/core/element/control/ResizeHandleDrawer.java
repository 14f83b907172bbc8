/*
 * Draws square handles at the four corners of a selected object's rectangle by reusing one
 * drawable, moved to each corner in turn. Handles appear only when the object's resize option
 * equals 1; for any other option the list stays empty and nothing is drawn.
 */
package com.samsung.android.snote.control.core.element.control;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

/**
 * This class provides method for drawing resize handles in the corners of the
 * control rectangle when it is selected
 */
public final class ResizeHandleDrawer {

	/**
	 * Draws resize handles in provided canvas object
	 */
	public static void drawResizeHandles(Canvas canvas, RectF contRect, SpenObjectBase object, Drawable resizeImage) {
		int isKeepRatio = object.getResizeOption() == 1 ? 1 : 0;
		ArrayList<Rect> handles = new ArrayList<Rect>();

		// The handle's half-size is half the drawable's intrinsic width; its height is not used.
		// For example, a 40-pixel-wide image gives 20, so a handle at corner (100, 50) spans 80 to
		// 120 horizontally and 30 to 70 vertically.
		int resizeImageWidth = new Point(resizeImage.getIntrinsicWidth(), resizeImage.getIntrinsicHeight()).x / 2;
		if (isKeepRatio != 0) {
			Rect leftTop = new Rect();
			// The float corner coordinates are truncated to int before the offset is applied, so
			// each handle is centred on the truncated corner.
			leftTop.left = (int) contRect.left - resizeImageWidth;
			leftTop.top = (int) contRect.top - resizeImageWidth;
			leftTop.right = (int) contRect.left + resizeImageWidth;
			leftTop.bottom = (int) contRect.top + resizeImageWidth;

			Rect rightTop = new Rect();
			rightTop.left = (int) contRect.right - resizeImageWidth;
			rightTop.top = (int) contRect.top - resizeImageWidth;
			rightTop.right = (int) contRect.right + resizeImageWidth;
			rightTop.bottom = (int) contRect.top + resizeImageWidth;

			Rect rightBottom = new Rect();
			rightBottom.left = (int) contRect.right - resizeImageWidth;
			rightBottom.top = (int) contRect.bottom - resizeImageWidth;
			rightBottom.right = (int) contRect.right + resizeImageWidth;
			rightBottom.bottom = (int) contRect.bottom + resizeImageWidth;

			Rect leftBottom = new Rect();
			leftBottom.left = (int) contRect.left - resizeImageWidth;
			leftBottom.top = (int) contRect.bottom - resizeImageWidth;
			leftBottom.right = (int) contRect.left + resizeImageWidth;
			leftBottom.bottom = (int) contRect.bottom + resizeImageWidth;
			// The handles are added clockwise from top-left.
			handles.add(leftTop);
			handles.add(rightTop);
			handles.add(rightBottom);
			handles.add(leftBottom);
		}

		for (Rect rect : handles) {
			// setBounds moves the shared drawable, so each draw must come directly after its own
			// setBounds. After the loop the drawable is left at the bottom-left bounds.
			resizeImage.setBounds(rect);
			resizeImage.draw(canvas);
		}
	}
}
