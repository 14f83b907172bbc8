/*
 * Saves two page thumbnails for an empty note file through ThumbDbManager.saveThumbnail. It reads
 * the row back with query kind 30, along with one page's image file, then removes both with
 * deleteWithFile.
 */
package com.samsung.android.snote.control.core.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Hashtable;

/** Page thumbnails are written for a note, found again through the database and removed with it. */
@RunWith(RobolectricTestRunner.class)
public class ThumbDbManagerTest {

    @Test
    public void thumbnailsAreSavedAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File note = new File(context.getFilesDir(), "SnoteData/trip.spd");
        note.getParentFile().mkdirs();
        // The note only has to exist as a file; this test never reads its content.
        assertTrue(note.createNewFile());

        // Keys are page indices 0 and 1. The page count of 2 passed below matches these entries
        // and comes back as m_nPageCount.
        Hashtable<Integer, Bitmap> pages = new Hashtable<Integer, Bitmap>();
        pages.put(0, Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        pages.put(1, Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        ThumbDbManager.saveThumbnail(context, note.getAbsolutePath(), pages, null, 2, null);

        SpdThumbInfoItem row = ThumbDbManager.get(context, DbHelper.buildQuery(30, note.getAbsolutePath()));
        assertNotNull(row);
        assertEquals(2, row.m_nPageCount);
        // Page index 1 maps to a file path derived from the row's thumbnail path. That file must
        // be non-empty and must decode as an image.
        String second = ThumbDbManager.getThumbnailFilePath(row.m_strThumbnailPath, 1);
        assertTrue(new File(second).length() > 0);
        assertNotNull(BitmapFactory.decodeFile(second));

        // After deleteWithFile, the row and the page image file must both be gone.
        assertTrue(ThumbDbManager.deleteWithFile(context, note.getAbsolutePath(), null));
        assertNull(ThumbDbManager.get(context, DbHelper.buildQuery(30, note.getAbsolutePath())));
        assertTrue(!new File(second).exists());
    }
}
