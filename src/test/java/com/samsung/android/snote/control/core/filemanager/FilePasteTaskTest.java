/*
 * Drives FileTreeManager's paste with the test class itself as the FileOperationListener. Source
 * paths go onto the manager's clipboard. The returned FilePasteTask is awaited by idling the main
 * looper until onPasteFinished sets finished or onOperationResult stores a result. Notes are real
 * saved files with database rows, so each test checks storage and rows together. One test instead
 * calls the static getFolderEntries after marking a row deleted through the content provider.
 */
package com.samsung.android.snote.control.core.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Copy and move as the home screen's paste runs them: files on storage and rows in the database. */
@RunWith(RobolectricTestRunner.class)
public class FilePasteTaskTest implements FileOperationListener {
    private Activity activity;
    private File root;
    private FileTreeManager manager;
    /**
     * The last result onOperationResult gave; cleared before each paste.
     */
    private FileOperationResult reported;
    /**
     * Set by onPasteFinished; paste waits on this or on reported.
     */
    private boolean finished;

    @Override
    public void onOperationResult(FileOperationResult result, String sourceName, String targetName) {
        reported = result;
    }

    @Override
    public void onPasteFinished(ArrayList<String[]> items, PasteType pasteType) {
        finished = true;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new File(activity.getFilesDir(), "SnoteData");
        manager = new FileTreeManager(activity);
        // The manager is opened on the SnoteData root once per test, before any paste.
        manager.openFolder(root.getAbsolutePath());
    }

