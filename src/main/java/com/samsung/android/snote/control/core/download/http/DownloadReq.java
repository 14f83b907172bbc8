/*
 * A queued content download run by DownloadManager on its worker thread. doRun first asks the
 * content server for the item (getPageUrl / parseRecvData, which stores the file URL as parsed
 * data), then fetches that file into DownInfo.savePath with progress reports, and finally lets the
 * subclass unzip it. The download flag in DownInfo tells the screens the state: 0 idle, 1 running,
 * 2 done, 3 waiting in the queue.
 */
package com.samsung.android.snote.control.core.download.http;

import com.samsung.android.snote.control.core.download.http.base.BaseReq;
import com.samsung.android.snote.control.core.download.http.base.DownloadManager;
import com.samsung.android.snote.control.core.download.http.base.HttpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipInputStream;

public abstract class DownloadReq extends BaseReq {

    public enum DOWN_TYPE {
        TEMPLATE, BACKGROUND
    }

    /**
     * Download state for one item, shared with whoever queued it: the request changes flag,
     * downsize and filesize on this same object, and filesize 0 means the size is unknown until
     * the file response supplies one.
     */
    public static class DownInfo {
        public String id = null;
        public int down_type = 0;
        public long filesize = 0;
        public long downsize = 0;
        public String savePath = null;
        public Object down_obj = null;
        private int m_nFlag = 0;

        public int getFlag() {
            return m_nFlag;
        }

        public void setFlag(int flag) {
            m_nFlag = flag;
        }

        /**
         * True for running (1) and queued (3), so a queued item already counts as in progress
         * while a finished one (2) does not.
         */
        public boolean isDownloading() {
            return m_nFlag == 1 || m_nFlag == 3;
        }
    }

    private final DOWN_TYPE m_type;
    private final DownInfo m_downInfo;
    /**
     * Volatile so that a stop() called from another thread is seen by the worker's checks in
     * download and doRun.
     */
    private volatile boolean m_bStop = false;

    public DownloadReq(DOWN_TYPE type, DownInfo down, boolean bLand) {
        m_type = type;
        m_downInfo = down;
        // m_bLand comes from BaseReq; it takes part in equals, so the same id in landscape and in
        // portrait makes two distinct requests.
        m_bLand = bLand;
    }

    /** Address of the content server page that names the file to download. */
    public abstract String getPageUrl(DownInfo dinfo);

    /** Called before the file is fetched; a non-zero value stops the download. */
    public abstract int setProperty(DownInfo dinfo);

    /** Unpacks the fetched file; a negative value marks the download failed. */
    public abstract int unzip(DownInfo dinfo);

    public DOWN_TYPE getType() {
        return m_type;
    }

    public String getId() {
        return m_downInfo.id;
    }

    public long getDownsize() {
        return m_downInfo.downsize;
    }

    public long getFilesize() {
        return m_downInfo.filesize;
    }

    public int getDownloadflag() {
        return m_downInfo.getFlag();
    }

    public void setDownloadflag(int flag) {
        m_downInfo.setFlag(flag);
    }

    /**
     * Clears an earlier stop and the bytes counted so far, so the request can be run again;
     * filesize is kept.
     */
    public void init() {
        m_bStop = false;
        m_downInfo.downsize = 0;
    }

    /**
     * Only raises the flag and resets the state to idle; the worker sees it at its next check, so
     * a read already under way finishes first.
     */
    public void stop() {
        m_bStop = true;
        m_downInfo.setFlag(0);
    }

    @Override
    public boolean equals(Object o) {
        // A request whose id is null equals nothing, itself included.
        return o instanceof DownloadReq && m_downInfo.id != null && m_downInfo.id.equals(((DownloadReq) o).getId())
                && m_bLand == ((DownloadReq) o).isLand();
    }

    @Override
    public int hashCode() {
        // Uses the id alone, which stays consistent with equals because equal requests share the
        // id; a null id hashes to 0.
        return m_downInfo.id == null ? 0 : m_downInfo.id.hashCode();
    }

