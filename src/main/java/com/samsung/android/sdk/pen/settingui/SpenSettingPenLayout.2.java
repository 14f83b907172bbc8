package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.plugin.framework.SpenPluginManager;
import com.samsung.android.sdk.pen.plugin.interfaces.SpenPenInterface;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint({ "ViewConstructor" })
public class SpenSettingPenLayout extends LinearLayout
{
    static final int    mSdkVersion         = Build.VERSION.SDK_INT;          
    private static int  EXIT_BUTTON_WIDTH   = 38;                             
    // There are six styles with ten values each, indexed by style and by the
    // BEAUTIFY_ADVANCE_POS_* constants. mCurrentBeautifyAdvanceSettingValues starts as the same
    // table and is the one that gets edited, so these defaults stay unchanged.
    private static final int[][] BEAUTIFY_ADVANCE_DEFAULT_SETTING_VALUES =
        {
            {11, 2, 5, 8, 1, 15, 0x46, 11, 0, 1},
            {12, 2, 5, 1, 1, 18, 0x46, 13, 0, 1},
            {5, 2, 2, 2, 1, 18, 0x46, 5, 0, 1},
            {6, 2, 3, 3, 1, 12, 0x46, 6, 0, 1},
            {1, 2, 2, 8, 1, 15, 0x46, 3, 0, 1},
            {3, 1, 3, 5, 1, 12, 0x46, 1, 0, 1},
        };                  
    SpenColorPickerLayout mColorPickerSetting;
    private View         mExitButton;
    RelativeLayout       mPenAlphaPreview;
    SPenSeekBarView      mPenAlphaSeekbarView;
    int                  mLeftMargin;
    int                  mTopMargin;
    boolean              mNeedRecalculateRotate                 = false;
    private boolean      mIsFirstShown                         = true;
    protected float      mScale                                = 1.0f;
    int                  mPenAlpha                             = 255;
    // A value of -1 turns off the resize handling in mLayoutChangeListener.
    int                  mCanvasSize                           = 1440;
    GestureDetector      mGestureDetector                      = null;
    boolean              requestLayoutDisable                  = false;
    boolean              mNeedNotifyDataSetChanged             = false;
    private boolean      mEnablePresetSave                     = true;
    boolean              mBgTransparent                        = false;
    boolean              mExpandFlag                           = false;
    private boolean      mOnsizeChange                         = false;
    int                  mCurrentTopMargin                     = 0;
    boolean              mMoveSettingLayout                    = false;
    static private boolean isMagicPenRemoved                   = false;
    ArrayList<View>      mPenTypeView                          = new ArrayList<View> ();
    int                  mPenNameIndex;

    SpenSettingPenLayout.PresetListener mPresetListener                       = null;
    SpenSettingPenLayout.ActionListener mActionListener                       = null;
    SpenSettingPenLayout.SeekBarChangeListener mSeekBarChangeListener  = null;    
    private SpenSettingPenLayout.ViewListener mVisibilityListener  = null;

    int                  mViewMode                             = 0;
    int                  mBodyLayoutHeight                     = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int                  mWindowHeight                         = 0;
    int                  mPreviousSelectedPresetIndex          = -1;
    boolean              mNeedCalculateMargin                  = true;
    boolean              mFirstLongPress                       = true;
    boolean              mIsRotated                            = false;
    boolean              mIsRotated2                           = false;
    SpenColorPaletteView colorPaletteView                      = null;    
    int                  currenMagicPenHeight                  = 0x1869f;
    private boolean      previousPenMagicSelected              = false;
    boolean              isMagicPenEnable                      = false;
    boolean              isPresetClicked                       = false;
    boolean              mIsMaxHeight                          = false;
    private RelativeLayout penTypeLayout;

