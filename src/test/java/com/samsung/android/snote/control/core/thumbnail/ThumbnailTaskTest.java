/*
 * Checks ThumbnailTask.createPageThumbnailFileAsync on a new page of a SpenNoteDoc. capture builds
 * a document of the given width and twice that height, starts the task, then polls until the
 * callback stores its parameters, idling the main looper between tries. The tests expect an
 * 1800-pixel page to come back and be saved at 450 by 900, a 450-pixel page to give no bitmap and
 * no file, and a capture after stopTask(false) to still work.
 */
package com.samsung.android.snote.control.core.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The page picker's thumbnails: a page is captured 450 pixels wide, saved, and handed to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Object[] capture(int width, File out) throws Exception {
        SpenNoteDoc doc = new SpenNoteDoc(context, width, width * 2);
        // A one-slot array lets the lambda store the callback's parameters; null means the
        // callback has not come yet.
        final Object[][] result = new Object[1][];
        ThumbnailTask.createPageThumbnailFileAsync(context, null, doc.appendPage(), out.getAbsolutePath(),
                params -> result[0] = params, "page0");
        // At most 250 tries of 20 ms, about five seconds; if the callback never comes, capture
        // returns null.
        for (int i = 0; i < 250 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        doc.close();
        return result[0];
    }

    @Test
    public void pageIsCapturedSavedAndReadBack() throws Exception {
        File out = new File(context.getCacheDir(), "page0.jpg");
        Object[] result = capture(1800, out);
        Bitmap bitmap = (Bitmap) result[0];
        // 1800 scaled to 450 is a factor of 4, so the 3600-pixel-high page becomes 900 high.
        assertEquals(450, bitmap.getWidth());
        // The second callback parameter is an array whose first element is the tag passed in.
        assertEquals("page0", ((Object[]) result[1])[0]);
        Bitmap saved = BitmapFactory.decodeFile(out.getAbsolutePath());
        assertEquals(450, saved.getWidth());
        assertEquals(900, saved.getHeight());
    }

    @Test
    public void narrowPageIsNotCapturedAndAStoppedWorkerIsReplaced() throws Exception {
        File out = new File(context.getCacheDir(), "small.jpg");
        // At 450 wide the callback still comes, but with no bitmap, and no file is written.
        assertNull(capture(450, out)[0]);
        assertFalse(out.exists());
        // Stops the worker; the next capture, 900 wide, must still produce both a bitmap and a
        // file.
        ThumbnailTask.stopTask(false);
        assertTrue(capture(900, out)[0] != null);
        assertTrue(out.exists());
    }
}
