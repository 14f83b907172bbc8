/*
 * When a dialog is cancelled, the activity's options menu is rebuilt so menu items reflect the
 * current state again.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final FileManagerFragment fragment;

    DialogCancelListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.fragment.activity.invalidateOptionsMenu();
    }
}
