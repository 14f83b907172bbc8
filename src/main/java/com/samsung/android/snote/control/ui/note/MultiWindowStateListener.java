/*
 * Keeps the note screen's toolbars and overlays in step with multi-window changes. Each callback
 * re-lays out the page selector, panning bar, sketch recorder, toolbar and voice memo view and
 * hides the air button, with every component null-checked. Mode and zone changes hide the
 * clipboard, while size changes re-lay it out. Mode and size changes may post a runnable 100 ms
 * later that reapplies the toolbar's current mode.
 */
package com.samsung.android.snote.control.ui.note;

import android.graphics.Rect;
import android.os.Handler;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class MultiWindowStateListener implements SMultiWindowActivity.StateChangeListener {
    final NoteActionBar fragment;

    MultiWindowStateListener(NoteActionBar fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onModeChanged(boolean isZoneChanged) {
        // In onModeChanged, updateToolbarLayout runs only when the tablet toolbar exists, whereas
        // the size and zone callbacks always call it.
        if (fragment.tabletToolBar != null) {
            fragment.tabletToolBar.closePopups();
            NoteActionBar.updateToolbarLayout(fragment);
            if (fragment.dialogManager != null) {
                fragment.dialogManager.dismissAll();
            }
        }

        // === Phone more menu re-show ===
        if (CommonUtils.getModelIndex() == 4 && fragment.editState2 != null
                && fragment.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW
                && fragment.moreMenuOpen) {
            // The menu is updated in place only on model index 4, outside view mode, and while the
            // more-menu is open.
            fragment.updateMenu();
        }

        if (isZoneChanged) {
            // On a zone change in a non-tablet configuration, zoom-pad mode is stopped if it is
            // on.
            if (!CommonUtils.isTabletConfig(SNoteApp.getInstance())) {
                if (fragment.editState2 != null && fragment.editState2.isZoomPadEnabled()) {
                    fragment.editState2.stopZoomPadMode();
                }
            }
        }

        // Message 3008 is sent with a 10 ms delay, so the handler processes it only after this
        // callback has returned.
        fragment.uiHandler.sendEmptyMessageDelayed(3008, 10);

        if (fragment.pageSelectorBar != null) {
            fragment.pageSelectorBar.updateWidth();
        }
        fragment.textManager.showClipboard(false);
        if (fragment.airButton != null) {
            fragment.airButton.hide();
        }
        if (fragment.sketchRecorder != null) {
            fragment.sketchRecorder.updateLayout();
        }
        if (fragment.toolBar != null) {
            fragment.toolBar.closePopups();
            fragment.toolBar.updateLayout();
        }
        if (fragment.panningBar != null) {
            fragment.panningBar.updateLayout();
        }
        if (fragment.voiceMemoView != null) {
            fragment.voiceMemoView.updateLayout();
        }

        // === clipboardEdit conditional refresh ===
        if (!isZoneChanged && fragment.editState2 != null && fragment.editState2.getControl() != null) {
            // The toolbar-mode refresh is posted only when the zone is unchanged and a control is
            // open; the 100 ms delay runs it after this callback's layout updates.
            new Handler().postDelayed(new ToolBarModeRefreshRunnable(this), 100);
        }
    }

    @Override
    public final void onSizeChanged(Rect rect) {
        // The note is refreshed first, then each present component is re-laid out; unlike
        // onModeChanged, this callback re-lays out the clipboard instead of hiding it.
        fragment.updateNote();

        NoteActionBar.updateToolbarLayout(fragment);

        if (fragment.pageSelectorBar != null) {
            fragment.pageSelectorBar.updateWidth();
        }
        if (fragment.panningBar != null) {
            fragment.panningBar.updateLayout();
        }
        if (fragment.sketchRecorder != null) {
            fragment.sketchRecorder.updateLayout();
        }
        if (fragment.toolBar != null) {
            fragment.toolBar.updateLayout();
            fragment.toolBar.closePopups();
        }
        fragment.textManager.updateClipboardLayout();

        if (fragment.airButton != null) {
            fragment.airButton.hide();
        }
        if (fragment.voiceMemoView != null) {
            fragment.voiceMemoView.updateLayout();
        }

        // === clipboardEdit conditional refresh ===
        if (fragment.editState2 != null && fragment.editState2.getControl() != null) {
            // Here the refresh is posted whenever a control is open, with no zone condition.
            new Handler().postDelayed(new ToolBarModeRefreshRunnable2(this), 100);
        }
    }

    @Override
    public final void onZoneChanged(int zone) {
        // Same re-layout sequence as onSizeChanged, except that the clipboard is hidden and no
        // toolbar-mode refresh is posted.
        fragment.updateNote();

        NoteActionBar.updateToolbarLayout(fragment);

        if (fragment.pageSelectorBar != null) {
            fragment.pageSelectorBar.updateWidth();
        }
        if (fragment.panningBar != null) {
            fragment.panningBar.updateLayout();
        }
        if (fragment.sketchRecorder != null) {
            fragment.sketchRecorder.updateLayout();
        }
        if (fragment.toolBar != null) {
            fragment.toolBar.updateLayout();
            fragment.toolBar.closePopups();
        }
        fragment.textManager.showClipboard(false);

        if (fragment.airButton != null) {
            fragment.airButton.hide();
        }
        if (fragment.voiceMemoView != null) {
            fragment.voiceMemoView.updateLayout();
        }
    }
}
