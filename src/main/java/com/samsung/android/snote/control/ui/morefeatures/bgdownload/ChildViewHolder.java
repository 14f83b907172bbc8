/*
 * Holds the views of one child row's thumbnail cells, one array slot per column. Each array has
 * room for 7 cells, the most that getChildView builds, and getChildView stores the holder as the
 * row's tag.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ChildViewHolder {
	public FrameLayout[] itemFrames = new FrameLayout[7];
	public ImageView[] shadows = new ImageView[7];
	public ImageView[] thumbnails = new ImageView[7];
	public ImageView[] downloadButtons = new ImageView[7];
	public ImageView[] cancelButtons = new ImageView[7];
	public ImageView[] deleteButtons = new ImageView[7];
	public ProgressBar[] progressBars = new ProgressBar[7];
	public TextView[] sizeLabels = new TextView[7];
}
