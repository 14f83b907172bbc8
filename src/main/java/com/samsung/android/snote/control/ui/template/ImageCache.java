/*
 * Loads template preview images into ImageViews. Decoded bitmaps are kept in a shared map keyed by
 * url, and cache misses run on a pool of three threads. imageViewTags records the url each view
 * last asked for, and ImageDownloadRunnable and ImageSetRunnable compare against it so that a view
 * reused for another url does not receive the older image. clearCache recycles and drops every
 * cached bitmap while new download runs are paused.
 */
package com.samsung.android.snote.control.ui.template;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageCache {
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	
	static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	static Map<ImageView, String> imageViewTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	/**
	 * Shows the cached bitmap for url, or records url as the view's wanted image and loads it
	 * (local preview file BGPR_fileName first, then the network) on the pool.
	 */
	public static void DisplayImage(String url, ImageView imageView, ProgressBar progressBar, String fileName, Boolean isLocal){
		// The tag is set before the cache check, so any load still pending for this view's
		// previous url becomes stale.
		imageViewTags.put(imageView, url);
		Bitmap bitmap;
		synchronized (cache){
			bitmap = cache.get(url);
		}
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
			if(progressBar != null)
				progressBar.setVisibility(android.view.View.GONE);
			return;
		}
		ImageLoadTask task = new ImageLoadTask();
		task.url = url;
		task.imageView = imageView;
		task.progressBar = progressBar;
		task.fileName = fileName;
		task.isLocal = isLocal;
		ImageDownloadRunnable runnable = new ImageDownloadRunnable();
		runnable.task = task;
		executor.submit(runnable);
	}

	public static void clearCache(){
		// Runnables that start while the cache is paused return without loading anything.
		ImageDownloadRunnable.setPaused(true);
		
		synchronized (cache){
			Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
	        while(iterator.hasNext())
	        {
	            Map.Entry<String, Bitmap> entryset = iterator.next();
	            Bitmap bitmap = entryset.getValue();
	            if(bitmap != null)
	                bitmap.recycle();
	            iterator.remove();
	        }	
		}
		
		ImageDownloadRunnable.setPaused(false);
	}
}
