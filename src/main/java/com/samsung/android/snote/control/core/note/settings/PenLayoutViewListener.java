/*
 * Reacts to visibility changes of the pen settings layout. When the layout reports a visibility
 * other than 0, it searches the preset list for one that matches the current pen's name, size and
 * color, and selects it through the callback. If none match, it selects -1. Every change is then
 * passed to setContextMenu.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.SpenPenPresetInfo;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;

final class PenLayoutViewListener implements SpenSettingPenLayout.ViewListener {
    final SettingViewLayout layout;

    PenLayoutViewListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onVisibilityChanged(int visibility) {
        // Nonzero means any visibility other than View.VISIBLE.
        if (visibility != 0) {
            // Select the preset that matches the current pen, or -1 when none matches
            SpenSettingPenInfo info = this.layout.getCurrentAppPenInfo();
            SettingViewLayout settingViewLayout = this.layout;
            int penPresetCount = settingViewLayout.getSpenSettingPenLayout().getPenPresetInfoList().size();
            int index = 0;
            int count = 0;
            while (index < penPresetCount) {
                SpenPenPresetInfo tempInfo = settingViewLayout.getSpenSettingPenLayout().getPenPresetInfoList().get(index);
                if (tempInfo.getPenName().equals(info.name) && tempInfo.getPenSize() == info.size && tempInfo.getColor() == info.color) {
                    if (settingViewLayout.settingViewInterface != null) {
                        settingViewLayout.settingViewInterface.selectPreset(index);
                        break;
                    }
                } else {
                    count++;
                }
                index++;
                // count tallies presets that do not match, so it only reaches penPresetCount after
                // the last preset fails. For example, three presets with no match give count 3 on
                // the third pass, which selects -1. With an empty preset list the loop never runs
                // and nothing is selected.
                if (count == penPresetCount && settingViewLayout.settingViewInterface != null) {
                    settingViewLayout.settingViewInterface.selectPreset(-1);
                }
            }
        }
        // Runs for every visibility value, whether or not the preset search ran.
        this.layout.setContextMenu(visibility);
    }
}
