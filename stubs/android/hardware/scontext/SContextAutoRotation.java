/*
 * Stand-in for the auto-rotation context of the device maker's older context (sensor hub)
 * service, which no registry serves: the rotation the sensor hub reports.
 */
package android.hardware.scontext;

public class SContextAutoRotation {

    private final int mAngle;

    public SContextAutoRotation(int angle) {
        mAngle = angle;
    }

    public int getAngle() {
        return mAngle;
    }
}
