package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {


    static final int mSdkVersion = android.os.Build.VERSION.SDK_INT;
    final View[] arrImageView;
    ImageView mBottomExtendBg;
    private ImageView mBottomHandle;
    Context mPenContext;
    protected float mScale = 1;
    final DisplayMetrics localDisplayMetrics;
    View mBottomLayout;
    RelativeLayout mPenAlphaPreview;
    View mColorSelectPickerLayout;
    SpenColorPaletteView mColorPaletteView;
    private RelativeLayout palateLayoutTranparent;
    SpenSettingPenInfo mSettingInfo;
    int mPenAlpha = 255;
    SPenSeekBarView mPenAlphaSeekbarView;
    SPenSeekBarView mPenSizeSeekbarView;
    int mViewMode = 0;
    /**
     * This starts as WRAP_CONTENT, a negative value, so it is treated as an unset height by the
     * "<= 0" checks.
     */
    int mBodyLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    final SPenTextUtil mStringUtil;
    boolean isMontblancMode;
    ArrayList<Button> mMontblancStyleBtnViews;
    View mMontblancStyleBtnsLayout;
    SpenPenPluginManager mPenPluginManager;
    SPenImageUtil mDrawableImg;
    private int mWindowHeight = 0;
    SpenColorPaletteView colorPaletteView = null;
    private boolean previousPenMagicSelected = false;
    boolean isMagicPenEnable = false;
    boolean mSupportBeautifyPen = false;
    boolean mIsColorPickerEnabled;
    private View mBeautifyEnableLayout;
    private Switch mBeautifyEnableSwitchView;
    private View mBeautifyStyleBtnsLayout;
    List<SpenPenPresetInfo> mPresetInfoList;
    SpenPresetGridView mPresetGridView;
    TextView mPresetButton;
    TextView mPenButton;
    private TextView mPresetTextView;
    int deltaOfMiniMode;
    private int deltaOfFirstTime;
    boolean isFirstTime;
    /**
     * This is static and not final, so changing it affects every instance.
     */
    static int mMaximumPresetNumber = 9;
    static final String bottomExpandPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_expand";
    static final String bottomExpandPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_bg_expand_press";
    private static final String bottomHandlePath = SpenSettingPenLayout.mDefaultPath + "snote_popup_handler";

    private final View.OnHoverListener mOnConsumedHoverListener;

    private SpenScrollView mPresetScrollView;

    // Transparent focusable cells laid over the palette, one per color, for accessibility.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void paletteTransparent() {
        palateLayoutTranparent = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams palateLayoutTranparentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        palateLayoutTranparentParams.alignWithParent = true;
        palateLayoutTranparentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        palateLayoutTranparentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        palateLayoutTranparent.setLayoutParams(palateLayoutTranparentParams);
        palateLayoutTranparent.setBackgroundColor(Color.TRANSPARENT);
        // The palette is added first so the cells added afterwards are drawn on top of it, each
        // over its color.
        palateLayoutTranparent.addView(mColorPaletteView);
        // The palette is a grid of 2 rows by 7 columns, so indices run from 0 to 13. Both
        // arrImageView and mColorContentDescritionTable need at least 14 entries. For example, row
        // 1, column 3 is index 10 and sits 84dp from the left and 30dp from the top.
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 7; j++) {
                // Cells are 25dp square on a 28dp by 30dp pitch, which leaves gaps between
                // neighbouring cells.
                RelativeLayout.LayoutParams colorInPalateParams = new RelativeLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(25f),
                        mDrawableImg.getIntValueAppliedDensity(25f));
                arrImageView[(i * 7 + j)] = new ImageView(mPenContext);
                colorInPalateParams.leftMargin = j * mDrawableImg.getIntValueAppliedDensity(28f);
                colorInPalateParams.topMargin = i * mDrawableImg.getIntValueAppliedDensity(30f);


                arrImageView[i * 7 + j].setLayoutParams(colorInPalateParams);
                arrImageView[(i * 7 + j)].setContentDescription(mColorPaletteView.mColorContentDescritionTable[((i * 7) + j)]);
                arrImageView[(i * 7 + j)].setFocusable(true);
                palateLayoutTranparent.addView(arrImageView[(i * 7 + j)]);
            }

        // Only the container is hidden from accessibility. The focusable cells inside it keep
        // their own descriptions.
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            palateLayoutTranparent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private SpenColorPaletteView colorPaletteView() {
        // The palette is kept in a field as well as returned.
        colorPaletteView = new SpenColorPaletteView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        colorPaletteView.setColorPickerEnable(mIsColorPickerEnabled);
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        colorPaletteViewParams.alignWithParent = true;
        colorPaletteViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        colorPaletteViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        colorPaletteView.setLayoutParams(colorPaletteViewParams);
        colorPaletteView.setClickable(true);
        colorPaletteView.setFocusable(true);
        // The palette itself is hidden from accessibility, so screen readers announce the
        // per-color cells instead.
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            colorPaletteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        return colorPaletteView;
    }

    private SpenColorGradationView colorGradationView() {
        SpenColorGradationView v = new SpenColorGradationView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        // The width matches the 194dp palette, so the views line up. This strip is 47dp tall.
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f), mDrawableImg.getIntValueAppliedDensity(47f));
        v.setLayoutParams(colorPaletteViewParams);
        v.setClickable(true);
        v.setContentDescription(mStringUtil.setString("string_gradation"));
        v.setPadding(0, 0, 0, 0);
        return v;
    }

    private SpenColorGrayScalseView colorGrayScaleView() {
        SpenColorGrayScalseView v = new SpenColorGrayScalseView(mPenContext, mDrawableImg.mCustom_imagepath, mScale);
        // This has the same 194dp width as the palette and is a 13dp strip.
        RelativeLayout.LayoutParams colorPaletteViewParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(194f), mDrawableImg.getIntValueAppliedDensity(13f));
        v.setLayoutParams(colorPaletteViewParams);
        v.setClickable(true);
        v.setContentDescription(mStringUtil.setString("string_gradation"));
        v.setPadding(0, 0, 0, 0);
        return v;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View bottomLayout() {
        RelativeLayout bottomLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(26f));
        // The bottom bar starts 263dp below the top of its parent and is 26dp tall.
        bottomLayoutParams.setMargins(0, mDrawableImg.getIntValueAppliedDensity(263f), 0, 0);
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);
        bottomLayout.setLayoutParams(bottomLayoutParams);

        mBottomExtendBg = new ImageView(mPenContext);
        mBottomExtendBg.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(26f)));
        // setBackground exists only from JELLY_BEAN on. From LOLLIPOP, a ripple with a black tint
        // at alpha 41 of 255 (about 16%) replaces the pressed image.
        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN)
            mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(bottomExpandPath,
                    bottomExpandPressPath, bottomExpandPressPath));
        else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
            mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(41, 0, 0, 0)),
                    mDrawableImg.setDrawableImg(bottomExpandPath), null));
        else mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(bottomExpandPath,
                bottomExpandPressPath, bottomExpandPressPath));


        mBottomHandle = new ImageView(mPenContext);
        RelativeLayout.LayoutParams bottomHandleParams;
        // The values subtracted here are raw pixels, not dp, so the handle height depends on
        // density. Above 1.5 it is 19px shorter, otherwise 5px shorter.
        if (localDisplayMetrics.density > 1.5)
            bottomHandleParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 19);
        else
            bottomHandleParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 5);
        bottomHandleParams.alignWithParent = true;
        bottomHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomHandleParams.addRule(RelativeLayout.ALIGN_BOTTOM);

        // The bottom margins are also raw pixels: 16px above density 1.5, 9px from 1.3 to 1.5, and
        // 5px below 1.3.
        if (localDisplayMetrics.density > 1.5) bottomHandleParams.bottomMargin = 16;
        else if (localDisplayMetrics.density >= 1.3) {
            bottomHandleParams.bottomMargin = 9;
        } else bottomHandleParams.bottomMargin = 5;
        mBottomHandle.setLayoutParams(bottomHandleParams);
        mBottomHandle.setImageDrawable(mDrawableImg.setDrawableImg(bottomHandlePath
                , 22, 16));

        // Transparent button over the handle that carries its accessibility description.
        ImageButton b = new ImageButton(mPenContext);
        RelativeLayout.LayoutParams trnsparentLayoutParams;
        // These params must match the handle's exactly so that this button lies over the handle
        // and its description covers it.
        if (localDisplayMetrics.density > 1.5)
            trnsparentLayoutParams = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 19);
        else trnsparentLayoutParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(22f), mDrawableImg.getIntValueAppliedDensity(20f) - 5);
        trnsparentLayoutParams.alignWithParent = true;
        trnsparentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        trnsparentLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        if (localDisplayMetrics.density > 1.5) trnsparentLayoutParams.bottomMargin = 16;
        else if (localDisplayMetrics.density >= 1.3) {
            trnsparentLayoutParams.bottomMargin = 9;
        } else trnsparentLayoutParams.bottomMargin = 5;
        b.setLayoutParams(trnsparentLayoutParams);
        b.setBackgroundColor(Color.TRANSPARENT);
        // The button is not clickable. It only carries the handle's description.
        b.setClickable(false);
        b.setContentDescription(mStringUtil.setString("string_drag_to_resize"));

        bottomLayout.addView(mBottomExtendBg);
        bottomLayout.addView(mBottomHandle);
        bottomLayout.addView(b);
        // Hover events on the bottom bar go to the shared consuming listener.
        bottomLayout.setOnHoverListener(mOnConsumedHoverListener);
        return bottomLayout;
    }

    final void drawExpendImage(String mPluginName) {
        if (mPenPluginManager == null || mPenPluginInfoList == null) {
            return;
        }
        // -1 means the name is not a known plugin, and then nothing changes.
        int index = mPenPluginManager.getPenPluginIndexByPenName(mPluginName);
        if (index != -1) {
            // If the plugin object is missing, it is loaded once and checked again. If it is still
            // missing, the method gives up.
            if (mPenPluginInfoList.get(index).getPenPluginObject() == null) {
                mPenPluginManager.loadPenPlugin(mPenContext, mSettingInfo.name);
                if (mPenPluginInfoList.get(index).getPenPluginObject() == null) {
                    return;
                }
            }

            // While the preset tab is selected, the pen layout is left unchanged.
            if (mPresetButton.isSelected()) {
                return;
            }

            setColorSelectorViewForBeautifyPen();

            mMontblancStyleBtnsLayout.setVisibility(View.GONE);
            mPenSizeSeekbarView.setVisibility(View.VISIBLE);

            if (mPenPluginInfoList.get(index).getPenName().equals("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                mPenAlphaPreview.setVisibility(View.VISIBLE);
                // Magic pen mode is laid out from the bottom bar's current Y, rounded to whole
                // pixels.
                setMagicPenMode(Math.round(mBottomLayout.getY()));
                previousPenMagicSelected = true;
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                isMagicPenEnable = false;
                mPenAlphaSeekbarView.setAlpha(255);
                // In view modes 1, 4 and 5, the color picker is hidden for non-magic pens.
                if (mViewMode == 4 || mViewMode == 5
                        || mViewMode == 1) {
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                } else {
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                }
            }

            // The beautify branch applies only when the current pen name is a beautify or Chinese
            // pen, the feature is supported, and a beautify pen is present.
            if ((isBeautifyPen(mSettingInfo.name) || isChinesePen(mSettingInfo.name)) && mSupportBeautifyPen && hasBeautifyPen()) {
                boolean isBeautifyPen = isBeautifyPen(mSettingInfo.name);

                // The switch is brought in line with the current pen name.
                if (mBeautifyEnableSwitchView.isChecked() != isBeautifyPen) {
                    mBeautifyEnableSwitchView.setChecked(isBeautifyPen);
                }

                if (mPenButton.isSelected() && (mViewMode != 4 && mViewMode != 6)) {

                    showBeautifyEnableLayout(true);
                }

                // Modes 4 and 6 never show the beautify enable layout or the style buttons.
                if (mBeautifyStyleBtnsLayout.getVisibility() != View.VISIBLE && (mViewMode != 4 && mViewMode != 6)) {
                    if (isBeautifyPen) {
                        showBeautifyStyleBtnsLayout(mPenButton.isSelected());
                    }
                    showAdvanceSettingLayout(isBeautifyPen);
                }

                if (isBeautifyPen) {
                    updateBeautifyStyleBtnFromString(mSettingInfo.advancedSetting);
                    updateBeautifySeekBarsFromString(mSettingInfo.advancedSetting);
                }
                if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                }

                // The first-time layout is 47dp taller in both cases: 572 becomes 619, and 281
                // becomes 328.
                if (isBeautifyPen) {
                    if (!isFirstTime)
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(572f));
                    else
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(619 ));
                } else {
                    if (!isFirstTime)
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(281f));
                    else
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(328 ));
                }
            } else if (mPenPluginInfoList.get(index).getPenPluginObject().getPenAttribute(1)) {

                showBeautifyEnableLayout(false);
                showBeautifySettingViews(false);

                if (mPenAlphaSeekbarView.getVisibility() != View.VISIBLE) {
                    mPenAlphaSeekbarView.setVisibility(View.VISIBLE);
                    // The initial WRAP_CONTENT value is negative, so a value of zero or below
                    // means no body height has been set yet.
                    if (mBodyLayoutHeight <= 0) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(339f));
                        return;
                    } else if (mBodyLayoutHeight >= mDrawableImg.getIntValueAppliedDensity(289 - deltaOfMiniMode - deltaOfFirstTime)) {
                        if (mWindowHeight > (mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(117f)))
                            setExpandBarPosition(mBodyLayoutHeight + mDrawableImg.getIntValueAppliedDensity(50f));
                        else {
                            if (mViewMode == 8) setExpandBarPosition(1500);
                        }
                        setExpandBarPosition(1500);
                    }
                    // When the alpha bar has just been shown and the body is below the threshold,
                    // the expand bar is left where it was.
                    return;
                }
                // This is reached only when the alpha bar was already visible, so the bar just
                // follows the body height.
                setExpandBarPosition(mBodyLayoutHeight);
            } else {
                // The two pen names below replace the size seek bar with style buttons.
                if (isMontblancMode) {
                    if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")) {
                        mPenSizeSeekbarView.setVisibility(View.GONE);
                        mMontblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                    } else if (mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                        mPenSizeSeekbarView.setVisibility(View.GONE);
                        mMontblancStyleBtnsLayout.setVisibility(View.VISIBLE);
                    }
                    // Each style button is labelled by its position in the list.
                    for (int b = 0; b < mMontblancStyleBtnViews.size(); b++) {
                        setText(mMontblancStyleBtnViews.get(b), b);
                    }

                    // If the alpha bar or the beautify layout was showing, hiding them resets the
                    // bar to the body height, or to 289dp when no height is set.
                    if ((mPenAlphaSeekbarView.getVisibility() != View.GONE) || (mBeautifyEnableLayout.getVisibility() != View.GONE)) {
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        if (mBodyLayoutHeight <= 0) {
                            setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(289f));
                            return;
                        } else {
                            setExpandBarPosition(mBodyLayoutHeight);
                            return;
                        }
                    } else {
                        showBeautifyEnableLayout(false);
                        showBeautifySettingViews(false);
                        mPenAlphaSeekbarView.setVisibility(View.GONE);
                    }
                } else if ((mPenAlphaSeekbarView.getVisibility() == View.GONE) && (mBeautifyEnableLayout.getVisibility() == View.GONE)) {
                    showBeautifyEnableLayout(false);
                    showBeautifySettingViews(false);
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                } else {
                    mPenAlphaSeekbarView.setVisibility(View.GONE);
                    showBeautifyEnableLayout(false);
                    showBeautifySettingViews(false);
                    if (mBodyLayoutHeight <= 0) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(289f));
                        return;
                    }
                }
                // All non-returning paths above end with the bar at the body height.
                setExpandBarPosition(mBodyLayoutHeight);
            }
        }

    }

    final void presetDisplay() {
        if (mPresetGridView == null || mPresetTextView == null || mPresetInfoList == null) {
            return;
        }

        // An empty grid is replaced by a 247dp-wide message that is 30dp shorter than the body.
        if (mPresetGridView.getCount() <= 0) {
            LinearLayout.LayoutParams params = (LayoutParams) mPresetTextView.getLayoutParams();
            params.width = mDrawableImg.getIntValueAppliedDensity(247f);
            params.height = mBodyLayoutHeight - mDrawableImg.getIntValueAppliedDensity(30f);
            mPresetTextView.setLayoutParams(params);
            mPresetScrollView.setVisibility(View.GONE);
            // Once the list holds the maximum number of presets, the message shows that limit
            // instead of the no-preset text. A null string leaves the previous text in place.
            if (mPresetInfoList.size() >= mMaximumPresetNumber) {
                String preset_max_message = mStringUtil.setString("string_reached_maximum_preset");
                if (preset_max_message != null) {
                    // The format string is expected to take the limit as an integer, for example
                    // 9.
                    preset_max_message = String.format(preset_max_message, mMaximumPresetNumber);

                    mPresetTextView.setText(preset_max_message);
                }
            } else {
                mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
            }
            mPresetTextView.setVisibility(View.VISIBLE);
        } else {
            mPresetScrollView.setVisibility(View.VISIBLE);
            mPresetTextView.setVisibility(View.GONE);
        }
    }

    public int getViewMode() {
        return mViewMode;
    }
}
