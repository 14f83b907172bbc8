/*
 * Stand-in for the auto-rotation attribute of the device maker's older context (sensor hub)
 * service, which no registry serves: the device type whose rotation is asked for.
 */
package android.hardware.scontext;

public class SContextAutoRotationAttribute {

    private final int mDeviceType;

    public SContextAutoRotationAttribute(int deviceType) {
        mDeviceType = deviceType;
    }

    public int getDeviceType() {
        return mDeviceType;
    }
}
