/*
 * Runs FileTreeManager.renameItem for one pair of old and new names on a background thread, behind
 * a non-cancelable progress dialog. When the rename returns, onPostExecute closes the dialog and
 * then calls the listener's onComplete, so the listener must be set before execute. A cancelled
 * task only closes the dialog and does not notify the listener.
 */
package com.samsung.android.snote.control.ui.filemanager.listener;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;

public final class RenameTask extends AsyncTask {
    Context context;
    FileTreeManager fileManager;
    String newName;
    public RenameListener listener;
    String oldName;
    ProgressDialog progressDialog = null;

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] objArr) {
        // The names are passed through unchanged and null is returned, so the listener gets no
        // result from the rename.
        this.fileManager.renameItem(this.oldName, this.newName);
        return null;
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        this.progressDialog.cancel();
        this.listener.onComplete();
    }

    @Override // android.os.AsyncTask
    protected final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.string_processing_dot_dot_dot));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.progressDialog.show();
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        super.onCancelled();
        this.progressDialog.cancel();
    }

    public RenameTask(Context context, FileTreeManager fileTreeManager, String oldName, String newName) {
        this.fileManager = fileTreeManager;
        this.context = context;
        this.oldName = oldName;
        this.newName = newName;
    }
}
