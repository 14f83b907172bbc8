/*
 * Holds the view, progress bar, url, preview file name and location flag for one image load.
 */
package com.samsung.android.snote.control.ui.template;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class ImageLoadTask {
	public ProgressBar progressBar;

	public ImageView imageView;
	public String url;
	public String fileName;
	
	public Boolean isLocal;
}
