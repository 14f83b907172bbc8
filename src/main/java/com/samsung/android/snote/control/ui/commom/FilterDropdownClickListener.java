package com.samsung.android.snote.control.ui.commom;

import android.view.View;

/**
 * Toggles the select-all popup; nothing happens when there are no tags.
 */
final class FilterDropdownClickListener implements View.OnClickListener {
	
	FilterDropdownClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.tagItems.size() != 0 ) {
            if (activity.selectAllPopup.isShowing()) {
            	activity.selectAllPopup.dismiss();
            } else {
            	activity.selectAllPopup.show();
            }
        }
        
	}
	
	private final AMapAddTagActivity activity;

}
