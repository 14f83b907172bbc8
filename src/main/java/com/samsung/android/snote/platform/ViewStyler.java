package com.samsung.android.snote.platform;

import android.content.Context;
import android.view.View;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

/**
 * Gives views the look that the device's accessibility settings ask for.
 */
public final class ViewStyler {

	private ViewStyler() {
	}

	/**
	 * With the "show button backgrounds" setting on, a view of the button style gets the button
	 * background; variant is the caller's and picks nothing here.
	 */
	public static void applyStyle(View view, Context context, int variant, int style) {
		if (view != null && style == PlatformConstants.BUTTON_STYLE && DeviceUtils.isShowButtonShapes(context)) {
			view.setBackgroundResource(R.drawable.btn_bg_for_show_button_background);
		}
	}
}
