/*
 * Suggestion list handler that adds the clicked suggestion as a tag, then clears the auto-complete
 * field and switches back to tag edit mode.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.samsung.android.snote.R;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	
	SuggestionItemClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Each row must contain a TextView with id autotext, and its text is used as is, without
		// trimming.
		String itemString = ((TextView) v.findViewById(R.id.autotext)).getText().toString();
		AMapAddTagActivity.addTag(activity, itemString);
        activity.tagCreateAutoText.setText("");
        activity.showTagEditMode();
	}
	
	private final AMapAddTagActivity activity;
}
