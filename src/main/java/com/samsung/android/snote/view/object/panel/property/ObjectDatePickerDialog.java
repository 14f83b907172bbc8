/*
 * Date picker dialog that limits the selectable dates to a fixed range and can run in a month-only
 * mode. Every constructor calls init after the platform dialog is built. init sets the range on
 * the embedded DatePicker and, in month-only mode, hides its year and day spinners. In that mode,
 * onDateChanged keeps the title showing the chosen month's name.
 */
package com.samsung.android.snote.view.object.panel.property;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class ObjectDatePickerDialog extends DatePickerDialog {
    private DatePicker mDatePicker;
    private Context mContext;
    private Boolean mIsMonthOnly = false;
    

    public ObjectDatePickerDialog(Context context, int theme,
            OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        init(context, false);
    }
    
    public ObjectDatePickerDialog(Context context, int theme,
            OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, boolean isMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        init(context, isMonth);
    }

    public ObjectDatePickerDialog(Context context, OnDateSetListener callBack,
            int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        init(context, false);
    }
    
    private void init(Context context, boolean isMonthOnly) {
        mContext = context;
        // The embedded picker is looked up once, so init can set its limits and hide its spinners.
        mDatePicker = this.getDatePicker();
        mIsMonthOnly = isMonthOnly;
        
        Calendar setTime = Calendar.getInstance();
        // One Calendar is reused for both limits; each set call gives the fields up to seconds
        // explicitly, and the milliseconds keep their current value.
        setTime.set(1902, Calendar.JANUARY, 1,0,0,0);
        mDatePicker.setMinDate(setTime.getTimeInMillis());
        
        setTime.set(2036, Calendar.DECEMBER, 31,23,59,59);
        mDatePicker.setMaxDate(setTime.getTimeInMillis());
        
        if(mIsMonthOnly) {
            // The spinners are found by platform resource names resolved at run time; clearing
            // their listeners stops those spinners from reporting changes.
            int yearID = mContext.getResources().getIdentifier("android:id/year", null, null);
            NumberPicker yearPicker = (NumberPicker) mDatePicker.findViewById(yearID);
            yearPicker.setVisibility(View.GONE);
            yearPicker.setOnValueChangedListener(null);
            
            int dateID = mContext.getResources().getIdentifier("android:id/day", null, null );
            NumberPicker datePicker = (NumberPicker) mDatePicker.findViewById(dateID);
            datePicker.setVisibility(View.GONE);
            datePicker.setOnValueChangedListener(null);
        }
    }
    
    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        if(mIsMonthOnly) {
            Calendar c = Calendar.getInstance();
            // The title shows the long month name in US English, whatever the device locale.
            c.set(year, month, day);
            setTitle(c.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US));
        }
    }
}
