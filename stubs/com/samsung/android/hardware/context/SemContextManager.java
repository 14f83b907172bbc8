/*
 * Stand-in for the device maker's context (sensor hub) service
 * (com.samsung.android.hardware.context), which no registry serves. It is a device service: the
 * stand-in offers none of its service types, so no listener registers.
 */
package com.samsung.android.hardware.context;

public class SemContextManager {

    /** Whether the sensor hub offers the service type; the stand-in has no sensor hub. */
    public boolean isAvailableService(int serviceType) {
        return false;
    }

    public boolean registerListener(SemContextListener listener, int serviceType) {
        return isAvailableService(serviceType);
    }

    public void unregisterListener(SemContextListener listener, int serviceType) {
    }
}
