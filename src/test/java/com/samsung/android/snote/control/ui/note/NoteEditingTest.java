package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The editor's jobs on a new note: draw, erase, text box, undo and redo, save on close and reopen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoteEditingTest.NullTextToast.class)
public class NoteEditingTest {
    /** Android makes a toast with no text (the save dialog does); Robolectric's shadow would throw. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private NoteActivity activity;
    private Note note;

    @Before
    public void openNewNote() {
        open(true);
    }

    private void open(boolean isFirst) {
        NoteActivityTest.serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Edit.spd");
        intent.putExtra("isFirst", isFirst);
        // The window gains focus after resume, as on a device; the editor finishes its set-up then.
        activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        note = new Note();
    }

    private void pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** A pen drag from (x0, y) to (x1, y) on the canvas. */
    private void drag(float x0, float x1, float y) {
        SpenSurfaceView view = note.getCanvasHelper().getSpenView();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        float[] xs = {x0, (x0 + x1) / 2, x1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = xs[i];
            coords[0].y = y;
            coords[0].pressure = 1f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    private int count(Class<?> type) {
        int n = 0;
        for (SpenObjectBase object : note.getCurrentPageDoc().getObjectList()) {
            if (type.isInstance(object)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void penDrawsStrokeWithItsSettings() {
        tap(R.id.note_toolbar_btn_drawing_mode);
        SpenSettingPenInfo pen = note.getSettingView().getPenInfo();
        pen.color = 0xFF2040C0;
        pen.size = 12f;
        note.getSettingView().setPenInfo(pen);

        drag(100, 300, 200);

        ArrayList<SpenObjectBase> objects = note.getCurrentPageDoc().getObjectList();
        assertEquals(1, count(SpenObjectStroke.class));
        SpenObjectStroke stroke = (SpenObjectStroke) objects.get(objects.size() - 1);
        assertEquals(0xFF2040C0, stroke.getColor());
        assertEquals(12f, stroke.getPenSize(), 0.01f);
    }

    @Test
    public void eraserRemovesTheStrokeItCrosses() {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);
        drag(100, 300, 400);
        assertEquals(2, count(SpenObjectStroke.class));

        tap(R.id.note_toolbar_btn_eraser_mode);
        drag(150, 250, 200);

        assertEquals(1, count(SpenObjectStroke.class));
    }

    @Test
    public void textModeInsertsTheMainTextBox() {
        tap(R.id.note_toolbar_btn_text_mode);
        assertEquals(1, count(SpenObjectTextBox.class));
    }

    @Test
    public void undoAndRedoTakeBackAndRestoreAStroke() {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);
        assertEquals(1, count(SpenObjectStroke.class));

        tap(R.id.note_toolbar_btn_undo);
        assertEquals(0, count(SpenObjectStroke.class));
        tap(R.id.note_toolbar_btn_redo);
        assertEquals(1, count(SpenObjectStroke.class));
    }

    /** Back on a changed new note asks to save, then for a name; the reopened note shows the stroke. */
    @Test
    public void savedOnCloseAndReopenedWithTheStroke() throws Exception {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        pressPositive();
        pressPositive();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertTrue(new File(folder.getRoot(), "Edit.spd").length() > 0);

        open(false);
        assertEquals(1, count(SpenObjectStroke.class));
    }
}
