/*
 * Loads the SNBConverter native library and forwards SNB file calls to it. getNoteDoc passes the
 * source, target and cache paths with a password, context and size, and returns the native String
 * result. The other two methods ask whether a file is locked and whether a password matches.
 */
package com.samsung.android.snote.control.core.fileconverter;

import android.content.Context;
import android.util.Log;

public class SnbConverter {

    static{
        try{
            System.loadLibrary("SNBConverter");
        }catch(Exception | UnsatisfiedLinkError e){
            Log.e("SNBConverter", "Fail : System.loadLibrary(SNBConverter)");
        }
    }

    public String getNoteDoc(String snbFilePath, String spdFilePath,String cachePath, String password, Context context, int width, int height){
        return native_getNoteDoc(snbFilePath, spdFilePath,cachePath, password, context, width, height);
    }

    native void native_initSdk(String cachePath, int width, int height, int mode);
    private native String native_getNoteDoc(String snbFilePath, String spdFilePath, String cachePath, String password, Context context, int width, int height);
    private native boolean native_isLockedSnbFile(String snbFilePath);
    private native boolean native_isRightSnbPassword(String snbFilePath, String targetPassword, String cacheDir);

    public boolean isLockedSnbFile(String snbFilePath){
        return native_isLockedSnbFile(snbFilePath);
    }

    public boolean isRightSnbPassword(String snbFilePath, String targetPassword, String cacheDir){
        return native_isRightSnbPassword(snbFilePath,targetPassword,cacheDir);
    }
}
