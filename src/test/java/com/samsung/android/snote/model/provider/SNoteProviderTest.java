/*
 * Exercises the note provider through the application's ContentResolver, so every call is routed
 * by authority just as other app code would route it. Rows are added either with note(), which
 * builds a file-table row, or with savedNote(), which writes a real one-page note file and records
 * the note and its page. The tests then query, update, delete, open files and call methods on the
 * provider's URIs. Some of them remove their own rows at the end or in a finally block.
 * RegexQueryParser is also checked on its own.
 */
package com.samsung.android.snote.model.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Hashtable;

/** The provider that the manifest registers answers on its URIs with the schema of its SQL. */
@RunWith(RobolectricTestRunner.class)
public class SNoteProviderTest {
    /**
     * The file table; appending a row id to it addresses a single row, as the update and delete
     * tests do.
     */
    private static final Uri FILES = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
    /**
     * The tag table, whose rows point at a file path and a page index.
     */
    private static final Uri TAGS = Uri.parse("content://com.samsung.android.snoteprovider/tagInfo");

    /**
     * Taken from the application in setUp, so each test reaches the provider through the resolver
     * rather than through an instance.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Name and FolderPath are derived from the path, while the time and account type are fixed.
     * For /sdcard/SnoteData/Work/plan.spd, name is plan.spd and FolderPath is
     * /sdcard/SnoteData/Work.
     */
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
        // The new row's id is the last segment of the URI that insert returns.
        long noteId = Long.parseLong(noteUri.getLastPathSegment());

        // The trailing % lets LIKE match both the folder and everything under it, so the query
        // also needs IsFolder = 0 to leave only the note.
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
        // After the note is deleted, only the folder row still matches the pattern.
        cursor = resolver.query(FILES, null, "path LIKE ?", work, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void deleteByIdKeepsOtherRowsThatTheSelectionNames() {
        long first = Long.parseLong(resolver.insert(FILES, note("/sdcard/SnoteData/Work/plan.spd", false)).getLastPathSegment());
        resolver.insert(FILES, note("/sdcard/SnoteData/Home/plan.spd", false));

        // The selection names the plan.spd rows in both folders, yet only the row given by the id
        // is deleted, so the id limits what the selection can reach.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(FILES, String.valueOf(first)),
                "name = ? OR name = ?", new String[] {"plan.spd", "notes.spd"}));
        Cursor cursor = resolver.query(FILES, null, "name = ?", new String[] {"plan.spd"}, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        // Removes the Home row that this test added.
        resolver.delete(FILES, "path = ?", new String[] {"/sdcard/SnoteData/Home/plan.spd"});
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

        // A tag with no rows deletes nothing, and the matching tag deletes its one row.
        assertEquals(0, resolver.delete(TAGS, "tag = ?", new String[] {"work"}));
        assertEquals(1, resolver.delete(TAGS, "tag = ?", new String[] {"travel"}));
    }

    @Test
    public void unknownUrisAreRefused() {
        Uri unknown = Uri.parse("content://com.samsung.android.snoteprovider/nothing");
        // On an unknown path, insert and query return null and delete reports zero rows.
        assertNull(resolver.insert(unknown, note("/sdcard/SnoteData/a.spd", false)));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
    }

    @Test
    public void syncSettingIsReadAndWrittenThroughThePreferences() {
        ContentValues values = new ContentValues();
        // The sync type is stored as the enum's ordinal.
        values.put("sync_setting", SyncType.SYNC_TYPE_EVERNOTE.ordinal());
        Uri setting = Uri.parse("content://com.samsung.android.snoteprovider/syncSetting");
        // The getSyncType check below shows that this write reaches ProviderPreferences.
        resolver.update(setting, values, null, null);

        Cursor cursor = resolver.query(setting, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The query answers with a single column named sync_setting.
        assertEquals("sync_setting", cursor.getColumnName(0));
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE.ordinal(), cursor.getInt(0));
        cursor.close();
        assertEquals(SyncType.SYNC_TYPE_EVERNOTE,
                ProviderPreferences.getInstance(RuntimeEnvironment.getApplication()).getSyncType());
    }

