/*
 * Closes the page-view activity when the note activity broadcasts its finish action, after
 * resetting the note's state and clearing it in the activity.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver class.
 */
final class NoteFinishReceiver extends BroadcastReceiver {

    final PageViewActivity activity;

    NoteFinishReceiver(PageViewActivity pageViewActivity) {
        this.activity = pageViewActivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("com.samsung.android.snote.control.ui.note.NoteActivity" + ".finish")) {
            // A state of 2 is set by the copy and paste tasks while they run. It is reset here and
            // followed by a 20 ms pause on the receiving thread before the state is cleared and
            // the activity finishes.
            if (this.activity.noteSession.note.state == 2) {
                this.activity.noteSession.note.state = 0;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            PageViewActivity.clearNoteState(this.activity);
            this.activity.finish();
        }
    }

}
