/*
 * Background check run before a note opens from another app. It waits for open notes to close,
 * turns the launch type into a result code, and then either launches the note or shows a not-found
 * dialog. A non-cancelable progress dialog covers the wait and is dismissed when the task
 * completes or is cancelled. The task writes its final state into the activity's callType, and a
 * cancel finishes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileCheckResult;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.library.log.Logger;

final class CheckNoteTask extends AsyncTask {
    final FromOtherAppNoteActivity activity;
    private final Context context;
    private ProgressDialog progressDialog;

    public CheckNoteTask(FromOtherAppNoteActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        // The dialog is built in the constructor, so it already exists when onPreExecute may show
        // it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.string_loading_dot_dot_dot));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.checkNoteState();
    }

    @Override
    protected final void onCancelled() {
        Logger.log("FromOtherAppNoteActivity", "onCancelled");
        super.onCancelled();
        try {
            if(this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }

            Toast.makeText(this.context, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // Marks the check as cancelled before the activity finishes; this still runs if dismissing
        // the dialog or showing the toast threw.
        this.activity.callType = AsyncTaskState.TYPE_CANCEL_ASYNC_TASK;
        this.activity.finish();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Object state = result;
        Logger.log("FromOtherAppNoteActivity", "onPostExecute");
        if(!this.isCancelled()) {
            try {
                if(this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            // Code 1 opens the note; any other code is handed to the not-found dialog.
            if(((Integer)state).intValue() == 1) {
                this.activity.launchNoteActivity();
            }
            else {
                FromOtherAppNoteActivity.showNoteNotFoundDialog(this.activity, ((Integer)state));
            }

            this.activity.callType = AsyncTaskState.TYPE_COMPLETED;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if(!this.isCancelled()) {
            // The progress dialog appears only when a note is already open and must be waited for.
            // Launch types 3 and 7 also drop the transition animation and paint a white window
            // background.
            if(NoteRegistry.hasNotes()) {
                if(this.activity.launchType == 3 || this.activity.launchType == 7) {
                    this.activity.overridePendingTransition(0, 0);
                    this.activity.getWindow().setBackgroundDrawableResource(R.color.color_white);
                }

                this.progressDialog.show();
            }
        }
    }

    private Integer checkNoteState() {
        FileCheckResult checkResult = FileCheckResult.CHECK_RESULT_FAIL;
        // Launch type 7 gets six 300 ms passes (about 1.8 s) before the finish broadcast; other
        // types broadcast on the first pass. The counter keeps falling below zero, so the
        // broadcast is sent only once.
        int countdown = this.activity.launchType == 7 ? 6 : 0;
        // Wait for open notes to close, asking them to finish when the countdown reaches zero
        while(NoteRegistry.hasNotes()) {
            if(countdown == 0) {
                this.activity.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
            }

            if(this.isCancelled()) {
                // A cancel during the wait returns 0 without checking the launch type.
                return Integer.valueOf(0);
            }

            try {
                Thread.sleep(300);
            }
            catch(InterruptedException e) {
                // An interrupt is only logged; the loop keeps waiting while notes remain.
                e.printStackTrace();
            }

            --countdown;
        }

        // Launch types 2, 3, 5, 6 and 7 count as success; any other type keeps CHECK_RESULT_FAIL.
        if(this.activity.launchType == 3 || this.activity.launchType == 5 || this.activity.launchType == 6 || this.activity.launchType == 2 || this.activity.launchType == 7) {
            checkResult = FileCheckResult.CHECK_RESULT_SUCCESS;
        }

        return FromOtherAppNoteActivity.toResultCode(this.activity, checkResult);
    }
}
