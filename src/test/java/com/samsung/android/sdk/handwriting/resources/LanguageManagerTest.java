/*
 * Checks that a language list update that cannot be done still ends by reporting RESULT_FAILURE to
 * its listener, once, by the time the manager is closed. A recognizer initialized with the app
 * context is handed to the manager. Progress calls are ignored and each completion result is
 * collected.
 */
package com.samsung.android.sdk.handwriting.resources;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.samsung.android.sdk.handwriting.Recognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
    @Test
    public void updateThatFailsReportsTheFailureToTheListener() {
        // Without the platform's language manager the update of the language list cannot be done.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Recognizer recognizer = new Recognizer();
        recognizer.initialize(RuntimeEnvironment.getApplication());
        LanguageManager manager = new LanguageManager(recognizer);
        final List<Integer> results = new ArrayList<Integer>();

        manager.update(new LanguageManager.OnUpdateListener() {
            @Override
            public void onProgress(int done, int total) {
            }

            @Override
            public void onComplete(int result) {
                results.add(result);
            }
        });
        manager.close();

        // A size of 1 fails the test if onComplete runs more than once, also during close.
        assertEquals(1, results.size());
        assertEquals(LanguageManager.RESULT_FAILURE, (int) results.get(0));
    }
}
