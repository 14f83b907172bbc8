/*
 * Tests of SelectCoverTypeActivity, which the open helper launches for a note path with a starting
 * cover type of 1. When the note exists, tapping a grid cell finishes the activity with RESULT_OK
 * and the chosen coverType and coverKind. When the note file is missing, the activity finishes on
 * its own with RESULT_CANCELED before any tap.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/** The cover type picker returns the preset that was tapped, and closes when its note is gone. */
@RunWith(RobolectricTestRunner.class)
public class SelectCoverTypeActivityTest {

    private static SelectCoverTypeActivity open(File note) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SelectCoverTypeActivity.class)
                .putExtra("notePath", note.getAbsolutePath())
                .putExtra("coverType", 1);
        // setup() runs the lifecycle through resume, so a check made at start has already acted by
        // the time the activity is returned.
        return Robolectric.buildActivity(SelectCoverTypeActivity.class, intent).setup().get();
    }

    @Test
    public void tappedPresetIsReturnedAsCoverType() throws Exception {
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Trip.spd");
        assertTrue(note.createNewFile());
        SelectCoverTypeActivity activity = open(note);
        GridView grid = (GridView) activity.findViewById(R.id.filemanager_select_cover);
        // Draining the main looper lets the grid lay out its children before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();

        // Cells 0 and 1 are the transparent and custom covers; the presets follow.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        // Advancing the clock by 500 ms runs delayed work posted after the tap, which this test
        // relies on to finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("coverType", -1));
        assertEquals(1, shadow.getResultIntent().getIntExtra("coverKind", -1));
    }

    @Test
    public void closesWhenTheNoteIsGone() {
        // No file is created for this path, so the activity sees a missing note.
        SelectCoverTypeActivity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.spd"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
