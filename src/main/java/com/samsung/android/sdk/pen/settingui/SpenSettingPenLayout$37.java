/*
 * Marks the alpha seekbar selected while a finger is down on it and clears the mark on up or
 * cancel; on down it also reapplies mPenAlpha unless the Marker plugin is current.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.MotionEvent;
import android.view.View;

class SpenSettingPenLayout$37 implements View.OnTouchListener {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$37(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
        // Move events match no case and reach the final false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                layout.mPenAlphaSeekbar.setSelected(true);
				if (!layout.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Marker")) {
					layout.mPenAlphaSeekbarView.setAlpha(layout.mPenAlpha);
				}
                // Consumes no event; down, up and cancel return false so the seekbar still
                // gets them.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	layout.mPenAlphaSeekbar.setSelected(false);
                return false;
        }
        return false;
    }
}
