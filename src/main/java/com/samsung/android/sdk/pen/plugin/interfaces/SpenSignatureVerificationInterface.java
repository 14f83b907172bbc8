/*
 * Samples go in through register and a signature to check through request. The outcome comes back,
 * with the checked strokes, to the listener set by setResultListener; unregisterAll drops the
 * samples.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import java.util.List;

/**
 * A signature plug-in: registers sample signatures and verifies a signature against them.
 */
public interface SpenSignatureVerificationInterface extends SpenPluginInterface, SpenNativeHandleInterface {
    interface ResultListener {
        void onResult(List<SpenObjectStroke> stroke, boolean result);
    }

    void register(List<SpenObjectStroke> stroke);

    void request(List<SpenObjectStroke> stroke);

    int getMinimumRequiredCount();

    int getRegisteredCount();

    void unregisterAll();

    void setResultListener(ResultListener listener);
}
