package com.samsung.android.snote.framework;

import android.view.View;

/**
 * View switches shared by the screens.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * Turns a view on or off; a turned-off view is shown dimmed.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }
}
