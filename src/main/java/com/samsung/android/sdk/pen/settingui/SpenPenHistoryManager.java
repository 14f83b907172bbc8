package com.samsung.android.sdk.pen.settingui;

/**
 * Keeps where the preset list was scrolled to, so an animated scroll carries on from there.
 */
class SpenPenHistoryManager {
    static int mScrollPositionY = 0;

    private SpenPenHistoryManager() {
    }
}
