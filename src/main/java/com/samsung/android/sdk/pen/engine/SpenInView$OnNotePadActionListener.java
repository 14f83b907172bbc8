/*
 * Links the zoom note pad overlay to SpenInView. Pan requests and size changes keep the pad's pan,
 * zoom and screen start in step with the view. Touches inside the pad are remapped into canvas
 * coordinates and sent to native touch handling. Pre- and post-touch events go to the app's touch
 * listeners. Cropped bitmaps go to native command 2, and stopping removes the pad view and
 * rebuilds the frame buffer.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

class SpenInView$OnNotePadActionListener implements SpenNotePad$ActionListener {
    final SpenInView inView;

    SpenInView$OnNotePadActionListener(SpenInView inView) {
        this.inView = inView;
    }

    @Override
    public void onChangePan(float deltaX, float deltaY) {
        if (this.inView.nativeCanvas != 0) {
            // The deltas are passed to Native_setPan as the pan itself with flag false. The frame
            // buffer is then rebuilt, and at zoom 1.0 the screen is updated as well.
            this.inView.Native_setPan(this.inView.nativeCanvas, deltaX, deltaY, false);
            this.inView.updateScreenFrameBuffer();
            if (this.inView.mRatio == 1.0f) {
                this.inView.updateScreen();
            }
            // The pad is re-synced with the view's current pan, limits, zoom and screen start only
            // when it exists and is enabled.
            if (!(this.inView.mNotePad == null || !this.inView.mNotePad.isEnabled())) {
                this.inView.mNotePad.setPanAndZoom(this.inView.mDeltaX, this.inView.mDeltaY, this.inView.mMaxDeltaX, this.inView.mMaxDeltaY, this.inView.mRatio);
                this.inView.mNotePad.setScreenStart(this.inView.mScreenStartX, this.inView.mScreenStartY);
            }
        }
    }

    @Override
    public void onUpdate(MotionEvent event) {
        // Events are forwarded unchanged, and only when a native canvas, a page document and the
        // event all exist.
        if (this.inView.nativeCanvas != 0 && this.inView.mPageDoc != null && event != null) {
            this.inView.Native_onTouch(this.inView.nativeCanvas, event, event.getToolType(0));
        }
    }

    @Override
    public void onStop() {
        if (this.inView.nativeCanvas != 0) {
            if (this.inView.mParentLayout != null) {
                // The pad view is removed before the frame buffer is rebuilt and before the zoom
                // pad listener is told the pad stopped.
                this.inView.mParentLayout.removeView(this.inView.mNotePad);
            }
            this.inView.updateScreenFrameBuffer();
            if (this.inView.mZoomPadListener != null) {
                this.inView.mZoomPadListener.onStop();
            }
        }
    }

    @Override
    public void onViewTouchEvent(MotionEvent event, float viewOffsetX, float viewOffsetY, float zoomRatioX, float zoomRatioY) {
        // Builds a new single-pointer event with id 0 and the original tool type. Each coordinate
        // is scaled by the pad zoom, shifted by the view offset, then reduced by the screen start.
        // For example, x 50, zoomRatioX 2, offset 100 and screen start 30 give 170. The action is
        // masked, so pointer-index bits are dropped. The obtained event is recycled after the
        // native call.
        if (this.inView.mNotePad != null) {
            float x = event.getX();
            float y = event.getY();
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            long downTime = event.getDownTime();
            long eventTime = event.getEventTime();
            int metaState = event.getMetaState();
            int buttonState = event.getButtonState();
            float xPrecision = event.getXPrecision();
            float yPrecision = event.getYPrecision();
            int deviceId = event.getDeviceId();
            int edgeFlags = event.getEdgeFlags();
            int source = event.getSource();
            int flags = event.getFlags();
            MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[1];
            pointerProperties[0] = new MotionEvent.PointerProperties();
            pointerProperties[0].toolType = event.getToolType(0);
            MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()};
            pointerProperties[0].id = 0;
            pointerCoords[0].x = ((x * zoomRatioX) + viewOffsetX) - ((float) this.inView.mScreenStartX);
            pointerCoords[0].y = ((y * zoomRatioY) + viewOffsetY) - ((float) this.inView.mScreenStartY);
            MotionEvent ev = MotionEvent.obtain(downTime, eventTime, action, 1, pointerProperties, pointerCoords, metaState, buttonState, xPrecision, yPrecision, deviceId, edgeFlags, source, flags);
            this.inView.Native_onTouch(this.inView.nativeCanvas, ev, ev.getToolType(0));
            ev.recycle();
        }
    }

    @Override
    public boolean onPreTouch(MotionEvent event) {
        boolean consumed = false;
        // The event counts as consumed only when a pre-touch listener exists and returns true.
        if (this.inView.mPreTouchListener != null && this.inView.mPreTouchListener.onTouch(this.inView.mView, event)) {
            consumed = true;
            Log.v("SpenInView", "Performance pretouch listener has consumed action = " + event.getAction());
        }
        return consumed;
    }

    @Override
    public boolean onPostTouch(MotionEvent event) {
        boolean consumed = false;
        // Same rule as for pre-touch: consumed only when the touch listener exists and returns
        // true.
        if (this.inView.mTouchListener != null && this.inView.mTouchListener.onTouch(this.inView.mView, event)) {
            consumed = true;
            Log.v("SpenInView", "Performance posttouch listener has consumed action = " + event.getAction());
        }
        return consumed;
    }

    @Override
    public void onSizeChanged() {
        if (this.inView.mNotePad != null) {
            this.inView.mNotePad.setPanAndZoom(this.inView.mDeltaX, this.inView.mDeltaY, this.inView.mMaxDeltaX, this.inView.mMaxDeltaY, this.inView.mRatio);
            this.inView.mNotePad.setScreenStart(this.inView.mScreenStartX, this.inView.mScreenStartY);
        }
    }

    @Override
    public void onCropBitmap(Bitmap bitmap, RectF cropRect, float offsetX, float offsetY) {
        if (this.inView.nativeCanvas != 0) {
            // The crop is packed into a one-element list for native command 2, with the offsets
            // stored in the ratioX and ratioY fields.
            SpenInView$BitmapInfo info = new SpenInView$BitmapInfo();
            info.bitmap = bitmap;
            info.rect = cropRect;
            info.ratioX = offsetX;
            info.ratioY = offsetY;
            ArrayList bmpInfoList = new ArrayList<>();
            bmpInfoList.add(info);
            this.inView.Native_command(this.inView.nativeCanvas, 2, bmpInfoList, bmpInfoList.size());
        }
    }
}
