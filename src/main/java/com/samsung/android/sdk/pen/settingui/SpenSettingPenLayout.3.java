package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {

    public SpenSettingPenLayout(Context context, String path, RelativeLayout canvasLayout, float ratio) {
        super(context);
        // Every listener is created here, before initView and setListener run, so the views built
        // later never receive a null listener. The final fields among them must be assigned in the
        // constructor anyway.
        this.mOnClickPresetItemListener = new SpenSettingPenLayout$2(this);
        this.mOnColorChangedListener = new SpenSettingPenLayout$3(this);
        this.mGrayColorChangedListener = new SpenSettingPenLayout$4(this);
        this.mColorPickerColorChangeListener = new SpenSettingPenLayout$5(this);
        this.handler = new Handler();
        this.mPenAlphaChangeListner = new SpenSettingPenLayout$6(this);
        this.mMinPensize = 0.0f;
        this.mMaxPensize = 0.0f;
        this.mPenSizeChangeListner = new SpenSettingPenLayout$7(this);
        this.mPenTypeTouchListener = new SpenSettingPenLayout$8(this);
        this.mPenTypeKeyListener = new SpenSettingPenLayout$9(this);
        this.mPenTypeHoverListener = new SpenSettingPenLayout$10(this);
        this.mPaletteNextButtonListener = new SpenSettingPenLayout$11(this);
        this.mPaletteBackButtonListener = new SpenSettingPenLayout$12(this);
        this.mPenTypeListner = new SpenSettingPenLayout$13(this);
        this.mColorPickerCurrentColorListener = new SpenSettingPenLayout$14(this);
        this.mExitButtonListener = new SpenSettingPenLayout$15(this);
        this.mOnConsumedTouchListener = new SpenSettingPenLayout$16(this);
        this.mOnConsumedHoverListener = new SpenSettingPenLayout$17(this);
        this.mOnTouchListener = new SpenSettingPenLayout$18(this);
        this.mAdvancedSettingButtonListner = new SpenSettingPenLayout$19(this);
        this.mPreSetAddButtonListner = new SpenSettingPenLayout$20(this);
        this.mTabSelectListener = new SpenSettingPenLayout$21(this);
        this.mExpendBarHoverListener = new SpenSettingPenLayout$22(this);
        this.mExpendBarListener = new SpenSettingPenLayout$23(this);
        this.mGestureListener = new SpenSettingPenLayout$24(this);
        this.mBeautifyEnablecheckedChangeListener = new SpenSettingPenLayout$25(this);
        this.mBeautifyStyleBtnsListener = new SpenSettingPenLayout$26(this);
        this.mBeautifyAdvanceResetButtonListener = new SpenSettingPenLayout$27(this);
        this.mStartUpPreferencePenName = "";
        this.mNeedRotateWhenSetPosition = true;
        this.handlerRotate = new Handler();
        this.runnableRotate = new SpenSettingPenLayout$28(this);
        this.mLastSetPosition = new int[2];
        this.mPenList = new ArrayList<>();
        this.mPenButtonExisted = false;
        this.isPenImageChanged = false;
        this.horizontalScrollViewTouchListener = new SpenSettingPenLayout$29(this);
        this.mAdvancedSeekBarChangeListner = new SpenSettingPenLayout$30(this);
        this.arrImageView = new View[14];
        this.deltaOfMiniMode = 0;
        this.isMinimumMode = false;
        this.deltaOfFirstTime = 68;
        this.isFirstTime = false;
        this.mEnableSetCanvasInfo = false;
        this.mNumberOfPenExist = 7;
        this.mFirstTimeSetBeautify = true;
        this.mNeedtoDrawPresetItem = true;
        this.mHandler = new Handler();
        this.mCount = 0;
        this.mLayoutChangeListener = new SpenSettingPenLayout$31(this);
        this.mScrollViewListner = new SpenSettingPenLayout$32(this);
        // Default advanced beautify setting values
        this.mCurrentBeautifyAdvanceSettingValues = new int[][] {
                { 11, 2, 5, 8, 1, 15, 70, 11, 0, 1 },
                { 12, 2, 5, 1, 1, 18, 70, 13, 0, 1 },
                { 5, 2, 2, 2, 1, 18, 70, 5, 0, 1 },
                { 6, 2, 3, 3, 1, 12, 70, 6, 0, 1 },
                { 1, 2, 2, 8, 1, 15, 70, 3, 0, 1 },
                { 3, 1, 3, 5, 1, 12, 70, 1, 0, 1 } };
        this.isMontblancMode = false;
        this.mCurrentMontblancStyle = 0;
        this.mMontblancStyleBtnsListener = new SpenSettingPenLayout$33(this);
        this.mPenImageStoreList = new ArrayList<>();
        this.mIsColorPickerEnabled = true;
        this.mIsExtendedPresetMode = false;
        this.requestLayoutDisable = false;
        this.mEnablePresetSave = true;
        this.mBgTransparent = false;
        this.mScale = ratio;
        // Clamps the scale to the range 0.85 to 2.0 before SPenImageUtil receives it. For example,
        // a ratio of 3.0 becomes 2.0 and 0.5 becomes 0.85, so every density-scaled size stays
        // within that factor range.
        this.mScale = (this.mScale < 2.0f) ? this.mScale : 2.0f;
        this.mScale = (this.mScale > 0.85f) ? this.mScale : 0.85f;
        this.mDrawableImg = new SPenImageUtil(context, path, this.mScale);
        this.mStringUtil = new SPenTextUtil(context);
        this.mImageLoader = new SpenImageLoader(this.mDrawableImg);
        this.mPenContext = context;
        this.mCanvasLayout = canvasLayout;
        // canvasLayout must be non-null. The layout-change listener stays registered on it for the
        // life of this view.
        this.mCanvasLayout.addOnLayoutChangeListener(this.mLayoutChangeListener);
        this.mBodyLayoutHeight = -2;

        // initPenPlugin runs only when the plugin manager is available. updateCanvasSettingView
        // later reads mPenPluginInfoList by index.
        this.mPluginManager = SpenPluginManager.getInstance(context);
        if (this.mPluginManager != null) {
            initPenPlugin(context);
        }

        this.localDisplayMetrics = context.getResources().getDisplayMetrics();
        // Density below 1.3 gives 6, from 1.3 up to but not including 1.5 gives 14, and exactly
        // 1.5 gives 16. Any higher density keeps the field default of 21.
        if (this.localDisplayMetrics.density < 1.3f) {
            EXIT_BUTTON_TOP_MARGIN = 6;
        } else if (this.localDisplayMetrics.density >= 1.3f && this.localDisplayMetrics.density < 1.5f) {
            EXIT_BUTTON_TOP_MARGIN = 14;
        } else if (this.localDisplayMetrics.density == 1.5f) {
            EXIT_BUTTON_TOP_MARGIN = 16;
        }

        // EXIT_BUTTON_WIDTH is static, so this assignment changes the width for every instance,
        // not only this one.
        if (mSdkVersion >= 21) {
            EXIT_BUTTON_WIDTH = 36;
        }
        // Below density 1.5 the right indicator takes no space. That removes it from the total
        // width, the title button margin and the right title piece margin.
        if (this.localDisplayMetrics.density < 1.5f) {
            RIGHT_INDICATOR_WIDTH = 0;
        }
        mSupportBeautifyPen = false;
        this.mSettingInfo = new SpenSettingPenInfo();
        // The margin and width values above are settled before initView builds any views, so those
        // views read the adjusted values.
        initView(path);
        setListener();

        this.mMovableRect = new Rect();
        this.mOldMovableRect = new Rect();
        this.mOldLocation = new int[2];
        this.mTempMovableRect = new Rect();

        Log.d("settingui-settingPen",
                "language: " + Locale.getDefault().getLanguage() + "&"
                        + Locale.getDefault().getCountry());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    protected SpenSettingViewInterface mCanvasView = null;
    SPenImageUtil mDrawableImg;
    List<SpenPenPresetInfo> mPresetInfoList;
    final SPenTextUtil mStringUtil;

    /**
     * Field initializers run after super() and before the constructor body. The constructor's
     * density and SDK overrides therefore replace these defaults.
     */
    private int EXIT_BUTTON_TOP_MARGIN = 21;
    private final int EXIT_BUTTON_RIGHT_MARGIN = 5;
    private static int EXIT_BUTTON_WIDTH = 38;
    private int RIGHT_INDICATOR_WIDTH = 19;
    SpenPenPresetListAdapter mPresetListAdapter;
    SpenPresetGridView mPresetGridView;
    final View[] arrImageView;
    int mNumberOfPenExist;

    SpenImageLoader mImageLoader;
    private final SpenPenPresetListAdapter.OnClickPresetItemListener mOnClickPresetItemListener;
    private final SpenColorPaletteView.OnColorChangedListener mOnColorChangedListener;
    private final SpenColorGrayScalseView.onColorGrayScaleChangedListener mGrayColorChangedListener;
    private final SpenColorGradationView.onColorChangedListener mColorPickerColorChangeListener;
    Handler handler;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner;
    float mMinPensize;
    float mMaxPensize;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner;

    final Rect mMovableRect;
    final Rect mOldMovableRect;
    final int[] mOldLocation;
    private final Rect mTempMovableRect;
    Context mPenContext;
    private final View.OnTouchListener mPenTypeTouchListener;
    private final View.OnKeyListener mPenTypeKeyListener;
    private final View.OnHoverListener mPenTypeHoverListener;
    private final View.OnClickListener mPaletteNextButtonListener;
    private final View.OnClickListener mPaletteBackButtonListener;
    boolean isMinimumMode;
    private final View.OnClickListener mPenTypeListner;
    private final View.OnClickListener mColorPickerCurrentColorListener;
    private final View.OnClickListener mExitButtonListener;
    private final View.OnTouchListener mOnConsumedTouchListener;
    private final View.OnHoverListener mOnConsumedHoverListener;
    private final View.OnTouchListener mOnTouchListener;
    SpenSettingPenInfo mSettingInfo;
    private final View.OnClickListener mAdvancedSettingButtonListner;
    private final View.OnClickListener mPreSetAddButtonListner;
    private final View.OnClickListener mTabSelectListener;
    View.OnHoverListener mExpendBarHoverListener;
    View.OnTouchListener mExpendBarListener;
    /**
     * Read once when the class loads, and shared by all instances.
     */
    static final int mSdkVersion = android.os.Build.VERSION.SDK_INT;
    private final GestureDetector.OnGestureListener mGestureListener;
    private final CompoundButton.OnCheckedChangeListener mBeautifyEnablecheckedChangeListener;
    private final View.OnClickListener mBeautifyStyleBtnsListener;
    private final View.OnClickListener mBeautifyAdvanceResetButtonListener;
    private String mStartUpPreferencePenName;
    boolean mNeedRotateWhenSetPosition;
    private final Handler handlerRotate;
    private final Runnable runnableRotate;
    final int[] mLastSetPosition;
    private final ArrayList<String> mPenList;
    private boolean mPenButtonExisted;
    private boolean isPenImageChanged;
    ArrayList<SpenSettingPenLayout.PenDrawable> mPenImageStoreList;
    private final View.OnTouchListener horizontalScrollViewTouchListener;
    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner;
    int deltaOfMiniMode;
    private int deltaOfFirstTime;
    boolean isFirstTime;
    boolean mEnableSetCanvasInfo;
    private boolean mFirstTimeSetBeautify;
    boolean mNeedtoDrawPresetItem;
    final Handler mHandler;

    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    private final SpenPluginManager mPluginManager;
    final DisplayMetrics localDisplayMetrics;
    protected float mScale = 1.0f;
    int mCanvasSize = 1440;
    boolean requestLayoutDisable = false;
    boolean mNeedNotifyDataSetChanged = false;
    int mBodyLayoutHeight = -2;
    int mPreviousSelectedPresetIndex = -1;
    boolean mSupportBeautifyPen = false;

    int mCount;
    private final SpenScrollView.scrollChangedListener mScrollViewListner;
    View.OnLayoutChangeListener mLayoutChangeListener;
    private final int[][] mCurrentBeautifyAdvanceSettingValues;
    boolean isMontblancMode;
    int mCurrentMontblancStyle;
    private final View.OnClickListener mMontblancStyleBtnsListener;

    boolean mIsColorPickerEnabled;

    RelativeLayout mCanvasLayout;
    private boolean mIsExtendedPresetMode;
    private boolean mEnablePresetSave = true;
    boolean mBgTransparent = false;
    /**
     * Static, so it is shared by all instances. It decides whether updatePresetAdapter scans the
     * adapter's own list or mPresetInfoList.
     */
    static boolean isRemovePreset = false;

    // Selects the preset that matches the current pen setting, if any.
    final void updatePresetAdapter() {
        if (this.mPresetListAdapter != null && this.mPresetInfoList != null) {
            // Both indices are reset first, so no preset stays selected when nothing matches.
            this.mPresetListAdapter.mCurrentSeleted = -1;
            this.mPreviousSelectedPresetIndex = -1;
            if (isRemovePreset) {
                for (int i = 0; i < this.mPresetListAdapter.mList.size(); i++) {
                    SpenPenPresetInfo info = this.mPresetListAdapter.mList.get(i);
                    // A match needs the same name, exactly equal float size, the same color and an
                    // equal advanced-setting string. Only the first match is selected, because the
                    // loop breaks.
                    if (info.getPenName().equals(this.mSettingInfo.name) && info.getPenSize() == this.mSettingInfo.size
                            && info.getColor() == this.mSettingInfo.color
                            && info.getAdvancedSetting().equals(this.mSettingInfo.advancedSetting)) {
                        this.mPreviousSelectedPresetIndex = this.mPresetListAdapter.mList.indexOf(info);
                        this.mPresetListAdapter.mCurrentSeleted = this.mPreviousSelectedPresetIndex;
                        this.mPresetGridView.smoothScrollToPosition(this.mPreviousSelectedPresetIndex);
                        break;
                    }
                }
            } else {
                for (SpenPenPresetInfo info : this.mPresetInfoList) {
                    if (info.getPenName().equals(this.mSettingInfo.name) && info.getPenSize() == this.mSettingInfo.size
                            && info.getColor() == this.mSettingInfo.color
                            && info.getAdvancedSetting().equals(this.mSettingInfo.advancedSetting)) {
                        this.mPreviousSelectedPresetIndex = this.mPresetInfoList.indexOf(info);
                        this.mPresetListAdapter.mCurrentSeleted = this.mPreviousSelectedPresetIndex;
                        this.mPresetGridView.smoothScrollToPosition(this.mPreviousSelectedPresetIndex);
                        break;
                    }
                }
            }
            // The flag is set and the adapter refreshed even when nothing matched, so a stale
            // highlight is redrawn as unselected.
            this.mNeedNotifyDataSetChanged = true;
            this.mPresetListAdapter.notifyDataSetChanged();
        }
    }

    // Converts the size seek bar progress into a pen size scaled to the canvas.
    final void updateCanvasSettingView(int progress) {
        if (this.mCanvasView != null) {
            // The canvas size is the shorter screen side. For example, 1080x1920 gives 1080.
            if (this.localDisplayMetrics.widthPixels < this.localDisplayMetrics.heightPixels) {
                this.mCanvasSize = this.localDisplayMetrics.widthPixels;
            } else {
                this.mCanvasSize = this.localDisplayMetrics.heightPixels;
            }
            // A zero size or either of these two sizes falls back to 1440, the same value used
            // when no canvas view is attached.
            if (this.mCanvasSize == 0 || this.mCanvasSize == 1520 || this.mCanvasSize == 1532) {
                this.mCanvasSize = 1440;
            }
        } else {
            this.mCanvasSize = 1440;
        }
        // The progress is in tenths, offset by the minimum pen size and scaled against a 360 base.
        // For example, progress 25 with a minimum of 1.0 on a 1080 canvas gives (2.5 + 1.0) * 1080
        // / 360 = 10.5. At 1440 the same input gives 14.0.
        this.mSettingInfo.size = (progress / 10.0f + this.mMinPensize) * this.mCanvasSize / 360.0f;
        // mPenNameIndex must be a valid index into mPenPluginInfoList.
        this.mPenPluginInfoList.get(this.mPenNameIndex).getPenPluginObject().setSize(this.mSettingInfo.size);
        if (this.mCanvasView != null) {
            SpenSettingPenInfo penSettingInfo = this.mCanvasView.getPenSettingInfo();
            // Only the size is overwritten on the canvas's own setting info; its other fields are
            // kept. While mEnableSetCanvasInfo is true, the canvas is left untouched.
            if (penSettingInfo != null && !this.mEnableSetCanvasInfo) {
                penSettingInfo.size = this.mSettingInfo.size;
                this.mCanvasView.setPenSettingInfo(penSettingInfo);
            }
        }
    }

    @TargetApi(17)
    private void totalLayout() {
        // The width is the scaled 247 base plus the right indicator width, and the height wraps
        // its content.
        setLayoutParams(new LinearLayout.LayoutParams(this.mDrawableImg.getIntValueAppliedDensity(247.0f)
                + RIGHT_INDICATOR_WIDTH, -2));
        if (mSdkVersion >= 17) {
            // Forces left-to-right layout on API 17 and later, so the panel is not mirrored in
            // right-to-left locales.
            setLayoutDirection(0);
        }
        // Vertical orientation, so the title sits above the body in the order they are added.
        setOrientation(1);
        this.mTitleLayout = titleLayout();
        this.mBodyLayout = bodyLayout();
        addView(this.mTitleLayout);
        addView(this.mBodyLayout);
    }

    private ViewGroup titleLayout() {
        RelativeLayout titleLayout = new RelativeLayout(this.mPenContext);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, this.mDrawableImg.getIntValueAppliedDensity(41.0f)));
        RelativeLayout buttonLayout = new RelativeLayout(this.mPenContext);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(-1,
                this.mDrawableImg.getIntValueAppliedDensity(41.0f));
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setBackgroundColor(0);
        buttonLayoutParams.topMargin = EXIT_BUTTON_TOP_MARGIN;
        // The extra 5 equals EXIT_BUTTON_RIGHT_MARGIN. The params object was already attached
        // above, so these margins apply at the next layout pass.
        buttonLayoutParams.rightMargin = RIGHT_INDICATOR_WIDTH + 5;
        if (mSdkVersion >= 21) {
            buttonLayout.setPadding(0, 0, this.mDrawableImg.getIntValueAppliedDensity(2.0f), 0);
        }
        this.mExitButton = exitButton();
        this.mLine2Button = lineButton2();
        this.mPresetAddButton = presetAddButton();
        titleLayout.addView(titleBg());
        titleLayout.addView(titleText());
        // The line button is always created but only added below API 21.
        if (mSdkVersion < 21) {
            titleLayout.addView(this.mLine2Button);
        }
        // In a RelativeLayout later children draw on top. The buttons are added after the
        // background and text, so they stay above them.
        buttonLayout.addView(this.mExitButton);
        buttonLayout.addView(this.mPresetAddButton);
        titleLayout.addView(buttonLayout);
        this.mPresetAddButton.setId(12070905);
        return titleLayout;
    }

    private View titleBg() {
        RelativeLayout backgroundLayout = new RelativeLayout(this.mPenContext);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        ImageView titleLeft = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams titleLeftParams = new RelativeLayout.LayoutParams(
                this.mDrawableImg.getIntValueAppliedDensity(123.0f), -1);
        titleLeftParams.alignWithParent = true;
        // Rule 9 aligns to the parent's left edge and rule 10 to its top.
        titleLeftParams.addRule(9);
        titleLeftParams.addRule(10);
        titleLeft.setLayoutParams(titleLeftParams);
        this.mIndicator = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(-2, -1);
        this.mIndicator.setLayoutParams(indicatorParams);
        ImageView titleRight = new ImageView(this.mPenContext);
        // The right piece width is computed as the scaled 247 minus the scaled 123. Each value is
        // rounded on its own, so the two pieces always add up to exactly the scaled total.
        RelativeLayout.LayoutParams titleRightParams = new RelativeLayout.LayoutParams(
                this.mDrawableImg.getIntValueAppliedDensity(247.0f)
                        - this.mDrawableImg.getIntValueAppliedDensity(123.0f), -1);
        titleRightParams.alignWithParent = true;
        // Rule 11 aligns to the parent's right edge. The right margin leaves the indicator's width
        // free at that edge.
        titleRightParams.addRule(11);
        titleRightParams.addRule(10);
        titleRightParams.rightMargin = RIGHT_INDICATOR_WIDTH;
        titleRight.setLayoutParams(titleRightParams);
        this.mRightIndicator = new ImageView(this.mPenContext);
        RelativeLayout.LayoutParams rightIndicatorParams = new RelativeLayout.LayoutParams(-2, -1);
        rightIndicatorParams.addRule(11);
        this.mRightIndicator.setLayoutParams(rightIndicatorParams);
        this.mImageLoader.addViewSetBackgroundImageLoad(titleLeft, titleLeftPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mIndicator, titleCenterPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(titleRight, titleRightPath);
        this.mImageLoader.addViewSetBackgroundImageLoad(this.mRightIndicator, rightIndicatorPath);
        // The indicators are added before the title pieces, so the pieces draw over them.
        backgroundLayout.addView(this.mIndicator);
        backgroundLayout.addView(this.mRightIndicator);
        backgroundLayout.addView(titleLeft);
        backgroundLayout.addView(titleRight);
        // Hover events on the title background go to mOnConsumedHoverListener.
        backgroundLayout.setOnHoverListener(this.mOnConsumedHoverListener);
        // Both indicators start as GONE (8), so they take no space until made visible.
        this.mIndicator.setVisibility(8);
        this.mRightIndicator.setVisibility(8);
        return backgroundLayout;
    }
}
