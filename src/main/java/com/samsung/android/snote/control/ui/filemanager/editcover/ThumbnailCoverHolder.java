package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for one thumbnail grid item; alongside the image, selector, focus and title views,
 * it holds a page index label.
 */
public final class ThumbnailCoverHolder
{
    ImageView image;
    ImageView selector;
    ImageView selectorFocus;
    TextView title;
    TextView index;
}
