/*
 * Saves a twelve-page note, then exports single pages through ExportLauncher. The test waits on
 * the main looper for the callback's array, which holds a status at index 0 and the image path at
 * index 1. The one test covers three cases in turn: a first export, a repeat of the same page, and
 * a page index past the end.
 */
package com.samsung.android.snote.control.core.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/** Saving one page of a note as an image: a page-numbered JPEG of the page size, never over an older one. */
@RunWith(RobolectricTestRunner.class)
public class ExportLauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Object[] export(String note, int page, String out) throws Exception {
        final Object[][] result = new Object[1][];
        new ExportLauncher(context, note, null, params -> result[0] = params, out).startExport(page, false);
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        return result[0];
    }

    @Test
    public void pageBecomesAnImageUnderAFreeName() throws Exception {
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        for (int i = 0; i < 12; i++) {
            doc.appendPage();
        }
        String note = new File(context.getFilesDir(), "trip.spd").getAbsolutePath();
        doc.save(note);
        doc.close();
        String out = new File(context.getFilesDir(), "export").getAbsolutePath() + "/";

        // Page index 1 is the second page. The file name carries it as 02, a number counted from
        // one and padded to two digits.
        Object[] first = export(note, 1, out);
        assertEquals(0, first[0]);
        assertEquals(out + "trip_02.jpg", first[1]);
        Bitmap image = BitmapFactory.decodeFile(out + "trip_02.jpg");
        assertEquals(720, image.getWidth());
        assertEquals(1280, image.getHeight());
        // Exporting the same page again adds (1) before the extension rather than overwriting
        // trip_02.jpg.
        assertEquals(out + "trip_02(1).jpg", export(note, 1, out)[1]);
        // Index 12 is one past the last of the twelve pages (0 to 11), which yields status 106.
        assertEquals(106, export(note, 12, out)[0]);
    }
}
