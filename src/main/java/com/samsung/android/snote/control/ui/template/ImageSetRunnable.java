/*
 * Sets a loaded bitmap on the task's view and hides its progress bar on the UI thread, unless the
 * view has since asked for another url. A null bitmap leaves the view unchanged.
 */
package com.samsung.android.snote.control.ui.template;

import android.graphics.Bitmap;
import android.view.View;

final class ImageSetRunnable implements Runnable {
	ImageLoadTask task;
	Bitmap bitmap;
	
	public ImageSetRunnable(Bitmap b, ImageLoadTask t){
		bitmap = b;
		task = t;
	}
	
	public final void run(){
		if(ImageDownloadRunnable.isStale(task))
			return;
		if(bitmap != null){
			task.imageView.setImageBitmap(bitmap);
			if(task.progressBar != null)
				task.progressBar.setVisibility(View.GONE);
		}
	}
}
