/*
 * Checks the default cover picker against the setup wizard preferences. tapCover builds a fresh
 * activity, idles the main looper so the grid has its cells, and taps one cell. The test then
 * presses cancel or done in the options menu and reads ISSELNUM and the ISCOVER entries.
 */
package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The default cover choice: cancel keeps the stored covers, done stores the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDefaultCoverActivityTest {

    private ChangeDefaultCoverActivity tapCover(int position) {
        ChangeDefaultCoverActivity activity = Robolectric.buildActivity(ChangeDefaultCoverActivity.class).setup().get();
        // Idling runs posted work so the grid has child views before getChildAt is used.
        ShadowLooper.idleMainLooper();
        GridView grid = activity.findViewById(R.id.setiing_change_default_gridvew);
        // Position and id are both the index, so index 2 is the third cover.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return activity;
    }

    @Test
    public void cancelKeepsAndDoneStoresTheCovers() {
        ChangeDefaultCoverActivity activity = tapCover(2);
        SharedPreferences prefs = activity.getSharedPreferences(FileInfo.SETUPWIZARD_PREF, 0);
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_filemanager_option_menu_edit_cover_cancel);
        assertTrue(activity.isFinishing());
        // Cancel writes nothing, so the count key is still absent.
        assertFalse(prefs.contains(FileInfo.ISSELNUM));

        activity = tapCover(2);
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_filemanager_option_menu_edit_cover_done);
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs.getInt(FileInfo.ISSELNUM, 0));
        // The one ticked cover is stored under ISCOVER plus index 0 as the value 3, one more than
        // the tapped position 2.
        assertEquals(3, prefs.getInt(FileInfo.ISCOVER + 0, 0));
    }
}
