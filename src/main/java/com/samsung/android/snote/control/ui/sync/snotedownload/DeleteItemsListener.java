/*
 * Dialog button handler that starts the activity's delete task for the checked entries.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.content.DialogInterface;

/** Confirming the delete removes the checked entries. */
final class DeleteItemsListener implements DialogInterface.OnClickListener {
    final ImportSCloudListActivity activity;

    DeleteItemsListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // false selects the checked entries; EmptyRecycleBinListener passes true to delete every
        // entry.
        ImportSCloudListActivity.startDeleteTask(this.activity, false);
    }
}
