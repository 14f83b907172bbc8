/*
 * Checks the export of a library note to PDF from start to finish. The test adds a second page to
 * the note trip before the home screen starts, runs the export through the long-press menu and
 * list dialogs with MainHomeLibraryJobsTest's helpers, and waits for the toast that names the
 * export folder. It then parses the written file with regular expressions: the cross-reference
 * table must point at each object in turn, and each page's media box must match the size of a JPEG
 * image embedded in it.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import static com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest.choose;
import static com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest.nextDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The home screen's export as PDF: a note of the library becomes a PDF with one page per note page. */
@RunWith(RobolectricTestRunner.class)
public class ExportToPdfTest {

    @Test
    public void noteOfTwoPagesExportsFromTheLibraryToAPdfOfTwoPages() throws Exception {
        // The setup writes alpha and beta; note() then writes trip with one page and its database
        // row, and appending a page and saving gives it two.
        MainHomeLibraryJobsTest.pastSetupWizardWithTwoNotes();
        String note = MainHomeLibraryJobsTest.note("trip.spd").getAbsolutePath();
        SpenNoteDoc doc = new SpenNoteDoc(org.robolectric.RuntimeEnvironment.getApplication(), note, 720, 0);
        doc.appendPage();
        doc.save(note);
        doc.close();
        // Started after the save, so the library lists trip as it was written.
        MainHomeActivity home = MainHomeLibraryJobsTest.startHome();

        // Long-press the note, Export, My files, PDF file.
        MainHomeLibraryJobsTest.longPress(home, "trip", home.getString(R.string.string_export));
        choose(nextDialog(), home.getString(R.string.string_my_files));
        choose(ShadowDialog.getLatestDialog(), home.getString(R.string.string_pdf_file));
        // The export goes to Common.EXPORT_PATH under the note's base name.
        File out = new File(Common.EXPORT_PATH, "trip.pdf");
        MainHomeLibraryJobsTest.await(() -> ShadowToast.getLatestToast() != null);
        // The toast text is the exported string, a newline and the folder in parentheses.
        assertEquals(home.getString(R.string.string_exported) + "\n(" + Common.EXPORT_PATH + ")",
                ShadowToast.getTextOfLatestToast());

        // A PDF whose cross-reference table finds every object, with two pages, each a JPEG image.
        byte[] bytes = Files.readAllBytes(out.toPath());
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets and the
        // binary image data survives the decode.
        String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        // startxref gives the byte offset of the cross-reference table.
        Matcher xref = Pattern.compile("startxref\\s+(\\d+)").matcher(pdf);
        assertTrue(xref.find());
        // Each in-use entry is a ten-digit offset with generation 00000, so the free entry of
        // object 0 is not matched. Objects are numbered from 1 in table order, so the k-th entry
        // must point at the text "k 0 obj".
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(pdf.substring(Integer.parseInt(xref.group(1))));
        int object = 0;
        while (entry.find()) {
            assertTrue(pdf.startsWith(++object + " 0 obj", Integer.parseInt(entry.group(1))));
        }
        // With pages at objects 3 and 6, objects 1 and 2 come first and each page starts a run of
        // three, giving 8.
        assertEquals(8, object);
        // The space and slash after Page keep /Pages out of the split; -1 keeps trailing empty
        // parts, so a match at the very end still counts.
        assertEquals(2, pdf.split("/Type /Page /", -1).length - 1);
        assertTrue(pdf.contains("/Type /Pages /Kids [ 3 0 R 6 0 R ] /Count 2"));
        // Each page is covered by its JPEG, embedded as it is, of the page's size.
        Matcher page = Pattern.compile("/MediaBox \\[0 0 (\\d+ \\d+)\\]").matcher(pdf);
        // The stream must begin with bytes FF D8, the JPEG start-of-image marker.
        Matcher image = Pattern.compile("/Width (\\d+) /Height (\\d+) [^\n]*/DCTDecode [^\n]*\nstream\n\u00ff\u00d8").matcher(pdf);
        for (int i = 0; i < 2; i++) {
            assertTrue(page.find() && image.find());
            // The k-th media box is paired with the k-th image in file order; for example, a box
            // of [0 0 600 800] needs /Width 600 /Height 800.
            assertEquals(page.group(1), image.group(1) + " " + image.group(2));
        }
    }
}
