/*
 * Holds an item's checkbox, thumbnail view, view type and list position together.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.widget.CheckBox;
import android.widget.ImageView;

public final class ItemViewHolder {
    public CheckBox checkBox;
    ImageView thumbnail;
    public int viewType;
    public int position;
}
