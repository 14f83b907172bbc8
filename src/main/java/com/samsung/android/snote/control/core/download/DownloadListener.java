package com.samsung.android.snote.control.core.download;

/**
 * Download listener
 */
public interface DownloadListener
{
    /**
     * When task complete, listener will get the result
     *
     * @param resultCode 0 if successful
     * @param task
     */
    void onResult(int resultCode, DownloadTask task);

    /**
     * Update downloaded size regularly.
     *
     * @param task
     * @param downSize
     * @param fileSize
     */
    void onProgress(DownloadTask task, long downSize, long fileSize);
}
