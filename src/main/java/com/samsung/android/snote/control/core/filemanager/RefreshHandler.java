/*
 * Closes out refresh work for the RefreshManager it holds weakly, on the looper of the thread that
 * built that manager. For what 200 or 201, arg1 100 (posted by RefreshRunnable after a file sync)
 * dismisses the progress dialog, clears both the refreshing and background flags, fires and clears
 * the sync listener, and sends a local REFRESH_FINISH broadcast. Arg1 101 dismisses the dialog,
 * clears only refreshing, and fires and clears the done listener. Other messages, or any message
 * that arrives after the manager has been collected, only reach the base Handler.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.log.Logger;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {
    /**
     * Once the manager has been collected, get() returns null and the message is passed on without
     * any refresh handling.
     */
    private WeakReference<RefreshManager> managerRef;

    public RefreshHandler(RefreshManager manager) {
        managerRef = new WeakReference<RefreshManager>(manager);
    }

    @Override
    public final void handleMessage(Message msg) {
        RefreshManager manager = managerRef.get();
        if (manager != null) {
            switch (msg.what) {
                case 200:
                case 201:
                    switch (msg.arg1) {
                        case 100:
                            Logger.info("Refresh", "PROGRESS_DIALOG_REFRESHING");
                            try {
                                // An exception from dismissing is printed and ignored, so the
                                // flags below are still reset. Nulling the dialog keeps a later
                                // message from dismissing it again.
                                if ((manager.progressDialog != null) && (manager.progressDialog.isShowing())) {
                                    manager.progressDialog.dismiss();
                                    manager.progressDialog = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The setters are static, so these getInstance calls only ensure that
                            // the singleton exists. Clearing refreshing lets startRefresh,
                            // refreshPath and fileSync run again.
                            RefreshManager.getInstance();
                            RefreshManager.setRefreshing(false);
                            RefreshManager.getInstance();
                            RefreshManager.setBackgroundRefreshing(false);
                            if (manager.syncListener != null) {
                                manager.syncListener.onSyncFinished();
                                // Nulled so that each listener that is set fires at most once.
                                manager.syncListener = null;
                            }

                            // This broadcast carries no processed extra, while broadcastProgress
                            // sends the same action with one.
                            Intent intent = new Intent();
                            intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
                            LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent);
                            break;
                        case 101:
                            Logger.info("Refresh", "PROGRESS_DIALOG_REFRESHING");
                            // As in case 100, this dismiss is guarded by a try block, but
                            // backgroundRefreshing is left unchanged.
                            try {
                                if ((manager.progressDialog != null) && (manager.progressDialog.isShowing())) {
                                    manager.progressDialog.dismiss();
                                    manager.progressDialog = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RefreshManager.getInstance();
                            RefreshManager.setRefreshing(false);
                            if (manager.doneListener != null) {
                                manager.doneListener.onDone();
                                manager.doneListener = null;
                            }
                            break;
                    }
                    break;
            }
        }
        // Every message, handled or not, also goes to the base Handler.
        super.handleMessage(msg);
    }
}
