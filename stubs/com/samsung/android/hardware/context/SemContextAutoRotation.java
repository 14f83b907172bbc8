/*
 * Stand-in for the auto-rotation context of the device maker's context (sensor hub) service,
 * which no registry serves: the rotation the sensor hub reports.
 */
package com.samsung.android.hardware.context;

public class SemContextAutoRotation {

    private final int mAngle;

    public SemContextAutoRotation(int angle) {
        mAngle = angle;
    }

    public int getAngle() {
        return mAngle;
    }
}
