package com.samsung.android.snote.control.ui.fileconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home screen's "export as PDF": a note becomes a PDF with one page per note page. */
@RunWith(RobolectricTestRunner.class)
public class ExportToPdfTest {

    @Test
    public void noteOfTwoPagesExportsToAPdfOfTwoPages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpenNoteDoc doc = new SpenNoteDoc(activity, 720, 1280);
        doc.appendPage();
        doc.appendPage();
        String note = new File(activity.getFilesDir(), "trip.spd").getAbsolutePath();
        doc.save(note);
        doc.close();
        String out = new File(activity.getFilesDir(), "export").getAbsolutePath() + "/";

        final Object[][] response = new Object[1][];
        new ExportToPdf(activity, 1, new ArrayList<>(Arrays.asList(note)), null, null, out,
                result -> response[0] = result).converting();
        for (int i = 0; i < 250 && response[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(response[0]);
        assertEquals(0, response[0][2]);
        assertEquals(Arrays.asList(out + "trip.pdf"), response[0][1]);

        // A PDF whose cross-reference table finds every object, with two pages, each a JPEG image.
        byte[] bytes = Files.readAllBytes(new File(out + "trip.pdf").toPath());
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        Matcher xref = Pattern.compile("startxref\\s+(\\d+)").matcher(pdf);
        assertTrue(xref.find());
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(pdf.substring(Integer.parseInt(xref.group(1))));
        int object = 0;
        while (entry.find()) {
            assertTrue(pdf.startsWith(++object + " 0 obj", Integer.parseInt(entry.group(1))));
        }
        assertEquals(8, object);
        assertEquals(2, pdf.split("/Type /Page /", -1).length - 1);
        assertTrue(pdf.contains("/Type /Pages /Kids [ 3 0 R 6 0 R ] /Count 2"));
        // Each page is covered by its JPEG, embedded as it is, of the page's size.
        Matcher page = Pattern.compile("/MediaBox \\[0 0 (\\d+ \\d+)\\]").matcher(pdf);
        Matcher image = Pattern.compile("/Width (\\d+) /Height (\\d+) [^\n]*/DCTDecode [^\n]*\nstream\n\u00ff\u00d8").matcher(pdf);
        for (int i = 0; i < 2; i++) {
            assertTrue(page.find() && image.find());
            assertEquals(page.group(1), image.group(1) + " " + image.group(2));
        }
    }
}
