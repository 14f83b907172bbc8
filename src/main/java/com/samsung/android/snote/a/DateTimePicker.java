/*
 * Turns two picker views into one date and time source with a single change callback. The
 * constructor checks both views' types, builds one Wrapper for both fields and hooks the time
 * picker. Date changes are reported only after setDate installs a listener through
 * DatePicker.init. Each change calls notifyChanged, which reads all five values back through the
 * getters. If either view is not the expected picker, the setters do nothing and the getters
 * return 0.
 */
package com.samsung.android.snote.a;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * Joins a DatePicker and a TimePicker into one date and time choice. The pickers are reached
 * through datePickerWrapper on the new picker API and through timePickerWrapper on the legacy one;
 * both wrap the same two views. available is false when either view is missing.
 */
public class DateTimePicker {

    /** The two picker views as the API level in use sees them. */
    public static class Wrapper {
        public final DatePicker datePicker;
        public final TimePicker timePicker;

        Wrapper(DatePicker datePicker, TimePicker timePicker) {
            this.datePicker = datePicker;
            this.timePicker = timePicker;
        }
    }

    public final boolean available;
    public final Wrapper datePickerWrapper;
    public final Wrapper timePickerWrapper;
    public PickerChangeListener changeListener;
    private final View datePickerView;
    private final View timePickerView;
    private boolean enabled = true;

    public DateTimePicker(View datePickerView, View timePickerView) {
        this.datePickerView = datePickerView;
        this.timePickerView = timePickerView;
        // instanceof is false for null as well, so a missing view leaves available false instead
        // of failing on the cast.
        this.available = datePickerView instanceof DatePicker && timePickerView instanceof TimePicker;
        Wrapper wrapper = available ? new Wrapper((DatePicker) datePickerView, (TimePicker) timePickerView) : null;
        this.datePickerWrapper = wrapper;
        this.timePickerWrapper = wrapper;
        if (available) {
            wrapper.timePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> notifyChanged());
        }
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onDateTimeChanged(this, getYear(), getMonth(), getDay(), getHour(), getMinute());
        }
    }

    public View getDatePickerView() {
        return datePickerView;
    }

    public View getTimePickerView() {
        return timePickerView;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDate(int year, int month, int day) {
        if (available) {
            // init also replaces any earlier date listener; the month is 0-based, so setDate(y,
            // 11, 31) means 31 December.
            datePickerWrapper.datePicker.init(year, month, day, (view, y, m, d) -> notifyChanged());
        }
    }

    public void set24HourView(Boolean is24HourView) {
        if (available) {
            timePickerWrapper.timePicker.setIs24HourView(is24HourView);
        }
    }

    public int getYear() {
        return available ? datePickerWrapper.datePicker.getYear() : 0;
    }

    /**
     * Returns 0 both when there is no picker and for January, so check available to tell the two
     * apart.
     */
    public int getMonth() {
        return available ? datePickerWrapper.datePicker.getMonth() : 0;
    }

    public int getDay() {
        return available ? datePickerWrapper.datePicker.getDayOfMonth() : 0;
    }

    public int getHour() {
        if (!available) {
            return 0;
        }
        // Either field holds the same views, so only the API branch matters: getHour needs API 23,
        // and earlier levels fall back to getCurrentHour. Both return 0 to 23 whatever the display
        // mode.
        return DeviceApiLevel.useNewPicker() ? datePickerWrapper.timePicker.getHour()
                : timePickerWrapper.timePicker.getCurrentHour();
    }

    public int getMinute() {
        if (!available) {
            return 0;
        }
        return DeviceApiLevel.useNewPicker() ? datePickerWrapper.timePicker.getMinute()
                : timePickerWrapper.timePicker.getCurrentMinute();
    }
}
