/*
 * Reacts to storage broadcasts for the file-manager activity. When the private storage root is
 * mounted it calls navigateUp(true), and when a mounted URI contains the normal or private data
 * folder it calls onNavigationChanged. A finished media scan also calls onNavigationChanged, and
 * all other actions are ignored.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class MediaMountReceiver extends BroadcastReceiver {
    final BaseFileManagerActivity activity;

    MediaMountReceiver(BaseFileManagerActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String fileName = intent.getDataString();
        String action = intent.getAction();
        if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
            Logger.log("AbsMainHomeActivity", "android.intent.action.MEDIA_MOUNTED");
            // A missing or empty data string skips both mount branches.
            if (fileName != null && fileName.length() != 0) {
                // The private root must match exactly, while the data folders are matched by
                // containment, so a URI below them also triggers the refresh.
                if (fileName.equals("file://" + CommonUtils.getPrivateStorageDir(context))) {
                    this.activity.navigateUp(true);
                } else if (fileName.contains("file://" + CommonUtils.snoteDataDir) || fileName.contains("file://" + CommonUtils.getPrivateSnoteDataDir(context))) {
                    fileName.substring(7);
                    this.activity.onNavigationChanged();
                }
            }
        } else if ("android.intent.action.MEDIA_SCANNER_FINISHED".equals(action)) {
            Logger.log("AbsMainHomeActivity", "android.intent.action.MEDIA_SCANNER_FINISHED");
            this.activity.onNavigationChanged();
        }
    }
}
