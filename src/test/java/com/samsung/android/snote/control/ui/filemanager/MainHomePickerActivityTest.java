/*
 * Opens the home screen in library view over the two notes from the shared setup, then follows the
 * Delete and Export menus into the picker activity and acts on "alpha". pickAlpha checks that the
 * library started the picker for a result, builds the picker from that same intent and clicks
 * alpha's grid cell. choose answers whichever list dialog is showing at the time. Delete must be
 * confirmed and must finish the picker while leaving beta on disk. Export must leave exactly one
 * non-empty file named after alpha in the export folder.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.Folder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The library's Delete and Export menus open the picker, which works on the checked note. */
@RunWith(RobolectricTestRunner.class)
public class MainHomePickerActivityTest {
    /**
     * File handles for the two notes the setup writes. Only alpha is ever acted on, so beta checks
     * that nothing else is touched.
     */
    private File alpha;
    private File beta;
    private MainHomeActivity home;

    @Before
    public void setUp() {
        MainHomeLibraryJobsTest.pastSetupWizardWithTwoNotes();
        alpha = new File(Common.PATH_FULL_ROOT_NAME, "alpha.spd");
        beta = new File(Common.PATH_FULL_ROOT_NAME, "beta.spd");
        // Set before the activity is built, so the home screen opens in library view rather than
        // in whatever mode an earlier test left.
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AppLauncher.idle(2);
    }

    /** Picks the library menu entry and checks "alpha" in the picker that it opens. */
    private MainHomePickerActivity pickAlpha(int menuId) {
        shadowOf(home).clickMenuItem(menuId);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MainHomePickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is built from the captured intent because Robolectric only records started
        // activities and does not launch them.
        MainHomePickerActivity picker = Robolectric.buildActivity(MainHomePickerActivity.class, request.intent).setup().get();
        AppLauncher.idle(2);
        AbsListView grid = picker.findViewById(R.id.filemanager_home_library_gridView);
        // Scans the grid's adapter positions until the item named "alpha" is found, so the order
        // of items is not assumed. The loop has no bound, so a missing alpha ends the test with an
        // exception rather than a failed assertion.
        int pos = 0;
        while (!"alpha".equals(((Folder.DisplayListItem) grid.getItemAtPosition(pos)).name)) {
            pos++;
        }
        // getChildAt(pos) treats the adapter position as a child index, which only holds while
        // every item up to alpha is laid out from the first row.
        grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos));
        return picker;
    }

    private static void choose(int entry) {
        // Clicks an entry by its index in the latest alert dialog's list, then idles so the
        // choice's handler runs before the next dialog is looked up.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(entry);
        AppLauncher.idle(1);
    }

    @Test
    public void checkedNoteIsDeletedFromThePicker() throws InterruptedException {
        MainHomePickerActivity picker = pickAlpha(R.id.menu_filemanager_context_option_delete);
        Thread.sleep(600); // the picker ignores Delete within 500 ms (wall clock) of showing
        shadowOf(picker).clickMenuItem(R.id.menu_filemanager_option_delete);
        AppLauncher.idle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the file and finishing the picker both complete later, so the test waits for
        // both before asserting.
        MainHomeLibraryJobsTest.await(() -> !alpha.exists() && picker.isFinishing());

        assertFalse(alpha.exists());
        assertTrue(beta.exists());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void checkedNoteIsExportedAsImages() {
        File exports = new File(Common.EXPORT_PATH);
        MainHomePickerActivity picker = pickAlpha(R.id.menu_filemanager_context_option_export);
        shadowOf(picker).clickMenuItem(R.id.menu_filemanager_actionbar_export_picker);
        AppLauncher.idle(1);
        choose(1); // Google Drive, My files
        choose(0); // Image file, PDF file
        MainHomeLibraryJobsTest.await(() -> ShadowToast.shownToastCount() > 0); // the result toast

        // Lists the folder only after the result toast. The count of one assumes the export folder
        // held nothing beforehand, since any leftover file would break it.
        String[] images = exports.list();
        assertEquals(1, images.length);
        assertTrue(images[0].startsWith("alpha"));
        assertTrue(new File(exports, images[0]).length() > 0);
    }
}
