/*
 * Feeds VIEW intents to FromOtherAppNoteActivity and reads what it starts. viewIntent builds a
 * file URI with the spd type, and open builds the activity through setup. It then idles the main
 * looper so work the activity posts runs before the checks. The cases are an existing note file, a
 * missing note, a file of another kind and a folder URI. The existing note must resolve to this
 * activity and hand its folder and name to the note screen, and every case ends with the activity
 * finishing.
 */
package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.samsung.android.snote.library.appinfo.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Open a note from another app: a VIEW of a note file hands it on to the note screen. */
@RunWith(RobolectricTestRunner.class)
public class FromOtherAppNoteActivityTest {

    private static Intent viewIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set in one call, since setting either alone clears the other.
        intent.setDataAndType(Uri.fromFile(file), "application/spd");
        return intent;
    }

    private static FromOtherAppNoteActivity open(Intent intent) {
        FromOtherAppNoteActivity activity = Robolectric.buildActivity(FromOtherAppNoteActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void noteFileViewedFromAnotherAppOpensInTheNoteScreen() throws Exception {
        File dir = new File(CommonUtils.snoteDataDir);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File note = new File(dir, "Shared.spd");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write(new byte[] {1, 2, 3});
        }
        Intent intent = viewIntent(note);
        // Resolving through the package manager checks that the declared intent filter picks this
        // activity, not just that the class exists.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(handler);
        assertEquals(FromOtherAppNoteActivity.class.getName(), handler.activityInfo.name);

        FromOtherAppNoteActivity activity = open(intent);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.samsung.android.snote.control.ui.note.NoteActivity", started.getAction());
        // The folder path is passed with a trailing slash, and the file name as a separate extra.
        assertEquals(dir.getAbsolutePath() + "/", started.getStringExtra("path"));
        assertEquals("Shared.spd", started.getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingNoteFileOpensNothing() {
        // The file is never created, so the intent points at nothing.
        File note = new File(CommonUtils.snoteDataDir, "Gone.spd");
        FromOtherAppNoteActivity activity = open(viewIntent(note));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileOfAnotherKindIsRefused() throws Exception {
        File other = new File(CommonUtils.snoteDataDir, "picture.png");
        other.getParentFile().mkdirs();
        // An empty png is created so the refusal comes from the file's kind, not from its absence.
        new FileOutputStream(other).close();
        FromOtherAppNoteActivity activity = open(viewIntent(other));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void folderViewedFromAnotherAppOpensTheLibrary() {
        File folder = new File(CommonUtils.snoteDataDir, "Shared folder");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // The URI is the folder path followed by a space and 0, parsed as it stands.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(folder.getAbsolutePath() + " 0"));

        FromOtherAppNoteActivity activity = open(intent);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertEquals(folder.getAbsolutePath(), started.getStringExtra("filePath"));
        // Only one activity is started for the folder.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
