package com.samsung.android.snote.control.core.sync.snotedownload;

import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem;
import com.samsung.android.snote.control.core.sync.snbdownload.DownloadItem2;

import java.util.ArrayList;

/**
 * The folder tree of a cloud list: a root folder node, the folder shown now, and the checks on the
 * nodes below the root.
 */
public final class ItemTree {
    /** Depth of the items right under the root: one path segment. */
    public final int rootDepth = 1;
    public final DownloadItem2 root;
    public DownloadItem2 current;

    /** @param rootIsFolder whether the root node counts as a folder (it is when it holds a list) */
    public ItemTree(boolean rootIsFolder) {
        DownloadItem rootItem = new DownloadItem();
        rootItem.folder = rootIsFolder;
        rootItem.relativePath = "";
        rootItem.fullPath = "";
        rootItem.name = "";
        this.root = new DownloadItem2(rootItem);
        this.current = this.root;
    }

    public void setCurrent(DownloadItem2 node) {
        this.current = node;
    }

    /** The checked files of the whole tree. */
    public ArrayList<DownloadItem> getCheckedItems() {
        return getSelectedItems(false);
    }

    /** How many items of the whole tree are checked, folders included. */
    public int getCheckedCount() {
        return getSelectedItems(true).size();
    }

    /** The checked items of the whole tree, in tree order; folders only when withFolders is set. */
    public ArrayList<DownloadItem> getSelectedItems(boolean withFolders) {
        ArrayList<DownloadItem> selected = new ArrayList<DownloadItem>();
        collect(this.root, withFolders, selected);
        return selected;
    }

    private static void collect(DownloadItem2 node, boolean withFolders, ArrayList<DownloadItem> selected) {
        for (DownloadItem2 child : node.children) {
            if (child.item.checked && (withFolders || !child.item.folder)) {
                selected.add(child.item);
            }
            collect(child, withFolders, selected);
        }
    }
}
