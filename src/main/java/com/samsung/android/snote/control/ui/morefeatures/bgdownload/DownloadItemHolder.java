/*
 * Plain holder for one downloaded background's title, thumbnail, check and expander icons, size
 * and status.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.widget.ImageView;

public final class DownloadItemHolder
{
    String title;

    ImageView thumbnailIcon;
    ImageView checkIcon;
    ImageView expandIcon;

    int size;
    int status;
}
