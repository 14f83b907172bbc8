/*
 * Click handler that passes every click to the activity's cancelAndFinish and adds no logic of its
 * own.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
	
	MenuClickListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
    public final void onClick(View v) {
    	activity.cancelAndFinish();
    }
    
    private final AMapAddTagActivity activity;
}
