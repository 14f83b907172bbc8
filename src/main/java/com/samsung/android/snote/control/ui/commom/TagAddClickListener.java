package com.samsung.android.snote.control.ui.commom;

import android.view.View;

/**
 * Adds the typed tag, clears the field and reopens the keyboard for the next entry.
 */
final class TagAddClickListener implements View.OnClickListener {
	
	TagAddClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
    public final void onClick(View v) {
        if (activity.createTagEditText.getText().length() == 0) {
        	activity.createTagImage.setEnabled(false);
        }

        // The keyboard is hidden before the add so that showKeyboardDelayed can show it again
        // afterwards.
        if(activity.inputMethodManager.isActive())
			activity.inputMethodManager.hideSoftInputFromWindow(activity.createTagEditText.getWindowToken(), 0);

		// The name is added to allTags before addTag runs.
		activity.allTags.add(activity.createTagEditText.getText().toString().trim());
        activity.addTag(activity.createTagEditText.getText().toString().trim());
        activity.createTagEditText.setText("");
        activity.showKeyboardDelayed();
    }
    
    private final AMapAddTagActivity activity;
}
