package com.samsung.android.snote.control.core.recognition;

/**
 * Activation certificate handed to the recognition engine when it is created. This build carries
 * no certificate, so the engine receives an empty one and refuses activation.
 */
public final class MyCertificate {

    private MyCertificate() {
    }

    public static byte[] getBytes() {
        return new byte[0];
    }
}
