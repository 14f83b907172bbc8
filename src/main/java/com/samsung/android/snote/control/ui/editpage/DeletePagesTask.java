/*
 * Deletes the selected pages of the open note off the UI thread while a progress dialog is shown.
 * onPreExecute marks the fragment as deleting and shows the dialog. doInBackground deletes the
 * pages while holding a lock on the note. onPostExecute dismisses the dialog, clears the deleting
 * flag, starts the delete animation for the same page list and, only if deletion succeeded, tells
 * the session to update the note. The success and allPagesSelected fields carry the background
 * result to the UI-thread step.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.android.snote.R;

import java.util.ArrayList;

public final class DeletePagesTask extends AsyncTask
        implements DialogInterface.OnCancelListener
{
    final PageListFragment editPage;
    final Context context;
    final ArrayList<Integer> selectedPages;
    ProgressDialog progressDialog;
    /**
     * Written in the background step and read in onPostExecute; it stays false if the task was
     * cancelled or had no session.
     */
    boolean success;
    boolean allPagesSelected;

    DeletePagesTask(PageListFragment pageList, Context ctx, ArrayList pages)
    {
        this.progressDialog = null;
        this.success = false;
        this.allPagesSelected = false;
        this.editPage = pageList;
        this.context = ctx;
        this.selectedPages = pages;
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        this.editPage.setDeleteProgress(true);
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(R.string.string_delete);
        this.progressDialog.setMessage(this.editPage.getString(R.string.string_in_progress_dot_dot_dot));
        // Back presses and outside touches cannot dismiss the dialog, so onCancel runs only when
        // cancel() is called on it directly.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnCancelListener(this);
        this.progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Object objArr)
    {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
        {
            this.progressDialog.dismiss();
        }
        this.editPage.setDeleteProgress(false);
        this.editPage.animateDeletePages(this.selectedPages);
        if (this.success)
        {
            this.editPage.noteSession.updateNote(allPagesSelected);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] objArr)
    {
    }

    @Override
    public final void onCancel(DialogInterface paramDialogInterface)
    {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
        {
            this.progressDialog.cancel();
        }
        this.editPage.setDeleteProgress(false);
        this.editPage.animateDeletePages(this.selectedPages);
        // Cancelling the task means AsyncTask calls onCancelled instead of onPostExecute, so the
        // note update there is skipped.
        cancel(true);
    }

    private Integer deletePages()
    {
        // Returns 0 without touching the note when the task was cancelled or no session exists;
        // success stays false.
        if ((isCancelled()) || (this.editPage.noteSession == null))
        {
            return Integer.valueOf(0);
        }
        synchronized (this.editPage.noteSession.note)
        {
            int i = this.selectedPages.size();
            boolean bool = false;
            // For example, 3 selected pages in a 3-page note sets allPagesSelected to true, while
            // 2 of 3 leaves it false.
            if (i == this.editPage.noteSession.note.getPageCount())
                bool = true;
            this.allPagesSelected = bool;
            this.success = this.editPage.noteSession.deletePage(this.selectedPages, this.allPagesSelected);
            // noteChanged is set even when deletePage reports failure.
            this.editPage.noteChanged = true;
        }
        return Integer.valueOf(1);
    }

    @Override
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        return deletePages();
    }
}
