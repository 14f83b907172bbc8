/*
 * Seeds two reminder rows, one with isProgress 1 and one with 0, then runs the reminder intent
 * service's handler once. Through the shadow alarm manager it checks that only the first row got
 * an alarm, at its own timestamp, whose pending intent carries the Reminder action and that
 * timestamp.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.ui.quickmemo.quickmemowidget.Reminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Pending memo reminders get their alarms back when the reminder service runs; done ones do not. */
@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    /**
     * Builds one reminder row. The thumbnail path is derived from the time, for example
     * /memo/T.png for time T, so the two rows differ. An insert result that is not positive fails
     * the test at once.
     */
    private static void reminder(Context context, long time, int inProgress) {
        ContentValues values = new ContentValues();
        values.put("timestamp", time);
        values.put("message", "call back");
        values.put("isProgress", inProgress);
        values.put("thumbpath", "/memo/" + time + ".png");
        assertTrue(Reminder.insertReminder(context, values) > 0);
    }

    @Test
    public void pendingRemindersAreRearmed() {
        Context context = RuntimeEnvironment.getApplication();
        // One hour ahead, so the alarm lies in the future; the second row is one minute after it.
        long due = System.currentTimeMillis() + 3600_000L;
        reminder(context, due, 1);
        reminder(context, due + 60_000L, 0);

        ReminderService service = Robolectric.buildIntentService(ReminderService.class).create().get();
        // Calls the handler directly, so the work runs on the test thread instead of the intent
        // service's worker.
        service.onHandleIntent(new Intent(context, ReminderService.class));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm, so the row with isProgress 0 was not scheduled.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(due, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.samsung.android.snote.Reminder", fired.getAction());
        // The timestamp travels as a long in the extra keyed ActionMemoPath.
        assertEquals(due, fired.getLongExtra("ActionMemoPath", -1));
    }
}
