/*
 * Removes one tag from AddTagActivity when its delete view is clicked. If the tag's mTagItems
 * entry has an index above 1, removeTag gets false and the activity refreshes autocomplete and
 * calls showEditMode. Otherwise removeTag gets true and a toast names the tag. Empty selection and
 * tag lists then reset the no-tag text and the buttons.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class TagDeleteClickListener implements View.OnClickListener {
    final String tag;
    final AddTagActivity activity;

    TagDeleteClickListener(AddTagActivity addTagActivity, String str) {
        this.activity = addTagActivity;
        this.tag = str;
    }

    @Override
    public final void onClick(View v) {
        // findTagIndex must locate the tag in mTagItems, because its result is used directly as a
        // list position.
        if (this.activity.mTagItems.get(AddTagActivity.findTagIndex(this.activity, this.tag)).index > 1) {
            AddTagActivity.removeTag(this.activity, this.tag, false);
            this.activity.refreshAutoComplete();
            this.activity.showEditMode();
        } else {
            AddTagActivity.removeTag(this.activity, this.tag, true);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getApplicationContext().getString(R.string.string_delete_unused_tag_toast, new Object[]{this.tag}), Toast.LENGTH_SHORT).show();
        }
        if (this.activity.mSelectedTags.size() == 0) {
            this.activity.mNoTagText.setVisibility(View.VISIBLE);
            if (this.activity.mTags.size() == 0) {
                this.activity.mAddListButton.setEnabled(false);
                this.activity.mCreateTagButton.setVisibility(View.VISIBLE);
                this.activity.mAddListButton.setVisibility(View.GONE);
            }
        }
    }
}
