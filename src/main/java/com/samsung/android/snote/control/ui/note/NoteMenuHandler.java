/*
 * Handles page-related requests from the note action bar through its NoteActionBar: view mode
 * dialogs, page selection, page switching, templates and a delayed page index update. A multi-page
 * note opens PageViewActivity for a result, and saves first through NoteOpenPageCallback if it has
 * changed. A single page is handed to helperViews, and is saved first through
 * NoteSaveAndOpenCallback when needed. pendingShowAll is shared with that callback and is set
 * before the save starts.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Intent;

import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;
import com.samsung.android.snote.control.ui.template.ChooseTemplateActivity;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

/**
 * Menu manager for Action Bar
 */
public final class NoteMenuHandler {

    /**
     * Views of action bar
     */
    final NoteActionBar noteView;

    /**
     * Constructor
     *
     * @param noteView views
     */
    public NoteMenuHandler(final NoteActionBar noteView) {
        this.noteView = noteView;
    }

    /**
     * Stops the zoom pad and shows the view mode dialog that matches the page count.
     */
    public final void refreshPageState() {
        if (this.noteView.editState2 != null && this.noteView.editState2.isZoomPadEnabled()) {
            this.noteView.editState2.stopZoomPadMode();
        }

        // A one-page note gets dialog 15, and any other page count gets dialog 14.
        if (this.noteView.noteSession.getPageCount() == 1) {
            this.noteView.showDialogForId(15);
        } else {
            this.noteView.showDialogForId(14);
        }

        // The note is refreshed after the dialog is requested, except in view mode.
        if (this.noteView.editState2.canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
            this.noteView.noteSession.refreshNote();
        }
    }

    /**
     * The user has requested page view from action bar.
     */
    public final void onPageSelectRequested() {

        // pendingShowAll is reset on every request, and only the one-page branch sets it true
        // again.
        this.noteView.pendingShowAll = false;

        if (this.noteView.noteSession.getPageCount() > 1) {
            if (this.noteView.noteSession.isNoteChanged()) {
                this.noteView.startSaveTask(new NoteOpenPageCallback(this), SaveMode.ONLY_SAVE_MODE);
            } else {
                final Intent intent = new Intent(this.noteView.getActivity(), PageViewActivity.class);

                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                intent.putExtra("NoteInstanceKey", this.noteView.noteSession.fullNotePath);
                intent.putExtra("SELECT", true);

                // Request code 104 is the same one NoteOpenPageCallback uses after a save, so the
                // result comes back the same way on both paths.
                this.noteView.getActivity().startActivityForResult(intent, 104);
            }
        } else {
            // This branch also runs with zero pages, which leaves pageIndexes empty and
            // pendingShowAll false.
            final ArrayList<Integer> pageIndexes = new ArrayList<Integer>();
            if (this.noteView.noteSession.getPageCount() == 1) {
                pageIndexes.add(Integer.valueOf(0));
                this.noteView.pendingShowAll = true;

            }
            final ArrayList<String> notePaths = new ArrayList<String>();
            // The path is the directory and the file name joined with no separator added.
            notePaths.add(this.noteView.noteSession.noteDirectory + this.noteView.noteSession.noteFileName);

            final String amho = this.noteView.getActivity().getIntent().getStringExtra("amho");

            // Save first unless the note is unchanged and its open state differs from the selected view mode.
            if (this.noteView.noteSession.isNoteChanged()
                    || (this.noteView.noteSession.noteDoc != null
                            ? this.noteView.noteSession.noteDoc.getExtraDataInt("NOTE_OPEN_STATE_CHECK_KEY")
                            : CommonUtils.selectedViewMode) == CommonUtils.selectedViewMode) {
                // With noteDoc null the ternary yields selectedViewMode itself, so the test is
                // true and even an unchanged note is saved. Example: an unchanged note with stored
                // state 1 and selected mode 2 skips the save and goes straight to helperViews.
                this.noteView.flushVoice();
                this.noteView.startSaveTask(new NoteSaveAndOpenCallback(this, notePaths, pageIndexes, amho),
                        SaveMode.ONLY_SAVE_MODE);
            } else {
                // This is the same split as in NoteSaveAndOpenCallback. A locked note passes the
                // paths and amho; an unlocked one passes the indexes, the voice memo flag and
                // pendingShowAll.
                if (this.noteView.noteSession.isLocked()) {
                    this.noteView.helperViews.onLockedPagesSelected(notePaths, pageIndexes, amho);
                } else {
                    this.noteView.helperViews.onPagesSelected(
                            0,
                            pageIndexes,
                            this.noteView.noteSession.hasVoiceMemo(),
                            this.noteView.pendingShowAll);
                }
            }
        }
    }

