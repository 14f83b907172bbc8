package com.samsung.android.snote.control.core.recognition.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.TransitionEffect;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Converting handwriting to text in the editor: the task sets up the text engine for the selected strokes. */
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
    public void convertingHandwritingStopsWhereTheTextEngineCannotLoad() {
        SpenObjectStroke stroke = new SpenObjectStroke("InkPen", new PointF[] {new PointF(100, 100), new PointF(200, 140)},
                new float[] {1, 1}, new int[] {5, 6});
        ArrayList<SpenObjectBase> selection = select(stroke);

        // No handwriting engine library is installed here: creating the text task loads it and fails.
        assertThrows(UnsatisfiedLinkError.class,
                () -> new RecognitionTask(activity, RecognitionType.UUID_TEXT, note, selection, null));

        assertTrue(new File(activity.getDir("Data", Context.MODE_PRIVATE), "Engine.properties").length() > 0);
        assertEquals(1, page.getObjectList().size());
        assertEquals(1, selection.size());
    }
}
