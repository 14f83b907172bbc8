/*
 * Holds a tag row's view and finds its checkbox and text view on first access, caching them for
 * later calls.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class TagViewHolder2 {

	CheckBox checkBox;
	TextView textView;

	final View itemView;

	public TagViewHolder2(final View itemView) {
		this.itemView = itemView;
	}

	public final CheckBox getCheckBox() {

		if (this.checkBox == null) {
			this.checkBox = (CheckBox) itemView.findViewById(R.id.note_tag_item_check);
			// The checkbox takes neither clicks nor focus, so a click on the row reaches the
			// list's item click handler.
			this.checkBox.setClickable(false);
			this.checkBox.setFocusable(false);
		}

		return this.checkBox;
	}

	public final TextView getTextView() {

		if (this.textView == null) {
			this.textView = (TextView) itemView.findViewById(R.id.note_tag_item_text);
		}

		return this.textView;
	}
}
