/*
 * Stand-in for an event of the device maker's context (sensor hub) service, which no registry
 * serves: which service it comes from, and for auto-rotation the angle.
 */
package com.samsung.android.hardware.context;

public class SemContextEvent {

    public SemContext semContext;

    private SemContextAutoRotation mAutoRotation;

    public SemContextEvent(SemContext semContext, SemContextAutoRotation autoRotation) {
        this.semContext = semContext;
        this.mAutoRotation = autoRotation;
    }

    public SemContextAutoRotation getAutoRotationContext() {
        return mAutoRotation;
    }
}
