package com.samsung.android.sdk.pen.settingui;

import android.view.View;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout2$2 implements SpenPenPresetListAdapter.OnClickPresetItemListener {
    final SpenSettingPenLayout2 this$0;

    SpenSettingPenLayout2$2(SpenSettingPenLayout2 layout) {
        this.this$0 = layout;
    }

    @Override
    public void selectPresetItem(int position) {
        int realIndex = position;
        // Every pen type button is unselected, and only one matching the preset's pen is selected
        // again.
        for (int i = 0; i < this.this$0.mPenTypeView.size(); i++) {
            if (this.this$0.mPenTypeView.get(i) != null) {
                this.this$0.mPenTypeView.get(i).setSelected(false);
                // Assumes mPenPluginInfoList and mPenTypeView share indices, with one plugin entry
                // per type view.
                if (this.this$0.mPenPluginInfoList.get(i).getPenName().equals(SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName())) {
                    int penTypeIndex = i;
                    // For some pens the selected button is the ChineseBrush plugin's one, not the
                    // matching index i.
                    if (SpenSettingPenLayout2.needsChineseBrushIndex(this.this$0, SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName())) {
                        penTypeIndex = this.this$0.mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    }
                    this.this$0.mPresetListAdapter.mCurrentSeleted = realIndex;
                    this.this$0.mPreviousSelectedPresetIndex = realIndex;
                    this.this$0.mPresetListAdapter.notifyDataSetChanged();
                    this.this$0.presetDisplay();
                    if (SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        this.this$0.isMagicPenEnable = true;
                        // Visibility 0 is VISIBLE and 8 is GONE. The alpha preview shows only for
                        // MagicPen, and the color picker layout is shown again for other pens.
                        this.this$0.mPenAlphaPreview.setVisibility(View.VISIBLE);
                    } else {
                        this.this$0.mPenAlphaPreview.setVisibility(View.GONE);
                        this.this$0.isMagicPenEnable = false;
                        this.this$0.mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    }
                    this.this$0.mPenTypeView.get(penTypeIndex).setSelected(true);
                }
            }
        }
        // Preset values are written both to the layout's copy and to the canvas copy so they stay
        // in step.
        if (this.this$0.mCanvasView != null) {
            SpenSettingPenInfo penInfo = this.this$0.mCanvasView.getPenSettingInfo();
            if (penInfo != null) {
                this.this$0.mSettingInfo.name = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName();
                penInfo.name = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenName();
                this.this$0.mSettingInfo.size = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenSize();
                penInfo.size = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getPenSize();
                this.this$0.mSettingInfo.color = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getColor();
                penInfo.color = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getColor();
                this.this$0.mSettingInfo.advancedSetting = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getAdvancedSetting();
                penInfo.advancedSetting = SpenSettingPenLayout2.mPresetInfoList.get(realIndex).getAdvancedSetting();
                this.this$0.mCanvasView.setPenSettingInfo(penInfo);
                // setInfo runs after the canvas has the new pen, so the layout reflects the
                // applied preset.
                this.this$0.setInfo(this.this$0.mSettingInfo);
                this.this$0.mPenPreview.setPenType(this.this$0.mSettingInfo.name);
                this.this$0.mPenPreview.setStrokeSize(this.this$0.mSettingInfo.size);
                this.this$0.mPenPreview.setStrokeColor(this.this$0.mSettingInfo.color);
                this.this$0.mPenPreview.setStrokeAdvancedSetting(this.this$0.mSettingInfo.advancedSetting);
                this.this$0.mPenPreview.invalidate();
            }
        }
        if (this.this$0.mPresetListener != null) {
            this.this$0.mPresetListener.onSelected(realIndex);
        }
        // Runs even without a canvas, so the pen list still scrolls to the chosen pen.
        this.this$0.playScrollAnimationChoosePen();
    }

    @Override
    public void deletePresetItem(int position) {
        int realIndex = position;
        // An empty list does nothing and no listener is told.
        if (SpenSettingPenLayout2.mPresetInfoList.size() > 0) {
            if (SpenSettingPenLayout2.mPresetInfoList.get(realIndex) != null) {
                SpenSettingPenLayout2.mPresetInfoList.get(realIndex).close();
                SpenSettingPenLayout2.mPresetInfoList.remove(realIndex);
                // The adapter's list is kept parallel to mPresetInfoList, so both lose the same
                // index.
                this.this$0.mPresetListAdapter.mList.remove(realIndex);
            }
            // Deleting the selected preset clears the selection (-1). Deleting one before it
            // shifts the selection down by one to keep pointing at the same preset.
            if (this.this$0.mPreviousSelectedPresetIndex == realIndex) {
                this.this$0.mPresetListAdapter.mCurrentSeleted = -1;
                this.this$0.mPreviousSelectedPresetIndex = -1;
            } else {
                if (this.this$0.mPreviousSelectedPresetIndex > realIndex) {
                    this.this$0.mPreviousSelectedPresetIndex--;
                }
                this.this$0.mPresetListAdapter.mCurrentSeleted = this.this$0.mPreviousSelectedPresetIndex;
            }
            this.this$0.mPresetListAdapter.notifyDataSetChanged();
            this.this$0.presetDisplay();
            if (this.this$0.mPresetListener != null) {
                this.this$0.mPresetListener.onDeleted(realIndex);
            }
        }
    }

    @Override
    public void setScrollPresetGridToIndex(int index) {
        this.this$0.mPresetGridView.smoothScrollToPosition(index);
    }
}
