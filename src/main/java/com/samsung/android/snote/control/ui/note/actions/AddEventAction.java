/*
 * Sends ACTION_INSERT on the calendar events URI with the given text in the title extra, so the
 * calendar app opens a prefilled new event.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

/**
 * Opens the calendar's new-event screen with the text as the event title.
 */
final class AddEventAction extends ActionItem {
    AddEventAction(int resId) {
        super(resId);
    }

    @Override
    public final void execute(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, text);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.calendar");
        }
    }
}
