/*
 * Sets a toolbar button background only when built with attributes, as during inflation, and only
 * when DeviceUtils reports that button backgrounds are shown and that the toolbar has no
 * background of its own; the one-argument constructor leaves the background untouched.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

public class ButtonBackgroundFrameLayout extends FrameLayout {
	
	public ButtonBackgroundFrameLayout(Context context) {
        super(context);
    }
	
	public ButtonBackgroundFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(DeviceUtils.isShowButtonBackground(context)&&!DeviceUtils.hasOwnToolbarBackground()) {
			this.setBackgroundResource(R.drawable.snote_toolbar_background_button);
		}
	}
}
