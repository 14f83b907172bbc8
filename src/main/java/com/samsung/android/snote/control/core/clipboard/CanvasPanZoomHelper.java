/*
 * Brings a pen object into view on the note canvas by panning and, when it does not fit, by
 * zooming out. setCanvasPosition2 projects the object's rect to screen coordinates and asks
 * needChangePosition whether any edge lies off the view. It then uses isOutOfCanvas to choose
 * between panToFit alone and a zoom-out around the object's center followed by a second pan check.
 * Zoom changes are first reported to an optional OnZoomChangeListener with ratios shaped by
 * adjustZoomRatio. All state is read from and written to the NoteHelper's canvas, and the class
 * keeps none of its own.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class CanvasPanZoomHelper {
   /**
    * Returns true when a pan or zoom was applied, and false when the object already lies fully
    * inside the view. With shouldBeZoomedIn set and a current ratio that differs from the fit
    * ratio, the rect is projected at the fit ratio and that ratio becomes the base for the
    * zoom-out math. The method itself changes zoom only in the zoom-out branch below.
    */
   public static boolean setCanvasPosition2(Context context, SpenObjectBase object, OnZoomChangeListener zoomListener, NoteHelper noteHelper, boolean shouldBeZoomedIn) {
      RectF objectRect = object.getRect();
      boolean changed = false;
      float currentZoomRatio = noteHelper.getBaseHelper().getZoomRatio();
      float targetZoomRatio = noteHelper.getFitZoomRatio(false);
      RectF rectInCanvas;
      boolean needZoomInToTarget = shouldBeZoomedIn && currentZoomRatio != targetZoomRatio;
      if(needZoomInToTarget) {
         rectInCanvas = ImageUtil.toScreenRectWithScale(objectRect, noteHelper, targetZoomRatio);
         currentZoomRatio = targetZoomRatio;
      } else {
         rectInCanvas = ImageUtil.toScreenRect(objectRect, noteHelper);
      }

      // Nothing is moved when every edge of the projected rect lies inside the view, and changed
      // stays false.
      if(needChangePosition(context, rectInCanvas, noteHelper)) {
         Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), needChangePosition : true");
         Point canvasSize = ImageUtil.getNoteSize(context, noteHelper);
         // Zoom-out is chosen when the object, with a 10 px slack, is larger than the view or its
         // document rect leaves the canvas bounds.
         boolean needZoomOut = isOutOfCanvas(context, objectRect, rectInCanvas, canvasSize);
         if(needZoomOut) {
            Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), needZoomOut : true");
            float zoomRatioW = (float)canvasSize.x / rectInCanvas.width();
            float zoomRatioH = (float)canvasSize.y / rectInCanvas.height();
            // Scales the ratio so the larger overflowing side just fits, then backs off by 0.1 for
            // margin. With a 1000x800 view, a 1250x400 projected rect and ratio 1.0, the factors
            // are 0.8 and 2.0, giving 0.8 * 1.0 - 0.1 = 0.7.
            float targetRatio = Math.min(zoomRatioW, zoomRatioH) * currentZoomRatio - 0.1F;
            float minCanvasRatio = noteHelper.getBaseHelper().canvasView.getMinZoomRatio();
            // When that falls below the canvas minimum, the 0.1 margin is given back if that is
            // enough. A minimum of 0.75 turns 0.7 into 0.8, while a minimum of 0.85 is above 0.8
            // and ends the method.
            if(minCanvasRatio > targetRatio) {
               if(minCanvasRatio > targetRatio + 0.1F) {
                  Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), object is too big to be in canvas even if zoom-out is performed");
                  // Neither zoom nor pan is applied here, yet the caller still gets true.
                  return true;
               }

               targetRatio += 0.1F;
            }

            // A target above the current ratio would zoom in, so only a pan is done instead.
            if(targetRatio > currentZoomRatio) {
               Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), targetRatio is smaller than currentRatio, do setPan only;");
               panToFit(context, object, noteHelper);
               changed = true;
            } else {
               float preZoom = currentZoomRatio;
               float nextZoomin = currentZoomRatio;
               // The listener hears a ratio pair before the zoom is set, and targetRatio itself is
               // not passed. Upright screens report the current ratio and adjustZoomRatio(current,
               // 2). Other screens report adjustZoomRatio(current, 1) and the current ratio.
               if(zoomListener != null) {
                  boolean isUpright = ImageUtil.isScreenUpright(context);
                  if(isUpright) {
                     preZoom = currentZoomRatio;
                     nextZoomin = adjustZoomRatio(currentZoomRatio, 2, noteHelper);
                  } else {
                     preZoom = adjustZoomRatio(currentZoomRatio, 1, noteHelper);
                  }

                  zoomListener.onZoomChanged(preZoom, nextZoomin);
               }

               // Zooms around the object's center in document coordinates, then re-projects the
               // rect at the new ratio, since the zoom alone can still leave an edge outside the
               // view.
               noteHelper.getBaseHelper().setZoomAt(objectRect.centerX(), objectRect.centerY(), targetRatio);
               RectF rectInCanvasBeforeFix = ImageUtil.toScreenRect(object.getRect(), noteHelper);
               boolean changePositionSecond = needChangePosition(context, rectInCanvasBeforeFix, noteHelper);
               if(changePositionSecond) {
                  Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), needChangePosition second : true");
                  panToFit(context, object, noteHelper);
                  changed = true;
               }

               // Once the zoom has been set, the result is true whether or not the second pan ran.
               changed = true;
            }
         } else {
            Logger.debug("CanvasPanZoomHelper", "setCanvasPosition(), needZoomOut : false");
            panToFit(context, object, noteHelper);
            changed = true;
         }
      }

      return changed;
   }

   /**
    * Maps a ratio for the zoom listener from device class, current orientation and a mode of 1 or
    * 2. Values that match no rule pass through unchanged, as does everything when noteHelper is
    * null. Equality checks use a 1e-7 tolerance.
    */
   private static float adjustZoomRatio(float ratio, int defaultRotateMode, NoteHelper noteHelper) {
      float zoomRatio = ratio;
      if(noteHelper != null) {
         // Page height over width; for a page 1000 wide and 1500 tall this is 1.5.
         float verticalroundRatio = (float)noteHelper.getCurrentPageHeight() / (float)noteHelper.getCurrentPageWidth();
         boolean isTablet = CommonUtils.isTabletConfig(SNoteApp.getInstance());
         // On tablets the only change is a floor of 0.8, applied for mode 2 in landscape or mode 1
         // in portrait: 0.5 becomes 0.8, while 0.9 stays.
         if(isTablet) {
            boolean isCurrentlyLandscape = noteHelper.isLandscape();
            if(isCurrentlyLandscape) {
               if(defaultRotateMode == 2 && ratio < 0.8F) {
                  zoomRatio = 0.8F;
               }
            } else if(defaultRotateMode == 1 && ratio < 0.8F) {
               zoomRatio = 0.8F;
            }
         } else {
            // On other devices ratios swap between 1.0 and the page ratio. In portrait, mode 1
            // turns the page ratio into 1.0 and floors other values below 0.8 at 0.8, and any
            // other mode turns 1.0 into the page ratio. In landscape, mode 1 turns 1.0 into the
            // page ratio, and any other mode lifts ratios up to 0.8 to 1.0.
            boolean isCurrentlyPortrait = !noteHelper.isLandscape();
            if(isCurrentlyPortrait) {
               if(defaultRotateMode == 1) {
                  if(Math.abs(ratio - verticalroundRatio) < 1.0E-7) {
                     zoomRatio = 1.0F;
                  } else if(ratio < 0.8F) {
                     zoomRatio = 0.8F;
                  }
               } else if(Math.abs(ratio - 1.0F) < 1.0E-7) {
                  zoomRatio = verticalroundRatio;
               }
            } else if(defaultRotateMode == 1) {
               if(Math.abs(ratio - 1.0F) < 1.0E-7) {
                  zoomRatio = verticalroundRatio;
               }
            } else if(ratio <= 0.8F) {
               zoomRatio = 1.0F;
            }
         }
      }

      return zoomRatio;
   }

   /**
    * Pans by the smallest document-space amount, plus 5 units, that brings each overflowing edge
    * back into the view at the current zoom; an axis with no overflow keeps its pan. Margins are
    * the screen gaps from each rect edge to the view edge, negative where the object sticks out.
    */
   private static void panToFit(Context context, SpenObjectBase object, NoteHelper noteHelper) {
      PointF canvasPan = noteHelper.getBaseHelper().canvasView.getPan();
      RectF rectInCurrentView = ImageUtil.toScreenRect(object.getRect(), noteHelper);
      float zoom = noteHelper.getBaseHelper().getZoomRatio();
      Point panFixOffset = new Point();
      Point canvasSize = ImageUtil.getNoteSize(context, noteHelper);
      RectF margin = new RectF();
      margin.left = rectInCurrentView.left;
      margin.top = rectInCurrentView.top;
      margin.right = (float)canvasSize.x - rectInCurrentView.right;
      margin.bottom = (float)canvasSize.y - rectInCurrentView.bottom;
      if(margin.left < 0.0F) {
         // Screen overflow is divided by zoom to get document units. With margin.left -23 and zoom
         // 2, floor(-11.5) is -12, and minus 5 gives -17, so pan x drops by 17.
         panFixOffset.x = Math.abs((int)Math.floor((double)(margin.left / zoom)) - 5);
      }

      if(margin.right < 0.0F) {
         // Checked after the left edge, so when both sides overflow the right edge decides.
         // margin.right -23 at zoom 2 gives ceil(-11.5) - 5 = -16, which raises pan x by 16.
         panFixOffset.x = (int)Math.ceil((double)(margin.right / zoom)) - 5;
      }

      if(margin.top < 0.0F) {
         panFixOffset.y = Math.abs((int)Math.floor((double)(margin.top / zoom)) - 5);
      }

      if(margin.bottom < 0.0F) {
         // Likewise the bottom edge overrides the top edge when both overflow.
         panFixOffset.y = (int)Math.ceil((double)(margin.bottom / zoom)) - 5;
      }

      PointF fixedPosition = new PointF(canvasPan.x - (float)panFixOffset.x, canvasPan.y - (float)panFixOffset.y);
      noteHelper.getBaseHelper().setCanvasPan(fixedPosition);
   }

   /**
    * Returns true when the screen rect plus a 10 px slack exceeds the view in either dimension;
    * width 1075 in a 1080 wide view gives 1085. Otherwise the object's document rect is tested
    * against the canvas bounds, with right and bottom floored so a fraction under one unit past
    * the edge does not count.
    */
   public static boolean isOutOfCanvas(Context context, RectF objectRect, RectF rectInCanvas, Point canvasSize) {
      boolean result = false;
      float threshold = 10.0F;
      boolean exceedsThreshold = rectInCanvas.width() + threshold > (float)canvasSize.x || rectInCanvas.height() + threshold > (float)canvasSize.y;
      if(exceedsThreshold) {
         result = true;
      } else {
         // Canvas width and height are swapped when the screen is not upright
         int w;
         int h;
         if(ImageUtil.isScreenUpright(context)) {
            w = canvasSize.x;
            h = canvasSize.y;
         } else {
            w = canvasSize.y;
            h = canvasSize.x;
         }

         boolean isObjectOutsideOfCanvas = objectRect.left < 0.0F || objectRect.top < 0.0F || Math.floor((double)objectRect.right) > (double)w || Math.floor((double)objectRect.bottom) > (double)h;
         if(isObjectOutsideOfCanvas) {
            result = true;
         }
      }

      return result;
   }

   /**
    * True when any edge of the on-screen rect lies outside the view, from 0 to its size. Right and
    * bottom are floored, so 1080.6 in a 1080 wide view still counts as inside.
    */
   private static boolean needChangePosition(Context context, RectF rectInCurrentView, NoteHelper noteHelper) {
      Point canvasSize = ImageUtil.getNoteSize(context, noteHelper);
      return rectInCurrentView.left < 0.0F || Math.floor((double)rectInCurrentView.right) > (double)canvasSize.x || rectInCurrentView.top < 0.0F || Math.floor((double)rectInCurrentView.bottom) > (double)canvasSize.y;
   }
}
