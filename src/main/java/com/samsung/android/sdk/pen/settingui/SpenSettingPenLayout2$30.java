/*
 * Adds the current pen setting as a preset on click. It creates the static preset list on first
 * use and refuses a duplicate with a toast. Otherwise it appends a new preset to both the static
 * list and the adapter's list, selects it, refreshes the grid, notifies the listener and scrolls
 * to it. Once 36 presets exist, it shows a limit toast instead.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

class SpenSettingPenLayout2$30 implements View.OnClickListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$30(SpenSettingPenLayout2 outer) {
        this.layout = outer;
    }

    @Override
    public void onClick(View v) {
        if (SpenSettingPenLayout2.mPresetInfoList == null) {
            SpenSettingPenLayout2.mPresetInfoList = new ArrayList<>();
        }
        // The limit is checked before the duplicate scan, so a full list shows the limit message
        // even for a duplicate setting.
        if (SpenSettingPenLayout2.mPresetInfoList.size() < 36) {
            Iterator<SpenPenPresetInfo> it = SpenSettingPenLayout2.mPresetInfoList.iterator();
            while (it.hasNext()) {
                SpenPenPresetInfo presetInfo = it.next();
                // A preset counts as a duplicate only when its name, size, color and
                // advanced-setting string all match.
                if (presetInfo.getPenName().equals(this.layout.mSettingInfo.name) && presetInfo.getPenSize() == this.layout.mSettingInfo.size && presetInfo.getColor() == this.layout.mSettingInfo.color && presetInfo.getAdvancedSetting().equals(this.layout.mSettingInfo.advancedSetting)) {
                    String mAddMsg = this.layout.mStringUtil.setString("string_already_exists");
                    Toast.makeText(this.layout.mPenContext, mAddMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            SpenPenPresetInfo lPresetInfo = new SpenPenPresetInfo();
            lPresetInfo.setPenName(this.layout.mSettingInfo.name);
            lPresetInfo.setBitmapSize(this.layout.mDrawableImg.getIntValueAppliedDensity(65.0F), this.layout.mDrawableImg.getIntValueAppliedDensity(65.0F));
            lPresetInfo.setPenSize(this.layout.mSettingInfo.size);
            lPresetInfo.setColor(this.layout.mSettingInfo.color);
            lPresetInfo.setAdvancedSetting(this.layout.mSettingInfo.advancedSetting);
            lPresetInfo.setPresetImageName(this.layout.mPresetListAdapter.getPresetImage(this.layout.mSettingInfo.name));
            SpenSettingPenLayout2.mPresetInfoList.add(lPresetInfo);
            this.layout.mPresetListAdapter.mList.add(lPresetInfo);
            // The new preset is always last. With 5 presets after the add, both selection indexes
            // become 4.
            this.layout.mPresetListAdapter.mCurrentSeleted = SpenSettingPenLayout2.mPresetInfoList.size() - 1;
            this.layout.mPreviousSelectedPresetIndex = SpenSettingPenLayout2.mPresetInfoList.size() - 1;
            this.layout.mPresetListAdapter.notifyDataSetChanged();
            this.layout.presetDisplay();
            if (this.layout.mPresetListener != null) {
                this.layout.mPresetListener.onAdded(this.layout.mSettingInfo);
            }
            this.layout.mPresetGridView.smoothScrollToPosition(SpenSettingPenLayout2.mPresetInfoList.size() - 1);
            return;
        }
        String mInserMsg = this.layout.mStringUtil.setString("string_reached_maximum_preset");
        // The message is formatted with the number 36 and shown only when the string lookup
        // returns non-null.
        if (mInserMsg != null) {
            mInserMsg = String.format(mInserMsg, new Object[]{Integer.valueOf(36)});
            Toast.makeText(this.layout.mPenContext, mInserMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
