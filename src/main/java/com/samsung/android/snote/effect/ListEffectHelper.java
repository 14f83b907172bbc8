package com.samsung.android.snote.effect;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

/** Turns a list's effects on or off: the over-scroll glow and the pressed-row highlight. */
public final class ListEffectHelper {
    private ListEffectHelper() {
    }

    public static void setEffectEnabled(ListView listView, boolean enabled) {
        listView.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /** Without the highlight a pressed row draws no selector. */
    public static void setHighlightEnabled(ListView listView, boolean enabled) {
        if (!enabled) {
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
