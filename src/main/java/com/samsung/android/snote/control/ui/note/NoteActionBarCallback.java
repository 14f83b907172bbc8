/*
 * Receives toolbar events and turns each one into calls on the shared NoteActionBar, mostly on its
 * edit state (editState2), session (noteSession) and text manager (textManager). Most handlers
 * first close ongoing work such as text composition, setting views or zoom pad mode, and only then
 * change the canvas mode, history or toolbar visibility. The undo and redo handlers, including
 * their -all forms, do nothing unless the session's replay state is 0, and each one ends by
 * refreshing the history display. Setting helpers are created lazily, the first time their setting
 * view is requested.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.SettingViewMode;
import com.samsung.android.snote.control.ui.object.InsertObjectFragment;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.ToolBarListener;
import com.samsung.android.snote.view.note.actionbar.ToolMode;

final class NoteActionBarCallback implements ToolBarListener {
    final NoteActionBar note;
    NoteActionBarCallback(NoteActionBar noteActionBar) {
        note = noteActionBar;
    }

    @Override
    public final void onToolModeChanged(ToolMode newMode) {
        // Pending text input, any text selection and open setting views are closed before the mode
        // switch, and tool tips are turned back on for the new tool.
        note.stopTextSelection();
        note.textManager.finishComposing();
        note.editState2.hideSettingViews();
        note.editState2.setToolTipEnabled(true);

        // Zoom pad stays on for DRAW and ERASE; only TEXT and SELECT end it.
        if ((newMode == ToolMode.TEXT || newMode == ToolMode.SELECT) && note.editState2.isZoomPadEnabled()) {
            note.editState2.stopZoomPadMode();
        }

        if (newMode == ToolMode.DRAW) {
            note.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_PEN);

        } else if (newMode == ToolMode.TEXT) {
            note.switchToTextMode();

        } else if (newMode == ToolMode.ERASE) {
            note.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_STROKE_REMOVER);

        } else if (newMode == ToolMode.SELECT) {
            note.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_SELECT);
        }

        // Only DRAW and TEXT persist the input mode. ERASE and SELECT leave the saved mode as it
        // was.
        if (newMode == ToolMode.DRAW || newMode == ToolMode.TEXT) {
            note.noteSession.saveInputMode();
        }
    }

    @Override
    public final void onSettingViewRequested(ToolMode mode, int id, boolean preview) {
        // Each case initialises its setting helper once, guarded by the matching is*SettingAdded
        // flag, and then shows the setting view with the caller's id and preview flag. Only the
        // pen and remover initialisations refresh the preset bar state afterwards, and only the
        // pen case re-enables tool tips. A ToolMode outside these four shows nothing.
        switch (mode) {
            case DRAW: {
                if (!note.noteSession.getBaseHelper().isPenSettingAdded) {
                    note.noteSession.getBaseHelper().initPenSetting(true);
                    NoteActionBar.updatePresetBarState(note);
                }
                note.editState2.setToolTipEnabled(true);
                note.editState2.showSettingView(SettingViewMode.SETTING_VIEW_MODE_PEN, id, preview);
                break;
            }

            case TEXT: {
                if (!note.noteSession.getBaseHelper().isTextSettingAdded) {
                    note.noteSession.getBaseHelper().initTextSetting(true);
                }
                note.editState2.showSettingView(SettingViewMode.SETTING_VIEW_MODE_TEXT, id, preview);
                break;
            }

            case ERASE: {
                if (!note.noteSession.getBaseHelper().isRemoverSettingAdded) {
                    note.noteSession.getBaseHelper().initRemoverSetting(true);
                    NoteActionBar.updatePresetBarState(note);
                }
                note.editState2.showSettingView(SettingViewMode.SETTING_VIEW_MODE_REMOVER, id, preview);
                break;
            }

            case SELECT: {
                if (!note.noteSession.getBaseHelper().isSelectionSettingAdded) {
                    note.noteSession.getBaseHelper().initSelectionSetting(true);
                }
                note.editState2.showSettingView(SettingViewMode.SETTING_VIEW_MODE_SELECTION, id, preview);
                break;
            }
        }
    }

    @Override
    public final void onSettingViewChanged(ToolMode mode, int id, boolean ctrl) {
        // ERASE has no case here, so remover settings are not updated through this path.
        switch (mode) {

            case DRAW: {
                note.editState2.updateSettingView(SettingViewMode.SETTING_VIEW_MODE_PEN, id, true);
                break;
            }

            case TEXT: {
                note.editState2.updateSettingView(SettingViewMode.SETTING_VIEW_MODE_TEXT, id, true);
                break;
            }

            case SELECT: {
                note.editState2.updateSettingView(SettingViewMode.SETTING_VIEW_MODE_SELECTION, id, true);
                break;
            }
        }
    }

    @Override
    public final void onRestoreToolbar() {
        note.toolbarHiddenByUser = false;
        note.toolbarShownPending = false;

        // Without a session, or with zoom pad off, every toolbar is shown and the screen is
        // updated. With zoom pad on, only the main toolbar's visibility is set.
        if (note.noteSession == null || !note.noteSession.getBaseHelper().isZoomPadEnabled()) {
            NoteActionBar.setToolbarHidden(note, false);
            note.showAllToolbars();
            note.editState2.updateScreen();
        } else {
            note.setToolbarVisible(true);
        }
    }

    @Override
    public final void onUndo() {
        // Composition is finished before isUndoable is checked. With edit state 1, undo cancels
        // that text edit. Otherwise the text manager gets the first chance through undoText, and
        // the session undoes only when undoText returns false. History is refreshed even when
        // nothing was undoable.
        if (note.noteSession.getReplayState() == 0) {
            note.textManager.finishComposing();
            if (note.noteSession.isUndoable()) {
                boolean undoHandledByTextManager = false;
                if (note.textManager != null) {
                    if (note.textManager.getEditState() == 1) {
                        note.textManager.cancelEdit();
                    } else {
                        undoHandledByTextManager = note.textManager.undoText();
                    }
                }
                if (!undoHandledByTextManager) {
                    note.noteSession.undo();
                }
            }

            note.updateHistory2();
            NoteActionBar.onHistoryChanged(note);
        }
    }

    @Override
    public final void onRedo() {
        // Redo has no text-manager step: when the session is redoable, the redo goes straight to
        // the session.
        if (note.noteSession.getReplayState() == 0) {
            note.textManager.finishComposing();
            if (note.noteSession.isRedoable()) {
                note.noteSession.redo();
            }

            note.updateHistory2();
            NoteActionBar.onHistoryChanged(note);
        }
    }

    @Override
    public final void onUndoAll() {
        if (note.noteSession.getReplayState() != 0) {
            return;
        }

        note.textManager.finishComposing();
        if (note.noteSession.isUndoable()) {
            // Edit states map as follows: 1 cancels the edit, 2 and 4 call undoEdit, and any other
            // state calls undoText. Unlike onUndo, the session step below still runs after the
            // text step.
            if (note.textManager != null) {
                if (note.textManager.getEditState() == 1) {
                    note.textManager.cancelEdit();
                } else if (note.textManager.getEditState() != 2) {
                    if (note.textManager.getEditState() == 4) {
                        note.textManager.undoEdit();
                    } else {
                        note.textManager.undoText();
                    }
                } else {
                    note.textManager.undoEdit();
                }
            }

            // isUndoable is asked again because the text step above may have used up the last
            // undoable step. undoAll runs only if history remains.
            if (note.noteSession.isUndoable()) {
                note.noteSession.undoAll();
            }
        }

        note.updateHistory2();
        NoteActionBar.onHistoryChanged(note);
    }

    @Override
    public final void onRedoAll() {
        if (note.noteSession.getReplayState() == 0) {
            note.textManager.finishComposing();
            if (note.noteSession.isRedoable()) {
                note.noteSession.redoAll();
            }

            note.updateHistory2();
            NoteActionBar.onHistoryChanged(note);
        }
    }

    @Override
    public final void onHideOverlays(boolean animate) {
        note.hideAllToolbars();
    }

    @Override
    public final void onDismissTextPopup() {
        if (note.textManager.isPopupShown()) {
            note.textManager.dismissPopup();
        }
    }

    @Override
    public final void onTogglePenOnlyMode() {
        // Flips the finger drawing flag. The toolbar's pen-only state and the stored
        // "pen_only_mode" preference then take the new value.
        if (note.editState2.isFingerDrawing) {
            note.editState2.setFingerDrawing(false);
        } else {
            note.editState2.setFingerDrawing(true);
        }

        // With no toolbar, the flag still flips but is neither shown nor written to preferences.
        if (note.toolBar != null) {
            note.toolBar.setPenOnlyMode(note.editState2.isFingerDrawing);
            note.prefsEditor.putBoolean("pen_only_mode", note.editState2.isFingerDrawing);
            note.prefsEditor.commit();
        }
    }

    @Override
    public final void onDialogRequested() {
        note.hideSubmenus();
        note.showDialogForId(25);
    }

    @Override
    public final void onOcrRequested() {
        // Marks an external activity as started and pauses any sketch recording before leaving the
        // note.
        note.textManager.externalActivityStarted = true;

        if (note.sketchRecorder != null) {
            note.sketchRecorder.pause();
        }

        if (note.textManager.isPopupShown()) {
            note.textManager.dismissPopup();
        }
        // A thumbnail of the current page is made before launch. The OCR activity is addressed by
        // explicit class name, with extras marking the caller and request type 0.
        note.noteSession.createThumbnailCurrentPage(false);
        Intent intentOcr = new Intent();
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intentOcr.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentOcr.setClassName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.OCR");
        intentOcr.putExtra("from_samsung_snote", true);
        intentOcr.putExtra("request_type", 0);
        if (note.pageSelectorBar != null && note.pageSelectorBar.isOpened) {
            note.pageSelectorBar.hide();
        }

        if (note.editState2.isZoomPadEnabled()) {
            note.editState2.stopZoomPadMode();
        }

        // The view listener is stored on the object panel, and the panel starts the activity with
        // request code 40, so the result is delivered to that fragment.
        note.objectPanel.snapNoteSession = note.noteViewListener;
        // A null from resolveActivity means no installed activity matches. The launch is then
        // skipped without notice, while the analytics event below is still logged.
        if (intentOcr.resolveActivity(note.getActivity().getPackageManager()) != null) {
            try {
                note.objectPanel.startActivityForResult(intentOcr, 40);
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        }
        Analytics.logEvent(note.getActivity(), "SN00");
    }

    @Override
    public final int getTextColor() {
        return note.editState2.getTextColor();
    }

    @Override
    public final void onShowPresetBar() {
        // The bottom bar appears only when zoom pad is off, a preset bar exists, at least one pen
        // preset is stored, and the preset bar is not already visible.
        if (!note.noteSession.getBaseHelper().isZoomPadEnabled() && note.penPresetBar != null) {
            if (note.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() > 0) {
                if (!note.penPresetBar.isVisible()) {
                    note.bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onHidePresetBar() {
        if (note.bottomBar.getVisibility() == View.VISIBLE) {
            note.bottomBar.setVisibility(View.GONE);
        }

        if (note.penPresetBar != null) {
            note.penPresetBar.hideAnimated();
        }
    }

    @Override
    public final void onClick(View view) {
        // Acts only while the preset bar is shown. The text mode button hides it at once and
        // slides the bottom bar 200 pixels down over 100 ms. Any other button starts the animated
        // hide, unless an animation is already running. The preset bar state is refreshed after
        // every click.
        if (note.penPresetBar != null && note.penPresetBar.isShown()) {
            if (view.getId() != R.id.note_toolbar_btn_text_mode) {
                if (!note.animating) {
                    note.animating = true;
                    note.animatePresetPens(false);
                    note.penPresetBar.hideAnimated();
                }
            } else {
                note.bottomBar.animate().translationYBy(200.0f).setDuration(100L).start();
                note.penPresetBar.hide();
            }
        }
        NoteActionBar.updatePresetBarState(note);
    }

    @Override
    public final void onInsertRequested() {
        // Zoom pad is stopped and the object panel and text popup are closed before the insert
        // menu opens.
        if (note.editState2 != null && note.editState2.isZoomPadEnabled()) {
            note.editState2.stopZoomPadMode();
        }
        note.hideObjectPanel();
        note.textManager.dismissPopup();

        InsertObjectFragment insertObjectFragment = note.objectPanel;
        // The dismiss listener is created but never handed to the menu.
        new InsertMenuDismissListener(this);
        insertObjectFragment.showInsertMenu();
    }

    @Override
    public final void onSaveRequested() {
        note.onSaveRequested();
    }

    @Override
    public final void onMoreMenuRequested() {
        note.showMoreMenu();
    }

    @Override
    public final void onEditRequested() {
        // Returns unless editState2 exists and the canvas is in view mode.
        if ((note.noteSession == null && note.editState2 == null) || note.editState2 == null
                || note.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
            return;
        }

        if (note.objectPanel != null) {
            note.objectPanel.clearNoteSelection();
        }

        if (note.noteSession != null) {
            // A running replay is stopped and the toolbar deactivated before editing starts.
            if (note.noteSession.getReplayState() != 0) {
                note.editState2.stopReplay();
                if (note.toolBar != null) {
                    note.toolBar.setActive(false);
                }
            }

            // The pen and text setting helpers and the preset bar are created only if missing, so
            // repeated edit requests reuse them.
            if (!note.editState2.isPenSettingAdded) {
                note.editState2.initPenSetting(false);
            }

            if (!note.editState2.isTextSettingAdded) {
                note.editState2.initTextSetting(false);
            }

            if (note.penPresetBar == null) {
                note.initPenPresetBar();
            }

            note.onNoteOpened();

            note.toolBar.refresh();
            if (note.penPresetBar != null) {
                note.penPresetBar.populatePresets();
            }
        }

        // If the canvas ends up in text mode, the text mode setup runs as well.
        if (note.editState2.canvasMode == CanvasMode.CANVAS_MODE_TEXT) {
            note.switchToTextMode();
        }
    }

    @Override
    public final void onEditModeToggle() {
        note.hideSubmenus();

        // From view mode, an open voice memo panel is closed and edit mode is entered directly.
        // From any other mode, the toggle is passed to tabletCallback.
        if (note.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            if (note.voiceMemoView != null && note.voiceMemoView.isOpen()) {
                note.voiceMemoView.setOpen(false);
            }
            NoteActionBar.enterEditMode(note);
        } else {
            note.tabletCallback.toggleEditMode();
        }
    }

    @Override
    public final void onPreviousClicked() {
        // A replay in progress (replay state not 0) is stopped on the recorder before paging.
        // onNextClicked does the same.
        if (note.noteSession.getReplayState() != 0) {
            note.sketchRecorder.stop();
        }
        note.tabletCallback.showPrevious();
    }

    @Override
    public final void onNextClicked() {
        if (note.noteSession.getReplayState() != 0) {
            note.sketchRecorder.stop();
        }
        note.tabletCallback.showNext();
    }

    @Override
    public final void onSaveFileRequested() {
        // moreMenuHandler is created lazily and shared by the save-file and select-pages paths.
        // Helper views are ensured before use, and the toolbar is deactivated afterwards.
        if (note.moreMenuHandler == null) {
            note.moreMenuHandler = new NoteMenuHandler(note);
        }

        note.ensureHelperViews();
        note.moreMenuHandler.onSaveRequested();
        if (note.toolBar != null) {
            note.toolBar.setActive(false);
        }
    }

    @Override
    public final void onSelectPagesRequested() {
        if (note.moreMenuHandler == null) {
            note.moreMenuHandler = new NoteMenuHandler(note);
        }

        note.ensureHelperViews();
        note.moreMenuHandler.onSelectPagesRequested();
        if (note.toolBar != null) {
            note.toolBar.setActive(false);
        }
    }

    @Override
    public final boolean hasVoiceMemo() {
        return note.noteSession != null && note.noteSession.hasVoiceMemo();
    }

    @Override
    public final boolean isPanelOpen() {
        return note.tabletCallback.isPanelOpen();
    }

    @Override
    public final void onHideToolbars() {
        final NoteActionBar noteActionBar = note;

        // Toolbars are not hidden when the cocktail bar is supported, nor in a scaled normal
        // multi-window.
        if (CommonUtils.isCocktailBarSupported()) {
            return;
        }

        SMultiWindowActivity multiWindowActivity = noteActionBar.contextHost.getMultiWindowActivity();
        if (multiWindowActivity != null && multiWindowActivity.isScaleWindow() && multiWindowActivity.isNormalWindow()) {
            return;
        }

        if (noteActionBar.noteSession != null) {
            // With zoom pad on, setting views close and only the main toolbar is hidden, with no
            // screen update. Otherwise all toolbars hide and the screen is updated, even when they
            // were already hidden.
            if (noteActionBar.noteSession.getBaseHelper().isZoomPadEnabled()) {
                if (noteActionBar.isToolbarShown()) {
                    noteActionBar.editState2.hideSettingViews();
                    noteActionBar.setToolbarVisible(false);
                }
                return;
            }
            if (noteActionBar.isToolbarShown()) {
                noteActionBar.hideAllToolbars();
            }
            noteActionBar.editState2.updateScreen();
        }
    }

    @Override
    public final void onShowToolbars() {
        final NoteActionBar noteActionBar = note;

        // Mirrors onHideToolbars but has no cocktail bar check, so toolbars can be shown on such
        // devices.
        SMultiWindowActivity multiWindowActivity = noteActionBar.contextHost.getMultiWindowActivity();
        if (multiWindowActivity != null && multiWindowActivity.isScaleWindow() && multiWindowActivity.isNormalWindow()) {
            return;
        }

        if (noteActionBar.noteSession != null) {
            if (noteActionBar.noteSession.getBaseHelper().isZoomPadEnabled()) {
                if (!noteActionBar.isToolbarShown()) {
                    noteActionBar.editState2.hideSettingViews();
                    noteActionBar.setToolbarVisible(true);
                }
            } else {
                if (!noteActionBar.isToolbarShown()) {
                    noteActionBar.showAllToolbars();
                }
                noteActionBar.editState2.updateScreen();
            }
        }
    }
}
