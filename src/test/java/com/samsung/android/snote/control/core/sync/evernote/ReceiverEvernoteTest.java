/*
 * Exercises Evernote sync end to end under Robolectric, with test providers registered at
 * SyncUtil.AUTHORITY. setUp marks the Evernote package as installed, registers EvernoteProvider,
 * writes the sync setting, creates the notes root and writes the bytes the provider serves. The
 * first test broadcasts a NOTE_UPDATED bundle and waits for the receiver to start
 * EvernoteDownloadService, which it then runs by hand. It checks the file and its row, broadcasts
 * SAVE_NOTE_DONE with note type 3, and waits for both to go. The second test swaps in
 * NotesProvider and checks that SyncSwitchManager.receiveAll records the listed note and sends an
 * INSERT broadcast with its path.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.android.snote.AppLauncher;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import com.samsung.android.snote.TestProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Evernote sync as the Evernote app drives it by broadcast: a note updated there is downloaded by
 * the download service into the notes folder and the file database, and a note deleted there is
 * deleted here.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverEvernoteTest {

    /** Test-side stand-in for the Evernote app's provider: logged in, and serving one note file. */
    public static class EvernoteProvider extends TestProvider {
        /**
         * Static so that setUp can point it at the temp file before the provider opens it;
         * openFile returns this file for every uri.
         */
        static File served;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its uri or projection, gets one row with one column holding 1.
            MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
            cursor.addRow(new Object[] { 1 });
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type string that NotesProvider's attachment row carries.
            return "application/spd";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Opens a read-only descriptor on served. Any failure is rethrown unchecked
                // because this override declares no checked exception.
                return ParcelFileDescriptor.open(served, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The same provider listing one note of this app, with its app data and its file. */
    public static class NotesProvider extends EvernoteProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Columns follow the caller's projection, and its first column name picks the row
            // shape: title for the note list, guid for the app data, note_guid for the attachment.
            // Any other projection gets an empty cursor. The values must line up with the caller's
            // column order, for example seven values for the title query.
            MatrixCursor cursor = new MatrixCursor(p);
            if ("title".equals(p[0])) {
                cursor.addRow(new Object[] { "Walk", "g2", null, "1", "samsung.snote", null, 0 });
            } else if ("guid".equals(p[0])) {
                cursor.addRow(new Object[] { "g2", appData("Walk") });
            } else if ("note_guid".equals(p[0])) {
                cursor.addRow(new Object[] { "g2", new byte[] { 1 }, "application/spd" });
            }
            return cursor;
        }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        PackageInfo evernote = new PackageInfo();
        evernote.packageName = SyncUtil.EVERNOTE_PACKAGE_NAME;
        // Installing a package under the Evernote package name makes the app find Evernote
        // present.
        shadowOf(context.getPackageManager()).installPackage(evernote);
        Robolectric.setupContentProvider(EvernoteProvider.class, SyncUtil.AUTHORITY);
        // Sync set to Evernote, as the sync settings store it.
        ContentValues values = new ContentValues();
        values.put("sync_setting", 2);
        // The value goes to the syncSetting uri of the app's own provider, so code that reads the
        // setting through that provider sees it.
        context.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/syncSetting"),
                values, null, null);
        new File(Common.PATH_FULL_ROOT_NAME).mkdirs();
        // A fresh temp file is made on each run; its bytes are what the download must copy into
        // the notes folder.
        EvernoteProvider.served = File.createTempFile("evernote", ".spd");
        FileOutputStream out = new FileOutputStream(EvernoteProvider.served);
        out.write("note-bytes".getBytes("UTF-8"));
        out.close();
    }

    /** The note's metadata as the app stores it with an Evernote note. */
    private static String appData(String name) {
        // Builds the JSON by concatenation with no escaping, so name must hold no quote or
        // backslash. The path is the notes root plus name.spd; for example, Trip gives the root
        // followed by /Trip.spd, the file the first test expects.
        return "{\"name\":\"" + name + "\",\"path\":\"" + Common.PATH_ROOT_NAME
                + "/" + name + ".spd\",\"ModifiedTime\":1,\"FileSize\":10,\"IsLocked\":false,\"HasFavorites\":false,"
                + "\"HasVoiceRecord\":false,\"HasTag\":false,\"TemplateType\":0,\"CoverType\":0,\"FolderPath\":\""
                + Common.PATH_ROOT_NAME + "\",\"IsFolder\":false,\"InnerNoteCount\":0}";
    }

    /**
     * Targets this app's package, adds the same content class value that NotesProvider's row
     * carries, sends the broadcast, and then calls AppLauncher.idle(1) before returning.
     */
    private void broadcast(String action, Intent intent) {
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("CONTENT_CLASS", "samsung.snote");
        context.sendBroadcast(intent);
        AppLauncher.idle(1);
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds. It returns quietly on timeout and leaves
     * the failure to the asserts that follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void updatedNoteIsDownloadedAndDeletedNoteIsRemoved() throws Exception {
        // One updated note: type 1, guid g1, hash h1, app data naming Trip, and one stream uri
        // that the provider's openFile serves.
        Bundle bundle = new Bundle();
        bundle.putInt("note_type", 1);
        bundle.putString("guid", "g1");
        bundle.putString("hash", "h1");
        bundle.putString("NOTEAPPDATA_VALUE", appData("Trip"));
        ArrayList<Uri> streams = new ArrayList<Uri>();
        streams.add(Uri.parse("content://" + SyncUtil.AUTHORITY + "/files/1"));
        bundle.putParcelableArrayList(Intent.EXTRA_STREAM, streams);
        ArrayList<Bundle> list = new ArrayList<Bundle>();
        list.add(bundle);
        broadcast("com.evernote.action.NOTE_UPDATED", new Intent().putParcelableArrayListExtra("bundle_list", list));

        // The receiver works on its own thread and starts the download service.
        final android.app.Application app = RuntimeEnvironment.getApplication();
        final Intent[] download = new Intent[1];
        // getNextStartedService removes the intent it returns, so each poll sees the next start.
        // Other services are skipped, and only the download service's intent is kept.
        await(() -> {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && EvernoteDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                download[0] = started;
            }
            return download[0] != null;
        });
        assertNotNull(download[0]);
        // The service is not started on its own here; building it with the captured intent and
        // calling startCommand runs the download.
        Robolectric.buildService(EvernoteDownloadService.class, download[0]).create().startCommand(0, 1);
        final File note = new File(Common.PATH_FULL_ROOT_NAME, "Trip.spd");
        // The test waits for the row with guid g1 because the download finishes off the test
        // thread.
        await(() -> DbManager.get(context, "note_guid = 'g1'") != null);

        assertArrayEquals("note-bytes".getBytes("UTF-8"), Files.readAllBytes(note.toPath()));
        SpdInfoItem item = DbManager.get(context, "note_guid = 'g1'");
        assertNotNull(item);
        assertEquals(note.getAbsolutePath(), item.m_strFilePath);

        // The test expects note_type 3 on SAVE_NOTE_DONE to delete the note, so both the file and
        // the row must go.
        broadcast("com.evernote.action.SAVE_NOTE_DONE", new Intent().putExtra("note_guid", "g1").putExtra("note_type", 3));
        await(() -> !note.exists() && DbManager.get(context, "note_guid = 'g1'") == null);
        assertFalse(note.exists());
        assertNull(DbManager.get(context, "note_guid = 'g1'"));
    }

    /** Taking in all of Evernote's notes again tells the file database's listeners of each new note. */
    @Test
    public void notesTakenInAgainAreAnnounced() throws Exception {
        // Re-registering the authority sends later queries to NotesProvider and its three row
        // shapes.
        Robolectric.setupContentProvider(NotesProvider.class, SyncUtil.AUTHORITY);
        // receiveAll is called directly, and the asserts that follow do not wait, so the row and
        // the broadcast must exist by the time it returns.
        com.samsung.android.snote.control.core.sync.evernote2.SyncSwitchManager.receiveAll(context);

        String note = new File(Common.PATH_FULL_ROOT_NAME, "Walk.spd").getAbsolutePath();
        assertNotNull(DbManager.get(context, "note_guid = 'g2'"));
        boolean announced = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // ORs the result over every recorded broadcast, so a single INSERT whose NEW_PATH
            // holds the full path of Walk.spd is enough.
            announced |= "INSERT".equals(sent.getStringExtra("MODE")) && sent.getStringArrayListExtra("NEW_PATH").contains(note);
        }
        assertTrue(announced);
    }
}
