/*
 * Exercises the reminder picker activity after the Before step grants write storage permission to
 * the application. One test sets today's date and 17:45, presses the set button and reads the
 * timestamp extra of the result; the other presses cancel. The set button's label decides whether
 * an extra press is needed first.
 */
package com.samsung.android.snote.control.ui.quickmemo.quickmemowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.samsung.android.snote.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The reminder picker hands the chosen date and time back, and its two-step flow moves both ways. */
@RunWith(RobolectricTestRunner.class)
public class ReminderPickerActivityTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void setReturnsPickedTime() {
        ReminderPickerActivity activity = Robolectric.buildActivity(ReminderPickerActivity.class).setup().get();
        DatePicker date = activity.findViewById(R.id.datePicker);
        TimePicker time = activity.findViewById(R.id.timePicker);
        Calendar now = Calendar.getInstance();
        // Today's date is used so the day-of-year check below can match; Calendar months are
        // zero-based, which is also what updateDate expects.
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        time.setHour(17);
        time.setMinute(45);

        Button set = activity.findViewById(R.id.reminder_set);
        // If the label is not the Set string, the button is in its Next state. A two-step layout
        // then takes two clicks in all, and a single-step one takes one.
        if (!activity.getString(R.string.string_set).contentEquals(set.getText())) {
            set.performClick(); // two-step layout: Next leads to the time step
        }
        set.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Calendar picked = Calendar.getInstance();
        // A missing extra gives -1, a moment that almost never falls on today's day of year, so
        // the check below fails.
        picked.setTimeInMillis(result.getLongExtra("timestamp", -1));
        assertEquals(now.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
        assertEquals(17, picked.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, picked.get(Calendar.MINUTE));
        // Seconds must be zero, so the picked time carries no seconds over from the moment the
        // test ran.
        assertEquals(0, picked.get(Calendar.SECOND));
    }

    @Test
    public void cancelClosesWithoutResult() {
        ReminderPickerActivity activity = Robolectric.buildActivity(ReminderPickerActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.reminder_cancel)).performClick();
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED is 0, which is also what an Activity reports when no result was set, so
        // this passes whether or not cancel sets one explicitly.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
