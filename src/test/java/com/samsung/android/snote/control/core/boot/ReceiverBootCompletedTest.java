/*
 * Clears the first-start marker, sends the boot broadcast to the app and waits until
 * ResourceInitManager reports the copy as done, then checks that a copied template directory
 * exists.
 */
package com.samsung.android.snote.control.core.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.control.core.common.ResourceInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** After boot, the resources that the app copies on first use are copied in the background. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverBootCompletedTest {
    @Test
    public void bootCopiesTheResourcesOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResourceInitManager init = ResourceInitManager.getInstance(context);
        // Removing init.txt beforehand lets the assertion below start from the not-yet-copied
        // state.
        new File(context.getFilesDir(), "init.txt").delete();
        assertFalse(init.isInited());

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        AppLauncher.idle(1);
        // Polls for up to 200 × 50 ms, about ten seconds, idling between checks.
        for (int i = 0; i < 200 && !init.isInited(); i++) {
            Thread.sleep(50);
            AppLauncher.idle(0);
        }

        assertTrue(init.isInited());
        // This directory is created by the copy, which shows that the copy actually ran.
        assertTrue(new File(context.getFilesDir(), "template_portrait").isDirectory());
    }
}
