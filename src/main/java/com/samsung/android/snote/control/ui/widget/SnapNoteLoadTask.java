/*
 * Guards the start of the snap-note screen. On the UI thread it shows a loading dialog that cannot
 * be cancelled, but only while notes are registered as open. In the background it waits until no
 * notes remain open. Back on the UI thread it dismisses the dialog and starts the result intent
 * with request code 40. The owning activity supplies the resources, the window, the broadcast
 * sender and the launch. If the task is cancelled, a toast is shown and that activity is finished
 * instead.
 */
package com.samsung.android.snote.control.ui.widget;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteRegistry;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.log.Logger;

final class SnapNoteLoadTask extends AsyncTask<Void, Void, Integer> {
    final WidgetSnapNoteActivity activity;
    private final Context context;
    /**
     * Set to null once dismissed, so the second dismissal path, in onCancelled or onPostExecute,
     * finds nothing to dismiss.
     */
    private ProgressDialog progressDialog;
    private Intent resultIntent;

    @Override
    protected final Integer doInBackground(Void ... params) {
        return this.waitForNoteClosed();
    }

    public SnapNoteLoadTask(WidgetSnapNoteActivity widgetSnapNoteActivity, Context context, Intent intent) {
        this.activity = widgetSnapNoteActivity;
        this.context = context;
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.activity.getResources().getString(R.string.string_loading_dot_dot_dot));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.resultIntent = intent;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!this.isCancelled()) {
            // The dialog and the white background appear only while a note is open, since with no
            // open notes the background loop exits at once.
            if (NoteRegistry.hasNotes()) {
                this.activity.overridePendingTransition(0, 0);
                this.activity.getWindow().setBackgroundDrawableResource(R.color.color_white);
                this.progressDialog.show();
            }
        }
    }

    @Override
    protected final void onPostExecute(Integer result) {
        Logger.d("Widget", "onPostExecute");
        if (!this.isCancelled()) {
            try {
                // isShowing also covers the case where onPreExecute never showed the dialog
                // because no notes were open.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
                // Request code 40 identifies this launch's result when it returns to the activity.
                this.activity.startActivityForResult(this.resultIntent, 40);
                Analytics.sendEvent(this.activity, "SN00");
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
                // With no activity to handle the intent, the host activity is closed. Other
                // exceptions are only logged, and the activity stays open.
                this.activity.finish();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected final void onCancelled() {
        Logger.d("Widget", "onCancelled");
        super.onCancelled();
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
            Toast.makeText(this.context, R.string.string_cancelled, Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Sits outside the try block, so the activity is finished even if dismissing the dialog or
        // showing the toast threw.
        this.activity.finish();
    }

    // Asks open notes to close once, then polls until none remain.
    private Integer waitForNoteClosed() {
        int iteration = 0;
        while (NoteRegistry.hasNotes()) {
            if (iteration == 0) {
                Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity.finish");
                this.activity.sendBroadcast(intent);
            }
            try {
                // Polls every 300 ms. The loop ends only when the registry has no notes or the
                // thread is interrupted.
                Thread.sleep(300L);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                // Restores the interrupt flag that catching the exception cleared, then stops
                // waiting. The task still returns normally.
                Thread.currentThread().interrupt();
                break;
            }
            // Counting down makes iteration nonzero after the first pass, which is what limits the
            // finish broadcast to that pass.
            iteration--;
        }
        return 0;
    }
}
