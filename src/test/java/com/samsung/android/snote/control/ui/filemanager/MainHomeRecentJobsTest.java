/*
 * Builds the home screen in recent view after the shared setup's two notes. It checks that tapping
 * the cover of the centre recent item starts the note screen for that title's file. It also checks
 * that the top library button switches to the grid and that the library mode is still recorded
 * after a pause.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.snote.R;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.SNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/** The recent view of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeRecentJobsTest {
    /**
     * The controller is kept, not just the activity, so the second test can drive the pause step
     * of the lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<MainHomeActivity> controller;
    private MainHomeActivity activity;

    @Before
    public void setUp() {
        MainHomeLibraryJobsTest.pastSetupWizardWithTwoNotes();
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_RECENT);
        // The recent list that the app loaded at its start, before these notes, is kept for 2 s.
        AppLauncher.idle(3);
        controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        activity = controller.get();
        AppLauncher.idle(2);
    }

    private static void tap(View view) {
        // A down event and an up event 50 ms later, both at (10, 10) and sharing one down time,
        // form a single tap. The tap passes through the view's own touch handling instead of
        // performClick.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void recentNotesAreShownAndTheCentreOneOpens() {
        // The centre item view is read by reflection from the private field mRecentCenterView of
        // the fragment tagged "recent", so renaming that field breaks the test.
        View centre = ReflectionHelpers.getField(
                activity.getSupportFragmentManager().findFragmentByTag("recent"), "mRecentCenterView");
        TextView title = centre.findViewById(R.id.textview_recentitem_title);
        tap(centre.findViewById(R.id.imageview_recent_viewpager_cover));
        MainHomeLibraryJobsTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        // The expected extra is the shown title plus ".spd", so a title "alpha" must give
        // "alpha.spd".
        assertEquals(title.getText() + ".spd", started.getStringExtra("name"));
    }

    @Test
    public void libraryButtonSwitchesToTheLibraryAndItIsKept() {
        activity.findViewById(R.id.top_menu_recent_library_imageview).performClick();
        AppLauncher.idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filemanager_home_library_gridView).getVisibility());

        // The mode is checked after the pause, so the library choice must still be held in SNote
        // once the screen leaves the foreground.
        controller.pause();
        assertEquals(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY, SNote.getCurViewMode());
    }
}
