/*
 * Keeps a selected object visible on the note canvas by panning and, when needed, zooming out.
 * setCanvasPosition drives the flow: needChangePosition tests the relative rect against
 * ObjectUtil.getSizeBaseOnCanvas, needZoomOut decides whether panning alone can work,
 * calculateTargetRatio picks the smaller zoom, and setPanTargetPoint shifts the pan by the
 * overhang from getMarginSorEdge. Zoom and pan are read and written through the canvas helper of a
 * Note created in each method.
 */
package com.samsung.android.snote.control.core.object;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;

public class CanvasPanZoomHelper {

	private static final String TAG = "CanvasPanZoomHelper";

	/**
	 * Added beyond the overhang so the object ends 5 units inside the edge.
	 */
	private static final int mMarginSorEdge = 5;

	/**
	 * @remark Utils 생성자는 불필요하여 private로 선언
	 */
	private CanvasPanZoomHelper() {
	}

	/**
	 * to make object space inside of canvas
	 *
	 * @param object
	 * @return true - if succeeded in operation
	 * false - if it is not neccessary to do anything
	 */
	public static final boolean setCanvasPosition(Context context, SpenObjectBase object, ObjectListener.OnAutoRatioChangeListener autoRatioChangedListener) {
		boolean bReturnValue = false;
		Note note = new Note();
		RectF objectRect = object.getRect();
		RectF objectRectRelative = ObjectUtil.convertRelative(objectRect);

		float currentZoomRatio = note.getCanvasHelper().getZoomRatio();

		if (needChangePosition(context, objectRectRelative)) {
			Log.d(TAG, "setCanvasPosition(), needChangePosition : true");
			// True is returned whenever the object was outside, even if it is too big to fit at
			// the minimum zoom and nothing moves.
			bReturnValue = true;
			Point canvasSize = ObjectUtil.getSizeBaseOnCanvas(context);
			if (needZoomOut(context, objectRect, objectRectRelative, canvasSize)) {
				Log.d(TAG, "setCanvasPosition(), needZoomOut : true");
				float targetRatio = CanvasPanZoomHelper.calculateTargetRatio(objectRectRelative, canvasSize, currentZoomRatio);
				float minimumZoomRatio = note.getCanvasHelper().getMinZoomRatio();
				if (minimumZoomRatio > targetRatio) {
					// object is too big to be in canvas even if zoom-out is performed
					Log.d(TAG, "setCanvasPosition(), object is too big to be in canvas even if zoom-out is performed");
				} else {
					// A target above the current ratio means the object already fits at this zoom,
					// so only panning is done.
					if (targetRatio > currentZoomRatio) {
						// call setPan
						Log.d(TAG, "setCanvasPosition(), targetRatio is smaller than currentRatio, do setPan only;");
						CanvasPanZoomHelper.setPanTargetPoint(context, object);
					} else {
						if (autoRatioChangedListener != null) {
							// The listener gets the current ratio for this orientation and a
							// converted one for the other; 2 and 1 equal
							// Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT.
							float mZoomRatioPortrait = currentZoomRatio, mZoomRatioLandscape = currentZoomRatio;
							if (ObjectUtil.isDefaultScreenRotation(context)) {
								mZoomRatioLandscape = convertRotatedRatio(currentZoomRatio, 2);
							} else {
								mZoomRatioPortrait = convertRotatedRatio(currentZoomRatio, 1);
							}
							autoRatioChangedListener.onAutoRatioChanged(mZoomRatioPortrait, mZoomRatioLandscape);
						}

						// apply zoom and pan
						note.getCanvasHelper().setZoom(objectRect.centerX(), objectRect.centerY(), targetRatio);
						// The rect is reread because zooming around its centre changes its
						// relative position, which may still overhang.
						RectF objectRectUpdated = object.getRect();
						RectF objectRectRelativeUpdated = ObjectUtil.convertRelative(objectRectUpdated);
						if (needChangePosition(context, objectRectRelativeUpdated)) {
							// object is still out of canvas even if zooming is performed.
							Log.d(TAG, "setCanvasPosition(), needChangePosition second : true");
							CanvasPanZoomHelper.setPanTargetPoint(context, object);
						}
					}

				}
			} else {
				Log.d(TAG, "setCanvasPosition(), needZoomOut : false");
				CanvasPanZoomHelper.setPanTargetPoint(context, object);
			}
		}
		return bReturnValue;

	}

