/*
 * Drives ProviderStrokeSearch through direct calls on the one instance that setUp creates for its
 * authority. register() inserts a page carrying placeholder stroke text, and the unindexed URI
 * lists such pages. Other tests save pages through StrokeSearch.handleData and
 * SearchIndexDb.upsertPage, then count the rows that reach this provider's file path URI. A path
 * holding a percent sign is saved twice in those tests, and it must still leave a single row.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.control.core.search.stroke.data.IndexingData;
import com.samsung.android.snote.library.recognition.search.data.NoteSearchEntry;
import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;
import com.samsung.android.snote.library.recognition.search.data.StrokeData;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;
import com.samsung.android.snote.library.recognition.search.index.VoSearcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stroke-search index provider: pages registered for indexing, their removal, and searching a
 * page by handwritten text.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderStrokeSearchTest {

    private ProviderStrokeSearch provider;

    @Before
    public void setUp() {
        // setupContentProvider also registers the instance under this authority, so code that goes
        // through a ContentResolver, as handleData and upsertPage do, reaches this same provider.
        provider = Robolectric.setupContentProvider(ProviderStrokeSearch.class, "samsung.strokesearch.provider.snote");
    }

    private void register(String path, String pageId) {
        ContentValues values = new ContentValues();
        values.put(StrokeSearchDatabase.SYMBOL_KEY_FILEPATH, path);
        values.put(StrokeSearchDatabase.SYMBOL_KEY_PAGE_ID, pageId);
        // Registered rows carry this placeholder in place of recognised text.
        values.put(StrokeSearchDatabase.SYMBOL_KEY_STROKE_TEXT, "##unindexed##");
        provider.insert(SearchProviderUris.FILE_PATH_URI, values);
    }

    @Test
    public void registeredPagesWaitForIndexingUntilDeleted() {
        register("/notes/a.spd", "page-1");
        register("/notes/b.spd", "page-2");

        try (Cursor unindexed = provider.query(SearchProviderUris.UNINDEXED_URI, null, null, null, null)) {
            // Both registered pages still count as unindexed.
            assertEquals(2, unindexed.getCount());
        }

        // Deleting by file_path removes only a.spd's row, so b.spd is the one row left.
        provider.delete(SearchProviderUris.FILE_PATH_URI, "file_path = ?", new String[] {"/notes/a.spd"});

        try (Cursor paths = provider.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null)) {
            assertEquals(1, paths.getCount());
            assertTrue(paths.moveToFirst());
            assertEquals("/notes/b.spd", paths.getString(paths.getColumnIndex("file_path")));
        }
    }

    @Test
    public void pageSavedTwiceUnderAPathWithAPercentSignKeepsOneRow() {
        IndexingData page = new IndexingData();
        page.noteId = "note-1";
        page.pageId = "page-1";
        // The second save has to recognise the page already stored under this path, '%' included,
        // or the count would be two.
        page.filePath = "/notes/100% done.spd";
        page.language = "en_US";
        page.strokeInfo = new IndexingData.StrokeInfo();
        // One stroke, given as its x values and then its y values: the points (10,20) and (60,40).
        page.strokeInfo.add(new float[] {10, 60}, new float[] {20, 40});

        StrokeSearch.handleData(RuntimeEnvironment.getApplication(), page);
        StrokeSearch.handleData(RuntimeEnvironment.getApplication(), page);

        try (Cursor paths = provider.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null)) {
            assertEquals(1, paths.getCount());
        }
    }

    @Test
    public void editedPageSavedTwiceUnderAPathWithAPercentSignKeepsOneRow() {
        NoteSearchEntry page = new NoteSearchEntry();
        page.noteId = "note-1";
        page.pageId = "page-1";
        page.filePath = "/notes/100% done.spd";
        page.language = "en_US";
        page.strokeData = new StrokeData();
        page.strokeData.xCoords.add(new float[] {10, 60});
        // The x and y arrays of each stroke are kept in separate lists, at the same index.
        page.strokeData.yCoords.add(new float[] {20, 40});

        SearchIndexDb.upsertPage(RuntimeEnvironment.getApplication(), page);
        SearchIndexDb.upsertPage(RuntimeEnvironment.getApplication(), page);

        try (Cursor paths = provider.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null)) {
            assertEquals(1, paths.getCount());
        }
    }

    @Test
    public void insertWithoutFilePathStoresNothing() {
        // Without a file path the insert must store nothing, so the query finds zero rows rather
        // than a row with a null path.
        ContentValues values = new ContentValues();
        values.put(StrokeSearchDatabase.SYMBOL_KEY_PAGE_ID, "page-3");
        provider.insert(SearchProviderUris.FILE_PATH_URI, values);

        try (Cursor paths = provider.query(SearchProviderUris.FILE_PATH_URI, null, null, null, null)) {
            assertEquals(0, paths.getCount());
        }
    }

    @Test
    public void searchFindsNothingForAnEmptyQueryOrAPageNotYetIndexed() {
        register("/notes/a.spd", "page-1");
        VoSearcher searcher = new VoSearcher(RuntimeEnvironment.getApplication());

        // Both an empty query and a query on a page that is registered but still holds only
        // placeholder text must return null.
        assertNull(searcher.search2("/notes/a.spd", "page-1", "", "en_US"));
        assertNull(searcher.search2("/notes/a.spd", "page-1", "hello", "en_US"));
    }
}
