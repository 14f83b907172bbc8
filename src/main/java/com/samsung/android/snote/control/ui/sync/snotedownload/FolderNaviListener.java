/*
 * Maps a path chosen in the path bar to a node of the activity's folder tree, makes that node
 * current and shows its children. A missing tree or a path with no matching folder changes
 * nothing.
 */
package com.samsung.android.snote.control.ui.sync.snotedownload;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;

/** A tap on a folder of the path bar opens that folder of the list (the root for the home item). */
final class FolderNaviListener implements OnFolderNaviItemListener {
    final ImportSCloudListActivity activity;
    /**
     * The listener makes one mode object, and every call returns that same object.
     */
    private final OperationMode mode = new OperationMode();

    FolderNaviListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshCurrentFolderForFolderNavi(String selectedFolderPath) {
        // Without a tree there is nothing to look up, so the tap is ignored.
        if (this.activity.folderTree == null) {
            return;
        }
        // replaceFirst reads the root name as a regular expression and removes only its first
        // match; the loops then trim slashes at both ends, so root + "/Work/" becomes "Work".
        String relative = selectedFolderPath.replaceFirst(Common.PATH_FULL_ROOT_NAME, "");
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        // An empty remainder means the root itself was chosen.
        DownloadItem2 node = relative.length() == 0 ? this.activity.folderTree.root : find(this.activity.folderTree.root, relative);
        if (node != null) {
            this.activity.folderTree.current = node;
            this.activity.showFolder(node.children);
        }
    }

    /**
     * Depth-first search in child order. A child is checked before its subtree is searched, and
     * the first folder whose relative path equals the argument, ignoring case, is returned.
     * Non-folder children are searched into but never returned.
     */
    private static DownloadItem2 find(DownloadItem2 node, String relativePath) {
        for (DownloadItem2 child : node.children) {
            if (child.item.folder && relativePath.equalsIgnoreCase(child.item.relativePath)) {
                return child;
            }
            DownloadItem2 found = find(child, relativePath);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public OperationMode getFileManagerMode() {
        return this.mode;
    }
}
