/*
 * Copies the selected pages of another note into the open note on a worker thread, inserting them
 * one after another from a start index, with a page cap of 500. onPreExecute shows a progress
 * dialog and marks the note busy. copyPagesInBackground does the copying while holding the note's
 * lock. onPostExecute or onCancelled then clears the busy marks and, on success or on reaching the
 * cap, refreshes the page list and clears the other note's selection. The task reports its outcome
 * as an Integer: 0 for the cap, 1 for an error and 2 for done.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.NamedAsyncTask;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 * Asynctask for copy pages from other note.
 */
public final class CopyPageOtherNoteTask extends NamedAsyncTask {

    private final Context context;
    final PageViewActivity activity;
    private ProgressDialog progressDialog = null;
    /**
     * Positions of the source pages in the other note, in the order they are inserted.
     */
    private final ArrayList<Integer> pageIndexes;
    private final int startIndex;
    /**
     * These codes are 0, 1 and 2, and onPostExecute compares the result against the same values
     * written as literals.
     */
    private final int resultLimitReached;
    private final int resultDone;
    private final int resultError;
    /**
     * Set true by the worker once it holds the lock, and cleared by onPostExecute or cancelCopy.
     */
    public boolean running = false;

    CopyPageOtherNoteTask(PageViewActivity pageViewActivity, final Context context, final ArrayList pageIndexes,
            final int startIndex) {
        activity = pageViewActivity;
        this.resultLimitReached = 0;
        this.resultError = 1;
        this.resultDone = 2;
        running = false;
        this.context = context;
        this.pageIndexes = pageIndexes;
        this.startIndex = startIndex;

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog and state 2 apply only below the cap, which matches the worker returning at
        // once when the note is already full; onPostExecute still resets the state to 0 either
        // way.
        if (this.activity.noteSession.note.getPageCount() < 500) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setTitle(R.string.string_copying_dot_dot_dot);
            this.progressDialog.setMessage(this.activity.getString(R.string.string_in_progress_dot_dot_dot));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            this.activity.noteSession.note.state = 2;
        }
        // Sets noteSession.isDirty for the length of the task; onPostExecute and onCancelled clear
        // it again.
        this.setBusy(true);
    }

    /**
     * Copies pages one by one under the note lock. The limit is checked before each page is
     * copied, so a large selection stops at 500 pages.
     */
    private Integer copyPagesInBackground() {
        int position = 0;
        int logTime = 0;
        // With no session the result is the error code, written here as the literal 1.
        if (this.activity.noteSession == null) {
            return 1;
        }
        synchronized (this.activity.noteSession.note) {
            try {
                this.running = true;
                if (this.activity.noteSession.note.getPageCount() < 500) {
                    logTime = Logger.start(-1);
                    // Page pageIndexes[i] goes to startIndex + i; for example, pages [3, 5] with
                    // startIndex 4 land at indexes 4 and 5.
                    for (final int size = this.pageIndexes.size(); position < size; ++position) {
                        if (this.activity.noteSession == null) {
                            return this.resultError;
                        }
                        // Checked before every copy, so a note with 499 pages and 3 selected gets
                        // one page and then returns the cap code 0.
                        if (this.activity.noteSession.note.getPageCount() >= 500) {
                            return this.resultLimitReached;
                        }

                        this.activity.noteSession.copyPageOtherNoteToCurrentNote(this.pageIndexes.get(position),
                                this.startIndex + position);
                    }

                    Logger.end(logTime, "NOTE_DEBUG", "CopyPageOtherNoteTask");

                    return this.resultDone;
                }
                // The note already had 500 or more pages, so nothing was copied.
                return this.resultLimitReached;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after an exception, so pages copied before the failure stay in the
            // note.
            return this.resultError;

        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return this.copyPagesInBackground();
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute(result);
        this.running = false;
        this.activity.noteSession.note.state = 0;
        // On the cap result the pages copied so far are kept, so the list is refreshed as well as
        // the toast being shown.
        if ((int) (Integer) result == 0) {
            if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }
            Toast.makeText(this.activity.context, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
            this.activity.pageListFragment.loadVoiceFiles();
            this.activity.pageListFragment.refreshAdapter();
            this.activity.otherNoteFragment.clearSelection();
        } else if ((int) (Integer) result == 2) {
            this.activity.pageListFragment.loadVoiceFiles();
            this.activity.pageListFragment.refreshAdapter();
            this.activity.pageListFragment.hostActivity.invalidateOptionsMenu();

            if (startIndex == 0) {
                PageListFragment pageListFragment = this.activity.pageListFragment;
            }

            if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }

            this.activity.otherNoteFragment.clearSelection();
        } else {
            if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
                this.progressDialog.cancel();
            }
        }
        this.setBusy(false);
    }

    /**
     * The copy loop never checks isCancelled, so cancel(false) lets the worker finish every page;
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    public final void cancelCopy() {
        if (this.activity.noteSession.note.isNoteChanged()) {
            this.activity.noteSession.note.noteChanged = true;
        }
        if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
            this.progressDialog.cancel();
        }
        // Guards against calling cancel twice; running is cleared here because onPostExecute will
        // not run.
        if (!this.isCancelled()) {
            this.cancel(false);
            this.running = false;
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (this.activity.noteSession != null) {
            this.activity.noteSession.note.state = 0;
        }
        this.setBusy(false);
    }

    @Override
    public final String getTaskName() {
        return "CopyPageOtherNoteTask";
    }

    private void setBusy(boolean busy) {
        if (this.activity.noteSession != null) {
            this.activity.noteSession.isDirty = busy;
        }
    }

}
