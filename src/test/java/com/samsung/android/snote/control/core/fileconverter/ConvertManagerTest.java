/*
 * Saves a two-page note whose text boxes are appended out of reading order. It then drives
 * ConvertManager's text and image requests, polling the main looper until the callback fills a
 * result array. In that array, index 1 holds the texts or image paths and index 2 a status, where
 * 0 means success. A separate test calls a ConvertTask's doInBackground directly on the test
 * thread after cancelling it.
 */
package com.samsung.android.snote.control.core.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The home screen's "export as text" and "export as image" read the chosen pages of each note. */
@RunWith(RobolectricTestRunner.class)
public class ConvertManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static SpenObjectTextBox box(String text, float x, float y) {
        SpenObjectTextBox box = new SpenObjectTextBox(text);
        // Each box is 100 wide and 40 high from its given corner, so the three boxes on page one
        // do not overlap.
        box.setRect(new RectF(x, y, x + 100, y + 40), true);
        return box;
    }

    private String note() throws Exception {
        SpenNoteDoc note = new SpenNoteDoc(context, 720, 1280);
        SpenPageDoc first = note.appendPage();
        // Boxes are appended as below, right, left. The expected text reads left (10,10), right
        // (200,10) and then below (y 300), which orders them by row and then by column.
        first.appendObject(box("below", 0, 300));
        first.appendObject(box("right", 200, 10));
        first.appendObject(box("left", 10, 10));
        note.appendPage().appendObject(box("page two", 0, 0));
        // Every call writes the same text.spd, replacing the previous file. The exported images
        // are named from this base name.
        String path = new File(context.getFilesDir(), "text.spd").getAbsolutePath();
        note.save(path);
        note.close();
        return path;
    }

    private Object[] request(boolean image, ArrayList<String> paths, ArrayList<Integer> pages, String out)
            throws Exception {
        // A one-element array lets the lambda store the result, because a lambda captures only
        // effectively final locals.
        final Object[][] response = new Object[1][];
        if (image) {
            new ConvertManager(context).requestImage(0, paths, pages, out, result -> response[0] = result, null);
        } else {
            new ConvertManager(context).requestText(0, paths, pages, out, result -> response[0] = result, null);
        }
        // Waits up to 200 rounds of 20 ms, about four seconds, idling the main looper so the
        // callback can run.
        for (int i = 0; i < 200 && response[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(response[0]);
        return response[0];
    }

    private Object[] requestText(ArrayList<String> paths, ArrayList<Integer> pages) throws Exception {
        return request(false, paths, pages, context.getCacheDir().getAbsolutePath());
    }

    @Test
    public void textOfTheChosenPagesComesInReadingOrder() throws Exception {
        // A null page list takes every page. One note gives one string, with each box's text
        // followed by a newline.
        Object[] all = requestText(new ArrayList<>(Arrays.asList(note())), null);
        assertEquals(0, all[2]);
        assertEquals("left\nright\nbelow\npage two\n", ((ArrayList<?>) all[1]).get(0));

        // Page indexes start at zero, so 1 picks only the second page.
        Object[] second = requestText(new ArrayList<>(Arrays.asList(note())), new ArrayList<>(Arrays.asList(1)));
        assertEquals("page two\n", ((ArrayList<?>) second[1]).get(0));
    }

    @Test
    public void eachChosenPageBecomesAnImageOfThePageSize() throws Exception {
        String out = new File(context.getFilesDir(), "export").getAbsolutePath() + "/";
        // Images go under out, named from the note's base name, a page number counted from one,
        // and a .jpg extension.
        Object[] result = request(true, new ArrayList<>(Arrays.asList(note())), null, out);
        assertEquals(0, result[2]);
        ArrayList<?> images = (ArrayList<?>) result[1];
        assertEquals(Arrays.asList(out + "text_1.jpg", out + "text_2.jpg"), images);
        Bitmap page = BitmapFactory.decodeFile(out + "text_2.jpg");
        // The image keeps the note's 720 by 1280 page size.
        assertEquals(720, page.getWidth());
        assertEquals(1280, page.getHeight());
    }

    @Test
    public void aCancelledConversionTakesNoFurtherNote() {
        ConvertTask task = new ConvertTask(context);
        task.taskType = 13;
        task.copyOnly = true;
        task.inputPaths = new ArrayList<>(Arrays.asList("/notes/a.spd", "/notes/b.spd"));
        // The user's cancel lands while the task is still running: no note is taken after it.
        task.cancel(true);
        // Runs on the test thread with no executor; both inputs are paths that do not exist, and
        // the expected -1 differs from the 0 a successful request reports.
        assertEquals(-1, task.doInBackground(new Object[0]));
    }

    @Test
    public void missingNoteGivesNoText() throws Exception {
        String missing = new File(context.getFilesDir(), "none.spd").getAbsolutePath();
        Object[] result = requestText(new ArrayList<>(Arrays.asList(missing)), null);
        // A lone missing note gives status 107 and an empty text list, not a list holding an empty
        // string.
        assertEquals(107, result[2]);
        assertTrue(((ArrayList<?>) result[1]).isEmpty());
    }

    @Test
    public void aMissingLastNoteKeepsTheTextOfTheNotesBeforeIt() throws Exception {
        String missing = new File(context.getFilesDir(), "none.spd").getAbsolutePath();
        Object[] result = requestText(new ArrayList<>(Arrays.asList(note(), missing)), null);
        // The status stays 0, and the list's first entry is still the complete text of the first
        // note.
        assertEquals(0, result[2]);
        assertEquals("left\nright\nbelow\npage two\n", ((ArrayList<?>) result[1]).get(0));
    }
}
