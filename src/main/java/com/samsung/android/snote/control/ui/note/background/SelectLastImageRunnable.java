/*
 * After a custom image is saved, rebuilds the thumbnail list, then highlights and scrolls to the
 * last grid item, where the custom image is appended. If the image grid has a checked item, OK is
 * enabled; otherwise the pattern highlight is cleared. setSelection scrolls to the item but does
 * not check it.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SelectLastImageRunnable implements Runnable {
    SelectLastImageRunnable(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void run() {
        if (owner.imageAdapter != null) {
            owner.reloadThumbnails(false);
            owner.imageAdapter.selectedPosition = owner.imageAdapter.getCount() - 1;
            owner.imageAdapter.notifyDataSetChanged();
        }
        owner.selectedImageIndex = owner.imageGrid.getCount() - 1;
        owner.imageGrid.setSelection(owner.selectedImageIndex);
        owner.imageGrid.smoothScrollToPosition(owner.selectedImageIndex);
        if (owner.imageGrid.getCheckedItemPosition() != -1) {
            ((AlertDialog) owner.dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        } else {
            owner.patternAdapter.selectedPosition = -1;
            owner.patternAdapter.notifyDataSetChanged();
        }
    }

    private final ChangeBackgroundDialog owner;
}
