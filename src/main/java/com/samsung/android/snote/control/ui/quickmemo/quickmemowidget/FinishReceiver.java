/*
 * Broadcast receiver holding one ReminderPickerActivity. It reads nothing from the intent, so
 * every broadcast it is given finishes that activity.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the picker on "com.android.reminderpicker.FINISH". */
final class FinishReceiver extends BroadcastReceiver {
    private final ReminderPickerActivity activity;

    FinishReceiver(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
