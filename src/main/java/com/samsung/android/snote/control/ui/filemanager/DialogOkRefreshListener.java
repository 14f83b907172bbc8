/*
 * Dialog button handler that forces a refresh of the file list and then rebuilds the options menu.
 * The ordering lets the menu see the refreshed list.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class DialogOkRefreshListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;

    DialogOkRefreshListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.refreshFileList(true);
        this.fragment.activity.invalidateOptionsMenu();
    }
}
