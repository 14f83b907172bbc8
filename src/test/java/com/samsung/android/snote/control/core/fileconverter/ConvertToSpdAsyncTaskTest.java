/*
 * Runs ConvertToSpdAsyncTask on a saved note and polls the main looper until its callback returns
 * a result array. Index 0 of that array holds a status and index 1 the path of the copy. Importing
 * the same source twice into one folder shows how a name clash is settled, and reopening the copy
 * checks its page count.
 */
package com.samsung.android.snote.control.core.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Importing a note file into a folder: a copy under a free name that opens with its pages. */
@RunWith(RobolectricTestRunner.class)
public class ConvertToSpdAsyncTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Object[] importInto(String source, String folder) throws Exception {
        final Object[][] response = new Object[1][];
        // execute runs the task, and its result comes back through the callback, which the loop
        // below waits for by idling the main looper for about four seconds at most.
        new ConvertToSpdAsyncTask(context, 15, source, folder, result -> response[0] = result, false, null).execute();
        for (int i = 0; i < 200 && response[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(response[0]);
        return response[0];
    }

    @Test
    public void importedNoteIsCopiedBesideTheOneOfTheSameName() throws Exception {
        SpenNoteDoc doc = new SpenNoteDoc(context, 720, 1280);
        doc.appendPage();
        doc.appendPage();
        String source = new File(context.getFilesDir(), "Download/trip.spd").getAbsolutePath();
        // The source sits in its own Download folder, apart from the target folder it is imported
        // into.
        new File(source).getParentFile().mkdirs();
        doc.save(source);
        doc.close();
        String folder = new File(context.getFilesDir(), "SnoteData").getAbsolutePath() + "/";

        // The first import keeps the name trip.spd. The second finds that name taken and gets
        // trip_1.spd.
        assertEquals(folder + "trip.spd", importInto(source, folder)[1]);
        Object[] second = importInto(source, folder);
        assertEquals(0, second[0]);
        assertEquals(folder + "trip_1.spd", second[1]);
        // Reopening the copy from disk shows its pages were written, not just the file name
        // reserved.
        SpenNoteDoc copy = new SpenNoteDoc(context, folder + "trip_1.spd", 720, 0);
        assertEquals(2, copy.getPageCount());
        copy.close();
    }

    @Test
    public void missingFileIsRefused() throws Exception {
        Object[] result = importInto(new File(context.getFilesDir(), "none.spd").getAbsolutePath(),
                context.getFilesDir().getAbsolutePath() + "/");
        // A source that does not exist gives status 104 and no path.
        assertEquals(104, result[0]);
        assertNull(result[1]);
    }
}
