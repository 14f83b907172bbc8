package com.samsung.android.snote.control.ui.quickmemo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickMemoServiceTest {

    @Test
    public void memoIsWrittenSavedAsNoteAndClosed() throws Exception {
        QuickMemo_Service service = Robolectric.buildService(QuickMemo_Service.class,
                new Intent().putExtra("isFromQuickMemo", false)).create().startCommand(0, 1).get();
        assertNotNull(service.getMainView());
        assertTrue(service.isPageEmpty());

        // The opening fade runs on the display's frames for its 500 ms and then stays at full alpha.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1f, service.getAttributes().alpha, 0f);

        service.pageDoc.appendObject(new SpenObjectStroke("InkPen",
                new PointF[] {new PointF(10, 10), new PointF(60, 40)}, new float[] {1, 1}, new int[] {0, 20}));
        service.actionMemoList.performClick();

        // The memo and its thumbnail are saved on worker threads, which report back to the window.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            looper.idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(new File(service.currentSavePath).exists());
        boolean listed = false;
        for (NoteMeta note : DbManager.queryRecords(RuntimeEnvironment.getApplication(), null, null)) {
            listed |= note.path.equals(service.currentSavePath);
        }
        assertTrue(listed);
        // The memo list opens on the saved memo.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(list.getBooleanExtra("view_quickmemo", false));
    }
}
