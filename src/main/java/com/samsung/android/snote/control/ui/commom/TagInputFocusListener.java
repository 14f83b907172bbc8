/*
 * Focus listener that calls showKeyboardDelayed when the tag input gains focus; losing focus does
 * nothing.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class TagInputFocusListener implements View.OnFocusChangeListener {
	
	TagInputFocusListener(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	public final void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus)
        	activity.showKeyboardDelayed();
    }
	
	private final AMapAddTagActivity activity;
}
