package com.samsung.android.snote.control.ui.note.background;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Loading the background picked in the change background dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoadBackgroundImageTaskTest {

    private Activity activity;
    private final ArrayList<Boolean> results = new ArrayList<Boolean>();

    /** Loads the first item, whose file is gone, and waits until the task reports back. */
    private void loadMissingBackground() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadBackgroundImageTask task = new LoadBackgroundImageTask(activity, new NoteHelper(),
                (path, mode, result, template) -> results.add(result));
        ImageItem item = new ImageItem((byte) 0);
        item.cachedPath = new File(activity.getFilesDir(), "gone.png").getAbsolutePath();
        task.items = new ArrayList<ImageItem>();
        task.items.add(item);
        task.imageIndex = 0;
        task.patternIndex = 0;
        task.execute();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** A background file still missing after the recopy is told to the user. */
    @Test
    public void missingBackgroundIsToldToTheUser() throws Exception {
        loadMissingBackground();
        assertEquals(activity.getString(R.string.string_failed_to_open_this_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.size());
    }

    /** Nothing was applied, so the dialog has no change to undo on cancel. */
    @Test
    public void missingBackgroundIsNotReportedAsApplied() throws Exception {
        loadMissingBackground();
        assertEquals(Boolean.FALSE, results.get(0));
    }
}
