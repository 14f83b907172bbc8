/*
 * Applies one background image and mode to every page of the note on a worker thread while a modal
 * progress dialog covers the screen. onPreExecute creates and shows the dialog on the UI thread,
 * doInBackground runs applyBackground to set the background on all pages and redraw each page
 * thumbnail, and onPostExecute refreshes the note and dismisses the dialog. The dialog field is
 * set only in onPreExecute, so onPostExecute depends on the task having been started through
 * execute.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.BackgroundImageMode;
import com.samsung.android.snote.control.core.note.NoteHelper;

final class ApplyBackgroundAllPagesTask extends AsyncTask
{
    private ProgressDialog progressDialog;
    private final Context context;
    private final String backgroundPath;
    private final BackgroundImageMode backgroundMode;
    private final NoteHelper noteModel;

    public ApplyBackgroundAllPagesTask(Context context, NoteHelper noteModel, String backgroundPath, BackgroundImageMode backgroundMode)
    {
        this.context = context;
        this.noteModel = noteModel;
        this.backgroundPath = backgroundPath;
        this.backgroundMode = backgroundMode;
    }

    protected final void onPreExecute()
    {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.string_in_progress_dot_dot_dot));
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Indeterminate and not cancelable, so neither back nor an outside touch can dismiss the
        // dialog while pages are being rewritten.
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        super.onPreExecute();
    }

    private Integer applyBackground()
    {
        this.noteModel.setBackgroundImageAllPages(this.backgroundPath, this.backgroundMode);
        int pageCount = this.noteModel.getPageCount();
        // Thumbnails are redrawn only after the background is set on every page, so each one shows
        // the new background; a note with 3 pages refreshes indexes 0, 1 and 2.
        for (int i = 0; i < pageCount; i++)
        {
            this.noteModel.refreshPageThumbnail(i);
        }
        return null;
    }

    protected final Object doInBackground(Object[] params)
    {
        return applyBackground();
    }

    protected final void onProgressUpdate(Object[] values)
    {
        super.onProgressUpdate((Integer[]) values);
    }

    protected final void onPostExecute(Object result)
    {
        Integer integerResult = (Integer)result;
        this.noteModel.refreshNote();
        this.progressDialog.dismiss();
        super.onPostExecute(integerResult);
    }
}
