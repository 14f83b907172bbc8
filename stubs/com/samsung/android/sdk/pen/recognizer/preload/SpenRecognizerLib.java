/*
 * Stand-in for the recognizer's native library binding (SpenRecognizerLib), whose engine ships as
 * a device library that no package registry serves. With no engine loaded, every result is empty:
 * no entity text, the first entity type, no strokes and no math expressions.
 */
package com.samsung.android.sdk.pen.recognizer.preload;

final class SpenRecognizerLib {
    private SpenRecognizerLib() {
    }

    static String SPenRecognizerResultContextInterface_GetEntityString(long result) {
        return null;
    }

    static int SPenRecognizerResultContextInterface_GetEntityType(long result) {
        return 0;
    }

    static int[] SPenRecognizerResultContextInterface_GetEntityStrokeList(long result) {
        return new int[0];
    }

    static int SPenRecognizerResultMathExpressionInterface_GetResultCount(long result) {
        return 0;
    }

    static String SPenRecognizerResultMathExpressionInterface_GetResultString(long result, int index) {
        return null;
    }
}
