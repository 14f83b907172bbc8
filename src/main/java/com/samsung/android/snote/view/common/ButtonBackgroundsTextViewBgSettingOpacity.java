/*
 * Uses the opacity-setting button background in place of the parent's when button backgrounds are
 * shown; the parent constructor sets its own first, and this call replaces it.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

public class ButtonBackgroundsTextViewBgSettingOpacity extends ButtonBackgroundsTextView {
	public ButtonBackgroundsTextViewBgSettingOpacity(Context context) {
		super(context);
	}

	public ButtonBackgroundsTextViewBgSettingOpacity(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(DeviceUtils.isShowButtonBackground(context)) {
			this.setBackgroundResource(R.drawable.btn_bg_for_show_button_background_bg_setting_opacity);
		}
	}
}
