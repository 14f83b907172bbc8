package com.samsung.android.snote.control.core.download;

/**
 * An enum to describe the type of download.
 */
public enum DownloadType
{
    /**
     * Declares that the download service is for template downloads.
     */
    TEMPLATE,
    /**
     * Declares that the download service is for background downloads.
     */
    BACKGROUND

}
