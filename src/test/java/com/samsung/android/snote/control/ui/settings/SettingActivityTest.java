/*
 * Starts the main settings activity, and for each test start idles the looper and returns the
 * preference fragment in android.R.id.content. The tests look preferences up by key and fire their
 * click or change listeners directly. They read the outcome from started intents, the latest
 * dialog, the resize rate ObjectUtil reports, preference summaries and the system setting
 * tag_current_location_snote.
 */
package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.object.ObjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen starts, shows its preferences and opens the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private PreferenceFragment start(SettingActivity activity) {
        // Idling runs the pending fragment transaction so findFragmentById returns the fragment
        // rather than null.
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
            // The key is the assertion message, so a failure names the missing preference.
            assertNotNull(key, fragment.findPreference(key));
        }
        // App update is off, so the information category with the version info is taken out.
        assertNull(fragment.findPreference("settings_version_info"));
        // The add-page summary shows the entry of the stored value ("0" by default).
        assertEquals(activity.getString(R.string.string_always_ask),
                fragment.findPreference("settings_add_page").getSummary());
    }

    @Test
    public void choicesOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = start(activity);
        String[][] keysAndScreens = {
                {"settings_default_cover", ChangeDefaultCoverActivity.class.getName()},
                {"settings_default_template", ChangeDefaultTemplateActivity.class.getName()},
                {"settings_downloads", DownloadsContentsActivity.class.getName()}};
        // Each listener starts one activity, and getNextStartedActivity removes it from the queue,
        // so each round reads only its own intent.
        for (String[] keyAndScreen : keysAndScreens) {
            Preference preference = fragment.findPreference(keyAndScreen[0]);
            preference.getOnPreferenceClickListener().onPreferenceClick(preference);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Resolves through the package manager instead of reading the component, so an intent
            // given only by action still maps to a class.
            assertEquals(keyAndScreen[1], activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        }
    }

    @Test
    public void imageSizeDialogCancelKeepsTheSizeAndAChoiceStoresIt() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PreferenceFragment fragment = start(activity);
        Preference imageSize = fragment.findPreference("settings_insert_image_size");
        // Clicking with the preference screen as argument opens the size choice dialog.
        imageSize.performClick(fragment.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog, and the rate stays at 100.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, ObjectUtil.getImageResizeRate(activity));

        imageSize.performClick(fragment.getPreferenceScreen());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 stores 30, and the summary is string_medium_pdp formatted with that 30.
        Shadows.shadowOf(dialog).clickOnItem(2);
        assertEquals(30, ObjectUtil.getImageResizeRate(activity));
        assertEquals(activity.getString(R.string.string_medium_pdp, 30), imageSize.getSummary());
    }

    @Test
    public void gpsTagAttentionCancelTurnsTheTagOff() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBoxPreference gpsTag = (CheckBoxPreference) start(activity).findPreference("settings_gps_tag");
        // Fires the change listener as if the box were ticked; this writes 1 to the system setting
        // and shows an attention dialog.
        gpsTag.getOnPreferenceChangeListener().onPreferenceChange(gpsTag, true);
        assertEquals(1, Settings.System.getInt(activity.getContentResolver(), "tag_current_location_snote", 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the cancel handler run: it unticks the box and writes 0 back.
        ShadowLooper.idleMainLooper();
        assertFalse(gpsTag.isChecked());
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), "tag_current_location_snote", 0));
    }
}
