/*
 * Wraps one object runtime plug-in and forwards start, setRect and stop to it unchanged. The
 * constructor installs a single bridge listener on the plug-in. That bridge relays cancel,
 * complete and update callbacks to whatever app listener setListener last stored. Runtimes are
 * built with a plug-in that is already loaded.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

/**
 * An object runtime plug-in as the app drives it: start over an object, follow its rect, stop.
 * Updates from the plug-in reach the listener set here.
 */
public class SpenObjectRuntime {
    /** Told of the object's updates while the runtime runs. */
    public interface UpdateListener {
        void onCanceled(int state, Object object);

        void onCompleted(Object object);

        void onObjectUpdated(RectF rect, Object object);
    }

    private final SpenObjectRuntimeInterface mPlugin;
    private UpdateListener mListener;

    SpenObjectRuntime(SpenObjectRuntimeInterface plugin) {
        mPlugin = plugin;
        // The bridge is registered once, here, and reads mListener on every callback, so
        // setListener can swap or clear the app listener at any time without touching the plug-in.
        // Callbacks that arrive while mListener is null are dropped, not queued.
        mPlugin.setListener(new SpenObjectRuntimeInterface.UpdateListener() {
            @Override
            public void onCanceled(int state, Object object) {
                if (mListener != null) {
                    mListener.onCanceled(state, object);
                }
            }

            @Override
            public void onCompleted(Object object) {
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

    /**
     * Replaces any earlier listener; there is only ever one receiver of the plug-in's updates.
     */
    public void setListener(UpdateListener listener) {
        mListener = listener;
    }

    public void setRect(RectF rect) {
        mPlugin.setRect(rect);
    }

    public void start(Object object, RectF rect, PointF pan, float zoomRatio, PointF frameStartPosition, ViewGroup parent) {
        mPlugin.start(object, rect, pan, zoomRatio, frameStartPosition, parent);
    }

    public void stop(boolean cancel) {
        mPlugin.stop(cancel);
    }

}
