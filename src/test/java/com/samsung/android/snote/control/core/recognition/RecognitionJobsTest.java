package com.samsung.android.snote.control.core.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Shape, equation and text recognition as the editor starts them. No recognition engine library
 * is installed here, so each job must stop on the engine's own failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionJobsTest {

    private static final String LIBRARY_PROPERTY = "com.zensatro.myscript.engine.library";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shapeRecognitionNamesTheEngineLibraryAndStopsWhenItCannotLoad() {
        System.clearProperty(LIBRARY_PROPERTY);
        assertThrows(LinkageError.class, () -> new ShapeRecognition(context));
        assertEquals("/system/VODB/lib/libMyScriptEngine.so", System.getProperty(LIBRARY_PROPERTY));
    }

    @Test
    public void equationRecognitionNamesTheEngineLibraryAndStopsWhenItCannotLoad() {
        System.clearProperty(LIBRARY_PROPERTY);
        assertThrows(LinkageError.class, () -> new EquationRecognition(context));
        assertEquals("/system/VODB/lib/libMyScriptEngine.so", System.getProperty(LIBRARY_PROPERTY));
    }

    @Test
    public void textRecognitionInstallsTheEnginePropertiesAndStopsWhenTheEngineCannotLoad() {
        assertThrows(LinkageError.class, () -> new TextRecognition(context));
        File data = context.getDir("Data", Context.MODE_PRIVATE);
        assertTrue(new File(data, "LanguageManager.properties").length() > 0);
    }

    @Test
    public void resourceManagerWithoutTheResourceApplicationReportsNoLanguages() {
        RmHelper helper = new RmHelper(context);
        assertEquals(0, helper.getLangList().length);
        assertEquals(0, helper.getLangPathList().size());
    }
}
