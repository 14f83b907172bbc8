package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.view.filemanager.ThumbnailViewFlipper;

/**
 * Hands a click on a page of the strip's preview popup to the strip's item click listener, with
 * the page index as position; flings in the popup change nothing in the strip.
 */
final class FlipperClickForwarder implements ThumbnailViewFlipper.FlingDetectorListener
{
    private final HorizontalScrollView view;

    FlipperClickForwarder(HorizontalScrollView view)
    {
        this.view = view;
    }

    @Override
    public void onFlingRightToLeft(int pos)
    {
    }

    @Override
    public void onFlingLeftToRight(int pos)
    {
    }

    @Override
    public void onItemClick(int pos, int index)
    {
        if (this.view.itemClickListener != null)
        {
            this.view.itemClickListener.onItemClick(this.view, null, index, index);
        }
    }
}
