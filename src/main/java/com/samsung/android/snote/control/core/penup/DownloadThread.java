/*
 * Downloads one file on its own thread: it ensures the download folder exists, takes a file name
 * from the address, then copies the stream into it in 8 KB chunks. Failures are logged and end the
 * thread rather than being thrown.
 */
package com.samsung.android.snote.control.core.penup;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.snote.library.utils.StoragePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an artwork's file into the download folder of the app's storage, under the last part
 * of its address.
 */
public final class DownloadThread extends Thread {
    private final Context context;
    private final String fileUrl;

    public DownloadThread(Context context, String fileUrl) {
        // Keeps the application context so the running thread holds no activity.
        this.context = context.getApplicationContext();
        this.fileUrl = fileUrl;
    }

    @Override
    public void run() {
        File dir = new File(StoragePathUtil.getStoragePath(context) + "/download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e("DownloadThread", "Could not create " + dir);
            return;
        }
        String name = Uri.parse(fileUrl).getLastPathSegment();
        if (name != null) {
            // Drops any folder part left after the address is decoded, so the file always lands
            // directly in dir; "x%2Fy.png" gives "y.png".
            name = new File(name).getName();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new URL(fileUrl).openStream();
            // An address with no path, such as a bare host, gives the name "artwork".
            out = new FileOutputStream(new File(dir, name == null ? "artwork" : name));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("DownloadThread", "Download failed: " + fileUrl, e);
        } finally {
            // Runs after success or failure, so both opened streams get closed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e("DownloadThread", "Could not close", e);
            }
        }
    }
}
