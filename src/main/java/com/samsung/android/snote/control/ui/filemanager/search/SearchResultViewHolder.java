package com.samsung.android.snote.control.ui.filemanager.search;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a search result item.
 */
public final class SearchResultViewHolder{

	/** Cover background image */
	public ImageView bgImage = null;
	/** Cover of the item. */
	public ImageView coverImage = null;
	
	/**
	 * Second image layered over the cover; it is shown for covers with ids 1, 2 and 8 and hidden
	 * otherwise.
	 */
	public ImageView customImage = null;
	/** Personal indication icon */
	public ImageView personalIcon = null;
	/** Favorite indication icon. */
	public ImageView favoriteIcon = null;
	/** REC indication icon. */
	public ImageView recIcon = null;
	/** Tag indication icon. */
	public ImageView tagIcon = null;
	/** index mark icon */
	public ImageView indexIcon = null;
	/** Lock indication icon. */
	public ImageView lockIcon = null;
	/** Title of the item. */
	public TextView titleView = null;
	/** Transparency Style Title. */
	public TextView transparentTitle = null;
	/** Modified time of the item. */
	public TextView timeView = null;
	/** Selection CheckBox */
	public CheckBox checkBox = null;

}
