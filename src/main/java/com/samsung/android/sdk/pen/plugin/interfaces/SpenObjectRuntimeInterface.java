package com.samsung.android.sdk.pen.plugin.interfaces;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * An object runtime plug-in: runs over an object on the canvas (a video, a rating, ...) between
 * start and stop and reports the object's updates.
 */
public interface SpenObjectRuntimeInterface extends SpenPluginInterface {
    interface UpdateListener {
        void onCanceled(int state, Object object);

        void onCompleted(Object object);

        void onObjectUpdated(RectF rect, Object object);
    }

    int getNativeHandle();

    int getType();

    boolean setListener(UpdateListener listener);

    void setRect(RectF rect);

    void start(Object object, RectF rect, PointF pan, float zoomRatio, PointF frameStartPosition, ViewGroup parent);

    void stop(boolean cancel);

    void onTouchEvent(MotionEvent event);
}
