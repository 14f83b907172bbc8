/*
 * Switches the pen settings panel between the pen tab and the preset tab when one of the two
 * buttons is clicked. Each branch updates accessibility descriptions, selected states, the expand
 * bar position and the bottom background, then shows its own views and hides the other tab's. The
 * pen branch restores beautify, style button and magic pen state from mSettingInfo. The preset
 * branch makes sure mPresetInfoList exists, refreshes the adapter and shows the grid. Clicks are
 * ignored when mViewMode is 5, 6 or 7, and a NullPointerException is caught and printed.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import java.util.ArrayList;

class SpenSettingPenLayout$21 implements View.OnClickListener {
    final SpenSettingPenLayout layout;

    SpenSettingPenLayout$21(SpenSettingPenLayout layout) {
        this.layout = layout;
    }

    @Override
    @TargetApi(16)
    public void onClick(View view) {
        try {
            // In the ignored modes neither requestLayoutDisable nor focus changes.
            if (!(this.layout.mViewMode == 5 || this.layout.mViewMode == 6 || this.layout.mViewMode == 7)) {
                this.layout.requestLayoutDisable = false;
                // Each description joins a localized tab name, a space and a tab-selected
                // template, then formats in position and count: pen as 1 of 2, preset as 2 of 2.
                String mPenTabSelectedString = String.format(new StringBuilder(String.valueOf(this.layout.mStringUtil.setString("string_pen"))).append(" ").append(this.layout.mStringUtil.setString("string_tab_selected_tts")).toString(), new Object[]{Integer.valueOf(1), Integer.valueOf(2)});
                String mPresetTabSelectedString = String.format(new StringBuilder(String.valueOf(this.layout.mStringUtil.setString("string_preset"))).append(" ").append(this.layout.mStringUtil.setString("string_tab_selected_tts")).toString(), new Object[]{Integer.valueOf(2), Integer.valueOf(2)});
                // The pen branch runs only when the preset tab is selected; clicking pen while
                // already on pen only moves focus.
                if (view.equals(this.layout.mPenButton) && this.layout.mPresetButton.isSelected()) {
                    this.layout.mPenButton.setContentDescription(mPenTabSelectedString);
                    this.layout.mPresetButton.setContentDescription(mPresetTabSelectedString);
                    this.layout.isPresetClicked = false;
                    this.layout.mPenButton.setSelected(true);
                    this.layout.mPresetButton.setSelected(false);
                    // Same expand bar rule as the preset tab: 1500 density-scaled units when
                    // mIsMaxHeight is set, else the body height.
                    if (this.layout.mIsMaxHeight) {
                        this.layout.setExpandBarPosition(this.layout.mDrawableImg.getIntValueAppliedDensity(1500.0f));
                    } else {
                        this.layout.setExpandBarPosition(this.layout.mBodyLayoutHeight);
                    }
                    this.layout.drawExpendImage(this.layout.mSettingInfo.name);
                    this.layout.mPreviewLayout.setVisibility(View.VISIBLE);
                    this.layout.mPenTypeLayout.setVisibility(View.VISIBLE);
                    this.layout.mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    this.layout.mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    this.layout.mColorPaletteView.setVisibility(View.VISIBLE);
                    this.layout.mBottomLayout.setVisibility(View.VISIBLE);
                    this.layout.setColorSelectorViewForBeautifyPen();
                    // Same API-level choice as the preset branch, but with the pen tab's expand
                    // images.
                    if (SpenSettingPenLayout.mSdkVersion < 16) {
                        this.layout.mBottomExtendBg.setBackgroundDrawable(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPath, SpenSettingPenLayout.bottomExpandPressPath, SpenSettingPenLayout.bottomExpandPressPath));
                    } else if (SpenSettingPenLayout.mSdkVersion >= 21) {
                        this.layout.mBottomExtendBg.setBackground(new RippleDrawable(this.layout.mDrawableImg.getColorStateList(Color.argb(41, 0, 0, 0)), this.layout.mDrawableImg.setDrawableImg(SpenSettingPenLayout.bottomExpandPath), null));
                    } else {
                        this.layout.mBottomExtendBg.setBackground(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPath, SpenSettingPenLayout.bottomExpandPressPath, SpenSettingPenLayout.bottomExpandPressPath));
                    }
                    this.layout.mBottomExtendBg.invalidate();
                    // Beautify pens show both the enable and the style layouts, Chinese pens only
                    // the enable layout, and other pens hide the enable layout and the beautify
                    // setting views.
                    if (this.layout.isBeautifyPen(this.layout.mSettingInfo.name)) {
                        this.layout.showBeautifyEnableLayout(true);
                        this.layout.showBeautifyStyleBtnsLayout(true);
                    } else if (this.layout.isChinesePen(this.layout.mSettingInfo.name)) {
                        this.layout.showBeautifyEnableLayout(true);
                    } else {
                        this.layout.showBeautifyEnableLayout(false);
                        this.layout.showBeautifySettingViews(false);
                    }
                    // The extra style button row reappears only with this mode flag on and the
                    // named fountain pen current; this branch never hides it.
                    if (this.layout.isMontblancMode && this.layout.mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        this.layout.mMontblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                    }
                    this.layout.mPresetLayout.setVisibility(View.GONE);
                    // With the magic pen on, the bottom layout's Y, rounded to an int, is stored
                    // and passed to setMagicPenMode.
                    if (this.layout.isMagicPenEnable) {
                        this.layout.currenMagicPenHeight = Math.round(this.layout.mBottomLayout.getY());
                        this.layout.setMagicPenMode(this.layout.currenMagicPenHeight);
                    }
                } else if (view.equals(this.layout.mPresetButton)) {
                    SpenSettingPenLayout.mIsSwichTab = true;
                    if (this.layout.mPresetListAdapter != null) {
                        this.layout.mPresetListAdapter.setSwitchTabFlag(SpenSettingPenLayout.mIsSwichTab);
                    }
                    this.layout.mPenButton.setContentDescription(mPenTabSelectedString);
                    this.layout.mPresetButton.setContentDescription(mPresetTabSelectedString);
                    this.layout.isPresetClicked = true;
                    this.layout.mPenButton.setSelected(false);
                    this.layout.mPresetButton.setSelected(true);
                    this.layout.drawExpendImage(this.layout.mSettingInfo.name);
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
                    this.layout.mMontblancStyleBtnsLayout.setVisibility(View.GONE);
                    this.layout.mImageLoader.addViewBackgroundSelectableImageLoad(this.layout.mBottomExtendBg, SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath);
                    if (SpenSettingPenLayout.mSdkVersion < 16) {
                        this.layout.mBottomExtendBg.setBackgroundDrawable(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath));
                    } else if (SpenSettingPenLayout.mSdkVersion >= 21) {
                        this.layout.mBottomExtendBg.setBackground(new RippleDrawable(this.layout.mDrawableImg.getColorStateList(Color.argb(41, 0, 0, 0)), this.layout.mDrawableImg.setDrawableImg(SpenSettingPenLayout.bottomExpandPresetPath), null));
                    } else {
                        this.layout.mBottomExtendBg.setBackground(this.layout.mDrawableImg.setDrawableSelectImg(SpenSettingPenLayout.bottomExpandPresetPath, SpenSettingPenLayout.bottomExpandPresetPressPath, SpenSettingPenLayout.bottomExpandPresetPressPath));
                    }
                    this.layout.mBottomExtendBg.invalidate();
                    // A null list is replaced with an empty one before updatePresetAdapter and
                    // presetDisplay use it.
                    if (this.layout.mPresetInfoList == null) {
                        this.layout.mPresetInfoList = new ArrayList();
                    }
                    this.layout.updatePresetAdapter();
                    // Here the Y is only stored; setMagicPenMode is not called for the preset tab.
                    if (this.layout.isMagicPenEnable) {
                        this.layout.currenMagicPenHeight = Math.round(this.layout.mBottomLayout.getY());
                    }
                    this.layout.presetDisplay();
                    this.layout.mPresetLayout.setVisibility(View.VISIBLE);
                }
                // Focus moves to the clicked view on every handled click, including a pen click
                // that changed nothing.
                this.layout.setButtonFocus(view);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
