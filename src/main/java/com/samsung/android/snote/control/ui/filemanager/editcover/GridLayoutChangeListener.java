package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.view.View;

/**
 * Sizes the cover grids again when the all-cover grid is laid out at a new width (the column
 * count follows the window width in multi-window).
 */
final class GridLayoutChangeListener implements View.OnLayoutChangeListener
{
    final EditCoverActivity activity;

    GridLayoutChangeListener(EditCoverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        if (right - left != oldRight - oldLeft)
        {
            this.activity.adjustGridLayouts(this.activity.getResources().getConfiguration());
        }
    }
}
