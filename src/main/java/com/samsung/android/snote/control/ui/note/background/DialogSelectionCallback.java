/*
 * Stores the load task's result on the dialog: chosen path, note info, pending-preview flag and
 * template name. Clearing imageLoading lets the next grid click start a new load.
 */
package com.samsung.android.snote.control.ui.note.background;

import com.samsung.android.snote.control.core.note.BackgroundImageMode;

final class DialogSelectionCallback implements BackgroundSelectionCallback {
    DialogSelectionCallback(ChangeBackgroundDialog dialog) {
        this.owner = dialog;
    }

    public final void onBackgroundSelected(String path, BackgroundImageMode noteInfo, Boolean pendingChange, String templatePath) {
        owner.imageLoading = false;
        owner.selectedPath = path;
        owner.noteInfo = noteInfo;
        owner.pendingChange = pendingChange;
        owner.templateName = templatePath;
    }

    private final ChangeBackgroundDialog owner;
}
