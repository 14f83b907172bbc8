package com.samsung.android.snote.control.core.recognition;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recognition resources as the engines read them (the jobs themselves run from the editor in
 * NoteConvertTest). Without the resource manager application no language is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resourceManagerWithoutTheResourceApplicationReportsNoLanguages() {
        RmHelper helper = new RmHelper(context);
        assertEquals(0, helper.getLangList().length);
        assertEquals(0, helper.getLangPathList().size());
    }
}
