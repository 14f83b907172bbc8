package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Pen settings layout: pen type list, colour, size and advanced settings of the selected pen.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    RelativeLayout mPenAlphaPreview; //alpha checker_board view
    SeekBar mPenSizeSeekbar; //Pen size seekbar
    SeekBar mPenAlphaSeekbar; //Pen alpha seekbar
    SPenSeekBarView mPenAlphaSeekbarView;//Alpha seekbar layout
    GradientDrawable mPenSizeSeekbarColor; //Pen size seekbar color
    GradientDrawable mPenAlphaSeekbarColor; //Pen alpha seekbar color
    HorizontalScrollView mPenTypeHorizontalScrollView2;//Pen list scroll

    private Switch mBeautifyEnableSwitchView = null;

    SpenPenPreview mPenPreview; //Pen shape view
    View mColorSelectPickerLayout; //Color select
    private View mAdvancedSettingButton;
    SpenColorPaletteView mColorPaletteView; //Color palette view
    SpenColorGradationView mColorGradationView; //Color gradation view
    SpenColorGrayScalseView mColorGrayScalseView; //Gray scale view
    SpenColorPickerLayout mColorPickerSetting; //Color picker layout

    SpenPenPluginManager mPenPluginManager; //Pen plugin manager
    private List<SpenSettingPenInfo> mPenDataList;  //PenSettingInfo list for plugin
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;  //Pen plugin info list that loaded
    protected SpenSettingViewInterface mCanvasView = null; //Canvas

    int mPenAlpha = 0xFF; //Color alpha(0-255)
    int mCanvasSize = 1440; //Canvas size
    final DisplayMetrics localDisplayMetrics; //Display metrics

    ArrayList<View> mPenTypeView = new ArrayList<View>(); //Pen type views
    int mPenNameIndex = 0; //Pen index
    SPenImageUtil mDrawableImg; //Applies the display density to dimensions

    boolean isMagicPenEnable = false; //Magic pen enable or not
    float mMinPensize;  //Pen minimum size
    float mMaxPensize;  //Pen Maximum size
    boolean isMinimumMode; //Minimum mode or not
    boolean isFirstTime; //Verifies the first layout
    Context mPenContext;//Temporary variable for pen plugin
    boolean mEnableSetCanvasInfo; //EnableSetCavasinfo

    int mNumberOfPenExist;  //Pen list number
    SpenSettingPenInfo mSettingInfo;  //Pen setting info of selected pen

    /**
     * Pen Selection
     *
     * @param event PenSelect event
     */
    private void penSelection(View event) {
        // Without setting info nothing is changed, not even the selection marks.
        if (mSettingInfo == null) {
            return;
        }
        mEnableSetCanvasInfo = true;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if (mPenTypeView.size() > i && mPenTypeView.get(i) != null
                    && mPenTypeView.size() > i && event.equals(mPenTypeView.get(i))) {
                String penName;
                penName = mPenTypeView.get(i).getTag().toString();
                mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName(penName);
                // With the beautify switch checked, the ChineseBrush view resolves to the Beautify
                // plugin. The switch must already be set before any pen is selected.
                if (penName.equals("com.samsung.android.sdk.pen.pen.preload.ChineseBrush") && mBeautifyEnableSwitchView.isChecked()) {
                    mPenNameIndex = mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify");
                }
                // The name comes from the resolved plugin info, not from the view tag, so it can
                // differ from the tag.
                mSettingInfo.name = mPenPluginInfoList.get(mPenNameIndex).getPenName();

                //The plugin is not loaded
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
                    mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                    if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject() == null) {
                        // If loading fails, the rest of the update for this view is skipped.
                        continue;
                    }
                }

                // Sizes saved in mPenDataList are used only the first time a plugin is shown, and
                // only for a non-empty name. Otherwise the plugin object's own current values are
                // read.
                if (mPenDataList != null && mPenPluginInfoList.get(mPenNameIndex).isLoaded() == false
                        && mPenPluginInfoList.get(mPenNameIndex).getPenName().equals("") == false) {
                    boolean loadSetting = false;
                    for (int j = 0; j < mPenDataList.size(); j++) {
                        if (mSettingInfo.name.equals(mPenDataList.get(j).name)) {
                            mSettingInfo.color = mPenDataList.get(j).color;
                            mSettingInfo.isCurvable = mPenDataList.get(j).isCurvable;
                            mSettingInfo.size = mPenDataList.get(j).size;
                            mSettingInfo.advancedSetting = mPenDataList.get(j).advancedSetting;
                            loadSetting = true;
                            break;
                        }
                    }
                    // If no saved entry matches the name, the plugin's own values are used
                    // instead.
                    if (loadSetting == false) {
                        mSettingInfo.color = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getColor();
                        mSettingInfo.size = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getSize();
                        // Only plugins reporting attribute 4 supply an advanced-setting string;
                        // the others get an empty string.
                        if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                            mSettingInfo.advancedSetting = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getAdvancedSetting();
                        } else {
                            mSettingInfo.advancedSetting = "";
                        }
                    }
                } else {
                    mSettingInfo.color = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getColor();
                    mSettingInfo.size = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getSize();
                    if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                        mSettingInfo.advancedSetting = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getAdvancedSetting();
                    } else {
                        mSettingInfo.advancedSetting = "";
                    }
                }
                // The plugin is marked loaded so later selections skip mPenDataList and read the
                // plugin's current values.
                if (mPenPluginInfoList.get(mPenNameIndex).isLoaded() == false) {
                    mPenPluginInfoList.get(mPenNameIndex).setLoaded(true);
                }
                if (mCanvasView != null) {
                    // The canvas size is the shorter side of the display in pixels.
                    if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                        mCanvasSize = localDisplayMetrics.widthPixels;
                    } else {
                        mCanvasSize = localDisplayMetrics.heightPixels;
                    }
                    Log.i("settingui-settingPen", "canvas size: " + mCanvasSize);

                    // A zero side and these two listed sizes fall back to the 1440 default.
                    if (mCanvasSize == 0 || mCanvasSize == 1520 || mCanvasSize == 1532) {
                        mCanvasSize = 1440;
                    }
                } else {
                    mCanvasSize = 1440;
                }
                float MinSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMinSettingValue();
                float MaxSize = mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getMaxSettingValue();
                mMinPensize = MinSize;
                mMaxPensize = MaxSize;
                // Plugin min and max are in setting units and are scaled here by mCanvasSize/360.
                // With canvas 1440 and MaxSize 50, any size that rounds above 200 is cut to 200,
                // and the plugin is updated to match.
                if (Math.round(mCanvasSize * MaxSize / 360.0) < Math.round(mSettingInfo.size)) {
                    mSettingInfo.size = Math.round(mCanvasSize * MaxSize / 360.0);
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
                }
                if (Math.round(mCanvasSize * MinSize / 360.0) > Math.round(mSettingInfo.size)) {
                    mSettingInfo.size = Math.round(mCanvasSize * MinSize / 360.0);
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setSize(mSettingInfo.size);
                }
                mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setColor(mSettingInfo.color);
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                    mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().setAdvancedSetting(mSettingInfo.advancedSetting);
                    setBeautifyAdvanceStringToCurrentAdvanceData(mSettingInfo.advancedSetting);
                }

                // The seekbar counts tenths of a setting unit above MinSize. Setting units are raw
                // size times 360 divided by mCanvasSize. With canvas 1440, size 20 and MinSize 1:
                // 20*360/1440 = 5, minus 1 is 4, so progress is 40.
                int sizeProgress = Math.round(((mSettingInfo.size * 360.0f) / mCanvasSize - MinSize) * 10.0f);
                // This converts the progress back to a raw size, snapped to the seekbar step. With
                // the same numbers: (4.0 + 1) * 1440 / 360 = 20.
                float sizeConvertToRaw = ((sizeProgress / 10.0f) + MinSize) * mCanvasSize / 360.0f;

                mPenSizeSeekbar.setMax(Math.round((MaxSize - MinSize) * 10.0f));
                mPenSizeSeekbar.setProgress(sizeProgress);
                // The stored size is the snapped value, so the preview, the canvas and the seekbar
                // all agree.
                mSettingInfo.size = sizeConvertToRaw;
                if (mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
                    // Alpha is the top byte of the ARGB colour. It is kept at 1 or more so the pen
                    // never becomes fully invisible.
                    mPenAlpha = (mSettingInfo.color >> 24) & 0x000000FF;
                    if (mPenAlpha == 0) {
                        mPenAlpha = 1;
                    }
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                        mPenAlphaPreview.setAlpha((float) (Math.round(mPenAlpha / 255.0f * 99.0f) / 100.0));
                    }
                    // The alpha seekbar runs from 0 to 99. Alpha 128 gives round(128/255*99) = 50,
                    // and the magic pen preview then uses 0.5.
                    mPenAlphaSeekbar.setProgress(Math.round(mPenAlpha / 255.0f * 99.0f));
                    mPenAlphaSeekbarColor.setColor(mSettingInfo.color);
                    // The size seekbar always shows the colour fully opaque: 0x80FF0000 becomes
                    // 0xFFFF0000.
                    mPenSizeSeekbarColor.setColor((int) (mSettingInfo.color & 0x00FFFFFF | 0xFF000000));
                } else {
                    mPenSizeSeekbarColor.setColor(mSettingInfo.color);
                    setBeautifyAdvanceSeekbarColor(mSettingInfo.color);
                }
                mPenSizeSeekbarColor.setAlpha(0xFF);

                if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                    mColorPaletteView.setMontblancColorPalette(true);
                } else {
                    mColorPaletteView.setMontblancColorPalette(false);
                }
                mColorPaletteView.setColor(mSettingInfo.color);
                mPenPreview.setPenType(mSettingInfo.name);
                mPenPreview.setStrokeSize(mSettingInfo.size);
                mPenPreview.setStrokeColor(mSettingInfo.color);
                mPenPreview.setStrokeAdvancedSetting(mSettingInfo.advancedSetting);
                mPenPreview.invalidate();
                mColorPickerSetting.setColorPickerColor(mSettingInfo.color);

                if (!isBeautifyPen(mSettingInfo.name) && mPenPluginInfoList.get(mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
                    mAdvancedSettingButton.setVisibility(VISIBLE);
                } else {
                    mAdvancedSettingButton.setVisibility(GONE);

                }
                // The scroll target of the pen list depends on the tapped index and the current
                // scroll offset, given in density-scaled pixels.
                if (i < 2) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i == 4 && mPenTypeHorizontalScrollView2.getScrollX() <= mDrawableImg.getIntValueAppliedDensity(5.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(88.0f));
                } else if (i == 2 && mPenTypeHorizontalScrollView2.getScrollX() >= mDrawableImg.getIntValueAppliedDensity(66.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i == 3 && mPenTypeHorizontalScrollView2.getScrollX() >= mDrawableImg.getIntValueAppliedDensity(83.0f)) {
                    playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), 0);
                } else if (i > 4 && i < (mNumberOfPenExist - 2)) {
                    if (mPenTypeHorizontalScrollView2.getScrollX() > mDrawableImg.getIntValueAppliedDensity(43.0f * (mNumberOfPenExist - 5) - 5.0f)) {
                        playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mPenTypeHorizontalScrollView2.getScrollX() - mDrawableImg.getIntValueAppliedDensity(88.0f));
                    } else {
                        playScrollAnimation(View.GONE, mPenTypeHorizontalScrollView2.getScrollX(), mPenTypeHorizontalScrollView2.getScrollX() + mDrawableImg.getIntValueAppliedDensity(88.0f));
                    }

                }
            }
        }
        //Changes the size of the Color palette view depending on whether the Color grading style is Full or Minimum
        if (SpenColorPaletteView.IS_COLOR_GRADATION_SELECT) {
            // The full gradation layout is applied only once, and never in minimum mode.
            if (!isFirstTime && !isMinimumMode) {
                isFirstTime = true;
                mColorGradationView.setVisibility(VISIBLE);
                mColorGrayScalseView.setVisibility(VISIBLE);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(140.0f));
                mColorSelectPickerLayout.setLayoutParams(params);
                if (isBeautifyPen(mSettingInfo.name)) {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619.0f));
                } else {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328.0f));
                }
            }

            // The second argument is 20 divided by the density-scaled size of one pixel.
            mColorGrayScalseView.selectColorForGrayScale(mSettingInfo.color, 20.0f / mDrawableImg.getIntValueAppliedDensity(1.0f));
            if (mColorGrayScalseView.getGrayCursoVisibility() == false) {
                mColorGradationView.selectColorForGradiation(mSettingInfo.color, 20.0f / mDrawableImg.getIntValueAppliedDensity(1.0f));
            } else {
                mColorGradationView.setGradientCursorRectVisibility(false);
            }
        }

        if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen") || mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
            setMontBlancStyleButtonSelected(mSettingInfo.size);
        }

        //Marks the selected pen in the pen type list
        for (int index = 0; index < mPenTypeView.size(); index++) {
            // Tapping Beautify marks the ChineseBrush view as selected instead. The index is
            // range-checked because the lookup may return a value outside the list.
            if (mPenTypeView.get(index).equals(event)) {
                if ("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(event.getTag())) {
                    int tempIndex = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
                    if (tempIndex >= 0 && tempIndex < mPenTypeView.size()) {
                        mPenTypeView.get(tempIndex).setSelected(true);
                    }
                } else {
                    event.setSelected(true);
                }
                Log.d("settingui-settingPen", "penSelection -selected pen: " + event.getTag());
            } else {
                mPenTypeView.get(index).setSelected(false);
            }
        }

        //Draws the expand image for the selected pen
        drawExpendImage(mSettingInfo.name);

        //Changes dynamically the penSettingInfo data and the spenview settings
        if (mCanvasView != null && mEnableSetCanvasInfo) {
            mCanvasView.setPenSettingInfo(mSettingInfo);
        }
        mEnableSetCanvasInfo = false;
    }

    /**
     * Magic pen mode
     **/

    final void setMagicPenMode(int barHeight) {
        // Magic pen mode hides the colour picker and shows the alpha seekbar.
        isMagicPenEnable = true;
        mColorSelectPickerLayout.setVisibility(GONE);
        mPenAlphaSeekbarView.setVisibility(VISIBLE);
        // Both seekbar colours are cleared to fully transparent until a pen colour is applied.
        mPenSizeSeekbarColor.setColor(0x00000000);
        mPenAlphaSeekbarColor.setColor(0x00000000);
        // 99999 requests the default bar position
        if (barHeight == 99999) {
            setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(206.0f));
        } else {
            setExpandBarPosition(barHeight);
        }
    }

}
