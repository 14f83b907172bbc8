package com.samsung.android.snote.control.ui.quickmemo.service;

/** Deletes the temporary file the service left behind, if any. */
final class CleanupRunnable implements Runnable {
    final QuickMemo_Service service;

    CleanupRunnable(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.tempFile != null && service.tempFile.exists()) {
            service.tempFile.delete();
        }
        service.tempFile = null;
    }
}
