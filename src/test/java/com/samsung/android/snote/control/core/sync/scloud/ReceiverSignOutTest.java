/*
 * Sends the sign-out broadcast and checks its effects on the note provider and on the files on
 * disk. Before the broadcast, the test installs a package record under the cloud sync package
 * name, turns the sync setting on and stores one sync state row. It then creates two note files
 * for the same account, registered in the provider, one clean and one dirty. Afterwards it polls
 * for the clean file to disappear, because it can still exist once the main looper is idle. It
 * then expects the sync state to be empty and only the dirty note's file to remain.
 */
package com.samsung.android.snote.control.core.sync.scloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing out of the cloud account drops the sync state and removes the notes that came from the
 * cloud, while a note with unsynced changes stays on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverSignOutTest {
    private static final Uri FILES = Uri.parse("content://com.samsung.android.snoteprovider/fileMgr");
    private static final Uri SYNC_STATE = Uri.parse("content://com.samsung.android.snoteprovider/syncstate");

    @Test
    public void signOutStopsSyncAndRemovesCloudNotes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo cloudSync = new PackageInfo();
        cloudSync.packageName = "com.sec.android.sCloudSyncSNote3";
        cloudSync.applicationInfo = new ApplicationInfo();
        cloudSync.applicationInfo.packageName = cloudSync.packageName;
        // The package manager must report this package as installed; the behaviour when it is
        // absent is not exercised here.
        shadowOf(app.getPackageManager()).installPackage(cloudSync);
        ContentValues setting = new ContentValues();
        setting.put("sync_setting", 1);
        app.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/syncSetting"), setting, null, null);
        ContentValues state = new ContentValues();
        state.put("data", "1234");
        // Exactly one sync state row, so a count of zero afterwards shows that the row was
        // removed.
        app.getContentResolver().insert(SYNC_STATE, state);

        File dir = new File(app.getFilesDir(), "SnoteData");
        dir.mkdirs();
        File synced = note(app, dir, "synced", 0);
        File edited = note(app, dir, "edited", 1);

        Intent signOut = new Intent("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED");
        app.sendBroadcast(signOut);
        // Delivers the queued broadcast to the registered receivers before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most ten seconds, 20 ms at a time, for the clean note's file to go; the loop
        // ends early as soon as it is gone.
        long end = System.currentTimeMillis() + 10000;
        while (synced.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // An extra wait gives the rest of the sign-out work time to end, since the loop above
        // watches only one file.
        Thread.sleep(200);

        assertEquals(0, count(app, SYNC_STATE));
        assertFalse(synced.exists());
        assertTrue(edited.exists());
    }

    /**
     * Creates an empty .spd file and a provider row with its path, folder, account and server id;
     * dirty is 1 for a note with unsynced changes and 0 for a synced one. createNewFile fails the
     * test if the file already exists.
     */
    private static File note(Application app, File dir, String name, int dirty) throws Exception {
        File file = new File(dir, name + ".spd");
        assertTrue(file.createNewFile());
        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        values.put("name", name);
        values.put("FolderPath", dir.getAbsolutePath() + "/");
        values.put("IsFolder", 0);
        values.put("account_type", "com.osp.app.signin");
        values.put("account_name", "user@example.com");
        values.put("sync1", "srv-" + name);
        values.put("dirty", dirty);
        app.getContentResolver().insert(FILES, values);
        return file;
    }

    /**
     * Counts every row the URI returns and closes the cursor even if getCount throws.
     */
    private static int count(Application app, Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
