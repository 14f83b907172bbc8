package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pen settings panel: a title, a body with pen and preset pages, and a bottom layout. initView()
 * builds it hidden and loads stored pens and presets; close() saves preferences and releases
 * views, plugins and images.
 */
@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    /******************************* Definition ********************************/
    private static String mDefaultPath = "";
    /**
     * Cap on the number of presets read from preferences in initView().
     */
    static int mMaximumPresetNumber = 9;
    /**
     * Built once at class initialization from the value mDefaultPath has then, so close() setting
     * mDefaultPath to null later does not change these two paths.
     */
    private static final String lightBodyLeftPath = mDefaultPath + "snote_popup_bg_left";
    private static final String lightBodyRightPath = mDefaultPath + "snote_popup_bg_right";


    /******************************* Member Variables ********************************/
    protected SpenSettingViewInterface mCanvasView = null;
    Context mPenContext;
    SeekBar mPenSizeSeekbar;
    RelativeLayout mCanvasLayout;
    SpenColorPickerLayout mColorPickerSetting;
    SpenSettingPenInfo mSettingInfo;
    protected float mScale = 1f;
    SpenScrollView mScrollView;
    int mTopMargin;
    int mLeftMargin;
    GradientDrawable mPenSizeSeekbarColor;
    GradientDrawable mPenAlphaSeekbarColor;
    private GradientDrawable mCursiveSeekbarColor;
    private GradientDrawable mSustenanceSeekbarColor;
    private GradientDrawable mDummySeekbarColor;
    private GradientDrawable mModulationSeekbarColor;
    SpenColorGradationView mColorGradationView;
    SpenColorPaletteView mColorPaletteView;
    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;
    SPenSeekBarView mCursiveSeekbarView;
    SPenSeekBarView mSustenanceSeekbarView;
    SPenSeekBarView mDummySeekbarView;
    SPenSeekBarView mModulationSeekbarView;
    ImageView mRightIndicator;
    GestureDetector mGestureDetector = null;
    ViewGroup mPenTypeLayout;
    RelativeLayout localPenTypeViewGroup;
    TextView mPenButton;
    TextView mPresetButton;
    boolean mNeedtoDrawPresetItem ;
    SpenPenPreview mPenPreview;
    SpenPenPresetListAdapter mPresetListAdapter;
    SpenPresetGridView mPresetGridView;
    boolean mNeedNotifyDataSetChanged = false;
    private boolean mEnablePresetSave = true;
    private static boolean isMagicPenRemoved =  false;
    boolean mBgTransparent = false;
    ArrayList<View> mPenTypeView = new ArrayList<View>();
    PresetListener mPresetListener = null;
    ActionListener mActionListener = null;
    SeekBarChangeListener mSeekBarChangeListener = null;
    boolean isMontblancMode;
    private ViewListener mVisibilityListener = null;
    LinearLayout mPresetLayout;
    View mPreviewLayout;
    private ViewGroup mPenTypeHorizontalScrollView;
    View mBottomLayout;
    View mColorSelectPickerLayout;
    View mPenSeekbarLayout;
    boolean mSupportBeautifyPen = false;
    View mTitleLayout;
    private RelativeLayout mBodyLayout;
    private View mBodyBg;
    private View mPenLayout;
    private View mExitButton;
    private TextView mTitleView;
    private TextView mPresetTextView;
    private View mPresetAddButton;
    private View mColorPickerColorImage;
    private View mColorPickerCurrentColor;
    private View mColorPickerSettingExitButton;
    ArrayList<PenDrawable> mPenImageStoreList;
    SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;
    SpenImageLoader mImageLoader;
    static int minHeight=0;
    private static int minHeightNormal=0;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    private boolean isPenImageChanged;
    final DisplayMetrics localDisplayMetrics;
    private List<SpenSettingPenInfo> mPenDataList;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    private final SpenPluginManager mPluginManager;
    private int mPenPluginCount;
    SpenPenPluginManager mPenPluginManager;
    private int EXIT_BUTTON_TOP_MARGIN = 21;
    /**
     * Also used in initView() to work out the title width.
     */
    private static int EXIT_BUTTON_WIDTH = 38;
    private int RIGHT_INDICATOR_WIDTH;
    private ArrayList<ImageButton> mPenImages;
    List<SpenPenPresetInfo> mPresetInfoList;
    private Button mBeautifyAdvanceResetButton;
    private View mBeautifyEnableLayout;
    private TextView mBeautifyEnableTextView;
    private Switch mBeautifyEnableSwitchView;
    private View mBeautifyStyleBtnsLayout;
    private View mBeautifyAdvanceSettingLayout;
    ArrayList<ImageButton> mBeautifyStyleBtnViews;
    private final View.OnClickListener mTabSelectListener;

    /*******************************
     * Touch & Hover Consumers
     ********************************/

    private final View.OnTouchListener mOnConsumedTouchListener;

    private final View.OnHoverListener mOnConsumedHoverListener;

    /*******************************
     * Layout
     ********************************/
    private View titleText() {
        // Title height is 41 scaled by density; top margin lines it up with the exit button.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mDrawableImg.getIntValueAppliedDensity((float) 41));
        params.topMargin = EXIT_BUTTON_TOP_MARGIN;
        // Right margin leaves room for the right indicator plus 5 px.
        params.rightMargin = RIGHT_INDICATOR_WIDTH + 5;
        mTitleView = new TextView(mPenContext);
        mTitleView.setLayoutParams(params);

        // Only at density 2.0 with a shorter screen side of exactly 1600 px does the title use the
        // light font, a softer white and the 14.2 size; every other screen gets white at 16.
        if (localDisplayMetrics.density == 2.0F) {
            // The shorter side is used, so the result is the same in portrait and landscape.
            int mPxWidth = localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels ? localDisplayMetrics.widthPixels : localDisplayMetrics.heightPixels;
            if (mPxWidth == 1600) {

                Typeface font = null;
                // A missing or unreadable font file ends in the catch; the title keeps the default
                // typeface but still gets the color and size below.
                try {
                    font = Typeface.createFromFile("/system/fonts/SECRobotoLight-Regular.ttf");
                    mTitleView.setTypeface(font);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mTitleView.setTextColor(0xfff5f5f5);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 14.2));
            } else {
                mTitleView.setTextColor(Color.WHITE);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 16));
            }
        } else {
            mTitleView.setTextColor(Color.WHITE);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity((float) 16));
        }
        mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitleView.setFocusable(true);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setText(mStringUtil.setString("string_pen_settings"));
        mTitleView.setContentDescription(mStringUtil.setString("string_pen_settings"));
        mTitleView.setPadding(mDrawableImg.getIntValueAppliedDensity(10.0F) + 9, 0, 0, 0);

        return mTitleView;
    }

    private RelativeLayout bodyLayout() {
        RelativeLayout mBodyLayout = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(247.0F),
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mBodyLayout.setLayoutParams(params);
        mPenLayout = penLayout();
        mPresetLayout = presetLayout();
        mBodyBg = bodyBg();
        // Add order sets drawing order: background at the bottom, then the pen page, the preset
        // page, and the bottom layout on top.
        mBodyLayout.addView(mBodyBg);
        mBodyLayout.addView(mPenLayout);
        mBodyLayout.addView(mPresetLayout);
        mBottomLayout = bottomLayout();
        mBottomLayout.setContentDescription(mStringUtil.setString("string_drag_to_resize"));
        mBodyLayout.addView(mBottomLayout);
        // The preset page starts hidden, so the pen page is the one shown first.
        mPresetLayout.setVisibility(View.GONE);

        return mBodyLayout;
    }

    private ViewGroup bodyBg() {
        RelativeLayout mBodyContainer = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mBodyContainer.setLayoutParams(params);

        ImageView leftBackground = new ImageView(mPenContext);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(123.0F),
                LayoutParams.MATCH_PARENT);
        leftParams.alignWithParent = true;
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftBackground.setLayoutParams(leftParams);
        ImageView rightBackground = new ImageView(mPenContext);
        // Width is taken as the difference of two scaled values, so the left and right halves
        // always add up to the scaled 247 body width even when each value is rounded.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(247.0F)
                        - mDrawableImg.getIntValueAppliedDensity(123.0F),
                LayoutParams.MATCH_PARENT);
        rightParams.alignWithParent = true;
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightBackground.setLayoutParams(rightParams);


        mImageLoader.addViewSetBackgroundImageLoad(leftBackground, lightBodyLeftPath);
        mImageLoader.addViewSetBackgroundImageLoad(rightBackground, lightBodyRightPath);
        mBodyContainer.setOnTouchListener(mOnConsumedTouchListener);
        mBodyContainer.setOnHoverListener(mOnConsumedHoverListener);
        mBodyContainer.addView(leftBackground);
        mBodyContainer.addView(rightBackground);
        return mBodyContainer;
    }

    /*******************************
     * Public Methods
     ********************************/

    /**
     * Returns the area in which the pen setting view can be moved.
     */
    final Rect getMovableRect() {
        Rect movableRect = new Rect();
        int[] location = new int[2];
        if (mCanvasLayout != null) {
            mCanvasLayout.getLocationOnScreen(location);

            // Worked example: canvas at screen (100, 200), size 800 x 600, margins left 10 and top
            // 20 give the rect (110, 220, 900, 800). Only left and top are inset; right and bottom
            // sit on the canvas edges.
            movableRect.left = location[0] + mLeftMargin;
            movableRect.top = location[1] + mTopMargin;

            movableRect.right = location[0] + mCanvasLayout.getWidth();
            movableRect.bottom = location[1] + mCanvasLayout.getHeight();
        }
        // Without a canvas layout this is an empty rect with all sides 0.
        return movableRect;
    }

    /**
     * Closes the pen setting view. Call this method when you no longer use the pen setting view to release
     * any resources being used by it.
     */
    public void close() {
        String TAG="settingui-settingPen";
        Log.d(TAG, "PenLayout close");
        mBgTransparent = false;
        // Preferences are saved first, while the pen lists, presets and views still exist.
        if (mEnablePresetSave) {
            savePreferences();
        }
        // close() sets mDrawableImg to null near the end, so a repeated call stops here after the
        // save step and does not touch the released views again.
        if (mDrawableImg == null) {
            return;
        }
        if (mPenPluginInfoList != null) {
            if (mSettingInfo != null && mPluginManager != null) {
                // Plugin objects are unloaded for the first mPenPluginCount entries, so that count
                // must not exceed the list size.
                for (int idx = 0; idx < mPenPluginCount; idx++) {
                    mSettingInfo.name = mPenPluginInfoList.get(idx).getPenName();
                    if (mPenPluginInfoList.get(idx).getPenPluginObject() != null) {
                        // The plugin's bitmap is released before the plugin itself is unloaded.
                        mPenPluginInfoList.get(idx).getPenPluginObject().setBitmap(null);
                        mPluginManager.unloadPlugin(mPenPluginInfoList.get(idx)
                                .getPenPluginObject());
                    }
                }
            }
        }
        // Plugin info objects are closed only after their plugin objects were unloaded above.
        if (mPenPluginInfoList != null) {
            for (SpenPenPluginInfo penPluginInfo : mPenPluginInfoList) {
                penPluginInfo.close();
            }
            mPenPluginInfoList.clear();
            mPenPluginInfoList = null;
        }
        if (mPenDataList != null) {
            mPenDataList.clear();
            mPenDataList = null;
        }

        if (mPresetInfoList != null) {
            for (int i = 0; i < mPresetInfoList.size(); i++) {
                mPresetInfoList.get(i).close();
            }
            mPresetInfoList.clear();
            mPresetInfoList = null;
        }
        if (mPresetListAdapter != null) {
            mPresetListAdapter.close();
            mPresetListAdapter = null;
        }
        mDrawableImg.unbindDrawables(mScrollView);
        mScrollView = null;
        if (mPenPreview != null) {
            mPenPreview.close();
            mDrawableImg.unbindDrawables(mPenPreview);
            mPenPreview = null;
        }
        mDrawableImg.unbindDrawables(mPenTypeLayout);
        mPenTypeLayout = null;
        mDrawableImg.unbindDrawables(mPenSizeSeekbar);
        mPenSizeSeekbar = null;
        if (mColorPaletteView != null) {
            mColorPaletteView.close();
            mDrawableImg.unbindDrawables(mColorPaletteView);
            mColorPaletteView = null;
        }
        if (mColorGradationView != null) {
            mColorGradationView.close();
            mDrawableImg.unbindDrawables(mColorGradationView);
            mColorGradationView = null;
        }
        if (mPenSizeSeekbarView != null) {
            mPenSizeSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenSizeSeekbarView);
            mPenSizeSeekbarView = null;
        }
        if (mPenAlphaSeekbarView != null) {
            mPenAlphaSeekbarView.close();
            mDrawableImg.unbindDrawables(mPenAlphaSeekbarView);
            mPenAlphaSeekbarView = null;
        }
        if (mCursiveSeekbarView != null) {
            mCursiveSeekbarView.close();
            mDrawableImg.unbindDrawables(mCursiveSeekbarView);
            mCursiveSeekbarView = null;
        }
        if (mSustenanceSeekbarView != null) {
            mSustenanceSeekbarView.close();
            mDrawableImg.unbindDrawables(mSustenanceSeekbarView);
            mSustenanceSeekbarView = null;
        }
        if (mDummySeekbarView != null) {
            mDummySeekbarView.close();
            mDrawableImg.unbindDrawables(mDummySeekbarView);
            mDummySeekbarView = null;
        }
        if (mModulationSeekbarView != null) {
            mModulationSeekbarView.close();
            mDrawableImg.unbindDrawables(mModulationSeekbarView);
            mModulationSeekbarView = null;
        }
        mDrawableImg.unbindDrawables(mRightIndicator);
        mRightIndicator = null;
        mDrawableImg.unbindDrawables(mBottomLayout);
        mBottomLayout = null;
        mDrawableImg.unbindDrawables(mExitButton);
        mExitButton = null;
        mDrawableImg.unbindDrawables(mPreviewLayout);
        mPreviewLayout = null;
        mDrawableImg.unbindDrawables(mColorSelectPickerLayout);
        mColorSelectPickerLayout = null;
        mDrawableImg.unbindDrawables(mPenSeekbarLayout);
        mPenSeekbarLayout = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableTextView);
        mBeautifyEnableTextView = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableSwitchView);
        mBeautifyEnableSwitchView = null;
        mDrawableImg.unbindDrawables(mBeautifyEnableLayout);
        mBeautifyEnableLayout = null;
        if (mPenImageStoreList != null) {
            for (int i = 0; i < mPenImageStoreList.size(); i++) {
                mPenImageStoreList.get(i).close();
            }
            mPenImageStoreList.clear();
            mPenImageStoreList = null;
        }
        if (mPenImages != null) {
            for (int i = 0; i < mPenImages.size(); i++) {
                ImageButton mPenImage = mPenImages.get(i);
                mDrawableImg.unbindDrawables(mPenImage);
            }
            mPenImages.clear();
            mPenImages = null;
        }
        if (mBeautifyStyleBtnViews != null) {
            for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
                ImageButton mBeautifyStyleBtnViews = this.mBeautifyStyleBtnViews.get(i);
                mDrawableImg.unbindDrawables(mBeautifyStyleBtnViews);
            }
            mBeautifyStyleBtnViews.clear();
            mBeautifyStyleBtnViews = null;
        }
        mDrawableImg.unbindDrawables(mBeautifyStyleBtnsLayout);
        mBeautifyStyleBtnsLayout = null;
        mDrawableImg.unbindDrawables(mBeautifyAdvanceResetButton);
        mBeautifyAdvanceResetButton = null;
        mDrawableImg.unbindDrawables(mBeautifyAdvanceSettingLayout);
        mBeautifyAdvanceSettingLayout = null;
        mDrawableImg.unbindDrawables(mPresetGridView);
        mPresetGridView = null;
        mDrawableImg.unbindDrawables(mPresetTextView);
        mPresetTextView = null;
        mDrawableImg.unbindDrawables(mPresetLayout);
        mPresetLayout = null;
        mDrawableImg.unbindDrawables(mPresetAddButton);
        mPresetAddButton = null;
        mDrawableImg.unbindDrawables(mColorPickerColorImage);
        mColorPickerColorImage = null;
        mDrawableImg.unbindDrawables(mColorPickerCurrentColor);
        mColorPickerCurrentColor = null;
        mDrawableImg.unbindDrawables(mColorPickerSettingExitButton);
        mColorPickerSettingExitButton = null;
        mDrawableImg.unbindDrawables(mPenTypeHorizontalScrollView);
        mPenTypeHorizontalScrollView = null;
        mDrawableImg.unbindDrawables(mTitleLayout);
        mTitleLayout = null;
        mDrawableImg.unbindDrawables(mBodyBg);
        mBodyBg = null;
        mDrawableImg.unbindDrawables(mBodyLayout);
        mBodyLayout = null;
        mColorPickerSetting.close();
        mDrawableImg.unbindDrawables(mColorPickerSetting);
        mColorPickerSetting = null;
        if (mPenTypeView != null) {
            mPenTypeView.clear();
            mPenTypeView = null;
        }
        mDefaultPath = null;
        mPenSizeSeekbarColor = null;
        mPenAlphaSeekbarColor = null;
        mCursiveSeekbarColor = null;
        mSustenanceSeekbarColor = null;
        mDummySeekbarColor = null;
        mModulationSeekbarColor = null;
        mGestureDetector = null;
        mPresetListener = null;
        mActionListener = null;
        mSeekBarChangeListener = null;
        mVisibilityListener = null;
        mSettingInfo = null;
        mPenContext = null;
        mCanvasLayout = null;
        mCanvasView = null;
        // The layout itself is unbound last, after each child view has been released one by one.
        mDrawableImg.unbindDrawables(this);
        mDrawableImg = null;
        // The image loader is closed only after all views are released; bodyBg() registered
        // background loads with it.
        mImageLoader.close();
        mImageLoader = null;
        SpenSettingResourceManager.close();
    }


    private void initView(String name) {
        isMontblancMode = false;
        mNeedtoDrawPresetItem = false;
        // Minimum height is 172 scaled by density plus 2 px; minHeight and minHeightNormal are
        // static, so each initView() call resets them for every instance.
        minHeightNormal = mDrawableImg.getIntValueAppliedDensity(172.0F) + 2;
        minHeight = minHeightNormal;
        mPenSharedPreferencesManager = new SpenSharedPreferencesManager(mPenContext,
                mPenPluginInfoList, mScale);
        mPenDataList = mPenSharedPreferencesManager.getPenDataList();
        mPresetInfoList = mPenSharedPreferencesManager
                .getPresetData(mMaximumPresetNumber);
        // Missing preset or pen data from preferences becomes an empty list, so the adapter and
        // later code never get null.
        if (mPresetInfoList == null) {
            mPresetInfoList = new ArrayList<SpenPenPresetInfo>();
        }
        if (mPenDataList == null) {
            mPenDataList = new ArrayList<SpenSettingPenInfo>();
        }
        mPresetListAdapter = new SpenPenPresetListAdapter(mPenContext, 0, mPresetInfoList, name,
                mPenPluginInfoList, mScale);
        mPresetListAdapter.setPenPlugin(mPenPluginManager);
        totalLayout();
        // Width before density scaling is 247 - 2 * 38 - 8 = 163: the body width minus two
        // exit-button widths and 8. mTitleView and its text size must already exist here, so this
        // call stays after totalLayout().
        findMinValue(mTitleView, mDrawableImg.getIntValueAppliedDensity((float)(247 - 2* EXIT_BUTTON_WIDTH - 8)), mTitleView.getTextSize());

        // The grid only gets the adapter if the layout built one.
        if (mPresetGridView != null) {
            mPresetGridView.setAdapter(mPresetListAdapter);
        }

        // The first child of the pen type scroll view must be a RelativeLayout, or this cast
        // throws.
        localPenTypeViewGroup = (RelativeLayout) mPenTypeHorizontalScrollView.getChildAt(0);

        // The last child of the pen type group is left out, so mPenTypeView holds only the views
        // before it, in child order; loadPreferences() indexes this list by pen index.
        for (int idx = 0; idx < localPenTypeViewGroup.getChildCount() - 1; idx++) {
            mPenTypeView.add(localPenTypeViewGroup.getChildAt(idx));
        }

        if ((mPenButton != null) && (mPresetButton != null)) {
            mPenButton.setOnClickListener(mTabSelectListener);
            mPresetButton.setOnClickListener(mTabSelectListener);
            mPenButton.setSelected(true);
            mPresetButton.setSelected(false);
        }
        showBeautifySettingViews(false);
        initColorSelecteView();
        ColorPickerSettingInit();
        mNeedNotifyDataSetChanged = true;
        mPresetListAdapter.notifyDataSetChanged();
        this.presetDisplay();
        isPenImageChanged = false;
        // The panel is fully built and filled, then left hidden until shown.
        this.setVisibility(View.GONE);
    }

    public void loadPreferences() {
        String penName;
        int penIdx;
        // Returns silently before initView() has run or after close(), which sets mPenTypeView and
        // mSettingInfo to null.
        if (mPenSharedPreferencesManager == null || mPenPluginManager == null || mPenTypeView == null || mSettingInfo == null) {
            return;
        }
        penName = mPenSharedPreferencesManager.getCurrentPenName();
        // Beautify pens are replaced by the fountain pen when this layout does not support
        // beautify.
        if ((isBeautifyPen(penName) == true) && (mSupportBeautifyPen == false)) {
            penName = "com.samsung.android.sdk.pen.pen.preload.FountainPen";
        }
        penIdx = getPenNameIndex(penName);
        // The stored pen is not in the list. Its name is kept in mStartUpPreferencePenName, its
        // saved data is removed, and the first pen is used.
        if (penIdx < 0) {
            mStartUpPreferencePenName = penName;
            mPenSharedPreferencesManager.removeCurrentPenData();
            penIdx = 0;
        }
        // getPenNameIndex() gives a negative index for an unknown name, so without a magic pen
        // entry magicIdx never equals a valid penIdx and both checks below do nothing.
        int magicIdx = getPenNameIndex("com.samsung.android.sdk.pen.pen.preload.MagicPen");
        // The magic pen is not offered over a transparent background; selection falls back to the
        // first pen.
        if (mBgTransparent && (penIdx == magicIdx)) {
            penIdx = 0;
        }
        if (!mBgTransparent && (penIdx == magicIdx)) {
            isMagicPenRemoved = false;
        }
        Log.i("settingui-settingPen",
                "loadPreference: " + penName + " - index: " + penIdx + "-" + magicIdx);
        // penIdx must be a valid index into mPenTypeView; an empty pen type list makes even the
        // fallback 0 throw.
        penSelection(mPenTypeView.get(penIdx));
        // Stored pen data is cleared only after the selection has been applied from it.
        mPenSharedPreferencesManager.clearSharedPenData();
    }

}
