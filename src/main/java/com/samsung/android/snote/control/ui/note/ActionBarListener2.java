/*
 * Routes action bar callbacks from the note editor to the hosting NoteActionBar, which owns all
 * the shared state: the canvas helper held in editState2, the note session, the text manager, the
 * sketch recorder, and the toolbars, panels and dialogs. Each callback reads or changes those host
 * fields directly. The listener keeps no state of its own beyond the host reference. Many actions
 * that change the tool, the history or the save state first close any open text input. Each undo
 * and redo callback ends by refreshing history and the undo button state through the host.
 * dismissTopMenu handles overlays in a fixed priority and reports which one it found.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.SettingViewMode;
import com.samsung.android.snote.control.ui.note.background.ChangeBackgroundDialog;
import com.samsung.android.snote.control.ui.object.InsertObjectFragment;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.note.actionbar.ActionBarListener;
import com.samsung.android.snote.view.note.actionbar.ActionBarMenuType;
import com.samsung.android.snote.view.note.actionbar.PenToolMode;

/**
 * Every method reaches through host without null-checking most of its fields, so the host's
 * session, canvas helper and text manager are expected to exist before the action bar fires
 * callbacks.
 */
final class ActionBarListener2 implements ActionBarListener {
    final NoteActionBar host;

    ActionBarListener2(NoteActionBar noteActionBar) {
        this.host = noteActionBar;
    }

    @Override
    public final boolean hasCanvasContent() {
        // Reports content only while a setting view is visible, not whether the canvas holds
        // drawing, so callers get false whenever the settings panels are hidden.
        return this.host.editState2.isSettingViewVisible();
    }

