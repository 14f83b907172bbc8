/*
 * Static helpers for note covers and folders. They compare folder paths with the private note data
 * directory and the action memo folder, and compare folder names with the two quick note names.
 * They crop cover bitmaps to a top strip whose height is capped relative to the width, and map a
 * numeric cover type to a large or thumbnail drawable. The only state is the static shareName.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.io.File;

/**
 * This class contains commonly used static class and 
 * methods to support the cover 
 */
public final class CoverUtils {
 
	public static boolean isRootFolder(Context c, String folderPath) {
		// This is an exact string comparison, so a path that differs only by a trailing separator
		// does not match. folderPath must be non-null.
		return folderPath.equals(CommonUtils.getPrivateSnoteDataDir(c));
	}

	/** Display name of the note last chosen for sharing. */
	public static String shareName;

	public static void setShareName(String name) {
		shareName = name;
	}

	public static boolean isSpecialFolder(String folderPath) {
		// The literal path is on the left of equals, so a null folderPath reaches no call on
		// itself.
		return CommonUtils.actionMemoDir.equals(folderPath) || "/storage/Private/SnoteData/Action memo".equals(folderPath);
	}

	public static boolean isQuickNote(String folderName) {
		// Only these two exact, case-sensitive names match.
		return "Quick Note".equals(folderName) || "Quick Note In Call".equals(folderName);
	}

	/**
	 * Crops the top of the bitmap to a height of at most 1.5 times its width,
	 * rotating it by 270 degrees first if requested.
	 */
	public static Bitmap cropTopPortion(Bitmap original, boolean rotated) {
		Bitmap cover = null;
		if (original == null) {
			return cover;
		}

		if (rotated) {
			// Rotation swaps the dimensions, so the crop below uses the rotated size: 200x100
			// becomes 100x200, which is cropped to 100x150.
			original = rotateBitmap270(original);
		}
		int width = original.getWidth();
		// The float product is truncated. A width of 101 gives 151.5, which becomes 151.
		int height = (int) ((float) original.getWidth() * 1.5f);
		// A bitmap shorter than the cap keeps its full height. For example, 100x120 stays 100x120.
		height = height > original.getHeight() ? original.getHeight() : height;
		cover = Bitmap.createBitmap(original, 0, 0, width, height);
		return cover;
	}

	/**
	 * Crops the top of the bitmap to a height of at most 1.5757 times its width,
	 * rotating it by 270 degrees first if requested.
	 */
	public static Bitmap cropTopPortionWide(Bitmap original, boolean rotated) {
		Bitmap cover = null;
		if (original == null) {
			return cover;
		}

		if (rotated) {
			original = rotateBitmap270(original);
		}
		int width = original.getWidth();
		// The same steps with a larger ratio: a width of 100 gives 157.57, which becomes 157.
		int height = (int) ((float) original.getWidth() * 1.5757f);
		height = height > original.getHeight() ? original.getHeight() : height;
		cover = Bitmap.createBitmap(original, 0, 0, width, height);
		return cover;
	}

	private static Bitmap rotateBitmap270(Bitmap src) {
		Matrix matrix = new Matrix();
		matrix.postRotate(270);
		// A filtered copy is drawn through the rotation matrix, so the result is a new bitmap with
		// width and height swapped.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static int getCoverResourceId(final Context context, int coverType, boolean isLarge) {
		int resId = 0;
		
		TypedArray coverArray;
		int defaultCover = 0;
		int customCover = 0;	
		int customCoverFullSize = 0;
		int transparentCover = 0;
		
		if (isLarge) {
			coverArray = context.getResources().obtainTypedArray(R.array.cover_item_image_large);
			defaultCover = R.drawable.default_cover_06;
			customCover = R.drawable.custom_cover;
			customCoverFullSize = R.drawable.custom_cover_full_size;
			transparentCover = R.drawable.transparency_cover;
		} else {
			coverArray = context.getResources().obtainTypedArray(R.array.cover_item_image);
			defaultCover = R.drawable.thumbnail_default_note_cover_06;
			customCover = R.drawable.thumbnail_custom_cover;
			customCoverFullSize = R.drawable.thumbnail_custom_cover_full_size;
			transparentCover = R.drawable.thumbnail_transparency_cover;
		}
		
		// Types 10 to 18 select array indices 1 to 9. For example, type 12 reads index 3. Index 0
		// is never chosen here.
		if (coverType >= 10 && coverType < 19) {
			resId = coverArray.getResourceId(coverType - 10 + 1, 0);
		} else if (coverType == 9) {
			resId = defaultCover;
		} else if (coverType == 1 || coverType == 8) {
			resId = customCover;
		} else if (coverType == 2) {
			resId = customCoverFullSize;
		} else if (coverType == 4) {
			resId = transparentCover;
		} else if (coverType == 7) {
			if(isLarge)
				resId = R.drawable.montblanc_cover;
			else
				resId = R.drawable.thumbnail_montblanc_note_cover;
		} 
		
		// Any unlisted type, or an array entry with no resource, falls back to index 1, the same
		// entry as type 10.
		if (resId == 0) resId = coverArray.getResourceId(1, 0);
		
		// The TypedArray is recycled only after the fallback read above, which still needs it.
		coverArray.recycle();
		
		return resId;
	}
	
	public static boolean isRootOrActionMemo(Context c, String folderPath) {
		final String root = CommonUtils.getPrivateSnoteDataDir(c);
		// The action memo path is built from the runtime root, unlike the fixed literal in
		// isSpecialFolder. folderPath.equals is evaluated last.
		return CommonUtils.actionMemoDir.equals(folderPath) || 
		       (root + File.separator + "Action memo").equals(folderPath) ||
		       folderPath.equals(root);
	}
}
