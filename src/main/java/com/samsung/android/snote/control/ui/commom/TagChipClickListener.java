/*
 * Bound to one tag string. A click hides the keyboard if the input method is active, unchecks that
 * tag in AMapAddTagActivity through uncheckTag, and refreshes the menu items.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class TagChipClickListener implements View.OnClickListener {
    final String tag;
    final AMapAddTagActivity activity;

    TagChipClickListener(AMapAddTagActivity aMapAddTagActivity, String str) {
        this.activity = aMapAddTagActivity;
        this.tag = str;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.inMgr.isActive()) {
            this.activity.inMgr.hideSoftInputFromWindow(this.activity.tagCreateEditText.getWindowToken(), 0);
        }
        AMapAddTagActivity.uncheckTag(this.activity, this.tag);
        this.activity.updateMenuItems();
    }
}
