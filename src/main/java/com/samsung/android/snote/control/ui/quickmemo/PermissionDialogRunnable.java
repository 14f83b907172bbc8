package com.samsung.android.snote.control.ui.quickmemo;

/** Shows the permission dialog built in onResume, unless the screen closed meanwhile. */
final class PermissionDialogRunnable implements Runnable {
    final QuickMemoPermissionActivity activity;

    PermissionDialogRunnable(QuickMemoPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.dialog != null && !activity.isFinishing()) {
            activity.dialog.show();
            activity.isDialogShown = true;
        }
    }
}
