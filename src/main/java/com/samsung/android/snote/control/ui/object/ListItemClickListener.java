/*
 * Dialog click handler for a list. The clicked index picks a string from the stored list, the
 * fragment handles that string as a submenu choice, and then the fragment's chooser dialog is
 * closed.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ListItemClickListener implements DialogInterface.OnClickListener {
    final InsertObjectFragment owner;
    final ArrayList items;

    ListItemClickListener(InsertObjectFragment owner, ArrayList arrayList) {
        this.owner = owner;
        this.items = arrayList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which must be a valid index into items, and the cast expects each element to be a
        // String.
        this.owner.handleSubMenuItem((String) this.items.get(which));
        if (this.owner.chooserDialog != null) {
            this.owner.chooserDialog.dismiss();
        }
    }
}
