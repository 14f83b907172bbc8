/*
 * Confirms deleting one tag in AMapAddTagActivity. It drops the string from mStringExtra, and from
 * mPassTagList and mAllTagList where mPassTagList holds it. It then re-enables mTagCreateShowImage
 * if the typed text is non-blank and not in mStringExtra, rebuilds the options menu and clears the
 * dialog.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class TagDeleteConfirmListener implements DialogInterface.OnClickListener {
    final String tag;
    final AMapAddTagActivity activity;

    TagDeleteConfirmListener(AMapAddTagActivity aMapAddTagActivity, String str) {
        this.activity = aMapAddTagActivity;
        this.tag = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int size = this.activity.mAllTagList.size();
        int i = 0;
        // The size is read once and lowered after each removal, so the loop keeps the right bound; tags are
        // compared by exact, case-sensitive match.
        while (i < size) {
            if (this.activity.mAllTagList.get(i).tag.equals(this.tag)) {
                if (this.activity.mStringExtra.contains(this.tag)) {
                    this.activity.mStringExtra.remove(this.tag);
                }
                if (this.activity.mPassTagList.contains(this.tag)) {
                    this.activity.mPassTagList.remove(this.tag);
                    // An entry leaves mAllTagList only when the tag is also in mPassTagList; a
                    // match missing there stays in the list, though menu items are still
                    // refreshed.
                    this.activity.mAllTagList.remove(i);
                    size--;
                    i--;
                }
                this.activity.updateMenuItems();
            }
            i++;
        }
        if (this.activity.mStringExtra.indexOf(this.activity.tagCreateEditText.getText().toString().trim()) == -1 && !this.activity.tagCreateEditText.getText().toString().trim().isEmpty()) {
            this.activity.mTagCreateShowImage.setEnabled(true);
            this.activity.mTagCreateShowImage.setFocusable(true);
        }
        this.activity.invalidateOptionsMenu();
        AMapAddTagActivity.clearDeleteTagDialog(this.activity, null);
    }
}
