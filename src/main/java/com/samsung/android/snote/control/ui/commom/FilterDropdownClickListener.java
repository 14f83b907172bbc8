/*
 * Click handler that toggles the activity's dropdown list mList, opening it when hidden and
 * closing it when shown.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class FilterDropdownClickListener implements View.OnClickListener {
	
	FilterDropdownClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no entries in mAllTagList the click does nothing, so an empty dropdown is never
		// opened.
		if(activity.mAllTagList.size() != 0 ) {
            if (activity.mList.isShowing()) {
            	activity.mList.dismiss();
            } else {
            	activity.mList.show();
            }
        }
        
	}
	
	private final AMapAddTagActivity activity;

}
