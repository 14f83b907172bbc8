/*
 * Builds a one-page 720 × 1280 note on a Spen surface view before each test and wires a
 * ClipboardController to it, with a callback that records progress values. Each test then copies,
 * pastes or inserts text through the controller. It checks the page's object list, the shared
 * ObjectClipboard, the progress log or the picture file that ImageUtil writes. The last test calls
 * ImageUtil's downscale on its own bitmap.
 */
package com.samsung.android.snote.control.core.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ClipboardControllerTest {

    private Context context;
    /**
     * Collects every onProgress value; JUnit builds a new test instance for each method, so the
     * list starts empty in each test.
     */
    private final ArrayList<Integer> progress = new ArrayList<Integer>();
    private SpenPageDoc page;
    private ClipboardController clipboard;

    @Before
    public void openPage() {
        context = RuntimeEnvironment.getApplication();
        NoteHelper note = new NoteHelper();
        note.noteDoc = new SpenNoteDoc(context, 720, 1280);
        note.noteDoc.appendPage();
        note.canvasView = new SpenSurfaceView(context);
        note.pageUnit = new Point(720, 1280);
        note.setCurrentPage(0);
        note.updateNote2(TransitionEffect.TRANSITION_EFFECT_NONE, false);
        // The page is taken after the current page is set and the note updated; the tests add
        // objects to this page directly.
        page = note.getCurrentPageDoc();

        ObjectManager objects = new ObjectManager();
        objects.context = context;
        objects.noteHelper = note;
        // onConfirm returns the value it is given, so each confirmation is answered with what the
        // controller passes in.
        clipboard = new ClipboardController(context, note, objects, new TaskCallback() {
            public void onStart(int sizeMax) {
            }
            public void onProgress(int value) {
                progress.add(value);
            }
            public boolean onConfirm(boolean value) {
                return value;
            }
            public void onMessage(String msg) {
            }
            public void onFinished() {
            }
        });
    }

    /**
     * Copies one object, sets a single 1 × 1 paste rect whose top-left is (left, top) and pastes.
     * In the paste test, an object at (10, 10, 110, 60) pasted at (200, 300) lands at (200, 300,
     * 300, 350) and keeps its 100 × 50 size.
     */
    private void copyAndPasteAt(SpenObjectBase object, int left, int top) {
        ArrayList<SpenObjectBase> selection = new ArrayList<SpenObjectBase>();
        selection.add(object);
        clipboard.cacheObjects(true, selection);
        clipboard.pasteRects = new ArrayList<Rect>();
        clipboard.pasteRects.add(new Rect(left, top, left + 1, top + 1));
        clipboard.pasteObjects();
    }

    /** Text typed with no text box open goes into the main text box that comes first in order. */
    @Test
    public void textGoesIntoTheFirstMainTextBox() {
        // The boxes are appended in order 3, 1, 2, so the lowest MainTextbox value is not the
        // first object on the page.
        for (int order : new int[] {3, 1, 2}) {
            SpenObjectTextBox box = new SpenObjectTextBox("box" + order);
            box.setExtraDataInt("MainTextbox", order);
            page.appendObject(box);
        }

        SpenObjectTextBox target = clipboard.insertTextBox("memo", false, true);

        assertEquals(1, target.getExtraDataInt("MainTextbox"));
        assertTrue(target.getText().contains("memo"));
    }

    /** A copied object is pasted as a new object at the paste position and can be pasted again. */
    @Test
    public void copiedObjectIsPastedAsNewObjectAtThePastePosition() {
        SpenObjectTextBox original = new SpenObjectTextBox("memo");
        original.setRect(new RectF(10, 10, 110, 60), false);
        page.appendObject(original);

        copyAndPasteAt(original, 200, 300);

        ArrayList<SpenObjectBase> onPage = page.getObjectList();
        assertEquals(2, onPage.size());
        SpenObjectBase pasted = onPage.get(1);
        assertNotSame(original, pasted);
        assertEquals("memo", ((SpenObjectTextBox) pasted).getText());
        assertEquals(new RectF(200, 300, 300, 350), pasted.getRect());
        assertEquals(new RectF(10, 10, 110, 60), original.getRect());
        assertTrue(progress.contains(0));
        assertEquals(1, ObjectClipboard.getObjectList().size());
    }

    /** Text pasted twice on a page without a text box goes, in order, into one new text box. */
    @Test
    public void textPastedTwiceGoesIntoOneNewTextBox() {
        // As NoteHelper does when it opens a note.
        SpenObjectTextBox.setInitialCursorPos(1);
        // The cursor setting is static, so finally restores 0 even if an insert throws, which
        // keeps later tests unaffected.
        try {
            clipboard.insertText("abc");
            clipboard.insertText("def");
        } finally {
            SpenObjectTextBox.setInitialCursorPos(0);
        }

        ArrayList<SpenObjectBase> onPage = page.getObjectList();
        // Both inserts land in one new box rather than in one box each.
        assertEquals(1, onPage.size());
        String text = ((SpenObjectTextBox) onPage.get(0)).getText();
        assertTrue(text, text.startsWith("abc") && text.endsWith("def"));
    }

    /** A page that already holds fifty text boxes takes no more pasted text. */
    @Test
    public void pasteStopsAtTheTextBoxLimit() {
        for (int i = 0; i < 50; i++) {
            page.appendObject(new SpenObjectTextBox("t" + i));
        }

        copyAndPasteAt(new SpenObjectTextBox("one more"), 0, 0);

        // getObjectList(2) still counts fifty and no progress value was recorded, so the paste was
        // refused before it began.
        assertEquals(50, page.getObjectList(2).size());
        assertTrue(progress.isEmpty());
    }

    /** The copied objects' picture shows those objects alone, without the page's background or other objects. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void copiedObjectsPictureShowsThemAlone() {
        // An opaque yellow background: if it were drawn into the picture, the corner pixels would
        // be non-zero.
        page.setBackgroundColor(0xFFFFFF00);
        // This stroke is not copied; it runs from (250, 105) to (310, 105), across the top-right
        // of the copied stroke's bounds.
        page.appendObject(new SpenObjectStroke("InkPen", new PointF[] {new PointF(250, 105), new PointF(310, 105)},
                new float[] {1, 1}, new int[] {0, 1}));
        // The copied stroke runs diagonally from (100, 100) to (300, 200), which leaves the
        // top-right and bottom-left corners of its bounds empty.
        SpenObjectStroke copied = new SpenObjectStroke("InkPen", new PointF[] {new PointF(100, 100), new PointF(300, 200)},
                new float[] {1, 1}, new int[] {0, 1});
        page.appendObject(copied);
        ArrayList<SpenObjectBase> selection = new ArrayList<SpenObjectBase>();
        selection.add(copied);

        clipboard.copyToClipboard2(selection);

        Bitmap picture = BitmapFactory.decodeFile(ImageUtil.getThumbnailFilePath(context));
        // 0 is a fully transparent pixel, so neither the background nor the other stroke reached
        // these corners.
        assertEquals(0, picture.getPixel(picture.getWidth() - 1, 0));
        assertEquals(0, picture.getPixel(0, picture.getHeight() - 1));
    }

    /** The copied objects' picture is scaled so that both of its sides fit a tenth of the screen. */
    @Test
    public void aWidePictureIsScaledToFitTheBound() {
        Point screen = ImageUtil.getScreenSize(context);
        // Bound is a tenth of the longer screen side; for a 1280-pixel side, bound is 128 and the
        // picture is 1024 × 130.
        int bound = (int) (Math.max(screen.x, screen.y) * 0.1);
        Bitmap picture = Bitmap.createBitmap(bound * 8, bound + 2, Bitmap.Config.ARGB_8888);

        // Both sides start above the bound. Fitting only the height would leave the width eight
        // times too wide, while fitting the width gives about 128 × 16.
        Bitmap scaled = ImageUtil.downscaleToScreen(context, picture);

        assertTrue("width " + scaled.getWidth() + " > " + bound, scaled.getWidth() <= bound);
        assertTrue("height " + scaled.getHeight() + " > " + bound, scaled.getHeight() <= bound);
    }
}
