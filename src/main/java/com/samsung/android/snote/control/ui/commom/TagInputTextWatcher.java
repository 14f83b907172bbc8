/*
 * Text watcher for tagCreateEditText that caps input at 64 characters with a reused toast, and
 * enables the add button only for trimmed, non-empty text not already in mStringExtra.
 */
package com.samsung.android.snote.control.ui.commom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagInputTextWatcher implements TextWatcher {
	
	TagInputTextWatcher(AMapAddTagActivity activity) {
		this.activity = activity;
	}

    public final void onTextChanged (CharSequence s, int start, int before, int count) {
    	// This is the net number of characters added by the change; for example, 2 inserted over 0
    	// replaced gives 2.
    	final int textChangeDatalength = count - before;
		Editable input = activity.tagCreateEditText.getText();
    	if (input.length() > 64) {
			// The toast is created once and then reused, so repeated overflows update one toast
			// instead of stacking new ones.
			if (activity.toast == null) {
				activity.toast = Toast.makeText(activity.getApplicationContext(), null, Toast.LENGTH_SHORT);
				activity.toast.setText(String.format((String) activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), Integer.valueOf(64)));
			} else {
				activity.toast.setText(String.format((String) activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), Integer.valueOf(64)));
			}
	
			try {
				// Typing 2 characters into 63 gives 65 with a net of 2, so only the inserted pair
				// at start is removed, leaving 63. Any other overflow, such as a 10-character
				// paste into 60, cuts the text to 64. A failed delete falls back to the cut at 64.
				if (input.length() == 65 && textChangeDatalength == 2) {
					input.delete(start, start+textChangeDatalength);
				} else {
					input.delete(64, input.length());
				}
			} catch (Exception e) {
				input.delete(64, input.length());
			}
	
			activity.toast.show();
    	}

		// Example: with "work" in mStringExtra, typing " work " trims to a duplicate and disables
		// the button, and a blank field disables it too.
		if(activity.mStringExtra.indexOf(activity.tagCreateEditText.getText().toString().trim()) == -1 && !activity.tagCreateEditText.getText().toString().trim().isEmpty()){
			activity.mTagCreateShowImage.setEnabled(true);
			activity.mTagCreateShowImage.setFocusable(true);
		} else {
			activity.mTagCreateShowImage.setEnabled(false);
			activity.mTagCreateShowImage.setFocusable(false);
		}
    }
    
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}
    
    public final void afterTextChanged (Editable s) {}

    private final AMapAddTagActivity activity;
}
