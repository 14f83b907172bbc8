/*
 * Captures a thumbnail of a newly appended page of an 1800 by 3600 note, with the keep-page flag
 * false, and checks the bitmap's size.
 */
package com.samsung.android.snote.control.core.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page thumbnail taken at once, 450 pixels wide. */
@RunWith(RobolectricTestRunner.class)
public class PageThumbnailTaskTest {

    @Test
    public void aPageNotKeptIsAttachedBeforeTheCapture() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SpenNoteDoc doc = new SpenNoteDoc(context, 1800, 3600);
        SpenCapturePage capturePage = new SpenCapturePage(context);

        // Scaling the width from 1800 to 450 is a factor of 1/4, so the height of 3600 becomes 900
        // and the page's aspect ratio is kept.
        Bitmap thumbnail = PageThumbnailTask.getPageThumbnailSyncKeepPage(capturePage, doc.appendPage(), false);

        assertEquals(450, thumbnail.getWidth());
        assertEquals(900, thumbnail.getHeight());
        capturePage.close();
        doc.close();
    }
}
