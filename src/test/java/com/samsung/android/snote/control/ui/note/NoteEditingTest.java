package com.samsung.android.snote.control.ui.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ResourceInitManager;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.NoteAutoSaveService;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.AbsMainHomeActivity;
import com.samsung.android.snote.control.ui.editpage.PageViewActivity;
import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;
import com.samsung.android.snote.control.ui.note.pageoption.NoteAddTagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runners.model.InitializationError;

import java.io.File;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The editor's jobs on a note that the home screen's "Create note" opens: draw, erase, select and move, text box,
 * undo and redo, page options; the note saved on close is read back from storage and listed on the home screen.
 */
@RunWith(NoteEditingTest.ClockRunner.class)
@Config(shadows = NoteEditingTest.NullTextToast.class)
public class NoteEditingTest {
    private static final String AUTO_SAVE_THREAD = "com.samsung.android.snote.control.core.note.NoteAutoSaveService$ServiceHandler";

    /** Runs the tests with the auto-save thread's sleeps on Robolectric's clock (see ClockSleep). */
    public static class ClockRunner extends RobolectricTestRunner {
        public ClockRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            Collection<Interceptor> all = new ArrayList<Interceptor>(super.findInterceptors());
            all.add(new ClockSleep());
            return all;
        }
    }

    /**
     * The auto-save thread sleeps minutes between saves; where a test instruments it, its sleeps end when the
     * test moves Robolectric's clock on, so the test waits no real minutes.
     */
    public static class ClockSleep extends Interceptor {
        public ClockSleep() {
            super(new MethodRef(AUTO_SAVE_THREAD, "sleep"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            throw new UnsupportedOperationException(signature.toString());
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(ClockSleep.class, "sleep", type);
        }

        static void sleep(long millis) throws InterruptedException {
            long end = SystemClock.uptimeMillis() + millis;
            while (SystemClock.uptimeMillis() < end) {
                Thread.sleep(5);
            }
        }
    }

    /** Android makes a toast with no text (the save dialog does); Robolectric's shadow would throw. */
    @Implements(Toast.class)
    public static class NullTextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    /**
     * Robolectric's TabHost shadow looks its tab widget up in the activity, so a TabHost in a dialog finds none;
     * these empty shadows let Android's own TabHost and TabSpec run.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    private final File root = new File(Common.PATH_FULL_ROOT_NAME);
    private ActivityController<MainHomeActivity> home;
    private ActivityController<NoteActivity> editor;
    private NoteAutoSaveService autoSave;
    private NoteActivity activity;
    private Note note;

    /** The home screen past the setup wizard, on an empty library; "Create note" opens the editor. */
    @Before
    public void openNewNoteFromHome() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true)
                .putInt("isSelNum", 1).putInt("isCover0", 2).commit();
        clear(root);
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        home = Robolectric.buildActivity(MainHomeActivity.class).setup();
        AppLauncher.idle(1);
        home.get().findViewById(R.id.top_menu_library_create_note).performClick();
        open();
    }

    /** The editor goes away as Android ends it, letting go of its note before the next test opens one. */
    @After
    public void closeEditor() {
        // Android calls no onServiceDisconnected on an unbind; Robolectric would.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        editor.pause().stop().destroy();
        // The editor was the service's only client, so Android destroys it now and its save thread ends.
        autoSave.onDestroy();
        ShadowLooper.idleMainLooper();
    }

    private static void clear(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
            }
        }
        file.delete();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the editor with the intent that the home screen started, the home screen going to the back. */
    private void open() {
        await(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop();
        autoSave = NoteActivityTest.serveAutoSave();
        // The window gains focus after resume, as on a device; the editor finishes its set-up then.
        editor = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true);
        activity = editor.get();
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

    /** Picks an entry of the option list that the navigation bar's option button opened. */
    private void option(String title) {
        ListView list = (ListView) activity.findViewById(R.id.note_option_list);
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.note_option_list_row_title);
            if (title.contentEquals(row.getText())) {
                shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                return;
            }
        }
        throw new AssertionError(title + " not offered");
    }

    /** A pen drag from (x0, y0) to (x1, y1) on the canvas layout; a tap when both points are the same. */
    private void drag(float x0, float y0, float x1, float y1) {
        // An open selection lies over the canvas and takes the touches first.
        View view = note.getCanvasHelper().getControl() != null ? note.getCanvasHelper().getControl()
                : note.getCanvasHelper().getSpenView();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        float[][] points = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
            coords[0].x = points[i][0];
            coords[0].y = points[i][1];
            coords[0].pressure = 1f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    private void drag(float x0, float x1, float y) {
        drag(x0, y, x1, y);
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

    /** Back on the changed new note asks to save, then for a name; returns the note as stored under that name. */
    private SpenNoteDoc closeAndRead() throws Exception {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        pressPositive();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextSaveNoteDocName)).setText("Trip");
        pressPositive();
        await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        return new SpenNoteDoc(activity, new File(root, "Trip.spd").getAbsolutePath(), 720, SpenNoteDoc.MODE_READ_ONLY, true);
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

    /** The selection tool picks the stroke under a tap; dragging the selection moves it, and the note keeps it there. */
    @Test
    public void selectionToolMovesTheStroke() throws Exception {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 150, 300, 350);
        RectF before = new RectF(note.getCurrentPageDoc().getObjectList().get(0).getRect());

        tap(R.id.note_toolbar_btn_selection_mode);
        drag(200, 250, 200, 250);
        assertNotNull(note.getCanvasHelper().getControl());
        drag(200, 250, 260, 350);
        RectF after = note.getCurrentPageDoc().getObjectList().get(0).getRect();
        assertTrue(after.top > before.top + 25);
        // Back first closes the selection.
        activity.onBackPressed();

        SpenNoteDoc saved = closeAndRead();
        assertEquals(after, saved.getPage(0).getObjectList().get(0).getRect());
    }

    /** Three minutes after a change the auto-save service writes the note, while the editor stays open. */
    @Test
    @Config(instrumentedPackages = AUTO_SAVE_THREAD)
    public void autoSaveWritesTheChangedNoteAfterThreeMinutes() throws Exception {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);
        File file = new File(note.getCurrentNoteFullPath());
        assertTrue(!file.exists());

        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Auto saved"));

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auto saved"));
        SpenNoteDoc saved = new SpenNoteDoc(activity, file.getAbsolutePath(), 720, SpenNoteDoc.MODE_READ_ONLY, true);
        assertEquals(1, saved.getPage(0).getObjectList().size());
        assertTrue(!activity.isFinishing());
    }

    /** The tools step aside while the pen writes and come back once it has lifted. */
    @Test
    public void toolsHideWhileThePenWritesAndComeBackAfter() {
        tap(R.id.note_toolbar_btn_drawing_mode);
        NoteActionBar bar = ReflectionHelpers.getField(activity, "mNoteActionBar");
        assertTrue(bar.isShowAll());
        long t = SystemClock.uptimeMillis();
        pen(t, MotionEvent.ACTION_DOWN, 100);
        pen(t, MotionEvent.ACTION_MOVE, 150);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(!bar.isShowAll());

        pen(t, MotionEvent.ACTION_UP, 200);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(bar.isShowAll());
    }

    /** One stylus event on the canvas at (x, 200), in the gesture that went down at t. */
    private void pen(long t, int action, float x) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties()};
        props[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = 200;
        coords[0].pressure = 1f;
        MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 1, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        note.getCanvasHelper().getSpenView().dispatchTouchEvent(e);
        e.recycle();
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

    /** Menu, Print with page numbers, then back on the loading dialog: the page number leaves the page again. */
    @Test
    public void printCancelledWhileLoadingTakesThePageNumberOffThePage() {
        List<Runnable> pending = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        shadowOf(activity).clickMenuItem(R.id.note_menu_print);
        pressPositive();
        assertEquals(1, count(SpenObjectTextBox.class));

        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();

        assertEquals(0, count(SpenObjectTextBox.class));
    }

    /** Menu, Edit pages: a page copied and pasted on the page screen is in the note saved on close. */
    @Test
    public void pageAddedOnThePageScreenIsSaved() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.note_menu_edit_pages);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<PageViewActivity> pages = Robolectric.buildActivity(PageViewActivity.class, started.intent).setup();
        GridView grid = (GridView) pages.get().findViewById(R.id.grid);
        await(() -> grid.getCount() == 1);
        // Copy the first page, then paste it after the first page.
        for (int id : new int[] {R.id.pageview_copy, R.id.page_picker_done}) {
            pages.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
            await(() -> grid.getChildCount() > 0);
            grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        }
        pages.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.page_picker_done));
        await(() -> grid.getCount() == 2);
        pages.get().onBackPressed();
        shadowOf(activity).receiveResult(started.intent, shadowOf(pages.get()).getResultCode(), shadowOf(pages.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(2, note.getTotalPageCount());

        shadowOf(activity).clickMenuItem(R.id.note_menu_save);
        ShadowLooper.idleMainLooper();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextSaveNoteDocName)).setText("Trip");
        pressPositive();
        File file = new File(root, "Trip.spd");
        // The save's progress dialog closes once the note, its thumbnails and its rows are written.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, new SpenNoteDoc(activity, file.getAbsolutePath(), 720, SpenNoteDoc.MODE_READ_ONLY, true).getPageCount());
    }

    /** Page options, Edit tags: a tag made on the tag screen comes back to the page and is saved with it. */
    @Test
    public void tagAddedFromTheEditorIsSavedOnThePage() throws Exception {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);
        tap(R.id.navigation_bar_page_option);
        option("Edit tags");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        NoteAddTagActivity tags = Robolectric.buildActivity(NoteAddTagActivity.class, started.intent).setup().get();
        ((EditText) tags.findViewById(R.id.note_tag_activity_createtag_text)).setText("Work");
        tags.findViewById(R.id.note_tag_activity_createtag_image).performClick();
        tags.optionsDone();
        shadowOf(activity).receiveResult(started.intent, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        ShadowLooper.idleMainLooper();

        SpenNoteDoc saved = closeAndRead();
        assertEquals("Work", saved.getPage(0).getTag().get(0));
    }

    /** Page options, Background: the background picked in the dialog stays on OK and is saved with the page. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabSpec.class})
    public void backgroundPickedInPageOptionsIsSaved() throws Exception {
        // The background file copier keeps the process's first context: here, an earlier test's data folder.
        ReflectionHelpers.setStaticField(ResourceInitManager.class, "mSelf", null);
        tap(R.id.navigation_bar_page_option);
        option("Background");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.snote_change_background_image_list);
        String before = note.getCurrentPageDoc().getBackgroundImagePath();
        grid.performItemClick(null, 1, grid.getItemIdAtPosition(1));
        await(() -> note.getCurrentPageDoc().getBackgroundImagePath() != before);
        String picked = note.getCurrentPageDoc().getBackgroundImagePath();
        dialog.findViewById(R.id.snote_change_background_notedoc_ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        SpenNoteDoc saved = closeAndRead();
        assertTrue(picked != null && !picked.equals(before));
        assertEquals(picked, saved.getPage(0).getBackgroundImagePath());
        assertNotNull(saved.getPage(0).getBackgroundImage());
    }

    /** Back on a changed new note asks to save, then for a name; the home screen lists the note with its thumbnail. */
    @Test
    public void savedOnCloseAndListedAtHomeWithItsThumbnail() throws Exception {
        tap(R.id.note_toolbar_btn_drawing_mode);
        drag(100, 300, 200);
        SpenNoteDoc saved = closeAndRead();
        assertEquals(1, saved.getPage(0).getObjectList().size());

        AbsListView grid = (AbsListView) home.get().findViewById(R.id.filemanager_home_library_gridView);
        // Robolectric's graphics never end a scroll bar's fade (see AppLauncher), so the list shows none.
        grid.setVerticalScrollBarEnabled(false);
        home.restart().resume();
        await(() -> grid.getCount() == 1);
        Folder.DisplayListItem item = (Folder.DisplayListItem) grid.getItemAtPosition(0);
        assertEquals("Trip", item.name);
        assertTrue(new File(ThumbDbManager.getThumbnailFilePath(activity, item.paths, 0)).length() > 0);
    }
}
