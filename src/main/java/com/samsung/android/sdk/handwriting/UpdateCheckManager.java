/*
 * Checks whether a newer build of the handwriting package is available and reports one of the
 * RESULT_ codes to a caller's listener. A request method stores the listener and the pd flag,
 * starts an UpdateCheckTask and schedules an UpdateCheckTimerTask for TIME_LIMIT milliseconds
 * later. The task fills the version fields here, fetches the reply through requestURL and
 * classifies it with checkUpdatefromXml, which finds values by plain substring search and compares
 * version names in getCondition. The fields are the state these steps share, and a second request
 * replaces the stored listener, task and timer.
 */
package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

public class UpdateCheckManager {
    static final String TAG = UpdateCheckManager.class.getSimpleName();

    /** Receives the outcome of an update check, one of the RESULT_ values. */
    public interface StatusListener {
        void onResult(int result);
    }

    public static final int RESULT_UPDATE_DONE = 0;
    public static final int RESULT_UPDATE_RECOMMENDED = 1;
    public static final int RESULT_UPDATE_MANDATORY = 2;

    /**
     * Negative codes mark checks with no verdict: an unreadable version in the reply (-3), an
     * empty reply (-2) or a cancelled task (-1, sent by UpdateCheckTask.onCancelled).
     */
    public static final int RESULT_ERROR_UNKNOWN = -3;
    public static final int RESULT_ERROR_XML_IS_NULL = -2;
    public static final int RESULT_ERROR_TIMEOUT = -1;

    /**
     * Set when the installed version reads 0.0.0, or when the reply has neither resultCode 1 nor a
     * nonzero version.
     */
    public static final int RESULT_NO_APK_INSTALLED = 3;
    public static final int RESULT_NO_APK_IN_MARKET = 4;

    Context mContext = null;
    StatusListener mStatusListener = null;
    UpdateCheckTask mSubTask = null;
    private Timer mTimer = null;

    /**
     * Filled by UpdateCheckTask.onPreExecute before each check; mVersionCode goes into the query
     * and mVersionName is the old side of getCondition.
     */
    String mVersionName = null;
    int mVersionCode = 0;
    String[] mVersionStrArr = new String[3];
    int[] mVersionIntArr = new int[3]; // 0: major, 1: minor, 2: build number
    int mResult = RESULT_ERROR_XML_IS_NULL;
    /**
     * Selects pd=1 instead of pd=0 in the query.
     */
    boolean mPD = false;
    String mXml;
    private static final int TIME_LIMIT = 3000;
    /**
     * Each pair is matched as exact text, so a tag written any other way, such as with attributes
     * or, for the CDATA pairs, without a CDATA section, is not recognised.
     */
    private static final String[] APPID_TAG = {"<appId>", "</appId>"};
    private static final String[] RETCODE_TAG = {"<resultCode>", "</resultCode>"};
    private static final String[] RETMSG_TAG = {"<resultMsg>", "</resultMsg>"};
    private static final String[] VERCODE_TAG = {"<versionCode>", "</versionCode>"};
    private static final String[] VERNAME_TAG = {"<versionName>", "</versionName>"};
    private static final String[] DOWNLOADURI_TAG = {"<downloadURI><![CDATA[", "]]></downloadURI>"};
    private static final String[] CONTENTSIZE_TAG = {"<contentSize>", "</contentSize>"};
    private static final String[] PRODUCTID_TAG = {"<productId>", "</productId>"};
    private static final String[] PRODUCTNAME_TAG = {"<productName><![CDATA[", "]]></productName>"};
    private static final String[] SIGNATURE_TAG = {"<signature>", "</signature>"};

    /**
     * A null context is rejected here because the task later reaches the package manager and
     * telephony service through it.
     */
    public UpdateCheckManager(Context context) {
        mContext = null;

        if (context != null) {
            mContext = context;
        } else {
            throw new NullPointerException("context is null.");
        }
    }

