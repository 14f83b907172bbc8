package com.samsung.android.sdk.pen.recognition.preload;

/**
 * Pen name, size and colour of the drawn stroke, handed to the builders of the recognized shape.
 */
class NRRPenSettings {
    private final String mPenName;
    private final float mPenSize;
    private final int mColor;

    NRRPenSettings(String penName, float penSize, int color) {
        mPenName = penName;
        mPenSize = penSize;
        mColor = color;
    }

    String getPenName() {
        return mPenName;
    }

    float getPenSize() {
        return mPenSize;
    }

    int getColor() {
        return mColor;
    }
}
