/*
 * Sets a folder's cover image on a background thread while a spinner dialog blocks the screen.
 * onPreExecute shows the spinner, doInBackground calls FileInfoHelper.setCoverImage with the
 * folder, target and file names, and onPostExecute, back on the UI thread, dismisses the spinner
 * and calls listener.onComplete. listener must be set before the task finishes.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;

public final class ThumbUpdateTask extends AsyncTask {
    private Context context;
    public CompletionListener listener;
    private ProgressDialog progressDialog;
    private String targetName;
    private String fileName;
    private String folderPath;

    public ThumbUpdateTask(Context ctx, String folderPath, String filename, String targetName) {
        this.context = ctx;
        this.folderPath = folderPath;
        this.fileName = filename;
        this.targetName = targetName;
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(this.context.getResources().getString(R.string.string_please_wait_dot_dot_dot));
        this.progressDialog.show();
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the spinner stays until onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // With a null folderPath no cover is set, but listener is still called.
        if (this.folderPath != null) {
            FileInfoHelper.setCoverImage(this.context, this.folderPath, this.targetName, this.fileName, 0);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.listener.onComplete();
        super.onPostExecute((Void) result);
    }
}
