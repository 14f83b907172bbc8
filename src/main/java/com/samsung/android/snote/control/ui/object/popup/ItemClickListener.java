/*
 * Dialog click handler for a list of transform choices. It logs an analytics event, starts the
 * transform named by the chosen item on the owning menu, refreshes the canvas and dismisses the
 * dialog.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;

import com.samsung.android.snote.library.analytics.Analytics;

final class ItemClickListener implements DialogInterface.OnClickListener {

    final CharSequence[] items;
    final ObjectPopupMenu owner;

    ItemClickListener(ObjectPopupMenu owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.insertLog(this.owner.activity, "TR00");
        // which is used as an index into items, so the dialog's list must follow the order of the
        // array given to the constructor.
        ObjectPopupMenu.startTransform(this.owner, this.items[which].toString());
        this.owner.noteController.refreshCanvas();
        dialog.dismiss();
    }
}
