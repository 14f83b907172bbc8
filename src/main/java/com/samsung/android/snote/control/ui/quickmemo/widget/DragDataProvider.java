/*
 * The callbacks ImageDragListener relies on: two guard checks asked first, then the intent and
 * bitmap used for the drag and its shadow.
 */
package com.samsung.android.snote.control.ui.quickmemo.widget;

import android.content.Intent;
import android.graphics.Bitmap;

public abstract interface DragDataProvider
{
	public abstract Intent createDragIntent();

	public abstract Bitmap createDragBitmap();

	public abstract boolean isLowMemory();

	public abstract boolean isNothingToSave();
}
