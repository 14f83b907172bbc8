/*
 * Stand-in for the device maker's older context (sensor hub) service, which no registry serves.
 * It is a device service: the stand-in offers none of its service types, so no listener
 * registers.
 */
package android.hardware.scontext;

public class SContextManager {

    /** Whether the sensor hub offers the service type; the stand-in has no sensor hub. */
    public boolean isAvailableService(int serviceType) {
        return false;
    }

    public boolean registerListener(SContextListener listener, int serviceType,
            SContextAutoRotationAttribute attribute) {
        return isAvailableService(serviceType);
    }

    public void unregisterListener(SContextListener listener, int serviceType) {
    }
}
