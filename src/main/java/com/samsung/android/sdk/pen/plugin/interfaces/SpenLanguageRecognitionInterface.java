/*
 * Extends the recognition contract with a settable language and a list of supported languages.
 */
package com.samsung.android.sdk.pen.plugin.interfaces;

import java.util.List;

public interface SpenLanguageRecognitionInterface extends SpenRecognitionInterface {
    void setLanguage(String language);
    String getLanguage();
    List<String> getSupportedLanguage();
}
