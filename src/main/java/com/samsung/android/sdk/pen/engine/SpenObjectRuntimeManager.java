package com.samsung.android.sdk.pen.engine;

import android.app.Activity;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenObjectRuntimeInterface;

/**
 * Makes object runtimes from the class names objects carry, and unloads them again.
 */
public class SpenObjectRuntimeManager {
    /** Told when a runtime is loaded. */
    public interface ObjectRuntimeListener {
        void onLoaded(SpenObjectRuntime runtime);
    }

    private final Activity mActivity;
    private ObjectRuntimeListener mListener;

    public SpenObjectRuntimeManager(Activity activity) {
        mActivity = activity;
    }

    public void setListener(ObjectRuntimeListener listener) {
        mListener = listener;
    }

    /**
     * Loads the plug-in class named className; fails with ClassNotFoundException when no such
     * class is there and with IllegalArgumentException when it is no object runtime.
     */
    public SpenObjectRuntime createObjectRuntime(String className) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException {
        if (className == null) {
            throw new IllegalArgumentException("className is null");
        }
        Class<?> cls = Class.forName(className);
        if (!SpenObjectRuntimeInterface.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException(className + " is not an object runtime");
        }
        SpenObjectRuntimeInterface plugin;
        try {
            plugin = (SpenObjectRuntimeInterface) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new InstantiationException(e.toString());
        }
        plugin.onLoad(mActivity);
        SpenObjectRuntime runtime = new SpenObjectRuntime(plugin);
        if (mListener != null) {
            mListener.onLoaded(runtime);
        }
        return runtime;
    }
}
