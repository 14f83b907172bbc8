package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Pen settings panel with a Pen tab and a Preset tab, a scrolling column of pen option rows, and a
 * preset grid. The beautify rows are hidden unless the beautify pen is supported and installed.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    TextView mPenButton;
    TextView mPresetButton;

    ViewGroup mPenTypeLayout;
    View mMontblancStyleBtnsLayout;
    View mColorSelectPickerLayout;
    View mPenSeekbarLayout;
    private final static String lineDivider = mDefaultPath + "snote_popup_line";
    final SPenTextUtil mStringUtil;
	private final static String tabLinePath = mDefaultPath + "snote_sub_tab_bg";
	private final static String tabLineSelectPath = mDefaultPath + "snote_sub_tab_selected";
	private final static String tabLineSelectedFocusPath = mDefaultPath + "snote_sub_tab_selected_focus";
	private final static String tabLineUnselectedFocusPath = mDefaultPath + "snote_sub_tab_bg_focus";
    private final static String tabBorderLinePath = mDefaultPath + "snote_sub_tab_line";
    private final static String switchCheckFalseBgPath = mDefaultPath + "beautify_switch_off";
    private final static String switchCheckTrueBgPath = mDefaultPath + "beautify_switch_on";
    private final static String switchThumbPath = mDefaultPath + "beautify_switch_thumb";


    final DisplayMetrics localDisplayMetrics;
    SpenScrollView mScrollView;
    SpenPresetGridView mPresetGridView;

    Context mPenContext;
    private LinearLayout mTypeSelectorLayout;
    SPenImageUtil mDrawableImg;
    SpenImageLoader mImageLoader;

    private SpenScrollView mPresetScrollView;
    private TextView mPresetTextView;
    private RelativeLayout penTypeLayout = null;
    /**
     * Read once when the class loads and used to pick background setters by API level.
     */
    final static int mSdkVersion = Build.VERSION.SDK_INT;
    SpenPenPluginManager mPenPluginManager;

    private TextView mBeautifyEnableTextView;
    private Switch mBeautifyEnableSwitchView;
    private View mBeautifyEnableLayout;
    private LinearLayout beautifyContainerLayout;
    private View mBeautifyStyleBtnsLayout;
    private View mBeautifyAdvanceSettingLayout;
    boolean mSupportBeautifyPen = false;

    /**
     * Sets the text size of both tabs so the tab given in v looks larger, except on low-density
     * screens and on one specific 2.0 density size, where both tabs get the same size.
     */
    final void setButtonFocus(View v) {
        // Below 1.5 density, both tabs get 12.4 regardless of focus.
        if(localDisplayMetrics.density < 1.5) {
            mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12.4f));
            mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12.4f));

        } else if( localDisplayMetrics.density == 2.0f &&
                ((localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) ? localDisplayMetrics.widthPixels : localDisplayMetrics.heightPixels) == 1600) {
            mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));
            mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));

        } else {
            // Compared by identity: any view other than mPenButton, including null, enlarges the
            // preset tab.
            if (v == mPenButton) {
                mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(13));
                mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));

            } else {
                mPresetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(13));
                mPenButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(12));
            }
        }
    }

    /**
     * Builds the Pen tab. It starts as the selected tab, so its content description says selected
     * while the preset tab's says not selected. Switching tabs must update both.
     */
    @TargetApi(16)
    private View penTypeButton() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.0f) - 9,
                mDrawableImg.getIntValueAppliedDensity(30));
        layoutParams.setMargins(10, 0, 0, 0);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mPenButton = new TextView(mPenContext);
        LinearLayout.LayoutParams penParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPenButton.setLayoutParams(penParam);
        // setBackground only exists from API 16, so older versions use the deprecated
        // setBackgroundDrawable.
        if (mSdkVersion < 16) {
            mPenButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath, tabLineUnselectedFocusPath));
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mPenButton.setBackground(new RippleDrawable(
                    mDrawableImg.getColorStateList(Color.argb(46, 0x00, 0x6d, 0xaa)),
                    mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,null,tabLineSelectPath,
                            tabLineUnselectedFocusPath,tabLineSelectPath),
                    null));
        } else {
            mPenButton.setBackground(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath, tabLineSelectPath,
                    tabLineSelectPath, tabLineSelectedFocusPath, tabLineUnselectedFocusPath));
        }
        mPenButton.setSingleLine(true);
        mPenButton.setEllipsize(TextUtils.TruncateAt.END);
        mPenButton.setGravity(Gravity.CENTER);

        mPenButton.setText(mStringUtil.setString("string_pen"));
        final String penSelected = mStringUtil.setString("string_pen_tab") + mStringUtil.setString("string_selected");
        mPenButton.setContentDescription(penSelected);
        // ColorStateList uses the first row that matches, so the unselected row must require both
        // not pressed and not selected. Pressed and selected share one color, and every state
        // matches one of the three rows.
        final int[][] state = new int[][] {
                new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected}, // unselected
                new int[] {android.R.attr.state_pressed}, // pressed
                new int[] {android.R.attr.state_selected} // selected
        };
        final int[] color = new int[] {
                Color.rgb(160, 181, 193),
                Color.rgb(19, 116, 170),
                Color.rgb(19, 116, 170)
        };
        ColorStateList colorStateList = new ColorStateList(state, color);
        mPenButton.setTextColor(colorStateList);
        mPenButton.setClickable(true);
        mPenButton.setFocusable(true);
        mPenButton.setPadding(0, 0, 0, 0);
        // Pressing up from this tab moves focus to the view with this id.
        mPenButton.setNextFocusUpId(R.id.sp_pen_settingUI_type_layout_id);

        mLinearLayout.addView(mPenButton);
        return mLinearLayout;
    }

    /**
     * Vertical divider between the two tabs. It is 1 unit wide and 30 tall, the same height as the
     * tab buttons.
     */
    private View tabLine() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(1.0f),
                mDrawableImg.getIntValueAppliedDensity(30));
        mLinearLayout.setLayoutParams(layoutParams);

        ImageView view = new ImageView(mPenContext);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(viewParams);
        mImageLoader.addViewSetBackgroundImageLoad(view, tabBorderLinePath);

        mLinearLayout.addView(view);
        return mLinearLayout;
    }

    /**
     * Builds the Preset tab. It mirrors penTypeButton, but with a raw 9 px right margin instead of
     * a left one, and starts as not selected.
     */
    @TargetApi(16)
    private View presetTypeButton() {
        LinearLayout mLinearLayout = new LinearLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.0f) - 9,
                mDrawableImg.getIntValueAppliedDensity(30.0f));
        layoutParams.setMargins(0 , 0, 9, 0);
        mLinearLayout.setLayoutParams(layoutParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        mPresetButton = new TextView(mPenContext);
        LinearLayout.LayoutParams presetParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPresetButton.setLayoutParams(presetParam);
        if (mSdkVersion < 16) {
        	mPresetButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath,tabLineUnselectedFocusPath));
        } else if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mPresetButton.setBackground(new RippleDrawable(
                    mDrawableImg.getColorStateList(Color.argb(46, 0x00, 0x6d, 0xaa)),
                    mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,null,tabLineSelectPath,
                            tabLineUnselectedFocusPath,tabLineSelectPath),
                    null));
        } else {
            mPresetButton.setBackground(mDrawableImg.setDrawableSelectedFocusImg(tabLinePath,
                    tabLineSelectPath, tabLineSelectPath, tabLineSelectedFocusPath,tabLineUnselectedFocusPath));
        }
        mPresetButton.setSingleLine(true);
        mPresetButton.setEllipsize(TextUtils.TruncateAt.END);
        mPresetButton.setGravity(Gravity.CENTER);

        mPresetButton.setText(mStringUtil.setString("string_preset"));
        final String presetNotSelected = mStringUtil.setString("string_preset_tab") + mStringUtil.setString("string_not_selected");
        mPresetButton.setContentDescription(presetNotSelected);
    	final int[][] state = new int[][] {
    		    new int[] {-android.R.attr.state_pressed, -android.R.attr.state_selected}, // unselected
    		    new int[] {android.R.attr.state_pressed}, // pressed
                new int[] {android.R.attr.state_selected} // selected
    	};
    	final int[] color = new int[] {
    		     Color.rgb(160, 181, 193),
    	         Color.rgb(19, 116, 170),
                 Color.rgb(19, 116, 170)
    	};
        ColorStateList colorStateList = new ColorStateList(state, color);
        mPresetButton.setTextColor(colorStateList);
        mPresetButton.setClickable(true);
        mPresetButton.setFocusable(true);
        mPresetButton.setPadding(0, 0, 0, 0);
        mPresetButton.setNextFocusUpId(R.id.sp_pen_settingUI_type_layout_id);

        mLinearLayout.addView(mPresetButton);
        return mLinearLayout;
    }

    /**
     * Builds the Pen page: the type selector with a scroll view on top of it in a RelativeLayout.
     * The scroll view holds the option rows.
     */
    private ViewGroup penLayout() {
        mScrollView = new SpenScrollView(mPenContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The scroll view has no layout rules, so without this 30-unit top margin it would sit
        // over the type selector at the top of the container.
        layoutParams.setMargins(5, mDrawableImg.getIntValueAppliedDensity(30), 5, 0);
        mScrollView.setLayoutParams(layoutParams);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setVerticalScrollBarEnabled(true);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        SpenPalletView mSpenPalletView = new SpenPalletView(mPenContext);
        mSpenPalletView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        mSpenPalletView.setOrientation(LinearLayout.VERTICAL);
        // The negative horizontal padding cancels the scroll view's 5 px side margins, so the rows
        // span the full width.
        mSpenPalletView.setPadding(-5, 0, -5, 0);

        // Every field must be built before the addView calls below. Building also sets side fields
        // such as beautifyContainerLayout.
        mPenTypeLayout = penTypeLayout();
        mColorSelectPickerLayout = colorPaletteGradationLayout();
        mBeautifyEnableLayout = beautifyEnableLayout();
        mBeautifyStyleBtnsLayout = beautifyStyleBtnsLayout();
        mPenSeekbarLayout = penSeekbarLayout();
        mTypeSelectorLayout = typeSelectorlayout();
        mMontblancStyleBtnsLayout = montblancStyleBtnsLayout();

        // The add order is the on-screen top-to-bottom order of the rows.
        mSpenPalletView.addView(mPenTypeLayout);
        mSpenPalletView.addView(mBeautifyEnableLayout);
        mSpenPalletView.addView(mBeautifyStyleBtnsLayout);
        mSpenPalletView.addView(mMontblancStyleBtnsLayout);
        mSpenPalletView.addView(mPenSeekbarLayout);
        mSpenPalletView.addView(mColorSelectPickerLayout);

        mScrollView.addView(mSpenPalletView);

        RelativeLayout mCotainerLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams  layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative bottom margin pulls whatever follows 6 units up over this container.
        layoutParam.setMargins(0, 0, 0, -mDrawableImg.getIntValueAppliedDensity(6.0f));
        mCotainerLayout.setLayoutParams(layoutParam);

        // Added second, so the scroll view is drawn above the type selector.
        mCotainerLayout.addView(mTypeSelectorLayout);
        mCotainerLayout.addView(mScrollView);
        return mCotainerLayout;
    }

    /**
     * Builds the Preset page: a 3-column grid in a scroll view, plus a "no preset" label that
     * starts GONE.
     */
    private LinearLayout presetLayout() {
        LinearLayout mPresetLayout = new LinearLayout(mPenContext);
        mPresetLayout.setPadding(0, mDrawableImg.getIntValueAppliedDensity(30), 0,
                mDrawableImg.getIntValueAppliedDensity(20));

        mPresetGridView = new SpenPresetGridView(mPenContext);
        // -1 is MATCH_PARENT.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins( mDrawableImg.getIntValueAppliedDensity(10.0f) - 5, 0,
                mDrawableImg.getIntValueAppliedDensity(1.0f) + 4, 0);

        mPresetGridView.setLayoutParams(layoutParams);
        mPresetGridView.setBackgroundColor(0);
        mPresetGridView.setCacheColorHint(0);
        mPresetGridView.setVerticalScrollBarEnabled(true);
        mPresetGridView.setHorizontalScrollBarEnabled(false);
        // Negative spacing makes neighbouring cells overlap by 4 units in both directions.
        mPresetGridView.setVerticalSpacing(mDrawableImg.getIntValueAppliedDensity(-4.0f));
        mPresetGridView.setHorizontalSpacing(mDrawableImg.getIntValueAppliedDensity(-4.0f));
        mPresetGridView.setFocusable(false);
        mPresetGridView.setNumColumns(3);
        mPresetGridView.setPadding(0, mDrawableImg.getIntValueAppliedDensity(5.0f), 0, 0);
        // Lets cells draw into the 5-unit top padding instead of being cut at the padding edge.
        mPresetGridView.setClipToPadding(false);

        mPresetTextView = new TextView(mPenContext);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247.0f),
                mDrawableImg.getIntValueAppliedDensity(209.0f));
        mPresetTextView.setLayoutParams(layoutParam);
        mPresetTextView.setTextColor(Color.rgb(94, 94, 94));
        mPresetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDrawableImg.getIntValueAppliedDensity(14.5f));
        mPresetTextView.setGravity(Gravity.CENTER);
        mPresetTextView.setText(mStringUtil.setString("string_no_preset"));
        mPresetTextView.setFocusable(false);
        mPresetTextView.setVisibility(View.GONE);
        mPresetTextView.setContentDescription(mStringUtil.setString("string_no_preset"));
        mPresetTextView.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0f), 0, mDrawableImg.getIntValueAppliedDensity(10.0f), 0);

        mPresetScrollView = new SpenScrollView(mPenContext);
        LinearLayout.LayoutParams preParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        preParams.setMargins(5, 0, 5, 0);
        mPresetScrollView.setLayoutParams(preParams);
        mPresetScrollView.setVerticalFadingEdgeEnabled(false);
        mPresetScrollView.setFadingEdgeLength(0);
        mPresetScrollView.setVerticalScrollBarEnabled(true);
        mPresetScrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        FrameLayout preFrame = new FrameLayout(mPenContext);
        preFrame.addView(mPresetGridView);
        mPresetScrollView.addView(preFrame);

        mPresetLayout.addView(mPresetScrollView);
        mPresetLayout.addView(mPresetTextView);
        return mPresetLayout;
    }

    /**
     * Builds the beautify on/off row: a 1-unit divider on top, a label on the left and a switch on
     * the right. The switch always starts unchecked. Only the returned view becomes the
     * mBeautifyEnableLayout field, because the local variable of the same name hides the field
     * while this runs.
     */
    @TargetApi(16)
    private View beautifyEnableLayout(){
        RelativeLayout mBeautifyEnableLayout = new RelativeLayout(mPenContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(39));
        layoutParams.leftMargin = mDrawableImg.getIntValueAppliedDensity(6.5f);
        layoutParams.rightMargin = mDrawableImg.getIntValueAppliedDensity(5.5f);
        mBeautifyEnableLayout.setLayoutParams(layoutParams);

        ImageView line = new ImageView(mPenContext);
        RelativeLayout.LayoutParams lineParam = new
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(1));
        lineParam.alignWithParent=true;
        lineParam.addRule(RelativeLayout.ALIGN_TOP);
        line.setLayoutParams(lineParam);
        mImageLoader.addViewSetBackgroundImageLoad(line,lineDivider);
        mBeautifyEnableLayout.addView(line);

        mBeautifyEnableTextView = new TextView(mPenContext);
        RelativeLayout.LayoutParams textParam= new
                        RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        textParam.alignWithParent=true;
        textParam.leftMargin = mDrawableImg.getIntValueAppliedDensity(13.5f);
        textParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mBeautifyEnableTextView.setLayoutParams(textParam);
        mBeautifyEnableTextView.setTextColor(Color.BLACK);
        mBeautifyEnableTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDrawableImg.getIntValueAppliedDensity(15));
        mBeautifyEnableTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mBeautifyEnableTextView.setText(mStringUtil.setString("string_beutify"));
        mBeautifyEnableTextView.setFocusable(false);
        mBeautifyEnableTextView.setContentDescription(mStringUtil.setString("string_beutify"));
        mBeautifyEnableLayout.addView(mBeautifyEnableTextView);

        mBeautifyEnableSwitchView = new Switch(mPenContext);
        final int currentApiVersion = Build.VERSION.SDK_INT;
        RelativeLayout.LayoutParams switchParam= new
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,mDrawableImg.getIntValueAppliedDensity(25));
        switchParam.alignWithParent=true;
        switchParam.rightMargin = mDrawableImg.getIntValueAppliedDensity(8.5f);
        switchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        switchParam.addRule(RelativeLayout.CENTER_VERTICAL);
        mBeautifyEnableSwitchView.setLayoutParams(switchParam);
        // The Switch setters for thumb, track and minimum width exist only from API 16. Older
        // versions keep the platform look.
        if (currentApiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            mBeautifyEnableSwitchView.setThumbDrawable(mDrawableImg.setDrawableImg(switchThumbPath, 24, 24));
            mBeautifyEnableSwitchView.setTrackDrawable(mDrawableImg.setDrawableCheckedImg(
                    switchCheckFalseBgPath, switchCheckTrueBgPath, 46, 25));
            mBeautifyEnableSwitchView.setSwitchMinWidth(mDrawableImg.getIntValueAppliedDensity(46));
            // Empty on/off texts keep labels off the custom thumb.
            mBeautifyEnableSwitchView.setTextOn("");
            mBeautifyEnableSwitchView.setTextOff("");
        }
        mBeautifyEnableSwitchView.setChecked(false);
        mBeautifyEnableLayout.addView(mBeautifyEnableSwitchView);
        return mBeautifyEnableLayout;
    }

    /**
     * Shows or hides the beautify style row and the advanced settings row together, using the same
     * rule as the other show methods.
     */
    final void showBeautifySettingViews(boolean restore) {
        showBeautifyStyleBtnsLayout(restore);
        showAdvanceSettingLayout(restore);
    }

    final void showBeautifyEnableLayout(boolean restore){
        // A row is visible only when restore is true, beautify is supported and the beautify
        // plugin is registered. Otherwise it is GONE, so it takes no space.
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        // Each of these show methods null-checks its layout, so they are safe to call before that
        // layout has been built.
        if (mBeautifyEnableLayout!= null) {
            if(mBeautifyEnableLayout.getVisibility() != visibility) {
                mBeautifyEnableLayout.setVisibility(visibility);
            }
        }
    }

    final void showBeautifyStyleBtnsLayout(boolean restore) {
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        if (mBeautifyStyleBtnsLayout != null) {
            if(mBeautifyStyleBtnsLayout.getVisibility() != visibility) {
                mBeautifyStyleBtnsLayout.setVisibility(visibility);
            }
        }
    }

    private void showAdvanceSettingLayout(boolean restore) {
        int visibility = (restore && mSupportBeautifyPen && hasBeautifyPen())?View.VISIBLE:View.GONE;
        if (mBeautifyAdvanceSettingLayout != null) {
            if(mBeautifyAdvanceSettingLayout.getVisibility() != visibility) {
                mBeautifyAdvanceSettingLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * A negative index means the plugin manager has no pen by that name. mPenPluginManager must be
     * non-null when any show method runs with restore and mSupportBeautifyPen both true.
     */
    private boolean hasBeautifyPen() {
        return (0 <= mPenPluginManager.getPenPluginIndexByPenName("com.samsung.android.sdk.pen.pen.preload.Beautify"));
    }

    /**
     * Builds the beautify style row: a divider over an empty 43-unit LinearLayout. That layout is
     * kept in beautifyContainerLayout, and this method adds no children to it.
     */
    private View beautifyStyleBtnsLayout() {

        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(43));
        beautifyContainerLayout = new LinearLayout(mPenContext);
        beautifyContainerLayout.setLayoutParams(containerParam);
        beautifyContainerLayout.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0f),mDrawableImg.getIntValueAppliedDensity(6.0f) , 0, mDrawableImg.getIntValueAppliedDensity(4.0f));

        ImageView line = new ImageView(mPenContext);
        RelativeLayout.LayoutParams lineParam = new
                RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,mDrawableImg.getIntValueAppliedDensity(1));
        lineParam.alignWithParent=true;
        lineParam.addRule(RelativeLayout.ALIGN_TOP);
        line.setLayoutParams(lineParam);
        // lineParam is the same object already given to the line, so these margins still take
        // effect at layout even though they are set after setLayoutParams.
        lineParam.leftMargin =  mDrawableImg.getIntValueAppliedDensity(6);
        lineParam.rightMargin = mDrawableImg.getIntValueAppliedDensity(5);
        mImageLoader.addViewSetBackgroundImageLoad(line, lineDivider);

        RelativeLayout rl = new RelativeLayout(mPenContext);
        // containerParam is shared with beautifyContainerLayout, so a change to it resizes both
        // views.
        rl.setLayoutParams(containerParam);
        rl.addView(line);
        rl.addView(beautifyContainerLayout);
        return rl;
    }

}
