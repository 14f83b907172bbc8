/*
 * Add-button handler that records the trimmed tag text in mStringExtra, adds it to the activity,
 * clears the field and reopens the keyboard for the next entry.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class TagAddClickListener implements View.OnClickListener {
	
	TagAddClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
    public final void onClick(View v) {
        // An empty field only disables the add button here; the steps below still run.
        if (activity.tagCreateEditText.getText().length() == 0) {
        	activity.mTagCreateShowImage.setEnabled(false);
        }

        if(activity.inMgr.isActive())
			activity.inMgr.hideSoftInputFromWindow(activity.tagCreateEditText.getWindowToken(), 0);

		activity.mStringExtra.add(activity.tagCreateEditText.getText().toString().trim());
        AMapAddTagActivity.addTag(activity, activity.tagCreateEditText.getText().toString().trim());
        activity.tagCreateEditText.setText("");
        // The keyboard was just hidden, so it is asked back with a delay after the field is
        // cleared.
        activity.showKeyboardDelayed();
    }
    
    private final AMapAddTagActivity activity;
}
