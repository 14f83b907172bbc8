package com.samsung.android.snote.view.object.panel.property;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Date picker of the object popup: a whole date, a month or a year alone. Mode 2 picks a month
 * and mode 3 a year (ObjectPopupMenu's modeMonth and modeYear); any other mode picks a date.
 */
public class DatePickerDialog2 extends ObjectDatePickerDialog {
    public static final int MODE_MONTH = 2;
    public static final int MODE_YEAR = 3;

    public DatePickerDialog2(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth, boolean isMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth, isMonth);
    }

    public DatePickerDialog2(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth, int mode) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth, mode == MODE_MONTH);
        if (mode == MODE_YEAR) {
            hideSpinner(context, "android:id/month");
            hideSpinner(context, "android:id/day");
        }
    }

    private void hideSpinner(Context context, String name) {
        int id = context.getResources().getIdentifier(name, null, null);
        View spinner = getDatePicker().findViewById(id);
        if (spinner instanceof NumberPicker) {
            spinner.setVisibility(View.GONE);
            ((NumberPicker) spinner).setOnValueChangedListener(null);
        }
    }
}
