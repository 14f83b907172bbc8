/*
 * Background thread that clears undo caches and then drops the deleted notes' thumbnails and
 * database rows. The constructor records a context and both cache paths, and queues the note paths
 * in a list shared by every instance. run first wipes the external undo cache folder, and also the
 * private-storage one when private mode is on. It then turns each queued note path into a
 * thumbnail file path and evicts that file from the image loader's memory and disk caches. Last,
 * it reports each path to FileDbOperation.deleted.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * Undo 캐쉬 삭제를 위한 Thread
 *
 */
public final class DeleteUndoCacheThread extends Thread
{
    /**
     * All state is static and shared: each constructor overwrites context and paths and appends to
     * pendingPaths, and run takes a copy of the list and clears it at the start.
     */
    private static Context context;

    private static String undoCachePath;

    private static String snoteUndoCachePath;

    private static ArrayList<String> pendingPaths = new ArrayList<String>();

    /**
     * @param context Context
     */
    public DeleteUndoCacheThread(Context context, ArrayList<String> paths)
    {
        DeleteUndoCacheThread.context = context;
        // getExternalCacheDir can return null, for example when external storage is not available;
        // undoCachePath then keeps the value an earlier instance set, or null if none did.
        File file = context.getApplicationContext().getExternalCacheDir();
        if (null != file) {
            undoCachePath = file.getAbsolutePath() + "/undo_cache";
        }

        // This path is always computed, but run deletes it only while private mode is enabled.
        snoteUndoCachePath =  CommonUtils.getPrivateStorageDir(DeleteUndoCacheThread.context) + "/.snote_undo_cache";

        // pendingPaths is the lock for every access to the list, here and in run, because
        // instances can be built on one thread while another runs.
        synchronized (DeleteUndoCacheThread.pendingPaths)
        {
            DeleteUndoCacheThread.pendingPaths.addAll(paths);
        }

        Logger.info("DeleteUndoCacheThread", "Thread is created");
    }

    @Override
    public final void run()
    {
        super.run();

        // deleteRecursively removes the undo_cache folder itself as well as its contents, so the
        // folder is gone afterwards.
        deleteRecursively(DeleteUndoCacheThread.undoCachePath);

        if (CommonUtils.isPrivateModeEnabled(DeleteUndoCacheThread.context) == true)
        {
            deleteRecursively(DeleteUndoCacheThread.snoteUndoCachePath);
        }

        Logger.info("DeleteUndoCacheThread", "Start delete cache of UIL");

        ArrayList<String> snapshot;
        synchronized (pendingPaths)
        {
            // The copy and the clear happen under one lock, so a path added by a constructor lands
            // either in this snapshot or in the list left for the next run, never in neither.
            snapshot = new ArrayList<String>(pendingPaths);
            pendingPaths.clear();
        }

        ArrayList<String> list = new ArrayList<String>();
        for (String path : snapshot)
        {
            // Paths for which no thumbnail base name is found are skipped here but still reach
            // FileDbOperation.deleted below.
            String id = ThumbDbManager.getThumbnailBaseName(DeleteUndoCacheThread.context, path);
            if (id != null)
            {
                list.add(ThumbDbManager.INTERNAL_THUMBNAIL_PATH + id);
            }
        }

        for (String path : list)
        {
            if (ImageLoader.getInstance() != null)
            {
                // 메모리 캐시에서 제거
                String memoryUri = "file://" + path;
                ImageLoader memoryLoader = ImageLoader.getInstance();
                MemoryCacheUtils.removeFromCache(memoryUri, memoryLoader.getMemoryCache());

                // 디스크 캐시 파일 삭제
                String diskUri = "file://" + path;
                ImageLoader diskLoader = ImageLoader.getInstance();
                DiskCacheUtils.removeFromCache(diskUri, diskLoader.getDiskCache());
            }
        }

        Logger.info("DeleteUndoCacheThread", "End delete cache of UIL");

        // Works on the copy taken above; paths added meanwhile by another thread creating this
        // class stay in pendingPaths for that thread.
        try
        {
            for (String path : snapshot)
            {
                // Each snapshot path is reported as deleted one at a time; a
                // ConcurrentModificationException stops the rest of the loop and is only printed.
                FileDbOperation.deleted(context, path);
            }
        }
        catch (ConcurrentModificationException e1)
        {
            e1.printStackTrace();
        }

        Logger.info("DeleteUndoCacheThread", "DB operation is finished");
    }

    /**
     * Deletes children depth first, so each directory is already empty when delete is called on
     * it, and finally deletes path itself. Failed deletes are logged and the walk goes on. For a
     * plain file listFiles returns null, so only the file is deleted. A null path makes the File
     * constructor throw, and the catch below prints that.
     */
    private static void deleteRecursively(String path)
    {
        try
        {
            File file = new File(path);

            File[] childList = file.listFiles();
            if (childList != null)
            {
                for (File child : childList)
                {
                    if (child.isDirectory())
                    {
                        deleteRecursively(child.getAbsolutePath());
                    }
                    else
                    {
                        if (!child.delete())
                        {
                            Logger.d("TAG_DELETE_UNDO_CACHE_THREAD", "delete Error " + child.getAbsolutePath());
                        }
                    }
                }
            }
            if (!file.delete())
            {
                Logger.d("TAG_DELETE_UNDO_CACHE_THREAD", "delete Error " + file.getAbsolutePath());
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
