/*
 * Dialog button handler that holds the fragment but takes no action when the button is pressed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;

    NoopDialogListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
