/*
 * Callback that receives the decoded bitmaps once loading finishes.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface ImageListListener {
	void onImagesLoaded(final ArrayList<Bitmap> bitmap);
}
