/*
 * Stand-in for a service of the device maker's context (sensor hub) service, which no registry
 * serves.
 */
package com.samsung.android.hardware.context;

public class SemContext {

    private final int mType;

    public SemContext(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
