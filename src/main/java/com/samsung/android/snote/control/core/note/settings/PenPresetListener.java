/*
 * Forwards preset events from the pen settings layout to the layout's setting callback. On add,
 * only the new pen's name and color are passed; deletions and selections pass the index unchanged.
 * Each forward is skipped while no callback is set, and preset change events are ignored.
 */
package com.samsung.android.snote.control.core.note.settings;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.settingui.SpenSettingPenLayout;

final class PenPresetListener implements SpenSettingPenLayout.PresetListener {
    final SettingViewLayout layout;

    PenPresetListener(SettingViewLayout layout) {
        this.layout = layout;
    }

    public final void onChanged(int index) {
    }

    public final void onAdded(SpenSettingPenInfo newPenInfo) {
        if (this.layout.settingViewInterface != null) {
            this.layout.settingViewInterface.addPreset(newPenInfo.name, newPenInfo.color);
        }
    }

    public final void onDeleted(int index) {
        if (this.layout.settingViewInterface != null) {
            this.layout.settingViewInterface.deletePreset(index);
        }
    }

    public final void onSelected(int index) {
        if (this.layout.settingViewInterface != null) {
            this.layout.settingViewInterface.selectPreset(index);
        }
    }
}
