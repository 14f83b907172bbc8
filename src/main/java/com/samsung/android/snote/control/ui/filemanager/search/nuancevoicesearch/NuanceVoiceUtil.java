package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The voice search's settings (whether its policy and connection notices were shown) and the
 * connection checks that decide which notice applies.
 */
public final class NuanceVoiceUtil {
    private static final String PREFERENCES = "nuance_voice_search";
    static Context appContext;

    private NuanceVoiceUtil() {
    }

    public static void initAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** 0 until the user agreed to the policy ("show_policy_info"), then 1. */
    public static int getIntSetting(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void setIntSetting(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    /** 0 while the notice of key ("show_data_info", "show_wifi_info") is still to be shown. */
    public static int getPolicyShown(Context context, String key) {
        return getIntSetting(context, key);
    }

    public static boolean isMobileDataConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
