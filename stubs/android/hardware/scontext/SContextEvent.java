/*
 * Stand-in for an event of the device maker's older context (sensor hub) service, which no
 * registry serves: which service it comes from, and for auto-rotation the angle.
 */
package android.hardware.scontext;

public class SContextEvent {

    public SContext scontext;

    private SContextAutoRotation mAutoRotation;

    public SContextEvent(SContext scontext, SContextAutoRotation autoRotation) {
        this.scontext = scontext;
        this.mAutoRotation = autoRotation;
    }

    public SContextAutoRotation getAutoRotationContext() {
        return mAutoRotation;
    }
}
