/*
 * Dialog button handler bound to a ViewByLocationFragment2. Its click runs no code of its own, so
 * only the dialog's default button behaviour applies.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.DialogInterface;

final class ClosePromptListener implements DialogInterface.OnClickListener {
    final ViewByLocationFragment2 owner;
    ClosePromptListener(ViewByLocationFragment2 locationFragment) {
        this.owner = locationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
