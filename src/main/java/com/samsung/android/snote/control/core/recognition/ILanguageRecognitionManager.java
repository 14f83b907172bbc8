/*
 * Recognition manager that also lists its supported languages and lets callers set a language
 * together with a model.
 */
package com.samsung.android.snote.control.core.recognition;

import java.util.ArrayList;

public interface ILanguageRecognitionManager extends IRecognitionManager {
    public ArrayList<String> getSupportedLanguage();
    public String getLanguage();
    public void setLanguage(String language, String model);
}
