/*
 * Dialog button handler that starts the activity's delete task for every entry.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.DialogInterface;

/** Confirming "empty recycle bin" deletes every entry. */
final class EmptyRecycleBinListener implements DialogInterface.OnClickListener {
    final ImportSCloudListActivity activity;

    EmptyRecycleBinListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // true selects all entries instead of only the checked ones; this is the only difference
        // from DeleteItemsListener.
        ImportSCloudListActivity.startDeleteTask(this.activity, true);
    }
}