    /**
     * Starts an asynchronous check with pd=0; the result arrives later through the listener, not
     * as a return value. As with any AsyncTask, execute() belongs on the main thread.
     */
    public void requestUpdateCheck(StatusListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null.");
        }

        mPD = false;
        mStatusListener = listener;

        mSubTask = new UpdateCheckTask(this);
        mSubTask.execute();

        mTimer = new Timer();
        mTimer.schedule(new UpdateCheckTimerTask(this), TIME_LIMIT);
    }

    /**
     * Same as requestUpdateCheck except that the query carries pd=1.
     */
    public void requestUpdateCheckPD(StatusListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null.");
        }

        mPD = true;
        mStatusListener = listener;

        mSubTask = new UpdateCheckTask(this);
        mSubTask.execute();

        mTimer = new Timer();
        mTimer.schedule(new UpdateCheckTimerTask(this), TIME_LIMIT);
    }

    /**
     * Returns the text between the first occurrence of tagName1 and the first of tagName2: for
     * "<a>12</a>" with "<a>" and "</a>", start is 0+3=3, end is 5, giving "12". Yields "" when
     * tagName2 is absent, when the start lies at or past the end of source, or when the closing
     * marker comes first.
     */
    private String getParsedString(String source, String tagName1, String tagName2) {
        String strValue;
        int Int1 = 0;
        int Int2 = 0;

        Int1 = source.indexOf(tagName1) + tagName1.length();
        Int2 = source.indexOf(tagName2);

        if (Int1 < 0 || Int1 >= source.length() || Int2 < 0 || Int2 >= source.length() || Int2 < Int1) {
            strValue = "";
        } else {
            strValue = source.substring(Int1, Int2);
        }
        return strValue;
    }

    /**
     * An empty or null reply gives RESULT_ERROR_XML_IS_NULL. Otherwise the installed version in
     * mVersionIntArr, which must already be filled, is checked first: 0.0.0 means
     * RESULT_NO_APK_INSTALLED whatever the reply says.
     */
    final int checkUpdatefromXml(String xml) {
        int result;
        String appId;
        String resultCode;
        String resultMsg;
        String downloadUrl;
        String contentSize;
        String versionCode;
        String versionName;
        String productId;
        String productName;
        String signature;

        if (TextUtils.isEmpty(xml)) {
            Log.e(TAG, "Input XML is empty!");
            result = RESULT_ERROR_XML_IS_NULL;
        } else {
            appId = getParsedString(xml, APPID_TAG[0], APPID_TAG[1]);
            resultCode = getParsedString(xml, RETCODE_TAG[0], RETCODE_TAG[1]);
            resultMsg = getParsedString(xml, RETMSG_TAG[0], RETMSG_TAG[1]);
            downloadUrl = getParsedString(xml, DOWNLOADURI_TAG[0], DOWNLOADURI_TAG[1]);
            contentSize = getParsedString(xml, CONTENTSIZE_TAG[0], CONTENTSIZE_TAG[1]);
            versionCode = getParsedString(xml, VERCODE_TAG[0], VERCODE_TAG[1]);
            versionName = getParsedString(xml, VERNAME_TAG[0], VERNAME_TAG[1]);
            productId = getParsedString(xml, PRODUCTID_TAG[0], PRODUCTID_TAG[1]);
            productName = getParsedString(xml, PRODUCTNAME_TAG[0], PRODUCTNAME_TAG[1]);
            signature = getParsedString(xml, SIGNATURE_TAG[0], SIGNATURE_TAG[1]);

            if (mVersionIntArr[0] == 0 && mVersionIntArr[1] == 0 && mVersionIntArr[2] == 0) {
                result = RESULT_NO_APK_INSTALLED;
            } else {
                // A reply without a versionName counts as 0.0.0, which ends in
                // RESULT_NO_APK_IN_MARKET unless resultCode is "1".
                if (versionName.length() == 0) {
                    versionName = "0.0.0";
                }
                int[] newVersionInt = parseVersion(versionName);
                if (newVersionInt == null) {
                    Log.e(TAG, "Version name in response is malformed.");
                    result = RESULT_ERROR_UNKNOWN;
                } else if (resultCode.equals("1") || newVersionInt[0] != 0 || newVersionInt[1] != 0 || newVersionInt[2] != 0) {
                    result = getCondition(mVersionName, versionName);
                } else {
                    result = RESULT_NO_APK_IN_MARKET;
                }
            }
        }
        return result;
    }

    private static int[] parseVersion(String version) {
        String[] parts = version.split("\\.");
        if (parts.length < 3) {
            return null;
        }
        int[] values = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    /**
     * Compares major, then minor, then third number, returning codes numbered like the RESULT_
     * constants. Both names are parsed without checks, so each needs three numeric parts; from
     * checkUpdatefromXml the new name has already passed parseVersion and the old one was parsed
     * in UpdateCheckTask.onPreExecute.
     */
    private int getCondition(String oldVersion, String newVersion) {
        final int PROHIBITED = 0;
        final int RECOMMENDED = 1;
        final int MANDATORY = 2;
        final int NOT_INSTALLED = 3;
        final int MARKET_NO_APK = 4;

        int retVal = NOT_INSTALLED;
        int[] intOld = new int[3];
        int[] intNew = new int[3];

        if (oldVersion == null) {
            return retVal;
        }

        if (newVersion.length() == 0) {
            return MARKET_NO_APK;
        }

        String delimiter = "\\.";
        String[] strOld = oldVersion.split(delimiter);
        String[] strNew = newVersion.split(delimiter);

        for (int i = 0; i < 3; i++) {
            intOld[i] = Integer.parseInt(strOld[i]);
            intNew[i] = Integer.parseInt(strNew[i]);
        }

        // a newer version is mandatory when its third number is even, otherwise recommended
        if (intNew[0] > intOld[0]) {
            retVal = MANDATORY;
            if (intNew[2] % 2 == 0) {
                return retVal;
            }
            retVal = RECOMMENDED;
            return retVal;
        } else if (intNew[0] == intOld[0] && intNew[1] > intOld[1]) {
            retVal = MANDATORY;
            if (intNew[2] % 2 == 0) {
                return retVal;
            }
            retVal = RECOMMENDED;
            return retVal;
        } else if (intNew[0] == intOld[0] && intNew[1] == intOld[1] && intNew[2] > intOld[2]) {
            retVal = MANDATORY;
            if (intNew[2] % 2 == 0) {
                return retVal;
            }
            retVal = RECOMMENDED;
            return retVal;
        } else if (intNew[0] == intOld[0] && intOld[1] == intOld[1] && intNew[2] == intOld[2]) {
            retVal = PROHIBITED;
        } else {
            retVal = PROHIBITED;
        }
        return retVal;
    }

    /**
     * Fetches uri with a blocking GET and returns the body decoded as UTF-8, or "" when the status
     * isn't 200 or the connection fails; checkUpdatefromXml then reports that empty text as
     * RESULT_ERROR_XML_IS_NULL.
     */
    final String requestURL(String uri) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;

        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                // This limit covers only establishing the connection, not reading the body.
                conn.setConnectTimeout(10000); // timeout
                conn.setRequestMethod("GET"); // method type
                conn.setDoInput(true); // receive data
                conn.setDoOutput(false); // no request body, stays a GET

                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try {
                        is = conn.getInputStream();
                        isr = new InputStreamReader(is, "UTF-8");
                        br = new BufferedReader(isr);
                        char[] buf = new char[1024]; // buffer
                        int len;

                        while ((len = br.read(buf)) != -1) {
                            response.append(new String(buf, 0, len));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read error drops whatever was already received, so a truncated body is
                        // never returned.
                        response.setLength(0);
                    } finally {
                        try {
                            if (br != null) {
                                br.close();
                            }
                            if (isr != null) {
                                isr.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response.toString();
    }
}
