/*
 * Copies or moves the selected pages of the current note into a new note or an existing one, on a
 * worker thread behind a progress dialog. The EditMode picks both the target and whether the
 * source pages are deleted afterwards. moveOrCopyPages holds the note's lock and copies page by
 * page. It stops early, saving what is already done, when abort clears the volatile running flag.
 * onPostExecute shows a result toast and tells the handler what happened: 1008 when every page was
 * moved and 1007 otherwise. setTaskRunning on the fragment brackets the whole run.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.note.NoteThumbnailHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * AsycTask class for Copy/Move across notes
 */
public final class OtherNoteTransferTask extends AsyncTask {

    final Context context;
    final PageListFragment fragment;
    ProgressDialog progressDialog = null;
    final ArrayList<Integer> pageIndexes;
    final EditMode mode;
    final EditPageHelper noteController;
    final Handler handler;
    boolean moveSucceeded = false;
    boolean allPagesSelected = false;
    /**
     * Path of the note to create; set only by the second constructor.
     */
    String newNotePath = null;
    /**
     * Password for a locked target note; set only by the first constructor.
     */
    String notePath = null;
    boolean maxPagesReached = false;
    int copiedCount = 0;
    volatile boolean running = false;

    /**
     * Used for the update modes: path is the password for a locked target, and the target itself
     * comes from noteController.targetNotePath.
     */
    OtherNoteTransferTask(final PageListFragment fragment, final Context context, final EditMode mode,
            final ArrayList pageIndexes, final EditPageHelper noteController, final Handler handler, String path) {
        this.fragment = fragment;
        this.context = context;
        this.pageIndexes = pageIndexes;
        this.mode = mode;
        this.noteController = noteController;
        this.handler = handler;
        newNotePath = null;
        maxPagesReached = false;

        // True when the selection covers every page of the current note; a move then skips
        // deleting pages and onPostExecute sends 1008.
        allPagesSelected = this.pageIndexes.size() == fragment.noteSession.note.getPageCount();
        notePath = path;
    }

    /**
     * Used for the create modes: path names the new note, and oldPath is not stored.
     */
    OtherNoteTransferTask(final PageListFragment fragment, final Context context, final EditMode mode,
            final ArrayList pageIndexes, final EditPageHelper noteController, final Handler handler,
            final String path, String oldPath) {
        this.fragment = fragment;
        this.context = context;
        maxPagesReached = false;
        this.pageIndexes = pageIndexes;
        this.mode = mode;
        this.noteController = noteController;
        this.handler = handler;
        this.newNotePath = path;

        allPagesSelected = this.pageIndexes.size() == fragment.noteSession.note.getPageCount();
        notePath = null;
    }

    @Override
    protected final void onPreExecute() {
        int titleId = R.string.string_update_exist_note;
        running = true;
        super.onPreExecute();
        // The title starts as the update text and changes only for the two create modes.
        if (mode == EditMode.COPY_CREATENOTE || mode == EditMode.MOVE_CREATENOTE) {
            titleId = R.string.string_create_new_note;
        } else if (mode == EditMode.COPY_UPDATENOTE || mode == EditMode.MOVE_UPDATENOTE) {
            titleId = R.string.string_update_exist_note;
        }

        PageListFragment.setTaskRunning(fragment, true);

        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(titleId);

        if (mode == EditMode.COPY_CREATENOTE || mode == EditMode.COPY_UPDATENOTE) {

            this.progressDialog.setMessage(this.fragment.getString(R.string.string_copying_dot_dot_dot));
        } else {
            this.progressDialog.setMessage(this.fragment.getString(R.string.string_moving_dot_dot_dot));
        }
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // A state of 2 marks the note busy, like in the other copy tasks; nothing in this class
        // resets it.
        this.noteController.note.state = 2;
    }

