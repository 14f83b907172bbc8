package com.samsung.android.snote.model.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** The provider that the manifest registers answers on its URIs with the schema of its SQL. */
@RunWith(RobolectricTestRunner.class)
public class SNoteProviderTest {
    private static final Uri FILES = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
    private static final Uri TAGS = Uri.parse("content://com.samsung.android.snoteprovider/tagInfo");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues note(String path, boolean folder) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("name", new File(path).getName());
        values.put("IsFolder", folder ? 1 : 0);
        values.put("FolderPath", new File(path).getParent());
        values.put("ModifiedTime", 1000L);
        values.put("account_type", "local");
        return values;
    }

    @Test
    public void notesAndFoldersAreInsertedQueriedUpdatedAndDeleted() {
        Uri noteUri = resolver.insert(FILES, note("/sdcard/SnoteData/Work/plan.spd", false));
        Uri folderUri = resolver.insert(FILES, note("/sdcard/SnoteData/Work", true));
        assertNotNull(noteUri);
        assertNotNull(folderUri);
        long noteId = Long.parseLong(noteUri.getLastPathSegment());

        String[] work = {"/sdcard/SnoteData/Work%"};
        Cursor cursor = resolver.query(FILES, new String[] {"_id", "name"}, "IsFolder = 0 AND path LIKE ?", work, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(noteId, cursor.getLong(0));
        assertEquals("plan.spd", cursor.getString(1));
        cursor.close();

        ContentValues rename = new ContentValues();
        rename.put("name", "budget.spd");
        Uri byId = Uri.withAppendedPath(FILES, String.valueOf(noteId));
        assertEquals(1, resolver.update(byId, rename, null, null));
        cursor = resolver.query(byId, new String[] {"name"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("budget.spd", cursor.getString(0));
        cursor.close();

        assertEquals(1, resolver.delete(byId, null, null));
        cursor = resolver.query(FILES, null, "path LIKE ?", work, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void tagsAreSelectedByTheirArguments() {
        ContentValues tag = new ContentValues();
        tag.put("tag", "travel");
        tag.put("filepath", "/sdcard/SnoteData/trip.spd");
        tag.put("page_index", 2);
        tag.put("modified_time", 5L);
        tag.put("is_lock", false);
        assertNotNull(resolver.insert(TAGS, tag));

        Cursor cursor = resolver.query(TAGS, new String[] {"filepath", "page_index"}, "tag = ?",
                new String[] {"travel"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("/sdcard/SnoteData/trip.spd", cursor.getString(0));
        assertEquals(2, cursor.getInt(1));
        cursor.close();

        assertEquals(0, resolver.delete(TAGS, "tag = ?", new String[] {"work"}));
        assertEquals(1, resolver.delete(TAGS, "tag = ?", new String[] {"travel"}));
    }

    @Test
    public void unknownUrisAreRefused() {
        Uri unknown = Uri.parse("content://com.samsung.android.snoteprovider/nothing");
        assertNull(resolver.insert(unknown, note("/sdcard/SnoteData/a.spd", false)));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
    }

    @Test
    public void syncSettingIsReadAndWrittenThroughThePreferences() {
        ContentValues values = new ContentValues();
        values.put("sync_setting", SyncType.SYNC_TYPE_EVERNOTE.ordinal());
        Uri setting = Uri.parse("content://com.samsung.android.snoteprovider/syncSetting");
        resolver.update(setting, values, null, null);

        Cursor cursor = resolver.query(setting, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("sync_setting", cursor.getColumnName(0));
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE.ordinal(), cursor.getInt(0));
        cursor.close();
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE,
                ProviderPreferences.getInstance(RuntimeEnvironment.getApplication()).getSyncType());
    }

    @Test
    public void detailFilesOpenInsideTheSyncFolderOnly() throws Exception {
        Uri detail = Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail?filename=work/a/page.xml");
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(detail, "rw");
        FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
        out.write(new byte[] {1, 2, 3});
        out.close();
        pfd.close();
        File written = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sCloudSync/work/a/page.xml");
        assertEquals(3, written.length());

        ParcelFileDescriptor escaped = null;
        try {
            escaped = resolver.openFileDescriptor(Uri.parse(
                    "content://com.samsung.android.snoteprovider/fileMgrDetail?filename=../../escape/x.xml"), "rw");
        } catch (FileNotFoundException expected) {
        }
        assertNull(escaped);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "escape/x.xml").exists());
    }

    @Test
    public void regexConditionsAlternateWordsAndOperators() {
        assertArrayEquals(new String[] {"meeting", "OR", "project plan", "AND", "notes"},
                new RegexQueryParser().parse("meeting OR \"project plan\" notes"));
        assertArrayEquals(new String[] {"a"}, new RegexQueryParser().parse("AND a OR"));
    }
}
