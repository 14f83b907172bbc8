package com.samsung.android.snote.control.ui.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The home screen's imports: a PDF picked from storage becomes a note, an older-format note is converted. */
@RunWith(RobolectricTestRunner.class)
public class ConvertToSpdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pdfOfThreePagesImportsAsANoteOfThreePages() throws Exception {
        File pdf = new File(activity.getFilesDir(), "Download/minutes.pdf");
        pdf.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                + "2 0 obj\n<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>\nendobj\n");
        for (int page = 3; page <= 5; page++) {
            text.append(page).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>\nendobj\n");
        }
        Files.write(pdf.toPath(), text.append("trailer\n<< /Root 1 0 R >>\n%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));
        String folder = new File(activity.getFilesDir(), "SnoteData").getAbsolutePath() + "/";

        final Object[][] response = new Object[1][];
        new ConvertToSpd(activity, 15, pdf.getAbsolutePath(), folder, result -> response[0] = result).converting();
        await(() -> response[0] != null);

        assertNotNull(response[0]);
        ArrayList<?> notes = (ArrayList<?>) response[0][1];
        assertEquals(1, notes.size());
        assertEquals(folder + "minutes.spd", notes.get(0));
        SpenNoteDoc note = new SpenNoteDoc(activity, folder + "minutes.spd", 720, 0);
        assertEquals(3, note.getPageCount());
        note.close();
    }

    @Test
    public void snbFileThatDoesNotConvertEndsOnFailedToOpen() throws Exception {
        File snb = new File(activity.getFilesDir(), "SnoteData/old.snb");
        snb.getParentFile().mkdirs();
        Files.write(snb.toPath(), "not a readable note".getBytes(StandardCharsets.US_ASCII));

        new ConvertToSpd(activity, 17, snb.getAbsolutePath(), snb.getParent() + "/", null).converting();
        // The warning that the file will be converted to the newer version.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(com.samsung.android.snote.R.string.string_failed_to_open_this_file),
                ShadowToast.getTextOfLatestToast());
        assertTrue(snb.exists());
        assertFalse(new File(snb.getParent(), "old.spd").exists());
    }
}
