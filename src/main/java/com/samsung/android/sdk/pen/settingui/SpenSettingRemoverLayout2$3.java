/*
 * Toggles the remover mode from a checkable control. Checked sets type 1 and disables the size
 * seek bar; unchecked sets type 0 and enables it, each with a click sound. The type goes into both
 * mSettingInfo and the canvas remover info, which is then written back to the canvas.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.SoundEffectConstants;
import android.widget.CompoundButton;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;

class SpenSettingRemoverLayout2$3 implements CompoundButton.OnCheckedChangeListener {
    final SpenSettingRemoverLayout2 outer;

    SpenSettingRemoverLayout2$3(SpenSettingRemoverLayout2 layout) {
        this.outer = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // With no canvas view or no remover info, the toggle changes nothing, not even the seek
        // bar state.
        if (this.outer.mCanvasView != null) {
            SpenSettingRemoverInfo info = this.outer.mCanvasView.getRemoverSettingInfo();
            if (info != null) {
                if (isChecked) {
                    this.outer.mSettingInfo.type = info.type = 1;
                    this.outer.setEnableSizeSeekbar(false);
                    this.outer.playSoundEffect(SoundEffectConstants.CLICK);
                } else {
                    this.outer.mSettingInfo.type = info.type = 0;
                    this.outer.setEnableSizeSeekbar(true);
                    this.outer.playSoundEffect(SoundEffectConstants.CLICK);
                }
                this.outer.mCanvasView.setRemoverSettingInfo(info);
            }
        }
    }
}
