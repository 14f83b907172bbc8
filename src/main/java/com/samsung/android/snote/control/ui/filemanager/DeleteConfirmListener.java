package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

/**
 * Runs the confirmed delete, either for one item at a stored position or for the whole current
 * selection.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;
    /**
     * True deletes only the item at position; false ignores position and deletes all selected
     * items.
     */
    final boolean singleItem;
    final int position;

    DeleteConfirmListener(FileManagerFragment fileManagerFragment, boolean singleItem, int position) {
        this.fragment = fileManagerFragment;
        this.singleItem = singleItem;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.singleItem) {
            FileManagerFragment.deleteItemAt(this.fragment, this.position);
        } else {
            this.fragment.deleteSelectedItems();
        }
    }
}
