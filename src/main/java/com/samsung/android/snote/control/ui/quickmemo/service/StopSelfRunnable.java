package com.samsung.android.snote.control.ui.quickmemo.service;

import android.util.Log;

/**
 * Removes, off the main thread, the temporary note of the memo when the service stops.
 */
final class StopSelfRunnable implements Runnable {
    final InstantMemo_Service service;

    StopSelfRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.saveFolderFile != null && service.saveFolderFile.exists() && !service.saveFolderFile.delete()) {
            Log.d("InstantMemo_Service", "temp note not deleted");
        }
        service.needsCleanup = false;
    }
}
