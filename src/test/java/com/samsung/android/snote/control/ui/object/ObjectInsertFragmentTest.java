/*
 * Hosts ObjectInsertFragment in a bare activity whose layout holds a pen surface, after a new note
 * is opened on that surface through Note.construct and ObjectManager is set up. Each test takes
 * one insert path: some hand the fragment a result directly through onActivityResult, while others
 * tap a menu row and list entry, build the screen it started from the recorded intent, and send
 * that screen's result back. settle() then pumps the main looper between short sleeps. savedObject
 * and savedObjectsOfType save the note, reopen the file read-only and look on page 0 for objects
 * by their Type extra. Content providers registered per test answer the fragment's media and chart
 * queries.
 */
package com.samsung.android.snote.control.ui.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.shapeclipart.ShapeClipartActivity;
import com.samsung.android.snote.control.ui.object.youtubelist.YoutubeList;
import com.sun.net.httpserver.HttpServer;

import com.samsung.android.snote.TestProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;

/** Objects picked from the editor's insert menu land on the page and are in the note once saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectInsertFragmentTest {
    /**
     * Every field is rebuilt in setUp for each test; dir is the note's folder under the activity's
     * files directory.
     */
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
        // This id must match spenViewResId set below, and the surface sits inside the same canvas
        // layout that is added to the init data.
        spen.setId(R.id.spenView);
        canvas.addView(spen);
        parent.addView(canvas);
        activity.setContentView(parent);
        // mkdirs creates the folder if it is absent; its path is passed with a trailing slash and
        // the file name separately.
        dir = new File(activity.getFilesDir(), "notes");
        dir.mkdirs();

        // The note is opened the way the editor's canvas opens it.
        note = new Note();
        // One canvas is declared, matching the single canvas layout added to the init data.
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
        // construct must report success; otherwise every later check would fail for an unrelated
        // reason.
        assertTrue(note.construct(data));
        new ObjectManager().construct(activity);

        fragment = new ObjectInsertFragment();
        fragment.setActivity(activity);
        // commitNow applies the add synchronously, without a container, so the fragment's
        // lifecycle has run before any test calls into it.
        activity.getFragmentManager().beginTransaction().add(fragment, "insert").commitNow();
    }

    @After
    public void tearDown() {
        // Releases the note opened in setUp after every test, whether it passed or failed.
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
        // Sends request code 1 with a count of one and a one-element list holding the PNG's file
        // URI.
        fragment.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("selectedCount", 1).putParcelableArrayListExtra("selectedItems", picked));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_BASIC));
    }

    @Test
    public void imagePickedFromTheGalleryIsSavedInTheNote() throws Exception {
        File png = new File(dir, "gallery.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static path must be set before the provider is queried, because the provider reads
        // it on every query.
        GalleryProvider.image = png.getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
        activity.getSharedPreferences("ImageResizeRate", 0).edit().putBoolean("Discuss", false).commit();
        // The gallery hands back the picked image's entry in the media store, not a file.
        ArrayList<Uri> picked = new ArrayList<Uri>();
        // Unlike the first test, this is a media store content URI; GalleryProvider's row for it
        // carries the real file path.
        picked.add(Uri.parse("content://media/external/images/media/9"));
        fragment.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("selectedCount", 1).putParcelableArrayListExtra("selectedItems", picked));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_BASIC));
    }

    /** Stands in for the media store: one picked image, found by its file path. */
    public static class GalleryProvider extends TestProvider {
        /**
         * Static because setupContentProvider creates the provider instance, not the test; each
         * test sets it before registering.
         */
        static String image;

        /**
         * Ignores the URI, projection, selection and order: every query yields one row whose DATA
         * column holds the image path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {image});
            return cursor;
        }
    }

    @Test
    public void clipArtPickedOnTheClipArtScreenIsSavedInTheNote() throws Exception {
        // A clip art the user made himself lies in the app's clip art folder, not among the assets.
        File folder = new File(activity.getExternalCacheDir(), "clipart");
        // The 64 by 64 clip art lies in a clipart folder of the external cache directory.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "mine.png"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The illustration row opens a list, and its clip art entry starts the shape and clip art
        // screen.
        pick(R.string.string_illustration_no_abb, R.string.string_clip_art);
        pickOnShapeClipartScreen();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_CLIPART));
    }

    @Test
    public void mapCapturedOnTheMapScreenIsSavedInTheNote() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled and given a last known location, so a lookup of the last GPS position
        // returns this one.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The maps row starts its screen directly, with no list dialog in between.
        tapMenu(R.string.string_maps);
        // Peeks rather than takes the started request, leaving it queued for answer() to consume
        // once the map screen is done.
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        MapViewActivity screen = Robolectric.buildActivity(MapViewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // Triggers the capture menu item; the screen's result code and intent are then forwarded
        // to the host.
        shadowOf(screen).clickMenuItem(R.id.object_map_capture);
        ShadowLooper.idleMainLooper();
        answer(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_MAP));
    }

    @Test
    public void builtChartIsSavedInTheNote() throws Exception {
        // Registered under the authority named in chart_uri below, so resolving that URI reaches
        // this provider.
        Robolectric.setupContentProvider(ChartBuilderProvider.class, "samsung.chartbuilder.provider");
        // chart_uri is passed as a string extra, not as a parcelable Uri.
        fragment.onActivityResult(ObjectInsertFragment.INSERT_OBJECT_CHART, Activity.RESULT_OK,
                new Intent().putExtra("chart_uri", "content://samsung.chartbuilder.provider/chart_list/1"));
        settle();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_CHART));
    }

    /** Stands in for the chart builder app, which hands over the chart it made by this provider. */
    public static class ChartBuilderProvider extends TestProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            MatrixCursor cursor = new MatrixCursor(projection);
            // There are seven values in the row, so the caller's projection must name exactly
            // seven columns or MatrixCursor.addRow throws IllegalArgumentException; the sixth
            // value holds the 90 by 60 PNG's bytes.
            cursor.addRow(new Object[] {1, new byte[] {1}, new byte[] {2}, 1, 1, png.toByteArray(), "bar"});
            return cursor;
        }
    }

    @Test
    public void cancelledPickerInsertsNothing() throws Exception {
        // An empty intent with RESULT_CANCELED under request code 1; afterwards the saved file
        // must hold no basic image.
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        settle();

        assertEquals(0, savedObjectsOfType(ObjectType.TYPE_IMAGE_BASIC));
    }

    /** An app on the device (camera, gallery) answers the given request. */
    private void install(Intent request) {
        // Registers this activity for the given request, type included, so resolving an equal
        // intent finds an app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app";
        info.activityInfo.name = "app.Answer";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(request, info);
    }

    /** The user taps a row of the insert menu, then an entry of the list it opens. */
    private void pick(int menuId, int entryId) {
        tapMenu(menuId);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Clicks the dialog entry whose label equals the entry string; indexOf is -1 when none
        // matches.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(activity.getString(entryId)));
        ShadowLooper.idleMainLooper();
    }

    private void tapMenu(int menuId) {
        // Scans every row, building each one to read its tag, and clicks each row whose menu id
        // matches, not only the first.
        ListView list = (ListView) fragment.getView().findViewById(R.id.insert_object_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((ObjectInsertAdapter.ObjectInsertAdapterWrapper) row.getTag()).getMenuId() == menuId) {
                list.performItemClick(row, i, i);
            }
        }
    }

    /** The screen that the editor started hands back its result. */
    private Intent answer(int resultCode, Intent data) {
        // Consumes the oldest recorded start-for-result and delivers the result against its
        // intent; the intent is returned so callers can check its action.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    /** The user taps the first item of the shape and clip art screen that the menu opened. */
    private void pickOnShapeClipartScreen() throws InterruptedException {
        Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
        ShapeClipartActivity screen = Robolectric.buildActivity(ShapeClipartActivity.class, started).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.insert_shape_clipart_gridview);
        // Clicking the first cell finishes the screen; its result is then forwarded to the host
        // and left to settle.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(screen.isFinishing());
        answer(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    @Test
    public void shapePickedOnTheShapeScreenIsSavedInTheNote() throws Exception {
        // Same screen and flow as clip art, reached through the shape entry.
        pick(R.string.string_illustration_no_abb, R.string.string_shape);
        pickOnShapeClipartScreen();

        assertEquals(1, savedObjectsOfType(ObjectType.TYPE_IMAGE_SHAPE));
    }

    @Test
    public void recordedVideoIsSavedInTheNote() throws Exception {
        install(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        File video = new File(dir, "video.mp4");
        // An empty file is enough, because only the saved path is checked, not the contents.
        new FileOutputStream(video).close();
        MediaProvider.video = video.getPath();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        pick(R.string.string_video, R.string.string_record_video);
        settle();
        // The video runtime starts the camera app; it hands back the recording's entry in the media store.
        Intent capture = answer(Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        settle();

        // The returned intent is the started camera request; the result URI's id, 7, matches the
        // id in MediaProvider's first column.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The saved video object keeps the path from the media store row in its VideoPath extra.
        assertEquals(video.getPath(), savedObject(ObjectType.TYPE_SOR_VIDEO).getExtraDataString("VideoPath"));
    }

    @Test
    public void cameraAnswerWithoutTheRecordingEndsTheCapture() throws Exception {
        install(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        pick(R.string.string_video, R.string.string_record_video);
        settle();
        // The camera app reports success but hands back neither the recording's entry nor a stream.
        answer(Activity.RESULT_OK, new Intent());
        // The answer carries no data at all, so nothing can be read back from it.
        settle();

        // Afterwards no playback is running and the fragment manager holds only the insert
        // fragment, so nothing the capture added remains.
        assertFalse(new ObjectManager().isPlaySor());
        assertEquals(Arrays.asList(fragment), activity.getFragmentManager().getFragments());
    }

    @Test
    public void cancelledRecordingLeavesNoCaptureBehind() throws Exception {
        install(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
        pick(R.string.string_video, R.string.string_record_video);
        settle();
        // Cancelled with null data rather than with an empty intent.
        answer(Activity.RESULT_CANCELED, null);
        settle();

        assertEquals(Arrays.asList(fragment), activity.getFragmentManager().getFragments());
    }

    @Test
    public void videoPickedFromTheGalleryIsSavedInTheNote() throws Exception {
        install(new Intent(Intent.ACTION_PICK).setType("video/*"));
        File video = new File(dir, "picked.mp4");
        new FileOutputStream(video).close();
        MediaProvider.video = video.getPath();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The video row and its gallery entry share the same string.
        pick(R.string.string_video, R.string.string_video);
        settle();
        Intent request = answer(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        settle();

        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(video.getPath(), savedObject(ObjectType.TYPE_SOR_VIDEO).getExtraDataString("VideoPath"));
    }

    /** Stands in for the media store: one recorded video and its thumbnail. */
    public static class MediaProvider extends ChartBuilderProvider {
        static String video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Two values, id 7 and the video path, so the projection must have exactly two columns
            // in that order.
            cursor.addRow(new Object[] {7, video});
            return cursor;
        }

        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts, CancellationSignal signal)
                throws java.io.FileNotFoundException {
            // Writes a 96 by 64 PNG next to the video, named by appending .png, on every call.
            File thumb = new File(video + ".png");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (java.io.IOException e) {
                // The IOException is wrapped because this method may only throw
                // FileNotFoundException.
                throw new java.io.FileNotFoundException(e.toString());
            }
            // Offset 0 with length -1, which is UNKNOWN_LENGTH, covers the whole read-only
            // thumbnail file.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        }
    }

    @Test
    public void youtubeVideoFoundBySearchIsSavedInTheNote() throws Exception {
        // The search and the thumbnails come from a local server that the setting points at.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Binding to port 0 lets the system pick a free loopback port; base is built from the port
        // actually bound.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.createContext("/feeds/api/videos", exchange -> {
            // One result with id vid42, whose thumbnail URL points back at this server's
            // /thumb.png.
            byte[] body = ("{\"data\":{\"items\":[{\"id\":\"vid42\",\"updated\":\"2014-01-01\",\"title\":\"Notes\","
                    + "\"description\":\"d\",\"uploader\":\"u\",\"thumbnail\":{\"hqDefault\":\"" + base + "/thumb.png\"}}]}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count, which the written body must match.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/thumb.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        // The property is cleared in the finally block, and the server stopped there too, so a
        // failed assertion leaves neither behind for later tests.
        System.setProperty("snote.youtube.server", base);
        try {
            pick(R.string.string_video, R.string.string_youtube);
            Intent started = shadowOf(activity).peekNextStartedActivityForResult().intent;
            YoutubeList screen = Robolectric.buildActivity(YoutubeList.class, started).setup().get();
            GridView grid = (GridView) screen.findViewById(R.id.youtube_list);
            // Up to 100 settle rounds, each about half a second, until the grid has its first
            // entry.
            for (int i = 0; i < 100 && grid.getAdapter().getCount() == 0; i++) {
                settle();
            }
            // Position 0 is the single search result; a null view is passed since only the
            // position is used here.
            grid.performItemClick(null, 0, 0);
            answer(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            settle();

            // The saved object's video id is the one from the search response.
            assertEquals("vid42", savedObject(ObjectType.TYPE_SOR_YOUTUBE).getSorDataString("YoutubeID"));
        } finally {
            System.clearProperty("snote.youtube.server");
            server.stop(0);
        }
    }

    /** Lets the picked files decode off the main thread and the inserts run after them. */
    private void settle() throws InterruptedException {
        // Fifty rounds of 10 ms sleeps let background threads finish, and idling between them runs
        // whatever those threads posted to the main thread.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Saves, reopens the file read-only at width 1080, and returns the first object on page 0
     * whose Type extra matches, or null; the finally block closes the document on both paths.
     */
    private SpenObjectBase savedObject(ObjectType type) throws Exception {
        note.saveNote(false);
        SpenNoteDoc saved = new SpenNoteDoc(activity, new File(dir, "objects.spd").getPath(), 1080,
                SpenNoteDoc.MODE_READ_ONLY, true);
        try {
            for (SpenObjectBase object : saved.getPage(0).getObjectList()) {
                if (object.getExtraDataInt("Type") == type.toInt()) {
                    return object;
                }
            }
            return null;
        } finally {
            saved.close();
        }
    }

    /**
     * Same save and reopen as savedObject, but counts the matches on page 0, giving 0 when none
     * match.
     */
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
