/*
 * Wraps a list row view and finds its checkbox and text view on first request, caching them for
 * later calls.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class TagViewHolder {
    CheckBox checkBox;
    TextView textView;
    final View view;

    public TagViewHolder(View base) {
        this.view = base;
    }

    public final CheckBox getCheckBox() {
        if (this.checkBox == null) {
            this.checkBox = (CheckBox) this.view.findViewById(R.id.note_tag_item_check);
            // The checkbox is made non-clickable and non-focusable, so the row takes the clicks
            // and row click listeners set the box's state.
            this.checkBox.setClickable(false);
            this.checkBox.setFocusable(false);
        }
        return this.checkBox;
    }

    public final TextView getTextView() {
        if (this.textView == null) {
            this.textView = (TextView) this.view.findViewById(R.id.note_tag_item_text);
        }
        return this.textView;
    }
}
