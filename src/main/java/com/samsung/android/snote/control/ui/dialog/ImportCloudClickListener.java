/*
 * Dialog button handler that starts ImportSCloudListActivity from the manager's context. It
 * ignores which button was pressed and passes no extras.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.snote.control.ui.sync.snbdownload.ImportSCloudListActivity;

final class ImportCloudClickListener implements DialogInterface.OnClickListener {

    ImportCloudClickListener(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Intent intent = new Intent(this.editPage.context, ImportSCloudListActivity.class);
        this.editPage.context.startActivity(intent);
    }

    final NoteDialogManager editPage;
}
