package com.samsung.android.snote.control.core.recognition.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.Settings;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;

import com.samsung.android.snote.TestProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Stroke search indexing of a saved note: the app's "note inserted" broadcast reaches the receiver,
 * which registers the note's pages in the stroke-search provider for its indexer. (The indexer then
 * loads the handwriting engine, which is not installed here: the load error ends the app.)
 */
@RunWith(RobolectricTestRunner.class)
public class StrokeSearchIndexingTest {

    /** The language resource application as the device has it: one engine row and one language. */
    public static class ResourceApp extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"path", "version", "lang", "resource"});
            String dir = getContext().getFilesDir().getPath();
            cursor.addRow(new Object[] {dir, "6.0", "en_US", dir + "/en_US/en_US.lang"});
            return cursor;
        }
    }

    @Test
    public void savedNoteIsRegisteredForIndexing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putString(context.getContentResolver(), "handwriting_language", "en_US");
        PackageInfo info = new PackageInfo();
        info.packageName = "com.zensatro.resourcemanager";
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        Robolectric.buildContentProvider(ResourceApp.class).create("com.zensatro.resourcemanager");

        // The system creates the app's providers on the main thread when the process starts.
        context.getContentResolver().query(SearchProviderUris.FILE_PATH_URI, null, null, null, null).close();

        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        note.appendPage().appendObject(new SpenObjectStroke("InkPen",
                new PointF[] {new PointF(10, 20), new PointF(60, 40), new PointF(110, 20)}, new float[] {1, 1, 1}, new int[] {1, 2, 3}));
        String path = new File(context.getFilesDir(), "Indexed.spd").getAbsolutePath();
        note.save(path);
        note.close();

        CommonUtils.notifyDbInserted(context, path);
        // The receiver's task registers the note's page in the background. The clock is not moved,
        // so the provider's indexer, which would load the missing engine, does not start.
        int unindexed = 0;
        for (int i = 0; i < 100 && unindexed == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            try (Cursor cursor = context.getContentResolver().query(SearchProviderUris.UNINDEXED_URI, null, null, null, null)) {
                unindexed = cursor.getCount();
            }
        }
        assertEquals(1, unindexed);
        try (Cursor cursor = context.getContentResolver().query(SearchProviderUris.FILE_PATH_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(path, cursor.getString(cursor.getColumnIndex("file_path")));
        }
    }
}