    @Override
    public final void onModeChanged(PenToolMode penToolMode) {
        // Text selection and the open text box are dropped before the switch, and for every mode
        // the setting views are hidden and tooltips re-enabled.
        this.host.stopTextSelection();
        this.host.textManager.closeTextInput();
        this.host.editState2.hideSettingViews();
        this.host.editState2.setToolTipEnabled(true);
        if (penToolMode == PenToolMode.DRAW) {
            this.host.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_PEN);
        } else if (penToolMode == PenToolMode.TEXT) {
            // TEXT is delegated to the host's switchToTextMode instead of setting a CanvasMode
            // here like the other three modes.
            this.host.switchToTextMode();
        } else if (penToolMode == PenToolMode.ERASE) {
            this.host.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_STROKE_REMOVER);
        } else if (penToolMode == PenToolMode.SELECT) {
            this.host.editState2.setCanvasMode(CanvasMode.CANVAS_MODE_SELECT);
        }
        // Only DRAW and TEXT are saved as the session's input mode; ERASE and SELECT leave the
        // saved input mode unchanged.
        if (penToolMode == PenToolMode.DRAW || penToolMode == PenToolMode.TEXT) {
            this.host.noteSession.saveInputMode();
        }
        // Zoom pad mode survives only drawing and erasing; switching to TEXT or SELECT while it is
        // on stops it.
        if (penToolMode != PenToolMode.DRAW && penToolMode != PenToolMode.ERASE && this.host.editState2.isZoomPadEnabled()) {
            this.host.editState2.stopZoomPadMode();
        }
    }

    @Override
    public final void onModeSettingChanged(PenToolMode penToolMode, int i, int i2) {
        // Each case creates its setting panel on first use, with the isXSettingAdded flags
        // preventing a second creation, then moves the panel to the position given by i and i2;
        // other modes do nothing.
        switch (penToolMode) {
            case DRAW:
                if (!this.host.noteSession.getBaseHelper().isPenSettingAdded) {
                    this.host.noteSession.getBaseHelper().initPenSetting(true);
                    // Creating the pen or remover setting is followed by a tool state refresh;
                    // creating the text or selection setting is not.
                    NoteActionBar.updateToolState(this.host);
                }
                this.host.editState2.setToolTipEnabled(true);
                this.host.editState2.moveSettingView(SettingViewMode.SETTING_VIEW_MODE_PEN, i, i2);
                return;
            case TEXT:
                if (!this.host.noteSession.getBaseHelper().isTextSettingAdded) {
                    this.host.noteSession.getBaseHelper().initTextSetting(true);
                }
                this.host.editState2.moveSettingView(SettingViewMode.SETTING_VIEW_MODE_TEXT, i, i2);
                return;
            case ERASE:
                if (!this.host.noteSession.getBaseHelper().isRemoverSettingAdded) {
                    this.host.noteSession.getBaseHelper().initRemoverSetting(true);
                    NoteActionBar.updateToolState(this.host);
                }
                this.host.editState2.moveSettingView(SettingViewMode.SETTING_VIEW_MODE_REMOVER, i, i2);
                return;
            case SELECT:
                if (!this.host.noteSession.getBaseHelper().isSelectionSettingAdded) {
                    this.host.noteSession.getBaseHelper().initSelectionSetting(true);
                }
                this.host.editState2.moveSettingView(SettingViewMode.SETTING_VIEW_MODE_SELECTION, i, i2);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUndo() {
        // When textManager.cancel() returns true, the session undo below is skipped, so that tap
        // only cancels the in-progress text.
        boolean cancel = false;
        this.host.textManager.closeTextInput();
        if (this.host.noteSession.isUndoable()) {
            if (this.host.textManager != null) {
                // Pending text is resolved before the history step: mode 1 is confirmed, modes 2
                // and 4 are reset, and any other mode is cancelled.
                if (this.host.textManager.getMode() == 1) {
                    this.host.textManager.confirm();
                } else if (this.host.textManager.getMode() == 2 || this.host.textManager.getMode() == 4) {
                    this.host.textManager.reset();
                } else {
                    cancel = this.host.textManager.cancel();
                }
            }
            if (!cancel) {
                this.host.noteSession.undo();
            }
        }
        // History and undo button state are refreshed even when nothing was undoable, keeping the
        // toolbar in step with the session.
        this.host.updateHistory2();
        NoteActionBar.refreshUndoState(this.host);
    }

    @Override
    public final void onRedo() {
        // Redo only closes text input and does not resolve pending text by mode the way undo does.
        this.host.textManager.closeTextInput();
        if (this.host.noteSession.isRedoable()) {
            this.host.noteSession.redo();
        }
        this.host.updateHistory2();
        NoteActionBar.refreshUndoState(this.host);
    }

    @Override
    public final void onUndoAll() {
        this.host.textManager.closeTextInput();
        if (this.host.noteSession.isUndoable()) {
            // Unlike onUndo, the result of cancel() is not used here; whatever the text manager
            // did, undoAll still runs if the recheck below passes.
            if (this.host.textManager != null) {
                if (this.host.textManager.getMode() == 1) {
                    this.host.textManager.confirm();
                } else if (this.host.textManager.getMode() == 2 || this.host.textManager.getMode() == 4) {
                    this.host.textManager.reset();
                } else {
                    this.host.textManager.cancel();
                }
            }
            // isUndoable is checked again after the text manager step, so undoAll runs only if
            // history remains once the pending text has been resolved.
            if (this.host.noteSession.isUndoable()) {
                this.host.noteSession.undoAll();
            }
        }
        this.host.updateHistory2();
        NoteActionBar.refreshUndoState(this.host);
    }

    @Override
    public final void onRedoAll() {
        this.host.textManager.closeTextInput();
        if (this.host.noteSession.isRedoable()) {
            this.host.noteSession.redoAll();
        }
        this.host.updateHistory2();
        NoteActionBar.refreshUndoState(this.host);
    }

    @Override
    public final void onToolbarStateChanged(boolean z) {
        this.host.setToolbarVisible(z);
    }

    @Override
    public final void updateSettingView(SettingViewMode settingViewMode, int i, int i2) {
        CanvasHelper canvasHelper = this.host.editState2;
        // Moves the setting view only when the canvas helper has one; otherwise the call does
        // nothing.
        if (canvasHelper.settingView != null) {
            canvasHelper.moveSettingView(settingViewMode, i, i2);
        }
    }

    @Override
    public final void dismissPanel() {
        // Pending text is finished before the panel goes away; with no pending text nothing
        // happens.
        if (this.host.textManager.hasPendingText()) {
            this.host.textManager.finishText();
        }
    }

    @Override
    public final void saveNote() {
        // Recording, text input and submenus are all stopped before the save starts.
        this.host.sketchRecorder.stop();
        this.host.textManager.closeTextInput();
        this.host.hideSubmenus();
        // Zoom pad is stopped here only when the canvas reports it is not zoomable.
        if (this.host.editState2 != null && !this.host.editState2.isZoomable()) {
            this.host.editState2.stopZoomPadMode();
        }
        // A note that is not newly created, or a null session, is saved directly after refreshing
        // the voice memo view. A newly created note instead goes through the save progress flow
        // with its directory and file name.
        if (this.host.noteSession == null || !this.host.noteSession.newlyCreated) {
            this.host.voiceMemoView.refresh();
            this.host.saveNote(SaveMode.SAVE_VIEW_MODE);
        } else {
            this.host.showSaveProgress(SaveMode.SAVE_VIEW_MODE, this.host.noteSession.noteDirectory, this.host.noteSession.noteFileName);
        }
        // Runs on both paths, after the save has been started.
        NoteActionBar.saveNoteWithFlag(this.host, false);
    }

    @Override
    public final void startOcrActivity() {
        Intent intent;
        this.host.textManager.ocrPending = true;
        if (this.host.sketchRecorder != null) {
            this.host.sketchRecorder.stop();
        }
        // A thumbnail of the current page is created before the external OCR activity is launched.
        this.host.noteSession.createThumbnailCurrentPage(false);
        intent = new Intent();
        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of the target activity in
        // the task instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.OCR");
        intent.putExtra("from_samsung_snote", true);
        intent.putExtra("request_type", 0);
        if (this.host.pageSelectorBar != null && this.host.pageSelectorBar.isOpened) {
            this.host.pageSelectorBar.hide();
        }
        // The fragment that will receive the activity result is given the host's note view
        // listener before the launch.
        this.host.objectPanel.snapNoteSession = this.host.noteViewListener;
        // The launch is attempted only when the package manager resolves the intent. The catch
        // covers the activity disappearing between resolve and start. Either way the analytics log
        // below is still sent.
        if (intent.resolveActivity(this.host.getActivity().getPackageManager()) != null) {
            try {
                // The result comes back to objectPanel under request code 40.
                this.host.objectPanel.startActivityForResult(intent, 40);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        Analytics.sendLog(this.host.getActivity(), "SN00");
    }

    @Override
    public final void showFloatingPanel() {
        // The preset pen strip is shown only when zoom pad is off, at least one pen preset exists,
        // and the preset bar exists but is not already visible.
        if (!this.host.noteSession.getBaseHelper().isZoomPadEnabled() && this.host.noteSession.settingView.getSpenSettingPenLayout().getPenPresetInfoList().size() > 0) {
            if (this.host.penPresetBar != null && !this.host.penPresetBar.isVisible()) {
                this.host.presetPensView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void hideFloatingPanel() {
        // The strip is always hidden; the preset bar is hidden only if it has been created.
        this.host.presetPensView.setVisibility(View.GONE);
        if (this.host.penPresetBar != null) {
            this.host.penPresetBar.hide();
        }
    }

    @Override
    public final void onClick(View view) {
        // Only the edit mode button closes text input; other buttons leave it open.
        if (view.getId() == R.id.note_toolbar_btn_edit_mode) {
            this.host.textManager.closeTextInput();
        }
        // With the preset bar showing, the text mode button slides the pen strip down 200 px over
        // 100 ms and hides the bar with animation. Any other view collapses the strip through
        // animatePresetPens, but only if the animating flag is clear; the flag is set first so
        // repeated taps don't start a second animation.
        if (this.host.penPresetBar != null && this.host.penPresetBar.isShown()) {
            if (view.getId() == R.id.note_toolbar_btn_text_mode_1) {
                this.host.presetPensView.animate().translationYBy(200.0f).setDuration(100).start();
                this.host.penPresetBar.hideAnimated();
            } else if (!this.host.animating) {
                this.host.animating = true;
                this.host.animatePresetPens(false);
                this.host.penPresetBar.hide();
            }
        }
    }

    @Override
    public final void toggleEditMode() {
        // Acts as a toggle: if zoom pad is already on, this call only turns it off and returns.
        if (this.host.editState2.isZoomPadEnabled()) {
            this.host.editState2.stopZoomPadMode();
            return;
        }
        // Text selection and input are finished, and the screen and frame buffer refreshed, before
        // zoom pad starts.
        this.host.stopTextSelection();
        this.host.textManager.closeTextInput();
        this.host.textManager.finishText();
        this.host.editState2.updateScreen();
        this.host.editState2.updateScreenFrameBuffer();
        // Zoom pad is entered only when the canvas is zoomable; otherwise the call ends after the
        // refresh.
        if (this.host.editState2.isZoomable()) {
            if (this.host.isMagnifiedShown()) {
                this.host.pageSelectorBar.hide();
            }
            this.host.hideSubmenus();
            this.host.editState2.setToolTipEnabled(false);
            this.host.editState2.setZoomAt(0.0f, 0.0f, 1.0f);
            this.host.editState2.startZoomPadMode();
            // The panning bar is created if needed before its visibility is read below.
            this.host.ensurePanningBar();
            this.host.navigationBar.setLayoutHide(false);
            if (this.host.panningBar.getVisibility() == View.VISIBLE) {
                this.host.panningBar.setExpanded(true);
            }
            if (this.host.editState2.canvasMode == CanvasMode.CANVAS_MODE_PEN) {
                this.host.editState2.setToolTipEnabled(false);
            }
        }
    }

    @Override
    public final void showObjectMenu() {
        // Any setting view is hidden before the insert menu is shown.
        this.host.editState2.hideSettingViews();
        InsertObjectFragment insertPanel = this.host.objectPanel;
        new PopupDismissListener2(this);
        insertPanel.showInsertMenu();
    }

    @Override
    public final boolean togglePenMode() {
        NoteActionBar host = this.host;
        host.hideSubmenus();
        // Text input is closed only when the canvas helper has a control and the canvas view's
        // control is missing or not touch-enabled; with a touch-enabled control the text box stays
        // open.
        if (host.editState2.getControl() != null) {
            CanvasHelper canvasHelper = host.editState2;
            if (!(canvasHelper.canvasView.getControl() != null && canvasHelper.canvasView.getControl().isTouchEnabled())) {
                host.textManager.closeTextInput();
            }
        }
        // The new finger-drawing state is the inverse of the current one. It is sent to
        // gridHandler as a message with what 2 and arg1 1 for on or 0 for off, then applied to the
        // canvas and returned to the caller.
        boolean fingerDrawing = !host.editState2.isFingerDrawing;
        if (host.gridHandler != null) {
            Message obtain = Message.obtain();
            obtain.what = 2;
            obtain.arg1 = fingerDrawing ? 1 : 0;
            host.gridHandler.sendMessage(obtain);
        }
        host.editState2.setFingerDrawing(fingerDrawing);
        return fingerDrawing;
    }

    @Override
    public final void refreshCanvas() {
        // A session in replay state 1 or 2 has its replay stopped first; a null session skips this
        // step.
        if ((this.host.noteSession != null && this.host.noteSession.getReplayState() == 1) || (this.host.noteSession != null && this.host.noteSession.getReplayState() == 2)) {
            this.host.editState2.stopReplay();
            if (CommonUtils.isCocktailBarSupported()) {
                this.host.tabletToolBar.setSpenEnabled(false);
            }
        }
        // Missing pen and text settings are created here with false, unlike onModeSettingChanged,
        // which passes true.
        if (!this.host.editState2.isPenSettingAdded) {
            this.host.editState2.initPenSetting(false);
        }
        if (!this.host.editState2.isTextSettingAdded) {
            this.host.editState2.initTextSetting(false);
        }
        // The preset bar is created if missing before onNoteOpened runs, then repopulated after
        // it.
        if (this.host.penPresetBar == null) {
            this.host.initPenPresetBar();
        }
        this.host.onNoteOpened();
        if (this.host.penPresetBar != null) {
            this.host.penPresetBar.populatePresets();
        }
        // A canvas left in TEXT mode is re-entered through switchToTextMode once the note is
        // reopened.
        if (this.host.editState2 != null && this.host.editState2.canvasMode == CanvasMode.CANVAS_MODE_TEXT) {
            this.host.switchToTextMode();
        }
    }

    @Override
    public final void updateButtonState() {
        // setVoiceVisibility gets (true, false) when the note has a voice memo and (false, true)
        // otherwise.
        if (this.host.noteSession.hasVoiceMemo()) {
            this.host.tabletToolBar.setVoiceVisibility(true, false);
            return;
        }
        this.host.tabletToolBar.setVoiceVisibility(false, true);
    }

    @Override
    public final void resetScrollState() {
        // Replay state 0 leaves the recorder alone; any other state pauses it before the tablet
        // toolbar collapses.
        if (this.host.noteSession.getReplayState() != 0) {
            this.host.sketchRecorder.pause();
        }
        this.host.tabletCallback.onCollapse();
    }

    @Override
    public final void requestDelayedUpdate() {
        this.host.hideSubmenus();
        this.host.showDialogForId(25);
    }

    @Override
    public final boolean isHandwritingOn() {
        return this.host.editState2.isFingerDrawing;
    }

    @Override
    public final boolean isCanvasLoaded() {
        return this.host.noteSession.isCanvasReady();
    }

    @Override
    public final boolean hasSaveableContent() {
        boolean hasGeoTag = NoteHelper.hasGeoTag(this.host.noteSession.getCurrentPageDoc());
        // When isKnoxMode is true a geo tag never counts. Otherwise content is saveable when the
        // session has at least one tag or the current page has a geo tag.
        boolean geoTagCounts = CommonUtils.isKnoxMode(this.host.getActivity()) ? false : hasGeoTag;
        return this.host.noteSession.getTags().size() > 0 || geoTagCounts;
    }

    @Override
    public final void resetPageState() {
        // Mirrors resetScrollState, but expands the tablet toolbar instead of collapsing it.
        if (this.host.noteSession.getReplayState() != 0) {
            this.host.sketchRecorder.pause();
        }
        this.host.tabletCallback.onExpand();
    }

    @Override
    public final void showTextInputMenu() {
        // NoteMenuHandler is created on first use and shared by both menu callbacks, and helper
        // views are ensured before it is called.
        if (this.host.moreMenuHandler == null) {
            this.host.moreMenuHandler = new NoteMenuHandler(this.host);
        }
        this.host.ensureHelperViews();
        this.host.moreMenuHandler.onSaveRequested();
    }

    @Override
    public final void hideTextInputMenu() {
        if (this.host.moreMenuHandler == null) {
            this.host.moreMenuHandler = new NoteMenuHandler(this.host);
        }
        this.host.ensureHelperViews();
        this.host.moreMenuHandler.onSelectPagesRequested();
    }

    @Override
    public final void resetDocument() {
        NoteActionBar.updateToolState(this.host);
        this.host.showMoreMenu();
    }

    @Override
    public final void updateUndoRedo() {
        // Both enabled flags are read straight from the session on each call.
        this.host.tabletToolBar.setUndoRedoEnabled(this.host.noteSession.isUndoable(), this.host.noteSession.isRedoable());
    }

    @Override
    public final void onViewModeChanged() {
        this.host.hideSubmenus();
        // View mode shows the view options. Any other mode clears the recorder display and redraws
        // it for the session's replay state: 0 shows idle, 1 recording, 2 playing, anything else
        // nothing.
        if (this.host.editState2.canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            NoteActionBar.showViewModeOptions(this.host);
        } else if (this.host.noteSession != null && this.host.sketchRecorder != null) {
            this.host.sketchRecorder.clear();
            switch (this.host.noteSession.getReplayState()) {
                case 0:
                    this.host.sketchRecorder.showIdle();
                    return;
                case 1:
                    this.host.sketchRecorder.showRecording();
                    return;
                case 2:
                    this.host.sketchRecorder.showPlaying();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final boolean hasChanges() {
        return this.host.noteSession.hasRecordedObject();
    }

    @Override
    public final ActionBarMenuType dismissTopMenu() {
        // The insert menu, chooser dialog, page options dialog and more menu are dismissed and
        // reported. If the background dialog, saving dialog or any listed dialog is showing,
        // nothing is dismissed and STATIC_STATE_DIALOG is returned. With none of these, all
        // toolbars are hidden and NO_OPTIONS is returned. For example, with the insert menu closed
        // and the chooser showing, the chooser is dismissed and INSERT_LIST_DIALOG returned.
        boolean knownDialogShowing = false;
        if (this.host.objectPanel.isInsertMenuShowing()) {
            this.host.objectPanel.dismissInsertMenu();
            return ActionBarMenuType.INSERT_MENU;
        } else if (this.host.objectPanel.chooserDialog != null ? this.host.objectPanel.chooserDialog.isShowing() : false) {
            if (this.host.objectPanel.chooserDialog != null) {
                this.host.objectPanel.chooserDialog.dismiss();
            }
            return ActionBarMenuType.INSERT_LIST_DIALOG;
        } else if (this.host.dialogManager == null || !this.host.dialogManager.isDialogShowing(27)) {
            ChangeBackgroundDialog backgroundDialog = this.host.backgroundDialog;
            if (!(backgroundDialog != null && backgroundDialog.dialog != null && backgroundDialog.dialog.isShowing())) {
                if (!(this.host.savingDialog != null && this.host.savingDialog.isShowing())) {
                    // Dialogs that keep the action bar in a static state while shown
                    int[] KNOWN_DIALOGS = new int[]{22, 11, 12, 21, 19, 25, 16, 14, 15, 28, 30};
                    // A null dialogManager skips the list, leaving only the more menu check and
                    // toolbar hiding.
                    if (this.host.dialogManager != null) {
                        for (int dialogId : KNOWN_DIALOGS) {
                            if (this.host.dialogManager.isDialogShowing(dialogId)) {
                                knownDialogShowing = true;
                                break;
                            }
                        }
                    }
                    if (!knownDialogShowing) {
                        if (this.host.moreMenuOpen && this.host.moreMenu != null) {
                            this.host.moreMenu.dismiss();
                            return ActionBarMenuType.MORE_MENU;
                        }
                        this.host.hideAllToolbars();
                        return ActionBarMenuType.NO_OPTIONS;
                    }
                }
            }
            return ActionBarMenuType.STATIC_STATE_DIALOG;
        } else {
            this.host.dialogManager.pageOptionsDialog.dismiss();
            return ActionBarMenuType.PAGE_OPTIONS_MENU;
        }
    }

    @Override
    public final void updateModeButtons() {
        // Each mode button shows its current colour: DRAW takes the pen colour and TEXT the text
        // colour.
        this.host.tabletToolBar.setPenColor(this.host.editState2.getPenColor(), PenToolMode.DRAW);
        this.host.tabletToolBar.setPenColor(this.host.editState2.getTextColor(), PenToolMode.TEXT);
    }
}
