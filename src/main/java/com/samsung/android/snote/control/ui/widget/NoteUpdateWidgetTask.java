/*
 * Runs once on a timer and broadcasts the note-update action to WidgetProvider through the
 * application context. It then cancels its own Timer, so the timer thread stops after this single
 * run.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;

import java.util.Timer;
import java.util.TimerTask;

final class NoteUpdateWidgetTask extends TimerTask {
    final Timer timer;

    NoteUpdateWidgetTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(SNoteApp.getInstance().getApplicationContext(), WidgetProvider.class);
        intent.setAction("com.sec.android.snote.widget.ACTION_NOTE_UPDATE");
        SNoteApp.getInstance().getApplicationContext().sendBroadcast(intent);
        this.timer.cancel();
    }
}