	private static float convertRotatedRatio(float currentZoomRatio, int screenMode) {
		// get currentpage rotation & orientation & canvasratio
		Note note = new Note();
		// Starts from the argument and replaces it only in the cases below; the comparisons read
		// the helper's live zoom ratio, not the argument.
		float convertRatio = currentZoomRatio ;

		if( note != null) {
			float pageRotatedRatio = (float)note.getCurrentPageHeight() / (float)note.getCurrentPageWidth();
			// On tablets, a landscape target for a landscape template never drops below 0.8, and a
			// portrait target for a portrait template is raised to the portrait minimum.
			if (Common.IsTabletModel()) {
				if (note.isLandscapeTemplateCurrentNote()) {
					if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
						// Do not zoom out below 0.8 for landscape screen mode
						if (note.getCanvasHelper().getZoomRatio() < 0.8f) {
							convertRatio = 0.8f;
						}
					}
				} else {
					if(screenMode == Configuration.ORIENTATION_PORTRAIT) {
						if (note.getCanvasHelper().getZoomRatio() < note.getCanvasHelper().getMinZoomRationPortrait()) {
							convertRatio = note.getCanvasHelper().getMinZoomRationPortrait();
						}
					}
				}
			}
			else {
				if (!note.isLandscapeTemplateCurrentNote()) {
					if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
						// Phone, portrait template: with page 1000x1400 the page ratio is 1.4, so
						// a zoom of 1.4 maps to 1.0 for portrait, and 1.0 maps to 1.4 for
						// landscape.
						if (Math.abs(note.getCanvasHelper().getZoomRatio() - pageRotatedRatio) < 0.0000001f) {
							convertRatio = 1.0f;
							return convertRatio;
						} else if (note.getCanvasHelper().getZoomRatio() < note.getCanvasHelper().getMinZoomRationPortrait()) {
							convertRatio = note.getCanvasHelper().getMinZoomRationPortrait();
						}
					} else {
						if (Math.abs(note.getCanvasHelper().getZoomRatio() - 1) < 0.0000001f) {
							convertRatio = pageRotatedRatio;
						}
					}
				} else {
					// Phone, landscape template: 1.0 maps to the page ratio for portrait, and a
					// zoom at or below the portrait minimum maps to 1.0 for landscape.
					if (screenMode == Configuration.ORIENTATION_PORTRAIT) {
						if (Math.abs(note.getCanvasHelper().getZoomRatio() - 1.0f) < 0.0000001f) {
							convertRatio = pageRotatedRatio;
						}
					} else {
						if (note.getCanvasHelper().getZoomRatio() <= note.getCanvasHelper().getMinZoomRationPortrait()) {
							convertRatio = 1.0f;
						}
					}
				}
			}
		}

		return convertRatio;
	}
	/**
	 * To put an object inside of a canvas even if zooming is not performed
	 *
	 * @param object 이동을 하려는 오브젝트
	 */
	public static final void setPanTargetPoint(Context context,	SpenObjectBase object) {
		Note note = new Note();
		PointF currentPanPoint = note.getCanvasHelper().getPan();
		RectF objectRect = object.getRect();
		RectF objectRectRelative = ObjectUtil.convertRelative(objectRect);
		float ratio = note.getCanvasHelper().getZoomRatio();
		Point pointMSG = getMarginSorEdge(context, object, objectRect, objectRectRelative, ratio);

		// A zero margin component leaves that axis of the pan unchanged.
		PointF panTo = new PointF(currentPanPoint.x - pointMSG.x,
				currentPanPoint.y - pointMSG.y);
		note.getCanvasHelper().setPan(panTo);
	}

	/**
	 * Calculates required zooming magnitude
	 *
	 * @param objectRectRelativeRotated
	 * @param canvasSize
	 * @param currentRatio
	 * @return new zoomRatio
	 */
	public static final float calculateTargetRatio(RectF objectRectRelativeRotated, Point canvasSize, float currentRatio) {
		final float ratioMargin = 0.05f;
		float ratioFit;

		// Canvas 1000x800 and object 2000x1000 at ratio 1.0 give 0.5 and 0.8; the smaller, 0.5,
		// yields 1.0*0.5-0.05 = 0.45.
		float ratioWidth = canvasSize.x / objectRectRelativeRotated.width();
		float ratioHeight = canvasSize.y / objectRectRelativeRotated.height();
		ratioFit = Math.min(ratioWidth, ratioHeight);
		// This is being done so that object can be slightly smaller than the canvas width
		return (currentRatio * ratioFit) - ratioMargin;
	}

	/**
	 * depending on the position of object returns margin so
	 * to disable chatter.
	 *
	 * @return margin(positive or negative value)
	 */
	public static final Point getMarginSorEdge(Context context,
			SpenObjectBase object, RectF objectRect, RectF objectRectRelative,
			float zoomRatio) {
		Point pointMSG = new Point();
		Point canvasSize = ObjectUtil.getSizeBaseOnCanvas(context);
		RectF rectGap = new RectF();
		rectGap.left = objectRectRelative.left;
		rectGap.top = objectRectRelative.top;
		rectGap.right = canvasSize.x - objectRectRelative.right;
		rectGap.bottom = canvasSize.y - objectRectRelative.bottom;

		if (rectGap.left < 0)
			pointMSG.x = Math.abs((int) Math.floor(rectGap.left / zoomRatio) - mMarginSorEdge);
		if (rectGap.right < 0)
			pointMSG.x = (int) Math.ceil(rectGap.right / zoomRatio) - mMarginSorEdge;
		if (rectGap.top < 0)
			pointMSG.y = Math.abs((int) Math.floor(rectGap.top / zoomRatio) - mMarginSorEdge);
		if (rectGap.bottom < 0)
			pointMSG.y = (int) Math.ceil(rectGap.bottom / zoomRatio) - mMarginSorEdge;

		return pointMSG;
	}

	public static final boolean needForceZoomOut(Context context, RectF objectRect,	Point canvasSize) {
		boolean isDefaultRotation = ObjectUtil.isDefaultScreenRotation(context);
		if(isDefaultRotation)
		{
			// Tests the raw rect, not the relative one, against the canvas size.
			if (objectRect.left < 0
					|| objectRect.top < 0
					|| (Math.floor(objectRect.right) > canvasSize.x)
					|| (Math.floor(objectRect.bottom) > canvasSize.y)) {
				return true;
			}
		}
		else
		{
	 		// Off the default rotation, width and height are compared crosswise.
	 		if (objectRect.left < 0
					|| objectRect.top < 0
					 // canvasSize is swapped as screen is rotated.
					|| (Math.floor(objectRect.right) > canvasSize.y)
					|| (Math.floor(objectRect.bottom) > canvasSize.x)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Whether zoom-out is needed or not.
	 */
	public static final boolean needZoomOut(Context context, RectF objectRect, RectF objectRectRelative, Point canvasSize) {
		final int zoomOutMargin = 10;
		// Canvas width 1000 and object width 995 give 995+10 = 1005 > 1000, so zoom-out is needed.
		if ((objectRectRelative.width() + zoomOutMargin) > canvasSize.x || (objectRectRelative.height() + zoomOutMargin) > canvasSize.y || needForceZoomOut(context, objectRect, canvasSize)) {
				return true;
		}
		return false;
	}

	/**
	 * check if the space of rectangle is within canvas
	 * @param objectRectRelative
	 * @return true - need to change position (object is out of canvas), otherwise return false
	 */
	public static final boolean needChangePosition(Context context, RectF objectRectRelative) {
		Point canvasSize = ObjectUtil.getSizeBaseOnCanvas(context);
		// Right and bottom are floored, so right 1000.7 on a 1000-wide canvas passes, while any
		// negative left or top fails.
		if (objectRectRelative.left < 0
				|| Math.floor(objectRectRelative.right) > canvasSize.x
				|| objectRectRelative.top < 0
				|| Math.floor(objectRectRelative.bottom) > canvasSize.y) {
			return true;
		}
		return false;
	}



}
