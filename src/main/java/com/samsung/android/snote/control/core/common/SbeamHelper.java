/*
 * Offers the note's file URIs to NFC sharing through one of two paths: S Beam, when the settings
 * package's preferences report it both supported and switched on, or plain Android Beam otherwise.
 * setBeamUris stores the URIs and registers exactly one set of NfcAdapter callbacks for the
 * activity. On the S Beam path, createNdefMessage checks the files, then either shows a popup or
 * builds a MIME record with a JSON file list. onNdefPushComplete then starts the S Beam service.
 * mNdefStatus is the shared state that carries each outcome from one callback to the next, and
 * every consumer resets it to STATUS_NONE.
 */
package com.samsung.android.snote.control.core.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SbeamHelper {
    private static final String TAGClass = "SbeamHelper.";
    private static final String TAG = "[SMemo_SBeam]";

    /**
     * Preference file and keys read from the settings package's context, not from this app's own
     * preferences.
     */
    private static final String PREP_NAME_SBEAM = "pref_sbeam";
    private static final String KEY_SBEAM_SUPPORT = "SBeam_support";
    private static final String KEY_SBEAM_ONOFF = "SBeam_on_off";
    private static final String PACKAGE_NAME_SBEAM = "com.sec.android.directshare";
    private static final String PACKAGE_NAME_SETTINGS = "com.android.settings";

    private static final String ACTION_START = "com.sec.android.directshare.DIRECT_SHARE_START_ACTION";
    private static final String ACTION_POPUP = "com.sec.android.directshare.DirectSharePopUp";
    private static final String ACTION_ABEAM_POPUP = "com.android.nfc.AndroidBeamPopUp";

    private static final String EXTRA_KEY_POPUP_MODE = "POPUP_MODE";
    private static final String EXTRA_VAL_NO_FILE = "no_file_selected";
    private static final String EXTRA_VAL_CLOUD_FILE = "from_cloud_file";
    private static final String EXTRA_VAL_DRM_FILE = "from_drm_file";
    private static final String EXTRA_VAL_NOT_SAVED = "does_not_saved";

    /**
     * Values of mNdefStatus: getFiles sets the failure codes, createNdefMessage sets STATUS_PUSH,
     * and every consumer of a status resets it to STATUS_NONE.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PUSH = 1;
    private static final int STATUS_NO_FILE_SELECTED = 2;
    private static final int STATUS_IS_CLOUD_FILE = 3;
    private static final int STATUS_IS_DRM = 4;
    private static final int STATUS_NEED_SAVED = 5;

    private String mAppMime = null;
    private Context mContext = null;
    private SbeamPushCallback mSbeamCb = null;
    private SbeamPushCompleteCallback mSbeamCompleteCb = null;
    private SbeamUrisCallback mSbeamUrisCb = null;
    private Uri[] mUris = null;
    private boolean mbSupportedSbeam = false;
    private int mNdefStatus = STATUS_NONE;

    /**
     * Reads the S Beam support flag once, here; isSbeamOn re-reads only the on/off key on every
     * call.
     */
    public SbeamHelper(Context context, String appMime) {
        mContext = context;
        mAppMime = appMime;

        Context otherContext = null;

        try {
            // If any of these exceptions is caught, otherContext stays null and mbSupportedSbeam
            // keeps its default of false.
            otherContext = mContext.createPackageContext(PACKAGE_NAME_SETTINGS, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, TAGClass + "NameNotFoundException > " + e);
        } catch (SecurityException e) {
            Log.e(TAG, TAGClass + "SecurityException > " + e);
        } catch (NullPointerException e) {
            Log.e(TAG, TAGClass + "NullPointerException > " + e);
        }

        // get support flag
        if (otherContext != null) {
            SharedPreferences prefsSBeam = otherContext.getSharedPreferences(PREP_NAME_SBEAM, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
            mbSupportedSbeam = prefsSBeam.getBoolean(KEY_SBEAM_SUPPORT, false);
        }

        Log.d(TAG, TAGClass + "SBeam is " + 
                (mbSupportedSbeam?"supported":"not supported"));

        // The NDEF callbacks exist only when S Beam is supported; isSbeamOn returns false
        // otherwise, so setBeamUris never registers these null fields.
        if (mbSupportedSbeam) {
            mSbeamCb                = new SbeamPushCallback();
            mSbeamCompleteCb        = new SbeamPushCompleteCallback();
        }

        // Always created, because the Android Beam branch is the fallback on every device.
        mSbeamUrisCb            = new SbeamUrisCallback();
    }

    /**
     * Must be called again whenever the shared files change; passing null unregisters all three
     * callbacks. A null activity throws before anything else runs. With no NFC adapter, the method
     * returns early and leaves the previous mUris and status untouched.
     */
    public void setBeamUris(Uri[] uris, Activity activity) {

        if(activity == null) {
            throw new NullPointerException("Activity shouldn't be null");
        }

        NfcAdapter nfcAdapter = null;

        nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        if (nfcAdapter == null) {
            Log.e(TAG, TAGClass + "setBeamUris > can't load nfcadpater");
            return ;
        }

        // Clears any status left over from an earlier push, so a stale error does not produce a
        // popup for the new URIs.
        mNdefStatus = STATUS_NONE;
        mUris = null;

        if(uris == null) {
            nfcAdapter.setNdefPushMessageCallback(null, activity);
            nfcAdapter.setOnNdefPushCompleteCallback(null, activity);
            nfcAdapter.setBeamPushUrisCallback(null, activity);

            return ;
        }

        mUris = uris;

        // Each branch registers one path's callbacks and clears the other path's, so NFC never
        // calls both the S Beam message callback and the Beam URIs callback.
        if (isSbeamOn(activity.getApplicationContext())) {
            Log.d(TAG, "setSbeam");
            nfcAdapter.setNdefPushMessageCallback(mSbeamCb, activity);
            nfcAdapter.setOnNdefPushCompleteCallback(mSbeamCompleteCb, activity);
            nfcAdapter.setBeamPushUrisCallback(null, activity);
        } else {
            Log.d(TAG, "setAbeam");
            nfcAdapter.setBeamPushUrisCallback(mSbeamUrisCb, activity);
            nfcAdapter.setNdefPushMessageCallback(null, activity);
            nfcAdapter.setOnNdefPushCompleteCallback(null, activity);
        }
    }

    /**
     * Returns false whenever support was not detected in the constructor. Otherwise it reads the
     * on/off key fresh, so a change in settings takes effect at the next setBeamUris. The context
     * argument is not used; mContext is.
     */
    public boolean isSbeamOn(Context context) {
        boolean result = false;

        if (mbSupportedSbeam) {
            Context otherContext = null;

            try {
                otherContext = mContext.createPackageContext(PACKAGE_NAME_SETTINGS, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, TAGClass + "SbeamHelper:NameNotFoundException > " + e);
            } catch (SecurityException e) {
                Log.e(TAG, TAGClass + "SbeamHelper:SecurityException > " + e);
            }

            if (otherContext != null) {
                SharedPreferences prefsSBeam = otherContext.getSharedPreferences(PREP_NAME_SBEAM, Context.MODE_WORLD_READABLE | Context.MODE_MULTI_PROCESS);
                result = prefsSBeam.getBoolean(KEY_SBEAM_ONOFF, false);
            }
        }

        return result;
    }

    /**
     * Turns mUris into File objects, stopping at the first URI that fails a check. It then records
     * the failure in mNdefStatus and returns null. An empty mUris array gives an empty File array
     * and leaves the status unchanged.
     */
    private File[] getFiles()
    {
        File[] mFiles = null;

        if(mUris != null) {
            mFiles = new File[mUris.length];

            int i = 0;
            for(Uri uri : mUris) {
                if(!uri.getScheme().equals("file")) {
                    mNdefStatus = STATUS_IS_CLOUD_FILE;
                    mFiles = null;

                    break;
                }
                if(isDrmFile(uri)) {
                    mNdefStatus = STATUS_IS_DRM;
                    mFiles = null;

                    break;
                }
                if(needSaved(uri)) {
                    mNdefStatus = STATUS_NEED_SAVED;
                    mFiles = null;

                    break;
                }
                // i advances only for accepted URIs, but any rejection aborts the whole array, so
                // a non-null result is always fully filled.
                mFiles[i++] = new File(uri.getPath());
            }
        } else {
            // A null mUris returns null with STATUS_NO_FILE_SELECTED, which createRecord turns
            // into the no-file popup.
            mNdefStatus = STATUS_NO_FILE_SELECTED;
        }

        return mFiles;
    }

    private boolean isDrmFile(Uri uri)
    {
        return false;
    }

    private boolean needSaved(Uri uri)
    {
        return false;
    }

    /**
     * Android Beam callback. If mNdefStatus holds an error code, it launches the matching Android
     * Beam popup and returns null, so nothing is sent. Otherwise it hands NFC the stored mUris.
     * Each branch resets the status so the next tap starts clean.
     */
    class SbeamUrisCallback implements NfcAdapter.CreateBeamUrisCallback {
        @Override
        public Uri[] createBeamUris(NfcEvent arg0) {
            Uri[] result = null;

            getFiles();

            Log.d(TAG, "SbeamUrisCallback [" + mNdefStatus + "]");

            if (STATUS_NO_FILE_SELECTED == mNdefStatus) {
                Intent Intent = new Intent(ACTION_ABEAM_POPUP);
                Intent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NO_FILE);
                try {
                    // If the popup activity is missing, it falls back to a notice activity that
                    // receives the popup action string under app_package_name.
                    mContext.startActivity(Intent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_ABEAM_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_IS_CLOUD_FILE == mNdefStatus) {
                Intent Intent = new Intent(ACTION_ABEAM_POPUP);
                Intent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_CLOUD_FILE);
                try {
                    mContext.startActivity(Intent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_ABEAM_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_IS_DRM == mNdefStatus) {
                Intent Intent = new Intent(ACTION_ABEAM_POPUP);
                Intent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_DRM_FILE);
                try {
                    mContext.startActivity(Intent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_ABEAM_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_NEED_SAVED == mNdefStatus) {
                Intent intent = new Intent(ACTION_ABEAM_POPUP);
                intent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NOT_SAVED);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_ABEAM_POPUP);
                    mContext.startActivity(noticeIntent);
                }
                mNdefStatus = STATUS_NONE;
            } else {
                mNdefStatus = STATUS_NONE;
                result = mUris;
            }

            return result;
        }
    }

    /**
     * Runs after NFC reports the NDEF push as sent.
     */
    class SbeamPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {
        @Override
        public void onNdefPushComplete(NfcEvent arg0) {
            Log.d(TAG, "SbeamPushCompleteCallback [" + mNdefStatus + "]");

            // The service starts only when createNdefMessage actually produced a message. Any
            // other status is simply cleared.
            if (STATUS_PUSH != mNdefStatus) {
                mNdefStatus = STATUS_NONE;
            } else {
                Intent Intent = new Intent(ACTION_START);
                mContext.startService(Intent);

                mNdefStatus = STATUS_NONE;
            }
        }
    }

    /**
     * S Beam callback that builds the NDEF message at tap time, so the file list reflects mUris at
     * the moment of the tap.
     */
    class SbeamPushCallback implements NfcAdapter.CreateNdefMessageCallback {
        @Override
        public NdefMessage createNdefMessage(NfcEvent arg0) {
            Log.d(TAG, "SbeamPushCallback.createNdefMessage");
            NdefMessage result = null;

            // getFiles must run before createRecord, because createRecord reads only the
            // mNdefStatus that getFiles leaves behind.
            File[] files = getFiles();

            NdefRecord mNdefPushFile = createRecord(files);

            if (mNdefPushFile == null) {
                Log.d(TAG, "SbeamPushCallback.createNdefMessage : fail to crate"
                        + "[" + mNdefStatus + "]");
                result = null;
            } else {
                // Marks a successful build so onNdefPushComplete knows to start the S Beam
                // service.
                mNdefStatus = STATUS_PUSH;

                // The record order matters. The file record comes first, and the Android
                // application record naming the S Beam package follows, so the receiving device
                // routes the message to that package.
                result = new NdefMessage(new NdefRecord[]{
                        mNdefPushFile,
                        NdefRecord.createApplicationRecord(PACKAGE_NAME_SBEAM)});
            }

            return result;
        }

        /**
         * Returns null after showing the S Beam popup matching an error status. Otherwise it
         * returns a MIME-media record whose type is mAppMime's bytes, whose id is empty and whose
         * payload is the JSON from getJSONObject.
         */
        NdefRecord createRecord(File[] files)
        {
            NdefRecord result = null;

            if (STATUS_NO_FILE_SELECTED == mNdefStatus) {
                Intent sBeamIntent = new Intent(ACTION_POPUP);
                sBeamIntent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NO_FILE);
                try {
                    mContext.startActivity(sBeamIntent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_IS_CLOUD_FILE == mNdefStatus) {
                Intent sBeamIntent = new Intent(ACTION_POPUP);
                sBeamIntent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_CLOUD_FILE);
                try {
                    mContext.startActivity(sBeamIntent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_IS_DRM == mNdefStatus) {
                Intent sBeamIntent = new Intent(ACTION_POPUP);
                sBeamIntent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_DRM_FILE);
                try {
                    mContext.startActivity(sBeamIntent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_POPUP);
                    mContext.startActivity(noticeIntent);
                }

                mNdefStatus = STATUS_NONE;
            } else if (STATUS_NEED_SAVED == mNdefStatus) {
                Intent intent = new Intent(ACTION_POPUP);
                intent.putExtra(EXTRA_KEY_POPUP_MODE, EXTRA_VAL_NOT_SAVED);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent noticeIntent = new Intent();
                    noticeIntent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                    noticeIntent.putExtra("app_package_name", ACTION_POPUP);
                    mContext.startActivity(noticeIntent);
                }
                mNdefStatus = STATUS_NONE;
            } else {
                // Reached with STATUS_NONE, so files is the non-null array from getFiles.
                String mime = mAppMime;
                byte[] payload = getJSONObject(files);
                result = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mime.getBytes(),
                        new byte[0], payload);
            }

            return result;
        }

        /**
         * If a JSONException interrupts the puts, the error is logged and the object is still
         * serialized with whatever keys were added before the failure. The bytes use the platform
         * default charset.
         */
        private byte[] getJSONObject(File[] files) {
            JSONObject jsonObject = new JSONObject();
            try {
                // A null MAC address removes the "mac" key rather than storing null, per org.json
                // put semantics.
                jsonObject.put("mac", getMacAddress());
                jsonObject.put("mimeType", mAppMime);
                jsonObject.put("list", getFileList(files));
            } catch (JSONException e) {
                Log.e(TAG, TAGClass + "SbeamPushCallback.getJSONObject : " + mAppMime + "/" + e);
            }

            return jsonObject.toString().getBytes();
        }

        /**
         * Builds one JSON object per file. fileLen is whatever File.length reports, which is 0 for
         * a missing file.
         */
        private JSONArray getFileList(File[] files) throws JSONException {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            JSONArray jsonArray = new JSONArray();

            for(File file : files) {
                String filepath = file.getAbsolutePath();

                JSONObject msg = new JSONObject();
                msg.put("fileName", file.getName());
                msg.put("fileLen", file.length());
                msg.put("filepath", filepath);
                // Every occurrence of the external storage root is removed, not just a leading
                // one. For example, root /sdcard with path /sdcard/SNote/a.spd gives subPath
                // /SNote/a.spd.
                msg.put("subPath", filepath.replace(rootDir, ""));
                jsonArray.put(msg);
            }

            return jsonArray;
        }

        /**
         * Returns null when there is no connection info or no address. Otherwise it returns the adapter's
         * address with bit 0x02 of the first octet set, in lower case.
         */
        private String getMacAddress() {
            WifiManager wifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String strMacAdd = null;

            if (wifiInfo == null || wifiInfo.getMacAddress() == null) {
                Log.d("get wifiinfo", "Invalid wifiInfo");
            } else {
                // The first two characters are parsed as the first octet, and the rest, including
                // separators, is kept as is. For example, "a4:..." gives 0xa4 | 0x02 = 0xa6, so
                // the result is "a6:...".
                String macPrefix = wifiInfo.getMacAddress().substring(0, 2);
                String macRange = wifiInfo.getMacAddress().substring(2, wifiInfo.getMacAddress().length());
                int macPrefixValue = Integer.parseInt(macPrefix, 16);
                int macValue = macPrefixValue | 0x02;
                // Integer.toHexString drops a leading zero, so it is restored here. For example,
                // "0c" gives 0x0e, which toHexString writes as "e", and the result is "0e".
                if (macPrefix.substring(0, 1).equals("0")) {
                    strMacAdd = "0" + Integer.toHexString(macValue) + macRange;
                } else {
                    strMacAdd = Integer.toHexString(macValue) + macRange;
                }
                strMacAdd = strMacAdd.toLowerCase(Locale.getDefault());
            }

            return strMacAdd;
        }
    }

    /** The note screen beams without asking first. */
    public boolean skipBeamPopup = false;
}
