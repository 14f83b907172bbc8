/*
 * Runs one update check for an UpdateCheckManager, writing what it derives into that manager's
 * fields. onPreExecute records the installed version, doInBackground queries the store and
 * classifies the reply, and onPostExecute hands the code to the listener. A cancelled task skips
 * onPostExecute and reports RESULT_ERROR_TIMEOUT instead.
 */
package com.samsung.android.sdk.handwriting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

class UpdateCheckTask extends AsyncTask<Void, Void, Integer> {
    final UpdateCheckManager manager;

    UpdateCheckTask(UpdateCheckManager manager) {
        this.manager = manager;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String mcc = null;
        String mnc = null;
        String strVersionCode = "versionCode=" + manager.mVersionCode;
        String strDeviceId = "deviceId=" + Build.MODEL;
        String strSdkver = "sdkVer=" + Build.VERSION.SDK_INT;
        String strPD;
        if(true == manager.mPD){
            strPD = "pd=" + "1";
        } else {
            strPD = "pd=" + "0";
        }

        TelephonyManager telMgr = (TelephonyManager) manager.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telMgr) {
            Log.e(UpdateCheckManager.TAG, "mcc&mnc getter : telMgr is null.");
            mcc = "mcc=" + "000";
            mnc = "mnc=" + "00";
        } else {
            // The operator string is MCC then MNC, so "310260" gives mcc=310 and mnc=260; without
            // a telephony service, or with an empty or too-short string, 000 and 00 are sent.
            String tmp = telMgr.getSimOperator();
            if (tmp != null && tmp.length() != 0)	{
                try	{
                    mcc = "mcc=" + tmp.substring(0, 3);
                    mnc = "mnc=" + tmp.substring(3);
                } catch (IndexOutOfBoundsException e) {
                    Log.e(UpdateCheckManager.TAG, "mcc&mnc getter : IndexOutOfBoundsException");
                    mcc = "mcc=" + "000";
                    mnc = "mnc=" + "00";
                }
            } else {
                mcc = "mcc=" + "000";
                mnc = "mnc=" + "00";
            }
        }

        // csc is always sent as wifi.
        String requestUrl  = "http://vas.example/stub/stubUpdateCheck.as?appId=com.samsung.android.sdk.handwriting&" + strVersionCode + "&" + strDeviceId + "&" + mcc + "&" + mnc + "&csc=wifi&" + strSdkver + "&" + strPD;

        manager.mXml = manager.requestURL(requestUrl);

        Log.d(UpdateCheckManager.TAG, "Response from Market : " + manager.mXml);

        manager.mResult = manager.checkUpdatefromXml(manager.mXml);

        return manager.mResult;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the calling thread before the background step, so mVersionIntArr is ready when
        // checkUpdatefromXml reads it.
        PackageManager packageManager = manager.mContext.getPackageManager();

        // Reset so an earlier check's version isn't reused; a missing package leaves 0.0.0,
        // reported as RESULT_NO_APK_INSTALLED.
        manager.mVersionName = null;
        manager.mVersionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.samsung.android.sdk.handwriting",PackageManager.GET_META_DATA);
            manager.mVersionName = packageInfo.versionName;
            manager.mVersionCode = packageInfo.versionCode;

            Log.d(UpdateCheckManager.TAG, "APK Version = " + manager.mVersionName);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d(UpdateCheckManager.TAG, "APK is not found");
        }

        if (manager.mVersionName == null) {
            manager.mVersionName = "0.0.0";
        }

        manager.mVersionStrArr = manager.mVersionName.split("\\.");

        // Needs three integer parts, e.g. "1.2.3" gives {1, 2, 3}; anything shorter or non-numeric
        // throws here.
        for (int i = 0; i < 3; i++) {
            manager.mVersionIntArr[i] = Integer.parseInt(manager.mVersionStrArr[i]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (manager.mStatusListener != null) {
            manager.mStatusListener.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (manager.mStatusListener != null) {
            manager.mStatusListener.onResult(UpdateCheckManager.RESULT_ERROR_TIMEOUT);
        }
    }
}
