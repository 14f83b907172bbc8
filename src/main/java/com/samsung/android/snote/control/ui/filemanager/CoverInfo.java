/*
 * Maps a cover drawable resource id to the colour resources for its title and page text, and to
 * black or white variants of the status icons drawn over it. Each public lookup calls a private
 * switch that sorts the id into a small group index, then turns that group into a resource id. One
 * shared instance is built lazily through a holder class, since the lookups keep no state. Two
 * static helpers stand apart from the colour tables: one picks a cover type for a list item, and
 * the other crops a saved thumbnail into a cover PNG.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.Folder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CoverInfo {

	public static final int COVER_TITLE_GROUP_1 = 0;
	public static final int COVER_TITLE_GROUP_2 = 1;
	public static final int COVER_TITLE_GROUP_3 = 2;
	public static final int COVER_TITLE_GROUP_4 = 3;
	public static final int COVER_TITLE_GROUP_5 = 4;
	public static final int COVER_TITLE_GROUP_6 = 5;

	public static final int COVER_PAGE_GROUP_1 = 0;
	public static final int COVER_PAGE_GROUP_2 = 1;
	public static final int COVER_PAGE_GROUP_3 = 2;
	public static final int COVER_PAGE_GROUP_4 = 3;

	public static final int COVER_ICON_GROUP_1 = 0;
	public static final int COVER_ICON_GROUP_2 = 1;

	/**
	 * The JVM initialises this nested class only on the first getInstance call, so the instance is
	 * created lazily and once, with no explicit locking.
	 */
	private static class CoverInfoHolder {
		static public CoverInfo inst = new CoverInfo();
	};

	public static CoverInfo getInstance() {
		return CoverInfoHolder.inst;
	}

	/**
	 * This constructor is to block object instantiation. 
	 * For getting an instance, using getInstance().
	 */
	private CoverInfo() {}

	public int getTitleColor(int coverId) {
		// This initial value is never returned, because getCoverTitleGroup always yields a group
		// from 0 to 5 and every such group has a case below.
		int color = R.color.colorlist_111111;
		int colorGroup = getCoverTitleGroup(coverId);
		switch (colorGroup) {
		case COVER_TITLE_GROUP_1:
			color = R.color.colorlist_fafafa;
			break;
		case COVER_TITLE_GROUP_2:
			color = R.color.colorlist_111111;
			break;
		case COVER_TITLE_GROUP_3:
			color = R.color.colorlist_353535;
			break;
		case COVER_TITLE_GROUP_4:
			color = R.color.colorlist_dcb149;
			break;
		case COVER_TITLE_GROUP_5:
			color = R.color.colorlist_ffff00;
			break;
		case COVER_TITLE_GROUP_6:
			color = R.color.colorlist_f2d012;
			break;
		}
		return color;
	}

	/**
	 * Any id not listed, including every unknown cover, keeps group 1 and so gets
	 * colorlist_fafafa. For example, book_drawing_01 gives group 4, which becomes
	 * colorlist_dcb149.
	 */
	private  int getCoverTitleGroup(int drawableId)
	{
		int colorGroup = COVER_TITLE_GROUP_1;
		switch (drawableId) {
		case R.drawable.book_simplenote_02:
		case R.drawable.book_simplenote_05:
		case R.drawable.book_schedule_02:
		case R.drawable.thumbnail_simplenote_02:
		case R.drawable.thumbnail_simplenote_05:
		case R.drawable.thumbnail_schedule_02:
			colorGroup = COVER_TITLE_GROUP_1;
			break;
		case R.drawable.book_schedule_01:
		case R.drawable.thumbnail_schedule_01:
		case R.drawable.book_schedule_03:
		case R.drawable.thumbnail_schedule_03:
			colorGroup = COVER_TITLE_GROUP_3;
			break;
		case R.drawable.book_drawing_01:
		case R.drawable.thumbnail_drawing_01:
			colorGroup = COVER_TITLE_GROUP_4;
			break;
		case R.drawable.book_simplenote_06:
		case R.drawable.thumbnail_simplenote_06:
		case R.drawable.book_user_edit_cover_white:
		case R.drawable.thumbnail_user_edit_cover_white:
			colorGroup = COVER_TITLE_GROUP_2;
			break;
		case R.drawable.book_typography_02:
		case R.drawable.thumbnail_typography_02:
			// The same typography cover gets group 6 (colorlist_f2d012) on a tablet but group 1
			// (colorlist_fafafa) on other devices.
			if (Common.IsTabletModel())
				colorGroup = COVER_TITLE_GROUP_6;
			else
				colorGroup = COVER_TITLE_GROUP_1;	
			break;
		case R.drawable.book_drawing_02:
		case R.drawable.thumbnail_drawing_02:
			if (Common.IsTabletModel())
				colorGroup = COVER_TITLE_GROUP_5;
			else
				colorGroup = COVER_TITLE_GROUP_1;	
			break;
		}

		return colorGroup;
	}

	public int getPageColor(int coverId) {
		int color = R.color.colorlist_111111;
		int colorGroup = getCoverPageGroup(coverId);
		switch (colorGroup) {
		case COVER_PAGE_GROUP_1:
			color = R.color.colorlist_fafafa;
			break;
		case COVER_PAGE_GROUP_2:
			color = R.color.colorlist_111111;
			break;
		case COVER_PAGE_GROUP_3:
			color = R.color.colorlist_353535;
			break;
		case COVER_PAGE_GROUP_4:
			color = R.color.colorlist_dcb149;
			break;
		}

		return color;
	}

	/**
	 * This mostly follows the title grouping, but book_schedule_02 and its thumbnail differ: here
	 * they fall in group 2 (colorlist_111111), while getCoverTitleGroup puts them in group 1.
	 * Drawing_02 and typography_02 always land in group 1 here, whatever the device.
	 */
	private  int getCoverPageGroup(int drawableId)
	{
		int colorGroup = COVER_PAGE_GROUP_1;
		switch (drawableId) {
		case R.drawable.book_simplenote_02:
		case R.drawable.book_simplenote_05:
		case R.drawable.book_drawing_02:
		case R.drawable.thumbnail_simplenote_02:
		case R.drawable.thumbnail_simplenote_05:
		case R.drawable.thumbnail_drawing_02:
		case R.drawable.book_typography_02:
		case R.drawable.thumbnail_typography_02:
			colorGroup = COVER_PAGE_GROUP_1;
			break;
		case R.drawable.book_schedule_01:
		case R.drawable.thumbnail_schedule_01:
		case R.drawable.book_schedule_03:
		case R.drawable.thumbnail_schedule_03:
			colorGroup = COVER_PAGE_GROUP_3;
			break;
		case R.drawable.book_drawing_01:
		case R.drawable.thumbnail_drawing_01:
			colorGroup = COVER_PAGE_GROUP_4;
			break;
		case R.drawable.book_schedule_02:
		case R.drawable.book_simplenote_06:
		case R.drawable.book_user_edit_cover_white:
		case R.drawable.thumbnail_schedule_02:
		case R.drawable.thumbnail_simplenote_06:
		case R.drawable.thumbnail_user_edit_cover_white:
			colorGroup = COVER_PAGE_GROUP_2;
			break;
		}

		return colorGroup;
	}

	public int getFavoriteIconResId(int coverId) {
		// The starting value is the same as the group-1 result, so the icon is black unless the
		// cover falls in icon group 2. The other icon getters below follow this same pattern.
		int iconResId = R.drawable.snote_ic_black_star;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_star;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_star;
			break;
		}
		return iconResId;
	}

	public int getPersonalIconResId(int coverId) {
		int iconResId = R.drawable.snote_ic_black_personal;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_personal;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_personal;
			break;
		}
		return iconResId;
	}

	public int getRecordIconResId(int coverId) {
		int iconResId = R.drawable.snote_ic_black_mic;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_mic;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_mic;
			break;
		}
		return iconResId;
	}

	public int getTagIconResId(int coverId) {
		int iconResId = R.drawable.snote_ic_black_tag;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_tag;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_tag;
			break;
		}
		return iconResId;
	}

	public int getPreCloudIconResId(int coverId) {
		int iconResId = R.drawable.snote_ic_black_sync;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_sync;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_sync;
			break;
		}
		return iconResId;
	}

	public int getCloudSyncIconResId(int coverId) {


		int iconResId = R.drawable.snote_ic_black_cloudsync;
		int iconGroup = getCoverIconGroup(coverId);
		switch (iconGroup) {
		case COVER_ICON_GROUP_1:
			iconResId = R.drawable.snote_ic_black_cloudsync;
			break;
		case COVER_ICON_GROUP_2:
			iconResId = R.drawable.snote_ic_white_cloudsync;
			break;
		}
		return iconResId;
	}

	/**
	 * Only book_ ids are listed, so every thumbnail_ id falls to the default and gets the black
	 * (group 1) icons. Group 2 is the only one that switches to the white icons.
	 */
	private  int getCoverIconGroup(int drawableId)
	{
		int iconGroup = COVER_ICON_GROUP_1;

		switch (drawableId) {
		// group 2
		case R.drawable.book_simplenote_02:
		case R.drawable.book_simplenote_05:
		case R.drawable.book_drawing_01:
		case R.drawable.book_typography_02:
			iconGroup = COVER_ICON_GROUP_2;
			break;
			// group 1
		case R.drawable.book_drawing_02:
		case R.drawable.book_schedule_01:
		case R.drawable.book_schedule_02:
		case R.drawable.book_schedule_03:
		case R.drawable.book_simplenote_06:
		case R.drawable.book_user_edit_cover_white:
			iconGroup = COVER_ICON_GROUP_1;
			break;
		// default
		default:
			iconGroup = COVER_ICON_GROUP_1;
			break;
		}        

		return iconGroup;
	}

	/**
	 * For example, a non-encrypted snb item becomes 8 whatever its stored type. Any other item
	 * with stored type 25 becomes 10, while stored type 19 is kept.
	 */
	public static int getCoverType(Folder.DisplayListItem item, boolean encrypted) {
		int type = item.mCoverType;
		// snb files get a fixed cover type depending on the lock state
		if (Common.isSnbFile(item.paths)) {
			if (encrypted) {
				type = 10;
			} else {
				type = 8;
			}
		}
		// out-of-range cover types fall back to type 10
		if (type > 19) {
			type = 10;
		}
		return type;
	}

	/**
	 * Reads a JPEG whose path is made from coverPath by String.replace, which changes every ".png"
	 * to ".jpg" and every "cover" to "thumbnail0", including any that appear in directory names.
	 * If the decode fails, nothing is written.
	 */
	public static void makeCover(String coverPath) {
		
		Bitmap thumbnail = BitmapFactory.decodeFile(coverPath.replace(".png", ".jpg").replace("cover", "thumbnail0"));

		if (thumbnail != null) {

			// The crop height keeps a 260:352 ratio to the width, using integer division. For
			// example, a width of 704 gives a height of 520.
			int height = thumbnail.getWidth() * 260 / 352;
			// The crop height is capped at the image height so the crop stays inside the image.
			height = Math.min(height, thumbnail.getHeight());

			double offset = thumbnail.getHeight() * 0.35;
			// The start row defaults to 35% of the image height. It is pulled up when the rows
			// left below the crop are fewer than that but not negative, so the crop ends on the
			// bottom edge. Example with a crop height of 520: an image 800 high has 280 spare
			// rows, and 35% is 280, so the crop starts at 280. An image 700 high has 180 spare
			// rows against 245, so the crop starts at 180.
			if (thumbnail.getHeight() - height < offset && thumbnail.getHeight() - height >= 0) {
				offset = thumbnail.getHeight() - height;
			}

			Bitmap coverThumbnail = Bitmap.createBitmap(thumbnail, 0, (int) offset, thumbnail.getWidth(), height);

			SaveBitmapToFileCache(coverThumbnail, coverPath);
		}

	}

	private static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) { 
		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;
		boolean created = false;

		try
		{
			// createNewFile returns false when the file already exists, so an existing cover is
			// never overwritten and no stream is opened.
			created = fileCacheItem.createNewFile();
			if(created)
			{
				out = new FileOutputStream(fileCacheItem);
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
					throw new IOException("PNG compression did not complete");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if (created)
				fileCacheItem.delete();
		}
		finally
		{
			if(out != null)
			{
				try
				{ out.close(); }
				catch (IOException e)
				{ e.printStackTrace(); }
			}
		}
	}
}
