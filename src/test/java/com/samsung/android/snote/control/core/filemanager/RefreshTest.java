package com.samsung.android.snote.control.core.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The library's refresh brings the database in step with storage: new files get rows, rows of vanished files go. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private File note(String name, boolean recorded) throws Exception {
        File file = new File(Common.PATH_FULL_ROOT_NAME, name);
        file.getParentFile().mkdirs();
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(file.getAbsolutePath());
        doc.close();
        if (recorded) {
            FileDbOperation.fileCreated(context, file.getAbsolutePath(), null);
        }
        return file;
    }

    private SpdInfoItem row(File file) {
        return DbManager.get(context, DbHelper.buildQuery(3, file.getAbsolutePath()));
    }

    @Test
    public void notesAddedOnStorageAreRecordedAndRowsOfRemovedOnesDropped() throws Exception {
        File added = note("a.spd", false);
        File kept = note("b.spd", true);
        File removed = note("c.spd", true);
        assertTrue(removed.delete());

        Refresh refresh = Refresh.getInstance();
        ArrayList<String> files = refresh.getSortedFileList(Common.PATH_FULL_ROOT_NAME);
        ArrayList<SpdInfoItem> rows = DbManager.getList(context, DbHelper.buildQuery(4), DbHelper.buildSortQuery(7, 0, 0));
        assertEquals(2, refresh.getCountForRefresh(context, files, rows));
        refresh.syncProcess(context, files, rows);

        assertEquals("a.spd", row(added).m_strName);
        assertNotNull(row(kept));
        assertNull(row(removed));
    }
}
