/*
 * Turns callbacks from the selection control laid over the canvas into work on the owning
 * SpenInView. It closes the control, redraws after edits, sets a native visible-update flag,
 * answers coordinate and background requests, and scrolls. Most callbacks also pass the event on
 * to mControlListener when one is set. onClosed works in a set order: it removes the control view
 * and clears the page selection, then sets mControl to null and notifies the listener, and only
 * then redraws.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

class SpenInView$BaseControlListener implements SpenControlBase$ActionListener {
    /**
     * The view whose fields and native canvas every callback reads and writes; it is assigned
     * once, in the constructor.
     */
    final SpenInView inView;

    SpenInView$BaseControlListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onClosed(ArrayList<SpenObjectBase> objectList) {
        Log.d("SpenInView", "BaseControlListener onClosed");
        // The control view is removed only when both the control and its parent layout exist.
        if (!(this.inView.mControl == null || this.inView.mParentLayout == null)) {
            this.inView.mParentLayout.removeView(this.inView.mControl);
        }
        // Passing null clears the page selection. Any exception from the page document is printed
        // and swallowed, so the rest of the close sequence still runs.
        if (!(this.inView.mPageDoc == null || !this.inView.mPageDoc.isValid())) {
            try {
                this.inView.mPageDoc.selectObject((SpenObjectBase) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // mControl is cleared before the outside listener runs, so that listener sees no open
        // control on the view.
        this.inView.mControl = null;
        if (this.inView.mControlListener != null) {
            this.inView.mControlListener.onClosed(objectList);
        }
        // The redraw is skipped when the page is missing or invalid, or when getObjectCount(true)
        // returns zero or less.
        if (!(this.inView.mPageDoc == null || !this.inView.mPageDoc.isValid() || this.inView.mPageDoc.getObjectCount(true) <= 0)) {
            this.inView.update();
        }
        // After a text box was being edited, a frame-buffer refresh is posted to run 400 ms later.
        // The flag is reset right after posting, so the next close does not post again unless the
        // flag is set anew. new Handler() binds to the calling thread's looper.
        if (this.inView.mIsEditableTextBox) {
            new Handler().postDelayed(new SpenInViewBaseControlRefresher(this), 400);
            this.inView.mIsEditableTextBox = false;
        }
    }

    @Override
    public void onObjectChanged(ArrayList<SpenObjectBase> objectList) {
        Log.d("SpenInView", "onObjectChanged");
        // Does nothing unless a native canvas exists and a control is open.
        if (this.inView.nativeCanvas != 0 && this.inView.mControl != null) {
            if (this.inView.mControlListener != null) {
                this.inView.mControlListener.onObjectChanged(objectList);
            }
            // The page is redrawn unless the control is a text box in editable state.
            if (!(this.inView.mControl instanceof SpenControlTextBox) || !((SpenControlTextBox) this.inView.mControl).isEditable()) {
                this.inView.update();
            }
        }
    }

    @Override
    public void onVisibleUpdated(ArrayList<SpenObjectBase> objectList, boolean control) {
        // Null or empty lists, or a null first entry, are only logged. Otherwise only the first
        // object's runtime handle is sent to native code.
        if (objectList == null) {
            Log.d("SpenInView", "onVisibleUpdated : objectList is null.");
        } else if (objectList.size() == 0 || objectList.get(0) == null) {
            Log.d("SpenInView", "onVisibleUpdated : the size of list is zero.");
        } else {
            int handle = objectList.get(0).getRuntimeHandle();
            // control false sends false for both flags; control true sends true for both.
            if (!control) {
                this.inView.Native_inVisibleUpdate(this.inView.nativeCanvas, handle, false, false);
            } else if (control) {
                this.inView.Native_inVisibleUpdate(this.inView.nativeCanvas, handle, true, true);
            }
        }
    }

    @Override
    public void onRectChanged(RectF rect, SpenObjectBase object) {
        if (this.inView.mControlListener != null) {
            this.inView.mControlListener.onRectChanged(rect, object);
        }
    }

    @Override
    public void onRotationChanged(float degree, SpenObjectBase object) {
        if (this.inView.mControlListener != null) {
            this.inView.mControlListener.onRotationChanged(degree, object);
        }
    }

    @Override
    public void onMenuSelected(ArrayList<SpenObjectBase> objectList, int itemId) {
        if (this.inView.mControlListener != null) {
            this.inView.mControlListener.onMenuSelected(objectList, itemId);
        }
    }

    @Override
    public void onRequestCoordinateInfo(SpenControlBase$CoordinateInfo coordinateInfo) {
        // The frame spans from the screen start by the mRtoBmpItstScrWidth/Height sizes. For
        // example, start (10,20) with sizes 300×400 gives the rect (10,20,310,420).
        coordinateInfo.frameRect.set((float) this.inView.mScreenStartX, (float) this.inView.mScreenStartY, (float) (this.inView.mScreenStartX + this.inView.mRtoBmpItstScrWidth), (float) (this.inView.mScreenStartY + this.inView.mRtoBmpItstScrHeight));
        coordinateInfo.pan = this.inView.getPan();
        coordinateInfo.zoomRatio = this.inView.getZoomRatio();
    }

    @Override
    public void onRequestScroll(float offsetX, float offsetY) {
        // The offsets are added to the current native pan, not used as absolute values. For an
        // editable text box, the pan is set with flag true and the method returns before the frame
        // buffer is rebuilt. Otherwise the flag is true only at zoom ratio 1.0.
        if (this.inView.nativeCanvas != 0) {
            PointF pan = new PointF();
            this.inView.Native_getPan(this.inView.nativeCanvas, pan);
            pan.x += offsetX;
            pan.y += offsetY;
            if (this.inView.isEditableTextBox()) {
                this.inView.Native_setPan(this.inView.nativeCanvas, pan.x, pan.y, true);
                return;
            }
            this.inView.Native_setPan(this.inView.nativeCanvas, pan.x, pan.y, this.inView.mRatio == 1.0f);
            this.inView.updateScreenFrameBuffer();
        }
    }

    @Override
    public Bitmap onRequestBackground() {
        // A captured bitmap is returned only when the drawing view is a SurfaceView; for any other
        // view the result is null.
        return this.inView.mView instanceof SurfaceView ? this.inView.captureCurrentView(true) : null;
    }
}
