package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The log setting screen opens only for the right key; any other start closes it at once. The
 * screen finishes in onCreate, so, as on a device, it is neither started nor resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingLogActivityTest {

    @Test
    public void screenClosesWithoutAKey() {
        SettingLogActivity activity = Robolectric.buildActivity(SettingLogActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenClosesWithAWrongKey() {
        Intent intent = new Intent().putExtra("key", "not-the-key");
        SettingLogActivity activity = Robolectric.buildActivity(SettingLogActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        assertFalse(SettingLogActivity.isKeyValid(""));
    }
}
