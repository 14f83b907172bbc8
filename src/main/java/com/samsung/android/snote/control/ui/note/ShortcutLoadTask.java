/*
 * Background wait run before a shortcut opens a note. It closes the file manager home and any open
 * notes, waits until no note is registered, and then starts the note activity or shows a not-found
 * dialog. A non-cancelable progress dialog covers the wait when needed and is dismissed on
 * completion or cancellation. A cancel finishes the activity.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteRegistry;

final class ShortcutLoadTask extends AsyncTask {
    final FromOtherAppShortcutActivity activity;
    private final Context context;
    private ProgressDialog progressDialog;

    public ShortcutLoadTask(FromOtherAppShortcutActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.string_loading_dot_dot_dot));
        this.progressDialog.setIndeterminate(true);
        // Back and outside touches cannot close the dialog; only the task's own callbacks dismiss
        // it.
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.checkShortcutState();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        try {
            if(this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                // Nulled after dismissal, so later callbacks skip it.
                this.progressDialog = null;
            }

            Toast.makeText(this.context, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
            // Finishing sits inside the try, so an exception from the toast skips it.
            this.activity.finish();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        Object state = result;
        // Skipped once the task is cancelled, since onCancelled then does the cleanup.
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

            // Result 1 starts the note activity; any other value goes to the not-found dialog.
            if(((Integer)state).intValue() == 1) {
                FromOtherAppShortcutActivity.startNoteActivity(this.activity);
            }
            else {
                FromOtherAppShortcutActivity.showItemNotFoundDialog(this.activity, ((Integer)state));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if(!this.isCancelled()) {
            // Shows the white loading screen when there are notes to wait for, or when the note is
            // loadable and the top task holds more than this one activity.
            if(NoteRegistry.hasNotes() || this.activity.loadable && FromOtherAppShortcutActivity.getTopTaskActivityCount(this.activity) != 1) {
                this.activity.overridePendingTransition(0, 0);
                this.activity.getWindow().setBackgroundDrawableResource(R.color.color_white);
                this.progressDialog.show();
            }

            // The file manager home is told to finish on every run that is not cancelled; open
            // notes are told only when some exist.
            this.activity.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish"));
            if(NoteRegistry.hasNotes()) {
                this.activity.sendBroadcast(new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish"));
            }
        }
    }

    private Integer checkShortcutState() {
        // Starts at 0, so a cancel during the wait returns 0.
        Integer result = Integer.valueOf(0);
        // Wait until no note is open; 0 if cancelled meanwhile, 1 otherwise
        while(true) {
            if(NoteRegistry.hasNotes()) {
                if(this.isCancelled()) {
                    break;
                }

                try {
                    Thread.sleep(300);
                }
                catch(InterruptedException e) {
                    e.printStackTrace();
                }

                continue;
            }

            result = Integer.valueOf(1);
            break;
        }

        return result;
    }
}
