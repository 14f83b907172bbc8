/*
 * Reapplies the current tool to whichever toolbar is in use, and does nothing if that toolbar is
 * null.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ToolBarRefreshRunnable implements Runnable {
    final NoteActionBar actionBar;

    ToolBarRefreshRunnable(NoteActionBar noteActionBar) {
        this.actionBar = noteActionBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (CommonUtils.isCocktailBarSupported() && this.actionBar.tabletToolBar != null) {
            this.actionBar.tabletToolBar.selectTool(this.actionBar.tabletToolBar.currentTool);
        } else if (!CommonUtils.isCocktailBarSupported() && this.actionBar.toolBar != null) {
            // An expanded phone toolbar gets setMode with its current mode; a collapsed one gets
            // showMode with the same mode.
            if (this.actionBar.toolBar.isExpanded()) {
                this.actionBar.toolBar.setMode(this.actionBar.toolBar.getCurrentToolBarMode());
            } else {
                this.actionBar.toolBar.showMode(this.actionBar.toolBar.getCurrentToolBarMode());
            }
        }
    }
}
