package com.samsung.android.snote.control.core.resolver;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.sync.proxy.ProxySyncAdapter;

/**
 * Network state and sync requests for the Samsung account sync, used when the connection comes
 * or goes.
 */
public final class NetworkSyncHelper {

    private NetworkSyncHelper() {
    }

    /** The Samsung account sync is the chosen sync type. */
    public static boolean isSyncSupported() {
        return ResolverUtils.isSyncSupported(SNoteApp.getInstance());
    }

    /** Automatic sync is on for the device and for the Samsung account's note authority. */
    public static boolean isAutoSyncEnabled(Context context) {
        Account account = ResolverUtils.getSyncAccount(context);
        return account != null && ContentResolver.getMasterSyncAutomatically()
                && ContentResolver.getSyncAutomatically(account, "com.samsung.android.snoteprovider4");
    }

    public static boolean isWifiConnected(Context context) {
        return ProxySyncAdapter.isWifiConnected(context);
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    /** Some note or folder holds changes that were not synced yet. */
    public static boolean isSyncRequired(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"),
                new String[] {"_id"}, "dirty = ?", new String[] {"1"}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** The Samsung account's name, or null when there is none. */
    public static String getAccountName(Context context) {
        Account account = ResolverUtils.getSyncAccount(context);
        return account == null ? null : account.name;
    }

    public static void startSync(Context context, String accountName, String authority) {
        if (accountName != null) {
            ContentResolver.requestSync(new Account(accountName, DbManager.SCLOUD_ACCOUNT_SIGNIN), authority, new Bundle());
        }
    }

    public static void stopSync(Context context, String accountName, String authority) {
        if (accountName != null) {
            ContentResolver.cancelSync(new Account(accountName, DbManager.SCLOUD_ACCOUNT_SIGNIN), authority);
        }
    }
}
