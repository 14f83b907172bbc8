/*
 * Holds a grid cell's thumbnail and index-marker views; ViewByLocationAdapter stores it as the
 * row's tag.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.widget.ImageView;

public final class ViewHolder {

	public ImageView thumbnail;
	public ImageView thumbnailIndex;
}
