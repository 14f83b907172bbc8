/*
 * Stand-in for the device maker's air-gesture service client of the same name. The gesture sensor
 * service is a device part this machine lacks, so no connection is ever reported; listeners are
 * kept per provider and dropped on request.
 */
package com.samsung.android.service.gesture;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GestureManager {
    public interface ServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private final Map<String, GestureListener> mListeners = new HashMap<String, GestureListener>();

    public GestureManager(Context context, ServiceConnectionListener listener) {
    }

    public void registerListener(GestureListener listener, String provider, String type) {
        mListeners.put(provider, listener);
    }

    public void unregisterListener(GestureListener listener, String provider) {
        mListeners.remove(provider);
    }

    public void unregisterListener(GestureListener listener) {
        mListeners.values().removeIf(l -> listener == null || l == listener);
    }

    public void unbindFromService() {
        mListeners.clear();
    }
}
