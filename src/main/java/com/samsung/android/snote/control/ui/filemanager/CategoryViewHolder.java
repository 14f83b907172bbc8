package com.samsung.android.snote.control.ui.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one grid row of the category list: a cover and a title per column. Each title is
 * tagged with a Bundle of its item's "path" (null for an empty slot), "position" in the group and
 * "groupPosition".
 */
public final class CategoryViewHolder {
    public final ImageView[] covers;
    public final TextView[] titles;

    public CategoryViewHolder(int columns) {
        covers = new ImageView[columns];
        titles = new TextView[columns];
    }
}
