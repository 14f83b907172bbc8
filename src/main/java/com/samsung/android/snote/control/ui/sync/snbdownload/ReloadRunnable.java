/*
 * Refreshes the select-all spinner, then dismisses the popup and shows it again, so it reappears
 * after the spinner update.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

final class ReloadRunnable implements Runnable {
    final ReloadClickListener parent;
    
    ReloadRunnable(ReloadClickListener reloadclicklistener) {
        parent = reloadclicklistener;
    }
    
    public final void run() {
        parent.activity.updateSelectAllSpinner();
        parent.activity.selectAllPopup.dismiss();
        parent.activity.selectAllPopup.show();
    }
}
