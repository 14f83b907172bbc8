package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

/**
 * Runnable posted by DialogPostClickListener that dismisses and immediately reshows the activity's
 * select-all popup, reaching the popup through that listener's activity field.
 */
final class DialogRefreshRunnable implements Runnable {
    final DialogPostClickListener parent;

    DialogRefreshRunnable(DialogPostClickListener dialogpostclicklistener) {
        parent = dialogpostclicklistener;
    }

    @Override
    public final void run() {
        parent.activity.selectAllPopup.dismiss();
        parent.activity.selectAllPopup.show();
    }
}
