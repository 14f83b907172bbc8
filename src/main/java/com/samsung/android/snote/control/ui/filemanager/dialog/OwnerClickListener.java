/*
 * Routes a view click to the static NameInputDialog.confirmName for the dialog it was created
 * with.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.view.View;

final class OwnerClickListener implements View.OnClickListener {
    final NameInputDialog owner;

    OwnerClickListener(NameInputDialog aOwner) {
        this.owner = aOwner;
    }

    @Override
    public final void onClick(View v) {
        NameInputDialog.confirmName(this.owner);
    }
}
