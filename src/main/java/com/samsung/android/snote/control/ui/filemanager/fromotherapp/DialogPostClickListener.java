/*
 * Click handler that defers a refresh of the activity's select-all popup by posting it to the
 * action bar view's queue, so the refresh runs after the current click returns.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.view.View;

final class DialogPostClickListener implements View.OnClickListener {
    final FromOtherAppSelectPageActivity activity;

    DialogPostClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.actionBarView.post(new DialogRefreshRunnable(this));
    }
}
