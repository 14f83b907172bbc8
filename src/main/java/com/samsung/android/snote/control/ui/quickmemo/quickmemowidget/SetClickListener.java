package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import android.content.Intent;
import android.view.View;

import com.samsung.android.snote.a.DateTimePicker;

import java.util.Calendar;

/**
 * Hands the picked date and time back to the caller as "timestamp" (epoch milliseconds, seconds
 * cleared) and closes the picker.
 */
final class SetClickListener implements View.OnClickListener {
    private final ReminderPickerActivity activity;

    SetClickListener(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DateTimePicker picker = activity.dateTimePicker;
        Calendar calendar = Calendar.getInstance();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDay(), picker.getHour(), picker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Intent result = new Intent();
        result.putExtra("timestamp", calendar.getTimeInMillis());
        activity.setResult(ReminderPickerActivity.RESULT_OK, result);
        activity.finish();
    }
}
