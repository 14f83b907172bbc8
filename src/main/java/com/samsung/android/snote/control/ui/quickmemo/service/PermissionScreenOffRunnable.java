package com.samsung.android.snote.control.ui.quickmemo.service;

import android.os.PowerManager;
import android.os.SystemClock;
import com.samsung.android.snote.framework.PowerManagerCompat;

/**
 * With the screen off, the screen is woken so the permission dialog can be answered.
 */
final class PermissionScreenOffRunnable implements Runnable {
    final InstantMemo_Service service;

    PermissionScreenOffRunnable(InstantMemo_Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.powerManager != null && !service.powerManager.isInteractive()) {
            PowerManagerCompat.wakeUp(service.powerManager, SystemClock.uptimeMillis(), PowerManager.ACQUIRE_CAUSES_WAKEUP);
        }
    }
}
