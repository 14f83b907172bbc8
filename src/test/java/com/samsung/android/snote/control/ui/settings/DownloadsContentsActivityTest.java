/*
 * Opens the Downloads settings screen, checks that its preference fragment has no sketch entry,
 * and fires the background entry's click listener. It then builds the next activity from the
 * started intent and checks that, with nothing downloaded, the empty-list view is shown and the
 * scroll view is hidden.
 */
package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Settings' Downloads screen: without the sketch app only background images; they open the downloaded list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsContentsActivityTest {

    @Test
    public void backgroundImagesOpenTheDownloadedListEmptyAtFirst() {
        DownloadsContentsActivity activity = Robolectric.buildActivity(DownloadsContentsActivity.class).setup().get();
        // Idling runs the pending fragment transaction so the fragment can be found in
        // android.R.id.content.
        ShadowLooper.idleMainLooper();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // With no sketch app in the test environment, the sketch entry is not present.
        assertNull(fragment.findPreference(DownloadsContentsActivity.KEY_DOWNLOADS_IDEASKETCH));
        Preference backgrounds = fragment.findPreference(DownloadsContentsActivity.KEY_DOWNLOADS_BACKGROUND);
        // Calls the listener directly instead of clicking, so no view for the preference is
        // needed.
        backgrounds.getOnPreferenceClickListener().onPreferenceClick(backgrounds);

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Builds the next screen from that very intent so any extras it carries reach it.
        SettingDownloadedBackgroundActivity downloaded =
                Robolectric.buildActivity(SettingDownloadedBackgroundActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.filemanager_no_item).getVisibility());
        assertEquals(View.GONE, downloaded.findViewById(R.id.template_scroll_view).getVisibility());
    }
}
