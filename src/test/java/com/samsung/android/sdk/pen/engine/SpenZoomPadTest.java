/*
 * Checks the zoom pad over a canvas. Starting it adds one view to the canvas's parent frame and
 * gives a box rect; stopping it removes that view and calls onStop once. Moving the box down by 40
 * also works with an Arabic default locale. openCanvas builds each canvas in a fresh activity,
 * after initializing Spen with it, and shows one page at 400 by 500.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpenZoomPadTest {
    /** A 400 by 500 canvas with one page, in a frame that fills an activity. */
    private static SpenSurfaceView openCanvas() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Spen().initialize(activity);
        FrameLayout layout = new FrameLayout(activity);
        SpenSurfaceView view = new SpenSurfaceView(activity);
        layout.addView(view);
        activity.setContentView(layout);
        view.layout(0, 0, 400, 500);
        view.setPageDoc(new SpenNoteDoc(activity, 400, 500).appendPage(), true);
        return view;
    }

    @Test
    public void zoomPadOpensOverTheCanvasAndTellsItsListenerWhenClosed() throws Exception {
        SpenSurfaceView view = openCanvas();
        FrameLayout layout = (FrameLayout) view.getParent();
        final int[] stops = {0};
        view.setZoomPadListener(new SpenZoomPadListener() {
            @Override
            public void onStop() {
                stops[0]++;
            }
        });
        // Counted before the start, so the check holds whatever the frame already contains.
        int children = layout.getChildCount();

        view.startZoomPad();

        assertTrue(view.isZoomPadEnabled());
        assertEquals(children + 1, layout.getChildCount());
        assertNotNull(view.getZoomPadRect());

        view.stopZoomPad();

        assertFalse(view.isZoomPadEnabled());
        assertEquals(children, layout.getChildCount());
        assertEquals(1, stops[0]);
    }

    @Test
    public void boxPositionMovesTheBoxDownAlsoInArabic() throws Exception {
        Locale locale = Locale.getDefault();
        // Switches the default to Arabic, a right-to-left language, and restores it in finally so
        // later tests in the same JVM keep theirs.
        Locale.setDefault(new Locale("ar"));
        try {
            SpenSurfaceView view = openCanvas();
            view.startZoomPad();
            RectF box = view.getZoomPadRect();

            // Asks for the box top 40 below where it started and checks that within one pixel; x
            // 10 is not checked.
            view.setZoomPadBoxPosition(new PointF(10, box.top + 40));

            assertEquals(box.top + 40, view.getZoomPadRect().top, 1);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
