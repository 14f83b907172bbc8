/*
 * Listens to the beautify advanced seekbars. Each progress change relabels the matching seekbar
 * with its string and value and passes the value to the plugin by type. Stopping a drag refreshes
 * the preset list while the preset tab is selected, and onUpdate reloads the beautify setting
 * data.
 */
package com.samsung.android.sdk.pen.settingui;

import android.widget.SeekBar;

class SpenSettingPenLayout$30 implements SPenSeekBarView.SPenSeekBarChangeListner {
	final SpenSettingPenLayout layout;
	
	SpenSettingPenLayout$30(SpenSettingPenLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar, int type) {
		if(layout.mPresetButton.isSelected()) {
			layout.updatePresetAdapter();
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar, int type) {
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser, int type) {
		// Types without a case skip the label but still reach setBeautifyAdvancedDataToPlugin;
		// type 2 at progress 30 shows the cursive string followed by " 30".
		switch (type) {
		case 2: //cursive
			layout.mCursiveSeekbarView.setText(layout.mStringUtil.setString("string_cursive") + " " + progress);
			break;
		case 3: //sustenance
			layout.mSustenanceSeekbarView.setText(layout.mStringUtil.setString("string_sustenance") + " " + progress);
			break;
		case 4: //dummy
			layout.mDummySeekbarView.setText(layout.mStringUtil.setString("string_dummy") + " " + progress);
			break;
		case 6: //modulation
			layout.mModulationSeekbarView.setText(layout.mStringUtil.setString("string_modulation") + " " + progress);
			break;
		default: break;
		}
		layout.setBeautifyAdvancedDataToPlugin(type, progress);
	}
	
	@Override
	public void onUpdate(boolean fromUser, int type) {
		layout.updateBeautifySettingData(fromUser);
	}
}
