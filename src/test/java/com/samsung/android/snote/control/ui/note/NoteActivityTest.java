package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** "New note" from the home screen: the note screen opens a new note and shows its canvas. */
@RunWith(RobolectricTestRunner.class)
public class NoteActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void newNoteOpensOnItsCanvas() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/Note1.spd");
        intent.putExtra("name", "Note1");
        intent.putExtra("isFirst", true);

        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        RelativeLayout canvasLayout = (RelativeLayout) activity.findViewById(R.id.canvasLayout);
        assertNotNull(canvasLayout);
        assertTrue(canvasLayout.getChildCount() > 0);
        assertNotNull(activity.findViewById(R.id.ToolBar));
    }
}