    public void doRun(DownloadManager.DownloadThread thread) {
        DownloadManager.IDownloadListener listener = DownloadManager.getInstance().getDownloadListener();
        m_downInfo.setFlag(1);
        int result = download(thread, listener);
        // Checked again after download returns, so a stop that arrives after the last chunk still
        // turns success into E_NET_CANCEL, and unzip is skipped.
        if (m_bStop) {
            result = HttpManager.E_NET_CANCEL;
        }
        if (result == HttpManager.E_SUCCESS) {
            // Only a negative unzip value counts as failure and becomes a storage failure; zero or
            // a positive value keeps success.
            result = unzip(m_downInfo) < 0 ? HttpManager.E_NET_STORAGE_FAIL : HttpManager.E_SUCCESS;
        }
        m_downInfo.setFlag(result == HttpManager.E_SUCCESS ? 2 : 0);
        if (result != HttpManager.E_SUCCESS) {
            // Runs before the listener hears the result, so a cancelled, failed or unpackable file
            // is already removed when the screens react.
            DownloadUtil.deleteZipFile(m_downInfo.savePath);
        }
        thread.postDownloadResponse(listener, result, this);
    }

    private int download(DownloadManager.DownloadThread thread, DownloadManager.IDownloadListener listener) {
        if (!DownloadUtil.checkStorageAvailable(DownloadUtil.DOWNLOAD_STORAGE_MINIMUM_REQ)) {
            return HttpManager.E_NET_STORAGE_FAIL;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(getPageUrl(m_downInfo));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return HttpManager.E_NET_HTTP_ERROR;
            }
            // The page text goes to parseRecvData, and the file URL is then read back through
            // getParsedData.
            int parsed = parseRecvData(readText(connection.getInputStream()));
            connection.disconnect();
            // Nulled once closed so the finally block does not disconnect it a second time and the
            // variable can hold the file connection.
            connection = null;
            Object fileUrl = getParsedData();
            // A parse failure and a null parsed value are treated alike: the server named no file.
            if (parsed != HttpManager.E_SUCCESS || fileUrl == null) {
                return HttpManager.E_NET_NO_CONTENT;
            }
            if (m_bStop) {
                return HttpManager.E_NET_CANCEL;
            }
            if (setProperty(m_downInfo) != 0) {
                return HttpManager.E_NET_EXCEPTION;
            }

            connection = open(fileUrl.toString());
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return HttpManager.E_NET_HTTP_ERROR;
            }
            // A size already set, for example by setProperty, is kept; otherwise Content-Length is
            // used, which is -1 when the server sends none.
            if (m_downInfo.filesize <= 0) {
                m_downInfo.filesize = connection.getContentLength();
            }
            File saveFile = new File(m_downInfo.savePath);
            File parent = saveFile.getParentFile();
            // Creates missing parent folders so the FileOutputStream below can create the file.
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(saveFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Each chunk is written, added to downsize and reported; a 20000-byte file read
                // through the 8192-byte buffer gives at least three progress posts.
                while ((len = in.read(buffer)) > 0) {
                    if (m_bStop) {
                        // Returning here still runs the finally that closes both streams; the
                        // partial file is removed later by doRun.
                        return HttpManager.E_NET_CANCEL;
                    }
                    out.write(buffer, 0, len);
                    m_downInfo.downsize += len;
                    thread.postDownloadProgress(listener, this);
                }
            } finally {
                out.close();
                in.close();
            }
            return HttpManager.E_SUCCESS;
        } catch (MalformedURLException e) {
            return HttpManager.E_NET_MALFORMED_URL_EXCEPTION;
        } catch (ConnectException e) {
            return HttpManager.E_NET_CONNECT_FAIL;
        } catch (SocketTimeoutException e) {
            return HttpManager.E_NET_SOCKET_TIMEOUT;
        } catch (IOException e) {
            return HttpManager.E_NET_IO_EXCEPTION;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        // Connect and read timeouts both come from BaseReq; no method is set, so the request is a
        // GET.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(getTimeOut());
        connection.setReadTimeout(getTimeOut());
        return connection;
    }

    /**
     * Every line gets a '\n', so line endings come out as '\n' and the text ends with one even
     * when the body did not.
     */
    static String readText(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    /** Writes the current zip entry to the given file. */
    protected void unZipFile(ZipInputStream zis, File outFile) throws IOException {
        // Stops at the end of the current entry, because ZipInputStream.read returns -1 there; the
        // caller moves on with getNextEntry and the zip stream stays open.
        OutputStream out = new FileOutputStream(outFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = zis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
