/*
 * Calls FileDbOperation's static methods on real directories under the app's files directory, then
 * reads the note database back through DbManager with queries built by DbHelper.buildQuery and a
 * path. The folder tests cover creating a folder, refusing a path that is not on storage, renaming
 * with children, and deleting. The note test also checks page rows, thumbnail rows and the RENAME
 * broadcast that follows a file rename, then updateChangeOrder.
 */
package com.samsung.android.snote.control.core.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;

import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Hashtable;

/** Folders made, renamed and removed on storage are followed by the note database. */
@RunWith(RobolectricTestRunner.class)
public class FileDbOperationTest {
    private Context context;
    private File root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Directories are made on real storage, and each test creates its own under SnoteData.
        root = new File(context.getFilesDir(), "SnoteData");
    }

    private File mkdir(String name) {
        File dir = new File(root, name);
        // mkdirs must return true, so a name is made only once per test, and any missing parents
        // are created along the way.
        assertTrue(dir.mkdirs());
        return dir;
    }

    @Test
    public void createdFolderIsRecordedOnce() {
        File work = mkdir("Work");
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.folderCreated(context, work.getAbsolutePath()));
        // A second call for the same folder still returns SUCCESS, and the count below shows it
        // added no second row.
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.folderCreated(context, work.getAbsolutePath()));

        assertEquals(1, DbManager.getCount(context, DbHelper.buildQuery(3, work.getAbsolutePath())));
        SpdInfoItem row = DbManager.get(context, DbHelper.buildQuery(3, work.getAbsolutePath()));
        assertTrue(row.m_bIsFolder);
        assertEquals("Work", row.m_strName);
        // The name is the last path part, and the folder path is the parent directory with a
        // trailing slash.
        assertEquals(root.getAbsolutePath() + "/", row.m_strFolderPath);
    }

    @Test
    public void folderThatIsNotOnStorageIsRefused() {
        String missing = new File(root, "Missing").getAbsolutePath();
        // Nothing exists at this path, so the call returns FILE_NOT_EXIST and writes no row.
        assertEquals(FileDbOperation.FILE_NOT_EXIST, FileDbOperation.folderCreated(context, missing));
        assertNull(DbManager.get(context, DbHelper.buildQuery(3, missing)));
    }

    @Test
    public void renamedFolderMovesItsChildren() {
        File work = mkdir("Work");
        File inner = mkdir("Work/Plans");
        FileDbOperation.folderCreated(context, work.getAbsolutePath());
        // Both the folder and its nested folder get rows before the rename, so the child's row can
        // be checked afterwards.
        FileDbOperation.folderCreated(context, inner.getAbsolutePath());

        File renamed = new File(root, "Job");
        // The folder is renamed on storage first; folderRenamed is then given the old and new
        // paths.
        assertTrue(work.renameTo(renamed));
        assertEquals(FileDbOperation.SUCCESS,
                FileDbOperation.folderRenamed(context, work.getAbsolutePath(), renamed.getAbsolutePath()));

        assertNull(DbManager.get(context, DbHelper.buildQuery(3, work.getAbsolutePath())));
        SpdInfoItem folder = DbManager.get(context, DbHelper.buildQuery(3, renamed.getAbsolutePath()));
        assertEquals("Job", folder.m_strName);
        // The child's row now sits under the new parent path, and its folder path is the renamed
        // folder with a trailing slash.
        SpdInfoItem child = DbManager.get(context, DbHelper.buildQuery(3, renamed.getAbsolutePath() + "/Plans"));
        assertNotNull(child);
        assertEquals(renamed.getAbsolutePath() + "/", child.m_strFolderPath);
    }

    @Test
    public void deletedFolderLeavesTheDatabase() {
        File work = mkdir("Work");
        FileDbOperation.folderCreated(context, work.getAbsolutePath());
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.deleted(context, work.getAbsolutePath()));
        assertNull(DbManager.get(context, DbHelper.buildQuery(3, work.getAbsolutePath())));
        // A null path returns FAIL.
        assertEquals(FileDbOperation.FAIL, FileDbOperation.deleted(context, null));
    }

    @Test
    public void renamedNoteTakesItsThumbnailsAndPagesAlong() throws Exception {
        File plan = new File(mkdir("Work"), "plan.spd");
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.appendPage();
        doc.save(plan.getAbsolutePath());
        doc.close();
        // The two-page note gets a file row, page rows and a thumbnail row before the rename, so
        // each of them can be checked after it.
        FileDbOperation.fileCreated(context, plan.getAbsolutePath(), null);
        PageDbManager.insertPageNote(context, plan.getAbsolutePath(), null);
        Hashtable<Integer, Bitmap> pages = new Hashtable<Integer, Bitmap>();
        pages.put(0, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        // Only one page bitmap is given, and the 2 passed here is the page count read back from
        // the thumbnail row after the rename.
        ThumbDbManager.saveThumbnail(context, plan.getAbsolutePath(), pages, null, 2, null);

        File budget = new File(plan.getParentFile(), "budget.spd");
        assertTrue(plan.renameTo(budget));
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.fileRenamed(context, plan.getAbsolutePath(), budget.getAbsolutePath()));

        assertEquals("budget.spd", DbManager.get(context, DbHelper.buildQuery(3, budget.getAbsolutePath())).m_strName);
        // After the rename the old path has no thumbnail row, and the row is found under the new
        // path.
        assertNull(ThumbDbManager.get(context, DbHelper.buildQuery(30, plan.getAbsolutePath())));
        assertEquals(2, ThumbDbManager.get(context, DbHelper.buildQuery(30, budget.getAbsolutePath())).m_nPageCount);
        Cursor moved = PageDbManager.getPageNote(context, budget.getAbsolutePath());
        // Both page rows follow the note to its new path.
        assertEquals(2, moved.getCount());
        moved.close();
        // Among the broadcasts the application sent, the one whose MODE extra is RENAME carries
        // the new path in NEW_PATH; get() fails the test if there is none.
        Intent told = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "RENAME".equals(intent.getStringExtra("MODE"))).findFirst().get();
        assertEquals(budget.getAbsolutePath(), told.getStringExtra("NEW_PATH"));

        // Sets the renamed note's change-order count to 5 and reads it back from its row.
        FileDbOperation.updateChangeOrder(context, budget.getAbsolutePath(), 5);
        assertEquals(5, DbManager.get(context, DbHelper.buildQuery(3, budget.getAbsolutePath())).m_nChangeOrderCount);
    }
}
