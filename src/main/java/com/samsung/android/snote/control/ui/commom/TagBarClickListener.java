/*
 * Forwards a click on its view to AddTagActivity.cancelEdit; the clicked view is ignored.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class TagBarClickListener implements View.OnClickListener {
    final AddTagActivity activity;

    TagBarClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.cancelEdit();
    }
}
