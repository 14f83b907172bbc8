package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    /**
     * The path constants below are concatenated once, at class initialization, from mDefaultPath
     * as it stands then. This declaration must stay above them, or they would read null and gain a
     * "null" prefix.
     */
    private static String mDefaultPath = "";

    private static final String progressAlphaPath = mDefaultPath + "progress_bg_alpha";
    private static final String previewAlphaPath = mDefaultPath + "snote_popup_pensetting_preview_alpha";

    private static final String popupBtnBgNomalPath = mDefaultPath + "snote_popup_btn_normal";
    private static final String popupBtnBgFocusPath = mDefaultPath + "snote_popup_btn_focus";
    private static final String popupBtnBgPressPath = mDefaultPath + "snote_popup_btn_press";

    private static final String mImagePath_snote_add = mDefaultPath + "snote_add";
    private static final String mImagePath_snote_add_press = mDefaultPath + "snote_add_press";
    private static final String mImagePath_snote_add_dim = mDefaultPath + "snote_add_dim";

    Context mPenContext;
    ArrayList<ImageButton> mBeautifyStyleBtnViews;
    private LinearLayout beautifyContainerLayout;

    private View mAdvancedSettingButton;

    View mColorSelectPickerLayout;
    View mPreviewLayout;

    View mBottomLayout;

    @SuppressLint("InlinedApi")
    private ImageButton penTouchView;

    /**
     * Read once when the class loads; every version check in this class compares against it.
     */
    static final int mSdkVersion = Build.VERSION.SDK_INT;


    private View mBeautifyAdvanceSettingLayout;

    private void addBeautifyStyleBtnsLayout() {
        if (mBeautifyStyleBtnViews == null) {
            mBeautifyStyleBtnViews = new ArrayList<ImageButton>();
        }
        // Builds the buttons only once. A non-empty list means they already exist, and a second
        // pass would add duplicates.
        if (mBeautifyStyleBtnViews.size() > 0)
            return;
        final String ACTION_BEAUTIFY_MODE_PREFIX = "chinabrush_mode";
        final String ACTION_BEAUTIFY_MODE0 = ACTION_BEAUTIFY_MODE_PREFIX + "_0";
        for (int i = 0; i < 6; i++) {
            // For i = 0 this gives "chinabrush_mode_01" and "chinabrush_mode_01_press", up to _06
            // for i = 5.
            String beautifyImageNome = ACTION_BEAUTIFY_MODE0 + (i + 1);
            String beautifyImageNomalPress = ACTION_BEAUTIFY_MODE0 + (i + 1) + "_press";
            // Unlike the static constants, this prefix is read on every call.
            if (mDefaultPath != null) {
                beautifyImageNome = mDefaultPath + beautifyImageNome;
                beautifyImageNomalPress = mDefaultPath + beautifyImageNomalPress;
            }

            ImageButton beautifyBtn = new ImageButton(mPenContext);
            beautifyBtn.setLayoutParams(new LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(38),
                    mDrawableImg.getIntValueAppliedDensity(33)));
            beautifyBtn.setPadding(
                    mDrawableImg.getIntValueAppliedDensity(5),
                    mDrawableImg.getIntValueAppliedDensity(4),
                    mDrawableImg.getIntValueAppliedDensity(5),
                    mDrawableImg.getIntValueAppliedDensity(5));
            beautifyBtn.setImageDrawable(mDrawableImg.setDrawableSelectImg(
                    beautifyImageNome, beautifyImageNomalPress, beautifyImageNomalPress, 28, 24));
            // On Lollipop and later a ripple of black at alpha 61/255 is drawn over the state
            // background. Older versions get a state background from the image loader.
            if (mSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = new RippleDrawable(mDrawableImg.getColorStateList(
                        Color.argb(61, 0, 0, 0)), mDrawableImg.setDrawableSelectImg(
                        popupBtnBgNomalPath, null, popupBtnBgFocusPath, popupBtnBgPressPath), null);
                beautifyBtn.setBackground(drawable);
            } else {
                mImageLoader.addViewBackgroundSelectableImageLoad(beautifyBtn,
                        popupBtnBgNomalPath, popupBtnBgPressPath, popupBtnBgFocusPath,
                        mDrawableImg.getIntValueAppliedDensity(38),
                        mDrawableImg.getIntValueAppliedDensity(33));
            }
            // The first button starts selected, which matches index 0, the fallback of
            // getBeautifyStyleBtnIndex.
            if (i == 0) {
                beautifyBtn.setSelected(true);
            }
            beautifyContainerLayout.addView(beautifyBtn);
            mBeautifyStyleBtnViews.add(beautifyBtn);
        }
    }

    private int getBeautifyStyleBtnIndex(String str) {
        final int BEAUTIFY_PARAM_STYLE = 0;
        int mode = getBeautifyAdvanceParamDataFromString(str, BEAUTIFY_PARAM_STYLE);
        // Style values not listed below map to button 0.
        int beautifyStyle = 0;
        // maps the beautify style parameter to its button position
        switch (mode) {
            case 1:
                beautifyStyle = 4;
                break;
            case 3:
                beautifyStyle = 5;
                break;
            case 5:
                beautifyStyle = 2;
                break;
            case 6:
                beautifyStyle = 3;
                break;
            case 12:
                beautifyStyle = 1;
                break;

        }
        return beautifyStyle;
    }
    /**
     * Must run after addBeautifyStyleBtnsLayout, since the list is null before it.
     * mCurrentBeautifyStyle is set before the loop runs. If the index is past the list end, no
     * button ends up selected.
     */
    private void updateBeautifyStyleBtnFromString(String str) {
        int index = getBeautifyStyleBtnIndex(str);
        mCurrentBeautifyStyle = index;
        for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
            ImageButton btn = mBeautifyStyleBtnViews.get(i);
            if (index == i) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
        }
    }

    private View penSeekbarLayout() {
        LinearLayout seekbarLayout = new LinearLayout(mPenContext);
        seekbarLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekbarLayout.setPadding(mDrawableImg.getIntValueAppliedDensity(2) + 9, 0,
                mDrawableImg.getIntValueAppliedDensity(2) + 9, 0);
        seekbarLayout.setOrientation(LinearLayout.VERTICAL);

        mPenAlphaSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, 0, progressAlphaPath);
        mPenAlphaSeekbarColor = mPenAlphaSeekbarView.getSeekBarColor();
        mPenAlphaSeekbar = mPenAlphaSeekbarView.getPenSeekbar();

        mPenAlphaSeekbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With the magic pen on, the parent may intercept the drag. Otherwise it is told
                // not to, so scrolling does not steal the gesture. Returning false in both cases
                // still lets the SeekBar handle the touch.
                if (isMagicPenEnable == true) {
                    return false;
                }
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mPenSizeSeekbarView = new SPenSeekBarView(mPenContext, mScale, mImageLoader, -1);
        mPenSizeSeekbar = mPenSizeSeekbarView.getPenSeekbar();
        mPenSizeSeekbarColor = mPenSizeSeekbarView.getSeekBarColor();

        mBeautifyAdvanceSettingLayout = beautifyAdvanceSettingSeekbars();

        // Stacks vertically in this order: size, alpha, then the beautify settings.
        seekbarLayout.addView(mPenSizeSeekbarView);
        seekbarLayout.addView(mPenAlphaSeekbarView);

        seekbarLayout.addView(mBeautifyAdvanceSettingLayout);

        return seekbarLayout;

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View preview() {
        RelativeLayout preview = new RelativeLayout(mPenContext);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(75)));
        mPenPreview = new SpenPenPreview(mPenContext);
        mPenPreview.setPenPlugin(mPenPluginManager);
        RelativeLayout.LayoutParams pv_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pv_params.setMargins(mDrawableImg.getIntValueAppliedDensity(-5.8f),
                mDrawableImg.getIntValueAppliedDensity(-1),
                mDrawableImg.getIntValueAppliedDensity(-3), 0);
        mPenPreview.setLayoutParams(pv_params);

        mPenAlphaPreview = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams layoutParams_ALPHA = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity(10));
        mPenAlphaPreview.setLayoutParams(layoutParams_ALPHA);
        // These rules are added after setLayoutParams, but to the same object the view holds, so
        // they still take effect at layout.
        layoutParams_ALPHA.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams_ALPHA.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams_ALPHA.rightMargin = mDrawableImg.getIntValueAppliedDensity(3);
        layoutParams_ALPHA.leftMargin = mDrawableImg.getIntValueAppliedDensity(2);
        layoutParams_ALPHA.bottomMargin = mDrawableImg.getIntValueAppliedDensity(5);

        // setBackground exists only from Jelly Bean, so older versions use setBackgroundDrawable.
        if (mSdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            mPenAlphaPreview.setBackgroundDrawable(mDrawableImg
                    .setDrawableImg(previewAlphaPath));
        } else {
            mPenAlphaPreview.setBackground(mDrawableImg
                    .setDrawableImg(previewAlphaPath));
        }

        // Hidden until the magic pen is chosen in penSelectIndex.
        mPenAlphaPreview.setVisibility(View.GONE);

        preview.addView(mPenPreview);
        preview.addView(mPenAlphaPreview);

        mAdvancedSettingButton = advancedSettingButton();
        mAdvancedSettingButton.setVisibility(View.GONE);

        preview.addView(mAdvancedSettingButton);

        return preview;
    }

    private View advancedSettingButton() {
        ImageButton advancedSettingButton = new ImageButton(mPenContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        advancedSettingButton.setLayoutParams(params);
        advancedSettingButton.setFocusable(true);
        advancedSettingButton.setBackgroundDrawable(mDrawableImg.setDrawableSelectImg(mImagePath_snote_add, mImagePath_snote_add_press, mImagePath_snote_add_press, mImagePath_snote_add_dim));
        return advancedSettingButton;
    }

    final void penSelectIndex(int index) {
        try {
            if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                // mPenList as filled by penTypeLayout never contains Brush, so selecting Brush's
                // index returns without changes.
                if (!mPenList.contains("com.samsung.android.sdk.pen.pen.preload.Brush")) {
                    return;
                }
            }

            if (index == getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen")) {
                mPenAlphaPreview.setVisibility(View.VISIBLE);
                setMagicPenMode(Math.round(mBottomLayout.getY()));
                previousPenMagicSelected = true;
                mPenAlphaSeekbarView.setAlpha(mPenAlpha);
            } else {
                mPenAlphaPreview.setVisibility(View.GONE);
                if (previousPenMagicSelected) {
                    // Remembers the bottom layout position when leaving the magic pen.
                    currenMagicPenHeight = Math.round(mBottomLayout.getY());
                }
                isMagicPenEnable = false;
                mPenAlphaSeekbar.setAlpha(255);

                // View modes 1, 4 and 5 hide the color picker; all other modes show it.
                if (mViewMode == 4 || mViewMode == 5 || mViewMode == 1) {
                    mColorSelectPickerLayout.setVisibility(View.GONE);
                } else {
                    mColorSelectPickerLayout.setVisibility(View.VISIBLE);
                }

                // At max height the expand bar is first moved to 339dp, then to mBodyLayoutHeight
                // below.
                if (mIsMaxHeight) {
                    setExpandBarPosition(mDrawableImg.getIntValueAppliedDensity(339));
                }

                previousPenMagicSelected = false;
            }

            // Selection matches by object identity, so mPenTypeView must hold the same view
            // objects that are children of localPenTypeViewGroup. penSelection runs only for the
            // matching view.
            View preView = localPenTypeViewGroup.getChildAt(index);
            for (int i = 0; i < mPenTypeView.size(); i++) {
                if (preView == mPenTypeView.get(i)) {
                    mPenTypeView.get(i).setSelected(true);
                    penSelection(mPenTypeView.get(i));
                } else {
                    mPenTypeView.get(i).setSelected(false);
                }
            }
            setExpandBarPosition(mBodyLayoutHeight);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private RelativeLayout penTypeLayout = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private ViewGroup penTypeLayout() {
        penTypeLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(336), mDrawableImg.getIntValueAppliedDensity(75));
        penTypeLayout.setLayoutParams(params);

        mPenTypeHorizontalScrollView = new RelativeLayout(mPenContext);
        mPenTypeHorizontalScrollView.setLayoutParams(params);

        mPenImages = new ArrayList<ImageButton>();
        mPenTypeHorizontalScrollView.setPadding(
                mDrawableImg.getIntValueAppliedDensity(2.5f), 0, 0, 0);

        mPenPluginInfoList = mPenPluginManager.getPenPluginInfoList();
        int i = 0;
        // mPenList gets every plugin except Beautify, Brush and the two Montblanc pens. Buttons
        // are built for all but Brush and the Montblanc pens, so Beautify gets a button that is
        // then hidden. mPenList is never cleared here, so building the layout twice duplicates its
        // entries.
        for (SpenPenPluginInfo info : mPenPluginInfoList) {

            if (!info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Beautify")
                    && !info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    && !info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    && !info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                mPenList.add(info.getPenName());
            }

            if (info.getPenName().equals("com.samsung.android.sdk.pen.pen.preload.Brush")
                    || info.getPenName().equals(
                    "com.samsung.android.sdk.pen.pen.preload.MontblancFountainPen")
                    || info.getPenName()
                    .equals("com.samsung.android.sdk.pen.pen.preload.MontblancCalligraphyPen")) {
                continue;
            } else {
                ImageButton mPenType = new ImageButton(mPenContext);
                String nonePressImage = info.getPluginInfo().iconImageUri;
                String pressImage = info.getPluginInfo().selectedIconImageUri;
                String hoverPressImage = info.getPluginInfo().focusedIconImageUri;
                // These placeholder URIs are replaced with the brush images.
                if ("iconImageUri".equals(nonePressImage)) {
                    nonePressImage = "snote_popup_pensetting_brush";
                }
                if ("selectedIconImageURI".equals(pressImage)) {
                    pressImage = "snote_popup_pensetting_brush_select";
                }
                if ("uriInfo".equals(hoverPressImage)) {
                    hoverPressImage = "snote_popup_pensetting_brush_focus";
                }

                mImageLoader
                        .addViewBackgroundSelectableImageLoad(
                                mPenType, nonePressImage, pressImage,
                                hoverPressImage, 69, 69);
                penTypeLayout.setBackgroundColor(Color.TRANSPARENT);

                Object tag = info.getPenName();
                mPenType.setTag(tag);
                mPenType.setFocusable(true);

                // The counter i rises only for created buttons, so id - 1 is always the previous
                // button. For example, the third button gets id 1002 and is placed right of 1001.
                mPenType.setId(1000 + i);
                String canonicalClassName = info.getPluginInfo().canonicalClassName;
                // Class names not listed here leave the button without a content description.
                if (canonicalClassName.equals("Brush")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_brush"));
                } else if (canonicalClassName.equals("ChineseBrush")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_chinese_brush"));
                } else if (canonicalClassName.equals("InkPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_pen"));
                } else if (canonicalClassName.equals("Marker")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_marker"));
                } else if (canonicalClassName.equals("Pencil")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_pencil"));
                } else if (canonicalClassName.equals("MagicPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_correction_pen"));
                } else if (canonicalClassName.equals("FountainPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                } else if (canonicalClassName.equals("ObliquePen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                } else if (canonicalClassName.equals("MontblancFountainPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_fountain_pen"));
                } else if (canonicalClassName.equals("MontblancCalligraphyPen")) {
                    mPenType.setContentDescription(mStringUtil.setString("string_calligraphy_pen"));
                }

                if (isBeautifyPen(info.getPenName())) {
                    mPenType.setVisibility(View.GONE);
                }

                RelativeLayout.LayoutParams iparams = new RelativeLayout.LayoutParams(
                        mDrawableImg.getIntValueAppliedDensity(69), mDrawableImg.getIntValueAppliedDensity(69));
                mPenType.setOnKeyListener(mPenTypeKeyListener);
                if (i > 0) {
                    iparams.addRule(RelativeLayout.RIGHT_OF, mPenType.getId() - 1);
                    // Buttons are 69dp wide, so the -26dp margin makes each one overlap the
                    // previous by 26dp.
                    iparams.leftMargin = mDrawableImg.getIntValueAppliedDensity(-26);
                    penTypeLayout.addView(mPenType, iparams);
                } else {
                    iparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    iparams.leftMargin = mDrawableImg.getIntValueAppliedDensity(5.4f);
                    penTypeLayout.addView(mPenType, iparams);
                }


                mPenImages.add(mPenType);
                i++;
            }
        }

        // transparent overlay over the pen buttons that receives touch and hover events
        penTouchView = new ImageButton(mPenContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(70));
        penTouchView.setFocusable(false);
        penTouchView.setBackgroundColor(Color.TRANSPARENT);
        penTouchView.setOnTouchListener(mPenTypeTouchListener);
        penTouchView.setOnHoverListener(mPenTypeHoverListener);
        // A non-breaking-space description, plus no accessibility importance from Jelly Bean on,
        // keeps this overlay out of accessibility focus. The buttons below carry the real
        // descriptions.
        penTouchView.setContentDescription("\u00A0");
        if (mSdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            penTouchView.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        penTypeLayout.addView(penTouchView, params2);

        // Nesting: penTypeLayout (336dp wide) sits in a RelativeLayout, then a
        // HorizontalScrollView, then a 247dp container. This lets the row scroll sideways.
        mPenTypeHorizontalScrollView.addView(penTypeLayout);
        mPenTypeHorizontalScrollView2 = new HorizontalScrollView(mPenContext);
        mPenTypeHorizontalScrollView2
                .addView(mPenTypeHorizontalScrollView);
        mPenTypeHorizontalScrollView2.setFadingEdgeLength(0);
        mPenTypeHorizontalScrollView2.setHorizontalScrollBarEnabled(false);

        mPenTypeHorizontalScrollView3 = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams mPenTypeHorizontalScrollViewLayoutParams = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247),
                mDrawableImg.getIntValueAppliedDensity(75));
        ((RelativeLayout) mPenTypeHorizontalScrollView3)
                .setLayoutParams(mPenTypeHorizontalScrollViewLayoutParams);
        ((RelativeLayout) mPenTypeHorizontalScrollView3).setPadding(
                mDrawableImg.getIntValueAppliedDensity(0.4f) + 9, 0,
                mDrawableImg.getIntValueAppliedDensity(0.4f) + 9, 0);

        mPreviewLayout = preview();

        // The preview is added first, so the scroll view draws on top of it.
        mPenTypeHorizontalScrollView3.addView(mPreviewLayout);
        mPenTypeHorizontalScrollView3.addView(mPenTypeHorizontalScrollView2);

        return mPenTypeHorizontalScrollView3;
    }

    /**
     * Returns a copy, so callers cannot change mPenList.
     */
    public ArrayList<String> getPenList() {
        ArrayList<String> buffer = new ArrayList<String>();
        for (int i = 0; i < mPenList.size(); i++) {
            buffer.add(mPenList.get(i));
        }
        return buffer;
    }

    /**
     * Returns -1 when no pen type view has this name. Every view in mPenTypeView needs a tag, or
     * toString throws.
     */
    final int getPenNameIndex(String penName) {
        int index = -1;
        for (int i = 0; i < mPenTypeView.size(); i++) {
            if ((mPenTypeView.get(i)).getTag().toString().equals(penName)) {
                index = i;
                break;
            }
        }
        return index;
    }

    protected float mScale = 1.0F;
    int mViewMode = 0;
    private final View.OnTouchListener mPenTypeTouchListener;
    private final View.OnKeyListener mPenTypeKeyListener;
    private final View.OnHoverListener mPenTypeHoverListener;

    SeekBar mPenSizeSeekbar;
    SeekBar mPenAlphaSeekbar;
    ArrayList<View> mPenTypeView = new ArrayList<View>();
    private ArrayList<ImageButton> mPenImages;

    RelativeLayout localPenTypeViewGroup;

    private ViewGroup mPenTypeHorizontalScrollView;
    HorizontalScrollView mPenTypeHorizontalScrollView2;
    private ViewGroup mPenTypeHorizontalScrollView3;

    RelativeLayout mPenAlphaPreview;

    /**
     * 255 is full opacity.
     */
    int mPenAlpha = 255;
    /**
     * -2 equals LayoutParams.WRAP_CONTENT.
     */
    int mBodyLayoutHeight = -2;
    int currenMagicPenHeight = 99999;
    private boolean previousPenMagicSelected = false;
    int mCurrentBeautifyStyle = 0;

    boolean isMagicPenEnable = false;

    boolean mIsMaxHeight = false;

    private final ArrayList<String> mPenList;

    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    GradientDrawable mPenSizeSeekbarColor;
    GradientDrawable mPenAlphaSeekbarColor;
    SpenPenPreview mPenPreview;
    SpenImageLoader mImageLoader;
    SpenPenPluginManager mPenPluginManager;
    SPenImageUtil mDrawableImg;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    final SPenTextUtil mStringUtil;
}
