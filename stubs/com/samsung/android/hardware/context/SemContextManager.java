/*
 * Stand-in for the device maker's context (sensor hub) service
 * (com.samsung.android.hardware.context), which no registry serves. It is a device service: the
 * stand-in offers none of its service types, and keeps the listeners registered with it.
 */
package com.samsung.android.hardware.context;

import java.util.HashMap;
import java.util.Map;

public class SemContextManager {

    private final Map<SemContextListener, Integer> mListeners = new HashMap<>();

    /** Whether the sensor hub offers the service type; the stand-in has no sensor hub. */
    public boolean isAvailableService(int serviceType) {
        return false;
    }

    public synchronized boolean registerListener(SemContextListener listener, int serviceType) {
        if (!isAvailableService(serviceType)) {
            return false;
        }
        mListeners.put(listener, serviceType);
        return true;
    }

    public synchronized void unregisterListener(SemContextListener listener, int serviceType) {
        mListeners.remove(listener);
    }
}
