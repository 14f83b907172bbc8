/*
 * Stand-in for the signature recognition library's point (outside code, not served by any
 * registry). Only what SpenNoteFileSignature calls.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

public class PointF {
    public final float x;
    public final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
