/*
 * Runs DeleteMultipleTask from a real Robolectric activity on one loose note and one folder that
 * holds a note, all recorded in the file database first. The task's delete listener collects the
 * paths it reports, and the test idles the main looper until that list fills. It then checks that
 * the reported set, the storage and the database rows agree, and that the task no longer reports
 * deleting.
 */
package com.samsung.android.snote.control.core.filemanager.fileoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** Deleting the notes and folders picked in selection mode: storage and database rows go together. */
@RunWith(RobolectricTestRunner.class)
public class DeleteMultipleTaskTest {

    @Test
    public void selectedNotesAndFolderTreesAreDeletedWithTheirRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Everything is built under the activity's files folder, so the test writes nothing
        // outside its sandbox.
        File root = new File(activity.getFilesDir(), "SnoteData");
        File folder = new File(root, "Work");
        folder.mkdirs();
        // The folder gets its own row, so the test can later check that the folder's row is
        // removed as well.
        FileDbOperation.folderCreated(activity, folder.getAbsolutePath());
        File inner = new File(folder, "plan.spd");
        File single = new File(root, "trip.spd");
        for (File note : new File[] {inner, single}) {
            SpenNoteDoc doc = new SpenNoteDoc(activity, 720, 1280);
            doc.appendPage();
            doc.save(note.getAbsolutePath());
            doc.close();
            FileDbOperation.fileCreated(activity, note.getAbsolutePath(), null);
        }

        // Notes and folders are passed in separate lists: trip.spd as a note and Work as a folder.
        // plan.spd is not listed and must be deleted along with its folder.
        DeleteMultipleTask task = new DeleteMultipleTask(activity, new ArrayList<>(Arrays.asList(single.getAbsolutePath())),
                new ArrayList<>(Arrays.asList(folder.getAbsolutePath())));
        final ArrayList<String> deleted = new ArrayList<>();
        task.setOnDeleteListener(list -> deleted.addAll(list));
        task.execute();
        // Up to 200 rounds of 20 ms, about 4 seconds. Idling the main looper lets posted results
        // reach the listener that the loop is watching.
        for (int i = 0; i < 200 && deleted.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The paths are compared as sets, so their order does not matter. The inner note must be
        // among them even though only its folder was chosen.
        assertEquals(new HashSet<>(Arrays.asList(single.getAbsolutePath(), inner.getAbsolutePath(), folder.getAbsolutePath())),
                new HashSet<>(deleted));
        for (File gone : new File[] {single, inner, folder}) {
            assertFalse(gone.exists());
            assertNull(DbManager.get(activity, DbHelper.buildQuery(3, gone.getAbsolutePath())));
        }
        assertFalse(task.isDeleteing());
    }
}
