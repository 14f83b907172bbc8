/*
 * Runnable that hands keyboard display to the UI thread. The manager's context must be an Activity
 * for the cast to succeed, and ShowSoftInputTask reads the stored view back.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.Activity;
import android.view.View;

final class ShowSoftInputRunnable implements Runnable {

    ShowSoftInputRunnable(NoteDialogManager editPage, View view) {
        this.editPage = editPage;
        this.inputView = view;
    }

    @Override
    public void run() {
        ((Activity) this.editPage.context).runOnUiThread(new ShowSoftInputTask(this));
    }

    final NoteDialogManager editPage;
    final View inputView;
}
