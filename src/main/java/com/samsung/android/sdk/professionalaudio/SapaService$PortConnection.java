/*
 * Pairs an input port name with an output port name, and compares pairs by both names.
 */
package com.samsung.android.sdk.professionalaudio;

public final class SapaService$PortConnection {
    private String mInputPortName;
    private String mOutputPortName;

    /**
     * Both names are stored without checks, so either may be null.
     */
    public SapaService$PortConnection(String inputPortName, String outputPortName) {
        mInputPortName = inputPortName;
        mOutputPortName = outputPortName;
    }

    public final String getInputPortName() {
        return mInputPortName;
    }

    public final String getOutputPortName() {
        return mOutputPortName;
    }

    /**
     * Equality depends on order: swapping the input and output names gives an unequal connection.
     * Each name matches if both are null or the strings are equal.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o
                || o != null
                && o.getClass() == getClass()
                && ((mInputPortName == ((SapaService$PortConnection) o).mInputPortName) || (mInputPortName != null && mInputPortName.equals(((SapaService$PortConnection) o).mInputPortName)))
                && ((mOutputPortName == ((SapaService$PortConnection) o).mOutputPortName) || (mOutputPortName != null && mOutputPortName.equals(((SapaService$PortConnection) o).mOutputPortName)));
    }
}
