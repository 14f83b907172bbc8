/*
 * Stand-in for a service of the device maker's older context (sensor hub) service, which no
 * registry serves.
 */
package android.hardware.scontext;

public class SContext {

    private final int mType;

    public SContext(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
