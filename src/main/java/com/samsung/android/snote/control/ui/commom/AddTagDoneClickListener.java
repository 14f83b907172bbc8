/*
 * Forwards a click on its view to AddTagActivity.confirmEdit and keeps no other state.
 */
package com.samsung.android.snote.control.ui.commom;

import android.view.View;

final class AddTagDoneClickListener implements View.OnClickListener {
    final AddTagActivity activity;

    AddTagDoneClickListener(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.confirmEdit();
    }
}
