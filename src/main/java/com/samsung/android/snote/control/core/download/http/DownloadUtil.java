/*
 * Shared helpers for the background downloads: folder and file names for each orientation, lenient
 * JSON getters, storage and locale checks, result toasts, and choice of the content server. The
 * name builders pair up, so getDownloadBgPath plus getBackgroundFileName gives the same string as
 * getBackgroundDirName for one id. The JSON getters swallow missing or mistyped keys and return a
 * default, which lets parsers read optional fields without their own try blocks.
 * getProvisioningServerUrl picks the server from a system property, the staging flag, or the
 * network operator's mobile country code, and caches the country-based choice in
 * m_oProvisionedUrl.
 */
package com.samsung.android.snote.control.core.download.http;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.UDM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUtil {

    /**
     * USE_STG_SERVER makes getProvisioningServerUrl return the staging host. CONTENT_TEST_MODE
     * adds a status parameter in DownloadBackgroundReq.getPageUrl. Both are mutable statics read
     * at call time.
     */
    public static boolean USE_STG_SERVER = false;
    public static boolean CONTENT_TEST_MODE = false;
    // downlist , downpath ...
    public static final long DOWNLOAD_STORAGE_MINIMUM_REQ = 10 * 1024 * 1024; // 10M

    public static final String DOWNLOAD_DATA_PATH = UDM.DOWNLOAD_PATH + "/temp/";

    public static final String TEMPLATE_DOWNLIST = UDM.DOWNLOAD_TEMPLATE_PATH + "/template.list";

    /**
     * Callers append file names directly to these folder strings with nothing in between, as
     * getBackgroundDirName does.
     */
    public static String getDownloadBgPath(boolean bLand) {
        return (bLand ? UDM.DOWNLOAD_BACKGROUND_PATH_LAND : UDM.DOWNLOAD_BACKGROUND_PATH);
    }

    public static String getDownloadBgThumbPath(boolean bLand) {
        return (bLand ? UDM.DOWNLOAD_BACKGROUND_THUMB_PATH_LAND : UDM.DOWNLOAD_BACKGROUND_THUMB_PATH);
    }

    public static String getDownloadBgPreviewPath(boolean bLand) {
        return (bLand ? UDM.DOWNLOAD_BACKGROUND_PREVIEW_PATH_LAND : UDM.DOWNLOAD_BACKGROUND_PREVIEW_PATH);
    }

    // ret... BG_id.ext
    public static String getBackgroundFileName(String id, String ext) {
        return "BG_" + id + "." + ext;
    }

    // ret... BGTH_id.ext
    public static String getBackgroundThumbnailFileName(String id, String ext) {
        return "BGTH_" + id + "." + ext;
    }

    // ret... BGPR_id.ext
    public static String getBackgroundPreviewFileName(String id, String ext) {
        return "BGPR_" + id + "." + ext;
    }

    // ret... path/BG_id.ext
    public static String getBackgroundDirName(String id, String ext, boolean bLand) {
        return getDownloadBgPath(bLand) + "BG_" + id + "." + ext;
    }

    // ret... thumbnail path/BGTH_id.ext
    public static String getBackgroundThumbnailDirName(String id, String ext, boolean bLand) {
        return getDownloadBgThumbPath(bLand) + "BGTH_" + id + "." + ext;
    }

    // ret... preview path/BGPR_id.ext
    public static String getBackgroundPreviewDirName(String id, String ext, boolean bLand) {
        return getDownloadBgPreviewPath(bLand) + "BGPR_" + id + "." + ext;
    }

    /**
     * Takes the text after the last underscore, up to its first dot: "x/BGTH_42.png" gives "42".
     * An id that itself contains an underscore or a dot comes back cut short. A path with no
     * underscore is cut at its first dot.
     */
    public static String getFileNameId(String path) {
        String[] searchPath = path.split("_");
        return searchPath[searchPath.length - 1].split("\\.")[0];
    }

    /**
     * A missing file or a failed delete is passed over without any signal, so callers cannot tell
     * whether the archive is gone.
     */
    public static void deleteZipFile(String zipPath) {
        File zipFile = new File(zipPath);
        if (zipFile.exists() == true) {
            if (zipFile.delete() == false) {
            }
        }
    }
    
    /**
     * Returns "" when the key is absent, so a missing field reads the same as an empty one.
     */
    public static String getJsonStr(JSONObject obj, String strKey) {
        String retStr = "";
        try {
            retStr = obj.getString(strKey);
        } catch (JSONException e) {
        }
        return retStr;
    }

    /**
     * Returns 0 when the value is missing or not numeric, so a real 0 and an absent field look
     * alike. getRegion compares this value against the mcc it was given.
     */
    public static int getJsonInt(JSONObject obj, String strKey) {
        int retInt = 0;
        try {
            retInt = obj.getInt(strKey);
        } catch (JSONException e) {
        }
        return retInt;
    }

    public static long getJsonLong(JSONObject obj, String strKey) {
        long retstr = 0;
        try {
            retstr = obj.getLong(strKey);
        } catch (JSONException e) {
        }
        return retstr;
    }

    /**
     * Returns null instead of throwing, so callers must null-check before reading length().
     */
    public static JSONArray getJSonArray(JSONObject obj, String strKey) {

        JSONArray retArr = null;
        try {
            retArr = obj.getJSONArray(strKey);
        } catch (JSONException e) {
        }

        return retArr;
    }

    /**
     * NullPointerException is caught as well as JSONException, so a null obj gives null here
     * instead of an exception.
     */
    public static JSONObject getJsonObject(JSONObject obj, String strKey) {

        JSONObject retObj = null;
        try {
            retObj = obj.getJSONObject(strKey);
        } catch (JSONException e) {
        } catch (NullPointerException e) {
        }

        return retObj;
    }

    /**
     * A result of 0 shows the completion toast and -1 shows the cannot-download message. -8 and
     * every other code show nothing.
     */
    public static void downloadNetworkErrorToast(int nResult, Activity activity) {
        
        if (nResult == 0) {
            Toast.makeText(activity, activity.getString(R.string.string_bg_download_complete), Toast.LENGTH_LONG).show();
        } else {
            switch (nResult) {
                // CDownload ErrList
                case -8:
                    break;

                case -1:
                    Toast.makeText(activity, activity.getString(R.string.string_bg_can_not_download_image), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
    
    /**
     * Free space on the data partition is available blocks times block size. For example, 2560
     * free blocks of 4096 bytes give 10,485,760 bytes, which just meets
     * DOWNLOAD_STORAGE_MINIMUM_REQ. Any error reports false, so a failed measurement counts as not
     * enough space.
     */
    public static boolean checkStorageAvailable(long restrictSize) {
        boolean bAvailable = false;
        try {
            File path = Environment.getDataDirectory();

            StatFs statFs = new StatFs(path.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            long availableSize = availableBlocks * blockSize;

            if (availableSize >= restrictSize) {
                bAvailable = true;
            }
        } catch (Exception e) {
            bAvailable = false;
        }

        return bAvailable;
    }
    
    /**
     * Tries keys from most to least specific. For language "ko" and country "KR" the order is
     * "ko_rKR", "ko", "en", "en_US", moving on whenever a value is missing or empty, and "" is
     * returned when none fits.
     */
    public static String getLocalizeTitle(Context context, HashMap<String, String> title_map) {
        Locale locale = context.getResources().getConfiguration().locale;
        String strdspLang = locale.getLanguage();
        String strRegion = "r" + locale.getCountry();
        String strLang = strdspLang + "_" + strRegion;

        String title = title_map.get(strLang);

        if (title != null && title.length() > 0) {
            return title;
        } else {
            // lan
            title = title_map.get(strdspLang);
            if (title != null && title.length() > 0) {
                return title;
            } else {
                // en
                title = title_map.get("en");

                if (title != null && title.length() > 0) {
                    return title;
                } else {
                    // en_US
                    title = title_map.get("en_US");
                    if (title != null && title.length() > 0) {
                        return title;
                    } else {
                        return "";
                    }
                }
            }
        }
    }

    /**
     * Cache of the country-based choice, returned early on later calls. The system property and
     * staging checks run before it is read, so they still take precedence.
     */
    private static String m_oProvisionedUrl = null;

    public static String getProvisioningServerUrl() {
        // The "snote.download.server" setting points downloads at another content server.
        String strUrl = System.getProperty("snote.download.server");
        if (strUrl != null) {
            return strUrl;
        }
        if (DownloadUtil.USE_STG_SERVER == true) {
            strUrl = "http://stg.contact.provisioning.example";
        } else {

            String[] arrRegionUrl = {
                    // region, url
                    "ap-southeast", "sg.content.provisioning.example",
                    "eu-west", "eu.content.provisioning.example", "us-prod",
                    "us.content.provisioning.example", "cn-mcloud", "cn.content.provisioning.example",
                    "kt-ucloud", "kr.content.provisioning.example"
            };

            if (m_oProvisionedUrl != null && m_oProvisionedUrl.length() > 0) {
                return m_oProvisionedUrl;
            }

            // Without an application context the asset rules cannot be read, so the EU host is
            // cached and returned.
            Context oContext = SNote.getInstance().getApplicationContext();
            if (oContext == null) {
                Log.e("S Note", "getProvisioningServerUrl Context = null");
                m_oProvisionedUrl = "http://eu.content.provisioning.example";
                return m_oProvisionedUrl;
            }
            String strOpNumeric = SystemProperties.get("gsm.operator.numeric");

            // A missing or shorter-than-three-character operator code cannot hold a country code,
            // so the EU host is used.
            if (strOpNumeric == null || strOpNumeric.length() < 3) {
                // Default EU
                Log.e("S Note", "getProvisioningServerUrl NetworkOperator = " + strOpNumeric);
                m_oProvisionedUrl = "http://eu.content.provisioning.example";
                return m_oProvisionedUrl;
            }

            try {
                // extract mcc
                strOpNumeric = strOpNumeric.substring(0, 3);
                int mcc = Integer.parseInt(strOpNumeric);

                String strRegion = getRegion(mcc);

                if (strRegion == null) {
                    m_oProvisionedUrl = "http://eu.content.provisioning.example";
                    return m_oProvisionedUrl;
                }

                // The table holds five region and host pairs, so index i*2 is a region name and
                // i*2+1 its host. A region not in the table falls through to the EU default.
                for (int i = 0; i < 5; i++) {
                    if (arrRegionUrl[i * 2].equals(strRegion) == true) {
                        m_oProvisionedUrl = "http://" + arrRegionUrl[i * 2 + 1];
                        return m_oProvisionedUrl;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            m_oProvisionedUrl = "http://eu.content.provisioning.example";
            strUrl = m_oProvisionedUrl;
        }
        return strUrl;
    }

    /**
     * Reads the asset "region_url_provision_rule.txt" as a JSON object whose "defaultRuleArray"
     * entries map an "mcc" number to a "region" name. Returns the region of the first entry
     * matching mcc, or null when the asset cannot be read or parsed, or has no match.
     */
    private static String getRegion(int mcc) {

        String strRegion = null;

        AssetManager assetMng = SNote.getInstance().getApplicationContext().getAssets();
        InputStream is = null;
        String strRule = null;

        try {
            is = assetMng.open("region_url_provision_rule.txt");

            // The buffer is sized from available() and filled by a single read; text is only kept
            // when that read returns some bytes.
            int size = is.available();
            byte[] buffer = new byte[size];
            int readBytes = is.read(buffer);
            is.close();

            if (readBytes > 0) {
                strRule = new String(buffer);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return strRegion;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            JSONObject objMainTemp = new JSONObject(strRule);

            JSONArray arrMcc = DownloadUtil.getJSonArray(objMainTemp, "defaultRuleArray");
            // A missing array leaves count at 0, so the loop is skipped and the not-found log
            // runs.
            int count = 0;
            if (arrMcc != null) {
                count = arrMcc.length();
            }
            for (int i = 0; i < count; i++) {
                JSONObject jsnObj = arrMcc.getJSONObject(i);
                int iTmcc = DownloadUtil.getJsonInt(jsnObj, "mcc");

                if (iTmcc == mcc) {
                    strRegion = DownloadUtil.getJsonStr(jsnObj, "region");
                    return strRegion;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return strRegion;
        }
        Log.e("S Note", "Not found region=" + mcc);
        return strRegion;
    }

}
