/*
 * Applies a rename chosen in the name dialog. Background requests go to a RenameTask, and
 * RenameCompleteListener handles the UI once it finishes. Foreground requests call renameItem
 * directly and then refresh the UI the same way.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.filemanager.dialog.PathCallback;
import com.samsung.android.snote.control.ui.filemanager.listener.RenameTask;

final class RenameListener implements PathCallback {
    final FileManagerFragment fragment;
    final String separator;
    final String folder;

    RenameListener(FileManagerFragment fileManagerFragment, String str, String str2) {
        this.fragment = fileManagerFragment;
        this.separator = str;
        this.folder = str2;
    }

    @Override
    public final void onPathChosen(String path) {
    }

    @Override
    public final void onPathsChosen(String newPath, String oldPath, boolean inBackground) {
        if (inBackground) {
            // Only oldPath is checked against "." and ".."; a match shows the toast and starts no
            // task.
            if (".".equals(oldPath) || "..".equals(oldPath)) {
                Toast.makeText(this.fragment.context, this.fragment.context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT).show();
                return;
            }
            RenameTask task = new RenameTask(this.fragment.context, this.fragment.browserState, newPath, oldPath);
            task.listener = new RenameCompleteListener(this);
            task.execute(new Void[0]);
            return;
        }
        // The separator is appended to both names. newPath's value is passed as renameItem's first
        // argument and oldPath's as its second; for example, with separator "/", "a" and "b"
        // become "a/" and "b/".
        String resolvedOld = newPath + this.separator;
        String resolvedNew = oldPath + this.separator;
        if (this.fragment.forceRefresh) {
            // With forceRefresh, currentPath is switched to the captured folder for the rename and
            // then restored, so the browser's own location is unchanged afterwards.
            String currentFolder = this.fragment.browserState.currentPath;
            this.fragment.browserState.currentPath = this.folder;
            this.fragment.browserState.renameItem(resolvedOld, resolvedNew);
            this.fragment.browserState.currentPath = currentFolder;
        } else {
            this.fragment.browserState.renameItem(resolvedOld, resolvedNew);
        }
        FileManagerFragment.clearNameInputDialog(this.fragment, null);
        MediaRefresher.refreshMedia(this.fragment.context, null);
        if (this.fragment.forceRefresh) {
            this.fragment.browserState.fileBrowser.loadFavorites();
        }
        this.fragment.adapter.setItems(this.fragment.browserState.fileBrowser.items);
        if (this.fragment.fileManagerMode.type == 21) {
            this.fragment.clearSelection();
        }
    }
}
