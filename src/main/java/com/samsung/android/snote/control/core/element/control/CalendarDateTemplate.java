/*
 * Fills a month-view date container. setObject binds its children by position: title, subtitle,
 * month and date boxes at indices 0 to 3, and a list of day boxes from index 4 onward. fillDate
 * then writes the year, month and day strings into the first three of these and lays out a
 * day-number grid. setObject must run first, since fillDate skips any box that is still null and
 * any empty day list. The month shown in the month box and in the grid comes from the randomData
 * timestamp, not from the month string.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

import java.util.ArrayList;
import java.util.Calendar;

public final class CalendarDateTemplate extends ContainerControl {

    private SpenObjectTextBox titleBox = null;
    private SpenObjectTextBox subtitleBox = null;
    private SpenObjectTextBox monthBox = null;
    private SpenObjectTextBox dateBox = null;
    private ArrayList<SpenObjectTextBox> dayBoxes = null;

    public CalendarDateTemplate(final Context context, final SpenPageDoc pageDoc) {
        super(context, pageDoc);
    }

    @Override
    public final void setObject(final SpenObjectContainer object) {
        super.setObject(object);

        // The list needs at least four children, because get is called on indices 0 to 3 with no
        // size check; a shorter list throws IndexOutOfBoundsException.
        ArrayList<SpenObjectBase> list = object.getObjectList();
        if (list.get(0) instanceof SpenObjectTextBox) {
            this.titleBox = (SpenObjectTextBox) list.get(0);
        }
        if (list.get(1) instanceof SpenObjectTextBox) {
            this.subtitleBox = (SpenObjectTextBox) list.get(1);
        }
        if (list.get(2) instanceof SpenObjectTextBox) {
            this.monthBox = (SpenObjectTextBox) list.get(2);
        }
        if (list.get(3) instanceof SpenObjectTextBox) {
            this.dateBox = (SpenObjectTextBox) list.get(3);
        }
        this.dayBoxes = new ArrayList<SpenObjectTextBox>();

        final int size = list.size();
        // Children after the fourth become day boxes, in list order, and anything that is not a
        // text box is skipped, so day-box positions shift past it.
        for (int i = 4; i < size; i++) {
            if (list.get(i) instanceof SpenObjectTextBox) {
                this.dayBoxes.add((SpenObjectTextBox) list.get(i));
            }
        }
    }

    @Override
    public final void fillDate(final String dayOfWeek, final String day, final String year, final String month, final long randomData) {
        if (this.titleBox != null) {
            this.titleBox.setText(year);
        }
        if (this.subtitleBox != null) {
            this.subtitleBox.setText(month);
        }
        if (this.dateBox != null) {
            this.dateBox.setText(day);
        }

        final ArrayList<SpenObjectTextBox> objects = this.dayBoxes;
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(randomData);
        // Moves the calendar to day 1 of the timestamp's month so that DAY_OF_WEEK gives the
        // weekday the month starts on.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);

        if (this.monthBox != null) {
            this.monthBox.setText(Integer.toString(cal.get(Calendar.MONTH) + 1));
        }
        if (objects != null && objects.size() > 0) {
            // start runs from 0 for Sunday to 6 for Saturday. The grid begins at day box 7,
            // leaving boxes 0 to 6 untouched, and day 1 lands at index start + 7; for example, a
            // month starting on Wednesday gives start 3, so boxes 7 to 9 are blanked, day 1 goes
            // in box 10, and every box after the month's last day is blanked too.
            int start = cal.get(Calendar.DAY_OF_WEEK) - 1;
            final int end = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int day2 = 1;

            final int size = objects.size();
            for (int i = 7; i < size; i++) {
                if (i >= start + 7 && day2 <= end) {
                    objects.get(i).setText(Integer.toString(day2));
                    day2++;
                } else {
                    objects.get(i).setText("");
                }
            }
        }
    }
}
