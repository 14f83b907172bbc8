/*
 * Reads device identifiers that describe the target handset. The country and network codes come
 * from the SIM operator string. A three-character sales code comes from a system file. A "1"/"0"
 * flag depends only on whether a marker file exists on external storage. Every method is static
 * and holds no state; getCSC relies on the private file reader, and getPD wraps isPDEnabled.
 */
package com.samsung.android.snote.control.core.update;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class TargetInfo
{
    private static final String TAG = "TargetInfo";
    private static final String TARGET_PATH_CSC = "/system/csc/sales_code.dat";
    /**
     * Built once when the class loads from the external storage path at that moment, so later
     * changes to that path are not seen.
     */
    private static final String TARGET_PATH_PD_TEST = new StringBuilder().append(
            Environment.getExternalStorageDirectory().getPath()).append(File.separator)
            .append("go_to_andromeda_snote.test").toString();

    /**
     * Takes the first three characters of the SIM operator, e.g. "310260" gives "310"; returns ""
     * when there is no telephony service or the operator string is shorter than 3.
     */
    public static final String getMCC(Context context)
    {
        String mcc = "";
        String networkOperator;
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService("phone");
        if (telMgr != null) {
            networkOperator = telMgr.getSimOperator();
            if ((networkOperator != null) && (networkOperator.length() >= 3))
                mcc = networkOperator.substring(0, 3);
        }
        return mcc;
    }

    /**
     * Takes everything after the first three characters, e.g. "310260" gives "260"; the "00"
     * default is kept when the string has 3 or fewer characters, so "310" also gives "00".
     */
    public static final String getMNC(Context context)
    {
        String mnc = "00";
        String networkOperator;
        TelephonyManager telMgr = (TelephonyManager)context.getSystemService("phone");
        if (telMgr != null) {
            networkOperator = telMgr.getSimOperator();
            if ((networkOperator != null) && (networkOperator.length() > 3))
                mnc = networkOperator.substring(3);
        }
        return mnc;
    }

    /**
     * Returns the first three characters of the file contents, or "" when the reader returned
     * null.
     */
    public static final String getCSC()
    {
        String cscVersion = getCSCVersion();
        if (cscVersion != null)
            cscVersion = cscVersion.substring(0, 3);
        return cscVersion != null ? cscVersion : "";
    }

    // Reads the sales code file; returns null if it is missing or unreadable.
    private static final String getCSCVersion()
    {
        String ret = null;
        File file = new File("/system/csc/sales_code.dat");
        if (file.exists()) {
            FileInputStream fis = null;
            // One read of at most 20 bytes; the String is built from the whole buffer whatever
            // count was read, and getCSC keeps only the first three characters.
            byte[] buf = new byte[20];
            try
            {
                fis = new FileInputStream(file);
                if (fis.read(buf) > 0)
                    ret = new String(buf);
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (fis != null)
                    try {
                        fis.close();
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                    }
            }
        } else {
            Log.e("TargetInfo", "Couldn't find a CSC file");
        }
        return ret;
    }

    public static final String getPD() {
        return isPDEnabled() ? "1" : "0";
    }

    /**
     * True only when the marker file exists; its contents are never read.
     */
    public static final boolean isPDEnabled() {
        boolean ret = false;
        File file = new File(TARGET_PATH_PD_TEST);
        if (file.exists()) {
            ret = true;
        }
        return ret;
    }
}
