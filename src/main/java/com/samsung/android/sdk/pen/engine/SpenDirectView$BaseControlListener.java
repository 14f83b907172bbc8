/*
 * Connects the selection control shown over a direct view to that view's state and to the client's
 * control listener. Menu, rect, rotation and object-change events are passed on to
 * mControlListener when one is set. Closing removes the control from its layout, clears the
 * selection and redraws. Scroll and coordinate requests read or change the pan through the native
 * handle. A visibility change either calls the native update at once or posts a delayed
 * UpdateRunnable, and first cancels any pending runnable of the opposite kind.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class SpenDirectView$BaseControlListener implements SpenControlBase$ActionListener {
	SpenDirectView$BaseControlListener(final SpenDirectView n) {
		this.directView = n;
	}

	@Override
	public Bitmap onRequestBackground() {
		return null;
	}
	
	@Override
	public void onClosed(ArrayList<SpenObjectBase> objectList) {
		// The steps run in a fixed order: remove the view, deselect, clear mControl, notify the
		// client, then redraw. Because mControl is cleared first, the client listener already sees
		// no control.
		Log.d("SpenDirectView", "BaseControlListener onClosed");
		if (this.directView.mControl != null && this.directView.mParentLayout != null) {
			this.directView.mParentLayout.removeView(this.directView.mControl);
		}
		if (this.directView.mPageDoc != null && this.directView.mPageDoc.isValid()) {
			// The object is deselected by passing null. Any exception is only printed, so the rest
			// of the close still runs.
			try {
				this.directView.mPageDoc.selectObject((SpenObjectBase) null);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		this.directView.mControl = null;
		if (this.directView.mControlListener != null) {
			this.directView.mControlListener.onClosed(objectList);
		}

		// The redraw runs only when the page is valid and holds at least one object, as counted by
		// getObjectCount(true).
		if (this.directView.mPageDoc != null && this.directView.mPageDoc.isValid() && this.directView.mPageDoc.getObjectCount(true) > 0) {
			this.directView.update();
		}
	}

	@Override
	public void onMenuSelected(ArrayList<SpenObjectBase> list, int buttonId) {
		if (this.directView.mControlListener != null) {
			this.directView.mControlListener.onMenuSelected(list, buttonId);
		}
	}

	@Override
	public void onObjectChanged(ArrayList<SpenObjectBase> list) {
		Log.d("SpenDirectView", "onObjectChanged");
		// The event is dropped when the native handle is 0 or no control is shown. In that case
		// the client is not notified and nothing is redrawn.
		if (this.directView.nativeDirect != 0L && this.directView.mControl != null) {
			if (this.directView.mControlListener != null) {
				this.directView.mControlListener.onObjectChanged(list);
			}

			this.directView.update();
		}
	}

	@Override
	public void onRectChanged(RectF rectF, SpenObjectBase objectBase) {
		if (this.directView.mControlListener != null) {
			this.directView.mControlListener.onRectChanged(rectF, objectBase);
		}
	}

	@Override
	public void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo) {
		// The frame spans from the screen start for the frame's width and height. For example,
		// start (10,20) with width 300 and height 400 gives (10,20,310,420).
		coordinateInfo.frameRect.set(this.directView.mScreenStartX, this.directView.mScreenStartY, this.directView.mScreenStartX + this.directView.mRtoCvsItstFrmWidth, this.directView.mScreenStartY + this.directView.mRtoCvsItstFrmHeight);
		coordinateInfo.pan = this.directView.getPan();
		coordinateInfo.zoomRatio = this.directView.getZoomRatio();
	}

	@Override
	public void onRequestScroll(float x, float y) {
		if (this.directView.nativeDirect != 0L) {
			final PointF pointF = new PointF();
			// The scroll delta is added to the current pan. For example, pan (50,0) with scroll
			// (5,-3) gives (55,-3).
			SpenDirectView.Native_getPan(this.directView.nativeDirect, pointF);
			pointF.x += x;
			pointF.y += y;
			// The last native argument is true for an editable text box. Otherwise it is true only
			// when mRatio is exactly 1.0f.
			if (this.directView.isEditableTextBox()) {
				SpenDirectView.Native_setPan(this.directView.nativeDirect, pointF.x, pointF.y, true);
			}
			else {
				SpenDirectView.Native_setPan(this.directView.nativeDirect, pointF.x, pointF.y, this.directView.mRatio == 1.0f);
			}
		}
	}

	@Override
	public void onRotationChanged(float degree, SpenObjectBase objectBase) {
		if (this.directView.mControlListener != null) {
			this.directView.mControlListener.onRotationChanged(degree, objectBase);
		}
	}

	@Override
	public int onRequestPixel(int x, int y) {
		// The method returns 0 when there is no frame buffer or when the point lies outside
		// [0,width) x [0,height).
		int pixel = 0;
		if (this.directView.mFrameBuffer != null) {
			Bitmap fb = this.directView.mFrameBuffer;
			if (fb.getWidth() > x && fb.getHeight() > y && x >= 0 && y >= 0) {
				pixel = fb.getPixel(x, y);
			}
		}
		return pixel;
	}

	@Override
	public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean isVisible,
			boolean waitDraw) {

		Log.d("SpenDirectView", "onVisibleUpdated : visible = " + (isVisible ? "true" : "false") + ", drawImmediately = " + (waitDraw ? "true" : "false"));
		// A null list, an empty list or a null first element is ignored. Only the first element is
		// ever used.
		if (objectList == null) {
			Log.d("SpenDirectView", "onVisibleUpdated : objectList is null.");
			return;
		}

		if (objectList.size() == 0 || objectList.get(0) == null) {
			Log.d("SpenDirectView", "onVisibleUpdated : the size of list is zero.");
			return;
		}

		if (!isVisible) {
			// Any pending visible update is cancelled so it cannot run after this hide and undo
			// it.
			if (directView.mTextVisibleUpdateRunnable != null) {
				directView.mTextUpdateHandler.removeCallbacks(directView.mTextVisibleUpdateRunnable);
			}
			if (waitDraw) {
				// This immediate path uses the handle of the control's own object, not the list
				// item, so mControl must be non-null here.
				Log.d("SpenDirectView", "onVisibleUpdated : handle = " + directView.mControl.getObjectBase().getRuntimeHandle());
				SpenDirectView.Native_inVisibleUpdate(directView.nativeDirect, directView.mControl.getObjectBase().getRuntimeHandle(), false, false);
			} else {
				// The runnable is reused once created. Its visibility flag is fixed at
				// construction, so only the page and object are refreshed.
				if (directView.mTextInvisibleUpdateRunnable == null) {
					directView.mTextInvisibleUpdateRunnable = new SpenDirectView$UpdateRunnable(directView, directView.mPageDoc, objectList.get(0), isVisible);
				} else {
					directView.mTextInvisibleUpdateRunnable.setPageDoc(directView.mPageDoc);
					directView.mTextInvisibleUpdateRunnable.setObject(objectList.get(0));
				}
				// Deferred update; a pending one is cancelled by the opposite visibility change
				directView.mTextUpdateHandler.postDelayed(directView.mTextInvisibleUpdateRunnable, 20);
			}
		} else if (isVisible) {
			// Any pending hide is cancelled so it cannot run after this show.
			if (directView.mTextInvisibleUpdateRunnable != null) {
				directView.mTextUpdateHandler.removeCallbacks(directView.mTextInvisibleUpdateRunnable);
			}
			if (waitDraw) {
				Log.d("SpenDirectView", "onVisibleUpdated : handle = " + directView.mControl.getObjectBase().getRuntimeHandle());
				SpenDirectView.Native_inVisibleUpdate(directView.nativeDirect, directView.mControl.getObjectBase().getRuntimeHandle(), true, true);
			} else {
				if (directView.mTextVisibleUpdateRunnable == null) {
					directView.mTextVisibleUpdateRunnable = new SpenDirectView$UpdateRunnable(directView, directView.mPageDoc, objectList.get(0), isVisible);
				} else { 
					directView.mTextVisibleUpdateRunnable.setPageDoc(directView.mPageDoc);
					directView.mTextVisibleUpdateRunnable.setObject(objectList.get(0));
				}
				// The update runs 20 ms later on mTextUpdateHandler. Reposting the same runnable
				// replaces nothing already queued unless it was removed above.
				directView.mTextUpdateHandler.postDelayed(directView.mTextVisibleUpdateRunnable, 20);
			}
		}
	}
	
	/**
	 * This is the owning view; every callback reads and writes its fields.
	 */
	final SpenDirectView directView;

	@Override
	public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean isVisible) {
		// This overload always takes the deferred, posted path, because waitDraw is false.
		onVisibleUpdated(objectList, isVisible, false);
	}

	@Override
	public Drawable onRequestHoveringImage() {
		return this.directView.mHoverDrawable;
	}
}
