/*
 * Toggles a tag row in AMapAddTagActivity's list. After hiding the keyboard, it reads the row's
 * TagViewHolder. It then unchecks or adds the tag by its shown text, flips the checkbox to match,
 * and refreshes the menu items.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;
import android.widget.AdapterView;

final class MapTagItemClickListener implements AdapterView.OnItemClickListener {
    final AMapAddTagActivity activity;

    MapTagItemClickListener(AMapAddTagActivity aMapAddTagActivity) {
        this.activity = aMapAddTagActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (this.activity.inMgr.isActive()) {
            this.activity.inMgr.hideSoftInputFromWindow(this.activity.tagCreateEditText.getWindowToken(), 0);
        }
        // The holder is kept in the activity field. The row view's tag must be a TagViewHolder, or
        // the cast throws.
        this.activity.mTagViewHolder = (TagViewHolder) view.getTag();
        if (this.activity.mTagViewHolder.getCheckBox().isChecked()) {
            AMapAddTagActivity.uncheckTag(this.activity, this.activity.mTagViewHolder.getTextView().getText().toString());
            this.activity.mTagViewHolder.getCheckBox().setChecked(false);
        } else {
            AMapAddTagActivity.addTag(this.activity, this.activity.mTagViewHolder.getTextView().getText().toString());
            this.activity.mTagViewHolder.getCheckBox().setChecked(true);
        }
        this.activity.updateMenuItems();
    }
}
