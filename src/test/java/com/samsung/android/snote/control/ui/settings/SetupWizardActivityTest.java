/*
 * Follows a first launch. The home activity starts and at once asks for the setup wizard; it is
 * paused and stopped while the wizard runs, then restarted and resumed after the wizard finishes.
 * AppLauncher's idle and walkSetupWizard move the wizard on, and the test then reads the
 * setupWizard preferences and the next activity the home screen starts.
 */
package com.samsung.android.snote.control.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** A first start goes through the setup wizard, which ends on the home screen with the first note. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardActivityTest {

    @Test
    public void wizardFinishesToTheHomeScreen() {
        // Pausing the choreographer stops frame callbacks from running on their own, so only
        // explicit idling moves the screens forward.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        Intent wizardIntent = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SetupWizardActivity.class.getName(), wizardIntent.getComponent().getClassName());
        assertFalse(home.get().isFinishing());
        // Pause and stop put the home screen behind the wizard, so the later restart and resume
        // take the return path.
        home.pause().stop();

        SetupWizardActivity wizard = Robolectric.buildActivity(SetupWizardActivity.class, wizardIntent).setup().get();
        AppLauncher.idle(3);
        AppLauncher.walkSetupWizard(wizard);
        assertTrue(wizard.isFinishing());
        SharedPreferences prefs = wizard.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        // isEnabled true and isSelNum 1 are the values the finished wizard leaves behind.
        assertTrue(prefs.getBoolean("isEnabled", false));
        assertEquals(1, prefs.getInt("isSelNum", 0));

        home.restart().resume();
        AppLauncher.idle(1);
        // The library layout being present shows the home screen built its home view on return.
        assertNotNull(home.get().findViewById(R.id.fragement_home_library_layout));
        // The home screen opens the first note at the path the wizard left, and clears that path.
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity",
                Shadows.shadowOf(home.get()).getNextStartedActivity().getAction());
        // The stored path is gone once the home screen has used it.
        assertNull(prefs.getString("filepath", null));
    }
}
