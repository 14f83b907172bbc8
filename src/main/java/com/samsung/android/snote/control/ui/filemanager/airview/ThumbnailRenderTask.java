/*
 * Builds a fitted thumbnail for each page of the owner's item, stores it by page index and reports
 * progress with page message 1. The loop stops early once the owner's thumbnailThread is no longer
 * the thread running this task, so a newer task can take over. With ten or more pages the report
 * goes out after page index 9; with nine or fewer it goes out after the loop.
 */
package com.samsung.android.snote.control.ui.filemanager.airview;

import android.graphics.Bitmap;

import com.samsung.android.snote.R;

final class ThumbnailRenderTask implements Runnable
{
	final AirViewPopup owner;

	ThumbnailRenderTask(AirViewPopup pPopup)
	{
		owner = pPopup;
	}

	@Override
	public final void run()
	{
		for (int tPageIndex = 0; tPageIndex < owner.itemCount; ++tPageIndex)
		{
			Bitmap tThumbnail = owner.loadThumbnail(tPageIndex, true);
			// Landscape pages keep the whole bitmap, and portrait pages are cropped from the top
			// to the target aspect.
			boolean tIsLandscape = tThumbnail.getWidth() > tThumbnail.getHeight();

			int tWidth, tHeight;
			if (owner.isLarge)
			{
				tWidth = owner.context.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_width_large);
				tHeight = owner.context.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_height_large);
			}
			else
			{
				tWidth = owner.context.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_width);
				tHeight = owner.context.getResources().getDimensionPixelSize(R.dimen.filemanager_airview_thumbnail_height);
			}
	
			// This is the height that matches the target aspect at the bitmap's width, capped at
			// the bitmap's height. Example: a 200x300 target and a 400x1000 bitmap give
			// 300*400/200 = 600, so the top 600 rows are kept.
			int tRatioHeight = tHeight * tThumbnail.getWidth() / tWidth;
			if(tRatioHeight > tThumbnail.getHeight())
				tRatioHeight = tThumbnail.getHeight();
			Bitmap tFitThumbnail = tIsLandscape ? Bitmap.createBitmap(tThumbnail, 0, 0, tThumbnail.getWidth(), tThumbnail.getHeight()) : Bitmap.createBitmap(tThumbnail, 0, 0, tThumbnail.getWidth(), tRatioHeight);
	
			owner.storeThumbnail(tFitThumbnail, tPageIndex);
	
			// With more than ten pages, report as soon as the first ten are stored
			if (owner.itemCount > 9 && tPageIndex == 9)
			{
				owner.sendPageMessage(1, -1, 0, false, null);
			}
	
			// Stop when this task is no longer the current thumbnail thread
			if (owner.thumbnailThread != Thread.currentThread())
			{
				break;
			}
		}
	
		// With nine or fewer pages the report is sent here even if the loop stopped early.
		if(owner.itemCount <= 9)
		{
			owner.sendPageMessage(1, -1, 0, false, null);
		}
	}
}
