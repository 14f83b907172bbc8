/*
 * Drives the home screen's two import paths under Robolectric. Each test starts from
 * MainHomeLibraryJobsTest's state, in which the setup wizard is done and two notes sit in the
 * library root. It then starts the home screen and uses that class's helpers to pick dialog
 * entries, click listed items and wait. The PDF test hands the home screen a picked file as a
 * started-activity result and checks both the library list and the saved note. The other test
 * gives it an unreadable old-format file and checks that nothing is converted.
 */
package com.samsung.android.snote.control.ui.fileconverter;

import static com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest.await;
import static com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest.choose;
import static com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.filemanager.MainHomeLibraryJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The home screen's imports: a PDF picked from storage becomes a note, an older-format note is converted. */
@RunWith(RobolectricTestRunner.class)
public class ConvertToSpdTest {
    /**
     * The library root, where notes are listed and where an import is expected to save its note.
     */
    private final File root = new File(Common.PATH_FULL_ROOT_NAME);

    @Before
    public void setUp() {
        // Clears the root and its database rows and writes alpha and beta, so the list starts with
        // two items.
        MainHomeLibraryJobsTest.pastSetupWizardWithTwoNotes();
    }

    @Test
    public void pdfOfThreePagesImportsFromTheHomeScreenAsANoteOfThreePages() throws Exception {
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/minutes.pdf");
        pdf.getParentFile().mkdirs();
        // A minimal PDF: object 1 is the catalog and object 2 the page tree listing objects 3 to
        // 5, and the loop writes those three page objects of 612 by 792 points; the file has no
        // cross-reference table.
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n"
                + "2 0 obj\n<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>\nendobj\n");
        for (int page = 3; page <= 5; page++) {
            text.append(page).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >>\nendobj\n");
        }
        // US-ASCII gives one byte per character of the text.
        Files.write(pdf.toPath(), text.append("trailer\n<< /Root 1 0 R >>\n%%EOF\n").toString().getBytes(StandardCharsets.US_ASCII));
        MainHomeActivity home = MainHomeLibraryJobsTest.startHome();

        // Import, My files, PDF file: My Files' picker answers with the file picked.
        shadowOf(home).clickMenuItem(R.id.menu_filemanager_context_option_import);
        AppLauncher.idle(1);
        choose(ShadowDialog.getLatestDialog(), home.getString(R.string.string_my_files));
        choose(ShadowDialog.getLatestDialog(), home.getString(R.string.string_pdf_file));
        // The file picker is not run: its request is taken from the shadow and answered with
        // RESULT_OK and the file's URI.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.sec.android.app.myfiles.PICK_DATA", pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The note is expected under the root, with the PDF's base name and the spd extension.
        File note = new File(root, "minutes.spd");
        // The two notes plus the imported one make three listed items.
        await(() -> shownList(home).getCount() == 3);

        assertEquals(3, shownList(home).getCount());
        // Opened from its file to count pages, so the check covers what was saved and not only
        // what is listed.
        SpenNoteDoc doc = new SpenNoteDoc(home, note.getAbsolutePath(), 720, 0);
        assertEquals(3, doc.getPageCount());
        doc.close();
    }

    @Test
    public void snbFileOfTheLibraryThatDoesNotConvertEndsOnFailedToOpen() throws Exception {
        File snb = new File(root, "old.snb");
        // Content that is not a note, so the conversion has to fail.
        Files.write(snb.toPath(), "not a readable note".getBytes(StandardCharsets.US_ASCII));
        MainHomeActivity home = MainHomeLibraryJobsTest.startHome();

        // The list shows the title without the extension.
        MainHomeLibraryJobsTest.click(shownList(home), "old");
        // The warning that the file will be converted to the newer version.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for any toast, then checks that it is the failed-to-open one.
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(home.getString(R.string.string_failed_to_open_this_file), ShadowToast.getTextOfLatestToast());
        // A failed conversion leaves the old file in place and writes no spd file beside it.
        assertTrue(snb.exists());
        assertFalse(new File(root, "old.spd").exists());
    }
}
