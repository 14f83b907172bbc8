/*
 * An AutoCompleteTextView that sizes its drop-down to the number of filter results, capped at
 * three rows, taking each row to be as tall as the text field.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.samsung.android.snote.R;

class AutoCompleteTextViewCustom extends AutoCompleteTextView {
	private final int maxVisibleItems = 3;
	private final int dropDownBorderHeight = getResources().getInteger(R.integer.note_addtags_createtag_droplist_border_height);

	public AutoCompleteTextViewCustom (Context context) {
		super(context);
	}

	public AutoCompleteTextViewCustom (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoCompleteTextViewCustom (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFilterComplete (int count) {
		if (count <= maxVisibleItems) {
			// Example: 2 results with a 50 px field give 2 * 50 plus the border height from
			// resources. With 5 results the count is capped, giving 3 * 50 plus the border.
			this.setDropDownHeight(count * getHeight() + dropDownBorderHeight);
		} else {
			this.setDropDownHeight(maxVisibleItems * getHeight() + dropDownBorderHeight);
		}
		this.setDropDownVerticalOffset(0);
		super.onFilterComplete(count);
	}
}
