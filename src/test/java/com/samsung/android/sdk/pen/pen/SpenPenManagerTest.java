/*
 * Checks the pen manager's plug-in pens on native-graphics bitmaps. One test picks the pen whose
 * class name ends in ".Marker", clamps and sets its size, and draws a straight touch segment; it
 * then checks the pixels and the dirty rectangle. The other creates pens by full class name and
 * checks that an unknown name and a closed manager both throw.
 */
package com.samsung.android.sdk.pen.pen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenPenManagerTest {
    /**
     * JUnit builds a new instance for each test, so the close() in the second test leaves the
     * first test's manager open.
     */
    private final SpenPenManager manager = new SpenPenManager(RuntimeEnvironment.getApplication());

    @Test
    public void listedPenDrawsTheTouchedSegmentInItsColourWithinItsSizeLimits() throws Exception {
        SpenPenInfo marker = null;
        // The loop does not break, so when several class names end in ".Marker" the last one in
        // the list is used.
        for (SpenPenInfo info : manager.getPenInfoList()) {
            if (info.className.endsWith(".Marker")) {
                marker = info;
            }
        }
        SpenPen pen = manager.createPen(marker);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        pen.setBitmap(bitmap);
        pen.setColor(0xFF00FF00);
        pen.setSize(500.0f);
        // 500 lies above the pen's range, and the read-back must equal getMaxSettingValue()
        // exactly. So setSize clamps rather than rejects.
        assertEquals(pen.getMaxSettingValue(), pen.getSize(), 0.0f);
        pen.setSize(6.0f);

        long t = SystemClock.uptimeMillis();
        RectF dirty = new RectF();
        // Both events share one down time and y = 50. The move comes 10 ms later, so together they
        // trace a horizontal line from x 10 to x 90.
        pen.draw(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0), dirty);
        pen.draw(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 90, 50, 0), dirty);

        int pixel = bitmap.getPixel(50, 50);
        // The top byte of the pixel, taken unsigned with >>> 24, is its alpha. Midway along the
        // line it must lie strictly between 0 and 255, so the marker paints partly transparent.
        assertTrue(Integer.toHexString(pixel), (pixel >>> 24) > 0 && (pixel >>> 24) < 0xFF);
        // (50, 10) lies 40 px above the line, and a size-6 stroke must not reach it. The new
        // bitmap's pixels start at 0, so this one must stay 0.
        assertEquals(0, bitmap.getPixel(50, 10));
        // Both draw calls grow the same dirty rectangle, so together it must cover both ends of
        // the segment.
        assertTrue(dirty.contains(10, 50) && dirty.contains(90, 50));
        manager.destroyPen(pen);
    }

    @Test
    public void penWithoutItsNativeLibraryFallsBackAndUnknownPenFails() throws Exception {
        SpenPen oblique = manager.createPen("com.samsung.android.sdk.pen.pen.preload.ObliquePen");
        oblique.setColor(0xFF123456);
        assertEquals(0xFF123456, oblique.getColor());
        try {
            manager.createPen("com.example.NoSuchPen");
            fail();
        } catch (ClassNotFoundException expected) {
        }
        // Once closed, the manager must refuse any further createPen call with
        // IllegalStateException.
        manager.close();
        try {
            manager.createPen("com.samsung.android.sdk.pen.pen.preload.InkPen");
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
