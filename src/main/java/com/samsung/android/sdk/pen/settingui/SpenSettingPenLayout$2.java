/*
 * Handles delete, select and scroll requests coming from the preset grid's adapter by editing the
 * owning pen settings layout's fields directly. The layout keeps two preset lists: mPresetInfoList
 * with the saved presets and the adapter's mList with the rows shown. In isRemovePreset mode a
 * deletion finds the saved entry by value rather than reusing the adapter position. Delete and
 * select both keep mPreviousSelectedPresetIndex and the adapter's mCurrentSeleted in step and
 * refresh the grid through notifyDataSetChanged and presetDisplay. They then call mPresetListener,
 * with mNeedtoDrawPresetItem cleared while the callback runs.
 */
package com.samsung.android.sdk.pen.settingui;

import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

class SpenSettingPenLayout$2 implements SpenPenPresetListAdapter.OnClickPresetItemListener {
    /**
     * Owning layout whose fields every handler here reads and writes; assigned once in the
     * constructor.
     */
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$2(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    /**
     * Removes the preset at the given adapter position. An out-of-range position throws
     * IndexOutOfBoundsException, which is caught and printed. Steps already taken, such as a
     * removal from one list, are not undone, and the refresh and listener steps are skipped.
     */
    @Override
    public void deletePresetItem(int position) {
        try {
            // With no saved presets nothing happens at all, not even the listener call.
            if (this.layout.mPresetInfoList.size() > 0) {
                int i;
                SpenPenPresetInfo selectedInfo;
                SpenPenPresetInfo presetInfo;
                // In isRemovePreset mode with rows present, the adapter row at position decides
                // which saved preset to drop.
                if (SpenSettingPenLayout.isRemovePreset && this.layout.mPresetListAdapter.mList.size() > 0) {
                    if (this.layout.mPresetListAdapter.mList.get(position) != null) {
                        selectedInfo = this.layout.mPresetListAdapter.mList.get(position);
                        i = 0;
                        while (i < this.layout.mPresetInfoList.size()) {
                            presetInfo = this.layout.mPresetInfoList.get(i);
                            // A saved preset matches when name, size, color and advanced setting
                            // all equal the row's. For a row with the Beautify pen name, color is
                            // ignored, but only while mCurrentBeautifyStyle is 5. Only the first
                            // match is removed.
                            if ((presetInfo.getPenName().equals(selectedInfo.getPenName()) && presetInfo.getPenSize() == selectedInfo.getPenSize() && presetInfo.getColor() == selectedInfo.getColor() && presetInfo.getAdvancedSetting().equals(selectedInfo.getAdvancedSetting())) || (selectedInfo.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify") && presetInfo.getPenSize() == selectedInfo.getPenSize() && presetInfo.getAdvancedSetting().equals(selectedInfo.getAdvancedSetting()) && this.layout.mCurrentBeautifyStyle == 5)) {
                                // The entry is closed before removal, because once it is removed
                                // it can no longer be reached through the list.
                                presetInfo.close();
                                this.layout.mPresetInfoList.remove(i);
                                break;
                            }
                            i++;
                        }
                        // The adapter row at position is removed whether or not a saved match was
                        // found.
                        this.layout.mPresetListAdapter.mList.remove(position);
                    }
                } else if (this.layout.mPresetInfoList.get(position) != null) {
                    // Otherwise both lists are indexed by the same position, so the entry there is
                    // closed and dropped from each.
                    this.layout.mPresetInfoList.get(position).close();
                    this.layout.mPresetInfoList.remove(position);
                    this.layout.mPresetListAdapter.mList.remove(position);
                }
                // Selection fix-up. Deleting the selected row clears the selection to -1. Deleting
                // a row before it shifts it down by one, so selected 4 with row 2 deleted gives 3.
                // Deleting a row after it leaves it unchanged.
                if (this.layout.mPreviousSelectedPresetIndex == position) {
                    this.layout.mPresetListAdapter.mCurrentSeleted = -1;
                    this.layout.mPreviousSelectedPresetIndex = -1;
                } else if (this.layout.mPreviousSelectedPresetIndex > position) {
                    SpenSettingPenLayout penLayout = this.layout;
                    penLayout.mPreviousSelectedPresetIndex--;
                    this.layout.mPresetListAdapter.mCurrentSeleted = this.layout.mPreviousSelectedPresetIndex;
                } else {
                    this.layout.mPresetListAdapter.mCurrentSeleted = this.layout.mPreviousSelectedPresetIndex;
                }
                this.layout.mNeedNotifyDataSetChanged = true;
                this.layout.mPresetListAdapter.notifyDataSetChanged();
                this.layout.presetDisplay();
                if (this.layout.mPresetListener != null) {
                    // mNeedtoDrawPresetItem is false only while the listener runs and is set back
                    // to true after it returns normally.
                    this.layout.mNeedtoDrawPresetItem = false;
                    this.layout.mPresetListener.onDeleted(position);
                    this.layout.mNeedtoDrawPresetItem = true;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the preset at position current. It highlights the matching pen type tab, copies the
     * preset into mSettingInfo and the canvas pen setting, refreshes the preview and notifies
     * mPresetListener. A null adapter list, or a position at or past its size, makes the call do
     * nothing.
     */
    @Override
    public void selectPresetItem(int position) {
        if (this.layout.mPresetListAdapter.mList != null && position < this.layout.mPresetListAdapter.mList.size()) {
            this.layout.mPresetListAdapter.mCurrentSeleted = position;
            this.layout.mPreviousSelectedPresetIndex = position;
            this.layout.mNeedNotifyDataSetChanged = true;
            this.layout.mPresetListAdapter.notifyDataSetChanged();
            this.layout.presetDisplay();
            int tabIndex;
            // Every pen type tab is deselected first; only the tab whose tag string equals the
            // preset's pen name is then reselected.
            for (int i = 0; i < this.layout.mPenTypeView.size(); i++) {
                if (this.layout.mPenTypeView.get(i) != null) {
                    this.layout.mPenTypeView.get(i).setSelected(false);
                    View pen = this.layout.mPenTypeView.get(i);
                    if (pen.getTag().toString().equals(this.layout.mPresetListAdapter.mList.get(position).getPenName())) {
                        tabIndex = i;
                        // A beautify pen preset highlights the tab that getPenNameIndex returns
                        // for the ChineseBrush name, not its own tab.
                        if (this.layout.isBeautifyPen(this.layout.mPresetListAdapter.mList.get(position).getPenName())) {
                            tabIndex = this.layout.getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                        }
                        SpenSettingPenLayout.mIsSwichTab = false;
                        if (this.layout.mPresetListAdapter != null) {
                            this.layout.mPresetListAdapter.setSwitchTabFlag(SpenSettingPenLayout.mIsSwichTab);
                        }
                        // The alpha preview and isMagicPenEnable change only when a tab matches;
                        // they are on for the MagicPen name and off otherwise.
                        if (this.layout.mPresetListAdapter.mList.get(position).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                            this.layout.isMagicPenEnable = true;
                            this.layout.mPenAlphaPreview.setVisibility(View.VISIBLE);
                        } else {
                            this.layout.mPenAlphaPreview.setVisibility(View.GONE);
                            this.layout.isMagicPenEnable = false;
                        }
                        // Guards against getPenNameIndex giving -1 or an index past the tab list.
                        if (tabIndex >= 0 && tabIndex < this.layout.mPenTypeView.size()) {
                            this.layout.mPenTypeView.get(tabIndex).setSelected(true);
                        }
                    }
                }
            }
            if (this.layout.mCanvasView != null) {
                SpenSettingPenInfo pensetting = this.layout.mCanvasView.getPenSettingInfo();
                if (pensetting != null) {
                    // The values come from the adapter row in isRemovePreset mode, otherwise from
                    // mPresetInfoList at the same position. Each value goes to both mSettingInfo
                    // and the canvas setting.
                    if (SpenSettingPenLayout.isRemovePreset) {
                        this.layout.mSettingInfo.name = this.layout.mPresetListAdapter.mList.get(position).getPenName();
                        pensetting.name = this.layout.mPresetListAdapter.mList.get(position).getPenName();
                        this.layout.mSettingInfo.size = this.layout.mPresetListAdapter.mList.get(position).getPenSize();
                        pensetting.size = this.layout.mPresetListAdapter.mList.get(position).getPenSize();
                        this.layout.mSettingInfo.color = this.layout.mPresetListAdapter.mList.get(position).getColor();
                        pensetting.color = this.layout.mPresetListAdapter.mList.get(position).getColor();
                        this.layout.mSettingInfo.advancedSetting = this.layout.mPresetListAdapter.mList.get(position).getAdvancedSetting();
                        pensetting.advancedSetting = this.layout.mPresetListAdapter.mList.get(position).getAdvancedSetting();
                    } else {
                        this.layout.mSettingInfo.name = this.layout.mPresetInfoList.get(position).getPenName();
                        pensetting.name = this.layout.mPresetInfoList.get(position).getPenName();
                        this.layout.mSettingInfo.size = this.layout.mPresetInfoList.get(position).getPenSize();
                        pensetting.size = this.layout.mPresetInfoList.get(position).getPenSize();
                        this.layout.mSettingInfo.color = this.layout.mPresetInfoList.get(position).getColor();
                        pensetting.color = this.layout.mPresetInfoList.get(position).getColor();
                        this.layout.mSettingInfo.advancedSetting = this.layout.mPresetInfoList.get(position).getAdvancedSetting();
                        pensetting.advancedSetting = this.layout.mPresetInfoList.get(position).getAdvancedSetting();
                    }
                    // The canvas gets the setting first, then setInfo refreshes the layout from
                    // mSettingInfo, and the preview receives the same four values before it is
                    // redrawn.
                    this.layout.mCanvasView.setPenSettingInfo(pensetting);
                    this.layout.setInfo(this.layout.mSettingInfo);
                    this.layout.mPenPreview.setPenType(this.layout.mSettingInfo.name);
                    this.layout.mPenPreview.setStrokeSize(this.layout.mSettingInfo.size);
                    this.layout.mPenPreview.setStrokeColor(this.layout.mSettingInfo.color);
                    this.layout.mPenPreview.setStrokeAdvancedSetting(this.layout.mSettingInfo.advancedSetting);
                    this.layout.mPenPreview.invalidate();
                }
            }
            if (this.layout.mPresetListener != null) {
                this.layout.mNeedtoDrawPresetItem = false;
                this.layout.mPresetListener.onSelected(position);
                this.layout.mNeedtoDrawPresetItem = true;
            }
        }
    }

    /**
     * Smoothly scrolls the preset grid until the row at index is in view.
     */
    @Override
    public void setScrollPresetGridToIndex(int index) {
        this.layout.mPresetGridView.smoothScrollToPosition(index);
    }
}
