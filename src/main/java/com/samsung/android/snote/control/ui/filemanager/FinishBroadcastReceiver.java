/*
 * Closes the main home activity when a broadcast with its finish action arrives. If the
 * finish_from_widget extra is true, the activity closes only when the multi-window helper reports
 * a normal window or viewQuickMemo is set. Without that extra it always closes, and broadcasts
 * with other actions are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.log.Logger;

final class FinishBroadcastReceiver extends BroadcastReceiver {
    final MainHomeActivity activity;

    FinishBroadcastReceiver(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish")) {
            if (intent.getBooleanExtra("finish_from_widget", false)) {
                if (this.activity.multiWindow.isNormalWindow() || this.activity.viewQuickMemo) {
                    Logger.log(MainHomeActivity.TAG, "registerFinishReceiver() 1 finish");
                    this.activity.finish();
                    return;
                }
                return;
            }
            Logger.log(MainHomeActivity.TAG, "registerFinishReceiver() 2 finish");
            this.activity.finish();
        }
    }
}
