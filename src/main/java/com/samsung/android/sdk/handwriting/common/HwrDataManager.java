/*
 * Loads a named asset file as a byte array, first from the assets of a separately installed
 * handwriting SDK package and, failing that, from the calling application's own assets. The
 * constructor looks up the SDK package's asset manager once, and getAssetFile reuses it, with
 * getFileSize giving the expected length for each read.
 */
package com.samsung.android.sdk.handwriting.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class HwrDataManager {

    private static final String TAG = HwrDataManager.class.getSimpleName();

    private static final String HWR_SDK_PACKAGE = "com.samsung.android.sdk.handwriting";

    private Context mContext = null;
    /**
     * Stays null when the SDK package is not found; the first lookup in getAssetFile then throws,
     * the broad catch handles it, and only the application's assets are tried.
     */
    private AssetManager mSdkAM = null;

    public HwrDataManager(Context context) {
        mContext = context;

        PackageManager packageManager = mContext.getPackageManager();

        try{
            packageManager.getPackageInfo(HWR_SDK_PACKAGE, PackageManager.GET_META_DATA);
            Resources resourcesForApplication = packageManager.getResourcesForApplication("com.samsung.android.sdk.handwriting");
            mSdkAM = resourcesForApplication.getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "[HwrCopyDB] package ["+HWR_SDK_PACKAGE+"] is not installed!");
        }
    }

    /**
     * Takes available() as the whole file length; if that call fails it returns 0, and
     * getAssetFile then yields an empty array.
     */
    private static int getFileSize(InputStream is) {
        int fileSize = 0;
        try {
            fileSize = is.available();
        } catch (IOException e) {
            e.printStackTrace();
            return fileSize;
        }

        Log.d(TAG, "loadDB : file size = " + fileSize);
        return fileSize;
    }

    public byte[] getAssetFile(String fileName) {
        byte[] buffer = null;       
        Log.d(TAG, "Trying to load asset from HWR SDK");
        try
        {
            InputStream is = mSdkAM.open(fileName);
            int size = getFileSize(is);
            buffer = new byte[size];
            int count = 0;
            int n;
            // A single read may return fewer bytes than asked for, so this loops until size bytes
            // arrive or read reports no more data.
            while (count < size && (n = is.read(buffer, count, size - count)) > 0) {
                count += n;
            }
            // Reads that end before the reported size is reached are treated as failure.
            if(count < size) {
                buffer = null;
            }
            is.close();
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Any non-null buffer, even an empty one, means the SDK copy is used and the application's
        // assets are not read.
        if (buffer != null){
            return buffer;
        }

        Log.d(TAG, "Trying to load asset from application");            
        try
        {
            InputStream is = mContext.getAssets().open(fileName);
            int size = getFileSize(is);
            buffer = new byte[size];
            int count = 0;
            int n;
            while (count < size && (n = is.read(buffer, count, size - count)) > 0) {
                count += n;
            }
            if(count < size) {
                buffer = null;
            }
            is.close();
        } 
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Null when neither source gave a complete read.
        return buffer;
    }
}
