package com.samsung.android.sdk.pen.engine;

/**
 * A word of the text: the index of its first character and the index just after its last.
 */
class SpenTextBox$Word {
    int startIndex;
    int endIndex;
}
