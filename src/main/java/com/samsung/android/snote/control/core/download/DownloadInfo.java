package com.samsung.android.snote.control.core.download;

import java.io.Serializable;

/**
 * Class to manage download information.
 */
public final class DownloadInfo implements Serializable
{
    public String url = null;
    public int priority = 0;
    public long fileSize = 0;
    public long downloadedSize = 0;
    public String localPath = null;
    public Object extra = null;
    public int state = 0;

    /**
     * Returns the state of this download.
     * 
     * @param info
     * @return
     */
    public static int getState(DownloadInfo info)
    {
        return info.state;
    }
}
