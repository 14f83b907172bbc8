/*
 * Caches the views of one option list row: it keeps the row root and looks up the title and icon
 * views only on first use, so recycled rows avoid repeated findViewById calls.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

public final class OptionRowHolder {
    public View rootView;
    public TextView titleView;
    public ImageView iconView;

    public OptionRowHolder(View view) {
        this.iconView = null;
        this.titleView = null;
        this.rootView = view;
    }

    public final TextView getTitleView() {
        if (this.titleView == null) {
            this.titleView = (TextView) this.rootView.findViewById(R.id.note_option_list_row_title);
        }
        return this.titleView;
    }
}
