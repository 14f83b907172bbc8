/*
 * Checks how the pen canvas turns touch input into page content. A stylus drag makes a stroke with
 * the pen setting, and points map from screen to page through zoom and pan. The eraser removes
 * only strokes it crosses, while a finger bound to gesture draws nothing. A page capture shows the
 * stroke, a selection control moves its stroke and tells its listener, and a page turn effect
 * holds input until it ends. Each test starts from a 400 by 500 view showing one empty page.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpenSurfaceViewTest {
    private Context context;
    private SpenSurfaceView view;
    private SpenPageDoc page;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        view = new SpenSurfaceView(context);
        // Laid out at page size, so at zoom 1 screen and page coordinates match: the first test's
        // stroke ends at (110, 120) in both.
        view.layout(0, 0, 400, 500);
        page = new SpenNoteDoc(context, 400, 500).appendPage();
        view.setPageDoc(page, true);
    }

    /**
     * Sends one single-pointer event per point, 10 ms apart from a shared down time. The first
     * point is ACTION_DOWN, the last ACTION_UP and any between them ACTION_MOVE; a single point
     * sends only a down. Every event reports a stylus source, so toolType is the only field that
     * differs between pen and finger drags.
     */
    private void drag(int toolType, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
            props[0].id = 0;
            props[0].toolType = toolType;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = points[i][0];
            coords[0].y = points[i][1];
            // Every point uses the same pressure, 0.5.
            coords[0].pressure = 0.5f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 1, props, coords, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_STYLUS, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void penStrokeOnTheCanvasBecomesAStrokeOfThePageWithThePenSetting() {
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.name = "com.samsung.android.sdk.pen.pen.preload.Pencil";
        pen.color = 0xFFFF0000;
        pen.size = 12.0f;
        view.setPenSettingInfo(pen);
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);

        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{10, 20}, {60, 70}, {110, 120}});

        ArrayList<SpenObjectBase> objects = page.getObjectList();
        assertEquals(1, objects.size());
        SpenObjectStroke stroke = (SpenObjectStroke) objects.get(0);
        assertEquals(pen.name, stroke.getPenName());
        assertEquals(0xFFFF0000, stroke.getColor());
        assertEquals(12.0f, stroke.getPenSize(), 0.0f);
        PointF[] points = stroke.getPoints();
        // One point per event: the three drag points give three stroke points.
        assertEquals(3, points.length);
        assertEquals(110.0f, points[2].x, 0.01f);
        assertEquals(120.0f, points[2].y, 0.01f);
    }

    @Test
    public void strokeIsTakenInPageCoordinatesWhenZoomedAndPanned() {
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);
        // With zoom 2 and pan (50, 100), page = screen / 2 + pan: (20, 40) gives (10 + 50, 20 +
        // 100) = (60, 120), and (100, 200) gives (50 + 50, 100 + 100) = (100, 200).
        view.setZoom(0, 0, 2.0f);
        view.setPan(new PointF(50, 100));

        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{20, 40}, {100, 200}});

        PointF[] points = ((SpenObjectStroke) page.getObjectList().get(0)).getPoints();
        assertEquals(60.0f, points[0].x, 0.01f);
        assertEquals(120.0f, points[0].y, 0.01f);
        assertEquals(100.0f, points[1].x, 0.01f);
        assertEquals(200.0f, points[1].y, 0.01f);
    }

    @Test
    public void eraserTakesOffOnlyTheStrokesItTouchesAndFingerDrawsNothing() {
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);
        // The finger is bound to gesture, so its drag at y 100 adds no stroke and the count stays
        // 2.
        view.setToolTypeAction(SpenSurfaceView.TOOL_FINGER, SpenSurfaceView.ACTION_GESTURE);
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{10, 10}, {100, 10}});
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{10, 300}, {100, 300}});
        drag(MotionEvent.TOOL_TYPE_FINGER, new float[][] {{10, 100}, {100, 100}});
        assertEquals(2, page.getObjectCount(true));

        SpenSettingEraserInfo eraser = new SpenSettingEraserInfo();
        eraser.size = 10.0f;
        view.setEraserSettingInfo(eraser);
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_ERASER);
        // An eraser of size 10 dragged down x 50 from y 0 to 20 crosses only the stroke at y 10.
        // The stroke at y 300 is kept and becomes object 0.
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{50, 0}, {50, 20}});

        assertEquals(1, page.getObjectCount(true));
        PointF[] left = ((SpenObjectStroke) page.getObject(0)).getPoints();
        assertEquals(300.0f, left[0].y, 0.01f);
    }

    @Test
    public void capturedPageShowsTheDrawnStroke() {
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);
        SpenSettingPenInfo pen = new SpenSettingPenInfo();
        pen.color = 0xFF0000FF;
        pen.size = 8.0f;
        view.setPenSettingInfo(pen);
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{20, 50}, {200, 50}});

        SpenCapturePage capture = new SpenCapturePage(context);
        capture.setPageDoc(page);
        // Scale 0.5 of the 400 by 500 page gives 200 by 250. Page point (100, 50), on the stroke,
        // becomes pixel (50, 25); pixel (50, 100), page (100, 200), is off the stroke.
        Bitmap bitmap = capture.capturePage(0.5f);

        assertEquals(200, bitmap.getWidth());
        assertEquals(250, bitmap.getHeight());
        assertEquals(0xFF0000FF, bitmap.getPixel(50, 25));
        assertTrue(bitmap.getPixel(50, 100) != 0xFF0000FF);
    }

    @Test
    public void selectionControlMovesTheStrokeByTheDragAndTellsTheListener() {
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);
        // Drawn first, so the control has a stroke to select.
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{50, 50}, {150, 150}, {250, 250}});
        SpenObjectStroke stroke = (SpenObjectStroke) page.getObject(0);
        android.graphics.RectF before = stroke.getRect();
        final android.graphics.RectF[] told = new android.graphics.RectF[1];
        view.setControlListener(new SpenControlListener() {
            @Override
            public boolean onCreated(ArrayList<SpenObjectBase> objects, ArrayList<android.graphics.Rect> rects,
                    ArrayList<SpenContextMenuItemInfo> menus, ArrayList<Integer> styles, int pressType, PointF point) {
                return false;
            }

            @Override
            public boolean onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId) {
                return false;
            }

            @Override
            public void onObjectChanged(ArrayList<SpenObjectBase> objects) {
            }

            @Override
            public void onRectChanged(android.graphics.RectF rect, SpenObjectBase object) {
                told[0] = rect;
            }

            @Override
            public void onRotationChanged(float angle, SpenObjectBase object) {
            }

            @Override
            public boolean onClosed(ArrayList<SpenObjectBase> objects) {
                return false;
            }
        });
        SpenControlStroke control = new SpenControlStroke(context, page);
        control.setObject(stroke);
        view.setControl(control);

        // Starts inside the stroke's rect at (150, 150) and ends at (180, 190), a move of 30 by
        // 40. The last point is sent twice, so the up event lands where the last move did.
        drag(MotionEvent.TOOL_TYPE_FINGER, new float[][] {{150, 150}, {165, 170}, {180, 190}, {180, 190}});

        android.graphics.RectF after = stroke.getRect();
        assertEquals(before.left + 30, after.left, 0.01f);
        assertEquals(before.top + 40, after.top, 0.01f);
        // The listener's last onRectChanged carries the stroke's final rect, and the move leaves
        // the page with one object, not a copy.
        assertEquals(after, told[0]);
        assertEquals(1, page.getObjectCount(true));
    }

    @Test
    public void pageTurnShowsTheNewPageAndTellsTheListenerOnceItIsOver() throws Exception {
        SpenPageDoc next = new SpenNoteDoc(context, 400, 500).appendPage();
        final int[] finished = {0};
        view.setPageEffectListener(new SpenPageEffectListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        view.setToolTypeAction(SpenSurfaceView.TOOL_SPEN, SpenSurfaceView.ACTION_STROKE);

        // While the turn effect runs, the stylus drag lands on neither page and onFinish has not
        // yet run.
        view.setPageDoc(next, SpenSurfaceView.PAGE_TRANSITION_EFFECT_LEFT, 0, 0);
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{10, 10}, {100, 100}});

        assertEquals(0, finished[0]);
        assertEquals(0, next.getObjectCount(true));
        // Idling the main looper for a second runs the effect to its end and calls onFinish once.
        // Only after that does a drag add a stroke to the new page, while the old page stays
        // empty.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        drag(MotionEvent.TOOL_TYPE_STYLUS, new float[][] {{10, 10}, {100, 100}});
        assertEquals(1, next.getObjectCount(true));
        assertEquals(0, page.getObjectCount(true));
    }
}
