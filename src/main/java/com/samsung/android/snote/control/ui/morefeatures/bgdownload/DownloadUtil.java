/*
 * Static helpers for the background download screens: count the preview files stored on disk, test
 * whether a PNG background exists locally, and check for a connected network.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.core.background.download.BackgroundUtils;

import java.io.File;

public final class DownloadUtil
{
    public static int countDownloadedFiles()
    {
        File localPort = new File(BackgroundPaths.previewPortDir);
        File localLand = new File(BackgroundPaths.previewLandDir);

        // listFiles returns null when the directory is missing or cannot be read, so that
        // orientation counts as 0 instead of failing.
        File[] localFiles = localPort.listFiles();
        int portsize = 0;
        if (localFiles != null)
            portsize = localPort.listFiles().length;

        int landsize = 0;
        localFiles = localLand.listFiles();
        if (localFiles != null)
            landsize = localLand.listFiles().length;

        // Counts every entry in both preview folders, e.g. 3 portrait plus 2 landscape gives 5.
        return portsize + landsize;
    }

    public static boolean isPngCached(String paramString, boolean paramBoolean)
    {
        return (new File(BackgroundUtils.backgroundFilePath(paramString, "png", paramBoolean))).exists();
    }

    public static boolean isNetworkAvailable(Context paramContext)
    {
        boolean bRing = false;

        // A null context, or no active connected network, both yield false.
        if (paramContext != null)
        {
            NetworkInfo localNetworkinfo = ((ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if ((localNetworkinfo != null) && (localNetworkinfo.isConnected()))
                bRing = true;
        }
        return bRing;
    }
}
