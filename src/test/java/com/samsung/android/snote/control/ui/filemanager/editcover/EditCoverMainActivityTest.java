/*
 * Launches EditCoverMainActivity for a real empty note file under a SnoteData directory, passing
 * the note's path, title, cover type and page as extras. The test checks that the title field
 * shows the name without its ".spd" extension, edits it, taps Done in the action bar and reads the
 * result the activity sets before finishing. Besides the new title, that result carries onlyTitle
 * as true and a coverType of 0, although the intent passed 10.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The cover screen hands the note's new title back on Done. */
@RunWith(RobolectricTestRunner.class)
public class EditCoverMainActivityTest {

    @Test
    public void doneReturnsTheNewTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getFilesDir(), "SnoteData");
        // Asserting mkdirs and createNewFile makes the test stop early if the note could not be
        // placed on disk.
        assertTrue(dir.mkdirs());
        File note = new File(dir, "Trip.spd");
        assertTrue(note.createNewFile());

        Intent intent = new Intent(context, EditCoverMainActivity.class)
                .putExtra("notePath", note.getAbsolutePath())
                .putExtra("noteTitle", "Trip.spd")
                .putExtra("coverType", 10)
                .putExtra("notePage", 3);
        EditCoverMainActivity activity = Robolectric.buildActivity(EditCoverMainActivity.class, intent).setup().get();
        EditText title = (EditText) activity.findViewById(R.id.edittext_edit_cover_note_title);
        assertEquals("Trip", title.getText().toString());
        // The Done button lives in the action bar's custom view, not in the activity's content
        // view.
        View done = activity.getActionBar().getCustomView().findViewById(R.id.actionbar_done_item_view);

        title.setText("Journey");
        done.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The title comes back without an extension, just as it was typed.
        assertEquals("Journey", shadow.getResultIntent().getStringExtra("coverTitle"));
        assertTrue(shadow.getResultIntent().getBooleanExtra("onlyTitle", false));
        assertEquals(0, shadow.getResultIntent().getIntExtra("coverType", -1));
    }
}
