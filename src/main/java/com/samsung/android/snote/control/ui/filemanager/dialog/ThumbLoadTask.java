/*
 * Captures a thumbnail on a background thread while a spinner dialog blocks the screen.
 * onPreExecute shows the spinner, doInBackground stores ThumbDbManager.captureThumbnail's result
 * in a field, and onPostExecute, back on the UI thread, dismisses the spinner and reports result
 * and path to listener. listener must be set before the task finishes.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

public final class ThumbLoadTask extends AsyncTask {
    private boolean flag;
    private Context context;
    private String path;
    public ResultListener listener;
    private String result;
    private ProgressDialog progressDialog;
    private String name;

    public ThumbLoadTask(Context ctx, String keyPath, boolean aFlag) {
        this.context = ctx;
        this.path = keyPath;
        // This constructor always uses flag true and leaves name null.
        this.flag = true;
    }

    public ThumbLoadTask(Context ctx, String keyPath, boolean aFlag, String aName) {
        this.context = ctx;
        this.path = keyPath;
        this.flag = aFlag;
        this.name = aName;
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
        // With a null path nothing is captured and the listener receives a null result.
        if (this.path != null) {
            this.result = ThumbDbManager.captureThumbnail(this.context, this.path, this.flag, this.name);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.listener.onResult(this.result, this.path);
        super.onPostExecute((Void) taskResult);
    }
}
