package com.samsung.android.snote.control.ui.object.insert.property;

import com.samsung.android.snote.R;

/**
 * The two arrays are read in parallel, so typeIds[i] pairs with labelResIds[i]. Both must keep the
 * same length and order.
 */
public final class PropertyResourceIds {
    /**
     * 속성 버튼(outlet, fill, font, etc) int 값을 모아둔 배열이다.
     */
    public static final int[] typeIds = { 13, 11, 71, 12, 70, 72, };

	/**
	 * 속성 버튼 텍스트 타이틀이다.
	 */
	public static final int[] labelResIds = {
		/* [OUTLINE]	COLOR_WIDTH_STYLE_SELECTOR */
    	R.string.string_line_width,
    	/* [OUTLINE]	COLOR_SELECT */
    	R.string.string_line_color,
    	/* [OUTLINE]	UPDATE_ALPHA_CONTROLLER */
    	R.string.string_line_alpha,
    	/* [FILL]	FILL STYLE */
    	R.string.string_add_shape_fill_suffix,
    	/* [FILL]	COLOR */
    	R.string.string_arrangement_color,
    	/* [FILL]	PHOTO */
    	R.string.string_use_photo,
	};
}
