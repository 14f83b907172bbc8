/*
 * Pastes copied pages into the note at a given position on a worker thread, behind a
 * non-cancelable progress dialog. pastePages holds the note's lock and delegates to
 * EditPageHelper.copyPages. A false return from copyPages means the page limit was hit, and
 * onPostExecute shows a toast for it. onPostExecute then reloads the page list, resets the note
 * state, points the fragment's session at this controller and, when a handler was given, posts
 * message 1007.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 * AsyncTask.
 */
public final class MultiPastePageTask extends AsyncTask {

    final Context context;
    final PageListFragment fragment;
    ProgressDialog progressDialog = null;
    private final int insertPosition;
    final EditPageHelper noteController;
    private final Handler handler;
    private final ArrayList<Integer> copiedPages;
    boolean limitReached = false;
    boolean reloadOnFinish = false;
    int allowedCount = 0;
    private boolean maxReached = false;
    public boolean running = false;

    @Override
    protected final void onPreExecute() {
        // With 480 pages and 30 selected the sum exceeds 500, so allowedCount becomes 20 and
        // limitReached is set.
        if ((fragment.gridView.getCount() + fragment.selectedCount) > 500) {
            allowedCount = 500 - fragment.gridView.getCount();
            this.limitReached = true;
        }
        running = true;
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(R.string.string_copying_dot_dot_dot);
        this.progressDialog.setMessage(this.fragment.getString(R.string.string_in_progress_dot_dot_dot));
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        this.noteController.note.state = 2;
        super.onPreExecute();
    }

    /**
     * Both constructors set reloadOnFinish to true; the unusedFlag argument is not stored.
     */
    MultiPastePageTask(PageListFragment fragment, Context context, int insertPosition, boolean unusedFlag,
            EditPageHelper noteController, ArrayList pages, Handler replyHandler) {
        this.fragment = fragment;
        this.context = context;
        this.insertPosition = insertPosition;
        this.reloadOnFinish = true;
        this.noteController = noteController;
        this.copiedPages = pages;
        this.handler = replyHandler;
        this.maxReached = false;
    }

    /**
     * Built without pages or a handler, so copyPages receives null and no 1007 message is sent.
     */
    MultiPastePageTask(PageListFragment fragment, Context context, int insertPosition, boolean unusedFlag,
            EditPageHelper noteController) {
        this.fragment = fragment;
        this.context = context;
        this.insertPosition = insertPosition;
        this.reloadOnFinish = true;
        this.noteController = noteController;
        this.copiedPages = null;
        this.handler = null;
        this.maxReached = false;
    }

    private Integer pastePages() {
        int logTime = Logger.start(-1);
        // Returns 0 without taking the lock when the task was cancelled before it started.
        if (this.isCancelled() || (this.noteController == null)) {
            return 0;
        }
        synchronized (noteController.note) {
            try {
                if (this.noteController.copyPages(this.insertPosition, this.copiedPages) == false) {
                    this.maxReached = true;
                }
                this.noteController.note.noteChanged = true;
                this.fragment.noteChanged = true;

                Logger.end(logTime, "NOTE_DEBUG", "MultiplePasteTask");

                // Returns 1 even when the limit stopped the paste, because the limit is reported
                // through maxReached.
                return 1;
            } catch (Exception e) {
                e.printStackTrace();

            }
            return 0;
        }

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.pastePages();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        running = false;
        // The dialog is left open when the fragment is paused.
        if ((this.progressDialog != null) && this.progressDialog.isShowing() && !this.fragment.paused) {
            this.progressDialog.cancel();
        }
        if (this.maxReached) {
            Toast.makeText(this.fragment.context, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
        }

        // onPostExecute ignores the result value, so the reload, state reset and message also
        // follow a failure result of 0.
        PageListFragment.reloadIfNeeded(this.fragment, this.reloadOnFinish);

        noteController.note.state = 0;

        // The session is replaced only when the fragment already had one.
        if (this.fragment.noteSession != null) {
            this.fragment.noteSession = this.noteController;
            this.fragment.noteSession.updateNote(false);
        }
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1007);
        }
    }

}
