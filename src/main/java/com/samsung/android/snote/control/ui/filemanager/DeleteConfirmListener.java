package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

import com.samsung.android.snote.control.core.filemanager.FileInfo;

/**
 * Runs the confirmed delete, either for one item at a stored position or for the whole current
 * selection; built for PickFragment it is the positive button of the delete confirmation and
 * deletes the note captured when the dialog was built.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileManagerFragment fragment;
    /**
     * True deletes only the item at position; false ignores position and deletes all selected
     * items.
     */
    final boolean singleItem;
    final int position;
    final FileInfo note;
    final PickFragment owner;

    DeleteConfirmListener(FileManagerFragment fileManagerFragment, boolean singleItem, int position) {
        this.fragment = fileManagerFragment;
        this.singleItem = singleItem;
        this.position = position;
        this.owner = null;
        this.note = null;
    }

    DeleteConfirmListener(PickFragment owner, FileInfo note) {
        this.fragment = null;
        this.singleItem = false;
        this.position = -1;
        this.owner = owner;
        this.note = note;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner != null) {
            PickFragment.deleteNote(owner, note);
        } else if (this.singleItem) {
            FileManagerFragment.deleteItemAt(this.fragment, this.position);
        } else {
            this.fragment.deleteSelectedItems();
        }
    }
}
