/*
 * Checks entries of the More Features list by tapping them as a user would. Each test first sets
 * the condition the entry depends on: no active network, a downloaded preview file in
 * BackgroundPaths.previewPortDir, or the Montblanc cover preference. It then reads the toast or
 * the started activity. removeDownloads empties that preview folder after each test, so a file
 * left by one test cannot change which screen another opens.
 */
package com.samsung.android.snote.control.ui.morefeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadedActivity;
import com.samsung.android.snote.control.ui.morefeatures.montblanc.MontblancActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The More Features list opens the background images: downloaded ones first, else a notice offline. */
@RunWith(RobolectricTestRunner.class)
public class MoreFeaturesActivityTest {

    /**
     * Builds a fresh activity on each call, after the test has set up its conditions. Rows are
     * matched by their FeatureItem title resource rather than by position, and a missing entry
     * fails with its resource id.
     */
    private void tap(int titleRes) {
        MoreFeaturesActivity activity = Robolectric.buildActivity(MoreFeaturesActivity.class).create().start().resume().get();
        ListView list = (ListView) activity.findViewById(R.id.features_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            if (((FeatureItem) list.getItemAtPosition(i)).titleRes == titleRes) {
                // The listener is called directly with a null view, and the position is passed as
                // both position and id.
                list.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + titleRes);
    }

    @After
    public void removeDownloads() {
        // listFiles returns null when the folder does not exist, which the check covers; only the
        // files are deleted, the folder stays.
        File[] files = new File(BackgroundPaths.previewPortDir).listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    @Test
    public void offlineWithNothingDownloadedOnlyShowsANotice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        tap(R.string.string_background_image);

        assertEquals(app.getString(R.string.string_bg_no_network_connection), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadedImagesOpenTheDownloadedScreen() throws Exception {
        File dir = new File(BackgroundPaths.previewPortDir);
        dir.mkdirs();
        // A single empty png in the portrait preview folder is enough for the entry to open the
        // downloaded screen instead of going online.
        new File(dir, "1.png").createNewFile();

        tap(R.string.string_background_image);

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BgDownloadedActivity.class.getName(), next.getComponent().getClassName());
        // The default of true in the lookup makes a missing mode extra fail this check.
        assertFalse(next.getBooleanExtra("mode", true));
    }

    @Test
    public void attachedCoverAddsTheMontblancScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Marking the cover as attached in the default preferences is what the entry below relies
        // on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("motblanc_cover_attached", true).commit();
        tap(R.string.string_montblanc);

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        // The started intent builds the Montblanc activity, and idling lets its preference
        // fragment attach before it is looked up.
        MontblancActivity montblanc = Robolectric.buildActivity(MontblancActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragment fragment = (PreferenceFragment) montblanc.getFragmentManager().findFragmentById(android.R.id.content);
        // No Montblanc plug-in is installed, so the default-note choice stays off.
        assertFalse(fragment.findPreference("montblanc_set_default_note").isEnabled());
        // Clicking the download page starts an activity whose GUID extra names the Montblanc
        // package.
        Preference download = fragment.findPreference("montblanc_download_page");
        download.getOnPreferenceClickListener().onPreferenceClick(download);
        assertEquals("com.sec.android.app.montblanc", Shadows.shadowOf(montblanc).getNextStartedActivity().getStringExtra("GUID"));
    }
}