    private File note(String folder, String name) throws Exception {
        File dir = new File(root, folder);
        // Only a folder newly made here gets a folder row, so a second note in the same folder
        // does not record it again.
        if (dir.mkdirs()) {
            FileDbOperation.folderCreated(activity, dir.getAbsolutePath());
        }
        SpenNoteDoc doc = new SpenNoteDoc(activity, 720, 1280);
        doc.appendPage();
        File file = new File(dir, name);
        doc.save(file.getAbsolutePath());
        doc.close();
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileCreated(activity, file.getAbsolutePath(), null));
        return file;
    }

    private void paste(PasteType type, boolean rename, String target, File... sources) throws Exception {
        // Shorthand that passes replace as false.
        paste(type, false, rename, target, sources);
    }

    private void paste(PasteType type, boolean replace, boolean rename, String target, File... sources) throws Exception {
        finished = false;
        reported = null;
        // The listener is set before each paste so that this class receives the callbacks.
        manager.listener = this;
        ArrayList<String> paths = new ArrayList<>();
        for (File source : sources) {
            paths.add(source.getAbsolutePath());
        }
        manager.setClipboard(paths, type);
        // Every paste here calls updateCount between setClipboard and paste.
        manager.updateCount();
        FilePasteTask task = manager.paste(replace, rename, false, target);
        // Stops as soon as either callback fires, or after about four seconds. A duplicate report
        // ends the wait without finished being set.
        for (int i = 0; i < 200 && !finished && reported == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task must not be cancelled, whichever callback ended the wait.
        assertFalse(task.isCancelled());
    }

    private static SpdInfoItem row(File file) {
        // Looks up a path's row in the note database; null when there is none.
        return DbManager.get(org.robolectric.RuntimeEnvironment.getApplication(),
                DbHelper.buildQuery(3, file.getAbsolutePath()));
    }

    @Test
    public void copiedFolderKeepsTheSourceAndRecordsTheCopy() throws Exception {
        File plan = note("Work", "plan.spd");
        File trip = new File(root, "Trip");
        assertTrue(trip.mkdirs());

        // Copying the Work folder into Trip takes its contents along, so Trip/Work/plan.spd is
        // expected.
        paste(PasteType.PASTE_TYPE_COPY, false, trip.getAbsolutePath(), plan.getParentFile());
        assertTrue(finished);

        File copy = new File(trip, "Work/plan.spd");
        assertTrue(plan.exists());
        // Equal length shows the bytes were copied. The source row is kept, and rows are added for
        // the copied folder and the copied note.
        assertEquals(plan.length(), copy.length());
        assertNotNull(row(plan));
        assertTrue(row(copy.getParentFile()).m_bIsFolder);
        SpdInfoItem copied = row(copy);
        assertEquals("plan.spd", copied.m_strName);
        assertEquals(copy.getParent() + "/", copied.m_strFolderPath);
    }

    @Test
    public void movedNoteLeavesItsFolder() throws Exception {
        File plan = note("Work", "plan.spd");
        File trip = new File(root, "Trip");
        assertTrue(trip.mkdirs());

        paste(PasteType.PASTE_TYPE_MOVE, false, trip.getAbsolutePath(), plan);
        assertTrue(finished);

        File moved = new File(trip, "plan.spd");
        assertFalse(plan.exists());
        assertTrue(moved.exists());
        // A move removes the old row and records the note under Trip, with a trailing slash on the
        // folder path.
        assertNull(row(plan));
        assertEquals(trip.getAbsolutePath() + "/", row(moved).m_strFolderPath);
    }

    @Test
    public void noteMovedWithReplaceIntoItsOwnFolderIsKept() throws Exception {
        File plan = note("Work", "plan.spd");

        // Moving plan.spd with replace on into the folder it already lives in keeps both the file
        // and its row.
        paste(PasteType.PASTE_TYPE_MOVE, true, false, plan.getParent(), plan);
        assertTrue(finished);
        assertTrue(plan.exists());
        assertNotNull(row(plan));
    }

    @Test
    public void folderEntriesLeaveOutDeletedNotesOfEveryFolder() throws Exception {
        File plan = note("Work", "plan.spd");
        File trip = note("Trip", "trip.spd");
        // Marks plan.spd as deleted directly through the content provider, by setting its deleted
        // column to 1.
        android.content.ContentValues deleted = new android.content.ContentValues();
        deleted.put("deleted", 1);
        activity.getContentResolver().update(android.net.Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
                deleted, "path = ?", new String[] {plan.getAbsolutePath()});
        // Only the name is set on each FileInfo; both names are folders directly under root.
        ArrayList<FileInfo> folders = new ArrayList<>();
        for (String name : new String[] {"Work", "Trip"}) {
            FileInfo folder = new FileInfo();
            folder.name = name;
            folders.add(folder);
        }

        // Only trip.spd is returned: the deleted note in Work is left out, even though Work is
        // listed.
        assertEquals(Arrays.asList(trip.getAbsolutePath()), FileTreeManager.getFolderEntries(root.getAbsolutePath(), folders));
    }

    @Test
    public void duplicateNameIsReportedThenKeptBesideUnderANewName() throws Exception {
        File plan = note("Work", "plan.spd");
        // Both folders now hold a plan.spd, so copying one into the other clashes.
        File other = note("Trip", "plan.spd");

        paste(PasteType.PASTE_TYPE_COPY, false, other.getParent(), plan);
        // With rename off, the clash comes back as FILE_OPERATION_DUPLICATE_ITEM through
        // onOperationResult.
        assertEquals(FileOperationResult.FILE_OPERATION_DUPLICATE_ITEM, reported);

        // With rename on, the copy is kept beside the existing file as plan_1.spd, and the
        // existing file stays.
        paste(PasteType.PASTE_TYPE_COPY, true, other.getParent(), plan);
        assertTrue(finished);
        assertTrue(other.exists());
        File kept = new File(other.getParent(), "plan_1.spd");
        assertTrue(kept.exists());
        assertNotNull(row(kept));
        // The first entry of pendingItems pairs the source path with the path the copy was written
        // to.
        assertEquals(Arrays.asList(plan.getAbsolutePath(), kept.getAbsolutePath()),
                Arrays.asList(manager.pendingItems.get(0)));

        // Moving the same note with rename on takes the next free name, plan_2.spd, because
        // plan.spd and plan_1.spd are both taken, and the source is removed.
        paste(PasteType.PASTE_TYPE_MOVE, true, other.getParent(), plan);
        assertTrue(finished);
        assertFalse(plan.exists());
        assertNotNull(row(new File(other.getParent(), "plan_2.spd")));
    }
}
