package com.samsung.android.snote.control.core.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Folders made, renamed and removed on storage are followed by the note database. */
@RunWith(RobolectricTestRunner.class)
public class FileDbOperationTest {
    private Context context;
    private File root;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getFilesDir(), "SnoteData");
    }

    private File mkdir(String name) {
        File dir = new File(root, name);
        assertTrue(dir.mkdirs());
        return dir;
    }

    @Test
    public void createdFolderIsRecordedOnce() {
        File work = mkdir("Work");
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.folderCreated(context, work.getAbsolutePath()));
        assertEquals(FileDbOperation.SUCCESS, FileDbOperation.folderCreated(context, work.getAbsolutePath()));

        assertEquals(1, DbManager.getCount(context, DbHelper.buildQuery(3, work.getAbsolutePath())));
        SpdInfoItem row = DbManager.get(context, DbHelper.buildQuery(3, work.getAbsolutePath()));
        assertTrue(row.m_bIsFolder);
        assertEquals("Work", row.m_strName);
        assertEquals(root.getAbsolutePath() + "/", row.m_strFolderPath);
    }

    @Test
    public void folderThatIsNotOnStorageIsRefused() {
        String missing = new File(root, "Missing").getAbsolutePath();
        assertEquals(FileDbOperation.FILE_NOT_EXIST, FileDbOperation.folderCreated(context, missing));
        assertNull(DbManager.get(context, DbHelper.buildQuery(3, missing)));
    }

    @Test
    public void renamedFolderMovesItsChildren() {
        File work = mkdir("Work");
        File inner = mkdir("Work/Plans");
        FileDbOperation.folderCreated(context, work.getAbsolutePath());
        FileDbOperation.folderCreated(context, inner.getAbsolutePath());

        File renamed = new File(root, "Job");
        assertTrue(work.renameTo(renamed));
        assertEquals(FileDbOperation.SUCCESS,
                FileDbOperation.folderRenamed(context, work.getAbsolutePath(), renamed.getAbsolutePath()));

        assertNull(DbManager.get(context, DbHelper.buildQuery(3, work.getAbsolutePath())));
        SpdInfoItem folder = DbManager.get(context, DbHelper.buildQuery(3, renamed.getAbsolutePath()));
        assertEquals("Job", folder.m_strName);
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
        assertEquals(FileDbOperation.FAIL, FileDbOperation.deleted(context, null));
    }
}
