/*
 * Holds a context, a list of integers that starts empty, and text that starts null.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;

import java.util.ArrayList;

final class ItemCache {
    final Context context;
    ArrayList<Integer> items;
    String text;

    public ItemCache(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }
}