    /**
     * Runs on the worker thread and returns 1 on completion or early stop, 0 on cancel, an
     * exception or a target note that does not open. A running flag cleared by abort stops the
     * loops after saving what was copied so far.
     */
    private Integer moveOrCopyPages() {
        if (isCancelled()) {
            return 0;
        }
        int logTime = Logger.start(-1);
        synchronized (noteController.note) {
            try {
                // The full selection size, which the toast later reports even when the loop
                // stopped early.
                copiedCount = this.pageIndexes.size();
                if ((mode == EditMode.COPY_CREATENOTE) || (mode == EditMode.MOVE_CREATENOTE)) {
                    // create the new note
                    noteController.createNoteDoc(newNotePath);
                    // Selected page i becomes page i of the new note; a missing new document or
                    // page list skips the copy but keeps the loop going.
                    for (int i = 0; i < copiedCount; i++) {
                        // abort cleared the flag, so the pages copied so far are saved and the
                        // result still counts as success.
                        if (!running) {
                            noteController.saveNote(newNotePath);
                            return 1;
                        }
                        if (noteController.newNoteDoc != null && noteController.pageList != null) {
                            noteController.copyPageTo(noteController.newNoteDoc, noteController.pageList,
                                    this.pageIndexes.get(i), i);
                        }
                    }
                    noteController.saveNote(newNotePath);
                    // The source pages are deleted on the UI thread through TransferUiRunnable,
                    // which records the outcome in moveSucceeded. When every page was selected
                    // nothing is deleted here, and onPostExecute sends 1008 instead.
                    if (mode == EditMode.MOVE_CREATENOTE) {
                        if (!allPagesSelected) {
                            this.fragment.getActivity().runOnUiThread(new TransferUiRunnable(this));
                        }
                    }

                } else if ((mode == EditMode.COPY_UPDATENOTE) || (mode == EditMode.MOVE_UPDATENOTE)) {
                    // open the existing target note and collect its pages
                    boolean loaded;
                    if (noteController.targetNotePath == null) {
                        loaded = false;
                    } else {
                        // The password is passed only when the target file is locked.
                        noteController.targetNoteDoc = SpenHelper.openNoteDoc(noteController.context,
                                noteController.targetNotePath,
                                !SpenHelper.isLocked(noteController.targetNotePath) ? null : notePath, false);
                        if (noteController.targetNoteDoc == null) {
                            loaded = false;
                        } else if (noteController.targetNoteDoc.getOrientation() != noteController.note.noteDoc
                                .getOrientation()) {
                            SpenHelper.closeDoc(noteController.targetNoteDoc);
                            noteController.targetNoteDoc = null;
                            loaded = false;
                        } else {
                            String targetPath = noteController.targetNotePath;
                            SpenNoteDoc targetDoc = noteController.targetNoteDoc;
                            NoteThumbnailHelper pageList = new NoteThumbnailHelper();
                            ArrayList<String> thumbnailPaths = ThumbDbManager.getThumbnailPaths(
                                    SNoteApp.getInstance().getApplicationContext(), targetPath);
                            // Each target page gets an entry. It holds the page and its thumbnail
                            // file only when the file exists, is not empty and the page loads;
                            // otherwise it is an empty placeholder.
                            for (int pageIndex = 0; pageIndex < targetDoc.getPageCount(); pageIndex++) {
                                if (thumbnailPaths != null && thumbnailPaths.get(pageIndex) != null) {
                                    File file = new File(thumbnailPaths.get(pageIndex));
                                    SpenPageDoc page = targetDoc.getPage(pageIndex);
                                    if (file.exists() && file.length() > 0L && page != null) {
                                        pageList.addPageThumbnail(pageIndex, page, null, file);
                                    } else {
                                        pageList.addPageThumbnail(pageIndex, null, null, null);
                                    }
                                } else {
                                    pageList.addPageThumbnail(pageIndex, null, null, null);
                                }
                            }
                            noteController.pageList = pageList;
                            noteController.targetPageCount = noteController.targetNoteDoc.getPageCount();
                            // A target file without an app name gets one set before pages are
                            // added.
                            if (SpenNoteFile.getAppName(noteController.targetNotePath) == null) {
                                noteController.targetNoteDoc.setAppName("Snote3G");
                            }
                            loaded = true;
                        }
                    }
                    // If the target did not load, no pages are copied, a move keeps the source
                    // pages and the task ends with 0, the error.
                    if (loaded) {
                        for (int i = 0; i < copiedCount; i++) {
                            if (!running) {
                                noteController.saveEdits();
                                return 1;
                            }
                            // A true return from duplicatePageAt ends the loop early, after
                            // saving, with success.
                            if (this.noteController.duplicatePageAt(this.pageIndexes.get(i))) {
                                noteController.saveEdits();
                                return 1;
                            }
                        }
                        noteController.saveEdits();
                    } else {
                        return 0;
                    }
                    if (mode == EditMode.MOVE_UPDATENOTE) {
                        if (!allPagesSelected) {
                            // Unlike the create path, this deletion runs directly on the worker
                            // thread while the lock is held.
                            moveSucceeded = this.fragment.noteSession.deletePage(pageIndexes, false);
                        }
                    }
                }

                // a move changes the current note
                if (mode == EditMode.MOVE_CREATENOTE || mode == EditMode.MOVE_UPDATENOTE) {
                    this.fragment.noteChanged = true;
                }

                Logger.end(logTime, "NOTE_DEBUG", "MultipleOtherNoteTask");

                return 1;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Reached only after an exception inside the lock.
        return 0;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.moveOrCopyPages();
    }

    @Override
    protected final void onProgressUpdate(final Object[] values) {
    }

    @Override
    protected final void onPostExecute(final Object result) {

        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.cancel();
        }

        running = false;
        // Only the Integer 1 counts as success, so an early stop through abort or duplicatePageAt
        // also gets the success toast.
        final boolean succeeded = Integer.valueOf(1).equals(result);

        if (maxPagesReached) {

            Toast.makeText(this.fragment.context, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
        } else if (succeeded) {

            if (this.mode == EditMode.MOVE_CREATENOTE || this.mode == EditMode.MOVE_UPDATENOTE) {
                // One page gets its own message; otherwise the count is formatted in, so 3 pages
                // give the moved or copied message with 3.
                if (copiedCount == 1) {

                    Toast.makeText(this.fragment.context, R.string.string_editpageone__moved, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            this.fragment.context,
                            String.format(this.fragment.getResources().getString(R.string.string_editpage_moved),
                                    Integer.valueOf(copiedCount)), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (copiedCount == 1) {
                    Toast.makeText(this.fragment.context, R.string.string_editpage_one_copied, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            this.fragment.context,
                            String.format(this.fragment.getResources().getString(R.string.string_editpage_copied),
                                    Integer.valueOf(copiedCount)), Toast.LENGTH_SHORT).show();
                }
            }

        }
        if (mode == EditMode.MOVE_CREATENOTE || mode == EditMode.MOVE_UPDATENOTE) {
            // When every page was moved the fragment gets 1008 and the method returns before the
            // final setTaskRunning(false) and message 1007.
            if (allPagesSelected && succeeded) {

                this.handler.sendEmptyMessage(1008);
                return;
            } else {
                PageListFragment.setTaskRunning(this.fragment, false);
                // The current note is reloaded only when the page deletion reported success.
                if (moveSucceeded) {
                    this.fragment.noteSession.updateNote(false);
                }
            }
        }

        PageListFragment.setTaskRunning(this.fragment, false);

        this.handler.sendEmptyMessage(1007);
    }

    /**
     * Closes the dialog and, while the worker runs, clears running so both copy loops save and
     * stop at their next check.
     */
    public final void abort() {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.cancel();
        }
        if (running) {
            if (noteController.note.isNoteChanged()) {
                noteController.note.noteChanged = true;
            }
            PageListFragment.setTaskRunning(fragment, false);
            running = false;
            // For a move the selected source pages are animated out right away.
            if (mode == EditMode.MOVE_CREATENOTE || mode == EditMode.MOVE_UPDATENOTE) {
                fragment.animateDeletePages(pageIndexes);
            }
            // cancel(true) also interrupts the worker, and AsyncTask then skips onPostExecute, so
            // neither handler message is sent.
            this.cancel(true);
        }
    }

}
