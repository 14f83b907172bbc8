/*
 * Stand-in for the native signature recognition engine (outside code, not served by any
 * registry). No handwriting recognition is done: the model it builds is only the stroke count
 * the registered samples share, and verify accepts a signature with that many strokes.
 */
package com.samsung.android.sdk.recognition.spenrecognitionsignature;

import java.util.ArrayList;

public class SignatureEngine {
    private final ArrayList<Integer> mStrokeCounts = new ArrayList<Integer>();

    public void initRegister() {
        mStrokeCounts.clear();
    }

    /** A sample whose stroke count differs from the ones before is refused. */
    public boolean signatureRegister(Signature signature) {
        if (signature == null || signature.isEmpty()) {
            return false;
        }
        if (!mStrokeCounts.isEmpty() && mStrokeCounts.get(0) != signature.size()) {
            return false;
        }
        mStrokeCounts.add(signature.size());
        return true;
    }

    public int getRegisteredCount() {
        return mStrokeCounts.size();
    }

    public String getModel() {
        return mStrokeCounts.isEmpty() ? null : "strokes:" + mStrokeCounts.get(0);
    }

    public boolean verify(String model, Signature signature) {
        return model != null && signature != null && model.equals("strokes:" + signature.size());
    }
}
