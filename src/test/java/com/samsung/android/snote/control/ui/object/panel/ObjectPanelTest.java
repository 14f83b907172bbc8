/*
 * Builds a one-page note on a real pen surface inside a plain activity and wires the canvas's
 * selection callbacks to a panel view. It then exercises what the panel, the selection frame and
 * the context menu do to a selected object. Each test inserts objects through ObjectManager,
 * selects one through the listener's onCreated callback and acts on it. It then checks the live
 * page and a copy read back from the saved file. saved() saves before reading, so it has to be
 * called after the change under test; tearDown destructs the note after every test.
 */
package com.samsung.android.snote.control.ui.object.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.sec.clipboard.ClipboardExManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectControlListener;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.clipboardsaveservice.ClipboardCopyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** A selected object's panel, frame and context menu resize, rotate, order and delete it in the saved note. */
@RunWith(RobolectricTestRunner.class)
public class ObjectPanelTest {
    /**
     * Hosts the view tree that setUp builds; these fields are shared between setUp, the helpers
     * and the tests.
     */
    private Activity activity;
    private Note note;
    private ObjectManager objectManager;
    private PanelBaseView panelView;
    private ObjectControlListener controlListener;
    /**
     * saved() reopens "panel.spd" from this directory, so the file name must match noteDocName.
     */
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone's clipboard service and its save service, which the copy broadcast reaches.
        shadowOf(activity.getApplication()).setSystemService("clipboardEx", new ClipboardExManager());
        // Registered in-process so the copy broadcast sent by the context menu reaches the
        // receiver when the looper idles.
        activity.getApplication().registerReceiver(new ClipboardCopyReceiver(),
                new IntentFilter(ClipboardCopyReceiver.ACTION));
        // The FrameLayout is the content root and also the settingViewParent; the RelativeLayout
        // holding the surface is the note's one canvas layout.
        FrameLayout parent = new FrameLayout(activity);
        RelativeLayout canvas = new RelativeLayout(activity);
        SpenSurfaceView spen = new SpenSurfaceView(activity);
        spen.setId(R.id.spenView);
        canvas.addView(spen);
        parent.addView(canvas);
        activity.setContentView(parent);
        dir = new File(activity.getFilesDir(), "notes");
        dir.mkdirs();

        note = new Note();
        // One canvas, matching the single entry added to canvasLayout below.
        note.createCanvasCount(1);
        // NoteInitializeData is an inner class, so it is created through the note instance.
        Note.NoteInitializeData data = note.new NoteInitializeData();
        data.context = activity;
        data.canvasLayout.add(canvas);
        data.spenViewResId = R.id.spenView;
        data.settingViewParent = parent;
        // The trailing "/" matters because the document name is appended to this path.
        data.noteDocPath = dir.getPath() + "/";
        data.noteDocName = "panel.spd";
        data.pageIndex = -1;
        data.isNewlyCreated = true;
        // Asserting construct's result stops a test here when setup fails, instead of letting it
        // fail later with a confusing error.
        assertTrue(note.construct(data));
        objectManager = new ObjectManager();
        objectManager.construct(activity);

