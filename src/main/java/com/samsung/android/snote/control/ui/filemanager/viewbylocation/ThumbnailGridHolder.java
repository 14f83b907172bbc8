package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/*
 * Container class which holds references of child views in sub-grids,
 * in order to efficiently recycle and bind data to those children.
 */

public final class ThumbnailGridHolder {

    /**
     * Every array has seven slots, one per cell of a sub-grid; index i refers to the same cell in
     * all seven arrays, so they must be filled and read together.
     */
    public FrameLayout[] frames = new FrameLayout[7];
    public ImageView[] thumbnails = new ImageView[7];
    public ImageView[] icons = new ImageView[7];
    public ImageView[] badges = new ImageView[7];
    public TextView[] labels = new TextView[7];
    public CheckBox[] checkBoxes = new CheckBox[7];
    public ImageView[] overlays = new ImageView[7];

}
