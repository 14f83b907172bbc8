package com.samsung.android.sdk.pen.settingui;

import android.content.Context;

/**
 * Sizes of the system's display decorations.
 */
class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * The status bar height in pixels, or 0 when the system does not give one.
     */
    static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
