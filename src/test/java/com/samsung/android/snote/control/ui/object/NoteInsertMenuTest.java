/*
 * Drives the full editor. insertPicture opens a new note in a temporary folder, opens the insert
 * menu from the navigation bar, chooses the images row and then take picture, and answers the
 * camera request with a small PNG. One test saves the note and counts basic image objects in the
 * reopened file. The other paints the inserted picture solid red, selects it with a stylus tap,
 * opens Properties from its context menu, picks the grey sketch effect and checks that the pixels
 * moved away from pure red. Both rely on the main looper being pumped, with short sleeps, after
 * each step that posts work.
 */
package com.samsung.android.snote.control.ui.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.samsung.android.sdk.imagefilter.Sif;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.ui.note.NoteActivity;
import com.samsung.android.snote.control.ui.note.NoteActivityTest;
import com.samsung.android.snote.control.ui.object.panel.properties.PropertiesMainDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The editor's insert button opens the insert menu; a picture taken from it is in the saved note, and an
 * effect picked in its panel's properties filters it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteInsertMenuTest {
    /**
     * Gives each test a fresh directory for the note file, which is removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the editor and takes a picture from its insert menu; the picture lands on the page. */
    private NoteActivity insertPicture() throws Exception {
        NoteActivityTest.serveAutoSave();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("path", folder.getRoot().getAbsolutePath() + "/");
        intent.putExtra("name", "Insert.spd");
        intent.putExtra("isFirst", true);
        // windowFocusChanged(true) comes after setup, so the activity also has window focus before
        // its menus are used.
        NoteActivity activity = Robolectric.buildActivity(NoteActivity.class, intent).setup().windowFocusChanged(true).get();
        ShadowLooper.idleMainLooper();
        // Turns off the resize question so that the picture is inserted without that dialog.
        activity.getSharedPreferences("ImageResizeRate", 0).edit().putBoolean("Discuss", false).commit();
        // A camera app answers the capture request.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers this activity for ACTION_IMAGE_CAPTURE, so a package manager lookup for that
        // action finds an app to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        activity.findViewById(R.id.navigation_bar_insert_option).performClick();
        // Idles 200 ms of main looper time so the insert menu fragment is in its container before
        // it is looked up.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ListView menu = (ListView) activity.getFragmentManager().findFragmentById(R.id.container_insertmenu)
                .getView().findViewById(R.id.insert_object_list);
        // Each row is built fresh to read its tag; the row whose menu id is the images string gets
        // clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (((ObjectInsertAdapter.ObjectInsertAdapterWrapper) row.getTag()).getMenuId() == R.string.string_images_not_abb) {
                menu.performItemClick(row, i, i);
            }
        }
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the list entry whose label equals the take picture string; indexOf gives -1 if no
        // label matches.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(activity.getString(R.string.string_take_picture)));

        // The 160 by 120 PNG is written before the result is sent, so the file exists when the
        // editor reads the returned URI.
        File png = new File(folder.getRoot(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Takes the recorded camera request off the queue; the result is then delivered against
        // that request's intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Fifty rounds of idling with 10 ms sleeps, about half a second in all, give background
        // decoding time to post its insert to the main thread.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void pictureTakenFromTheEditorsInsertMenuIsSavedInTheNote() throws Exception {
        NoteActivity activity = insertPicture();
        // After saving, the file is opened again from disk, read-only at width 1080, so the count
        // reflects what was written rather than the page in memory.
        new Note().saveNote(false);
        SpenNoteDoc saved = new SpenNoteDoc(activity, new File(folder.getRoot(), "Insert.spd").getPath(), 1080,
                SpenNoteDoc.MODE_READ_ONLY, true);
        int images = 0;
        for (SpenObjectBase object : saved.getPage(0).getObjectList()) {
            // Only objects whose Type extra equals the basic image type are counted; other objects
            // on the page are ignored.
            if (object.getExtraDataInt("Type") == ObjectType.TYPE_IMAGE_BASIC.toInt()) {
                images++;
            }
        }
        saved.close();
        assertEquals(1, images);
    }

    @Test
    public void imageEffectFromThePanelFiltersTheInsertedPicture() throws Exception {
        // The app's start loaded the image filter library that the effects run behind.
        Field loaded = Sif.class.getDeclaredField("mIsInitialized");
        // The flag is private and static, so it is read by reflection with a null target once
        // insertPicture has run.
        loaded.setAccessible(true);
        NoteActivity activity = insertPicture();
        assertTrue(loaded.getBoolean(null));
        SpenObjectImage image = (SpenObjectImage) new Note().getCurrentPageDoc().getObjectList().get(0);
        // A same-size solid red bitmap replaces the picture, so any effect shows up as a change
        // from pure red.
        image.setImage(solid(image.getImage(), Color.RED));

        // The user taps the picture with the selection tool, then Properties on its menu.
        activity.findViewById(R.id.note_toolbar_btn_selection_mode).performClick();
        ShadowLooper.idleMainLooper();
        Note note = new Note();
        SpenSurfaceView spen = note.getCanvasHelper().getSpenView();
        PointF pan = spen.getPan();
        float zoom = spen.getZoomRatio();
        // Maps the image centre from page to view coordinates by subtracting the pan, then scaling
        // by the zoom; a centre x of 540 with pan 40 and zoom 0.5 gives 250.
        tap(spen, (image.getRect().centerX() - pan.x) * zoom, (image.getRect().centerY() - pan.y) * zoom);
        // The context menu is forced visible; its items are the TextView children of the latest
        // popup window.
        note.getCanvasHelper().getControl().setContextMenuVisible(true);
        ViewGroup items = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            if (activity.getString(R.string.string_property).contentEquals(item.getText())) {
                item.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        Dialog properties = null;
        // Keeps the last PropertiesMainDialog among all shown dialogs, and stays null if none was
        // shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            properties = shown instanceof PropertiesMainDialog ? shown : properties;
        }
        assertTrue(properties != null && properties.isShowing());

        // In the dialog's sketch tab the user picks an effect (the grey cell).
        TabHost tabs = (TabHost) properties.findViewById(android.R.id.tabhost);
        // The sketch tab is selected before its content view is searched for the grey cell.
        tabs.setCurrentTabByTag("SKETCH");
        ShadowLooper.idleMainLooper();
        shadowOf(shadowOf(tabs).getSpecByTag("SKETCH")).getContentView()
                .findViewById(R.id.insert_object_property_sketch_gray).performClick();
        // Waits up to 300 rounds, about three seconds of sleeping, while the latest dialog is
        // still showing.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // Reads pixel (5, 5) of the page's first object as it is now; pure red, 0xffff0000, fails
        // both checks below, and the failure message is the pixel in hex.
        int pixel = ((SpenObjectImage) new Note().getCurrentPageDoc().getObjectList().get(0)).getImage().getPixel(5, 5);
        // The red picture is washed towards grey.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 0xff && Color.green(pixel) > 0);
    }

    /**
     * Keeps the given bitmap's width and height so the image object keeps its size, with every
     * pixel set to one ARGB colour.
     */
    private static Bitmap solid(Bitmap like, int color) {
        Bitmap bitmap = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Sends down, move and up at one point, 10 ms apart, with a stylus tool type and source. Each
     * event is recycled after dispatch, and the looper is idled once at the end.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pen = {new MotionEvent.PointerProperties()};
        pen[0].toolType = MotionEvent.TOOL_TYPE_STYLUS;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords()};
        at[0].x = x;
        at[0].y = y;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 1, pen, at, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_STYLUS, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }
}
