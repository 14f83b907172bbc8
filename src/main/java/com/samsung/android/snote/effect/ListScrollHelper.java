package com.samsung.android.snote.effect;

import android.widget.ListView;

/** Hands a list's scroll callbacks to the screen that shows the list effects. */
public final class ListScrollHelper {
    private ListScrollHelper() {
    }

    public static void setScrollListener(ListView listView, ListScrollListener listener) {
        listView.setOnScrollListener(listener);
    }
}
