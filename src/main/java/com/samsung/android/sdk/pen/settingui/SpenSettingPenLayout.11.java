package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

import java.util.ArrayList;

/**
 * Pen settings popup with a pen tab and a preset tab; setViewMode decides which parts show and
 * where the expand bar sits.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    // Resource Variables
    private static int minHeightNormal = 0;
    /**
     * Static, so every instance shares it; each view mode writes its own minimum height here.
     */
    static int minHeight = 0;
    
    static final String bottomExpandPath = mDefaultPath + "snote_popup_bg_expand";
    
    static final String bottomExpandPressPath = mDefaultPath + "snote_popup_bg_expand_press";
    
    static final String bottomExpandPresetPath = mDefaultPath + "snote_popup_bg_expand_preset";
    
    static final String bottomExpandPresetPressPath = mDefaultPath + "snote_popup_bg_expand_preset_press";
    
    /**
     * Static and shared by all instances; while either removal flag is set, the pen-type scroll in
     * setViewMode is skipped.
     */
    private static boolean isHighlightPenRemoved = false;
    
    private static boolean isMagicPenRemoved = false;
    
    // View Variables
    static final int mSdkVersion = Build.VERSION.SDK_INT;
    
    SpenScrollView mScrollView;
    RelativeLayout mCanvasLayout;
    
    private TextView mTitleView;
    TextView mPenButton;
    TextView mPresetButton;
    private RelativeLayout mBodyLayout;
    
    // Pen tab
    private View mPaletteBg;
    ImageView mBottomExtendBg;
    private View mPenButtonLayout;
    SPenSeekBarView mPenAlphaSeekbarView;
    
    // Preset tab
    private View mPresetTypeLayout;
    LinearLayout mPresetLayout;
    private View mPresetAddButton;
    
    private View mTablineLayout;
    private LinearLayout mTypeSelectorLayout;
    HorizontalScrollView mPenTypeHorizontalScrollView2;
    ViewGroup mPenTypeLayout;
    View mPreviewLayout;
    View mPenSeekbarLayout;
    
    View mColorSelectPickerLayout;
    View mBottomLayout;
    SpenColorPaletteView mColorPaletteView;
    SpenColorGradationView mColorGradationView;
    SpenColorGrayScalseView mColorGrayScalseView;
    
    int mPreCanvasPenAction;
    int mPreCanvasFingerAction;
    int mPreCanvasMouseAction;
    
    // Resources
    final SPenTextUtil mStringUtil; // resource string utils
    SPenImageUtil mDrawableImg; // resource images utils
    
    /**
     * While true, setViewMode works even when the layout is not visible.
     */
    private boolean mIsFirstShown = true;
    protected SpenSettingViewInterface mCanvasView = null;
    
    boolean requestLayoutDisable = false;
    /**
     * Order matters: the index of the selected entry picks the scroll offset in setViewMode.
     */
    ArrayList<View> mPenTypeView = new ArrayList<View>();
    
    int mViewMode = 0;
    /**
     * Starts as WRAP_CONTENT (-2), so it never exceeds a real canvas height until a measured
     * height is stored.
     */
    int mBodyLayoutHeight = LayoutParams.WRAP_CONTENT;
    /**
     * Passed to setMagicPenMode when magic pen is enabled and no other height was stored.
     */
    int currenMagicPenHeight = 99999;
    boolean isMagicPenEnable = false;
    
    SpenSettingPenInfo mSettingInfo;
    SpenColorPickerLayout mColorPickerSetting;
    
    boolean isPresetClicked = false;
    /**
     * 113 in mode 1 and 0 in all other modes; subtracted from the 140 dp picker height.
     */
    int deltaOfMiniMode; // used in minimum mode
    private int deltaOfFirstTime;
    int mCount;
    boolean isMinimumMode;
    boolean isFirstTime;
    
    /**
     * Set SpenSettingPenLayout current view mode.
     * <p>
     * Only applied while the layout is visible or not yet shown.
     * 
     * @param viewMode View mode to set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setViewMode(int viewMode) {
        // Runs only before the first show or while visible; otherwise nothing changes, mViewMode
        // keeps its old value and a debug line is logged.
        if (mIsFirstShown || getVisibility() == VISIBLE) {
            
            String touchTypeDescription;
            String touchTypeDescription2;

            // The pen tab fills the tab-selected text with 1 and 2, the preset tab with 2 and 2.
            touchTypeDescription = String.format(mStringUtil.setString("string_pen") + " " + mStringUtil.setString("string_tab_selected_tts"),
                    Integer.valueOf(1),
                    Integer.valueOf(2));
            touchTypeDescription2 = String.format(mStringUtil.setString("string_preset") + " " + mStringUtil.setString("string_tab_selected_tts"),
                    Integer.valueOf(2),
                    Integer.valueOf(2));
            
            mPenButton.setContentDescription(touchTypeDescription);
            mPresetButton.setContentDescription(touchTypeDescription2);
            
            mViewMode = viewMode;
            
            // The caller's flag is cleared for the duration of the switch and written back once
            // the switch ends, so the visibility and layout-param changes below run with the flag
            // false.
            final boolean requestLayoutDisable = this.requestLayoutDisable;
            this.requestLayoutDisable = false;
            
            // The spuit changes the canvas tool actions, so closing it here puts back the pen (2),
            // finger (1) and mouse (3) actions saved earlier.
            if (mColorPickerSetting.mSpuitSettings.isShown()) {
                
                mColorPickerSetting.hide();
                if (mCanvasView != null) {
                    // restore the tool actions saved before the spuit was shown
                    mCanvasView.setToolTypeAction(2,
                            mPreCanvasPenAction);
                    mCanvasView.setToolTypeAction(1,
                            mPreCanvasFingerAction);
                    mCanvasView.setToolTypeAction(3,
                            mPreCanvasMouseAction);
                }
            }
            
            mPenButton.setSelected(true);
            mPresetButton.setSelected(false);
            isPresetClicked = false;
            
            // Mode 1 is the minimum mode; 113 is taken off the picker height computed below.
            if (mViewMode == 1) {
                deltaOfMiniMode = 113;
                final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        mDrawableImg.getIntValueAppliedDensity(90));
                
                mColorSelectPickerLayout.setLayoutParams(mLayoutParams);
                isMinimumMode = true;
            } else {
                deltaOfMiniMode = 0;
                isMinimumMode = false;
            }
            
            // Height is 140 dp minus deltaOfMiniMode: 140 dp in normal modes and 27 dp in mode 1.
            final LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 
                    mDrawableImg.getIntValueAppliedDensity(140 - deltaOfMiniMode));
            
            mColorSelectPickerLayout.setLayoutParams(mLayoutParams);
            
            mScrollView.setScrollingEnabled(true);
            final RelativeLayout.LayoutParams mScrollParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Side margins are 5 raw pixels; only the top and bottom scale with density.
            mScrollParam.setMargins(5,
                    mDrawableImg.getIntValueAppliedDensity(30), 5,
                    mDrawableImg.getIntValueAppliedDensity(26)); // title 30 padding 26
            
            mScrollView.setLayoutParams(mScrollParam);
            
            mTitleView.setText(mStringUtil.setString("string_pen_settings"));
            
            // Preset button disabled means mode 7 ran last: show the pen tab again and give the
            // preset tab its shared width back.
            if (!mPresetButton.isEnabled()) {
                mPenButtonLayout.setVisibility(View.VISIBLE);
                mPresetButton.setEnabled(true);
                
                // Width is 125 dp minus 9 px and the right margin is 9 px, so the slot stays 125
                // dp overall; at density 2 that is 241 px plus 9 px, which is 250 px.
                final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(125) - 9,
                        mDrawableImg.getIntValueAppliedDensity(30));
                
                mLayoutParams2.setMargins(0, 0, 9, 0);
                mPresetTypeLayout.setLayoutParams(mLayoutParams2);
                
                mTablineLayout.setVisibility(View.VISIBLE);
            } // if(!mPresetButton.isEnabled())
            
            // modes 10 and 11 are laid out as mode 0
            if (mViewMode == 10
                    || mViewMode == 11) {
                mViewMode = 0;
            }
            
            switch (mViewMode) {
                case 0: {
                    
                    // Pen button disabled means mode 9 ran last; restore the 125 dp tab with a 10
                    // px left margin.
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    mTablineLayout.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    // A canvas height of 0 means it has not been laid out yet, so the computed
                    // position is used instead. Otherwise a body taller than the canvas pins the
                    // bar 26 plus 41 dp above the canvas bottom; for an 800 px canvas at density 2
                    // that is 800 - 52 - 82 = 666.
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        // Starts at 330 dp, takes off 68 dp when the picker shrinks to 72 dp, and
                        // adds 46 dp for a visible alpha seekbar; at density 1, not first time,
                        // with alpha shown, the result is 330 - 68 + 46 = 308.
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        // If the result is below a laid-out canvas, the bar is put 67 dp above the
                        // canvas bottom, e.g. a 300 px canvas at density 1 gives 233.
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
                case 1: {
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(205));
                    } else {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(155));
                    }
                    minHeight = minHeightNormal;
                    
                }
                    break;
                case 2: {
                    
                    if (!mPenButton.isEnabled()) {
                        mPenButton.setEnabled(true);
                        final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                mDrawableImg.getIntValueAppliedDensity(125) - 9,
                                mDrawableImg.getIntValueAppliedDensity(30));
                        
                        mLayoutParams2.setMargins(10, 0, 0, 0);
                        mPenButtonLayout.setLayoutParams(mLayoutParams2);
                        
                        mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                    
                }
                    break;
                case 3: {
                    
                    // Set before the shared block, so the expand bar starts from the full 330 dp
                    // and the gradation and grayscale views stay visible.
                    isFirstTime = true;
                    deltaOfFirstTime = 0;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams2);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                    
                }
                    break;
                case 4: {
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    mPenButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    // The picker is hidden after drawExpendImage has run for the current pen name.
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    
                    minHeight = minHeightNormal;
                    
                    // Mode 4 shows no seekbar or picker, so scrolling and both beautify layouts
                    // are turned off.
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                case 5: {
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    mPenButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(130));
                        // Minimum height follows the bar: 197 dp plus 2 px with the alpha seekbar,
                        // 147 dp plus 2 px without, the same 50 dp gap as between 130 and 80.
                        minHeight = mDrawableImg.getIntValueAppliedDensity(197) + 2;
                    } else {
                        setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(80));
                        minHeight = mDrawableImg.getIntValueAppliedDensity(147) + 2;
                    }
                    
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                case 6: {
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(166));
                    
                    // The cast requires mPaletteBg to sit in a RelativeLayout; any other parent
                    // throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPaletteBg.getLayoutParams();
                    layoutParams.height =  mDrawableImg.getIntValueAppliedDensity(166);
                    mPaletteBg.setLayoutParams(layoutParams);

                    // Palette-only mode needs the 166 dp palette plus 65 dp, plus 2 px: 231 dp
                    // plus 2 px.
                    minHeight = mDrawableImg.getIntValueAppliedDensity(231) + 2;
                    
                    mScrollView.setScrollingEnabled(false);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                }
                    break;
                
                // Preset tab: selection flips to the preset button and the preset type layout
                // widens to 247 dp with a 5 dp right margin.
                case 7: {
                    // preset tab
                    mPenButton.setContentDescription(touchTypeDescription);
                    mPresetButton.setContentDescription(touchTypeDescription2);

                    mPenButton.setSelected(false);
                    mPresetButton.setSelected(true);
                    isPresetClicked = true;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPenButtonLayout.setVisibility(View.GONE);
                    
                    mTablineLayout.setVisibility(View.GONE);
                    
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(247),
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(10, 0,
                            mDrawableImg.getIntValueAppliedDensity(5), 0);
                    mPresetTypeLayout.setLayoutParams(mLayoutParams2);
 
                    // A disabled preset button marks the preset tab as the last mode; the check at
                    // the start of the next call reads it to restore the pen tab layout.
                    mPresetButton.setEnabled(false);
                    
                    mPreviewLayout.setVisibility(View.GONE);
                    mPenTypeLayout.setVisibility(View.GONE);
                    mPenSeekbarLayout.setVisibility(View.GONE);
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    mColorPaletteView.setVisibility(View.GONE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.VISIBLE);
                    mPresetAddButton.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        // Uses the stored body height as is; until a real height is stored it is
                        // WRAP_CONTENT.
                        setExpandBarPosition(mBodyLayoutHeight);
                    }
                    
                    minHeight = minHeightNormal;
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                    showBeautifyEnableLayout(false);
                    showBeautifyStyleBtnsLayout(false);
                    
                    updatePresetAdapter();
                    
                }
                    break;
                
                case 8:
                case 10:
                case 11:
                    break;
                
                case 9: {
                    // As in mode 3, forces the first-time path, so the picker is not shrunk to 72
                    // dp.
                    isFirstTime = true;
                    deltaOfFirstTime = 0;
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mColorGradationView.setVisibility(View.VISIBLE);
                    mColorGrayScalseView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.GONE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.GONE);
                    
                    mTablineLayout.setVisibility(View.GONE);
                    mPresetButton.setVisibility(View.GONE);
                    // The pen tab widens to 240 dp with 5 dp on each side while the preset tab and
                    // tab line are hidden.
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(240),
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(
                            mDrawableImg.getIntValueAppliedDensity(5), 0,
                            mDrawableImg.getIntValueAppliedDensity(5), 0);
                    mPenButtonLayout.setLayoutParams(mLayoutParams2);
                    
                    // A disabled pen button marks mode 9; modes 0, 1, 2 and the default test it to
                    // put back the 125 dp tab width and the tab line.
                    mPenButton.setEnabled(false);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams3);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46); 
                        }
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
                default: {
                    
                    // Any unrecognized mode is stored and laid out as mode 0.
                    mViewMode = 0;                
                    if (!mPenButton.isEnabled()) {
                    mPenButton.setEnabled(true);
                    final LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(
                            mDrawableImg.getIntValueAppliedDensity(125) - 9,
                            mDrawableImg.getIntValueAppliedDensity(30));
                    
                    mLayoutParams2.setMargins(10, 0, 0, 0);
                    mPenButtonLayout.setLayoutParams(mLayoutParams2);
                    
                    mTablineLayout.setVisibility(View.VISIBLE);
                    }
                    
                    mBodyLayout.setVisibility(View.VISIBLE);
                    mTypeSelectorLayout.setVisibility(View.VISIBLE);
                    mPreviewLayout.setVisibility(View.VISIBLE);
                    mPenTypeLayout.setVisibility(View.VISIBLE);
                    mPenSeekbarLayout.setVisibility(View.VISIBLE);
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                    mColorPaletteView.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mPresetLayout.setVisibility(View.GONE);
                    mPresetAddButton.setVisibility(View.VISIBLE);
                    mPresetButton.setVisibility(View.VISIBLE);
                    mTablineLayout.setVisibility(View.VISIBLE);
                    
                    drawExpendImage(mSettingInfo.name);
                    
                    if (mCanvasLayout.getHeight() > 0 && mBodyLayoutHeight > mCanvasLayout.getHeight()) {
                        setExpandBarPosition(mCanvasLayout.getHeight()
                                - mDrawableImg.getIntValueAppliedDensity(26)
                                - mDrawableImg.getIntValueAppliedDensity(41));
                    } else {
                        int mExpandImgBtnY = mDrawableImg.getIntValueAppliedDensity(330);
                        
                        if (!isFirstTime) {
                            LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    mDrawableImg.getIntValueAppliedDensity(72));
                            
                            mColorSelectPickerLayout.setLayoutParams(mLayoutParams3);
                            mExpandImgBtnY -= mDrawableImg.getIntValueAppliedDensity(68);
                        } else {
                            mColorGradationView.setVisibility(View.VISIBLE);
                            mColorGrayScalseView.setVisibility(View.VISIBLE);
                        }
                        
                        if (mPenAlphaSeekbarView.getVisibility() == View.VISIBLE) {
                            mExpandImgBtnY += mDrawableImg.getIntValueAppliedDensity(46);
                        }
                        
                        if (mCanvasLayout.getHeight() > 0 && mExpandImgBtnY > mCanvasLayout.getHeight()) {
                            setExpandBarPosition(mCanvasLayout.getHeight()
                                    - mDrawableImg.getIntValueAppliedDensity(67));
                        } else {
                            setExpandBarPosition(mExpandImgBtnY);
                        }
                    }
                    
                    minHeight = minHeightNormal;
                }
                    break;
            } // End switch
              // End update of layout
            this.requestLayoutDisable = requestLayoutDisable;
            
            // Counter reset on every successful mode change.
            mCount = 0;
            
            // Finds the selected pen type; if none is selected i ends at mPenTypeView.size(),
            // which still takes the i < 5 branch when fewer than five types exist.
            int i = 0;
            for (i = 0; i < mPenTypeView.size(); i++) {
                if (mPenTypeView.get(i).isSelected()) {
                    break;
                }
            }
            // Scrolling depends on the fixed pen-type order, so it is skipped once either static
            // removal flag is set for any instance.
            if (isHighlightPenRemoved == false && isMagicPenRemoved == false){
            if(mPenTypeHorizontalScrollView2!=null&&mPenTypeHorizontalScrollView2!=null){
            // The scroll is set to 55 dp while INVISIBLE so the jump is not drawn, then animated
            // back to 0; types 5, 6 and 7 animate to 66, 98 and 132 dp, and index 8 or above
            // leaves the scroll as it is.
            if (i < 5) {
                mPenTypeHorizontalScrollView2.setVisibility(View.INVISIBLE);
                mPenTypeHorizontalScrollView2.scrollTo(mDrawableImg.getIntValueAppliedDensity(55), 0);
                mPenTypeHorizontalScrollView2.setVisibility(View.VISIBLE);
                
                playScrollAnimation(5, mDrawableImg.getIntValueAppliedDensity(55), 0);
                
            } else if (i == 7) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(132));
            } else if (i == 6) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(98));
            } else if (i == 5) {
                playScrollAnimation(8, mPenTypeHorizontalScrollView2.getScrollX(), mDrawableImg.getIntValueAppliedDensity(66));
            } // End scrollX Position
            }
            }
            // Applied after the mode layout, with currenMagicPenHeight still 99999 if no height
            // was ever stored.
            if (isMagicPenEnable == true) {
                setMagicPenMode(currenMagicPenHeight);
            } // End isMagicPenEnable
            
            // Tests the argument, not mViewMode, which the switch may have rewritten; only mode 7
            // takes the preset background.
            if (viewMode != 7) {
                // setBackground exists from API 16, so older releases use setBackgroundDrawable.
                if (mSdkVersion < 16) {
                    mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(
                            bottomExpandPath, bottomExpandPressPath,
                            bottomExpandPressPath));
                } else {
                    
                    if (mSdkVersion >= 21) {
                        // On API 21 and up a ripple of black at alpha 0x29 (41 of 255, about 16%)
                        // is laid over bottomExpandPath; both the pen and preset branches use this
                        // same image.
                        mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(
                                0x29, 0x00, 0x00, 0x00)), mDrawableImg
                                .setDrawableImg(bottomExpandPath), null));
                    } else {
                        mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(
                                        bottomExpandPath, bottomExpandPressPath,
                                        bottomExpandPressPath));
                    }
                }
            } else {
                if (mSdkVersion < 16) {
                    mBottomExtendBg.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(
                            bottomExpandPresetPath, bottomExpandPresetPressPath,
                            bottomExpandPresetPressPath));
                } else {
                    if (mSdkVersion >= 21) {
                        mBottomExtendBg.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(Color.argb(
                                0x29, 0x00, 0x00, 0x00)), mDrawableImg
                                .setDrawableImg(bottomExpandPath), null));
                    } else {
                        
                        mBottomExtendBg.setBackground(mDrawableImg.setDrawableSelectImg(
                                        bottomExpandPresetPath, bottomExpandPresetPressPath,
                                        bottomExpandPresetPressPath));
                    }
                }
            }
                
            // Called last, once sizes and backgrounds for the new mode are in place.
            checkPosition();
            
        } else {
            // No state is changed here; the caller must make the layout visible first.
            Log.d("settingui-settingPen", "SetViewMode failed, please setVisibility before calling this API!");
        }
    }

}
