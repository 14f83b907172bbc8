/*
 * Does the same conversion as DatePickedListener: the picked year, month and day become a
 * Calendar, which yields a locale-formatted date string (device format adjusted by
 * ObjectPopupMenu.buildDateFormat), a year, a month name, a day number, a weekday name and number,
 * and epoch millis. All of these are passed to the owner's pen.saveDate. The owner's scheduleMode
 * decides whether month and weekday names are long or short.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

final class DatePickedSecondListener implements DatePickerDialog.OnDateSetListener {
		final ObjectPopupMenu owner;
		DatePickedSecondListener(ObjectPopupMenu owner) {
			this.owner = owner;
		}
        @Override
        public final void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            final Locale loc = this.owner.activity.getResources().getConfiguration().locale;
            final Calendar cal = GregorianCalendar.getInstance();
            // The time of day is not reset, so getDateTime holds the picked date at the current
            // clock time.
            cal.set(year, monthOfYear, dayOfMonth);
            final Date date = cal.getTime();
            SimpleDateFormat formatDate = (SimpleDateFormat)DateFormat.getDateFormat(this.owner.activity.getApplicationContext());
            formatDate = ObjectPopupMenu.buildDateFormat(this.owner, formatDate);
            final String strDate = formatDate.format(date);
            final Calendar getcal = Calendar.getInstance();
            getcal.setTime(date);
            // Fields read: YEAR (1), MONTH (2), DAY_OF_MONTH (5), DAY_OF_WEEK (7); getDisplayName
            // style 2 is LONG and 1 is SHORT.
            final String getYear = Integer.toString(getcal.get(1));
            String getMon;
            if (this.owner.scheduleMode) {
                getMon = getcal.getDisplayName(2, 2, loc);
            } else {
                getMon = getcal.getDisplayName(2, 1, loc);
            }
            final String getDay = Integer.toString(getcal.get(5));
            final int getDay_of_week = getcal.get(7);
            String getDow;
            // Outside schedule mode a weekday name longer than three characters is replaced by the
            // short form, e.g. "Tuesday" becomes "Tue"; a three-letter long name is kept.
            if (this.owner.scheduleMode) {
                getDow = getcal.getDisplayName(7, 2, loc);
            } else {
                getDow = getcal.getDisplayName(7, 2, loc);
                if (getDow.length() > 3) {
                    getDow = getcal.getDisplayName(7, 1, loc);
                }
            }
            final long getDateTime = getcal.getTimeInMillis();
            this.owner.pen.saveDate(getYear, getMon, getDay, getDow, getDay_of_week, strDate, getDateTime);
        }
    }
