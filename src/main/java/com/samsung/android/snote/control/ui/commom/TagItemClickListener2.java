/*
 * List item handler that toggles a tag's checkbox and copies the change into mAllTagList, where
 * checking raises the tag's count by one and unchecking lowers it. It then refreshes the title,
 * the changed flag, list mode and the menu.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagItemClickListener2 implements AdapterView.OnItemClickListener {
	
	TagItemClickListener2(AMapAddTagActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    if(activity.inMgr.isActive())
	        	activity.inMgr.hideSoftInputFromWindow(activity.tagCreateAutoText.getWindowToken(), 0);
	
	    // The holder comes from the row's tag, which TagListAdapter2.getView sets.
	    activity.mTagViewHolder = (TagViewHolder) v.getTag();
	    activity.mAllTagList.get(position);
	    if (activity.mTagViewHolder.getCheckBox().isChecked()) {
	    	activity.mTagViewHolder.getCheckBox().setChecked(false);
	    	activity.mAllTagList.get(position).checked = false;
	    	activity.mAllTagList.get(position).count--;
	        // Example: unchecking a tag with a count of 1 drops it to 0 and shows the unused-tag
	        // toast; this handler does not remove the tag.
	        if (activity.mAllTagList.get(position).count <= 0) {
				Toast.makeText(activity.getApplicationContext(), activity.getApplicationContext().getString(R.string.string_delete_unused_tag_toast), Toast.LENGTH_SHORT).show();
		    }
	    } else {
			activity.mTagViewHolder.getCheckBox().setChecked(true);
	        activity.mAllTagList.get(position).checked = true;
	        activity.mAllTagList.get(position).count++;
	    }
	    activity.actionBar.setTitle(activity.getString(R.string.string_pd_selected,activity.getSelectedTagCount()));
	    activity.markTagListChanged(true);
	    activity.showTagListMode();
	    activity.invalidateOptionsMenu();
	}
	
	private final AMapAddTagActivity activity;

}
