package com.samsung.android.snote.control.core.init;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The resource copy that InitThread and ResourceInitTask run fills the files folder. */
@RunWith(RobolectricTestRunner.class)
public class ResourceInitManagerTest {

    @Test
    public void copyForStartBringsTheTemplateBackgrounds() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared instance keeps the first context it was given; this test's files folder is new.
        ReflectionHelpers.setStaticField(ResourceInitManager.class, "instance", null);
        ResourceInitManager.getInstance(context).copyResources(false);

        assertTrue(new File(context.getFilesDir(), "template_bg/basic_bg.png").exists());
    }
}
