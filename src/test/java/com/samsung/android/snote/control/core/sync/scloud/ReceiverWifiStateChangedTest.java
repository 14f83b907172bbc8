/*
 * Checks that a Wi-Fi state broadcast starts or stops a sync of AUTHORITY for the signed-in
 * account. The test adds an account, turns on the app's sync setting and both system auto-sync
 * switches, then sends a connected broadcast with no notes and expects no active sync. It inserts
 * a dirty note and sends connected again, expecting an active sync, and ends with a disconnected
 * broadcast that must leave no sync active. Every broadcast idles the main looper before
 * returning, so each assertion sees the receivers' work.
 */
package com.samsung.android.snote.control.core.sync.scloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Wi-Fi coming up starts the sync of notes with unsynced changes; Wi-Fi going down stops it. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverWifiStateChangedTest {
    private static final String AUTHORITY = "com.samsung.android.snoteprovider4";

    @Test
    public void wifiStartsAndStopsSync() {
        Application app = RuntimeEnvironment.getApplication();
        Account account = new Account("user@example.com", "com.osp.app.signin");
        shadowOf(AccountManager.get(app)).addAccount(account);
        ContentValues setting = new ContentValues();
        setting.put("sync_setting", 1);
        app.getContentResolver().update(Uri.parse("content://com.samsung.android.snoteprovider/syncSetting"), setting, null, null);
        // Automatic sync is switched on both globally and for AUTHORITY on this account before any
        // broadcast is sent.
        ContentResolver.setMasterSyncAutomatically(true);
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);

        broadcast(app, NetworkInfo.State.CONNECTED);
        assertFalse("nothing to sync yet", ContentResolver.isSyncActive(account, AUTHORITY));

        ContentValues note = new ContentValues();
        note.put("path", "/sdcard/SnoteData/a.spd");
        note.put("name", "a");
        note.put("FolderPath", "/sdcard/SnoteData/");
        note.put("IsFolder", 0);
        // dirty 1 marks unsynced changes; this row is what makes the second connected broadcast
        // start a sync.
        note.put("dirty", 1);
        app.getContentResolver().insert(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), note);
        broadcast(app, NetworkInfo.State.CONNECTED);
        assertTrue(ContentResolver.isSyncActive(account, AUTHORITY));

        broadcast(app, NetworkInfo.State.DISCONNECTED);
        assertFalse(ContentResolver.isSyncActive(account, AUTHORITY));
    }

    private static void broadcast(Application app, NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo that is marked available and whose detailed state has the
        // same name as the given state, so CONNECTED gives DetailedState.CONNECTED. valueOf would
        // throw for UNKNOWN, which has no detailed state of that name.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        app.sendBroadcast(intent);
        // Runs the queued receivers before returning, so callers can assert straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
