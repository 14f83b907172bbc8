/*
 * Publishes the most recently modified note page to the magazine stream as one story item with a
 * JPEG thumbnail, on a background thread. The constructor records whether the "sstream.app"
 * package is installed, and run does nothing when it is not. run queries the page-info provider
 * and picks the newest page whose file exists. createThumbnailFile renders that page into a
 * freshly emptied cache folder. run then removes this app's existing stream items before sending
 * the new one; with no usable page it only removes them.
 */
package com.samsung.android.snote.control.core.magazine;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import sstream.lib.InvalidStoryItemException;
import sstream.lib.SStreamContentManager;
import sstream.lib.objs.Author;
import sstream.lib.objs.Image;
import sstream.lib.objs.StoryItem;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.PageSelector;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MagazineShareThread extends Thread {

    private StoryItem shareData;

    private final Context appContext = SNoteApp.getInstance().getApplicationContext();

    /**
     * Set once by the constructor; run returns at once when false.
     */
    private boolean mymagazineEnabled;

    public MagazineShareThread() {
        try {
            // Throws NameNotFoundException when the package is absent; the returned info is not
            // used.
            this.appContext.getPackageManager().getPackageInfo("sstream.app", 128);
            Logger.info("snote_mymagazine_provider", "mymagazine_enabled");
            this.mymagazineEnabled = true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("snote_mymagazine_provider", "mymagazine_disabled");
            this.mymagazineEnabled = false;
        }
    }

    @Override
    public final void run() {
        // 10 is Process.THREAD_PRIORITY_BACKGROUND.
        android.os.Process.setThreadPriority(10);
        if (!this.mymagazineEnabled) {
            return;
        }
        try {
            Context ctx = this.appContext;
            ContentResolver contentResolver = ctx.getContentResolver();
            String selection = null;
            String[] selectionArgs = null;
            // Outside private mode only paths starting with snoteDataDir are queried; in private
            // mode every page row is.
            if (!CommonUtils.isPrivateModeEnabled(ctx)) {
                selection = "filepath like ?";
                selectionArgs = new String[]{CommonUtils.snoteDataDir + "%"};
            }
            Cursor cursor = contentResolver.query(
                    Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
                    null,
                    selection,
                    selectionArgs,
                    "modified_time DESC");
            // pageIndex and modifiedTime stay 0 unless some row's file exists, and the check after
            // the loop reads that as nothing found.
            String fileName = null;
            int pageIndex = 0, modifiedTime = 0;
            try {
                // With no rows the stream is cleared; the finally block still closes a non-null
                // cursor.
                if (cursor == null || !cursor.moveToFirst()) {
                    this.unregisterShare();
                    return;
                }
                // take the most recently modified page whose file still exists
                do {
                    fileName = cursor.getString(cursor.getColumnIndexOrThrow("filepath"));
                    if (new File(fileName).exists()) {
                        pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("page_index"));
                        modifiedTime = cursor.getInt(cursor.getColumnIndexOrThrow("modified_time"));
                        Logger.info("sstream", fileName + ", " + String.valueOf(pageIndex));
                        break;
                    }
                } while (cursor.moveToNext());
                // Reached when no listed file exists; a found page with index 0 and modified time
                // 0 is treated the same way.
                if (pageIndex == 0 && modifiedTime == 0) {
                    this.unregisterShare();
                    return;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // For "/x/Trip.spd" the story title becomes "Trip".
            String name = fileName.substring(fileName.lastIndexOf("/") + 1);
            // A name without ".spd" is kept whole.
            int suffixIndex = name.lastIndexOf(".spd");
            if (suffixIndex >= 0) {
                name = name.substring(0, suffixIndex);
            }
            File bitmapFile = this.createThumbnailFile(fileName, pageIndex, modifiedTime);
            // If no thumbnail was made, nothing is removed or sent, so earlier items stay.
            if (bitmapFile != null) {
                Image bitmapData =
                        new Image(bitmapFile.getPath(), 500, 500, null);
                String sdkVersionName = this.appContext.getResources().getString(R.string.app_name);
                Author sdkInfo = new Author(sdkVersionName, null);
                // Has the form ";/x/Trip.spd;2;" for page 2 of that file.
                String dataId = ";" + fileName + ";" + pageIndex + ";";
                this.shareData = new StoryItem(dataId, "samsung.personal", this.appContext.getPackageName(), name, "Body", null, sdkInfo, bitmapData,
                        System.currentTimeMillis() / 1000, 1, null);
                // Removal comes first, so earlier items of this app in that category are gone
                // before the new one is sent.
                this.unregisterShare();
                try {
                    SStreamContentManager.sendStoryItem(this.appContext, this.shareData);
                } catch (InvalidStoryItemException e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalArgumentException e) {
            // getColumnIndexOrThrow throws this for a missing column, and the run then ends
            // without sharing.
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved JPEG file or null. The bitmap is recycled and the PageSelector released on
     * every path, including when capture returns null.
     */
    private File createThumbnailFile(String filePath, int pageIndex, int modifiedTime) {
        PageSelector pageSelector = new PageSelector(this.appContext, filePath, null);
        Bitmap bitmap = pageSelector.captureSelectPage(pageIndex, filePath);
        File bitmapFile = null;
        if (bitmap != null) {
            try {
                // getExternalCacheDir can return null; the NullPointerException is caught below
                // and null is returned.
                File cacheDir = new File(this.appContext.getApplicationContext().getExternalCacheDir().getAbsolutePath(), "sstream_cache");
                // Deleting and recreating the folder leaves only the latest shared image in it.
                this.deleteRecursively(cacheDir.getPath());
                if (!cacheDir.isDirectory()) {
                    if (!cacheDir.mkdir()) {
                        Logger.error("sstream", "mkdir Error " + cacheDir.getAbsolutePath());
                    }
                }
                // A modified time of 1700 gives ".temp_setas_image_1700.jpg".
                String path = this.appContext
                        .getApplicationContext()
                        .getExternalCacheDir()
                        .getAbsolutePath()
                        + "/sstream_cache/.temp_setas_image_" + String.valueOf(modifiedTime)
                        + ".jpg";
                String bitmapFilePath = MagazineShareThread.saveBitmapAsJpeg(path, bitmap);
                if (bitmapFilePath == null) {
                    return bitmapFile;
                }
                bitmapFile = new File(bitmapFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                pageSelector.release();
            }
        } else {
            pageSelector.release();
        }

        return bitmapFile;
    }

    /**
     * Deletes children depth-first, then the path itself, logging failures instead of throwing. A
     * missing path has no listing and its delete fails, so the first call logs an error.
     */
    private void deleteRecursively(String arg) {
        try {
            File file = new File(arg);
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.isDirectory()) {
                        this.deleteRecursively(file1.getAbsolutePath());
                    } else {
                        if (!file1.delete()) {
                            Logger.error("sstream", "delete Error " + file1.getAbsolutePath());
                        }
                    }
                }
            }
            if (!file.delete()) {
                Logger.error("sstream", "delete Error " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the path on success and null when opening or writing the file failed.
     */
    private static String saveBitmapAsJpeg(String path, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream on every path, including the null returns. A close failure is only
            // printed, and the path is still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException exio) {
                    exio.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     * Removes every item this package posted under "samsung.personal"; a NullPointerException is
     * printed and ignored.
     */
    private void unregisterShare() {
        try {
            SStreamContentManager.deleteAllStoryItemsFromStream(this.appContext, this.appContext.getPackageName(), "samsung.personal");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
