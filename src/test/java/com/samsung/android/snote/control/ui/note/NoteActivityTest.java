/*
 * Drives the note screen through Robolectric with the path, name and isFirst extras, after
 * serveAutoSave has put in place the two services the screen binds. One test opens a new note and
 * checks for a filled canvas and a toolbar. The other saves a two-page note, closes the screen and
 * reopens the same file, then compares the page count and the second page's id.
 */
package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.voicememo.VoiceMemoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** "New note" from the home screen: the note screen opens a new note and shows its canvas. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so no test sees
     * another's saved notes.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric starts no bound service; the autosave and voice memo services that the note screen starts and
     * binds are handed in as Android would.
     */
    public static NoteAutoSaveService serveAutoSave() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate; its binder is then registered, so a
        // bindService for this component gets it back.
        NoteAutoSaveService service = Robolectric.setupService(NoteAutoSaveService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, NoteAutoSaveService.class), service.onBind(null));
        VoiceMemoService voice = Robolectric.buildService(VoiceMemoService.class).create().get();
        Intent intent = new Intent(app, VoiceMemoService.class);
        // Started as Android would start it the first time: no flags and start id 1.
        voice.onStartCommand(intent, 0, 1);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), voice.onBind(null));
        return service;
    }

    @Test
    public void newNoteOpensOnItsCanvas() throws Exception {
        // This must run before the activity is built, because the services have to be registered
        // when the screen binds them.
        serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Note1.spd");
        intent.putExtra("isFirst", true);

        // setup takes the activity through create, start, resume and visible; idling the looper
        // then runs what those steps posted.
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        RelativeLayout canvasLayout = (RelativeLayout) activity.findViewById(R.id.canvasLayout);
        assertNotNull(canvasLayout);
        assertTrue(canvasLayout.getChildCount() > 0);
        assertNotNull(activity.findViewById(R.id.ToolBar));
    }

    /** Save and close, then open the same file again: the pages come back in the same order. */
    @Test
    public void savedNoteReopensWithTheSameContent() throws Exception {
        String path = folder.getRoot().getAbsolutePath() + "/";
        serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("name", "Note2.spd");
        intent.putExtra("isFirst", true);
        // The controller is kept so that this first screen can be taken down later in Android's
        // order.
        ActivityController<NoteActivity> first = Robolectric.buildActivity(NoteActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        Note note = new Note();
        assertTrue(note.addPage());
        int pages = note.getTotalPageCount();
        // Index 1 is the second page, counting from zero; it exists only because addPage
        // succeeded.
        String secondPage = note.getCurrentNoteDoc().getPageIdByIndex(1);
        note.saveNote(false);
        // Pause, stop and destroy follow the order of leaving the screen; the idle runs work that
        // teardown posted before the file is opened again.
        first.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        Intent again = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        again.putExtra("path", path);
        again.putExtra("name", "Note2.spd");
        // Unlike the first opening, isFirst is false here, because the file now exists.
        again.putExtra("isFirst", false);
        NoteActivity reopened = Robolectric.buildActivity(NoteActivity.class, again).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(reopened.isFinishing());
        Note shown = new Note();
        // Both sides are read through fresh Note objects, so the comparison depends on Note
        // reaching the note that the open screen holds.
        assertEquals(pages, shown.getTotalPageCount());
        assertEquals(secondPage, shown.getCurrentNoteDoc().getPageIdByIndex(1));
    }
}
