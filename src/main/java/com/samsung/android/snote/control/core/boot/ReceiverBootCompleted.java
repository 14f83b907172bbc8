/*
 * Listens for the device boot broadcast and ignores every other action. If ResourceInitManager
 * reports that its resources are not yet initialised, it starts the boot-time initial copy.
 */
package com.samsung.android.snote.control.core.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.library.log.Logger;

public class ReceiverBootCompleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.d(this, "ACTION_BOOT_COMPLETED");

            ResourceInitManager init = ResourceInitManager.getInstance(context);

            if (!init.isInited()) {
                init.executeInitCopyAtBootCompleted();
            }
        }
    }
}
