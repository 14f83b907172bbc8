/*
 * Maps a cover drawable resource id to the text styling used on covers: getStyleIndex folds each
 * full-size and thumbnail drawable pair into one style index from 0 to 8, and the public getters
 * turn that index into color resource ids, not color values, so callers resolve them with
 * getColor. getLineColorType and getCoverLevel work on other inputs, a drawable id and a file's cover type and level.
 */
package com.samsung.android.snote.control.ui.filemanager.editcover;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;

// cover color resolver
public final class CoverColorResolver
{
	/**
	 * Package-private; CoverStyles holds the shared instance.
	 */
	CoverColorResolver() {}
	
	// color for main title
	public final int getTitleColor(int coverRid) 
	{
		int color;
		
		// Example: custom_cover maps to index 7 and gives a black title; an unknown id maps to 0
		// and gives white.
		switch (getStyleIndex(coverRid)) 
		{
			case 1 : color = R.color.colorlist_707c00;
				break;
			case 2 : color = R.color.colorlist_41857b;
				break;
			case 3 : color = R.color.colorlist_e8ba4a;
				break;
			case 4 : color = R.color.colorlist_ffff00;
				break;
			case 5 : color = R.color.colorlist_f2d012;
				break;
			case 6 : color = R.color.colorlist_645500;
				break;
			case 7 : color = R.color.colorlist_000000;
				break;
			case 0 : 
			case 8 : color = R.color.colorlist_ffffff;
				break;
			default : color = R.color.colorlist_111111;
				break;
		}
		
		return color;
	}
	
	// color for shadow
	public final int getShadowColor(int coverRid) 
	{
		// Only styles 7 and 8 get a shadow; the rest keep a transparent color, which with offset 0
		// draws nothing visible.
		int color = R.color.color_transparent;

		switch (getStyleIndex(coverRid)) 
		{
			case 7 : color = R.color.filemanager_text_shadow_white_71;
				break;
			case 8 : color = R.color.filemanager_text_shadow_black_51;
				break;
		}

		return color;
	}
	
	// shadow layer
	public final int getShadowOffset(int coverRid) 
	{
		int offset = 0;

		switch (getStyleIndex(coverRid)) 
		{
			case 7 :
			case 8 : offset = 2;
				break;
		}

		return offset;
	}
	
	// color for date string
	public final int getDateColor(int coverRid) 
	{
		// Styles without a case, including 0, keep this semi-transparent white.
		int color = R.color.filemanager_text_shadow_white_60;

		switch (getStyleIndex(coverRid)) 
		{
			case 1 : color = R.color.colorlist_707c00;
				break;
			case 2 : color = R.color.filemanager_text_date_ee8874;
				break;
			case 3 : color = R.color.filemanager_text_date_e8ba4a_80;
				break;
			case 4 :
			case 5 : color = R.color.color_transparent; // hidden
				break;
			case 6 : color = R.color.filemanager_text_shadow_645500_70;
				break;
			case 7 : color = R.color.filemanager_text_shadow_black_60;
				break;
			case 8 : color = R.color.color_white;
				break;
		}

		return color;
	}
	
	// get style index
	private static int getStyleIndex(int coverRid)
	{
		int index;
		
		// Example: default_cover_07 gives 4, or 0 when CommonUtils reports color covers
		// unsupported, in which case its title becomes white and its date white_60.
		switch (coverRid) 
		{
			case R.drawable.default_cover_01 :
			case R.drawable.thumbnail_default_note_cover_01 : index = 1;
				break;
			case R.drawable.default_cover_04 :
			case R.drawable.thumbnail_default_note_cover_04 : index = 2;
				break;
			case R.drawable.default_cover_08 :
			case R.drawable.thumbnail_default_note_cover_08 : index = 3;
				break;
			case R.drawable.default_cover_09 :
			case R.drawable.thumbnail_default_note_cover_09 : index = 5;
				
				// fall back to the default style
				if (!CommonUtils.isColorCoverSupported(SNoteApp.getInstance()))
				{
					index = 0;
				}
				
				break;
			case R.drawable.default_cover_07 :
			case R.drawable.thumbnail_default_note_cover_07 : index = 4;
			
				// fall back to the default style
				if (!CommonUtils.isColorCoverSupported(SNoteApp.getInstance()))
				{
					index = 0;
				}
				
				break;
			case R.drawable.default_cover_06 :
			case R.drawable.thumbnail_default_note_cover_06 : index = 6;
				break;
			case R.drawable.thumbnail_custom_cover :
			case R.drawable.custom_cover : index = 7;
				break;
			case R.drawable.thumbnail_transparency_cover :
			case R.drawable.thumbnail_custom_cover_full_size :
			case R.drawable.custom_cover_full_size : index = 8;
				break;
			default : index = 0;
				break;
		}
		
		return index;
	}
	

	
	/**
	 * Returns 1 for the listed full-size cover drawables and 0 for everything else, including
	 * every thumbnail id.
	 */
	public static int getLineColorType(int coverRid) 
	{
		int color = 0;
		
		switch (coverRid) 
		{
			case R.drawable.custom_cover :
			case R.drawable.default_cover_02 :
			case R.drawable.montblanc_cover :
			case R.drawable.default_cover_03 :
			case R.drawable.default_cover_05 :
			case R.drawable.custom_cover_full_size :
			case R.drawable.default_cover_07 :
			case R.drawable.default_cover_08 :
			case R.drawable.default_cover_09 : color = 1;
				break;
			default : break;
		}
		
		return color;
	}
	
	// cover level of the file, capped below 19
	public static int getCoverLevel(int coverType, int coverLevel, boolean libraryOption)
	{
		int level;
		
		// Example: a default-type cover gives 10 in library view and 8 otherwise; a stored level
		// of 25 becomes 10, while 18 passes through unchanged, as do negative values.
		if (CommonUtils.isDefaultType(coverType))
		{
			level = libraryOption ? 10 : 8;
		}
		else
		{
			level = coverLevel;
		}
		
		return (level < 19) ? level : 10;
	}

	/**
	 * The cover type of a listed note, as the note lists give it: snb files take 10 when locked
	 * and 8 otherwise, and a type past 19 falls back to 10.
	 */
	public static int getCoverType(com.samsung.android.snote.control.core.filemanager.FileInfo info, boolean encrypted)
	{
		int type = info.coverType;
		if (com.samsung.android.snote.control.core.common.Common.isSnbFile(info.path))
		{
			type = encrypted ? 10 : 8;
		}
		if (type > 19)
		{
			type = 10;
		}
		return type;
	}
}
