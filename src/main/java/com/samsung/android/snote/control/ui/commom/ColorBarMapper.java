/*
 * Maps a color name to its color bar drawable by position in two parallel arrays, ignoring case.
 */
package com.samsung.android.snote.control.ui.commom;

import com.samsung.android.snote.R;

public final class ColorBarMapper {

	private static final String[] COLOR_NAMES = new String[] {
		"color01",
		"color02",
		"color03",
		"color04",
		"color05",
		"color06",
		"color07",
		"color08",
		"color09",
		"color10",
		"color11",
		"color12"
	};

	/**
	 * Must keep the same length and order as COLOR_NAMES, since index i here is the drawable for
	 * COLOR_NAMES[i].
	 */
	private static final int[] COLOR_DRAWABLES = new int[] {
		R.drawable.snote_colorbar_01,
		R.drawable.snote_colorbar_02,
		R.drawable.snote_colorbar_03,
		R.drawable.snote_colorbar_04,
		R.drawable.snote_colorbar_05,
		R.drawable.snote_colorbar_06,
		R.drawable.snote_colorbar_07,
		R.drawable.snote_colorbar_08,
		R.drawable.snote_colorbar_09,
		R.drawable.snote_colorbar_10,
		R.drawable.snote_colorbar_11,
		R.drawable.snote_colorbar_12
	};

	public static int getColorResId(final String colorName) {

		// Null, empty or unknown names fall back to the transparent color resource; for example
		// "COLOR03" yields snote_colorbar_03, while "color13" yields the fallback.
		int result = R.color.color_transparent;

		if (null != colorName && !colorName.isEmpty()) {
			for (int i = 0; i < COLOR_NAMES.length; i++) {
				if (colorName.equalsIgnoreCase(COLOR_NAMES[i])) {
					result = COLOR_DRAWABLES[i];
					break;
				}
			}
		}

		return result;
	}
}
