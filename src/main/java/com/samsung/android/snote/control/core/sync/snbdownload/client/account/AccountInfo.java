/*
 * Keeps the most recently constructed AccountInfo in a static slot for getInstance, and reads the
 * installed version code of the sign-in package named in getVersionCode.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.client.account;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AccountInfo
{
    public Context context;

    public AppConfig appConfig = null;

    private static AccountInfo instance = null;
    
    private final int version = 1;
    
    public static AccountInfo getInstance()
    {
        return instance;
    }
    
    public AccountInfo(AppConfig config)
    {
        this.appConfig = config;
        // Each construction replaces the shared instance, so getInstance returns null before the
        // first one and the latest one after that.
        instance = this;
    }
    
    /**
     * Returns 0 when the package is not installed or any other lookup error occurs.
     */
    public static int getVersionCode(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo("com.osp.app.signin", PackageManager.GET_META_DATA).versionCode;
        }
        catch (Exception e)
        {
            return 0;
        }
    }
}
