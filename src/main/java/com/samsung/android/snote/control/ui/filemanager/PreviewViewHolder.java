package com.samsung.android.snote.control.ui.filemanager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached child views of one preview cell, stored as the tag of its view.
 */
public final class PreviewViewHolder {
	
	/** Preview num text. */
	TextView title;
	
	/** The page image. */
	ImageView pageImage;
	
	/** The color bar. */
	ImageView colorBar;
	
	/** The add image. */
	ImageView addImage;
	
	/** The lock icon. */
	ImageView lockIcon;
	
	/** The focus selector. */
	ImageView focusSelector;
	
	/** The shadow. */
	ImageView shadow;
}
