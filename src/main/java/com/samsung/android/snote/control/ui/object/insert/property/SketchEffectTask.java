/*
 * Shows a modal progress dialog on the UI thread, applies the chosen effect on a background
 * thread, then reports completion and closes the dialog.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;

/**
 * Applies a sketch effect while a progress dialog is shown.
 */
final class SketchEffectTask extends AsyncTask {
    private final SketchCallback callback;
    ProgressDialog progressDialog;
    private final Context context;
    /**
     * Index into PropertyResourceIds.typeIds, 0 to 5 as set by SketchItemClickListener.
     */
    private final int effectIndex;
    boolean dialogShown = false;

    @Override
    protected final void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.string_please_wait_dot_dot_dot));
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor back can close the dialog, so it stays up until
        // onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        // The show listener sets dialogShown once the dialog is actually on screen.
        this.progressDialog.setOnShowListener(new SketchEffectShowListener(this));
        this.progressDialog.show();
        super.onPreExecute();
    }

    public SketchEffectTask(Context context, SketchCallback callback, int index) {
        this.context = context;
        this.callback = callback;
        this.effectIndex = index;
    }

    @Override
    protected final Object doInBackground(Object[] v) {
        // Runs on the background thread, so the callback's applyEffect is called off the UI
        // thread.
        this.callback.applyEffect(PropertyResourceIds.typeIds[this.effectIndex]);
        return null;
    }

    @Override
    protected final void onPostExecute(Object value) {
        super.onPostExecute((Void) value);
        // onPostExecute runs on the UI thread, so onEffectApplied is called there, before the
        // dialog is dismissed.
        this.callback.onEffectApplied();
        this.progressDialog.dismiss();
    }
}