    final SpenPenInterface.ChangeListener mAdvancedSettingListener    = new SpenPenInterface.ChangeListener() {
        public void onChanged() {
            // Only the five beautify shader types react, and any other type leaves the setting
            // untouched. updatePreview is posted with no delay so it runs after this callback
            // returns.
            final int shaderType = mSettingInfo.extraSettingInfo[EXTRA_INFO_SHADER_TYPE];
            switch (shaderType) {
                case EXTRA_INFO_BEAUTIFY_PEN_TYPE_4 : 
                case EXTRA_INFO_BEAUTIFY_PEN_TYPE_1 : 

                case EXTRA_INFO_BEAUTIFY_PEN_TYPE_2 : 
                case EXTRA_INFO_BEAUTIFY_PEN_TYPE_3 : 

                case EXTRA_INFO_BEAUTIFY_PEN_TYPE_5 : 
                    mSettingInfo.extraSettingInfo[EXTRA_INFO_IS_PRESET_MODIFIED] = 1;
                    if(mPresetListener != null)
                        mPresetListener.onDataChanged();
                    mHandler.postDelayed(updatePreview, 0);
                    break;
            }
        }
    };

    int                  mCurrentBeautifyStyle                 = 0;
    boolean              mSupportBeautifyPen                   = false;

    private int                  EXIT_BUTTON_TOP_MARGIN                = 21;
    private final int            EXIT_BUTTON_RIGHT_MARGIN              = 5;


    private int RIGHT_INDICATOR_WIDTH = 19;

    private final SpenPenPresetListAdapter.OnClickPresetItemListener mOnClickPresetItemListener = new SpenPenPresetListAdapter.OnClickPresetItemListener() {

        @Override
        public void onClickPresetItem(int index) {
        }
    };

    private final SpenColorPaletteView.OnColorChangedListener mOnColorChangedListener      = new SpenColorPaletteView.OnColorChangedListener() {

        @Override
        public void onColorSelected(int color) {
            // Color picks are ignored while this layout is not visible. mPenAlpha is written along
            // with every color, so picking a color never changes the alpha.
            if ((getVisibility() == View.VISIBLE)) {
                mSettingInfo.color = color;
                mSettingInfo.alpha = mPenAlpha;
                mSettingInfo.extraSettingInfo[EXTRA_INFO_IS_PRESET_MODIFIED] = 1;
                mColorChipView.setColor(color, mPenAlpha);
                setPresetItemColor(mPreviousSelectedPresetIndex, color);
                if (mPresetListener != null) {
                    mPresetListener.onDataChanged();
                }
            }
            
        }
    };
    private final SpenColorGrayScalseView.onColorGrayScaleChangedListener mGrayColorChangedListener = new SpenColorGrayScalseView.onColorGrayScaleChangedListener() {

        @Override
        public void onColorGrayScaleChanged(int color) {
            // This follows the same rule as the palette listener: it is ignored while hidden, and
            // alpha is kept at mPenAlpha.
            if ((getVisibility() == View.VISIBLE)) {
                mSettingInfo.color = color;
                mSettingInfo.alpha = mPenAlpha;
                mSettingInfo.extraSettingInfo[EXTRA_INFO_IS_PRESET_MODIFIED] = 1;
                mColorChipView.setColor(color, mPenAlpha);
                setPresetItemColor(mPreviousSelectedPresetIndex, color);
                if (mPresetListener != null) {
                    mPresetListener.onDataChanged();
                }
            }
        }
    };
    private final SpenColorGradationView.onColorChangedListener mColorPickerColorChangeListener = new SpenColorGradationView.onColorChangedListener() {

        @Override
        public void onColorChanged(int color) {
            // This follows the same rule as the palette listener: it is ignored while hidden, and
            // alpha is kept at mPenAlpha.
            if ((getVisibility() == View.VISIBLE)) {
                mSettingInfo.color = color;
                mSettingInfo.alpha = mPenAlpha;
                mSettingInfo.extraSettingInfo[EXTRA_INFO_IS_PRESET_MODIFIED] = 1;
                mColorChipView.setColor(color, mPenAlpha);
                setPresetItemColor(mPreviousSelectedPresetIndex, color);
                if (mPresetListener != null) {
                    mPresetListener.onDataChanged();
                }
            }
        }
    };

