/*
 * Recognition modes that decide how a finished result is handled.
 */
package com.samsung.android.snote.control.core.recognition.manager;

public enum RecognitionType {
    UUID_SHAPE,
    UUID_FORMULA,
    UUID_TEXT,
    UUID_CHART,
    UUID_COMBINATION_TEXT,
    UUID_COMBINATION_SHAPE
}
