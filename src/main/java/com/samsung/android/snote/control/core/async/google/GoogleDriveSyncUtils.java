/*
 * Shared constants and static helpers for syncing notes with Google Drive. They cover the Drive
 * search query strings built from the MIME type constants, the local SnoteData folder under
 * external storage, and the result, mode and async-state codes. The helpers map a Drive path to a
 * local folder, look up a note's stored modification time, and check connectivity. Everything is
 * static and stateless, so the helpers can be called in any order.
 */
package com.samsung.android.snote.control.core.async.google;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.samsung.android.snote.control.core.resolver.DbManager;

public class GoogleDriveSyncUtils {
    /**
     * Drive gives every folder this fixed MIME type; note files are matched by FILE_MIME_TYPE and
     * SNB_FILE_MIME_TYPE instead.
     */
    public static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
    public static final String FILE_MIME_TYPE = "application/spd";
    public static final String SNB_FILE_MIME_TYPE = "application/file";
    public static final String EXT_TYPE_SPD = "spd";
    public static final String EXT_TYPE_SNB = "snb";
    public static final String MIME_TYPE = "mimeType";
    /**
     * Drive search strings: each one excludes trashed and hidden items, and this one also narrows
     * to folders titled SnoteData, the same name as the local SNOTE_DIR.
     */
    public static final String SEARCH_SNOTE_DEFAULT_FOLDER = MIME_TYPE + " = '" + FOLDER_MIME_TYPE + "' and trashed = false and hidden = false and title = 'SnoteData'";
    public static final String SEARCH_FOLDER_DEFAULT_QUERY = MIME_TYPE + " = '" + FOLDER_MIME_TYPE + "' and trashed = false and hidden = false";
    public static final String SEARCH_FILE_DEFAULT_QUERY = MIME_TYPE + " = '" + FILE_MIME_TYPE + "' and trashed = false and hidden = false";
    public static final String SEARCH_ALL_DEFAULT_QUERY = "trashed = false and hidden = false";
    public static final String SEARCH_SNB_FILE_DEFAULT_QUERY = MIME_TYPE + " = '" + SNB_FILE_MIME_TYPE + "' and trashed = false and hidden = false";

    /**
     * Drive's alias for the user's top-level folder.
     */
    public static final String ROOTID = "root";

    /**
     * Read once when the class loads, so every path built here uses the storage location from that
     * moment.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String SNOTE_DIR = "/SnoteData/";
    public static final String SNOTE_DEAULT_LOACAL_PATH = SDCARD_PATH + "/SnoteData/";
    /**
     * Result codes for one sync run.
     */
    public static final int SYNC_OK = 0;
    public static final int SYNC_IOEXCEPTION = 1;
    public static final int SYNC_USER_RECOVERABLE_AUTH_EXCEPTION = 2;
    public static final int SYNC_GOOGLE_AUTH_EXCEPTION = 3;
    public static final int SYNC_NETWORK_FAIL = 4;

    // syncMode
    public static final int SYNC_EXPORT_MODE = 0;
    public static final int SYNC_IMPORT_MODE = 1;
    /**
     * The async states reuse the numbers of the modes above (1 is both SYNC_IMPORT_MODE and
     * SYNC_ASYNC_BROWSING_DONE), so a value only has meaning together with the group it came from.
     */
    public static final int SYNC_ASYNC_BROWSING_DONE = 1;
    public static final int SYNC_ASYNC_START = 0;
    public static final int SYNC_ASYNC_FILETRANSFER_DONE = 2;
    public static final int SYNC_ASYNC_FILETRANSFER_CANCEL = 3;
    public static final int SYNC_NETWORK_CONNECT = 99;

    /**
     * A null path gives SDCARD_PATH + "/SnoteData/". A path such as "Notes/Work" gives SDCARD_PATH
     * + "/SnoteData/Notes/Work/", always with a trailing slash. An empty string ends in a double
     * slash.
     */
    public static String getPathDriveToLocal(String path) {
        String mLocalPath;
        if (path == null) {
            mLocalPath = SDCARD_PATH + SNOTE_DIR;
        } else {
            mLocalPath = SDCARD_PATH + SNOTE_DIR + path + "/";
        }
        return mLocalPath;
    }

    public static Long getLocalFileModifiedTime(Context context, String path) {
        Long mModifiedTime = 0L;
        // A null or empty path returns 0 without querying the database.
        if (path == null || path.isEmpty()) {
            return mModifiedTime;
        }
        // Double quotes inside the quoted value are escaped by doubling them.
        final String mWhere = "path" + " = " + "\"" + path.replace("\"", "\"\"") + "\"";
        // The row is matched by exact equality on the path column; for example ab"c becomes path =
        // "ab""c".
        mModifiedTime = DbManager.getFieldValueLong(context, "ModifiedTime", mWhere, 0L);
        return mModifiedTime;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        // Wi-Fi is checked first and mobile only when Wi-Fi is not up; either network being
        // connected or connecting counts as available.
        if (isNetworkAvailableType(context, ConnectivityManager.TYPE_WIFI)) {
            isAvailable = true;
        } else if (isNetworkAvailableType(context, ConnectivityManager.TYPE_MOBILE)) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Returns false when the connectivity service is missing, when the device has no network of
     * this type (info is null), or when the lookup throws.
     */
    private static boolean isNetworkAvailableType(Context context, int type) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                final NetworkInfo info = connectivityManager.getNetworkInfo(type);
                if (info != null) {
                    // A network that is still connecting counts, so a sync may start before the
                    // connection is fully established.
                    if (info.isAvailable() && info.isConnectedOrConnecting()) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
