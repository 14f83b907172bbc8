/*
 * Loads one ImageLoadTask off the UI thread. It decodes the saved preview file if one exists;
 * otherwise it downloads the url, caches the result under that url and writes it to the file. It
 * then posts an ImageSetRunnable to the view's Activity. Staleness is checked before loading and
 * again before posting, so a view that was retagged in the meantime is left alone.
 */
package com.samsung.android.snote.control.ui.template;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.control.core.background.download.BackgroundUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadRunnable implements Runnable {
	ImageLoadTask task;
	static boolean paused = false;
	
	public void run(){
		if(paused || isStale(task))
			return;
		final Boolean isLocal = task.isLocal;
		final String file = BackgroundUtils.saveDir(isLocal) + BackgroundUtils.previewFileName(task.fileName, "png");
		Bitmap bitmap = BitmapFactory.decodeFile(new File(file).getAbsolutePath());
		// A bitmap read from disk is not put into ImageCache.cache. Only downloaded results are
		// cached, including a null from a failed download.
		if(bitmap == null)
		{
	        bitmap = downloadBitmap(task.url);
	        synchronized (ImageCache.cache) {
	        	ImageCache.cache.put(task.url, bitmap);
	        }
	        File dir = new File(BackgroundUtils.saveDir(isLocal));
	        // The save directory is created before the first write so that FileOutputStream does
	        // not fail on a missing parent.
	        if(!dir.isDirectory())
	        	dir.mkdirs();
	        final File cache = new File(file);
	        if(bitmap != null){
	        	FileOutputStream outputstream;
				try {
					outputstream = new FileOutputStream(cache);
		        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
		        	outputstream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}
        if(!isStale(task)){
        	// The cast requires the view's Context to be an Activity.
        	Runnable runnable = new ImageSetRunnable(bitmap, task);
        	((Activity)task.imageView.getContext()).runOnUiThread(runnable);
        }
	}
	
	public static void setPaused(boolean value){
		paused = value;
	}
	
	static boolean isStale(ImageLoadTask task) {
	    String tag = ImageCache.imageViewTags.get(task.imageView);
	    // A missing tag, from a view never registered or one no longer tracked, also counts as
	    // stale.
	    return tag == null || !tag.equals(task.url);
	}
	
	private static Bitmap downloadBitmap(String link) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URL url = new URL(link);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connect and read steps each give up after 10 seconds, and redirects are
            // followed; any exception below yields a null bitmap.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setInstanceFollowRedirects(true);
            in = conn.getInputStream();
            buf = new BufferedInputStream(in);
            try{
            	bitmap = BitmapFactory.decodeStream(buf);
            }
            catch(Exception e){
            	
            }
            in.close();
            buf.close();
        } 
        catch (IOException e) {
            bitmap = null;
        }	
        catch (Exception e) {        	
            bitmap = null;
        }
        return bitmap;
    }
	
}
