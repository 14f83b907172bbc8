package com.samsung.android.snote.control.core.download;

import android.os.Environment;
import android.os.StatFs;

import com.samsung.android.snote.control.core.background.BackgroundPaths;

import java.io.File;

public class DownloadUtils
{
    private static boolean useStaging = false;
    public static boolean debugMode = false;

    private static String lastServer = null;

    /**
     * The temp dir for temporary storage of download content.
     */
    public static final String tempDir = BackgroundPaths.rootDir + "/temp/";

    /**
     * Gets the server URL.
     *
     * @return
     */
    public static String getServerUrl()
    {
        // The "snote.download.server" setting points downloads at another content server.
        String url = System.getProperty("snote.download.server");
        if (url != null)
        {
            return url;
        }
        if (useStaging)
        {
            url = "http://stg.download-server.example";
        }
        else
        {
            url = "http://us.download-server.example";
            lastServer = url;
        }
        return url;
    }

    /**
     * Checks whether at least the given number of bytes are free on the data partition.
     *
     * @return
     */
    public static boolean hasFreeSpace(long limit)
    {
        try
        {
            File filepath = Environment.getDataDirectory();
            StatFs statFs = new StatFs(filepath.getPath());
            final long blockSize = statFs.getBlockSize();
            final long freeSize = statFs.getAvailableBlocks() * blockSize;

            if (freeSize >= limit)
                return true;

            return false;
        }
        catch (Exception e)
        {
            // Do nothing.
        }

        return false;
    }
}
