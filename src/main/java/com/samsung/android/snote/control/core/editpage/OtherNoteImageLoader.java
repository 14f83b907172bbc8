/*
 * Shows preview thumbnails for the pages of another note document, keyed by page id in a memory
 * cache sized by bytes. On a cache miss, loadBitmap builds the thumbnail at once on the caller's
 * thread through capturePreviewThumbnail. That method tries an in-memory page image, then a
 * thumbnail file found through the thumbnail database, then a direct page render, and crops the
 * result to a page ratio. A BitmapWorkerTask then stores the result in the cache in the
 * background. The document and path given to the constructor feed every step, and destruct must
 * come last because it nulls them.
 */
package com.samsung.android.snote.control.core.editpage;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.PageThumb;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Caching for other note's preview page thumbnail
 * 
 */
public class OtherNoteImageLoader {

    // Memory cache only
    private LruCache<String, Bitmap> mMemoryCache;

    public OtherNoteImageLoader(Context context, SpenNoteDoc otherNotedoc,
            String otherNoteFilePath) {
        // Get memory class of this device, exceeding this amount will throw an
        // OutOfMemory exception.
        final int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();

        mOtherNoteDoc = otherNotedoc;
        mPathForOtherNote = otherNoteFilePath;
        mPageThumb = getPageThumbForOtherNote();

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = 1024 * 1024 * memClass / 8;

        // Capacity is 1/8 of the memory class in bytes, e.g. a memory class of 64 gives
        // 1024*1024*64/8 = 8,388,608 bytes; sizeOf makes each entry cost its bitmap's byte count,
        // so a 345x494 bitmap at 4 bytes per pixel takes 681,720 of them.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number
                // of items.
                return bitmap.getByteCount();
            }
        };
    }

    /**
     * Only cancels the last task started by loadBitmap; cached bitmaps stay, and tasks started by
     * updateBitmap are not tracked here.
     */
    public void ClearCache() {
        if (mWorkTask != null) {
            mWorkTask.cancel(true);
            mWorkTask = null;
        }
    }

    /**
     * Every other instance method dereferences the fields nulled here, so no call may follow this
     * one; the capture page is detached from its page before it is closed.
     */
    public void destruct() {
        mOtherNoteDoc = null;
        mPathForOtherNote = null;
        if (mCapturePage != null) {
            mCapturePage.setPageDoc(null);
            mCapturePage.close();
            mCapturePage = null;
        }
        // Remove all of the thumbnail info kept by the PageThumb instance.
        mPageThumb.removeAllPageThumbInfo(false);
        mPageThumb = null;
        if (mWorkTask != null) {
            mWorkTask.cancel(true);
            mWorkTask = null;
        }
        mMemoryCache.evictAll();
        mMemoryCache = null;
    }

    /**
     * Returns a subdirectory of the app's internal cache directory.
     * 
     * @param context
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath = context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    public void loadBitmap(ImageView imageView, int pageIndex) {
        Log.d("usys", "loadBitmap pageIndex = " + pageIndex);
        // The cache key is the page's id from the document, not its index.
        String id = mOtherNoteDoc.getPage(pageIndex).getId();
        Bitmap bitmap = OtherNoteImageLoader.this.getBitmapFromMemCache(id);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // A hit starts no task, so ClearCache has nothing to cancel afterwards.
            mWorkTask = null;
        } else {
            // On a miss the thumbnail is built synchronously and shown straight away; the task
            // only stores it in the cache, so the view never waits on it.
            Bitmap resultBitmap = capturePreviewThumbnail(pageIndex);
            imageView.setImageBitmap(resultBitmap);
            BitmapWorkerTask task = new BitmapWorkerTask(null, pageIndex);
            task.execute(resultBitmap);
            mWorkTask = task;
        }
    }

    /**
     * Rebuilds the page's thumbnail and replaces its cache entry without touching any view; this
     * task is not kept in mWorkTask.
     */
    public void updateBitmap(int position) {
        Bitmap resultBitmap = capturePreviewThumbnail(position);
        BitmapWorkerTask task = new BitmapWorkerTask(null, position);
        task.execute(resultBitmap);
    }

    /**
     * Cancels the task held by the view's AsyncDrawable, if any, and clears the view; returns true
     * in every case.
     */
    public static boolean cancelPotentialWork(int pageIndex, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            bitmapWorkerTask.cancel(true);
            imageView.setImageDrawable(null);
        }

        return true;
    }

    /**
     * Yields null when the view is null, when its drawable is not an AsyncDrawable, or when the
     * task has already been garbage collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    static class AsyncDrawable extends BitmapDrawable {
        /**
         * Held weakly so that the drawable does not keep the task alive.
         */
        private final WeakReference<BitmapWorkerTask> mBitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            mBitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
                    bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return mBitmapWorkerTaskReference.get();
        }
    }

    /**
     * AsyncTask that stores the given page bitmap in the memory cache in the
     * background.
     * 
     */

    public class BitmapWorkerTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private final int mPageIndex;

        // Add the bitmap to the memory cache in background.
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // A task cancelled before it runs skips the cache write, as does a null bitmap; the
            // page id and cache were taken when the task was created, and the null result is not used.
            if (!isCancelled() && params[0] != null) {
                mCache.put(mPageId, params[0]);
            }
            return null;
        }

        private final Object data = null;

        public Object getCurrentObject() {
            return data;
        }

        private final String mPageId;

        private final LruCache<String, Bitmap> mCache;

        public BitmapWorkerTask(ImageView imageView, int index) {
            // The page index, page id and cache are kept; the view argument is not stored.
            mPageIndex = index;
            mPageId = mOtherNoteDoc.getPage(index).getId();
            mCache = mMemoryCache;
        }
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry for the key is removed and then put again, so the cache always ends up
        // holding the newest bitmap for the page.
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        } else {
            mMemoryCache.remove(key);
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    private BitmapWorkerTask mWorkTask = null;

    /** Zoom ratio for capture */
    private static final float THUMBNAIL_ZOOM = 0.24f;

    /** Noted document information */
    private SpenNoteDoc mOtherNoteDoc = null;

    /** Capture instance used to get thumbnail image */
    private SpenCapturePage mCapturePage = null;

    private PageThumb mPageThumb = null;

    /**
     * File path of the other note
     */
    private String mPathForOtherNote = null;

    /**
     * Builds the page thumbs for the other note from the thumbnail files
     * registered in the thumbnail DB.
     */
    public PageThumb getPageThumbForOtherNote()
    {
        PageThumb sPageThumb = new PageThumb();
        if (sPageThumb != null) {
            SNote snote = SNote.getInstance();
            SpdThumbInfoItem item = ThumbDbManager.get(snote,
                    DbHelper.buildQuery(30, mPathForOtherNote));
            // One entry is added for every page index from 0 to page count minus 1, so PageThumb
            // indexes line up with page indexes even where no file exists.
            for (int index = 0; index < mOtherNoteDoc.getPageCount(); index++)
            {
                boolean thumbExist = false;
                if (item != null && item.m_strThumbnailPath != null) {
                    String thumbInfoPath = ThumbDbManager.getThumbnailFilePath(item.m_strThumbnailPath, index);
                    if (thumbInfoPath != null) {
                        File thumbFile = new File(thumbInfoPath);
                        // A file counts only if it exists and is non-empty; otherwise the page
                        // gets an entry with neither image nor file, which sends
                        // capturePreviewThumbnail on to a direct render.
                        if (thumbFile.exists() && thumbFile.length() > 0) {
                            sPageThumb.addThumbInfo(index, null, thumbFile);
                            thumbExist = true;
                        }
                    }
                    if (!thumbExist) {
                        sPageThumb.addThumbInfo(index, null, null);
                    }
                } else {
                    if (!thumbExist) {
                        sPageThumb.addThumbInfo(index, null, null);
                    }
                }
            }
        }
        return sPageThumb;
    }

    public Bitmap capturePreviewThumbnail(int pageIndex) {
        Bitmap resultBitmap = null;
        Bitmap tempBitmap = null;
        // Sources are tried in order: the held page image, scaled to the document size times 0.24
        // (a 1440x2060 page gives 345x494); then the page's thumbnail file; then a render of the
        // page itself.
        if ((tempBitmap = mPageThumb.getPageThumbImage(pageIndex)) != null) {
            tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) (mOtherNoteDoc.getWidth() * THUMBNAIL_ZOOM),
                    (int) (mOtherNoteDoc.getHeight() * THUMBNAIL_ZOOM), true);
        } else {
            File tempFile = mPageThumb.getPageThumbFile(pageIndex);
            if (tempFile != null) {
                tempBitmap = getPreviewThumbnailItem(tempFile);
            }
            if (tempBitmap == null) {
                tempBitmap = getBitmapFromPageDoc(pageIndex);
            }
        }
        if (null == tempBitmap) {
            return null;
        }

        final float DEFAULT_PAGE_RATIO = 1.43f;
        if (SpenNoteFile.getOrientation(mPathForOtherNote) == 1) {
            int thumbnailWidth;
            int thumbnailHeight;
            /* Calculate the width for the thumbnail image */
            thumbnailWidth = (int) (tempBitmap.getHeight() * DEFAULT_PAGE_RATIO);
            thumbnailHeight = tempBitmap.getHeight();
            // With orientation 1 the target width is height*1.43, e.g. height 200 gives 286, so a
            // 400-wide bitmap is cropped from x = (400-286)/2 = 57; a bitmap narrower than 286 is
            // returned uncropped.
            if (thumbnailWidth > tempBitmap.getWidth()) {
                thumbnailWidth = tempBitmap.getWidth();
                return tempBitmap;
            }
            int margin = Math.abs(tempBitmap.getWidth() - thumbnailWidth) / 2;
            resultBitmap = Bitmap.createBitmap(tempBitmap, margin, 0, thumbnailWidth, thumbnailHeight);
        } else {
            int thumbnailWidth;
            int thumbnailHeight;
            /* Calculate the height for the thumbnail image */
            thumbnailWidth = tempBitmap.getWidth();
            thumbnailHeight = (int) (tempBitmap.getWidth() * DEFAULT_PAGE_RATIO);
            // Otherwise the target height is width*1.43, kept from the top edge, e.g. width 200
            // gives 286, so a 200x300 bitmap loses its bottom 14 rows; a shorter bitmap is
            // returned as it is.
            if (thumbnailHeight > tempBitmap.getHeight()) {
                thumbnailHeight = tempBitmap.getHeight();
                return tempBitmap;
            }
            resultBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, thumbnailWidth, thumbnailHeight);
        }
        /*
         * Recycle the bitmap instance used to generate the thumbnail image if it is not recycled yet.
         */
        if (!tempBitmap.isRecycled()) {
            // Reached only after a crop; the uncropped paths above return tempBitmap itself and
            // keep it.
            tempBitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Get thumbnail from old resolution page thumbnail.
     */
    private Bitmap getPreviewThumbnailItem(File tempFile) {
        Bitmap tempBmp;
        int inSampleSize = 2;
        /**
         * Get bitmap for specific page.
         */
        BitmapFactory.Options option = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half the width and height, e.g. a 1000x1400 file yields
        // 500x700.
        option.inSampleSize = inSampleSize;
        option.outWidth = (int) (mOtherNoteDoc.getWidth() * THUMBNAIL_ZOOM) * inSampleSize;
        option.outHeight = (int) (mOtherNoteDoc.getHeight() * THUMBNAIL_ZOOM) * inSampleSize;
        tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), option);
        return tempBmp;
    }

    private Bitmap getBitmapFromPageDoc(int index) {
        /*
         * Captures the page directly from the note document.
         */
        Bitmap resultBitmap = null;
        // An out-of-range index gives null without asking the document for the page.
        if (index >= 0 && index < mOtherNoteDoc.getPageCount()) {
            // The capture page is created once and reused for every later render; destruct closes
            // it.
            if (null == mCapturePage) {
                mCapturePage = new SpenCapturePage(SNote.getInstance());
            }
            SpenPageDoc pagedoc = mOtherNoteDoc.getPage(index);
            mCapturePage.setPageDoc(pagedoc);
            resultBitmap = mCapturePage.capturePage(THUMBNAIL_ZOOM);
        }
        return resultBitmap;
    }
}
