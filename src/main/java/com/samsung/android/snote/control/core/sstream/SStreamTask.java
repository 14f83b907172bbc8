/*
 * Publishes the most recently modified note page to a content stream as a thumbnail story item,
 * but only when the device reports the magazine feature. A background thread queries the page-info
 * provider newest first and picks the first row whose file still exists. It renders that page to a
 * JPEG in an external cache folder, then replaces every story item this package owns in the stream
 * with one new item. When no usable page is found, the stream's items are cleared instead. The
 * cache folder is wiped before each write, and the rendered bitmap is recycled after it.
 */
package com.samsung.android.snote.control.core.sstream;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageSelector;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sstream.lib.InvalidStoryItemException;
import sstream.lib.SStreamContentManager;
import sstream.lib.objs.Author;
import sstream.lib.objs.Image;
import sstream.lib.objs.StoryItem;

public class SStreamTask extends Thread {
    private final Context mContext = SNote.getInstance().getApplicationContext();
    private StoryItem storyItem;
    /**
     * Read once when the task is constructed; when false, run does nothing at all.
     */
    private final boolean MAGAZINE_ENABLED =
    		mContext.getPackageManager().
    			hasSystemFeature("com.sec.feature.magazine");
    @Override
    public void run() {
        // Lowers the thread priority so that provider queries, page rendering and JPEG encoding
        // don't compete with the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (MAGAZINE_ENABLED) {
			try {
				// Only IllegalArgumentException is caught here; any other runtime exception ends
				// the thread.
				refreshSnoteInfoToSStream();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
    }
    
    private void refreshSnoteInfoToSStream() {
        int dPageIndex = 0;
        int dPageModifiedTime = 0;
        ContentResolver oContentResolver = mContext.getContentResolver();
        final String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        Cursor c = null;
        // In secret mode every page row is returned; otherwise only rows whose filepath matches
        // the LIKE pattern of the root path followed by "%".
        if (SecretService.isSecretMode()) {
            c = oContentResolver.query(Uri.parse(strURI), null, null, null, "modified_time" + " DESC");
        } else {
            String where = "filepath" + " like ?";
            String[] whereArgs = new String[] {
                    Common.PATH_FULL_ROOT_NAME + "%"
            };
            c = oContentResolver.query(Uri.parse(strURI), null, where, whereArgs, "modified_time" + " DESC");
        }
        String strPagePath = "";
        try {
            if (c != null) {
                // Rows arrive newest first, so the loop stops at the first row whose file is still
                // on disk; continue skips rows for missing files and still advances through
                // moveToNext.
                if (c.moveToFirst()) { 
                    do {
                        strPagePath = c.getString(c.getColumnIndexOrThrow("filepath"));
                        if (!new File(strPagePath).exists()) {
                            continue;
                        }
                        dPageIndex = c.getInt(c.getColumnIndexOrThrow("page_index"));
                        dPageModifiedTime = c.getInt(c.getColumnIndexOrThrow("modified_time"));
                        Log.d("sstream",strPagePath+", " + String.valueOf(dPageIndex));
                        break;
                    } while(c.moveToNext());
                }
                // Both values stay 0 when every row points at a missing file, so the stream is
                // cleared when nothing usable remains; a found page with index 0 and time 0 takes
                // the same branch.
                if (dPageIndex == 0 && dPageModifiedTime == 0){
                    SStreamContentManager.deleteAllStoryItemsFromStream(mContext,mContext.getPackageName(), "samsung.personal");
                    return;
                }
            } else {
                SStreamContentManager.deleteAllStoryItemsFromStream(mContext,mContext.getPackageName(), "samsung.personal");
                return;
            }
        } finally {
            // Runs on every path, including both early returns, so the cursor is always closed.
            if (c != null) {
                c.close();
            }
        }

        // For "/dir/Trip.spd" this gives "Trip"; the path is expected to contain ".spd", otherwise
        // lastIndexOf returns -1 and substring throws.
        String noteName = strPagePath.substring(strPagePath.lastIndexOf("/") + 1);
        noteName = noteName.substring(0, noteName.lastIndexOf(".spd"));
        final File outputThumbnail = getOutputFile(strPagePath, dPageIndex, dPageModifiedTime);
        if (outputThumbnail != null) {

            Image image = new Image(outputThumbnail.getPath(),500,500,null);
            final String sAuthorName = mContext.getResources().getString(R.string.app_name);
            Author author = new Author(sAuthorName, null);

            String sTitle = noteName;
            String sBody = "Body";
            String streamId = "samsung.personal";
            // Packs the path and page index between semicolons, e.g. ";/dir/Trip.spd;3;".
            String appId = ";"+strPagePath+";"+dPageIndex+";";
            storyItem = new StoryItem(appId, streamId, mContext.getPackageName(), sTitle, sBody, null,
                    author, image, (System.currentTimeMillis())/1000, 1, null);

            // Removes this package's existing items first, so the stream holds only the newest
            // page.
            SStreamContentManager.deleteAllStoryItemsFromStream(mContext,mContext.getPackageName(), storyItem.getStreamId());
            try {
                SStreamContentManager.sendStoryItem(mContext, storyItem);
            } catch (InvalidStoryItemException e) {
                e.printStackTrace();
            }
        }
    }

    private File getOutputFile(String pagePath, int pageIndex, int pageModifiedTime) {
        String strPageFileName = null;
        Bitmap bmpPageThumbnail = null;
        File file = null;
        // The selector renders the page; destruct in the finally block releases it on every path
        // after this line.
        PageSelector pageSelector = new PageSelector(mContext,pagePath,null);
        bmpPageThumbnail = pageSelector.captureSelectPage(pageIndex, pagePath);
        if (bmpPageThumbnail == null)
            return file;
        try{
            // getExternalCacheDir returns null when external storage is unavailable; the resulting
            // exception is caught below and null is returned.
            File cacheDir = new File(mContext.getApplicationContext().getExternalCacheDir().getAbsolutePath(), "sstream_cache");

            // Deleting the whole folder first means at most one thumbnail is kept between runs.
            if (cacheDir != null)
                DeleteDir(cacheDir.getPath());

            if (cacheDir != null && (cacheDir.isDirectory() == true || cacheDir.mkdir() == true)) {

            } else {
                Log.e("sstream", "mkdir Error " + cacheDir.getAbsolutePath());
            }

            // The name carries the modified time, e.g. 1400 gives ".temp_setas_image_1400.jpg", so
            // a changed page gets a new path.
            String cachepath = mContext.getApplicationContext().getExternalCacheDir().getAbsolutePath()+"/sstream_cache"+"/.temp_setas_image_" + String.valueOf(pageModifiedTime) + ".jpg";
            strPageFileName = notepageToBitmapPath(cachepath, bmpPageThumbnail);
            if (strPageFileName == null)
                return file;
            file = new File(strPageFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return file;
        }finally {
            // The bitmap can be recycled here because the story item only needs the JPEG on disk.
            if (bmpPageThumbnail != null && !bmpPageThumbnail.isRecycled())
                bmpPageThumbnail.recycle();

            pageSelector.destruct();
        }
        return file;
    }
    /**
     * Deletes files and subfolders depth first, then the folder itself; delete failures are only
     * logged, and any exception stops the walk.
     */
    void DeleteDir(String path){
        try {
            File folder = new File(path);

            if (folder != null) {
                File[] childFileList = folder.listFiles();

                for (File childFile : childFileList) {
                    if (childFile.isDirectory()) {
                        DeleteDir(childFile.getAbsolutePath());     //하위 디렉토리 루프
                    } else {
                        if (!childFile.delete()) {
                            Log.e("sstream", "delete Error " + childFile.getAbsolutePath());
                        }
                    }
                }

                if (folder.delete()) {

                } else {
                    Log.e("sstream", "delete Error " + folder.getAbsolutePath());
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static String notepageToBitmapPath(String cachepath, Bitmap bitmap) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(cachepath);
            // Quality 100 is the maximum JPEG quality; the finally block closes the stream whether
            // or not compression succeeded.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream))
                return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cachepath;
    }
}
