/*
 * Gives this toolbar text view a button background when DeviceUtils reports that button
 * backgrounds are shown, but only when it is built with attributes, as during inflation; the
 * one-argument constructor sets no background.
 */
package com.samsung.android.snote.view.common;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.utils.DeviceUtils;

public class ButtonBackgroundTextViewToolBarNote extends ScaledTextView {
	
	public ButtonBackgroundTextViewToolBarNote(Context context) {
        super(context);
    }
	
	public ButtonBackgroundTextViewToolBarNote(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(DeviceUtils.isShowButtonBackground(context))
			this.setBackgroundResource(R.drawable.snote_toolbar_textview_backgroud_button);
	}
}
