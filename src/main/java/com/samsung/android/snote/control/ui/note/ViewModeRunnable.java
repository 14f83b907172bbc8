/*
 * Does the UI-thread part of entering view mode. It hides the sketch and toolbar controls, unlocks
 * the toolbar, stops the sketch recorder, schedules auto-hide and hides the draw button.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class ViewModeRunnable implements Runnable {
    final ViewModeListener listener;

    ViewModeRunnable(ViewModeListener viewModeListener) {
        this.listener = viewModeListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (CommonUtils.isCocktailBarSupported() && this.listener.actionBar.tabletToolBar != null) {
            this.listener.actionBar.tabletToolBar.setSketchActivated(false);
        }
        if (this.listener.actionBar.toolBar != null) {
            this.listener.actionBar.toolBar.setVisible(false);
        }
        // editState and sketchRecorder are used without null checks, so both must exist when the
        // runnable runs.
        this.listener.actionBar.editState.toolbarLocked = false;
        this.listener.actionBar.sketchRecorder.stop();
        this.listener.actionBar.scheduleAutoHide();
        this.listener.actionBar.hideDrawButton();
    }
}
