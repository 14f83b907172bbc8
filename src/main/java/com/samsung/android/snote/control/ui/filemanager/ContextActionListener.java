/*
 * Acts on a single note once its password check finishes. The menu id passed back selects one of
 * four paths: export, edit cover, delete, or share. The FileInfo captured at construction supplies
 * the note's path, cover type and hidden flag. The entered password is passed on to whichever path
 * is taken.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

final class ContextActionListener implements PasswordCallback {
    final FileManagerFragment fragment;
    final FileInfo fileInfo;

    ContextActionListener(FileManagerFragment fragment, FileInfo fileInfo) {
        this.fragment = fragment;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onPasswordEntered(String path, String name, String password, int menuId, boolean success) {
        // A failed or cancelled check clears the fragment's busy flag so other actions can start
        // again.
        if (!success) {
            this.fragment.isBusy = false;
            // Only a failed delete with no password entered rebuilds the options menu; every other
            // failure just returns.
            if (menuId == R.id.menu_filemanager_context_long_click_item_delete && password == null) {
                this.fragment.activity.invalidateOptionsMenu();
                return;
            }
            return;
        }
        switch (menuId) {
            case R.id.menu_filemanager_context_selection_option_export:
            case R.id.menu_filemanager_context_long_click_item_export:
                // Export opens file dialog type 4 for this note and hands over the password it was
                // unlocked with.
                this.fragment.showFileDialog(4, this.fileInfo.path, password);
                return;
            case R.id.menu_filemanager_context_selection_option_edit_cover:
            case R.id.menu_filemanager_context_long_click_item_edit_cover:
                // The note path and password are stored on the fragment before launching, so they
                // are still available when the result for request code 11 comes back.
                this.fragment.currentFolder = this.fileInfo.path;
                this.fragment.notePassword = password;
                Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.editcover.SelectCoverTypeActivity");
                intent.putExtra("coverType", this.fileInfo.coverType);
                intent.putExtra("notePath", this.fileInfo.path);
                intent.putExtra("isLibraryView", true);
                intent.putExtra("notePassword", this.fragment.notePassword);
                // The activity is started only if some activity resolves the intent; if none does,
                // nothing happens. A launch failure is printed and swallowed.
                if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
                    try {
                        this.fragment.startActivityForResult(intent, 11);
                        return;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.menu_filemanager_context_long_click_item_delete:
                // The delete paths come from the fragment's filePaths and fileNames lists, not
                // from this listener's FileInfo, so those lists must already hold the target.
                this.fragment.setDeletePaths(this.fragment.filePaths, this.fragment.fileNames);
                this.fragment.confirmDelete(DeleteSource.DELETE_FROM_CONTEXT_FILE);
                return;
            case R.id.menu_filemanager_context_long_click_item_share_via:
            case R.id.menu_filemanager_context_selection_option_share_via:
                // Share opens file dialog type 0 with the note's hidden flag and a true option.
                this.fragment.showFileDialogWithOptions(0, this.fileInfo.path, password, this.fileInfo.hidden, true);
                return;
            default:
                return;
        }
    }
}
