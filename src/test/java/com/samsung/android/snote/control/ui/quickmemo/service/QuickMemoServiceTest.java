/*
 * Runs the quick memo service end to end under Robolectric. It is started with isFromQuickMemo
 * false, drawn on with a synthetic stylus stroke, then closed through its memo list action. Saving
 * runs on worker threads, so the test alternates short sleeps with idling the main looper until
 * the service stops itself. It then reopens the saved file, looks for its path among the note
 * records and checks the next started activity.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickMemoServiceTest {

    @Test
    public void memoIsWrittenSavedAsNoteAndClosed() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1.
        QuickMemo_Service service = Robolectric.buildService(QuickMemo_Service.class,
                new Intent().putExtra("isFromQuickMemo", false)).create().startCommand(0, 1).get();
        assertNotNull(service.getMainView());
        assertTrue(service.isPageEmpty());

        // The opening fade runs on the display's frames for its 500 ms and then stays at full alpha.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Idling for one second covers the 500 ms fade twice over, so the window alpha has
        // settled.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1f, service.getAttributes().alpha, 0f);

        // A pen stroke across the memo's canvas.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Three events 10 ms apart (down at x 10, move at 35, up at 60, all at y 20) form one
        // stroke 50 px long.
        for (int i = 0; i < 3; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = 10 + 25 * i;
            coords[0].y = 20;
            coords[0].pressure = 1f;
            // After the coordinates come meta state 0, button state 0, precision 1 on both axes,
            // device 0, edge flags 0, source 0 and flags 0.
            service.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
        }
        // A count of exactly one shows the three events were joined into a single stroke object.
        assertEquals(1, service.pageDoc.getObjectCount(true));
        service.actionMemoList.performClick();

        // The memo and its thumbnail are saved on worker threads, which report back to the window.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(25);
            looper.idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Reopens the file from disk so the check sees what was written, not the page still in
        // memory.
        SpenNoteDoc saved = new SpenNoteDoc(RuntimeEnvironment.getApplication(), service.currentSavePath, 720, SpenNoteDoc.MODE_READ_ONLY, true);
        assertTrue(saved.getPage(0).getObjectList().get(0) instanceof SpenObjectStroke);
        boolean listed = false;
        // Null selection and arguments query all records; the OR keeps listed true once any path
        // matches.
        for (NoteMeta note : DbManager.queryRecords(RuntimeEnvironment.getApplication(), null, null)) {
            listed |= note.path.equals(service.currentSavePath);
        }
        assertTrue(listed);
        // The memo list opens on the saved memo.
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default false makes a missing flag fail.
        assertTrue(list.getBooleanExtra("view_quickmemo", false));
    }
}
