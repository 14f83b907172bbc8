/*
 * Re-opens the select-all popup after a click by posting the work to selectionActionView's message
 * queue, so it runs on the UI thread after the click returns.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final ImportSCloudListActivity activity;
    
    ReloadClickListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    
    public final void onClick(View view) {
        activity.selectionActionView.post(new ReloadRunnable(this));
    }
}
