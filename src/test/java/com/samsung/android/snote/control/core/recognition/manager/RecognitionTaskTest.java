package com.samsung.android.snote.control.core.recognition.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Converting handwriting to text in the editor: the task collects the strokes and places the engine's text. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionTaskTest {

    private Activity activity;
    private NoteHelper note;
    private SpenPageDoc page;

    @Before
    public void openPage() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The object menu builds the language list before it offers conversion; the language
        // picker has stored the handwriting language.
        new InputLanguageManager(activity);
        activity.getApplication().getSharedPreferences("recognition_lnaguage", Context.MODE_PRIVATE).edit()
                .putString("key_hwr_language", "en_US").commit();
        note = new NoteHelper();
        note.noteDoc = new SpenNoteDoc(activity, 720, 1280);
        note.noteDoc.appendPage();
        note.canvasView = new SpenSurfaceView(activity);
        note.pageUnit = new Point(720, 1280);
        note.setCurrentPage(0);
        note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);
        page = note.getCurrentPageDoc();
    }

    private ArrayList<SpenObjectBase> select(SpenObjectBase object) {
        page.appendObject(object);
        ArrayList<SpenObjectBase> selection = new ArrayList<SpenObjectBase>();
        selection.add(object);
        return selection;
    }

    @Test
    public void selectionWithoutStrokesStopsBeforeTheEngine() {
        ArrayList<SpenObjectBase> selection = select(new SpenObjectTextBox("typed"));

        new RecognitionTask(activity, RecognitionType.UUID_TEXT, note, selection, null).startRecognition();

        assertTrue(note.recognitionEnabled);
        assertEquals(1, page.getObjectList().size());
        assertEquals(1, selection.size());
    }

    @Test
    public void recognizedTextReplacesTheHandwriting() {
        SpenObjectStroke stroke = new SpenObjectStroke("InkPen", new PointF[] {new PointF(100, 100), new PointF(200, 140)},
                new float[] {1, 1}, new int[] {5, 6});
        stroke.setColor(0xFF0000FF);
        ArrayList<SpenObjectBase> selection = select(stroke);
        new RecognitionTask(activity, RecognitionType.UUID_TEXT, note, selection, null);
        // What startRecognition hands the engine, and the engine's commit message with its text.
        RecognitionTask.sInputList = new ArrayList<SpenObjectBase>(selection);
        RecognitionTask.sOutputList = new ArrayList<SpenObjectBase>();
        RecognitionTask.sStrokeColor = stroke.getColor();
        ArrayList<SpenObjectBase> result = new ArrayList<SpenObjectBase>();
        result.add(new SpenObjectTextBox("hello"));
        Message msg = new Message();
        msg.obj = result;
        TextRecognitionManager2.handler.sendMessage(msg);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        ArrayList<SpenObjectBase> onPage = page.getObjectList();
        assertEquals(1, onPage.size());
        SpenObjectTextBox text = (SpenObjectTextBox) onPage.get(0);
        assertEquals("hello", text.getText());
        assertEquals(0xFF0000FF, text.getTextColor());
        RectF rect = text.getRect();
        assertTrue(rect.left < 150 && rect.right > 150);
        assertTrue(selection.isEmpty());
    }
}
