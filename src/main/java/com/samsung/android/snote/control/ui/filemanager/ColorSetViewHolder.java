/*
 * Holds the title and icon views of one color picker row so that recycled rows skip findViewById,
 * plus the adapter that created it.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

final class ColorSetViewHolder {
    TextView titleView;
    ImageView iconView;
    final ColorSetAdapter adapter;

    ColorSetViewHolder(ColorSetAdapter adapter) {
        this.adapter = adapter;
    }
}
