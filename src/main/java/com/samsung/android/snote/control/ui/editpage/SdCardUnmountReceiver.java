/*
 * Finishes the page-view activity when storage is unmounted, but only if that storage is the app's
 * private storage directory or the broadcast cannot tell which storage it is.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

/**
 * BroadcastReceiver class.
 */
final class SdCardUnmountReceiver extends BroadcastReceiver {

    final PageViewActivity activity;

    SdCardUnmountReceiver(PageViewActivity pageViewActivity) {
        this.activity = pageViewActivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getDataString() == null
                || CommonUtils.getPrivateStorageDir(SNoteApp.getInstance()) == null
                || CommonUtils.getPrivateStorageDir(SNoteApp.getInstance()).equals(intent.getDataString().substring(7))) {
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                activity.finish();
            }
        }
    }
}