        // The editor wires the canvas's selection callbacks to the panels this way.
        panelView = new PanelBaseView(activity, objectManager);
        // The listener receives the canvas's selection callbacks and passes them on to the panel
        // view and the object manager.
        controlListener = new ObjectControlListener(activity, objectManager, panelView);
        note.getCanvasHelper().setObjectControlListener(controlListener);
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so each test starts with a fresh note.
        note.destruct();
    }

    /**
     * Inserts a 100x50 bitmap at (x, y) and returns the last object on the page, which relies on
     * each insert appending to the end of the object list.
     */
    private SpenObjectBase insertImage(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        objectManager.insertImage(null, bitmap, new Point(x, y), ObjectType.TYPE_IMAGE_BASIC);
        ArrayList<SpenObjectBase> objects = page().getObjectList();
        return objects.get(objects.size() - 1);
    }

    private SpenPageDoc page() {
        return note.getCurrentPageDoc();
    }

    /** Saves the note and reads the page back from its file. */
    private ArrayList<SpenObjectBase> saved() throws Exception {
        // Writes the note before reading, then opens a separate read-only document at width 1080;
        // the finally block closes it even if getPage throws.
        note.saveNote(false);
        SpenNoteDoc doc = new SpenNoteDoc(activity, new File(dir, "panel.spd").getPath(), 1080,
                SpenNoteDoc.MODE_READ_ONLY, true);
        try {
            return doc.getPage(0).getObjectList();
        } finally {
            doc.close();
        }
    }

    /**
     * Builds a single event whose down and event times are equal, sends it straight to the control
     * and recycles it afterwards.
     */
    private void touch(SpenControlBase control, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        control.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Reports one selected object the way the canvas would, with empty rect, menu and int lists;
     * the assertion ensures the later getCurrentControl calls do not get null.
     */
    private void select(SpenObjectBase object) {
        ArrayList<SpenObjectBase> selected = new ArrayList<SpenObjectBase>();
        selected.add(object);
        controlListener.onCreated(selected, new ArrayList<Rect>(), new ArrayList<SpenContextMenuItemInfo>(),
                new ArrayList<Integer>(), 1, new PointF());
        assertNotNull(objectManager.getCurrentControl());
    }

    @Test
    public void arrangeTabResizesAndOrdersTheSelectedImage() throws Exception {
        SpenObjectBase back = insertImage(10, 10);
        insertImage(200, 200);
        select(back);

        // Resizes the selection to 300x150; the checks allow 1 px of rounding.
        panelView.mPanelManager.setObjectRect(300, 150);
        assertEquals(300, back.getRect().width(), 1);
        assertEquals(150, back.getRect().height(), 1);

        // back was inserted first, so it starts at index 0; bring-to-front must move it to the
        // last index and send-to-back must return it to index 0, and the saved file must keep both
        // that order and the new width.
        panelView.mPanelManager.setBringToFront();
        ArrayList<SpenObjectBase> objects = page().getObjectList();
        assertSame(back, objects.get(objects.size() - 1));

        panelView.mPanelManager.setSendToBack();
        assertSame(back, page().getObjectList().get(0));
        assertEquals(300, saved().get(0).getRect().width(), 1);
    }

    @Test
    public void noFillOnTheSelectedShapeIsSavedTransparent() throws Exception {
        objectManager.insertShapeImage("preload/shape/panel_shape_icon_02_09_normal.html", 1,
                new Point(1080, 1920), ObjectType.TYPE_IMAGE_SHAPE);
        ArrayList<SpenObjectBase> objects = page().getObjectList();
        select(objects.get(objects.size() - 1));

        // The fill tab's "no fill" box hands the panel the transparent colour.
        panelView.mPanelManager.setFill(activity.getResources().getColor(R.color.color_transparent));

        // The shape renderer reads the saved fill with ColorParser.
        assertEquals(0, ColorParser.parseColor(saved().get(0).getSorDataString("fillColor")));
    }

    @Test
    public void rotateHandleTurnsTheSelectedImage() throws Exception {
        SpenObjectBase image = insertImage(200, 300);
        select(image);

        // The user drags the handle above the frame round to the right of the image.
        SpenControlBase control = objectManager.getCurrentControl();
        RectF frame = control.getRect();
        // Seven density-scaled pixels; at density 2 this is 14 px, so the down point lies 30 + 42
        // = 72 px above the frame's top edge.
        float zone = 7 * activity.getResources().getDisplayMetrics().density;
        // The drag starts straight above the frame's centre and ends level with it on the right,
        // which is a quarter turn clockwise.
        touch(control, MotionEvent.ACTION_DOWN, frame.centerX(), frame.top - 30 - 3 * zone);
        touch(control, MotionEvent.ACTION_MOVE, frame.right + 100, frame.centerY());
        touch(control, MotionEvent.ACTION_UP, frame.right + 100, frame.centerY());

        // Read back from the saved file, with 1 degree of tolerance.
        assertEquals(90, saved().get(0).getRotation(), 1);
    }

    @Test
    public void contextMenuDeleteRemovesTheImage() throws Exception {
        SpenObjectBase image = insertImage(10, 10);
        select(image);

        // The user taps Delete on the menu shown over the selection.
        tapMenu(R.string.string_delete);

        // Checks both the live page and the reread file, so the delete must also reach the saved
        // document.
        assertFalse(page().getObjectList().contains(image));
        assertTrue(saved().isEmpty());
    }

    /** Taps the item with the given label on the menu shown over the current control. */
    private void tapMenu(int label) {
        // Forces the menu to show, takes the latest popup window, and clicks the first TextView
        // child whose text equals the label; the loop stops at the first successful tap.
        objectManager.getCurrentControl().setContextMenuVisible(true);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ViewGroup items = (ViewGroup) popup.getContentView();
        boolean tapped = false;
        for (int i = 0; i < items.getChildCount() && !tapped; i++) {
            TextView item = (TextView) items.getChildAt(i);
            // performClick returns true only when the item has a click listener, so a matching
            // label with no handler does not count as tapped.
            tapped = activity.getString(label).contentEquals(item.getText()) && item.performClick();
        }
        assertTrue(tapped);
    }

    @Test
    public void contextMenuCopyThenPasteOnTheCanvasDoublesTheImage() throws Exception {
        select(insertImage(10, 10));
        tapMenu(R.string.string_copy);
        // Idling the main looper delivers the copy broadcast to the receiver before Paste is
        // offered.
        shadowOf(Looper.getMainLooper()).idle(); // the save service clips the copy

        // A long press on an empty spot of the canvas offers Paste there.
        objectManager.showPasteMenu(400, 500);
        // Paste is looked up on the menu of whatever control showPasteMenu left current.
        tapMenu(R.string.string_paste);

        ArrayList<SpenObjectBase> objects = saved();
        assertEquals(2, objects.size());
        // The copy is second in the saved list, and its centre x must be the 400 passed to
        // showPasteMenu.
        assertEquals(400, objects.get(1).getRect().centerX(), 1);
    }
}
