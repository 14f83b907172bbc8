/*
 * Stand-in for the device maker's cocktail bar (the edge screen beside the display). The edge
 * screen is a device feature this machine lacks, so there is no sub window to hand out.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.app.Activity;
import android.view.Window;

public final class SlookCocktailSubWindow {
    private SlookCocktailSubWindow() {
    }

    /** The window shown on the edge screen for the activity; null where there is no edge screen. */
    public static Window getSubWindow(Activity activity) {
        return null;
    }
}
