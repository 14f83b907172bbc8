package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A backup or restore request of the widgets is answered with its response for the same session. */
@RunWith(RobolectricTestRunner.class)
public class BackupWidgetReceiverTest {

    @Test
    public void restoreIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        new BackupWidgetReceiver().onReceive(app, new Intent("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE_WIDGET")
                .putExtra("SOURCE", "backup").putExtra("EXPORT_SESSION_TIME", "20240101"));

        // the app's start may broadcast widget updates from its own threads meanwhile
        Intent response = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.intent.action.RESPONSE_RESTORE_SNOTE_WIDGET".equals(sent.getAction())) {
                response = sent;
            }
        }
        assertNotNull(response);
        assertEquals("20240101", response.getStringExtra("EXPORT_SESSION_TIME"));
        assertEquals(0, response.getIntExtra("RESULT", -1));
    }
}
