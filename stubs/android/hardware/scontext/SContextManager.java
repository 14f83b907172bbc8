/*
 * Stand-in for the device maker's older context (sensor hub) service, which no registry serves.
 * It is a device service: the stand-in offers none of its service types, and keeps the listeners
 * registered with it.
 */
package android.hardware.scontext;

import java.util.HashMap;
import java.util.Map;

public class SContextManager {

    private final Map<SContextListener, Integer> mListeners = new HashMap<>();

    /** Whether the sensor hub offers the service type; the stand-in has no sensor hub. */
    public boolean isAvailableService(int serviceType) {
        return false;
    }

    public synchronized boolean registerListener(SContextListener listener, int serviceType,
            SContextAutoRotationAttribute attribute) {
        if (!isAvailableService(serviceType)) {
            return false;
        }
        mListeners.put(listener, serviceType);
        return true;
    }

    public synchronized void unregisterListener(SContextListener listener, int serviceType) {
        mListeners.remove(listener);
    }
}
