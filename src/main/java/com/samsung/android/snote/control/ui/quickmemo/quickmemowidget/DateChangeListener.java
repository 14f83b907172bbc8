/*
 * Picker callback that passes each new date and time, fields unchanged, to updateDateTimeText on
 * ReminderPickerActivity. It keeps no state of its own.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import com.samsung.android.snote.a.DateTimePicker;
import com.samsung.android.snote.a.PickerChangeListener;

/** Shows the newly picked date and time in the picker's title text. */
final class DateChangeListener implements PickerChangeListener {
    private final ReminderPickerActivity activity;

    DateChangeListener(ReminderPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeChanged(DateTimePicker picker, int year, int month, int day, int hour, int minute) {
        activity.updateDateTimeText(year, month, day, hour, minute);
    }
}
