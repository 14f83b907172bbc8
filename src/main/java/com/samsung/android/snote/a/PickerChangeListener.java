package com.samsung.android.snote.a;

/** Told each time the date or the time of a DateTimePicker changes. */
public interface PickerChangeListener {
    void onDateTimeChanged(DateTimePicker picker, int year, int month, int day, int hour, int minute);
}
