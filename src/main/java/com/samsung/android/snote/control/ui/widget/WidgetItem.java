/*
 * Holds the data for one widget grid cell, built in WidgetRemoteViewsFactory.onDataSetChanged and
 * read by its getViewAt. Only coverBitmap can be reassigned. The action-memo tile puts its memo
 * total in count and leaves the cover fields at -1 or null.
 */
package com.samsung.android.snote.control.ui.widget;

import android.graphics.Bitmap;

final class WidgetItem {
    public final String path;
    public final String title;
    public final int coverRes;
    public Bitmap coverBitmap;
    public final int coverType;
    public final boolean locked;
    public final boolean actionMemo;
    public final int count;
    public final String noteKey;

    public WidgetItem(String noteKey, String path, String title, boolean locked, int coverRes, Bitmap coverBitmap, int coverType, boolean actionMemo, int count) {
        this.noteKey = noteKey;
        this.path = path;
        this.title = title;
        this.locked = locked;
        this.coverRes = coverRes;
        this.coverBitmap = coverBitmap;
        this.coverType = coverType;
        this.actionMemo = actionMemo;
        this.count = count;
    }
}
