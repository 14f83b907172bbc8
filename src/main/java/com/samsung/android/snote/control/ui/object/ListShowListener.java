/*
 * When the dialog is shown, changes the text alignment of the list view's fourth child row, but
 * only if that row exists.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;
import android.widget.ListView;

final class ListShowListener implements DialogInterface.OnShowListener {
    final InsertObjectFragment owner;
    final ListView listView;

    ListShowListener(InsertObjectFragment owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Aligns the fourth entry to the start of the view.
        if (this.listView.getChildAt(3) != null) {
            // getChildAt counts only rows currently attached, so the guard skips this when fewer
            // than four rows are laid out at show time.
            this.listView.getChildAt(3).setTextAlignment(5);
        }
    }
}
