package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen starts, shows its preferences and opens the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private PreferenceFragment start(SettingActivity activity) {
        ShadowLooper.idleMainLooper();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void settingsScreenShowsItsPreferences() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = start(activity);
        assertNotNull(fragment);
        for (String key : new String[] {"settings_downloads", "settings_default_cover",
                "settings_default_template", "settings_add_page", "settings_insert_image_size"}) {
            assertNotNull(key, fragment.findPreference(key));
        }
        // App update is off, so the information category with the version info is taken out.
        assertNull(fragment.findPreference("settings_version_info"));
        // The add-page summary shows the entry of the stored value ("0" by default).
        assertEquals(activity.getString(com.samsung.android.snote.R.string.string_always_ask),
                fragment.findPreference("settings_add_page").getSummary());
    }

    @Test
    public void defaultCoverOpensTheCoverChoice() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = start(activity);
        Preference cover = fragment.findPreference("settings_default_cover");
        cover.getOnPreferenceClickListener().onPreferenceClick(cover);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.CHANGE_DEFAULT_COVER", next.getAction());
    }
}
