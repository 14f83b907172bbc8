/*
 * Handles the name typed into the create-folder dialog. It asks the folder browser to create the
 * folder, then pushes the new item list to the adapter. Next it adjusts the checked state of the
 * new entry and closes the name input dialog.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.ui.filemanager.dialog.PathCallback;

final class ItemSelectListener implements PathCallback {
    final FileManagerFragment fragment;

    ItemSelectListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onPathChosen(String path) {
        FolderList folderList = this.fragment.browserState.fileBrowser;
        // A result of -1 means creation failed. The "enter a name" toast appears only when the
        // name was "." or ".."; other failures return silently and leave the dialog open.
        if (folderList.createFolder(path) == -1) {
            if (path.equals(".") || path.equals("..")) {
                Toast.makeText(this.fragment.context, this.fragment.context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        this.fragment.adapter.setItems(folderList.items);
        // A negative index means the new name was not found in the adapter, so checked state is
        // left alone.
        int index = this.fragment.adapter.indexOfName(path);
        if (index >= 0) {
            // With one item or fewer, or when the new row is not already checked, it is unchecked
            // at once. Otherwise unchecking is posted 5 ms later through DelayedSelectRunnable.
            if (folderList.items.size() <= 1 || !this.fragment.gridView.isItemChecked(index)) {
                this.fragment.setItemChecked(index, false);
            } else {
                new Handler().postDelayed(new DelayedSelectRunnable(this, index), 5);
            }
        }
        FileManagerFragment.clearNameInputDialog(this.fragment, null);
    }

    @Override
    public final void onPathsChosen(String newPath, String oldPath, boolean inBackground) {
    }
}
