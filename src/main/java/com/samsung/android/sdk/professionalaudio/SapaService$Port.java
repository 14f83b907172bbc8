/*
 * Describes a named port by its signal type (audio or MIDI) and its direction (in or out). Other
 * codes are rejected at construction, and ports are compared by all three values.
 */
package com.samsung.android.sdk.professionalaudio;

public final class SapaService$Port {
    /**
     * Signal-type and direction codes share the values 1 and 2, so which kind a value is depends
     * only on the field that holds it.
     */
    public final static int SIGNAL_TYPE_AUDIO = 1;
    public final static int SIGNAL_TYPE_MIDI = 2;
    public final static int INOUT_TYPE_IN = 1;
    public final static int INOUT_TYPE_OUT = 2;

    private String mName;
    private int mSignalType;
    private int mInOutType;

    public final String getName() {
        return mName;
    }

    public final int getSignalType() {
        return mSignalType;
    }

    public final int getInOutType() {
        return mInOutType;
    }

    public SapaService$Port(String name, int signalType, int inOutType) {
        // For example, signalType 3 or inOutType 0 throws before any field is set. The name is not
        // checked and may be null.
        if (signalType != SIGNAL_TYPE_AUDIO && signalType != SIGNAL_TYPE_MIDI) {
            throw new IllegalArgumentException("The signalType parameter is invalid");
        }

        if (inOutType != INOUT_TYPE_IN && inOutType != INOUT_TYPE_OUT) {
            throw new IllegalArgumentException("The inOutType parameter is invalid");
        }

        mName = name;
        mSignalType = signalType;
        mInOutType = inOutType;
    }

    /**
     * Equality requires the exact same class. Two null names count as equal.
     */
    @Override
    public final boolean equals(Object o) {
        return this == o
                || o != null
                && o.getClass() == getClass()
                && ((mName == ((SapaService$Port) o).mName) || (mName != null && mName.equals(((SapaService$Port) o).mName)))
                && mSignalType == ((SapaService$Port) o).mSignalType
                && mInOutType == ((SapaService$Port) o).mInOutType;
    }
}
