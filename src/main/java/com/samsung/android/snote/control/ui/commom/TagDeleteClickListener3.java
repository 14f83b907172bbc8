/*
 * Delete handler bound to one tag name: it removes that tag, choosing the removal flag by the
 * tag's use count, then updates the empty-state views.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagDeleteClickListener3 implements View.OnClickListener {
	
	TagDeleteClickListener3(AMapAddTagActivity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}
	
	public final void onClick(View v) {
		// The tag must be in mAllTagList. A count above 1 removes it with false and refreshes
		// suggestions and edit mode; a count of 1 or less removes it with true and shows a toast
		// naming the tag.
		if (activity.mAllTagList.get(AMapAddTagActivity.findTagIndex(activity, tag)).count > 1) {
			AMapAddTagActivity.removeTag(activity, tag, false);
			activity.refreshAutoCompleteList();
			activity.showTagEditMode();
		} else {
			AMapAddTagActivity.removeTag(activity, tag, true);
			Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_delete_unused_tag_toast,tag), Toast.LENGTH_SHORT).show();
		}
	
		// When mPassTagList is empty the no-tags text shows; if mStringExtra is also empty, the
		// create button replaces the list button, which is disabled.
		if (activity.mPassTagList.size() == 0) {
			activity.mNoTagsTextView.setVisibility(View.VISIBLE);
			if(activity.mStringExtra.size() == 0) {
				activity.tagListShowButton.setEnabled(false);
		    	activity.tagCreateShowButton.setVisibility(View.VISIBLE);
		    	activity.tagListShowButton.setVisibility(View.GONE);
			}
		}
	}
	
	private final AMapAddTagActivity activity;
    private final String tag;
}