    @Test
    public void detailFilesOpenInsideTheSyncFolderOnly() throws Exception {
        // The filename parameter resolves under sCloudSync in the app's files directory, and the
        // folders work/a are in place by the time the file is written.
        Uri detail = Uri.parse("content://com.samsung.android.snoteprovider/fileMgrDetail?filename=work/a/page.xml");
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(detail, "rw");
        FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
        out.write(new byte[] {1, 2, 3});
        out.close();
        pfd.close();
        File written = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sCloudSync/work/a/page.xml");
        assertEquals(3, written.length());

        ParcelFileDescriptor escaped = null;
        // A filename whose ../ segments would leave the sync folder must throw
        // FileNotFoundException or return null, and no file may appear where that path leads.
        try {
            escaped = resolver.openFileDescriptor(Uri.parse(
                    "content://com.samsung.android.snoteprovider/fileMgrDetail?filename=../../escape/x.xml"), "rw");
        } catch (FileNotFoundException expected) {
        }
        assertNull(escaped);
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "escape/x.xml").exists());

        // Opening deleteTMPALL may throw, but it must remove the sync folder's files, including
        // the one written above.
        try {
            resolver.openFileDescriptor(Uri.parse("content://com.samsung.android.snoteprovider/deleteTMPALL"), "r");
        } catch (FileNotFoundException expected) {
        }
        assertFalse(written.exists());
    }

    @Test
    public void eachTableUriAnswersInsertQueryUpdateAndDeleteById() {
        // Each row gives a table name, then column and value pairs. The first column is read back,
        // set to "2" and then used to delete.
        String[][] rows = {
                {"thumbnail", "filepath", "/sdcard/SnoteData/a.spd", "thumbnailpath", "/t/1.jpg", "lastmodified", "1"},
                {"pageInfo", "filepath", "/sdcard/SnoteData/a.spd", "page_index", "0", "page_id", "p1",
                        "latitude", "0", "longitude", "0", "modified_time", "1"},
                {"fileMgrDetail", "spd_id", "1", "path", "a/page.xml"},
                {"syncstate", "account_name", "me", "account_type", "com.osp.app.signin", "data", "x"},
                {"searchHistory", "history_keyword", "trip", "count", "1"}};
        for (String[] row : rows) {
            Uri table = Uri.parse("content://com.samsung.android.snoteprovider/" + row[0]);
            ContentValues values = new ContentValues();
            for (int i = 1; i < row.length; i += 2) {
                values.put(row[i], row[i + 1]);
            }
            Uri byId = Uri.withAppendedPath(table, resolver.insert(table, values).getLastPathSegment());
            // syncstate and searchHistory are queried on the table URI instead of by id.
            Cursor cursor = resolver.query(row[0].equals("syncstate") || row[0].equals("searchHistory") ? table : byId,
                    new String[] {row[1]}, null, null, null);
            assertTrue(row[0], cursor.moveToFirst());
            assertEquals(row[0], row[2], cursor.getString(0));
            cursor.close();
            ContentValues change = new ContentValues();
            change.put(row[1], "2");
            // With no selection, the update changes every row in the table, which here is only the
            // row just inserted.
            assertEquals(row[0], 1, resolver.update(table, change, null, null));
            assertEquals(row[0], 1, resolver.delete(table, row[1] + " = ?", new String[] {"2"}));
        }
    }

    @Test
    public void globalSearchFindsNotesByTitleAndTextAndOpensTheirImages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A note titled Trip with "beach day" in a text box, plus a 30 by 40 thumbnail for page 0.
        String path = savedNote("Trip", new SpenObjectTextBox("beach day"));
        Hashtable<Integer, Bitmap> pages = new Hashtable<Integer, Bitmap>();
        pages.put(0, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        ThumbDbManager.saveThumbnail(context, path, pages, null, 1, null);

        // The search term travels in selectionArgs, and "trip" finds "Trip", so the title match
        // ignores case.
        Cursor byTitle = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/search_suggest_query"),
                null, null, new String[] {"trip"}, null);
        assertTrue(byTitle.moveToFirst());
        assertEquals("Trip", byTitle.getString(byTitle.getColumnIndex("suggest_text_1")));
        // suggest_icon_1 holds a URI that the provider opens itself, and the cover must not be
        // empty.
        ParcelFileDescriptor cover = resolver.openFileDescriptor(
                Uri.parse(byTitle.getString(byTitle.getColumnIndex("suggest_icon_1"))), "r");
        assertTrue(cover.getStatSize() > 0);
        cover.close();

        Cursor byText = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/search_suggest_regex_query"),
                null, null, new String[] {"beach"}, null);
        assertEquals(1, byText.getCount());
        assertTrue(byText.moveToFirst());
        // The note's path is the part of suggest_uri before the first ';'.
        assertEquals(path, byText.getString(byText.getColumnIndex("suggest_uri")).split(";")[0]);
        ParcelFileDescriptor page = resolver.openFileDescriptor(
                Uri.parse(byText.getString(byText.getColumnIndex("suggest_icon_1"))), "r");
        // The page icon opens the stored thumbnail file for page 0, so its size must equal that
        // file's length.
        assertEquals(new File(ThumbDbManager.getThumbnailFilePath(ThumbDbManager.get(context,
                com.samsung.android.snote.control.core.resolver.DbHelper.buildQuery(30, path)).m_strThumbnailPath, 0)).length(),
                page.getStatSize());
        page.close();
        // A word that is in no note gives null rather than an empty cursor.
        assertNull(resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/search_suggest_regex_query"),
                null, null, new String[] {"mountain"}, null));
        // memoControl exposes the page text that savedNote recorded.
        Cursor memo = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/memoControl"), null,
                "text LIKE ?", new String[] {"%beach%"}, null);
        assertTrue(memo.moveToFirst());
        assertEquals(path, memo.getString(memo.getColumnIndex("filepath")));
    }

    @Test
    public void tagSearchWithARepeatedTagFindsThePage() {
        String path = CommonUtils.snoteDataDir + "/Holiday.spd";
        resolver.insert(FILES, note(path, false));
        ContentValues page = new ContentValues();
        page.put("filepath", path);
        page.put("page_index", 0);
        page.put("page_id", "p1");
        page.put("latitude", 0);
        page.put("longitude", 0);
        page.put("modified_time", 5L);
        resolver.insert(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), page);
        for (String name : new String[] {"travel", "beach"}) {
            ContentValues tag = new ContentValues();
            tag.put("tag", name);
            tag.put("filepath", path);
            tag.put("page_index", 0);
            tag.put("modified_time", 5L);
            tag.put("is_lock", false);
            resolver.insert(TAGS, tag);
        }

        try {
            // A tag repeated in userdef must not stop the page from being found.
            Cursor found = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/search_suggest_regex_query"
                    + "?userdef=travel&userdef=beach&userdef=travel"), null, null, null, null);
            assertTrue(found.moveToFirst());
            assertEquals(path, found.getString(found.getColumnIndex("suggest_uri")).split(";")[0]);
            found.close();
        } finally {
            resolver.delete(FILES, "path = ?", new String[] {path});
            resolver.delete(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), "filepath = ?", new String[] {path});
            resolver.delete(TAGS, "filepath = ?", new String[] {path});
        }
    }

    @Test
    public void emptyTextBoxLeavesNoWordInThePageText() throws Exception {
        String path = savedNote("Blank", new SpenObjectTextBox());

        // An empty text box must not put the word null into the page text.
        Cursor memo = resolver.query(Uri.parse("content://com.samsung.android.snoteprovider/memoControl"), null,
                "filepath = ? AND text LIKE ?", new String[] {path, "%null%"}, null);
        assertEquals(0, memo.getCount());
        memo.close();
    }

    @Test
    public void syncPrepareRefusesWhileStorageAndDatabaseDisagree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new File(CommonUtils.snoteDataDir).mkdirs();
        String path = CommonUtils.snoteDataDir + "/Plan.spd";
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.save(path);
        doc.close();
        Bundle args = new Bundle();
        // prepare reports failure while the saved file is not yet in the database, and succeeds
        // once fileCreated has recorded it.
        assertFalse(resolver.call(FILES, "prepare", null, args).getBoolean("is_success"));
        FileDbOperation.fileCreated(context, path, null);
        assertTrue(resolver.call(FILES, "prepare", null, args).getBoolean("is_success"));
        // A method name that the provider does not know returns null.
        assertNull(resolver.call(FILES, "unknown", null, args));
    }

    @Test
    public void regexConditionsAlternateWordsAndOperators() {
        // A quoted phrase stays one term, an explicit OR is kept, and AND is put between adjacent
        // terms.
        assertArrayEquals(new String[] {"meeting", "OR", "project plan", "AND", "notes"},
                new RegexQueryParser().parse("meeting OR \"project plan\" notes"));
        // An operator with no term on one side of it is dropped.
        assertArrayEquals(new String[] {"a"}, new RegexQueryParser().parse("AND a OR"));
    }

    /** Saves a one-page note holding the text box and records it and its page as the app does. */
    private static String savedNote(String name, SpenObjectTextBox textBox) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new File(CommonUtils.snoteDataDir).mkdirs();
        String path = CommonUtils.snoteDataDir + "/" + name + ".spd";
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        // appendPage returns the new page, so the text box lands on page 0.
        doc.appendPage().appendObject(textBox);
        doc.save(path);
        doc.close();
        // Records the note and its page the way the app does, so the search and memo queries can
        // find them.
        FileDbOperation.fileCreated(context, path, null);
        PageDbManager.insertPageNote(context, path, null);
        return path;
    }
}
