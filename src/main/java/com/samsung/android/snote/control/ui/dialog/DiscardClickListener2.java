/*
 * Dialog button handler that leaves the edit page without saving, through the manager's callback,
 * and then shows a long toast telling the user that their changes were discarded.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class DiscardClickListener2 implements DialogInterface.OnClickListener {

    DiscardClickListener2(NoteDialogManager editPage) {
        this.editPage = editPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.editPage.callback.exitEditPage(false);
        Toast.makeText(this.editPage.context, R.string.string_changes_discarded, Toast.LENGTH_LONG).show();
    }

    final NoteDialogManager editPage;
}
