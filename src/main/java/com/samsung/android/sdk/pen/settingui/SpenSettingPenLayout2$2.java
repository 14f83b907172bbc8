/*
 * Handles taps, deletions and scroll requests from the preset grid. Selecting a preset highlights
 * the matching pen-type button and updates the adapter's selection. It copies the preset's name,
 * size, color and advanced setting into the layout's settings and the canvas's pen info, then
 * refreshes the preview and notifies the preset listener. Deleting closes the preset and removes
 * it from the shared static list and from the adapter's list, then shifts the remembered selection
 * so it still marks the same item.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$2 implements SpenPenPresetListAdapter.OnClickPresetItemListener {
    final SpenSettingPenLayout2 layout;

    SpenSettingPenLayout2$2(SpenSettingPenLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void selectPresetItem(int position) {
        int realIndex = position;
        // Button i is taken to stand for plugin i, so mPenTypeView and mPenPluginInfoList must
        // share indexes. Each non-null button is deselected, and the one whose plugin name matches
        // the preset's pen is reselected below.
        for (int i = 0; i < this.layout.mPenTypeView.size(); i++) {
            if (this.layout.mPenTypeView.get(i) != null) {
                this.layout.mPenTypeView.get(i).setSelected(false);
                if (this.layout.mPenPluginInfoList.get(i).getPenName().equals(SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName())) {
                    int penTypeIndex = i;
                    // When needsChineseBrushIndex returns true for this pen name, the ChineseBrush
                    // plugin's button is selected in place of the matched one.
                    if (SpenSettingPenLayout2.needsChineseBrushIndex(this.layout, SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName())) {
                        penTypeIndex = this.layout.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    }
                    this.layout.mPresetListAdapter.mCurrentSeleted = realIndex;
                    this.layout.mPreviousSelectedPresetIndex = realIndex;
                    this.layout.mPresetListAdapter.notifyDataSetChanged();
                    this.layout.presetDisplay();
                    // MagicPen shows the alpha preview. Every other pen hides it and makes the
                    // color select picker layout visible.
                    if (SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        this.layout.isMagicPenEnable = true;
                        this.layout.mPenAlphaPreview.setVisibility(View.VISIBLE);
                    } else {
                        this.layout.mPenAlphaPreview.setVisibility(View.GONE);
                        this.layout.isMagicPenEnable = false;
                        this.layout.mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    }
                    this.layout.mPenTypeView.get(penTypeIndex).setSelected(true);
                }
            }
        }
        // The settings are copied only when a canvas exists and returns pen info. The preset
        // listener and the scroll animation run in every case.
        if (this.layout.mCanvasView != null) {
            SpenSettingPenInfo penInfo = this.layout.mCanvasView.getPenSettingInfo();
            if (penInfo != null) {
                this.layout.mSettingInfo.name = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName();
                penInfo.name = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName();
                this.layout.mSettingInfo.size = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenSize();
                penInfo.size = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenSize();
                this.layout.mSettingInfo.color = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getColor();
                penInfo.color = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getColor();
                this.layout.mSettingInfo.advancedSetting = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getAdvancedSetting();
                penInfo.advancedSetting = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getAdvancedSetting();
                // The canvas gets penInfo first. Then setInfo refreshes the layout from
                // mSettingInfo, and the preview takes each value before a single invalidate.
                this.layout.mCanvasView.setPenSettingInfo(penInfo);
                this.layout.setInfo(this.layout.mSettingInfo);
                this.layout.mPenPreview.setPenType(this.layout.mSettingInfo.name);
                this.layout.mPenPreview.setStrokeSize(this.layout.mSettingInfo.size);
                this.layout.mPenPreview.setStrokeColor(this.layout.mSettingInfo.color);
                this.layout.mPenPreview.setStrokeAdvancedSetting(this.layout.mSettingInfo.advancedSetting);
                this.layout.mPenPreview.invalidate();
            }
        }
        if (this.layout.mPresetListener != null) {
            this.layout.mPresetListener.onSelected(realIndex);
        }
        this.layout.playScrollAnimationChoosePen();
    }

    @Override
    public void deletePresetItem(int position) {
        int realIndex = position;
        // Position must be a valid index into mPresetInfoList; with an empty list the call does
        // nothing.
        if (SpenSettingPenLayout2.mPresetInfoList.size() > 0) {
            // The preset is closed before it is removed, and it is removed from both the static
            // list and the adapter's list so the two stay aligned by index.
            if (SpenSettingPenLayout2.mPresetInfoList.get(realIndex) != null) {
                SpenSettingPenLayout2.mPresetInfoList.get(realIndex).close();
                SpenSettingPenLayout2.mPresetInfoList.remove(realIndex);
                this.layout.mPresetListAdapter.mList.remove(realIndex);
            }
            // Deleting the selected item clears the selection to -1. Deleting an earlier item
            // shifts the selection down, so with 4 selected, deleting 2 makes it 3. Deleting a
            // later item leaves the selection as it was.
            if (this.layout.mPreviousSelectedPresetIndex == realIndex) {
                this.layout.mPresetListAdapter.mCurrentSeleted = -1;
                this.layout.mPreviousSelectedPresetIndex = -1;
            } else {
                if (this.layout.mPreviousSelectedPresetIndex > realIndex) {
                    this.layout.mPreviousSelectedPresetIndex--;
                }
                this.layout.mPresetListAdapter.mCurrentSeleted = this.layout.mPreviousSelectedPresetIndex;
            }
            this.layout.mPresetListAdapter.notifyDataSetChanged();
            this.layout.presetDisplay();
            if (this.layout.mPresetListener != null) {
                this.layout.mPresetListener.onDeleted(realIndex);
            }
        }
    }

    @Override
    public void setScrollPresetGridToIndex(int index) {
        this.layout.mPresetGridView.smoothScrollToPosition(index);
    }
}
