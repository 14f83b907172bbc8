/*
 * Holds the child views of one editpage_note_grid_view_row, looked up once when the row is
 * inflated, so NoteGridAdapter can rebind recycled rows without searching the view tree again. The
 * adapter reads these package-private fields directly and stores the holder in the row's tag.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class NoteGridViewHolder {
    /**
     * Tagged with the row position on every bind and given the shadow drawable for transparent
     * covers.
     */
    final ImageView coverBg;
    final ImageView coverCustomImage;
    final ImageView cover;
    final ImageView folderIcon;
    final ImageView hasFolderIcon;
    final ImageView favoriteIcon;
    final ImageView recordIcon;
    final ImageView tagIcon;
    final ImageView cloudSyncIcon;
    final ImageView preSyncIcon;
    final ImageView lockIcon;
    final TextView folderName;
    final TextView coverTitle;
    final TextView transparentCoverTitle;
    final TextView subFolderCount;
    final TextView folderItemCount;
    final ImageView selectorFocus;

    /**
     * The view must come from the row layout; an id it lacks makes findViewById return null, so
     * that field stays null.
     */
    public NoteGridViewHolder(View view) {
        this.coverBg = (ImageView) view.findViewById(R.id.imageView_cover_bg);
        this.coverCustomImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
        this.cover = (ImageView) view.findViewById(R.id.imageView_cover);
        this.folderIcon = (ImageView) view.findViewById(R.id.imageView_folder);
        this.hasFolderIcon = (ImageView) view.findViewById(R.id.imageView_has_folder);
        this.favoriteIcon = (ImageView) view.findViewById(R.id.imageView_has_favorite);
        this.recordIcon = (ImageView) view.findViewById(R.id.imageView_has_record);
        this.tagIcon = (ImageView) view.findViewById(R.id.imageView_has_tag);
        this.lockIcon = (ImageView) view.findViewById(R.id.imageView_lock_icon);
        this.cloudSyncIcon = (ImageView) view.findViewById(R.id.imageView_scloud_icon_cloudsync);
        this.preSyncIcon = (ImageView) view.findViewById(R.id.imageView_scloud_icon_presync);
        this.selectorFocus = (ImageView) view.findViewById(R.id.imageView_item_selector_focus);
        this.folderName = (TextView) view.findViewById(R.id.textView_folder_name);
        this.coverTitle = (TextView) view.findViewById(R.id.textView_cover_title);
        this.transparentCoverTitle = (TextView) view.findViewById(R.id.textView_transparent_cover_title);
        this.subFolderCount = (TextView) view.findViewById(R.id.textView_subFolder_count);
        this.folderItemCount = (TextView) view.findViewById(R.id.textView_folder_itemCount);
    }
}
