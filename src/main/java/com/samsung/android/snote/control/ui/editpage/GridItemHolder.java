/*
 * Caches the child views of one grid row, so the adapter looks each one up only once, when the row
 * is inflated, and reuses them through the row's tag on later binds.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class GridItemHolder
{
    final ImageView coverBg;
    final ImageView coverCustomImage;
    final ImageView cover;
    final ImageView folderIcon;
    final TextView folderName;
    final TextView coverTitle;
    final TextView transparentCoverTitle;
    final ImageView lockIcon;
    final TextView folderItemCount;
    final ImageView itemPopupSelector;

    /**
     * Each lookup is cast to the widget class it is expected to be. If the row layout lacks one of
     * these ids, findViewById returns null and the field stays null, so a later call on it fails.
     */
    public GridItemHolder(View item) 
    {
        this.coverBg = (ImageView)item.findViewById(R.id.imageView_cover_bg);
        this.coverCustomImage = (ImageView)item.findViewById(R.id.imageView_cover_custom_image);
        this.cover = (ImageView)item.findViewById(R.id.imageView_cover);
        this.folderIcon = (ImageView)item.findViewById(R.id.imageView_folder);
        this.folderName = (TextView)item.findViewById(R.id.textView_folder_name);
        this.coverTitle = (TextView)item.findViewById(R.id.textView_cover_title);
        this.transparentCoverTitle = (TextView)item.findViewById(R.id.textView_transparent_cover_title);
        this.lockIcon = (ImageView)item.findViewById(R.id.imageView_lock_icon);
        this.folderItemCount = (TextView)item.findViewById(R.id.textView_folder_itemCount);
        this.itemPopupSelector = (ImageView)item.findViewById(R.id.imageView_item_popup_selector);
    }
}
