/*
 * Provides small helpers for the sync code: reading the AppName value from a content provider,
 * picking a device identifier, making random digit strings and building quoted id lists. The
 * methods are static, share no state and can be called in any order.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.tools;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.Exceptions;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.utils.SyncException;

import java.util.Set;

@SuppressWarnings("boxing")
public class AppTool {
    private static final String APP_INFO = "AppName";

    /**
     * Queries the whole URI and reads AppName from the first row. It returns null when the cursor
     * is null, the column is absent or there are no rows. A RemoteException from the provider is
     * rethrown as a SyncException with code LOCAL_PROVIDER.
     */
    public static String getSupportedApplication(ContentProviderClient provider, Uri contentUri) throws SyncException {
        try {
            Cursor cursor = provider.query(contentUri, null, null, null, null);
            if (cursor == null) {
                return null;
            } else {
                cursor.moveToFirst();
                final int idColumn = cursor.getColumnIndex(AppTool.APP_INFO);
                String value = null;
                if (idColumn >= 0) {
                    // The count check keeps the read off an empty cursor, where moveToFirst has
                    // left no row to read.
                    if (cursor.getCount() > 0) {
                        value = cursor.getString(cursor.getColumnIndex(AppTool.APP_INFO));
                    }

                }
                cursor.close();
                return value;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new SyncException(Exceptions.CODE.LOCAL_PROVIDER);
        }
    }

    public static String getClientDeviceId(Context mContext) {
        String uniqueID = null;

        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        // A device without a phone radio reports PHONE_TYPE_NONE and falls back to the build
        // serial; any other type asks the telephony service for its device id.
        int phoneType = tm.getPhoneType();

        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE: {
                uniqueID = Build.SERIAL;
                break;
            }
            default: {
                uniqueID = tm.getDeviceId();
                break;
            }
        }

        // Null, empty and "0" are all turned into null, so callers only have to test for null.
        if (uniqueID == null || uniqueID.isEmpty() || uniqueID.equals("0")) {
            uniqueID = null;
        }

        return uniqueID;
    }

    /**
     * Builds len random decimal digits. Math.random()*10 lies in [0,10) and the int cast truncates
     * it to 0..9, so len 3 might give "407", and len 0 gives "".
     */
    public static String generateCTID(int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append((int) (Math.random() * 10));
        }
        return sb.toString();
    }

    /**
     * Appends each id in single quotes followed by a comma, then drops the last comma. For {a,b}
     * this appends 'a','b'; an empty set leaves sb unchanged. The order is the set's iteration
     * order.
     */
    public static void appendIds(StringBuilder sb, Set<String> ids) {
        for (String id : ids) {
            sb.append('\'').append(id).append('\'').append(',');
        }
        if (ids.size() > 0) {
            sb.setLength(sb.length() - 1);
        }
    }

}
