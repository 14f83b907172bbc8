/*
 * Shows AddTagActivity's mTagItems as rows of a checkbox and a name. Each row's TagViewHolder2 is
 * stored as the view tag and reused when the row is recycled.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.snote.R;

final class TagListAdapter extends BaseAdapter {
    final AddTagActivity activity;

    TagListAdapter(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.mTagItems.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so row data comes from mTagItems
     * by position.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        TagViewHolder2 tagViewHolder;
        if (view == null) {
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied.
            view = this.activity.getLayoutInflater().inflate(R.layout.note_tag_acitivty_item, null);
            tagViewHolder = new TagViewHolder2(view);
            view.setTag(tagViewHolder);
        } else {
            tagViewHolder = (TagViewHolder2) view.getTag();
        }
        if (this.activity.mTagItems.get(position).checked) {
            tagViewHolder.getCheckBox().setChecked(true);
        } else {
            tagViewHolder.getCheckBox().setChecked(false);
        }
        tagViewHolder.getTextView().setText(this.activity.mTagItems.get(position).name);
        // invalidateOptionsMenu runs on every row bind, so the menu is rebuilt whenever rows are
        // drawn.
        this.activity.invalidateOptionsMenu();
        return view;
    }
}
