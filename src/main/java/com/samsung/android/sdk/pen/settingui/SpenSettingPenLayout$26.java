/*
 * Selects a beautify style from its button: the clicked button's position in
 * mBeautifyStyleBtnViews becomes mCurrentBeautifyStyle, and the advanced data and seekbars are
 * reset for it.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.ImageButton;

import java.util.Iterator;

class SpenSettingPenLayout$26 implements View.OnClickListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$26(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public void onClick(View v) {
		if (layout.mBeautifyStyleBtnViews != null) {
			int count = 0;
			Iterator<ImageButton> iterator = layout.mBeautifyStyleBtnViews.iterator();
			while (iterator.hasNext()) {
				ImageButton btn = iterator.next();
				if (btn.equals(v)) {
					// Clicking the style already chosen ends the loop early, leaving later buttons
					// as they were, and the reset below still runs.
					if (count == layout.mCurrentBeautifyStyle) {
						break;
					} else {
						layout.mCurrentBeautifyStyle = count;
						btn.setSelected(true);
					}
				} else {
					btn.setSelected(false);
				}
				count++;
			}
			layout.resetBeautifyAdvanceDataAndUpdateSeekBarUi(layout.mCurrentBeautifyStyle);
		}
	}
}
