/*
 * A smoke test of the launcher activity under Robolectric. It marks the setup wizard done in the
 * setupWizard preferences and starts MainHomeActivity, then lets the main looper run what setup
 * posted. It checks that both home layouts are in the view tree and that the activity has not
 * finished.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.FrameLayout;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher activity starts and shows the home screen with its recent and library areas. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    @Test
    public void launcherActivityShowsHomeScreen() {
        // Past the first run: the setup wizard has been completed.
        RuntimeEnvironment.getApplication().getSharedPreferences("setupWizard", Context.MODE_PRIVATE)
                .edit().putBoolean("isEnabled", true).commit();
        // setup runs create, start and resume, so the view tree exists before the lookups below.
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        FrameLayout library = (FrameLayout) activity.findViewById(R.id.fragement_home_library_layout);
        FrameLayout recent = (FrameLayout) activity.findViewById(R.id.fragement_home_recent_layout);
        assertNotNull(library);
        assertNotNull(recent);
        assertFalse(activity.isFinishing());
    }
}
