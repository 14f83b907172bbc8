/*
 * Runs the update check off the main thread behind a progress dialog that cannot be cancelled. A
 * true result hands control to the UpdateChecker singleton to go on with the update; false shows
 * the checker's latest-version dialog. That dialog is a field of the shared checker, so it is
 * built once and reused across tasks. Given a handler (the about screen), the task sends the answer
 * there instead. Each answer is kept in UpdateState.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.update.DialogDismissListener;
import com.samsung.android.snote.control.core.update.UpdateChecker;
import com.samsung.android.snote.control.core.update.UpdateState;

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

    /** Given by the about screen, which shows the answer itself. */
    private UpdateHandler updateHandler;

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

    public UpdateCheckTask(Context context, UpdateHandler updateHandler) {
        this(context);
        this.updateHandler = updateHandler;
    }

    @Override
    protected final void onPostExecute(Object updateResult) {
        boolean result = (Boolean) updateResult;
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        UpdateState.getInstance().checked = true;
        UpdateState.hasNewVersion = result;
        if (this.updateHandler != null) {
            this.updateHandler.obtainMessage(0, result ? 1 : 0, 0).sendToTarget();
        } else if (result) {
            this.updateChecker.jumpToSamsungApps();
        } else {
            // This is the latest version, so show a dialog.
            UpdateChecker checker = this.updateChecker;
            // The latest-version dialog is built on first use. Any update dialog that is showing
            // is dismissed first, so only one of the two is visible.
            if (checker.dialog == null) {
                checker.dialog = new AlertDialog.Builder(checker.context).setTitle(R.string.app_name)
                        .setMessage(R.string.string_this_is_the_latest_version)
                        .setPositiveButton(R.string.string_ok, new DialogDismissListener(checker))
                        .create();
            }
            if (checker.jumpDialog != null && checker.jumpDialog.isShowing()) {
                checker.jumpDialog.dismiss();
            }
            if (checker.dialog != null) {
                checker.dialog.show();
            }
        }
        super.onPostExecute(result);
    }
}