    /**
     * Shows dialog 30 for a locked note, otherwise handles the request like onPageSelectRequested.
     */
    public final void onSaveRequested() {
        if (!this.noteView.noteSession.isLocked()) {
            this.onPageSelectRequested();
        } else {
            this.noteView.showDialogForId(30);
        }
    }

    /**
     * Opens the page selection when the note has several pages, otherwise passes the request on directly.
     */
    public final void onSelectPagesRequested() {

        if (this.noteView.noteSession.getPageCount() > 1) {

            final Intent intent = new Intent(this.noteView.getActivity(), PageViewActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            intent.putExtra("NoteInstanceKey", this.noteView.noteSession.fullNotePath);
            intent.putExtra("SELECT", true);
            // Request code 105 separates this result from the 104 used by page selection.
            this.noteView.getActivity().startActivityForResult(intent, 105);
        } else {
            // A note with one page or fewer goes straight to helperViews with action 4 and no
            // data.
            this.noteView.helperViews.onPageActionRequested(4, null);
        }

    }

    /**
     * Update page index indicator.
     */
    public final void postDelayedUpdate() {
        // Removing a pending 3002 first makes bursts collapse: three calls 30 ms apart give one
        // update 100 ms after the last call.
        if (this.noteView.uiHandler.hasMessages(3002)) {
            this.noteView.uiHandler.removeMessages(3002);
        }

        this.noteView.uiHandler.sendEmptyMessageDelayed(3002, 100);
    }

    /**
     * Show current page index input dialog
     */
    public final void onCurrentPageRequested() {
        this.noteView.showIndexDialog(this.noteView.noteSession.getCurrentPageIndex());
    }

    /**
     * Handles a page change: commits the page document and adds a template page if needed.
     */
    public final void onPageSwitchRequested() {
        if (this.noteView.noteSession == null) {
            return;
        }
        if (this.noteView.pageSelectorBar != null && this.noteView.pageSelectorBar.isOpened) {
            this.noteView.pageSelectorBar.hide();
        }

        if (this.noteView.editState2 != null && this.noteView.editState2.isZoomPadEnabled()) {
            this.noteView.editState2.stopZoomPadMode();
        }
        this.noteView.textManager.clearSelection();

        // The current page is committed before a page may be added and the view moves on.
        this.noteView.noteSession.savePage();

        this.noteView.noteSession.getCurrentPageIndex();

        // At the page limit dialog 23 shows and no page is added. If addPageBySetting returns
        // false, nothing moves either.
        if (this.noteView.noteSession.isMaxPagesReached()) {
            this.noteView.showDialogForId(23);
        } else if (this.noteView.noteSession.addPageBySetting()) {
            // Moves to the page after the current one and redraws it with no transition, then asks
            // the UI handler for message 3009.
            this.noteView.noteSession.setCurrentPage(this.noteView.noteSession.getCurrentPageIndex() + 1);
            this.noteView.noteSession.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, true);
            this.noteView.uiHandler.sendEmptyMessage(3009);
        }
        // Runs on every path after the session check, including when no page was added.
        this.noteView.editState2.setZoomPadPosition(this.noteView.getInitialPoint());
    }

    /**
     * handle Add template
     */
    public final void onTemplateRequested() {
        if (!this.noteView.noteSession.isMaxPagesReached()) {

            if (this.noteView.editState2 != null && this.noteView.editState2.isZoomPadEnabled()) {
                this.noteView.editState2.stopZoomPadMode();
            }

            this.noteView.noteSession.savePage();
            // allToolbarsShown takes the unchanged state of the saved page, and is forced to true
            // when PageIndexManager has any entries.
            this.noteView.allToolbarsShown = this.noteView.noteSession.isPageUnchanged();
            if (PageIndexManager.getCount() > 0) {
                this.noteView.allToolbarsShown = true;
            }
            Intent intent = new Intent(this.noteView.getActivity(), ChooseTemplateActivity.class);
            intent.putExtra("NoteInstanceKey", this.noteView.noteSession.fullNotePath);
            intent.putExtra("type", "add");

            intent.putExtra("notetype", this.noteView.noteSession.isLandscape());

            // The template choice returns with request code 32, and the intent carries the note
            // path, the type add and the orientation flag.
            this.noteView.getActivity().startActivityForResult(intent, 32);

        }
    }

}
