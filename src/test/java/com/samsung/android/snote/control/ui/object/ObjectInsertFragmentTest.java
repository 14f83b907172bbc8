package com.samsung.android.snote.control.ui.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Objects picked from the editor's insert menu land on the page and are in the note once saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectInsertFragmentTest {
    private Activity activity;
    private Note note;
    private ObjectInsertFragment fragment;
    private File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        RelativeLayout canvas = new RelativeLayout(activity);
        // The editor's layout holds the pen surface inside its canvas layout.
        SpenSurfaceView spen = new SpenSurfaceView(activity);
        spen.setId(R.id.spenView);
        canvas.addView(spen);
        parent.addView(canvas);
        activity.setContentView(parent);
        dir = new File(activity.getFilesDir(), "notes");
        dir.mkdirs();

        // The note is opened the way the editor's canvas opens it.
        note = new Note();
        note.createCanvasCount(1);
        Note.NoteInitializeData data = note.new NoteInitializeData();
        data.context = activity;
        data.canvasLayout.add(canvas);
        data.spenViewResId = R.id.spenView;
        data.settingViewParent = parent;
        data.noteDocPath = dir.getPath() + "/";
        data.noteDocName = "objects.spd";
        data.pageIndex = -1;
        data.isNewlyCreated = true;
        assertTrue(note.construct(data));
        new ObjectManager().construct(activity);

        fragment = new ObjectInsertFragment();
        fragment.setActivity(activity);
        activity.getFragmentManager().beginTransaction().add(fragment, "insert").commitNow();
    }

    @After
    public void tearDown() {
        note.destruct();
    }

    @Test
    public void pickedImageIsSavedInTheNote() throws Exception {
        File png = new File(dir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The multi-pick gallery hands back the count and the picked items; the user was set not
        // to be asked about resizing.
        activity.getSharedPreferences("ImageResizeRate", 0).edit().putBoolean("Discuss", false).commit();
        ArrayList<Uri> picked = new ArrayList<Uri>();
        picked.add(Uri.fromFile(png));
        fragment.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("selectedCount", 1).putParcelableArrayListExtra("selectedItems", picked));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_BASIC));
    }

    @Test
    public void pickedShapeAndClipArtAreSavedInTheNote() throws Exception {
        File png = new File(dir, "clipart.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A clip art the user made himself lies in a file, not among the assets.
        fragment.onActivityResult(6, Activity.RESULT_OK,
                new Intent().putExtra("path", png.getPath()).putExtra("isPreload", 0));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_CLIPART));
    }

    @Test
    public void capturedMapIsSavedInTheNote() throws Exception {
        File png = new File(dir, "map.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The map screen hands back the captured area's file and its place.
        fragment.onActivityResult(5, Activity.RESULT_OK, new Intent()
                .setData(Uri.parse("geo:37.5665,126.978?z=15")).putExtra("szFilePath", png.getPath()));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_MAP));
    }

    @Test
    public void builtChartIsSavedInTheNote() throws Exception {
        Robolectric.setupContentProvider(ChartBuilderProvider.class, "samsung.chartbuilder.provider");
        fragment.onActivityResult(ObjectInsertFragment.INSERT_OBJECT_CHART, Activity.RESULT_OK,
                new Intent().putExtra("chart_uri", "content://samsung.chartbuilder.provider/chart_list/1"));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_CHART));
    }

    /** Stands in for the chart builder app, which hands over the chart it made by this provider. */
    public static class ChartBuilderProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, new byte[] {1}, new byte[] {2}, 1, 1, png.toByteArray(), "bar"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cancelledPickerInsertsNothing() throws Exception {
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        settle();

        assertEquals(0, savedObjectsOfType(ObjectType.TYPE_IMAGE_BASIC));
    }

    /** Lets the picked files decode off the main thread and the inserts run after them. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private int savedObjectsOfType(ObjectType type) throws Exception {
        note.saveNote(false);
        String path = new File(dir, "objects.spd").getPath();
        SpenNoteDoc saved = new SpenNoteDoc(activity, path, 1080, SpenNoteDoc.MODE_READ_ONLY, true);
        try {
            int count = 0;
            ArrayList<SpenObjectBase> objects = saved.getPage(0).getObjectList();
            for (SpenObjectBase object : objects) {
                if (object.getExtraDataInt("Type") == type.toInt()) {
                    count++;
                }
            }
            return count;
        } finally {
            saved.close();
        }
    }
}
