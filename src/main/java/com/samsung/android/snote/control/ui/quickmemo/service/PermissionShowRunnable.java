/*
 * Shows the permission dialog over the memo window, but only if the dialog exists and the service
 * has not been destroyed.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.WindowManager;

/**
 * Shows the storage permission dialog over the memo window.
 */
final class PermissionShowRunnable implements Runnable {
    final InstantMemo_Service service;

    PermissionShowRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.permissionDialog != null && !service.destroyed) {
            // The window type is set before show, because it takes effect when the window is
            // added.
            service.permissionDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
            service.permissionDialog.show();
        }
    }
}
