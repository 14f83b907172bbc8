package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SpenSettingPenLayout extends LinearLayout {
    protected float mScale = 1.0f;
    SpenSettingPenInfo mSettingInfo;
    private SpenSharedPreferencesManager mPenSharedPreferencesManager;
    List<SpenPenPresetInfo> mPresetInfoList;

    View mTitleLayout;
    private View mExitButton;
    private View mPenButtonLayout;
    private View mTablineLayout;
    private View mPresetTypeLayout;
    private View mAdvancedSettingButton;
    private View mPresetAddButton;
    private View mColorPickerSettingExitButton;
    View mBottomLayout;
    SpenColorPaletteView mColorPaletteView;
    SpenColorGradationView mColorGradationView;
    SpenColorGrayScalseView mColorGrayScalseView;
    SeekBar mPenAlphaSeekbar;
    SPenSeekBarView mPenSizeSeekbarView;
    SPenSeekBarView mPenAlphaSeekbarView;

    HorizontalScrollView mPenTypeHorizontalScrollView2;
    ImageView mIndicator;
    ImageView mRightIndicator;

    private View mColorPickerColorImage;
    private View mColorPickerCurrentColor;
    private Switch mBeautifyEnableSwitchView;
    private Button mBeautifyAdvanceResetButton;
    SpenColorPickerLayout mColorPickerSetting;

    ImageButton mPaletteRightButton;
    ImageButton mPaletteLeftButton;
    ArrayList<ImageButton> mBeautifyStyleBtnViews;

    /**
     * Read once per process and used to choose between the pre-21 and ripple paths.
     */
    static final int mSdkVersion = Build.VERSION.SDK_INT;

    private static int EXIT_BUTTON_WIDTH = 38;
    /**
     * Static, so every instance shares it. setPosition uses it as the height to keep visible
     * inside the movable rect.
     */
    static int minHeight = 0;

    private int EXIT_BUTTON_TOP_MARGIN = 21;
    private int RIGHT_INDICATOR_WIDTH;

    private static final String exitPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close";
    private static final String exitfocusPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close_focus";
    private static final String exitPressPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_close_press";
    private static final String presetAddPath = SpenSettingPenLayout.mDefaultPath + "snote_popup_add";

    private final GestureDetector.OnGestureListener mGestureListener;
    GestureDetector mGestureDetector = null;
    /**
     * Mirrors the top margin applied by the most recent setPosition.
     */
    int mCurrentTopMargin = 0;

    private final Handler handlerRotate;
    private final Runnable runnableRotate;
    final int[] mLastSetPosition;
    boolean mNeedRotateWhenSetPosition;
    final Rect mMovableRect;
    final Rect mOldMovableRect;
    final int[] mOldLocation;

    boolean mMoveSettingLayout = false;
    Context mPenContext;
    SpenImageLoader mImageLoader;
    SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;
    final DisplayMetrics localDisplayMetrics;

    SpenScrollView mScrollView;
    SpenPenPluginManager mPenPluginManager;
    ArrayList<SpenPenPluginInfo> mPenPluginInfoList;
    SpenPenPresetListAdapter mPresetListAdapter;

    ArrayList<View> mPenTypeView = new ArrayList<View>();
    boolean mFirstLongPress = true;
    RelativeLayout mCanvasLayout;

    private final SpenPenPresetListAdapter.OnClickPresetItemListener mOnClickPresetItemListener;
    private final SpenColorPaletteView.OnColorChangedListener mOnColorChangedListener;
    private final SpenColorGrayScalseView.onColorGrayScaleChangedListener mGrayColorChangedListener;
    private final SpenColorGradationView.onColorChangedListener mColorPickerColorChangeListener;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner;
    private final View.OnClickListener mPaletteNextButtonListener;
    private final View.OnClickListener mPaletteBackButtonListener;
    private final View.OnClickListener mPenTypeListner;
    private final View.OnClickListener mColorPickerCurrentColorListener;
    private final View.OnClickListener mExitButtonListener;
    private final View.OnTouchListener mOnTouchListener;
    private final View.OnClickListener mAdvancedSettingButtonListner;
    private final View.OnClickListener mPreSetAddButtonListner;
    View.OnHoverListener mExpendBarHoverListener;
    View.OnTouchListener mExpendBarListener;
    private final CompoundButton.OnCheckedChangeListener mBeautifyEnablecheckedChangeListener;
    private final View.OnClickListener mBeautifyStyleBtnsListener;
    private final View.OnClickListener mBeautifyAdvanceResetButtonListener;
    private final View.OnTouchListener horizontalScrollViewTouchListener;
    private final SpenScrollView.scrollChangedListener mScrollViewListner;

    public void savePreferences() {

        // Saves nothing unless every dependency is present.
        if (mPenSharedPreferencesManager == null || mSettingInfo == null || mPenPluginInfoList == null
                || mPenPluginManager == null) {
            return;
        }

        ArrayList<SpenSettingPenInfo> arPenInfo = new ArrayList<SpenSettingPenInfo>();
        SpenSettingPenInfo penInfo;
        Iterator<SpenPenPluginInfo> iter = mPenPluginInfoList.iterator();
        // Stops at whichever runs out first, the size bound or the iterator.
        for (int i = 0; i < mPenPluginInfoList.size() && iter.hasNext(); i++) {
            SpenPenPluginInfo pluginInfo = iter.next();

            // A plugin that is not loaded yet gets one load attempt. If it still has no object,
            // that pen is left out of the saved list and is not an error.
            if (pluginInfo.getPenPluginObject() == null) {
                mPenPluginManager.loadPenPlugin(mPenContext, pluginInfo.getPenName());
                if (pluginInfo.getPenPluginObject() == null) {
                    continue;
                }
            }
            penInfo = new SpenSettingPenInfo();
            penInfo.name = pluginInfo.getPenName();
            penInfo.size = pluginInfo.getPenPluginObject().getSize();
            penInfo.color = pluginInfo.getPenPluginObject().getColor();
            arPenInfo.add(penInfo);
        }
        if (mPenSharedPreferencesManager != null && mSettingInfo != null) {
            mPenSharedPreferencesManager.setPenDataList(arPenInfo);
            mPenSharedPreferencesManager.setCurrentPenName(mSettingInfo.name);
            if (mPresetInfoList != null) {
                // Renumbers presets to their list positions (0..n-1) just before saving, so stored
                // indices follow the current order.
                for (int index = 0; index < mPresetInfoList.size(); index++) {
                    mPresetInfoList.get(index).setPresetIndex(index);
                }
                mPenSharedPreferencesManager.setPresetData(mPresetInfoList);
            }
        }

    }

    private void setListener() {
        if (mTitleLayout != null) {
            mTitleLayout.setOnTouchListener(mOnTouchListener);
        }
        if (mExitButton != null) {
            mExitButton.setOnClickListener(mExitButtonListener);
        }
        if (mPenTypeView != null) {
            for (int i = 0; i < mPenTypeView.size(); i++) {
                if (mPenTypeView.get(i) != null) {
                    mPenTypeView.get(i).setOnClickListener(mPenTypeListner);
                }
            }
        }
        if (mPenSizeSeekbarView != null) {
            mPenSizeSeekbarView.setSPenSeekBarChangeListener(mPenSizeChangeListner);
        }
        if (mPenAlphaSeekbarView != null) {
            mPenAlphaSeekbarView.setSPenSeekBarChangeListener(mPenAlphaChangeListner);
            // setProgress runs before setMax, so the progress is checked against the previous max
            // and not against 99.
            mPenAlphaSeekbar.setProgress(1);
            mPenAlphaSeekbar.setMax(99);
        }
        if (mPenAlphaSeekbar != null) {
            mPenAlphaSeekbar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Redraw the alpha bar when its focus state changes.
                    view.invalidate();
                }
            });
        }
        if (mColorGradationView != null) {
            mColorGradationView.setColorPickerColorChangeListener(mColorPickerColorChangeListener);
        }
        if (mColorGrayScalseView != null) {
            mColorGrayScalseView.setColorGrayScaleColorChangeListener(mGrayColorChangedListener);
        }
        if (mBottomLayout != null) {
            mBottomLayout.setOnTouchListener(mExpendBarListener);
            mBottomLayout.setOnHoverListener(mExpendBarHoverListener);
        }
        if (mPaletteRightButton != null) {
            mPaletteRightButton.setOnClickListener(mPaletteNextButtonListener);
        }
        if (mPaletteLeftButton != null) {
            mPaletteLeftButton.setOnClickListener(mPaletteBackButtonListener);
        }
        if (mPresetAddButton != null) {
            mPresetAddButton.setOnClickListener(mPreSetAddButtonListner);
        }
        if (mAdvancedSettingButton != null) {
            mAdvancedSettingButton.setOnClickListener(mAdvancedSettingButtonListner);
        }
        if (mPresetListAdapter != null) {
            mPresetListAdapter.OnClickPresetItemListener(mOnClickPresetItemListener);
        }
        // Creates a new detector on every call, replacing any earlier one.
        mGestureDetector = new GestureDetector(mPenContext, mGestureListener);
        if (mBeautifyEnableSwitchView != null) {
            mBeautifyEnableSwitchView.setOnCheckedChangeListener(mBeautifyEnablecheckedChangeListener);
        }
        if (mBeautifyStyleBtnViews != null) {
            for (int i = 0; i < mBeautifyStyleBtnViews.size(); i++) {
                mBeautifyStyleBtnViews.get(i).setOnClickListener(mBeautifyStyleBtnsListener);
            }
        }
        if (mBeautifyAdvanceResetButton != null) {
            mBeautifyAdvanceResetButton.setOnClickListener(mBeautifyAdvanceResetButtonListener);
        }
        if (mScrollView != null) {
            mScrollView.setOnScrollChangedListener(mScrollViewListner);
        }
        mPenTypeHorizontalScrollView2.setOnTouchListener(horizontalScrollViewTouchListener);
    }

    private void ColorPickerSettingInit() {
        mColorPickerSetting = new SpenColorPickerLayout(mPenContext, mCanvasLayout, mScale, 0, 0);
        if (mColorPickerSetting != null) {
            mColorPickerSettingExitButton = mColorPickerSetting.mColorPickerdExitBtn;
            // The colour picker's close button shares the main exit listener.
            mColorPickerSettingExitButton.setOnClickListener(mExitButtonListener);
            mColorPickerColorImage = mColorPickerSetting.mColorPickerColorImage;
            mColorPickerCurrentColor = mColorPickerSetting.mColorPickerCurrentColor;
            mColorPickerCurrentColor.setOnClickListener(mColorPickerCurrentColorListener);
        }
    }

    private void initColorSelecteView() {
        if (mColorPaletteView != null) {
            mColorPaletteView.setInitialValue(mOnColorChangedListener, 0);
        }
    }

    public void setIndicatorPosition(int tmpMode) {
        // A negative mode hides both indicators. -99 only hides them. Any other negative value
        // marks the layout as moving and returns before mFirstLongPress is reset.
        if (tmpMode < 0) {

            mIndicator.setVisibility(View.GONE);
            mRightIndicator.setVisibility(View.GONE);
            // -99 only hides the indicators; any other negative value marks the layout as being moved
            if (tmpMode != -99) {

                mMoveSettingLayout = true;
                return;
            } else {

                mMoveSettingLayout = false;
            }
        } else {

            mMoveSettingLayout = false;
            mIndicator.setVisibility(View.VISIBLE);


            // Indicator margins below 9 px are raised to 9.
            if (tmpMode < 9) {
                tmpMode = 9;
            }

            if (localDisplayMetrics.density <= 1.5) {

                // Past the scaled width minus one scaled 30 and 9 px, the left indicator would run
                // off the panel, so the right-edge indicator is shown instead.
                if (tmpMode > (mDrawableImg.getIntValueAppliedDensity(247.0f) - mDrawableImg.getIntValueAppliedDensity(30.0f)) - 9) {
                    mIndicator.setVisibility(View.GONE);
                    mRightIndicator.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(30.0f),
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ip.setMargins(tmpMode, 0, 0, 0);
                    mIndicator.setLayoutParams(ip);
                    mRightIndicator.setVisibility(View.GONE);

                }

            } else {

                // On denser screens the indicator allowance is a fixed 45 px and is not scaled.
                // For example, if the scaled 247 were 494, the switch point would be 440.
                if (tmpMode > (mDrawableImg.getIntValueAppliedDensity(247.0f) - 45) - 9) {
                    mRightIndicator.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);

                } else {

                    RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    ip.setMargins(tmpMode, 0, 0, 0);
                    mIndicator.setLayoutParams(ip);
                    mRightIndicator.setVisibility(View.GONE);

                }
            }
        }

        // Every path that does not start a move resets the long-press flag.
        mFirstLongPress = true;
    }

    public void setColorPickerPosition(int x, int y) {
        if (mColorPickerSetting != null) {
            mColorPickerSetting.movePosition(x, y);
        }

    }

    public void setPosition(int x, int y) {

        // Keeps the requested coordinates before any clamping below, so the stored values can lie
        // outside the movable rect.
        mLastSetPosition[0] = x;
        mLastSetPosition[1] = y;
        mNeedRotateWhenSetPosition = false;
        handlerRotate.removeCallbacks(runnableRotate);
        // Restarts a one-second delay for the rotate runnable on every call. Repeated calls within
        // a second keep pushing it back, so it runs only once the position settles.
        handlerRotate.postDelayed(runnableRotate, 1000);

        Log.i("settingui-settingPen", "set Position x,y : " + x + "," + y);
        // The cast requires the parent to supply MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

        int penLayoutWidth = mDrawableImg.getIntValueAppliedDensity(247.0f) + RIGHT_INDICATOR_WIDTH;
        // Keeps the panel (scaled 247 plus the right indicator width) inside the movable width,
        // with 2 extra pixels to spare. For example, width 800 and panel width 520 give a largest
        // x of 278.
        if (x > mMovableRect.width() - penLayoutWidth) {
            x = mMovableRect.width() - penLayoutWidth - 2;
        }

        // Runs after the right-edge clamp. When the rect is narrower than the panel, the clamp
        // above goes negative and the panel is pinned to the left edge.
        if (x < 0) {
            x = 0;
        }

        // The bottom clamp applies only when the rect is taller than minHeight. Otherwise the next
        // check pins y to 0.
        if (y > mMovableRect.height() - minHeight && mMovableRect.height() > minHeight) {
            y = mMovableRect.height() - minHeight;
        }

        if (y < 0 || mMovableRect.height() <= minHeight) {
            y = 0;
        }

        lp.leftMargin = x;
        lp.topMargin = y;
        mCurrentTopMargin = y;
        setLayoutParams(lp);

        // Stores the rect and the absolute location (margin plus rect origin) that this position
        // was computed against.
        mOldMovableRect.set(getMovableRect());
        mOldLocation[0] = x + mOldMovableRect.left;
        mOldLocation[1] = y + mOldMovableRect.top;

        // Reapplies the expand bar's current top margin so the bar is laid out again after the
        // move.
        setExpandBarPosition(((RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams()).topMargin);
    }

    /**
     * The first measurement uses the view's current text size, not value. The size then drops 1 px
     * per pass until the measured width is at most maxSize. For example, value 20 that is too wide
     * at 19 but fits at 18 ends at 18.
     */
    private void findMinValue(TextView textView, int maxSize, float value) {
        while (true) {
            textView.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            if (textView.getMeasuredWidth() <= maxSize) {
                break;
            }

            value = value - 1;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }
        // Applies value even when no shrinking was needed.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }

    private View exitButton() {

        ImageButton imgButton = new ImageButton(mPenContext);

        RelativeLayout.LayoutParams ip;

        // RippleDrawable needs API 21. Older versions get only the selectable image states.
        if (mSdkVersion < 21) {
            ip = new RelativeLayout.LayoutParams(
                    ((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, exitPath, exitPressPath,
                    exitfocusPath, EXIT_BUTTON_WIDTH, 36);
        } else {
            ip = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // A translucent white ripple with alpha 41, drawn only as the touch feedback. The
            // loader below uses the same colour.
            imgButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(
                    Color.argb(41, 255, 255, 255)), null, null));

            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, exitPath, exitPressPath,
                    exitfocusPath, EXIT_BUTTON_WIDTH, 36, Color.argb(41, 255, 255, 255));
        }

        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgButton.setLayoutParams(ip);
        imgButton.setFocusable(true);
        imgButton.setContentDescription(mStringUtil.setString("string_close"));

        return imgButton;
    }

    private View presetAddButton() {

        ImageButton imgButton = new ImageButton(mPenContext);

        RelativeLayout.LayoutParams ip;

        if (mSdkVersion < 21) {
            ip = new RelativeLayout.LayoutParams(
                    ((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // Moves the add button left by the exit button width (computed with the 38/36 ratio)
            // plus a scaled 1 px gap.
            ip.rightMargin = (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36)
                    + mDrawableImg.getIntValueAppliedDensity(1.0f);
            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, presetAddPath,
                    presetAddPressPath, presetAddFocusPath, EXIT_BUTTON_WIDTH, 36);
        } else {
            ip = new RelativeLayout.LayoutParams(
                    mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // Same offset as above, but with a scaled 3 px gap.
            ip.rightMargin = (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36)
                    + mDrawableImg.getIntValueAppliedDensity(3.0f);

            imgButton.setBackground(new RippleDrawable(mDrawableImg.getColorStateList(
                    Color.argb(41, 255, 255, 255)), null, null));
            mImageLoader.addViewBackgroundSelectableImageLoad(imgButton, presetAddPath,
                    presetAddPressPath, presetAddFocusPath, EXIT_BUTTON_WIDTH, 36,
                    Color.argb(41, 255, 255, 255));
        }


        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgButton.setLayoutParams(ip);

        imgButton.setFocusable(true);
        imgButton.setContentDescription(mStringUtil.setString("string_add_preset"));
        return imgButton;

    }

    private View lineButton2() {

        ImageView imgButton = new ImageView(mPenContext);

        RelativeLayout.LayoutParams ip;
        // The extra pixel keeps the divider at least 2 px wide after density scaling.
        ip = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(1.0f) + 1,
                mDrawableImg.getIntValueAppliedDensity(19.0f));
        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Lowers the divider by the exit button's top margin so it lines up vertically with the
        // close button.
        ip.topMargin = (mDrawableImg.getIntValueAppliedDensity(9.0f) + EXIT_BUTTON_TOP_MARGIN);
        // Places the divider left of the close button and the right indicator, 5 px further in.
        ip.rightMargin = (5 + (((mDrawableImg.getIntValueAppliedDensity(41.0f) - EXIT_BUTTON_TOP_MARGIN) * 38) / 36) + RIGHT_INDICATOR_WIDTH);
        ip.bottomMargin = (mDrawableImg.getIntValueAppliedDensity(8.0f));

        imgButton.setLayoutParams(ip);
        mImageLoader.addViewSetBackgroundImageLoad(imgButton, linePath);

        return imgButton;
    }

    private ViewGroup paletteBg() {

        RelativeLayout bg = new RelativeLayout(mPenContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);
        bg.setLayoutParams(lp);
        bg.setPadding(0, 0, 0, 0);

        ImageView bgLeft = new ImageView(mPenContext);
        // Left and right halves of the palette background, each a scaled 125.3 wide and pinned to
        // opposite edges.
        RelativeLayout.LayoutParams palleteLayoutlp = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(125.3f), RelativeLayout.LayoutParams.MATCH_PARENT);
        palleteLayoutlp.alignWithParent = true;
        palleteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        palleteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bgLeft.setLayoutParams(palleteLayoutlp);


        ImageView bgRight = new ImageView(mPenContext);
        palleteLayoutlp = new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(125.3f), RelativeLayout.LayoutParams.MATCH_PARENT);
        palleteLayoutlp.alignWithParent = true;
        palleteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        palleteLayoutlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bgRight.setLayoutParams(palleteLayoutlp);

        mImageLoader.addViewSetBackgroundImageLoad(bgLeft, grayBodyLeftPath);
        mImageLoader.addViewSetBackgroundImageLoad(bgRight, grayBodyRightPath);

        bg.addView(bgLeft);
        bg.addView(bgRight);

        return bg;
    }

    private LinearLayout typeSelectorlayout() {
        LinearLayout layout = new LinearLayout(mPenContext);
        // 10 px narrower than the scaled panel width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(247.0f) - 10, mDrawableImg.getIntValueAppliedDensity(30.0f)));
        layout.setOrientation(LinearLayout.HORIZONTAL);

        mPenButtonLayout = penTypeButton();
        mTablineLayout = tabLine();
        mPresetTypeLayout = presetTypeButton() ;

        // The add order sets the left-to-right order: pen tab, divider, preset tab.
        layout.addView(mPenButtonLayout);
        layout.addView(mTablineLayout);
        layout.addView(mPresetTypeLayout);

        return layout;
    }

}
