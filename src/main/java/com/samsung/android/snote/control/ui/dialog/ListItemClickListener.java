/*
 * Passes the string at the clicked index of items to callback.showDirectory. items must hold
 * Strings in the same order as the dialog's rows, or the get or the cast fails.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ListItemClickListener implements DialogInterface.OnClickListener {
    final NoteDialogManager owner;
    final ArrayList items;

    ListItemClickListener(NoteDialogManager noteDialogManager, ArrayList arrayList) {
        this.owner = noteDialogManager;
        this.items = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        this.owner.callback.showDirectory((String)this.items.get(index));
    }
}
