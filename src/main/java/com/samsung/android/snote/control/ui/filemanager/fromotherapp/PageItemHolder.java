/*
 * Caches the child views of one grid cell. Each getter looks up its view by id in itemView on
 * first use and returns the stored reference afterwards. PageGridAdapter creates one holder per
 * inflated cell and keeps it in the view's tag, so reused cells skip repeated lookups.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class PageItemHolder {
    /**
     * The cell root that every getter searches, set at construction.
     */
    protected View itemView;
    private ImageView thumbnail;
    private TextView pageNumber;
    private CheckBox checkBox;
    private ImageView selectedBg;
    private View thumbnailBg;
    private ImageView focusedBg;

    public PageItemHolder(View itemview) {
        this.itemView = itemview;
    }

    public final ImageView getThumbnail() {
        // A null from findViewById, when the layout lacks this id, leaves the field null. The
        // lookup then repeats on the next call, and the caller gets null each time.
        if (thumbnail == null) {
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
        return thumbnail;
    }

    public final TextView getPageNumber() {
        if (pageNumber == null) {
            pageNumber = (TextView) itemView.findViewById(R.id.page_number);
        }
        return pageNumber;
    }

    public final CheckBox getCheckBox() {
        if (checkBox == null) {
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
        }
        return checkBox;
    }

    public final ImageView getSelectedBg() {
        if (selectedBg == null) {
            selectedBg = (ImageView) itemView.findViewById(R.id.thumbnail_selected_bg);
        }
        return selectedBg;
    }

    public final View getThumbnailBg() {
        if (thumbnailBg == null) {
            thumbnailBg = itemView.findViewById(R.id.thumbnail_bg);
        }
        return thumbnailBg;
    }

    public final ImageView getFocusedBg() {
        if (focusedBg == null) {
            focusedBg = (ImageView) itemView.findViewById(R.id.thumbnail_focused_bg);
        }
        return focusedBg;
    }
}
