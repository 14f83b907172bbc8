/*
 * Applies a pen preset when its view is tapped. It copies the preset's pen name, size, color and
 * advanced setting into the canvas's current pen settings, pushes them to both the canvas and the
 * settings view, then makes the tapped view's id the bar's selected index.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.SpenPenPresetInfo;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;

final class PenPresetClickListener implements View.OnClickListener {
	final PenPresetBar actionBar;
	final SpenPenPresetInfo penPreset;

    PenPresetClickListener(PenPresetBar presetBar, SpenPenPresetInfo spenPenPresetInfo) {
		this.actionBar = presetBar;
		this.penPreset = spenPenPresetInfo;
	}

	public final void onClick(View view) {
		CanvasHelper canvasHelper = this.actionBar.noteController.getBaseHelper();
        SpenPenPresetInfo presetInfo = this.penPreset;
        SpenSettingPenInfo info = canvasHelper.canvasView.getPenSettingInfo();
        // With no current pen settings, only the selected index changes.
        if(info != null) {
            info.name = presetInfo.getPenName();
            info.size = presetInfo.getPenSize();
            info.color = presetInfo.getColor();
            info.advancedSetting = presetInfo.getAdvancedSetting();
            canvasHelper.canvasView.setPenSettingInfo(info);
            canvasHelper.settingView.setPenInfo(info);
        }
		this.actionBar.setSelectedIndex(view.getId());
	}
}
