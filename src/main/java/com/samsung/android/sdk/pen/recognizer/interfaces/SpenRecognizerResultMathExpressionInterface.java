package com.samsung.android.sdk.pen.recognizer.interfaces;

import com.samsung.android.sdk.pen.plugin.interfaces.SpenRecognizerResultInterface;

/**
 * A math expression result: the candidate expressions, best first.
 */
public interface SpenRecognizerResultMathExpressionInterface extends SpenRecognizerResultInterface {
    String getResultString(int index);

    int getResultCount();
}
