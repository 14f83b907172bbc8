package com.samsung.android.snote.control.ui.object.listpopup;

import android.graphics.drawable.Drawable;

/**
 * One row of an object list popup: its label and an optional icon (null for none).
 */
public class ListpopupItem {
    private final String mName;
    private final Drawable mIcon;

    public ListpopupItem(String name, Drawable icon) {
        mName = name;
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}
