/*
 * Adapter that shows each entry of mAllTagList as a row with a checkbox and the tag text, reusing
 * rows through TagViewHolder.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.snote.R;

/**
 * Adapter over activity.mAllTagList; getItem and getItemId are placeholders, so callers index
 * tagItems by position.
 */
final class TagListAdapter2 extends BaseAdapter {
	
	TagListAdapter2(AMapAddTagActivity activity) {
		this.activity = activity;
	}

    public final View getView(int position, View convertView, ViewGroup parent) {
    	final TagViewHolder viewHolder;
    	// A new row is inflated once and gets a holder stored in the view's tag. A recycled row
    	// reuses that holder, which TagItemClickListener2 also reads.
    	if (convertView == null) {
    		convertView = activity.getLayoutInflater().inflate(R.layout.note_tag_acitivty_item, null);
    		viewHolder = new TagViewHolder(convertView);
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (TagViewHolder) convertView.getTag();
    	}
    
    	// The checkbox is set both ways because a recycled row may still show the previous item's
    	// state.
    	if (activity.mAllTagList.get(position).checked) {
    		viewHolder.getCheckBox().setChecked(true);
    	} else {
    		viewHolder.getCheckBox().setChecked(false);
    	}

    	viewHolder.getTextView().setText(activity.mAllTagList.get(position).tag);
    	// This runs on every row bind, so scrolling also refreshes the options menu.
    	activity.invalidateOptionsMenu();
    
    	return convertView;
    }
 
    public final long getItemId(int position) { return 0; }
    
    public final Object getItem(int position) { return null; }
    
    public final int getCount() { return activity.mAllTagList.size(); }

    private final AMapAddTagActivity activity;
}
