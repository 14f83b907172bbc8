/*
 * Handles the button that saves the current pen setting as a new preset. If mPresetInfoList is
 * below mMaximumPresetNumber and holds no equal preset, it builds a SpenPenPresetInfo from
 * mSettingInfo and the current pen plugin's color. It appends the preset to both lists, selects
 * it, notifies mPresetListener and scrolls the grid to it; unless mViewMode is 8, it also switches
 * the panel to the preset tab. A duplicate shows an already-exists toast, a full list shows a
 * toast with the limit, and a NullPointerException is caught and printed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

class SpenSettingPenLayout$20 implements View.OnClickListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$20(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    @TargetApi(16)
    public void onClick(View v) {
        try {
            // Set on every path, including the early returns for a duplicate or a full list.
            this.layout.mNeedNotifyDataSetChanged = true;
            // A null list is replaced with an empty one so the size check, the scan and the add
            // can proceed.
            if (this.layout.mPresetInfoList == null) {
                this.layout.mPresetInfoList = new ArrayList();
            }
            if (this.layout.mPresetInfoList.size() < SpenSettingPenLayout.mMaximumPresetNumber) {
                Iterator iterator = this.layout.mPresetInfoList.iterator();
                while (iterator.hasNext()) {
                    SpenPenPresetInfo mTempInfo = (SpenPenPresetInfo) iterator.next();
                    // Duplicate test: name, size and advanced setting come from mSettingInfo, but
                    // color comes from the plugin at mPenNameIndex. For the Beautify name with
                    // mCurrentBeautifyStyle 5, color is ignored. For example, a preset differing
                    // only in color is still added.
                    if ((mTempInfo.getPenName().equals(this.layout.mSettingInfo.name) && mTempInfo.getPenSize() == this.layout.mSettingInfo.size && mTempInfo.getColor() == this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getColor() && mTempInfo.getAdvancedSetting().equals(this.layout.mSettingInfo.advancedSetting)) || (this.layout.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.Beautify") && mTempInfo.getPenSize() == this.layout.mSettingInfo.size && mTempInfo.getAdvancedSetting().equals(this.layout.mSettingInfo.advancedSetting) && this.layout.mCurrentBeautifyStyle == 5)) {
                        Toast.makeText(layout.mPenContext, layout.mStringUtil.setString("string_already_exists"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                this.layout.setButtonFocus(this.layout.mPresetButton);
                SpenSettingPenLayout.mIsSwichTab = true;
                if (this.layout.mPresetListAdapter != null) {
                    this.layout.mPresetListAdapter.setSwitchTabFlag(SpenSettingPenLayout.mIsSwichTab);
                }
                // With mViewMode 8 the tab switch and view changes are skipped, but the preset is
                // still created and added.
                if (this.layout.mViewMode != 8) {
                    this.layout.mPenButton.setSelected(false);
                    this.layout.mPresetButton.setSelected(true);
                    this.layout.drawExpendImage(this.layout.mSettingInfo.name);
                    // With mIsMaxHeight the expand bar goes to 1500 density-scaled units;
                    // otherwise it goes to the body layout height.
                    if (this.layout.mIsMaxHeight) {
                        this.layout.setExpandBarPosition(this.layout.mDrawableImg.getIntValueAppliedDensity(1500.0f));
                    } else {
                        this.layout.setExpandBarPosition(this.layout.mBodyLayoutHeight);
                    }
                    this.layout.mPreviewLayout.setVisibility(View.GONE);
                    this.layout.mPenTypeLayout.setVisibility(View.GONE);
                    this.layout.mPenSeekbarLayout.setVisibility(View.GONE);
                    this.layout.mColorSelectPickerLayout.setVisibility(View.GONE);
                    this.layout.mColorPaletteView.setVisibility(View.GONE);
                    this.layout.showBeautifyEnableLayout(false);
                    this.layout.showBeautifyStyleBtnsLayout(false);
                    this.layout.mBottomLayout.setVisibility(View.VISIBLE);
                    this.layout.mImageLoader.addViewBackgroundSelectableImageLoad(this.layout.mBottomExtendBg, SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath);
                    // Background by API level: setBackgroundDrawable below 16, a RippleDrawable
                    // with alpha-41 black over the preset image from 21, and a selector drawable
                    // between those.
                    if (SpenSettingPenLayout.mSdkVersion < 16) {
                        this.layout.mBottomExtendBg.setBackgroundDrawable(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath));
                    } else if (SpenSettingPenLayout.mSdkVersion >= 21) {
                        this.layout.mBottomExtendBg.setBackground(new RippleDrawable(this.layout.mDrawableImg.getColorStateList(Color.argb(41, 0, 0, 0)), this.layout.mDrawableImg.setDrawableImg(SpenSettingPenLayout.bottomExpandPresetPath), null));
                    } else {
                        this.layout.mBottomExtendBg.setBackground(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath));
                    }
                    this.layout.mBottomExtendBg.invalidate();
                    this.layout.mPresetLayout.setVisibility(View.VISIBLE);
                }
                // This style button row is hidden on every add, whatever the view mode.
                this.layout.mMontblancStyleBtnsLayout.setVisibility(View.GONE);
                SpenPenPresetInfo mTempPresetInfo = new SpenPenPresetInfo();
                mTempPresetInfo.setPenName(this.layout.mSettingInfo.name);
                // The thumbnail bitmap is 65 by 65 density-scaled units.
                mTempPresetInfo.setBitmapSize(this.layout.mDrawableImg.getIntValueAppliedDensity(65.0f), this.layout.mDrawableImg.getIntValueAppliedDensity(65.0f));
                mTempPresetInfo.setPenSize(this.layout.mSettingInfo.size);
                mTempPresetInfo.setColor(this.layout.mPenPluginInfoList.get(this.layout.mPenNameIndex).getPenPluginObject().getColor());
                mTempPresetInfo.setAdvancedSetting(this.layout.mSettingInfo.advancedSetting);
                mTempPresetInfo.setPresetImageName(this.layout.mPresetListAdapter.getPresetImage(this.layout.mSettingInfo.name));
                // Appended to both lists, so the new preset is last in each.
                this.layout.mPresetInfoList.add(mTempPresetInfo);
                this.layout.mPresetListAdapter.mList.add(mTempPresetInfo);
                // The new preset becomes selected at the last index of the list that the mode
                // uses; with three existing rows it becomes 3.
                if (SpenSettingPenLayout.isRemovePreset) {
                    this.layout.mPresetListAdapter.mCurrentSeleted = this.layout.mPresetListAdapter.mList.size() - 1;
                    this.layout.mPreviousSelectedPresetIndex = this.layout.mPresetListAdapter.mList.size() - 1;
                } else {
                    this.layout.mPresetListAdapter.mCurrentSeleted = this.layout.mPresetInfoList.size() - 1;
                    this.layout.mPreviousSelectedPresetIndex = this.layout.mPresetInfoList.size() - 1;
                }
                this.layout.mPresetListAdapter.notifyDataSetChanged();
                this.layout.presetDisplay();
                if (this.layout.mPresetListener != null) {
                    this.layout.mNeedtoDrawPresetItem = false;
                    // The listener receives mSettingInfo, not the newly built preset object.
                    this.layout.mPresetListener.onAdded(this.layout.mSettingInfo);
                    this.layout.mNeedtoDrawPresetItem = true;
                }
                this.layout.mPresetGridView.smoothScrollToPosition(this.layout.mPresetListAdapter.mList.size() - 1);
                return;
            }
            // Reached when the list already holds mMaximumPresetNumber or more; if the string
            // lookup gives null, no toast appears.
            String mTempString = this.layout.mStringUtil.setString("string_reached_maximum_preset");
            if (mTempString != null) {
                // The limit is formatted into the message as its only argument.
                Toast mToast = Toast.makeText(this.layout.mPenContext, String.format(mTempString, new Object[]{Integer.valueOf(SpenSettingPenLayout.mMaximumPresetNumber)}), Toast.LENGTH_SHORT);
                // On some platform versions the toast may have no view, or its view may lack a
                // message TextView, hence the null checks.
                View toastView = mToast.getView();
                TextView tv = toastView != null ? (TextView) toastView.findViewById(android.R.id.message) : null;
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER);
                }
                mToast.show();
                return;
            }
            return;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
