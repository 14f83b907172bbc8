package com.samsung.android.snote.control.ui.commom;

import android.view.View;

/**
 * Tapping a tag chip removes that tag from the selection.
 */
final class TagChipClickListener implements View.OnClickListener {
    final String tag;
    final AMapAddTagActivity activity;

    TagChipClickListener(AMapAddTagActivity aMapAddTagActivity, String str) {
        this.activity = aMapAddTagActivity;
        this.tag = str;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.inputMethodManager.isActive()) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.createTagEditText.getWindowToken(), 0);
        }
        AMapAddTagActivity.removeTag(this.activity, this.tag);
        this.activity.refreshTagViews();
    }
}
