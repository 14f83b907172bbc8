package com.samsung.android.sdk.pen.recognizer.preload;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

/**
 * Represents a text type of a recognition result.
 */
public class SpenRecognizerResultText extends SpenRecognizerResult {
    SpenRecognizerResultText(long result) {
        super(result, SpenRecognizerResultInterface.ResultType.TEXT);
    }
}
