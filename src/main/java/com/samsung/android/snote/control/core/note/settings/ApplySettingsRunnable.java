/*
 * Pushes the layout's stored tool settings into its surface view when run. It sends every pen
 * except the current one, then every remover slot except the current one. Only after that does it
 * send the current pen, the text settings, the current remover and the selection settings.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;

final class ApplySettingsRunnable implements Runnable {
    final SettingViewLayout layout;

    ApplySettingsRunnable(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void run() {
        SettingViewLayout settingViewLayout = this.layout;
        // Apply the non-current pens and removers first so the current ones end up active
        ArrayList<SpenSettingPenInfo> penInfoList = PenToolSettings.copyPenInfoList(this.layout.settings.penSettings);
        int penCount = penInfoList.size();
        for (int penIndex = 0; penIndex < penCount; penIndex++) {
            if (penIndex != this.layout.settings.getPenIndex()) {
                this.layout.surfaceView.setPenSettingInfo(penInfoList.get(penIndex));
            }
        }
        // The loop is hard-coded to two remover slots, so removerSettings needs at least two
        // entries.
        for (int penIndex = 0; penIndex < 2; penIndex++) {
            if (penIndex != settingViewLayout.settings.removerIndex) {
                this.layout.surfaceView.setRemoverSettingInfo(PenToolSettings.copyRemoverInfo(this.layout.settings.removerSettings[penIndex]));
            }
        }
        // The current pen is sent after the other pens. For example, with three pens and pen index
        // 1, pens 0 and 2 are sent in the loop and pen 1 is sent here.
        this.layout.surfaceView.setPenSettingInfo(this.layout.settings.getPenInfo(this.layout.settings.getPenIndex()));
        this.layout.surfaceView.setTextSettingInfo(this.layout.settings.textSettings);
        this.layout.surfaceView.setRemoverSettingInfo(this.layout.settings.removerSettings[this.layout.settings.removerIndex]);
        this.layout.surfaceView.setSelectionSettingInfo(this.layout.settings.selectionSettings);
    }
}
