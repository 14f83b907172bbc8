/*
 * Reads the host's view-mode flag on a background thread, then finishes the run on the UI thread.
 * There it hides any loading dialog, finishes the activity when the flag was false and restores
 * automatic orientation. The loading dialog appears only if showLoadingProgress is called while
 * the task runs. That call goes through publishProgress to onProgressUpdate, and the dialog is
 * removed in onPostExecute or onCancelled. The host is cleared on completion, so an instance is
 * used once.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class NoteInitializeTask extends AsyncTask
{

    private NoteHost noteHelper = null;

    private ProgressDialog progressDialog = null;

    NoteInitializeTask(NoteHost noteFragment)
    {
        this.noteHelper = noteFragment;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected final void onCancelled()
    {
        super.onCancelled();
        showProgress(false);
        CommonUtils.setAutoOrientation(noteHelper.getActivity());
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        Boolean[] showProgress = (Boolean[]) values;
        // Only a true value shows the dialog; hiding is left to completion or cancellation.
        if (showProgress[0])
        {
            showProgress(true);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        int logId = Logger.getLogId(-1);
        boolean viewMode = noteHelper.isViewMode();
        Logger.log(logId, "NOTE_DEBUG", "doInBackground");
        return viewMode;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean showProgress = (Boolean) result;
        super.onPostExecute(showProgress);

        showProgress(false);

        int logId = Logger.getLogId(-1);
        boolean showingDialog = false;

        // A true view-mode result keeps the activity open; false finishes it below.
        if (showProgress)
        {
            noteHelper.isTextMode();
            showingDialog = true;
        }
        Logger.log(logId, "NOTE_DEBUG", "postInitialize");

        if (!showingDialog)
        {
            noteHelper.getActivity().finish();
        }

        CommonUtils.setAutoOrientation(noteHelper.getActivity());

        // Dropped so the finished task keeps no reference to the host; any later use of noteHelper
        // would hit null.
        noteHelper = null;
    }

    private void showProgress(boolean showProgress)
    {
        if (showProgress)
        {
            // The dialog is built once and reused, so repeated progress updates show the same
            // dialog instead of stacking new ones.
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(noteHelper.getActivity());
                progressDialog.setMessage(noteHelper.getActivity().getResources()
                        .getString(R.string.string_loading_dot_dot_dot));
                // Not cancelable, so it stays up until the task hides it.
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Reset so that a later show builds a fresh dialog.
            progressDialog = null;
        }

    }

    public final void showLoadingProgress()
    {
        publishProgress(new Boolean[] {
            true
        });
    }
}
