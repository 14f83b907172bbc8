/*
 * Indexed access to recognizer results, alongside a separate result count.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

public interface SpenRecognizerResultContainerInterface {
    int getResultCount();
    SpenRecognizerResultInterface getResult(int index);
}
