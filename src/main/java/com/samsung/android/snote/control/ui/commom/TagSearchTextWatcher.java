/*
 * Text watcher for tagCreateAutoText that turns newlines into spaces and switches between the
 * create and list buttons depending on whether text is being typed. Like TagInputTextWatcher, it
 * caps input at 64 characters.
 */
package com.samsung.android.snote.control.ui.commom;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagSearchTextWatcher implements TextWatcher {
	
	TagSearchTextWatcher(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		final int textChangeDatalength = count - before;
		// setText with the cleaned text fires this watcher again, and this outer call then
		// continues with the cleaned text read below.
		if (s.toString().contains("\n")) {
			activity.tagCreateAutoText.setText(s.toString().replaceAll("\n", " "));
		}
		
		Editable input = activity.tagCreateAutoText.getText();
		// Typed text shows the create button, hides and disables the list button, and passes the
		// trimmed text to isTagInUse. Blank text shows the list button only when mStringExtra
		// holds tags, and disables the create button in either case.
		if(input.toString().trim().length() > 0) {
			activity.tagListShowButton.setEnabled(false);
	    	activity.tagCreateShowButton.setVisibility(View.VISIBLE);
	    	activity.tagListShowButton.setVisibility(View.GONE);
			AMapAddTagActivity.isTagInUse(activity, input.toString().trim());
		} else {
			if(activity.mStringExtra.size() > 0) {
				activity.tagListShowButton.setVisibility(View.VISIBLE);
		    	activity.tagCreateShowButton.setVisibility(View.GONE);
		    	activity.tagListShowButton.setEnabled(true);
			} else {
				activity.tagCreateShowButton.setVisibility(View.VISIBLE);
		    	activity.tagListShowButton.setVisibility(View.GONE);
			}
			activity.tagCreateShowButton.setEnabled(false);
		}
		
		if (input.length() > 64) {
			// The shared toast is created once and reused for later overflows.
			if (activity.toast == null) {
				activity.toast = Toast.makeText(activity.getApplicationContext(), null, Toast.LENGTH_SHORT);
				activity.toast.setText(String.format((String) activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), Integer.valueOf(64)));
			} else {
				activity.toast.setText(String.format((String) activity.getApplicationContext().getText(R.string.string_maximum_number_of_characters_hpd_exceeded), Integer.valueOf(64)));
			}
	
			try {
				// Typing 2 characters into 63 gives 65 with a net of 2, so only that pair is
				// removed. Any other overflow, or a failed delete, cuts the text at 64.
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
	}
	
	public final void beforeTextChanged (CharSequence s, int start, int count, int after) {}
	
	public final void afterTextChanged (Editable s) {}

	private final AMapAddTagActivity activity;
}
