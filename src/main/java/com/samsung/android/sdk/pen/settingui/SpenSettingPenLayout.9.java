package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    private static final String leftBgPath = mDefaultPath + "snote_popup_arrow_left_normal";
    private static final String leftBgPressPath = mDefaultPath + "snote_popup_arrow_left_press";
    private static final String leftBgFocusPath = mDefaultPath + "snote_popup_arrow_left_focus";
    private static final String leftBgDimPath = mDefaultPath + "snote_popup_arrow_left_dim";
    private static final String rightBgPath = mDefaultPath + "snote_popup_arrow_right_normal";
    private static final String rightBgPressPath = mDefaultPath + "snote_popup_arrow_right_press";
    private static final String rightBgFocusPath = mDefaultPath + "snote_popup_arrow_right_focus";
    private static final String rightBgDimPath = mDefaultPath + "snote_popup_arrow_right_dim";
    /**
     * Each row should hold 10 values. A row of any other length makes every advanced seekbar read
     * 0.
     */
    private static final int[][] BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES;
    static final int mSdkVersion = Build.VERSION.SDK_INT;
    private RelativeLayout palateLayoutTranparent;
    private View mPickerView;
    private View mPaletteBg;
    private View mGrayScaleView;
    private View mPaletteView;
    private SeekBar mBeautifyAdvanceDummySeekbar;
    private SeekBar mBeautifyAdvanceSustenanceSeekbar;
    private SeekBar mBeautifyAdvanceModulationSeekbar;
    private SeekBar mBeautifyAdvanceCursiveSeekbar;
    private GradientDrawable mDummySeekbarColor;
    private GradientDrawable mSustenanceSeekbarColor;
    private GradientDrawable mModulationSeekbarColor;
    private GradientDrawable mCursiveSeekbarColor;
    /**
     * This is indexed [beautify style][field 0..9] and is written on parse and on each seekbar
     * change.
     */
    private final int[][] mCurrentBeautifyAdvanceSettingValues;
    protected SpenSettingViewInterface mCanvasView = null;
    SPenImageUtil mDrawableImg;
    Context mPenContext;
    ImageButton mPaletteRightButton;
    ImageButton mPaletteLeftButton;
    TextView mPresetButton;
    int mPenAlpha = 255;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPreview mPenPreview;
    SpenSettingPenInfo mSettingInfo;
    SpenPenPluginManager mPenPluginManager;
    int mCanvasSize = 1440;
    SeekBar mPenSizeSeekbar;
    SeekBar mPenAlphaSeekbar;
    GradientDrawable mPenSizeSeekbarColor;
    GradientDrawable mPenAlphaSeekbarColor;
    int mPenNameIndex = 0;
    int mViewMode = 0;
    SpenColorPaletteView mColorPaletteView;
    SpenColorGradationView mColorGradationView;
    SpenColorGrayScalseView mColorGrayScalseView;
    SpenColorPaletteView colorPaletteView = null;
    View mColorSelectPickerLayout;
    boolean isMagicPenEnable = false;
    int mCurrentBeautifyStyle = 0;
    boolean mSupportBeautifyPen = false;
    float mMinPensize;
    float mMaxPensize;
    boolean isFirstTime;
    boolean mEnableSetCanvasInfo;
    final SPenTextUtil mStringUtil;
    final DisplayMetrics localDisplayMetrics;

    final boolean isBeautifyPen(String strPenName) {
        return strPenName != null && "com.samsung.android.sdk.pen.pen.preload.Beautify".equals(strPenName);
    }

    final boolean isChinesePen(String strPenName) {
        return strPenName != null && "com.samsung.android.sdk.pen.pen.preload.ChineseBrush".equals(strPenName);
    }

    /**
     * A string written by getBeautifyAdvanceArrayDataToString ends in ';', and split drops the
     * trailing empty part, so it yields exactly 10 fields. Any other count, including an empty
     * string, returns 0. A non-numeric field throws NumberFormatException, and index must be 0..9.
     */
    private int getBeautifyAdvanceParamDataFromString(String strInput, int index) {
        String[] strAdvancedSetting = strInput.split(";");
        int saveData = 0;
        if (!strInput.isEmpty() && strAdvancedSetting.length == 10) {
            saveData = Integer.parseInt(strAdvancedSetting[index]);
        }
        return saveData;
    }

    private int getBeautifyAdvanceParamDataFromArray(int[] arraySetting, int index) {
        if (arraySetting != null && arraySetting.length == 10) {
            return arraySetting[index];
        }
        return 0;
    }

    /**
     * The output always has 10 values, each followed by ';'. An array shorter than 10 throws.
     */
    private String getBeautifyAdvanceArrayDataToString(int[] arraySetting) {
        StringBuffer strAdvancedSetting = new StringBuffer();
        for (int index = 0; index < 10; index++) {
            strAdvancedSetting.append(arraySetting[index]);
            strAdvancedSetting.append(';');
        }
        return strAdvancedSetting.toString();
    }

    /**
     * Only a string with exactly 10 fields changes the current style and its stored row. Otherwise
     * the state is left unchanged. A non-numeric field throws partway through, after earlier
     * fields of that row have already been overwritten.
     */
    private void setBeautifyAdvanceStringToCurrentAdvanceData(String penName) {
        if (!mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.ObliquePen") && !mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.FountainPen") && (isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name)) && mSupportBeautifyPen && hasBeautifyPen()) {
            int advancedBtnIndex = getBeautifyStyleBtnIndex(penName);
            String[] strAdvancedSetting = penName.split(";");
            if (strAdvancedSetting.length == 10) {
                mCurrentBeautifyStyle = advancedBtnIndex;
                if (!penName.isEmpty() || strAdvancedSetting.length == 10) {
                    for (int index = 0; index < 10; index++) {
                        mCurrentBeautifyAdvanceSettingValues[advancedBtnIndex][index] = Integer.parseInt(strAdvancedSetting[index]);
                    }
                }
            }
        }
    }

    // Advanced setting fields 2, 3, 4 and 6 drive the cursive, sustenance, dummy and modulation seekbars.
    private void updateBeautifySeekBarsFromString(String penName) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromString(penName, 2), getBeautifyAdvanceParamDataFromString(penName, 3), getBeautifyAdvanceParamDataFromString(penName, 4), getBeautifyAdvanceParamDataFromString(penName, 6));
    }

    private void updateBeautifySeekBarsFromArray(int[] settingData) {
        updateBeautifySeekBars(getBeautifyAdvanceParamDataFromArray(settingData, 2), getBeautifyAdvanceParamDataFromArray(settingData, 3), getBeautifyAdvanceParamDataFromArray(settingData, 4), getBeautifyAdvanceParamDataFromArray(settingData, 6));
    }

    /**
     * Each value is clamped to its seekbar range before use: cursive 0..12, sustenance 0..16,
     * dummy 0..20 and modulation 0..100. A seekbar that was never built, and so is null, is
     * skipped.
     */
    private void updateBeautifySeekBars(int cursiveValue, int sustenanceValue, int dummyValue, int modulationValue) {
        if (12 < cursiveValue) {
            cursiveValue = 12;
        } else if (cursiveValue < 0) {
            cursiveValue = 0;
        }
        if (16 < sustenanceValue) {
            sustenanceValue = 16;
        } else if (sustenanceValue < 0) {
            sustenanceValue = 0;
        }
        if (20 < dummyValue) {
            dummyValue = 20;
        } else if (dummyValue < 0) {
            dummyValue = 0;
        }
        if (100 < modulationValue) {
            modulationValue = 100;
        } else if (modulationValue < 0) {
            modulationValue = 0;
        }
        if (this.mBeautifyAdvanceCursiveSeekbar != null) {
            this.mBeautifyAdvanceCursiveSeekbar.setProgress(cursiveValue);
        }
        if (this.mBeautifyAdvanceSustenanceSeekbar != null) {
            this.mBeautifyAdvanceSustenanceSeekbar.setProgress(sustenanceValue);
        }
        if (this.mBeautifyAdvanceDummySeekbar != null) {
            this.mBeautifyAdvanceDummySeekbar.setProgress(dummyValue);
        }
        if (this.mBeautifyAdvanceModulationSeekbar != null) {
            this.mBeautifyAdvanceModulationSeekbar.setProgress(modulationValue);
        }
    }

    /**
     * This only moves the seekbars to the default row for styleIndex and does not touch
     * mCurrentBeautifyAdvanceSettingValues. styleIndex must be a valid row.
     */
    final void resetBeautifyAdvanceDataAndUpdateSeekBarUi(int styleIndex) {
        updateBeautifySeekBarsFromArray(BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES[styleIndex]);
        int expanderBarPosition;
        // The expand bar goes to 619 on the first layout and to 572 afterwards, both passed
        // through getIntValueAppliedDensity.
        if (!this.isFirstTime) {
            expanderBarPosition = this.mDrawableImg.getIntValueAppliedDensity(572.0f);
        } else {
            expanderBarPosition = this.mDrawableImg.getIntValueAppliedDensity(619.0f);
        }
        setExpandBarPosition(expanderBarPosition);
    }

    /**
     * The plugin is loaded on demand. If it is still null after loading, the method returns and
     * mSettingInfo keeps its old values.
     */
    final void updateBeautifySettingData(boolean updateCanvas) {
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
            this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                return;
            }
        }
        this.mSettingInfo.size = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getSize();
        this.mSettingInfo.color = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getColor();
        // Attribute 4 decides whether the pen has an advanced setting. Without it, the string is
        // cleared to "".
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.mSettingInfo.advancedSetting = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getAdvancedSetting();
        } else {
            this.mSettingInfo.advancedSetting = "";
        }
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        if (this.mCanvasView != null && updateCanvas) {
            SpenSettingPenInfo penInfo = this.mCanvasView.getPenSettingInfo();
            // The canvas is updated only when mEnableSetCanvasInfo is false. Four fields are
            // copied onto the canvas's own info, so its other fields are kept.
            if (penInfo != null && !this.mEnableSetCanvasInfo) {
                penInfo.name = this.mSettingInfo.name;
                penInfo.size = this.mSettingInfo.size;
                penInfo.color = this.mSettingInfo.color;
                penInfo.advancedSetting = this.mSettingInfo.advancedSetting;
                this.mCanvasView.setPenSettingInfo(penInfo);
            }
        }
    }

    /**
     * Nothing happens unless the plugin is already loaded and has attribute 4. axisId must be
     * 0..9. The whole 10-field row for the current style is sent, not just the changed value.
     */
    final void setBeautifyAdvancedDataToPlugin(int axisId, int newValue) {
        if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() != null && this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(4)) {
            this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle][axisId] = newValue;
            String strAdvancedSetting = getBeautifyAdvanceArrayDataToString(this.mCurrentBeautifyAdvanceSettingValues[this.mCurrentBeautifyStyle]);
            this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().setAdvancedSetting(strAdvancedSetting);
        }
    }

    final void setColorSelectorViewForBeautifyPen() {
        // With a preset selected, the magic pen enabled, or style 5 on the Beautify pen, the
        // picker is hidden and the seekbar tints are cleared.
        if ((this.mCurrentBeautifyStyle == 5 && isBeautifyPen(this.mSettingInfo.name)) || this.mPresetButton.isSelected() || this.isMagicPenEnable) {
            this.mColorSelectPickerLayout.setVisibility(8);
            if (this.mSupportBeautifyPen) {
                this.mPenSizeSeekbarColor.setColor(0);
                this.mCursiveSeekbarColor.setColor(0);
                this.mSustenanceSeekbarColor.setColor(0);
                this.mDummySeekbarColor.setColor(0);
                this.mModulationSeekbarColor.setColor(0);
            }
        } else {
            // View modes 4, 5 and 1 hide the picker but still refresh the palette and tints below.
            if (this.mViewMode == 4 || this.mViewMode == 5 || this.mViewMode == 1) {
                this.mColorSelectPickerLayout.setVisibility(8);
            } else {
                this.mColorSelectPickerLayout.setVisibility(0);
            }
            this.mColorPaletteView.setColor(this.mSettingInfo.color);
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                this.mPenPluginManager.loadPenPlugin(this.mPenContext, this.mSettingInfo.name);
                if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject() == null) {
                    return;
                }
            }
            if (this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getPenAttribute(1)) {
                // The mask is needed because >> keeps the sign. For 0x80FF0000, >> 24 gives -128,
                // and & 255 gives 128.
                this.mPenAlpha = (this.mSettingInfo.color >> 24) & 255;
                // Alpha 0..255 is mapped onto progress 0..99. Example: 128 / 255 * 99 = 49.7,
                // which rounds to 50.
                this.mPenAlphaSeekbar.setProgress(Math.round((((float) this.mPenAlpha) / 255.0f) * 99.0f));
                this.mPenAlphaSeekbarColor.setColor(this.mSettingInfo.color);
                // The size tint takes the pen's RGB at full opacity, so a translucent pen still
                // shows a visible bar.
                this.mPenSizeSeekbarColor.setColor((this.mSettingInfo.color & 16777215) | 0xFF000000);
            } else {
                // Without attribute 1, alpha is not split out, so the tints use the full color as
                // it is.
                this.mPenSizeSeekbarColor.setColor(this.mSettingInfo.color);
                setBeautifyAdvanceSeekbarColor(this.mSettingInfo.color);
            }
        }
    }

    /**
     * The plugin object is used without a null check and is not loaded here, so it must already be
     * loaded.
     */
    final void beautifyUpdateSettingUI(boolean isPenChanged) {
        float minValue = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        float maxValue = this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().getMaxSettingValue();
        this.mMinPensize = minValue;
        this.mMaxPensize = maxValue;
        if (this.mCanvasView != null) {
            // Take the shorter display side, so the result is the same in portrait and landscape.
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
            // A zero side would make the division at the progress line infinite, which Math.round
            // turns into Integer.MAX_VALUE. Zero, 1520 and 1532 all fall back to the 1440
            // reference.
            if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                this.mCanvasSize = 1440;
            }
        } else {
            this.mCanvasSize = 1440;
        }
        // Size is normalised to a 360-unit reference against the shorter screen side, then stored
        // in tenths above the minimum. Example: size 20, canvas 1440, min 1 gives 20 * 360 / 1440
        // = 5, then (5 - 1) * 10 = 40.
        int progress = Math.round(((((this.mSettingInfo.size * 360.0f) / ((float) this.mCanvasSize)) - minValue) * 10.0f) / 1.0f);
        // The seekbar also counts in tenths, so min 1 and max 10 give a max of 90. Progress values
        // outside this range are left for the seekbar to handle.
        this.mPenSizeSeekbar.setMax(Math.round((maxValue - minValue) * 10.0f));
        this.mPenSizeSeekbar.setProgress(progress);
        if (isPenChanged) {
            updateBeautifySeekBarsFromString(this.mSettingInfo.advancedSetting);
        }
        this.mPenPreview.setPenType(this.mSettingInfo.name);
        this.mPenPreview.setStrokeSize(this.mSettingInfo.size);
        this.mPenPreview.setStrokeColor(this.mSettingInfo.color);
        this.mPenPreview.setStrokeAdvancedSetting(this.mSettingInfo.advancedSetting);
        this.mPenPreview.invalidate();
        // Style 5 leaves every seekbar tint transparent and returns before the palette color is
        // set.
        if (this.mCurrentBeautifyStyle == 5) {
            this.mPenSizeSeekbarColor.setColor(0);
            this.mCursiveSeekbarColor.setColor(0);
            this.mSustenanceSeekbarColor.setColor(0);
            this.mDummySeekbarColor.setColor(0);
            this.mModulationSeekbarColor.setColor(0);
            return;
        }
        this.mColorPaletteView.setColor(this.mSettingInfo.color);
        this.mPenSizeSeekbarColor.setColor(this.mSettingInfo.color);
        this.mCursiveSeekbarColor.setColor(this.mSettingInfo.color);
        this.mSustenanceSeekbarColor.setColor(this.mSettingInfo.color);
        this.mDummySeekbarColor.setColor(this.mSettingInfo.color);
        this.mModulationSeekbarColor.setColor(this.mSettingInfo.color);
    }

    private ViewGroup PickerView() {
        RelativeLayout pickerLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, this.mDrawableImg.getIntValueAppliedDensity(47.0f));
        lp.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(26.0f);
        lp.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(27.0f);
        lp.topMargin = this.mDrawableImg.getIntValueAppliedDensity(69.0f);
        pickerLayout.setLayoutParams(lp);
        this.mColorGradationView = colorGradationView();
        pickerLayout.addView(this.mColorGradationView);
        // The gradation picker starts hidden and is shown elsewhere.
        this.mColorGradationView.setVisibility(8);
        return pickerLayout;
    }

    private ViewGroup GrayScaleView() {
        RelativeLayout grayLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, this.mDrawableImg.getIntValueAppliedDensity(13.0f));
        lp.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(26.0f);
        lp.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(27.0f);
        lp.topMargin = this.mDrawableImg.getIntValueAppliedDensity(120.0f);
        grayLayout.setLayoutParams(lp);
        this.mColorGrayScalseView = colorGrayScaleView();
        grayLayout.addView(this.mColorGrayScalseView);
        // The gray scale strip starts hidden, like the gradation picker.
        this.mColorGrayScalseView.setVisibility(8);
        return grayLayout;
    }

    /**
     * Children are drawn in the order they are added, so the background goes first and the picker
     * and gray scale views end up on top.
     */
    private ViewGroup colorPaletteGradationLayout() {
        RelativeLayout colorPalette = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, this.mDrawableImg.getIntValueAppliedDensity(140.0f));
        colorPalette.setLayoutParams(lp);
        this.mPickerView = PickerView();
        this.mPaletteView = PaletteView();
        this.mPaletteBg = paletteBg();
        this.mGrayScaleView = GrayScaleView();
        colorPalette.addView(this.mPaletteBg);
        colorPalette.addView(this.mPaletteView);
        colorPalette.addView(this.mPickerView);
        colorPalette.addView(this.mGrayScaleView);
        return colorPalette;
    }

    /**
     * Below API 16, the older setBackgroundDrawable is used. From API 21, a RippleDrawable (API
     * 21) is the background with a white mask, and the arrow becomes the image instead.
     */
    @TargetApi(16)
    private ViewGroup PaletteView() {
        RelativeLayout paletteLayoutParent = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.setMargins(this.mDrawableImg.getIntValueAppliedDensity(5.0f), this.mDrawableImg.getIntValueAppliedDensity(9.0f), this.mDrawableImg.getIntValueAppliedDensity(5.0f), 0);
        paletteLayoutParent.setLayoutParams(lp);
        this.mPaletteRightButton = new ImageButton(this.mPenContext);
        RelativeLayout.LayoutParams paletteBg = new RelativeLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(18.0f), this.mDrawableImg.getIntValueAppliedDensity(55.0f));
        paletteBg.alignWithParent = true;
        // 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL.
        paletteBg.addRule(11);
        paletteBg.addRule(15);
        // Screens with density below 1.5 get a 3-unit inset so the arrow is not flush with the
        // edge.
        if (this.localDisplayMetrics.density < 1.5f) {
            paletteBg.rightMargin = this.mDrawableImg.getIntValueAppliedDensity(3.0f);
        }
        this.mPaletteRightButton.setLayoutParams(paletteBg);
        this.mPaletteRightButton.setContentDescription(this.mStringUtil.setString("string_next"));
        if (mSdkVersion < 16) {
            this.mPaletteRightButton.setBackgroundDrawable(this.mDrawableImg.setDrawableDimImg(rightBgPath, rightBgPressPath, rightBgFocusPath, rightBgDimPath, 18, 55));
        } else if (mSdkVersion >= 21) {
            ColorDrawable colorDrawable = new ColorDrawable(-1);
            this.mPaletteRightButton.setBackground(new RippleDrawable(this.mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)), null, colorDrawable));
            this.mPaletteRightButton.setImageDrawable(this.mDrawableImg.setDrawableSelectImg(rightBgPath, null, rightBgFocusPath, null, rightBgDimPath, 18, 55));
        } else {
            this.mPaletteRightButton.setBackground(this.mDrawableImg.setDrawableDimImg(rightBgPath, rightBgPressPath, rightBgFocusPath, rightBgDimPath, 18, 55));
        }
        this.mPaletteLeftButton = new ImageButton(this.mPenContext);
        // New params are required because the right button keeps its own instance, and reusing it
        // would move both buttons.
        paletteBg = new RelativeLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(18.0f), this.mDrawableImg.getIntValueAppliedDensity(55.0f));
        paletteBg.alignWithParent = true;
        // 9 is ALIGN_PARENT_LEFT.
        paletteBg.addRule(9);
        paletteBg.addRule(15);
        if (this.localDisplayMetrics.density < 1.5f) {
            paletteBg.leftMargin = this.mDrawableImg.getIntValueAppliedDensity(3.0f);
        }
        this.mPaletteLeftButton.setLayoutParams(paletteBg);
        this.mPaletteLeftButton.setContentDescription(this.mStringUtil.setString("string_back"));
        if (mSdkVersion < 16) {
            this.mPaletteLeftButton.setBackgroundDrawable(this.mDrawableImg.setDrawableDimImg(leftBgPath, leftBgPressPath, leftBgFocusPath, leftBgDimPath, 18, 55));
        } else if (mSdkVersion >= 21) {
            // The parent background is cleared only in this branch, so only API 21 and above get a
            // transparent palette parent.
            paletteLayoutParent.setBackgroundColor(0);
            ColorDrawable colorDrawable = new ColorDrawable(-1);
            this.mPaletteLeftButton.setBackground(new RippleDrawable(this.mDrawableImg.getColorStateList(Color.argb(45, 0, 0, 0)), null, colorDrawable));
            this.mPaletteLeftButton.setImageDrawable(this.mDrawableImg.setDrawableSelectImg(leftBgPath, null, leftBgFocusPath, null, leftBgDimPath, 18, 55));
        } else {
            this.mPaletteLeftButton.setBackground(this.mDrawableImg.setDrawableDimImg(leftBgPath, leftBgPressPath, leftBgFocusPath, leftBgDimPath, 18, 55));
        }
        this.mColorPaletteView = colorPaletteView();
        paletteTransparent();
        // The insertion order places the palette container between the two arrows in drawing
        // order.
        paletteLayoutParent.addView(this.mPaletteLeftButton);
        paletteLayoutParent.addView(this.palateLayoutTranparent);
        paletteLayoutParent.addView(this.mPaletteRightButton);
        return paletteLayoutParent;
    }
}
