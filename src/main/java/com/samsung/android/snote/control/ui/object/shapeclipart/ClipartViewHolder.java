/*
 * Holds the views of one grid cell together with the item and position it currently shows, so that
 * getView and BitmapLoadTask can rebind and check a reused cell without looking its views up
 * again.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.samsung.android.snote.R;

public final class ClipartViewHolder {

    /**
     * The orientation the cell layout was inflated for; getView rebuilds the cell when the current
     * orientation differs.
     */
    final int viewType;

    /**
     * -1 means not yet bound; BitmapLoadTask does no work for that value.
     */
    int position = -1;

    final ImageView thumbnail;

    final CheckBox checkBox;

    final CheckBox selectionBackground;

    final ProgressBar progressBar;

    ClipartItem item;

    public ClipartViewHolder(View view, int viewType) {
        this.viewType = viewType;
        this.thumbnail = (ImageView) view.findViewById(R.id.insert_shape_clipart_cell_img);
        this.checkBox = (CheckBox) view.findViewById(R.id.insert_shape_clipart_cell_chkbox);
        this.selectionBackground = (CheckBox) view.findViewById(R.id.insert_shape_clipart_cell_selection_bg);
        this.progressBar = (ProgressBar) view.findViewById(R.id.insert_shape_clipart_cell_progress);
    }
}