    Handler              handler                               = new Handler();
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenAlphaChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView view, int progress, boolean fromTouch) {
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView view, int progress, boolean fromTouch) {
        }
    };
    float mMinPensize = 0;
    float mMaxPensize = 0;
    private final SPenSeekBarView.SPenSeekBarChangeListner mPenSizeChangeListner = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView view, int progress, boolean fromTouch) {
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView view, int progress, boolean fromTouch) {
        }
    };
    private final View.OnTouchListener                         mPenTypeTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private final View.OnKeyListener                           mPenTypeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };
    private final View.OnHoverListener                         mPenTypeHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }
    };
    private final View.OnClickListener                         mPaletteNextButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mPaletteBackButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mPenTypeListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mColorPickerCurrentColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mExitButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    // Returning true consumes the touch so it does not reach views underneath.
    private final View.OnTouchListener                         mOnConsumedTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    // Returning true consumes the hover so it does not reach views underneath.
    private final View.OnHoverListener                         mOnConsumedHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return true;
        }
    };
    private final View.OnTouchListener                         mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private final View.OnClickListener                         mAdvancedSettingButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mPreSetAddButtonListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mTabSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    View.OnHoverListener                                       mExpendBarHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }
    };
    View.OnTouchListener                                       mExpendBarListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    private final GestureDetector.OnGestureListener             mGestureListener = new GestureDetector.SimpleOnGestureListener() {
    };
    private final CompoundButton.OnCheckedChangeListener       mBeautifyEnablecheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };
    private final View.OnClickListener                         mBeautifyStyleBtnsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private final View.OnClickListener                         mBeautifyAdvanceResetButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    private String                                             mStartUpPreferencePenName             = "";
    boolean                                                    mNeedRotateWhenSetPosition            = true;
    private final Handler                                      handlerRotate                         = new Handler();
    private final Runnable runnableRotate                                    = new Runnable() {
        @Override
        public void run() {
        }
    };
    // This x and y is reapplied through setPosition when a hidden layout is shown after a
    // configuration change and mNeedRotateWhenSetPosition is false.
    final int[] mLastSetPosition = {0, 0};
    private final ArrayList<String> mPenList                                 = new ArrayList<String> ();                                                                                                                                               
    private boolean                                            mPenButtonExisted                     = false;
    private boolean                                            isPenImageChanged                     = false;
    private final View.OnTouchListener horizontalScrollViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };
    SPenSeekBarView.SPenSeekBarChangeListner mAdvancedSeekBarChangeListner          = new SPenSeekBarView.SPenSeekBarChangeListner() {
        @Override
        public void onProgressChanged(SPenSeekBarView view, int progress, boolean fromTouch) {
            // Any drag on an advanced seek bar switches the layout out of preset mode.
            mViewMode = SpenSettingPenInfo.SETTING_UI_MODE_WITHOUT_PRESET;
            int resId = view.getId();
            // View ids double as indexes into mTxtArrImageView, so ids above the array length are
            // ignored.
            if( resId > arrImageView.length){
                return;
            }
            StringBuilder builder = new StringBuilder();
            switch (resId) {
                case R.id.ADVANCE_SEEKBAR_SPACING:
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_MOTION_VALUE] = progress + mComTencil.getMinSpacing();
                    builder.append(Integer.signum(progress + mComTencil.getMinSpacing()))
                            .append(Integer.toString(Math.abs(progress + mComTencil.getMinSpacing())))
                            .append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    break;
                case R.id.ADVANCE_SEEKBAR_THICKENDESS:
                    // Each value is stored as progress plus the bar's minimum, in the row of the
                    // current style. For example, progress 10 on a bar with minimum 5 stores 15
                    // and shows "15%".
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_THICKNESS_VALUE] = progress + mThicknessSeekbarView.getMinSpacing();
                    builder.append(Integer.toString(progress + mThicknessSeekbarView.getMinSpacing())).append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    break;
                case R.id.ADVANCE_SEEKBAR_MINWIDTH:
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_MIN_THICKNESS_VALUE] = progress + mMinWidthSeekbarView.getMinSpacing();
                    builder.append(Integer.toString(progress + mMinWidthSeekbarView.getMinSpacing())).append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    // Minimum and maximum width constrain each other, so both bars are rechecked
                    // after either one changes.
                    mMinWidthSeekbarView.checkValidMin();
                    mMaxWidthSeekbarView.checkValidMax();
                    break;
                case R.id.ADVANCE_SEEKBAR_MAXWIDTH:
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_MAX_THICKNESS_VALUE] = progress + mMaxWidthSeekbarView.getMinSpacing();
                    builder.append(Integer.toString(progress + mMaxWidthSeekbarView.getMinSpacing())).append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    mMinWidthSeekbarView.checkValidMin();
                    mMaxWidthSeekbarView.checkValidMax();
                    break;
                case R.id.StrokeLineSegmentSeekBar:
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_LINESEGMENTS_VALUE] = progress + mStrokeLineSegmentSeekbarView.getMinSpacing();
                    builder.append(Integer.toString(progress + mStrokeLineSegmentSeekbarView.getMinSpacing())).append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    break;
                case R.id.StrokeCurveSmoothingSeekBar:
                    mCurrentBeautifyAdvanceSettingValues[mCurrentBeautifyStyle][BEAUTIFY_ADVANCE_POS_CURVESMOOTHING_VALUE] = progress + mStrokeCurveSmoothingSeekbarView.getMinSpacing();
                    builder.append(Integer.toString(progress + mStrokeCurveSmoothingSeekbarView.getMinSpacing())).append('%');
                    mTxtArrImageView[resId].setText(builder.toString());
                    break;
            }
            // Any advanced change marks the stroke as the selected beautify type and the preset as
            // modified.
            mSettingInfo.extraSettingInfo[EXTRA_INFO_SHADER_TYPE] = EXTRA_INFO_BEAUTIFY_PEN_TYPE_SELECTED;
            mSettingInfo.extraSettingInfo[EXTRA_INFO_IS_PRESET_MODIFIED] = 1;
            if (mPresetListener != null) {
                mPresetListener.onDataChanged();
            }
        }

        @Override
        public void onStopTrackingTouch(SPenSeekBarView view, int progress, boolean fromTouch) {
            // The preview is redrawn only when the drag ends, not on every progress step.
            mPenPreview.invalidate();
        }
    };
    final View[] arrImageView = new View[14];


    int deltaOfMiniMode = 0;
    boolean isMinimumMode = false;
    private int deltaOfFirstTime = 68;
    boolean isFirstTime = false;
    boolean mEnableSetCanvasInfo = false;
    int mNumberOfPenExist = 7;
    private boolean mFirstTimeSetBeautify = true;

    boolean mNeedtoDrawPresetItem = true;
    final Handler mHandler = new Handler();
    int mCount = 0;
    View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, final int top, int right,
                final int bottom, int oldLeft, int oldTop, int oldRight,
                int oldBottom) {

            // A canvas size of -1 turns off resize handling, and then only the size limits are
            // refreshed, and only while canvas info is not enabled. Otherwise work happens only
            // when the canvas width or height actually changed, not when it merely moved.
            if(mCanvasSize != -1) {
                if((oldRight - oldLeft) != (right - left) || (oldBottom - oldTop) != (bottom - top)) {

                    if(mEnableSetCanvasInfo) {
                        if(mViewMode == SpenSettingPenInfo.SETTING_UI_MODE_EXTENDED_PRESET){
                            mMinPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MINSIZELIMIT];
                            mMaxPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MAXSIZELIMIT];
                        }
                    }
                    // The delayed setPenInfo runs 300 ms later, once the layout has settled.
                    // mCount becomes 1 only if mEnableSetCanvasInfo is still true when it runs, so
                    // until then each resize can post another one. Without advanced settings,
                    // mCount is set at once.
                    if((mCount == 0) && (mSettingInfo != null) && (mViewMode == SpenSettingPenInfo.SETTING_UI_MODE_EXTENDED_PRESET)
                            && (mEnableSetCanvasInfo)) {

                        if(mSettingInfo.advancedSetting != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setPenInfo(mSettingInfo);
                                    if(mEnableSetCanvasInfo) {
                                        mCount = 1;
                                    }
                                }
                            }, 300);
                        } else mCount = 1;
                    }

                    // This is posted so the pen type views and pen info are rebuilt after the
                    // current layout pass. Setting mNeedNotifyDataSetChanged lets the next
                    // requestLayout through even when requestLayoutDisable is set.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if(mViewMode == SpenSettingPenInfo.SETTING_UI_MODE_WITHOUT_PRESET) {
                                mMinPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MINSIZELIMIT];
                                mMaxPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MAXSIZELIMIT];
                            }
                            addPenTypeView();
                            applyPenInfo(false);

                            mNeedNotifyDataSetChanged = true;
                        }
                    });

                }
            } else {
                if(!mEnableSetCanvasInfo) {
                    if(mViewMode == SpenSettingPenInfo.SETTING_UI_MODE_EXTENDED_PRESET)
                    {
                        mMinPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MINSIZELIMIT];
                        mMaxPensize = mSettingInfo.extraSettingInfo[EXTRA_INFO_INTERNAL_MAXSIZELIMIT];
                    }
                }
            }
        }
    };

    private final SpenScrollView.scrollChangedListener mScrollViewListner = new SpenScrollView.scrollChangedListener(){

        @Override
        public void onInvisible(View view) {
            // When the color picker scrolls out of view, the current-color button is deselected so
            // it does not stay selected for a picker that cannot be seen.
            if (view == mColorPickerSetting) {
                if (mColorPickerCurButton.isSelected()) {
                    mColorPickerCurButton.setSelected(false);
                }
            }
        }

        @Override
        public void onVisible(View view) {
        }
    } ;
	

	// This is the editable per-style copy of the defaults. Rows are chosen by
	// mCurrentBeautifyStyle, so that index must stay within 0 to 5.
	private final int[][] mCurrentBeautifyAdvanceSettingValues = {
            {11,2,5,8,1,15,0x46,11,0,1},
            {12,2,5,1,1,18,0x46,13,0,1},
            {5,2,2,2,1,18,0x46,5,0,1},
            {6,2,3,3,1,12,0x46,6,0,1},
            {1,2,2,8,1,15,0x46,3,0,1},
            {3,1,3,5,1,12,0x46,1,0,1},
    };

    boolean isMontblancMode = false;
    int     mCurrentMontblancStyle = 0;
    private final View.OnClickListener mMontblancStyleBtnsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    ArrayList<SpenSettingPenLayout.PenDrawable> mPenImageStoreList = new ArrayList<PenDrawable>();

    boolean mIsColorPickerEnabled = true;
    private boolean mIsExtendedPresetMode = false;

    SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;
    SpenImageLoader mImageLoader;
    Context mPenContext;
    RelativeLayout mCanvasLayout;
    private final SpenPluginManager mPluginManager;

    @Override
    public void requestLayout() {
        // A request goes through unless requestLayoutDisable is set, and mNeedNotifyDataSetChanged
        // lets one through anyway, which uses it up. requestLayoutDisable is cleared on every
        // call, so setting it holds back only the next request.
        if(!requestLayoutDisable ||  mNeedNotifyDataSetChanged) {
            mNeedNotifyDataSetChanged = false;
            super.requestLayout();
        }
        requestLayoutDisable = false;
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        Handler mHandler = new Handler();
        // Posted at the front of the queue so the pen info is reapplied before other pending
        // messages. This local Handler shadows the mHandler field and binds to the calling
        // thread's looper.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                applyPenInfo(false);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Handler mHandler = new Handler();
        // As in onScreenStateChanged, the pen info is reapplied ahead of other queued messages.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                applyPenInfo(false);
            }
        });
    }    	

    @Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
        try {
            Log.d("settingui-settingPen", "onVisibilityChanged: this= " + (changedView == this) + "  visibility= " + visibility);
            if (getParent() != null && getParent().getParent() != null) {
                Log.d("settingui-settingPen", "getParent(): " + ((View) getParent()).getVisibility() + "   getParent().getParent(): " + ((View) getParent().getParent()).getVisibility());
            }
            // The listener hears only about this view's own visibility, not that of an ancestor.
            if (changedView == this && mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(visibility);
            }

            // This runs for any visibility change in the hierarchy, not only this view's own.
            // isMagicPenRemoved is static, so it applies to every instance. A selected pen type
            // view with id 1006 restores the magic pen height and shows the alpha preview.
            if (!isMagicPenRemoved) {
                for(int i=0; i < mPenTypeView.size() ; i++)
                    if(mPenTypeView.get(i).isSelected() && mPenTypeView.get(i).getId() == 1006) {
						setMagicPenMode(currenMagicPenHeight);
						mPenAlphaPreview.setVisibility(View.VISIBLE);
                    }
            }

            if (changedView == this)
            {
                if (visibility == View.VISIBLE)
                {
                    mExitButton.setVisibility(View.VISIBLE);
                    if (mPenAlphaSeekbarView != null && mSettingInfo.name.equals("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
                        mPenAlphaSeekbarView.setAlpha(mPenAlpha);

                    int[] xy = new int[2];
                    getLocationInWindow(xy);
                    if (mIsFirstShown)
                    {
                        mIsFirstShown = false;
                    }
                    // This flag is set by a configuration change while hidden. The movable rect is
                    // recomputed for the new configuration, and the layout is either rotated or
                    // put back at the last explicit position. mOldMovableRect then records the
                    // result as the base for the next rotation.
                    if (mNeedRecalculateRotate)
                    {
                        mMovableRect.set(getMovableRect());
                        if(mNeedRotateWhenSetPosition){
                            rotatePosition();
                        }else{
                            setPosition(mLastSetPosition[0], mLastSetPosition[1]);
                        }
                        mOldMovableRect.set(getMovableRect());
                        mNeedRecalculateRotate = false;
                    } else {
                        if (mNeedCalculateMargin) {
                            final int[] location = new int[2];
                            // Calculate left, top margin on the first launch
                            mCanvasLayout.getLocationInWindow(location);
                            // Margins are taken relative to the canvas layout. For example, this
                            // layout at window x 300 with the canvas at x 100 gives mLeftMargin
                            // 200.
                            mLeftMargin = xy[0] - location[0];
                            mTopMargin = xy[1] - location[1];
                            getRootView().getLocationOnScreen(location);
                            mNeedCalculateMargin = false;
                        }

                        mMovableRect.set(getMovableRect());

                        // This is the layout's rect in window coordinates. checkPosition is called
                        // only when part of it lies outside the movable area.
                        Rect rectWindowSetting = new Rect(xy[0], xy[1],xy[0]+this.getWidth(), xy[1]+this.getHeight());
                        if (!mMovableRect.contains(rectWindowSetting))
                            checkPosition();
                    }
                    mIsRotated = false;
                    
                    Log.d("settingui-settingPen", "onVisi-Change: mCurrentTopMargin" + mCurrentTopMargin);
                }
                else
                {
                    mExitButton.setVisibility(View.INVISIBLE);
                    // Hiding resets these, so the next recalculated show rotates the layout
                    // instead of reusing mLastSetPosition, and any pending recalculation is
                    // dropped.
                    mNeedRotateWhenSetPosition = true;
                    mNeedRecalculateRotate = false;
                }
            }
        } catch  (NullPointerException npe) {            
            npe.printStackTrace();
        }
		
		// This is called after the catch, so it still runs when the body above throws a
		// NullPointerException.
		super.onVisibilityChanged(changedView, visibility);
	}    
    
    @Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
        Log.d("settingui-settingPen", "onConfig pen "+getVisibility());
        try {
            if (mNeedCalculateMargin && mCanvasLayout != null) {
                mCurrentTopMargin = 0;
            }
            // This keeps a copy of the old movable rect, taken before this change is handled.
            mTempMovableRect.set(mOldMovableRect);

            if (getVisibility() == View.VISIBLE)
            {
                if(mOldMovableRect.equals(mMovableRect)) {
                    mOldMovableRect.set(mTempMovableRect);
                    Log.d("settingui-settingPen", "resote old moveable rect");
                }
            }
            else if(!mIsFirstShown)
            {
                // This toggles rather than sets. Two configuration changes while hidden, such as
                // rotating away and back, cancel out, and the next show then skips the rotation
                // recalculation. This only happens after the layout has been shown once.
                mNeedRecalculateRotate = !mNeedRecalculateRotate;

                if(mOldMovableRect.equals(mMovableRect)) {
                    mOldMovableRect.set(mTempMovableRect);
                    Log.d("settingui-settingPen", "resote old moveable rect");
                }
            }

            // This is cleared again the next time the layout is shown.
            mIsRotated = true;

            if(mColorPickerSetting !=null)
                mColorPickerSetting.setRotation();

            super.onConfigurationChanged(newConfig);
        } catch  (NullPointerException npe) {
            npe.printStackTrace();
        }
	}

    public SpenSettingPenLayout(final Context context, final String resourcePath, final RelativeLayout window)
    {
        super(context);
        requestLayoutDisable = false;
        mEnablePresetSave = true;
        mBgTransparent = false;
        // mScale is still its initial 1.0f here, because field initializers run before the
        // constructor body.
        mDrawableImg = new SPenImageUtil(context, resourcePath, mScale);
        mStringUtil = new SPenTextUtil(context);
        mImageLoader = new SpenImageLoader(mDrawableImg);
        mPenContext = context;
        mCanvasLayout = window;
        // The listener is registered before mSettingInfo exists. It reads mSettingInfo only from
        // layout callbacks, which arrive after the constructor has returned.
        mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        mBodyLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPluginManager = SpenPluginManager.getInstance(context);
        if (mPluginManager != null)
        {
            initPenPlugin(context);
        }
        // The exit button top margin depends on density: below 1.3 it is 6, from 1.3 up to 1.5 it
        // is 14, exactly 1.5 it is 16, and above 1.5 it keeps the default of 21.
        localDisplayMetrics = context.getResources().getDisplayMetrics();

        if (localDisplayMetrics.density < 1.3f)
        {
            EXIT_BUTTON_TOP_MARGIN = 6;
        }
        else if (localDisplayMetrics.density >= 1.3f && localDisplayMetrics.density < 1.5f)
        {
            EXIT_BUTTON_TOP_MARGIN = 14;
        }
        else if (localDisplayMetrics.density == 1.5f)
        {
            EXIT_BUTTON_TOP_MARGIN = 16;
        }

        // EXIT_BUTTON_WIDTH is static, so this change on API 21 and later applies to every
        // instance.
        if (mSdkVersion >= 21)
        {
            EXIT_BUTTON_WIDTH = 36;
        }

        // Below density 1.5, no width is reserved for the right indicator.
        if(localDisplayMetrics.density < 1.5f)
        {
            RIGHT_INDICATOR_WIDTH = 0;
        }

        mSupportBeautifyPen = false;
        
        // This is created before initView and setListener so both run with a setting object in
        // place.
        mSettingInfo = new SpenSettingPenInfo();

        this.initView(resourcePath);
        this.setListener();

        // These rects are allocated only after initView and setListener, so neither of those may
        // use them. The final fields are declared below the constructor, which Java allows as long
        // as each is assigned exactly once here.
        this.mMovableRect = new Rect();
        this.mOldMovableRect = new Rect();
        this.mOldLocation = new int[2];
        this.mTempMovableRect = new Rect();
        Log.d("settingui-settingPen", "language: "+Locale.getDefault().getLanguage() +"&"+Locale.getDefault().getCountry());
    }
    
    final DisplayMetrics localDisplayMetrics;
    
    SpenSettingPenInfo mSettingInfo;

    final Rect mMovableRect;
    final Rect mOldMovableRect;
    final int[] mOldLocation;
    private final Rect mTempMovableRect;
}
