package com.samsung.android.snote.control.core.download;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Class to manage downloads.
 */
public abstract class DownloadTask extends ContentRequest
{
    public DownloadInfo info = null;

    public long downloadedBytes = 0;
    public long totalBytes = 0;

    private boolean cancelled = false;

    private final DownloadType type;

    /**
     * Constructs a download task.
     *
     * @param type
     * @param info
     * @param landscape
     */
    public DownloadTask(DownloadType type, DownloadInfo info, boolean landscape)
    {
        this.isDownload = true;
        this.type = type;
        this.info = info;
        this.landscape = landscape;
    }

    /**
     * Sets state value for this download info.
     *
     * @param state
     */
    public final void setState(int state)
    {
        info.state = state;
    }

    /**
     * Runs the task: fetches the URL and downloads the file.
     *
     * @param down
     * @return Returns zero if the task was successful.
     */
    public final int execute(DownloadThread down)
    {
        if (info == null)
            return -1;

        DownloadListener listener = DownloadManager.getInstance().listener;

        info.state = 1;
        info.downloadedSize = 0;
        DownloadThread.sendProgress(listener, this, info.downloadedSize, info.fileSize);

        if (!DownloadUtils.hasFreeSpace(1024 * 1024 * 10))
        {
            info.state = 0;
            down.sendResult(listener, -9, this);
            return -9;
        }

        try
        {
            ImageUtil.ensureDirectory(DownloadUtils.tempDir);

            if (cancelled)
            {
                info.state = 0;
                down.sendResult(listener, -8, this);
                return -8;
            }

            // get URL
            String url = fetchUrl(info);

            if ((url == null) || (url.length() == 0))
            {
                if (cancelled)
                {
                    down.sendResult(listener, -8, this);
                    return -8;
                }
                else
                {
                    info.state = 0;
                    down.sendResult(listener, -1, this);
                    return -1;
                }
            }

            // download the file
            int result = downloadFile(listener, url, info, down);

            if (result < 0)
            {
                info.state = 0;
                down.sendResult(listener, result, this);
                return result;
            }

            // post-process the downloaded file; a negative result marks the task failed
            result = getExpectedSize(info);
            if (result < 0)
            {
                info.state = 0;
                down.sendResult(listener, result, this);
            }
            else
            {
                info.state = 2;
                down.sendResult(listener, 0, this);
                result = 0;
            }

            return result;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            info.state = 0;
            down.sendResult(listener, -5, this);
            return -5;
        }
    }

    /**
     * Writes the current entry of a zip stream to a file.
     *
     * @param inputStream
     * @param outputFile
     * @return Always true.
     * @throws IOException
     */
    public static boolean unzip(ZipInputStream inputStream, File outputFile) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(outputFile);

        byte[] buffer = new byte[512 * 1024];

        try
        {
            int len = inputStream.read(buffer);
            while (len > 0)
            {
                fos.write(buffer, 0, len);
                len = inputStream.read(buffer);
            }
            fos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            fos.close();
        }

        return true;
    }

    /**
     * Builds the URL for this task.
     *
     * @param info
     * @return
     */
    public abstract String buildUrl(DownloadInfo info);

    /**
     * Called once the file of this task has been downloaded.
     *
     * @param info
     * @return A negative value on failure.
     */
    public abstract int getExpectedSize(DownloadInfo info);

    /**
     * Fetches the URL for this task.
     *
     * @param info
     * @return
     * @throws IOException
     */
    private String fetchUrl(DownloadInfo info) throws IOException
    {

        HttpURLConnection urlConnection = null;

        try
        {
            HttpHelper httpHelper = new HttpHelper();
            urlConnection = httpHelper.openConnection(buildUrl(info), "Application/JSON", timeout);

            // Task cancelled, return.
            if (cancelled)
            {
                return null;
            }

            final int responseCode = urlConnection.getResponseCode();

            switch (responseCode)
            {
                case HttpURLConnection.HTTP_OK:
                    if (cancelled)
                    {
                        return null;
                    }

                    final String response = httpHelper.readResponse(urlConnection);
                    // once the response has been read, the connection is not disconnected
                    urlConnection = null;

                    // trim the result parameter
                    final String result = response.trim();

                    // further cancellation check:
                    // if user has cancelled it after getting the data,
                    // do not update the info obj.
                    if (cancelled)
                    {
                        return null;
                    }

                    // let the subclass handle the response
                    getResultCode(result);

                    // the download URL is kept as the tag
                    return (String) getTag();

                default:
                    // Do nothing
                    return null;
            }
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }
    }

    private int downloadFile(DownloadListener listener, String url, DownloadInfo info, DownloadThread down)
    {
        // some basic checks...
        if ((info.localPath == null) || (url == null))
        {
            return -1;
        }

        // the file we are downloading to
        File outputFile = new File(info.localPath);

        // overwrite if file already exists
        boolean success = true;
        if (outputFile.exists())
        {

            success = outputFile.delete();
            // cancel download if file could not be deleted
            if (!success)
                return -5;
        }

        // initialize connection if ok
        int returnCode = -1;
        HttpURLConnection connection = null;
        BufferedInputStream binput = null;
        BufferedOutputStream boutput = null;

        try
        {
            info.downloadedSize = 0;
            downloadedBytes = 0;
            DownloadThread.sendProgress(listener, this, info.downloadedSize, info.fileSize);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                return -6;
            }

            binput = new BufferedInputStream(connection.getInputStream());
            boutput = new BufferedOutputStream(new FileOutputStream(outputFile));

            byte[] buffer = new byte[2048];
            int len = binput.read(buffer, 0, 2048);
            returnCode = -1;
            int encent = 0;
            int encentold = 0;
            while (len > 0)
            {
                boutput.write(buffer, 0, len);
                downloadedBytes = downloadedBytes + len;
                totalBytes = info.fileSize;
                info.downloadedSize = downloadedBytes;
                encent = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                if (encent > encentold + 10)
                {
                    encentold = encent;
                    DownloadThread.sendProgress(listener, this, info.downloadedSize, info.fileSize);
                }
                if (cancelled)
                {
                    returnCode = -8;
                    if (outputFile.exists())
                    {
                        outputFile.delete();
                    }
                    break;
                }
                len = binput.read(buffer, 0, 2048);
            }
            if (returnCode != -8)
            {
                downloadedBytes = info.fileSize;
                DownloadThread.sendProgress(listener, this, info.downloadedSize, info.fileSize);
                returnCode = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
            if (boutput != null)
            {
                try
                {
                    boutput.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            if (binput != null)
            {
                try
                {
                    binput.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }

        return returnCode;
    }

    /**
     * Cancels a task.
     */
    public final void cancel()
    {
        cancelled = true;

        if (info != null)
            info.state = 0;
    }
}
