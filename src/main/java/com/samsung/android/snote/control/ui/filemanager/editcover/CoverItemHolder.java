/*
 * Caches one grid item's child views so CoverGridAdapter looks them up once per inflated view.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import android.widget.ImageView;
import android.widget.TextView;

final class CoverItemHolder 
{
	ImageView coverImage;
	ImageView selectorImage;
	ImageView focusImage;
	TextView titleView;
}
