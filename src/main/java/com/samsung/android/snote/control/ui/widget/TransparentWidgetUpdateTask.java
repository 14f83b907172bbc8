/*
 * Runs once on a timer and broadcasts the standard APPWIDGET_UPDATE action to
 * WidgetShortcutTransparentProvider through the application context. It then cancels its own
 * Timer, so the timer thread stops after this one run.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.Intent;

import com.samsung.android.snote.control.SNoteApp;

import java.util.Timer;
import java.util.TimerTask;

final class TransparentWidgetUpdateTask extends TimerTask {
    final Timer timer;

    TransparentWidgetUpdateTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(SNoteApp.getInstance().getApplicationContext(), WidgetShortcutTransparentProvider.class);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        SNoteApp.getInstance().getApplicationContext().sendBroadcast(intent);
        this.timer.cancel();
    }
}
