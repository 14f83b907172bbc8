package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

/**
 * An object runtime plug-in as the app drives it: start over an object, follow its rect, stop.
 * Updates from the plug-in reach the listener set here.
 */
public class SpenObjectRuntime {
    public static final int TYPE_NONE = 0;

    /** Told of the object's updates while the runtime runs. */
    public interface UpdateListener {
        void onCanceled(int state, Object object);

        void onCompleted(Object object);

        void onObjectUpdated(RectF rect, Object object);
    }

    private final SpenObjectRuntimeInterface mPlugin;
    private final String mClassName;
    private UpdateListener mListener;
    private boolean mStarted;

    SpenObjectRuntime(String className, SpenObjectRuntimeInterface plugin) {
        mClassName = className;
        mPlugin = plugin;
        mPlugin.setListener(new SpenObjectRuntimeInterface.UpdateListener() {
            @Override
            public void onCanceled(int state, Object object) {
                mStarted = false;
                if (mListener != null) {
                    mListener.onCanceled(state, object);
                }
            }

            @Override
            public void onCompleted(Object object) {
                mStarted = false;
                if (mListener != null) {
                    mListener.onCompleted(object);
                }
            }

            @Override
            public void onObjectUpdated(RectF rect, Object object) {
                if (mListener != null) {
                    mListener.onObjectUpdated(rect, object);
                }
            }
        });
    }

    public String getClassName() {
        return mClassName;
    }

    SpenObjectRuntimeInterface getPlugin() {
        return mPlugin;
    }

    public int getType() {
        return mPlugin.getType();
    }

    public void setListener(UpdateListener listener) {
        mListener = listener;
    }

    public void setRect(RectF rect) {
        mPlugin.setRect(rect);
    }

    public void start(Object object, RectF rect, PointF pan, float zoomRatio, PointF frameStartPosition, ViewGroup parent) {
        mStarted = true;
        mPlugin.start(object, rect, pan, zoomRatio, frameStartPosition, parent);
    }

    public void stop(boolean cancel) {
        mStarted = false;
        mPlugin.stop(cancel);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onTouchEvent(MotionEvent event) {
        mPlugin.onTouchEvent(event);
    }
}
