package com.samsung.android.sdk;

/**
 * Stand-in for the vendor SDK's exception raised when a device or SDK version does not support a
 * package; the type tells why.
 */
public class SsdkUnsupportedException extends Exception {
    private final int mType;

    public SsdkUnsupportedException(String message, int type) {
        super(message);
        mType = type;
    }
}
