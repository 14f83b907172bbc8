/*
 * Handles multi-select gestures over the tag list: each selection made by the user flips the
 * matching mAllTagList item's checked flag, and the end of the gesture redraws list mode.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;

final class TagMultiSelectListener2 {
	
	TagMultiSelectListener2(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	public void onTwMultiSelected(AdapterView<?> parent, View v, int position, long id, boolean checked, boolean isRotated, boolean fromUser) {
        // Selections not made by the user, or a missing list, are ignored. The checked argument is
        // not used, so the item's state is toggled rather than set.
        if (activity.mAllTagList == null || !fromUser) {
            return;
        }

        TagItem item = activity.mAllTagList.get(position);
        if (item != null) {
            item.checked = !item.checked;
        }
	}
	public void OnTwMultiSelectStart(int startX, int startY) {}
	public void OnTwMultiSelectStop(int endX, int endY) {
		activity.showTagListMode();
	}
	
	private final AMapAddTagActivity activity;
}
