/*
 * Handles the undo popup shown after a delete in ShapeClipartActivity: undo copies backupItems
 * back into items, while dismissal is when the deleted clip art files are actually removed from
 * disk. Both paths clear deletedItems and backupItems so that the next delete starts fresh.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import com.samsung.android.snote.library.debuglog.Logger;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;

import java.io.File;
import java.util.Iterator;

final class UndoDeleteListener implements UndoPopupListener {

    final ShapeClipartActivity activity;

    UndoDeleteListener(ShapeClipartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUndo() {
        this.activity.items.clear();
        this.activity.items.addAll(this.activity.backupItems);
        // Restored items come back unselected.
        Iterator<ClipartItem> iterator = this.activity.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().setSelected(false);
        }
        this.activity.deletedItems.clear();
        this.activity.backupItems.clear();
        // Redraws the grid and recomputes the activity's selectable items after the restore.
        this.activity.mAdapter.notifyDataSetChanged();
        this.activity.checkEnableDelete();
    }

    @Override
    public final void onDismiss() {
        Iterator<ClipartItem> iterator = this.activity.deletedItems.iterator();
        while (iterator.hasNext()) {
            // A failed delete is only logged; the item is still dropped from deletedItems.
            if (!new File(iterator.next().label).delete()) {
                Logger.error("Log", "can not delete");
            }
        }
        this.activity.deletedItems.clear();
        this.activity.backupItems.clear();
    }
}
