/*
 * Drives the paste fragment inside a bare FragmentActivity to check that a folder-change notice on
 * the notes directory opens a sync progress dialog, and that the dialog closes again. It relies on
 * the shared setup helper from the library jobs test to leave two notes on storage, and on
 * RefreshManager not being marked as refreshing beforehand.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The paste screen's folder list syncs the notes on storage when it finds them changed. */
@RunWith(RobolectricTestRunner.class)
public class MainHomePasteFragmentTest {

    @Test
    public void theSyncProgressClosesWhenTheSyncEnds() {
        MainHomeLibraryJobsTest.pastSetupWizardWithTwoNotes();
        // Starts from a not-refreshing state, so a flag left set by an earlier test does not carry
        // into this one.
        RefreshManager.setRefreshing(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainHomePasteFragment fragment = new MainHomePasteFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The storage holds notes that the list has not seen: the screen syncs them.
        fragment.onFolderChanged(CommonUtils.snoteDataDir + "/");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Polls for up to 10 s of wall-clock time, advancing the app with AppLauncher.idle(1) on
        // each pass. The test ends as soon as the dialog closes instead of after a fixed wait, and
        // if the time runs out the final assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            AppLauncher.idle(1);
        }
        assertFalse(progress.isShowing());
    }
}
