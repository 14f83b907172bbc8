/*
 * Handles the download of one background whose id travels in info.url. buildUrl forms the request,
 * and getResultCode reads the download address from the server's JSON reply and keeps it as the
 * task tag. getExpectedSize then unpacks the downloaded zip at info.localPath into the background,
 * thumbnail and preview folders. The landscape flag given to the constructor picks both the
 * document size sent to the server and the folders written to. The zip is deleted after unpacking,
 * whether or not unpacking succeeded.
 */
package com.samsung.android.snote.control.core.background.download;

import android.graphics.BitmapFactory;

import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadTask;
import com.samsung.android.snote.control.core.download.DownloadType;
import com.samsung.android.snote.control.core.download.DownloadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackgroundDownloadTask extends DownloadTask {

    public BackgroundDownloadTask(final DownloadInfo info, final boolean isLandscape) {
        super(DownloadType.BACKGROUND, info, isLandscape);
    }

    @Override
    public final String buildUrl(final DownloadInfo info) {
        // Returns an empty string when no server URL is available; otherwise the query carries the
        // document width and height for the current orientation, the id and contenttype=json.
        String url = "";
        String serverUrl = DownloadUtils.getServerUrl();
        if (serverUrl == null) {
            return url;
        }

        if (this.landscape) {
            url = serverUrl + "/snote/background/download"
                    + "?width=" + landscapeDocumentWidth
                    + "&height=" + landscapeDocumentHeight
                    + "&id=" + info.url
                    + "&contenttype=json";
        } else {
            url = serverUrl + "/snote/background/download"
                    + "?width=" + portraitDocumentWidth
                    + "&height=" + portraitDocumentHeight
                    + "&id=" + info.url
                    + "&contenttype=json";
        }
        if (DownloadUtils.debugMode) {
            // Debug mode appends a status parameter after contenttype.
            url += "&status=9";
        }

        return url;
    }

    @Override
    public final int getResultCode(final String result) {
        // The tag ends as null when the reply is not valid JSON or has no backgrounditem object,
        // and as an empty string when backgrounditem lacks backgroundurl. The result code is 0 in
        // every case, so callers must inspect the tag.
        String url = null;
        try {
            JSONObject backgrounditem = BackgroundUtils.safeGetObject(new JSONObject(result), "backgrounditem");
            if (backgrounditem != null) {
                url = BackgroundUtils.safeGetString(backgrounditem, "backgroundurl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setTag((Object) url);
        return 0;
    }

    @Override
    public final int getExpectedSize(final DownloadInfo info) {
        // Stays -1 if an extracted image fails to decode or any exception is thrown; becomes 0
        // only after all entries are unpacked.
        int size = -1;
        FileInputStream fis = null;
        ZipInputStream zipin = null;
        try {
            fis = new FileInputStream(info.localPath);
            zipin = new ZipInputStream(fis);
            ZipEntry entry = null;
            for (entry = zipin.getNextEntry(); null != entry; entry = zipin.getNextEntry()) {
                if (!entry.isDirectory()) {
                    String entryName = entry.getName();
                    String localPath;
                    // Entries are matched by name prefix. For example, in landscape with info.url
                    // 42, an entry named Thumbnail.png is written to thumbnailLandDir +
                    // BGTH_42.png. Entries with no matching prefix are skipped, and a later entry
                    // with the same prefix replaces the earlier file.
                    if (entryName.startsWith("Background")) {
                        ensureDirectory(BackgroundUtils.backgroundDir(landscape));
                        localPath = BackgroundUtils.backgroundDir(landscape) + BackgroundUtils.backgroundFileName(info.url, "png");
                    } else if (entryName.startsWith("Thumbnail")) {
                        ensureDirectory(BackgroundUtils.thumbnailDir(landscape));
                        localPath = BackgroundUtils.thumbnailDir(landscape) + BackgroundUtils.thumbnailFileName(info.url, "png");
                    } else if (entryName.startsWith("Preview")) {
                        ensureDirectory(BackgroundUtils.previewDir(landscape));
                        localPath = BackgroundUtils.previewDir(landscape) + BackgroundUtils.previewFileName(info.url, "png");
                    } else {
                        continue;
                    }
                    // Removes a copy left by an earlier download before the new one is extracted
                    // over it.
                    deleteIfExists(localPath);
                    unzip(zipin, new File(localPath));
                    // An undecodable image invalidates every file of this background
                    if (BitmapFactory.decodeFile(localPath) == null) {
                        deleteIfExists(BackgroundUtils.backgroundDir(landscape) + BackgroundUtils.backgroundFileName(info.url, "png"));
                        deleteIfExists(BackgroundUtils.thumbnailDir(landscape) + BackgroundUtils.thumbnailFileName(info.url, "png"));
                        deleteIfExists(BackgroundUtils.previewDir(landscape) + BackgroundUtils.previewFileName(info.url, "png"));
                        // The finally block still runs after this return, so the archive is
                        // deleted on this path too.
                        return size;
                    }
                }
            }
            // Reached only when every matched entry was extracted and decoded.
            size = 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) { 
            e.printStackTrace(); 
        } finally {
            closeAndDelete(zipin, fis, info);
        }
        return size;
    }

    /**
     * Closes the zip stream before the file stream it wraps. Close failures are only printed, and
     * the archive at info.localPath is deleted afterwards in every case.
     */
    private static void closeAndDelete(final ZipInputStream zipin, final FileInputStream fis, final DownloadInfo info) {
        if (null != zipin) {
            try {
                zipin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != fis) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BackgroundUtils.deleteFile(info.localPath);
    }

    /**
     * Creates the folder and any missing parents when the path is not already a directory.
     */
    private static void ensureDirectory(final String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Returns true only when the file existed and its deletion succeeded.
     */
    private static boolean deleteIfExists(final String filePath) {
        boolean res = false;
        File file = new File(filePath);
        if (file.exists()) {
            res = file.delete();
        }
        return res;
    }
}
