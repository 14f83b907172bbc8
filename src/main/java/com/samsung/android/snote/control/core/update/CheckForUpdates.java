/*
 * Asks a remote update service whether a newer build of this package exists, and drives the
 * dialogs that follow. check builds a query from the device model, carrier codes, CSC and PD
 * values, and the package version code. getResult streams the XML reply and returns true only when
 * resultCode matches the update-available value. A single shared instance keeps the launch-time
 * flag and two lazily built dialogs. checkAfterLaunching runs at most one successful startup
 * check. After it, showUpdateConfirmDialogAfterLaunching or showLatestVersionDialog present the
 * outcome, and the OK button leads to jumpToSamsungApps.
 */
package com.samsung.android.snote.control.core.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CheckForUpdates {
    
    private static final String TAG = "CheckForUpdates";
    
    /**
     * This is the resultCode text that getResult treats as an available update. Any other value,
     * or a reply without the tag, means no update.
     */
    private static final String RESULT_CODE_UPDATE_AVAILABLE = "2";
    
    // samsung apps
    private static final String SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";
    private static final String SAMSUNG_APPS_CLASS_NAME = "com.sec.android.app.samsungapps.Main";
    
    // check-for-updates
    private static final String STUB_UPDATE_CHECK_URL = "http://vas.samsungapps.com/stub/stubUpdateCheck.as";
    private static final String XML_TAG_APP_ID = "appId";
    private static final String XML_TAG_VERSION_CODE = "versionCode";
    private static final String XML_TAG_VERSION_NAME = "versionName";
    private static final String XML_TAG_RESULT_CODE = "resultCode";
    private static final String XML_TAG_RESULT_MSG = "resultMsg";
    
    /**
     * These defaults are sent unless the mobile network is the active link. The PD value replaces
     * the MCC whenever PD is enabled.
     */
    private static final String DEFAULT_MCC = "505";
    private static final String DEFAULT_MNC = "00";
    private static final String DEFAULT_MCC_PD = "000"; // PD
    
    private Context mContext;
    
    /**
     * Every getInstance call returns this one object, so the flag and the dialogs are shared by
     * all callers.
     */
    private static CheckForUpdates sInstance;
    private AlertDialog mLatestVersionDialogInSettings;
    private AlertDialog mConfirmUpdateDialogAfterLaunching;
    
    /**
     * This becomes true once the startup check has found no update or the confirm dialog has been
     * handled. After that, checkAfterLaunching makes no more requests.
     */
    private boolean mCheckedAfterLaunching;
    
    private CheckForUpdates(Context context) {
        mContext = context;
        mCheckedAfterLaunching = false;
    }
    
    /**
     * Calls after the first do not build a new object. They switch the stored context, which also
     * drops any dialogs built on the previous context.
     */
    public static CheckForUpdates getInstance(Context context) {
        if (sInstance == null)
            sInstance = new CheckForUpdates(context);
        else
            sInstance.setContext(context);
        
        return sInstance;
    }
    
    /**
     * The dialogs are built from mContext, so their references are cleared here. The next show
     * call then rebuilds them with the new context.
     */
    private void setContext(Context context) {
        mContext = context;
        if (mLatestVersionDialogInSettings != null)
            mLatestVersionDialogInSettings = null;
        if (mConfirmUpdateDialogAfterLaunching != null)
            mConfirmUpdateDialogAfterLaunching = null;
    }
    
    public boolean isCheckedAfterLaunching() {
        return mCheckedAfterLaunching;
    }
    
    /**
     * @return true, if samsung apps directcall api call needed
     */
    public boolean checkAfterLaunching() {
        // A false result marks the check as done at once. A true result leaves the flag unset
        // until showUpdateConfirmDialogAfterLaunching sets it, so a caller that never shows the
        // dialog will check again.
        boolean ret = false;
        
        if (mCheckedAfterLaunching) {
            Log.e(TAG, "already checked for updates");
        } else {
            ret = check();
            if (!ret)
                mCheckedAfterLaunching = true;
        }
        
        return ret;
    }
    
    public boolean checkForInSettings() {
        return check();
    }
    
    private boolean check() {
        boolean ret = false;
        
        // Example: a model of SAMSUNG-X1 is sent as X1. replaceFirst takes a regex, and this
        // prefix contains no special characters.
        String szModel = Build.MODEL;
        String szPrefix = "SAMSUNG-";
        if (szModel.contains(szPrefix)) {
            szModel = szModel.replaceFirst(szPrefix, "");
        }
        
        String mcc = DEFAULT_MCC;
        String mnc = DEFAULT_MNC;
        
        // Wifi is tried first, then Bluetooth, then mobile. Only the mobile branch reads the real
        // MCC and MNC, and with no connection at all the method returns false without making a
        // request.
        ConnectivityManager cManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo bluetooth = cManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
        
        boolean resultFlag = false;
        
        // order is wifi -> bt -> mobile
        if (wifi != null && wifi.isConnected()) {
            Log.i(TAG, "Wifi connected MCC [%s] MNC [%s]", mcc, mnc);
            resultFlag = true;
        } else if (bluetooth != null && bluetooth.isConnected()) {
            Log.i(TAG, "BT connected MCC [%s] MNC [%s]", mcc, mnc);
            resultFlag = true;
        } else if (mobile != null && mobile.isConnected()) {
            mcc = TargetInfo.getMCC(mContext);
            mnc = TargetInfo.getMNC(mContext);
            Log.i(TAG, "Mobile network connected MCC [%s] MNC [%s]", mcc, mnc);
            resultFlag = true;
        } else {
            Log.e(TAG, "Connection failed");
        }
        
        
        if (resultFlag) {
            if (TargetInfo.isPDEnabled())
                mcc = DEFAULT_MCC_PD;
            try {
                // The parameter order must match the format string. getVersionCode can throw
                // NameNotFoundException, which the catch below turns into a false result, like any
                // URL or network failure. The "snote.update.server" setting points the check at another server.
                URL url = new URL(String.format("%s?appId=%s&versionCode=%s&deviceId=%s&mcc=%s&mnc=%s&csc=%s&sdkVer=%s&pd=%s",
                        System.getProperty("snote.update.server", STUB_UPDATE_CHECK_URL),
                        mContext.getPackageName(),
                        String.valueOf(getVersionCode()),
                        szModel,
                        mcc,
                        mnc,
                        TargetInfo.getCSC(),
                        String.valueOf(android.os.Build.VERSION.SDK_INT),
                        TargetInfo.getPD()));
                // This call blocks on network I/O until the reply has been parsed.
                ret = getResult(url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    
    private boolean getResult(URL url) {
        boolean ret = false;
        
        InputStream is = null;
        try {
            String resultCode = null;
            
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                
                is = url.openStream();
                // A null encoding lets the parser detect the charset from the stream.
                parser.setInput(is, null);
                
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    
                    String name = null;
                    
                    switch (event) {
                        // For each known tag, one extra next() moves onto its text. The shared
                        // next() at the loop bottom then steps past that text event. Only
                        // resultCode is kept, and the other values are just logged.
                        case XmlPullParser.START_TAG:
                            name = parser.getName();
                            
                            if (XML_TAG_APP_ID.equals(name)) {
                                event = parser.next();
                                if (event == XmlPullParser.TEXT) {
                                    String application_id = parser.getText();
                                    Log.i(TAG, "appid: " + application_id);
                                }
                            } else if (XML_TAG_RESULT_CODE.equals(name)) {
                                event = parser.next();
                                if (event == XmlPullParser.TEXT) {
                                    resultCode = parser.getText();
                                    Log.i(TAG, "resultCode: " + resultCode);
                                }
                            } else if (XML_TAG_RESULT_MSG.equals(name)) {
                                event = parser.next();
                                if (event == XmlPullParser.TEXT) {
                                    String resultMsg = parser.getText();
                                    Log.i(TAG, "resultMsg: " + resultMsg);
                                }
                            } else if (XML_TAG_VERSION_CODE.equals(name)) {
                                event = parser.next();
                                if (event == XmlPullParser.TEXT) {
                                    String versionCode = parser.getText();
                                    Log.i(TAG, "versionCode: " + versionCode);
                                }
                            } else if (XML_TAG_VERSION_NAME.equals(name)) {
                                event = parser.next();
                                if (event == XmlPullParser.TEXT) {
                                    String versionName = parser.getText();
                                    Log.i(TAG, "versionName: " + versionName);
                                }
                            }
                            
                            break;
                    }
                    
                    event = parser.next();
                }
                
                // equals is called on the constant, so a reply without resultCode leaves it null
                // and simply gives false.
                if (RESULT_CODE_UPDATE_AVAILABLE.equals(resultCode))
                    ret = true;
                
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } finally {
            // The stream is closed even when parsing throws, and a failure to close only prints
            // its stack trace.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * When PD is enabled, 0 is sent instead of the installed version code.
     */
    private int getVersionCode() throws PackageManager.NameNotFoundException {
        int versionCode = 0;
        
        if (!TargetInfo.isPDEnabled()) {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        
        return versionCode;
    }
    
    /**
     * The confirm dialog is dismissed before launching so it does not remain behind the store
     * screen.
     */
    public void jumpToSamsungApps() {
        if (mConfirmUpdateDialogAfterLaunching != null && mConfirmUpdateDialogAfterLaunching.isShowing()) {
            mConfirmUpdateDialogAfterLaunching.dismiss();
        }
        
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // mContext may not be an Activity, and starting an activity from such a context needs
        // FLAG_ACTIVITY_NEW_TASK. The extras pass this package name as the GUID together with the
        // directcall flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(SAMSUNG_APPS_PACKAGE_NAME, SAMSUNG_APPS_CLASS_NAME);
        intent.putExtra("directcall", true);
        intent.putExtra("GUID", mContext.getPackageName());
        mContext.startActivity(intent);
    }
    
    public void showLatestVersionDialog() {
        // The dialog is built once per context and reused, because setContext clears it whenever
        // the context changes.
        if (mLatestVersionDialogInSettings == null) {
            mLatestVersionDialogInSettings = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.string_this_is_the_latest_version)
                    .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
        }
        
        // Dismissing the confirm dialog first means only one of the two dialogs is visible at a
        // time.
        if (mConfirmUpdateDialogAfterLaunching != null && mConfirmUpdateDialogAfterLaunching.isShowing())
            mConfirmUpdateDialogAfterLaunching.dismiss();
        
        if (mLatestVersionDialogInSettings != null)
            mLatestVersionDialogInSettings.show();
    }
    
    public void showUpdateConfirmDialogAfterLaunching() {
        // If the latest-version dialog is already visible, the confirm dialog is skipped. The
        // launch check is still marked done so it is not repeated.
        if (mLatestVersionDialogInSettings != null && mLatestVersionDialogInSettings.isShowing()) {
            Log.e(TAG, "showUpdateConfirmDialog: the latest version dialog is already shown!");
            mCheckedAfterLaunching = true;
        } else {
            if (mConfirmUpdateDialogAfterLaunching == null) {
                mConfirmUpdateDialogAfterLaunching = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.string_a_new_version_is_available_desc)
                        .setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
                            // OK dismisses the dialog and then opens the store through
                            // jumpToSamsungApps. Cancel only dismisses it.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                jumpToSamsungApps();
                            }
                        })
                        .create();
            }
            
            if (mConfirmUpdateDialogAfterLaunching != null)
                mConfirmUpdateDialogAfterLaunching.show();
            // The flag is set as soon as the dialog is shown, not when the user answers it, so
            // later checkAfterLaunching calls make no further requests.
            mCheckedAfterLaunching = true;
        }
    }
    
}
