/*
 * Launches CheckShortcutActivity with the intent a page shortcut carries, a folder path, a note
 * name and a page index, and waits until it either finishes or shows a dialog. setUp saves a real
 * two-page note under the app's root folder and enables the setupWizard preference. When the note
 * exists, the activity starts the note screen at the stored page; when it is gone, it shows a
 * dialog whose OK leads to MainHomeActivity when the shortcut's screen is alone in its task.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;

/** A home-screen shortcut to a note page, as SetAsShortcutDialog installs it. */
@RunWith(RobolectricTestRunner.class)
public class CheckShortcutActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so it is in place before the activity reads
        // it at start.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true).commit();
        File note = new File(Common.PATH_FULL_ROOT_NAME, "Trip.spd");
        note.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.appendPage();
        doc.save(note.getAbsolutePath());
        doc.close();
    }

    private CheckShortcutActivity launch(String name) throws InterruptedException {
        // The SHORTCUT type, with ACTION_MAIN, marks the intent the way a shortcut launch carries
        // it.
        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(context, CheckShortcutActivity.class).setType("SHORTCUT");
        // The path ends with "/" so that path and name together form the note's full path;
        // pageindex 1 is the second of the two pages.
        shortcut.putExtra("path", Common.PATH_FULL_ROOT_NAME + "/").putExtra("name", name).putExtra("pageindex", 1);
        CheckShortcutActivity activity = Robolectric.buildActivity(CheckShortcutActivity.class, shortcut).setup().get();
        // Up to 200 rounds of 20 ms: sleeping lets a background check run, idling delivers its
        // result, and the loop stops once the activity finishes or a dialog appears.
        for (int i = 0; i < 200 && !activity.isFinishing() && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void shortcutOpensTheNoteAtItsPage() throws Exception {
        Intent started = shadowOf(launch("Trip.spd")).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        // The name is passed on unchanged, and the page index from the shortcut is kept.
        assertEquals("Trip.spd", started.getStringExtra("name"));
        assertEquals(1, started.getIntExtra("pageindex", -1));
    }

    @Test
    public void shortcutToADeletedNoteSaysNotFound() throws Exception {
        CheckShortcutActivity activity = launch("Gone.spd");
        // A missing note must not open anything; the check ends in a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The shortcut's screen is alone in its task, so OK goes on to the home screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        // setTasks supplies the task list ActivityManager reports, so the code sees a task with a
        // single activity.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // After OK the activity finishes and starts MainHomeActivity as its next activity.
        assertEquals(MainHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
