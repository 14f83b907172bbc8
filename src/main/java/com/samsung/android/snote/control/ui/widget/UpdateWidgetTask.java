/*
 * Runs once on a timer and broadcasts the widget ACTION_UPDATE action to WidgetProvider through
 * the application context. It then cancels its own Timer, so the timer thread stops after a single
 * run.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;

import java.util.Timer;
import java.util.TimerTask;

final class UpdateWidgetTask extends TimerTask {
    final Timer timer;

    UpdateWidgetTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(SNoteApp.getInstance().getApplicationContext(), WidgetProvider.class);
        intent.setAction("com.sec.android.snote.widget.ACTION_UPDATE");
        SNoteApp.getInstance().getApplicationContext().sendBroadcast(intent);
        this.timer.cancel();
    }
}
