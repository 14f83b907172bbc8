/*
 * Runs the update check off the main thread behind a progress dialog that cannot be cancelled. A
 * true result hands control to the UpdateChecker singleton to go on with the update; false shows
 * the checker's latest-version dialog. That dialog is a field of the shared checker, so it is
 * built once and reused across tasks.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.update.DialogDismissListener;
import com.samsung.android.snote.control.core.update.UpdateChecker;

/**
 * An AsyncTask for checking for update.
 * 
 */
public final class UpdateCheckTask extends AsyncTask<Object, Object, Object> {

    /** The updateChecker. */
    private UpdateChecker updateChecker;

    /** The context. */
    private final Context context;

    /** The progress dialog. */
    private ProgressDialog progressDialog;

    @Override
    protected final void onPreExecute() {
        // The progress dialog is built on the main thread before the background work starts.
        // setCancelable(false) stops the back key from closing it while the check runs.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.string_checking_for_updates));
            this.progressDialog.setCancelable(false);
        }
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
        super.onPreExecute();

    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The result must be a Boolean, because onPostExecute unboxes it.
        return this.updateChecker.checkForUpdates();
    }

    /**Update Check Task.
     * @param context
     * - context
     */
    public UpdateCheckTask(Context context) {
        this.context = context;
        this.updateChecker = UpdateChecker.getInstance(this.context);
    }

    @Override
    protected final void onPostExecute(Object updateResult) {
        boolean result = (Boolean) updateResult;
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        if (result) {
            this.updateChecker.jumpToSamsungApps();
        } else {
            // This is the latest version, so show a dialog.
            UpdateChecker checker = this.updateChecker;
            // The latest-version dialog is built on first use. Any update dialog that is showing
            // is dismissed first, so only one of the two is visible.
            if (checker.latestVersionDialog == null) {
                checker.latestVersionDialog = new AlertDialog.Builder(checker.context).setTitle(R.string.app_name)
                        .setMessage(R.string.string_this_is_the_latest_version)
                        .setPositiveButton(R.string.string_ok, new DialogDismissListener(checker))
                        .create();
            }
            if (checker.updateDialog != null && checker.updateDialog.isShowing()) {
                checker.updateDialog.dismiss();
            }
            if (checker.latestVersionDialog != null) {
                checker.latestVersionDialog.show();
            }
        }
        super.onPostExecute(result);
    }
}
