/*
 * Holds process-wide state shared across the relay code: the NetworkServiceApi, the StatusReceiver
 * and the access token. These are plain static fields, set in ClientService.onStartCommand and
 * cleared in its onDestroy. It also has helpers that look up accounts of one fixed account type,
 * build result Bundles and ask the system to stop a service.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.NetworkServiceApi;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.StatusReceiver;

public class RelayUtil {

    private static NetworkServiceApi mNetworkServiceApi = null;
    private static StatusReceiver mReceiver = null;
    private static String mAccessToken = null;

    public static boolean activeAccountStatus(Context context) {
        Account[] samsungAccount = AccountManager.get(context).getAccountsByType(
                "com.osp.app.signin");
        // True for one or more accounts of the type; false when none are registered.
        return samsungAccount.length >= 1;
    }

    public static void setNetworkServiceInstance(NetworkServiceApi instance) {
        mNetworkServiceApi = instance;
    }

    public static NetworkServiceApi getNetworkServiceInstance() {
        return mNetworkServiceApi;
    }

    public static void setReceiver(StatusReceiver receiver) {
        mReceiver = receiver;
    }

    public static StatusReceiver getReceiver() {
        return mReceiver;
    }

    public static Bundle getBundle(final Intent intent) {
        Bundle resultdata = new Bundle();
        // The intent is stored under the key "intent".
        resultdata.putParcelable("intent", intent);
        return resultdata;
    }

    public static Bundle getBundle(final int network_result,
            final boolean isfailed) {
        Bundle resultdata = new Bundle();
        // ClientService.processNetworkresult reads exactly these two keys, so renaming either
        // breaks that path.
        resultdata.putInt("net_result", network_result);
        resultdata.putBoolean("status", isfailed);
        return resultdata;
    }

    public static void stopImmediately(Context context) {
        if (null != context) {
            // The Intent names only a package, with no component, and is passed to stopService; a
            // null context skips the call.
            Intent mIntent = new Intent();
            mIntent.setPackage("com.sec.android.sCloudRelayData");
            context.stopService(mIntent);
        }
    }

    public static void setAccessToken(String token) {
        mAccessToken = token;
    }

    public static String getAccessToken() {
        return mAccessToken;
    }

    public static String GetUserName(Context context) {
        String userName = null;
        if (context != null) {
            Account[] samsungAccount = AccountManager.get(context)
                    .getAccountsByType("com.osp.app.signin");
            if (samsungAccount.length >= 1) {
                // With several accounts of the type, only the first one's name is returned. The
                // result is null when the context is null or no account exists.
                userName = samsungAccount[0].name;
            }
        }
        return userName;
    }
}
