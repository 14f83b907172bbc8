/*
 * Starts WidgetActivity with an intent whose action extra names the widget request and checks the
 * editor intent it starts. For the pen button it opens a new note on the blank portrait template
 * and closes; for a selected note it reopens the given file. Storage write permission is granted
 * before either start.
 */
package com.samsung.android.snote.control.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The widget's pen button and a tapped note, handed to WidgetActivity, open the note editor. */
@RunWith(RobolectricTestRunner.class)
public class WidgetActivityTest {

    /**
     * setup runs create, start and resume, so anything the activity starts in those steps is
     * recorded when this returns.
     */
    private ActivityController<WidgetActivity> start(Intent intent) {
        return Robolectric.buildActivity(WidgetActivity.class, intent).setup();
    }

    @Test
    public void widgetRequestsOpenTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A new note: the editor starts and the activity closes behind it.
        assertTrue(start(new Intent(app, WidgetActivity.class).putExtra("action", "com.sec.android.snote.widget.PEN_MODE")).get().isFinishing());
        Intent pen = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", pen.getAction());
        assertTrue(pen.getBooleanExtra("isFirst", false));
        assertFalse(pen.getBooleanExtra("isTextMode", false));
        // The new note's template is the blank portrait page, given as a relative path.
        assertEquals("template_portrait/blank.spd", pen.getStringExtra("templateName"));
        assertTrue(pen.getStringExtra("name").length() > 0);

        // Reopening an existing note: the name passes to the editor unchanged and isFirst is
        // false.
        start(new Intent(app, WidgetActivity.class).putExtra("action", "com.sec.android.snote.widget.SELECT_NOTE")
                .putExtra("path", "/sdcard/SnoteData/").putExtra("name", "a.spd"));
        Intent note = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", note.getAction());
        // The default is true, so this fails unless the extra is present and false.
        assertFalse(note.getBooleanExtra("isFirst", true));
        assertEquals("a.spd", note.getStringExtra("name"));
    }
}
