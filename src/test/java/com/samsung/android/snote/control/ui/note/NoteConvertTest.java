/*
 * Each test opens a new note, draws one stylus stroke and taps it in selection mode. It then
 * follows the popup's "Transform into" entry to a dialog list, where the chosen row must throw a
 * LinkageError. transform holds this shared path and keeps the activity in a field. The tests
 * differ in the row index and in what they check afterwards: a system property naming the engine
 * library, or two property files in the app's Data directory.
 */
package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Handwriting selected in the editor, transformed into a shape, a formula or text through "Transform
 * into". No recognition engine library is installed here, so each job stops where the engine fails to
 * load (text after the app has put the engine's property files in place); the strokes stay on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteConvertTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by transform, and read by tap and by the text test.
     */
    private NoteActivity activity;

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Moving the main looper 200 ms ahead lets delayed work from the click run before the next
        // touch.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends one gesture with events 10 ms apart: the first point goes down, the last goes up and
     * any points between move. Two equal points make a tap, while a single point sends only a
     * down.
     */
    private void touch(float[] xs, float[] ys) {
        // Events go straight to the pen canvas view found through Note, not through the activity's
        // window.
        SpenSurfaceView view = new Note().getCanvasHelper().getSpenView();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = xs[i];
            coords[0].y = ys[i];
            coords[0].pressure = 1f;
            // All events share the down time t; the trailing zeros are meta state, button state,
            // device, edge flags, source and flags.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Half a second of looper time lets the stroke or selection be handled.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Opens a note, draws one stroke, selects it and picks the given entry of "Transform into". */
    private void transform(int entry) {
        NoteActivityTest.serveAutoSave();
        // The device's handwriting input setting lists its languages; none has resources here.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "handwriting_language_list", "en_US");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Convert.spd");
        intent.putExtra("isFirst", true);
        // Focus is given after setup, as a device gives it once the screen is shown.
        activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();

        tap(R.id.note_toolbar_btn_drawing_mode);
        touch(new float[] {100, 200, 300}, new float[] {200, 260, 320});
        tap(R.id.note_toolbar_btn_selection_mode);
        touch(new float[] {200, 200}, new float[] {260, 260});

        // The selection menu is taken as the latest popup, and its content view must be a
        // ViewGroup of item views.
        PopupWindow menu = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        ViewGroup items = (ViewGroup) menu.getContentView();
        String transform = activity.getString(R.string.string_transform_into);
        // Every TextView whose text equals the Transform into string is clicked; if none matches,
        // no dialog is opened from here.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof TextView && transform.contentEquals(((TextView) items.getChildAt(i)).getText())) {
                items.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // The transform list: refined shape, formula, text, refined shape and text.
        ListView list = findList(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(4, list.getAdapter().getCount());
        // No engine library is installed here: the engine's load fails and the strokes stay.
        assertThrows(LinkageError.class, () -> list.performItemClick(list, entry, entry));
        // Only strokes are counted, so any other objects on the page do not affect the check.
        int strokes = 0;
        for (Object object : new Note().getCurrentPageDoc().getObjectList()) {
            strokes += object instanceof SpenObjectStroke ? 1 : 0;
        }
        assertEquals(1, strokes);
    }

    @Test
    public void refinedShapeStopsWhereTheEngineCannotLoad() {
        transform(0);
        // The shape job must have set this JVM property to the library path before the load that
        // fails.
        assertEquals("/system/VODB/lib/libMyScriptEngine.so", System.getProperty("com.zensatro.myscript.engine.library"));
    }

    @Test
    public void formulaStopsWhereTheEngineCannotLoad() {
        transform(1);
    }

    @Test
    public void textStopsWhereTheEngineCannotLoadAfterInstallingItsProperties() {
        transform(2);
        File data = activity.getDir("Data", Context.MODE_PRIVATE);
        // File.length is 0 for a missing file as well, so each check proves the file exists and is
        // not empty.
        assertTrue(new File(data, "Engine.properties").length() > 0);
        assertTrue(new File(data, "Recognizer.properties").length() > 0);
    }

    /**
     * Searches depth-first with children in order, the view itself included, and returns the first
     * ListView found or null.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
