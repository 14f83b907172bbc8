/*
 * Carries out camera and screen work for the owning MapCore on this handler's thread, and the
 * message code picks the job. Code 16 finishes a screenshot: it paints the overlay and cache views
 * onto the supplied bitmap and passes it to the one-shot screenshot callback. Code 15 re-applies
 * the current center and zoom and resizes the scale bar. Code 17 reports the camera and refreshes
 * overlays, code 13 advances the camera animator by one frame, and code 10 forwards a camera
 * position to the camera listener. Every branch reads and writes state held on the owner.
 */
package com.amap.api.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.amap.api.a.a.f;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.mapcore.geo.types.GeoCoordinate;
import com.mapcore.geo.types.IntGeoPoint;

final class CameraHandler extends Handler {

	final MapCore owner;

	CameraHandler(MapCore mapCore) {
		owner = mapCore;
	}

	@Override
	public final void handleMessage(Message message) {
		if(message == null)
			return;
		switch(message.what)
		{
			case 16: // '\020'
			{
				Bitmap bitmap = null;
				try {
					// A failed cast is caught and printed, and bitmap stays null. The callback
					// below then receives null instead of the handler throwing.
					bitmap = (Bitmap)message.obj;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(bitmap != null)
				{
					// Order matters here. The overlay view paints first, then the cache view's
					// drawing-cache bitmap is drawn over it at that view's own left and top
					// offset.
					Canvas canvas = new Canvas(bitmap);
					if(owner.overlayView != null)
						owner.overlayView.onDraw(canvas);
					if(owner.cacheView != null && owner.cacheSource != null)
					{
						Bitmap bitmap1 = owner.cacheView.getDrawingCache(true);
						if(bitmap1 != null)
							canvas.drawBitmap(bitmap1, owner.cacheView.getLeft(), owner.cacheView.getTop(), new Paint());
					}
					if(owner.screenshotCallback != null)
						owner.screenshotCallback.onCapture(bitmap);
				} else
				{
					if(owner.screenshotCallback != null)
						owner.screenshotCallback.onCapture(null);
				}
				// The callback is cleared whether or not a bitmap arrived, so each capture request
				// is answered at most once.
				owner.screenshotCallback = null;
			}
			break;
			case 15: // '\017'
			{
				// Re-applies the current center and zoom, with tilt and bearing both set to zero.
				owner.setMapCenterAndZoom(new CameraPosition(owner.currentCenter(), owner.currentZoom(), 0.0F, 0.0F));
				if(owner.scaleView != null)
				{
					int i = owner.getWidth();
					GeoCoordinate left = new GeoCoordinate();
					GeoCoordinate right = new GeoCoordinate();
					// The top-left and top-right corners span the full view width, so the bar can
					// relate that pixel width to the value d derived from the two points.
					owner.screenToLatLng(0, 0, left);
					owner.screenToLatLng(i, 0, right);
					double d = f.a(new LatLng(left.latitude, left.longitude), new LatLng(right.latitude, right.longitude));
					int k = owner.engine.stateManager.currentZoom();
					// The bar width is the view width times the resolution at the state manager's
					// zoom, divided by d. For example, width 1000, resolution 10 and d 500 give 20
					// pixels.
					int l = (int)((double)i * owner.scaleResolutions[k] / d);
					String text = f.a((int) owner.scaleResolutions[k]);
					owner.scaleView.barWidth = l;
					owner.scaleView.text = text;
					owner.scaleView.invalidate();
				}
			}
			break;
			case 17: // '\021'
			{
				// The camera is applied only when a listener exists and either there is no overlay
				// updater or no overlay update is in progress.
				if((owner.overlayUpdater == null || !owner.overlayUpdating) && owner.cameraListener != null)
				{
					CameraPosition position = owner.currentCamera();
					owner.applyCamera(position);
				}
				if(owner.overlayUpdater != null)
				{
					owner.suppressCallbacks = true;
					owner.overlayUpdater.update();
					owner.suppressCallbacks = false;
				}
				// With no pending refresh, the pending camera update is dropped. With one, only
				// the refresh flag is cleared and the pending update is kept.
				if(!owner.pendingRefresh)
				{
					owner.pendingCameraUpdate = null;
					break;
				}
				owner.pendingRefresh = false;
			}
			break;
			case 13: // '\r'
				if(owner.cameraAnimator != null)
				{
					CameraAnimator animator = owner.cameraAnimator;
					int stepped;
					// A finished animator does nothing. The variable stepped records whether this
					// frame moved the camera.
					if(animator.finished)
					{
						stepped = 0;
					} else
					{
						float f1 = 0.0F;
						// Elapsed time comes from the animation clock. Once it reaches duration,
						// the else branch snaps every value to its target and marks the animator
						// finished.
						int elapsed = (int)(AnimationUtils.currentAnimationTimeMillis() - animator.startTime);
						if(elapsed < animator.duration)
							switch(animator.animationType)
							{
								default:
									break;

								case 2: // '\002'
								{
									// Type 2 turns elapsed time into a fraction through
									// invDuration and shapes it with the interpolator, or with the
									// built-in ease when there is none. It then blends position,
									// zoom, tilt and bearing linearly from their start values by
									// that fraction.
									float f2 = elapsed * animator.invDuration;
									float f4;
									if(animator.interpolator == null)
										f4 = CameraAnimator.ease(f2);
									else
										f4 = animator.interpolator.getInterpolation(f2);
									animator.currentX = animator.startX + Math.round(animator.deltaX * f4);
									animator.currentY = animator.startY + Math.round(animator.deltaY * f4);
									animator.currentZoom = animator.startZoom + f4 * animator.deltaZoom;
									animator.currentTilt = animator.startTilt + f4 * animator.deltaTilt;
									f2 = animator.startBearing;
									animator.currentBearing = f2 + f4 * animator.deltaBearing;
									break;
								}

								case 1: // '\001'
								{
									// Type 1 reads the easing curve from a table indexed by
									// percent, which needs at least 101 entries, and interpolates
									// linearly between neighbours. For example, fraction 0.425
									// gives i1 42, slope f1 = (table[43] - table[42]) / 0.01, and
									// f4 = table[42] + f1 * 0.005.
									float f3 = (float)elapsed / animator.duration;
									int i1 = (int)(f3 * 100F);
									// At 100 percent or more, f4 stays 1 and f1 stays 0, so the
									// speed computed below becomes zero.
									float f4 = 1.0F;
									if(i1 < 100)
									{
										float f = i1 / 100F;
										float f2 = (i1 + 1) / 100F;
										float f5 = CameraAnimator.easeTable[i1];
										f1 = (CameraAnimator.easeTable[i1 + 1] - f5) / (f2 - f);
										f4 = f1 * (f3 - f) + f5;
									}
									// The table slope f1 acts as the rate. It is scaled by total
									// distance over duration, and the factor 1000 turns the
									// per-millisecond clock into per-second units.
									animator.speed = f1 * animator.totalDistance / animator.duration * 1000F;
									animator.currentX = animator.startX + Math.round((animator.targetX - animator.startX) * f4);
									// Each frame clamps the position into the animator's min/max
									// box. Landing exactly on the target ends the animation before
									// the duration runs out.
									animator.currentX = Math.min(animator.currentX, animator.maxX);
									animator.currentX = Math.max(animator.currentX, animator.minX);
									animator.currentY = animator.startY + Math.round(f4 * (animator.targetY - animator.startY));
									animator.currentY = Math.min(animator.currentY, animator.maxY);
									animator.currentY = Math.max(animator.currentY, animator.minY);
									if(animator.currentX == animator.targetX && animator.currentY == animator.targetY)
										animator.finished = true;
									break;
								}
							}
						else
						{
							animator.currentX = animator.targetX;
							animator.currentY = animator.targetY;
							animator.currentZoom = animator.targetZoom;
							animator.currentTilt = animator.targetTilt;
							animator.currentBearing = animator.targetBearing;
							animator.finished = true;
						}
						stepped = 1;
					}
					// Only type 2 produces a map action. Type 1 updates the animator's fields but
					// dispatches nothing here.
					if(stepped != 0)
						switch(owner.cameraAnimator.animationType)
						{
						default:
							break;

						case 2: // '\002'
							IntGeoPoint mapgeopoint = new IntGeoPoint(owner.cameraAnimator.currentX, owner.cameraAnimator.currentY);
							float f5 = owner.cameraAnimator.currentZoom;
							float f6 = owner.cameraAnimator.currentTilt;
							float f7 = owner.cameraAnimator.currentBearing;
							MapAction mapaction = MapAction.obtain();
							mapaction.type = ActionType.changeGeoCenterZoomTiltBearing;
							mapaction.geoCenter = mapgeopoint;
							mapaction.zoom = f5;
							mapaction.tilt = f6;
							mapaction.bearing = f7;
							// Only the frame that completed the animation is flagged finished.
							if(owner.cameraAnimator.finished)
								mapaction.finished = true;
							owner.actionDispatcher.dispatch(mapaction);
							break;
						}
				}
			break;
			case 10: // '\n'
			{
				// message.obj must be a CameraPosition or null. Unlike case 16, this cast is not
				// guarded.
				CameraPosition position = (CameraPosition)message.obj;
				if(position != null && owner.cameraListener != null)
					owner.cameraListener.onCameraChange(position);
			}
			break;
			case 11: // '\013'
			if(owner.animationTask != null)
			{
			}
			break;
		}
	}
}
