/*
 * Handles navigation callbacks by acting on the fragment's toolbars. A voice request marks the
 * toolbars pending and shows them, first selecting tab 0 of the tablet toolbar in view mode with a
 * cocktail bar. A page-count request records a user hide and hides the toolbars. Previous-page
 * hides the magnifier, and next-page shows dialog 24, creating the dialog helper if needed.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.ui.note.background.NoteNavigationCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NoteEventListener implements NoteNavigationCallback {
    final NoteActionBar fragment;

    NoteEventListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onVoiceRequested() {
        fragment.toolbarShownPending = true;
        if (fragment.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW
                && CommonUtils.isCocktailBarSupported()) {
            fragment.tabletToolBar.selectTab(0);
        }
        fragment.showAllToolbars();
    }

    @Override
    public final void onPageCountRequested() {
        fragment.toolbarHiddenByUser = true;
        fragment.hideAllToolbars();
    }

    @Override
    public final void onPrevPageRequested() {
        fragment.hideMagnifier();
    }

    @Override
    public final void onNextPageRequested() {
        if (fragment.dialogManager == null) {
            fragment.initDialogHelper();
        }
        // The null check is repeated because initDialogHelper might leave the manager unset.
        if (fragment.dialogManager != null) {
            fragment.dialogManager.showDialog(24);
        }
    }

    @Override
    public final boolean isVoiceActive() {
        // Active means that the toolbar animation has started and has not yet ended.
        return fragment.toolbarAnimation.isInitialized() && !fragment.toolbarAnimation.hasEnded();
    }
}
