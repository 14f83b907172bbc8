/*
 * Checks, under Robolectric, how Refresh brings the file database in line with the note files
 * under the notes root, and how it imports notes that the media provider lists elsewhere on
 * storage. The first test builds files with note(), records some of them, deletes one, then passes
 * the sorted file list and the database rows to getCountForRefresh and then syncProcess, and reads
 * the result back through row(). The second test serves two Download notes through MediaProvider's
 * static list. It waits for the end callback of autoImportExternalNote while draining the main
 * looper, then checks the moved files, their rows and the insert broadcasts.
 */
package com.samsung.android.snote.control.core.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.TestProvider;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;

/** The library's refresh brings the database in step with storage: new files get rows, rows of vanished files go. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    /**
     * One application context is used by both helpers and the tests, so the files, rows and
     * broadcasts all belong to the same test app.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a one-page 720 by 1280 note under the notes root. When recorded is true it also adds
     * the note's database row, so recorded false gives a file that the database does not know yet.
     */
    private File note(String name, boolean recorded) throws Exception {
        File file = new File(Common.PATH_FULL_ROOT_NAME, name);
        // The notes root may not exist yet in a fresh sandbox, and the save needs the folder.
        file.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(file.getAbsolutePath());
        doc.close();
        if (recorded) {
            // No third argument is given; row() later finds this row by the same absolute path.
            FileDbOperation.fileCreated(context, file.getAbsolutePath(), null);
        }
        return file;
    }

    /**
     * Looks up a file's row with query kind 3 built on its absolute path. Null means there is no
     * row, which is how the tests tell that a note was dropped or never recorded.
     */
    private SpdInfoItem row(File file) {
        return DbManager.get(context, DbHelper.buildQuery(3, file.getAbsolutePath()));
    }

    @Test
    public void notesAddedOnStorageAreRecordedAndRowsOfRemovedOnesDropped() throws Exception {
        // Three notes: a.spd exists only on storage, b.spd is on storage and in the database, and
        // c.spd is recorded and then removed from storage so only its row is left.
        File added = note("a.spd", false);
        File kept = note("b.spd", true);
        File removed = note("c.spd", true);
        // The delete is asserted so that a failed delete cannot leave c.spd on storage and still
        // let the test pass.
        assertTrue(removed.delete());

        Refresh refresh = Refresh.getInstance();
        // Both inputs are taken before the refresh: the sorted paths under the root and the rows
        // that query kind 4 selects, ordered by sort kind 7.
        ArrayList<String> files = refresh.getSortedFileList(Common.PATH_FULL_ROOT_NAME);
        ArrayList<SpdInfoItem> rows = DbManager.getList(context, DbHelper.buildQuery(4), DbHelper.buildSortQuery(7, 0, 0));
        // Two differences are expected: a.spd to insert and c.spd to drop. b.spd matches in both
        // inputs and does not count.
        assertEquals(2, refresh.getCountForRefresh(context, files, rows));
        refresh.syncProcess(context, files, rows);

        // The new row's name is the file name with its extension kept.
        assertEquals("a.spd", row(added).m_strName);
        assertNotNull(row(kept));
        assertNull(row(removed));
    }

    /** The media provider, listing the notes that other apps left on storage. */
    public static class MediaProvider extends TestProvider {
        /**
         * Static so that the test can fill it before the provider instance exists; the test clears
         * it first because a static list outlives a single call.
         */
        static final ArrayList<String> notes = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the _id and _data columns are served. Ids are 1-based row positions because
            // getCount grows with each added row, so the second path gets id 2.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
            for (String path : notes) {
                cursor.addRow(new Object[] {cursor.getCount() + 1, path});
            }
            return cursor;
        }
    }

    @Test
    public void importOfExternalNotesMovesThemAndTellsSearchOnce() throws Exception {
        MediaProvider.notes.clear();
        for (String name : new String[] {"x.spd", "y.spd"}) {
            // The notes are written under Download on the sdcard path, outside the notes root, so
            // the import has external files to move.
            File file = new File(Common.SDCARD_PATH + "Download", name);
            file.getParentFile().mkdirs();
            SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
            doc.appendPage();
            doc.save(file.getAbsolutePath());
            doc.close();
            MediaProvider.notes.add(file.getAbsolutePath());
        }
        // Registered under the authority media so that the app's media queries reach this class.
        Robolectric.setupContentProvider(MediaProvider.class, "media");

        // A one-element array lets the lambda set a flag that the wait loop can read.
        boolean[] ended = {false};
        Refresh.getInstance().autoImportExternalNote(context, () -> ended[0] = true);
        // Waits up to 200 rounds of 50 ms, about 10 seconds, idling the main looper each round so
        // that any work the import posts there can run.
        for (int i = 0; i < 200 && !ended[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // x.spd must now be in the import folder, and y.spd must have a row under its new path
        // there.
        assertTrue(new File(Common.IMPORT_PATH, "x.spd").exists());
        assertNotNull(row(new File(Common.IMPORT_PATH, "y.spd")));
        // Exactly one broadcast with MODE INSERT is expected, and its NEW_PATH list must hold both
        // notes, so the import announces them in one batch rather than once per note.
        int inserts = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("INSERT".equals(intent.getStringExtra("MODE"))) {
                inserts++;
                assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("NEW_PATH")).size());
            }
        }
        assertEquals(1, inserts);
    }
}
