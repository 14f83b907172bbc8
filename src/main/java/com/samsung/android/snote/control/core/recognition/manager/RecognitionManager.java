/*
 * Adds language selection to the recognition engine contract.
 */
package com.samsung.android.snote.control.core.recognition.manager;

public interface RecognitionManager extends RecognitionEngine {
    void setLanguage(String data, String country);
}
