/*
 * Toggles a tag row in AddTagActivity's list. After hiding the keyboard, it reads the row's
 * TagViewHolder2 and flips the checkbox and the checked flag of the matching mTagItems entry. It
 * then moves that entry's index down or up by one, showing the unused-tag toast when it drops to
 * zero or below. Finally it sets the action bar title from countSelectedTags, marks search active
 * and calls showTagListMode.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagItemSelectListener implements AdapterView.OnItemClickListener {
    final AddTagActivity activity;

    TagItemSelectListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
        if (this.activity.mInputMethodManager.isActive()) {
            this.activity.mInputMethodManager.hideSoftInputFromWindow(this.activity.mTagTextView.getWindowToken(), 0);
        }
        // The clicked position indexes mTagItems directly, so the list rows and mTagItems must
        // keep the same order.
        this.activity.mTagHelper = (TagViewHolder2) itemView.getTag();
        if (this.activity.mTagHelper.getCheckBox().isChecked()) {
            this.activity.mTagHelper.getCheckBox().setChecked(false);
            this.activity.mTagItems.get(index).checked = false;
            this.activity.mTagItems.get(index).index--;
            if (this.activity.mTagItems.get(index).index <= 0) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getString(R.string.string_delete_unused_tag_toast), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.activity.mTagHelper.getCheckBox().setChecked(true);
            this.activity.mTagItems.get(index).checked = true;
            this.activity.mTagItems.get(index).index++;
        }
        this.activity.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, new Object[]{Integer.valueOf(this.activity.countSelectedTags())}));
        this.activity.markSearchActive(true);
        this.activity.showTagListMode();
    }
}
