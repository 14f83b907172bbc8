package com.samsung.android.snote.control;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.SNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts, and the code that reads SNote gets the same instance. */
@RunWith(RobolectricTestRunner.class)
public class SNoteAppTest {

    @Test
    public void manifestApplicationStartsAndServesBothNames() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SNoteApp);
        assertSame(app, SNoteApp.getInstance());
        assertSame(app, SNote.getInstance());
        assertSame(app.getApplicationContext(), SNoteApp.getAppContext());
        // the main process set up the image loader with the thumbnail streamer
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(SNoteApp.defaultImageDownloader != null);
    }
}
