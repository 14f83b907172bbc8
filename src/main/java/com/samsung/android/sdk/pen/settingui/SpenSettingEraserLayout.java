/*
 * Builds the eraser panel in code. A title bar holds a close button and takes the touches for
 * moving the panel. The body holds two type buttons, a size bar with positions 0 to 99 between
 * minus and plus buttons, and a clear-all button. Each type keeps its own bar position in
 * mEraserDataList, and eraserTypeSetting puts the chosen type's position on the bar. Each listener
 * object is made with this layout, and its fields are package-visible. The constructor hooks a
 * listener onto the canvas layout and hides the panel; close removes that listener, drops pending
 * handler posts and releases the listeners.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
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
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

/**
 * The pen eraser setting panel: two eraser types, each with its own size from 1 to 100, and a
 * clear-all button. The size goes to the canvas's eraser setting at once. The panel is moved by a
 * long press on its title.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingEraserLayout extends LinearLayout {
    // Sizes here are units that getIntValueAppliedDensity turns into pixels, with the image helper
    // made at scale 1.
    private static final int TOTAL_LAYOUT_WIDTH = 247;
    private static final int TITLE_LAYOUT_HEIGHT = 41;
    // Arabic-Indic digits 0-9

    final Context mContext;
    final RelativeLayout mCanvasLayout;
    final SPenImageUtil mDrawableImg;
    final SPenTextUtil mStringUtil;
    SpenSettingViewInterface mCanvasView;
    final SpenSettingEraserInfo mSettingInfo = new SpenSettingEraserInfo();
    // One remembered size per eraser type; the size is the bar's progress, 0 to 99.
    final SpenSettingEraserInfo[] mEraserDataList = new SpenSettingEraserInfo[2];
    // Either 0 or 1: the index into mEraserDataList of the type shown.
    int mCurrentEraserType = 0;
    SpenSettingEraserLayout2$EventListener mEraserListener;
    SpenSettingEraserLayout2$ActionListener mActionListener;

    View mTitleLayout;
    View mBodyLayout;
    ImageView mIndicator;
    ImageView mRightIndicator;
    ImageButton mEraserType01;
    ImageButton mEraserType02;
    SeekBar mEraserSizeSeekBar;
    TextView mEraserSizeTextView;
    ImageButton mEraserPlusButton;
    ImageButton mEraserMinusButton;
    Button mClearAllButton;

    // close drops every pending post of this handler, so nothing posted before close still runs
    // after it.
    final Handler repeatUpdateHandler = new Handler();
    boolean mAutoIncrement = false;
    boolean mAutoDecrement = false;
    boolean requestLayoutDisable = false;
    boolean mIsRotated = false;
    boolean mNeedCalculateMargin = true;
    boolean mFirstLongPress = true;
    boolean mMoveSettingLayout = false;
    int mXDelta;
    int mYDelta;
    int mLeftMargin;
    int mTopMargin;
    final Rect mMovableRect = new Rect();
    final GestureDetector mGestureDetector;
    View.OnLayoutChangeListener mLayoutChangeListener;

    public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        super(context);
        mContext = context;
        mCanvasLayout = relativeLayout;
        mDrawableImg = new SPenImageUtil(context, customImagePath, 1.0f);
        mStringUtil = new SPenTextUtil(context);
        for (int i = 0; i < mEraserDataList.length; i++) {
            mEraserDataList[i] = new SpenSettingEraserInfo();
            // Position 19 is what setInfo puts on the bar for an eraser size of 20.
            mEraserDataList[i].size = 19.0f;
        }
        mGestureDetector = new GestureDetector(context, new SpenSettingEraserMoveGestureListener(this));
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(mDrawableImg.getIntValueAppliedDensity(TOTAL_LAYOUT_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(TITLE_LAYOUT_HEIGHT)));
        mBodyLayout = bodyLayout();
        addView(mBodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This must come after bodyLayout, which makes the type buttons and the bar this call
        // uses; it starts the panel on the first type.
        eraserTypeSetting(mEraserType01);
        // Registered only when there is a canvas layout; close removes this same object.
        if (mCanvasLayout != null) {
            mLayoutChangeListener = new SpenSettingEraserLayoutChangeListener(this);
            mCanvasLayout.addOnLayoutChangeListener(mLayoutChangeListener);
        }
        // The panel stays hidden until its owner shows it.
        setVisibility(View.GONE);
    }

    private View titleLayout() {
        RelativeLayout title = new RelativeLayout(mContext);
        title.setBackground(mDrawableImg.setDrawableImg("snote_popup_title_center"));
        mIndicator = new ImageView(mContext);
        mIndicator.setImageDrawable(mDrawableImg.setDrawableImg("snote_popup_title_bended"));
        mIndicator.setVisibility(View.GONE);
        title.addView(mIndicator);
        mRightIndicator = new ImageView(mContext);
        mRightIndicator.setVisibility(View.GONE);
        title.addView(mRightIndicator);
        TextView titleText = new TextView(mContext);
        titleText.setText(mStringUtil.setString("string_eraser_settings"));
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        // The text size is in pixels, so the 17 units are scaled by the same helper as the layout.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(17));
        title.addView(titleText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton exit = new ImageButton(mContext);
        exit.setBackground(mDrawableImg.setDrawableSelectImg("snote_popup_close", "snote_popup_close_press",
                "snote_popup_close_focus"));
        exit.setContentDescription(mStringUtil.setString("string_close"));
        exit.setOnClickListener(new SpenSettingEraserCloseClickListener(this));
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(38), mDrawableImg.getIntValueAppliedDensity(36));
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(exit, exitParams);
        title.setOnTouchListener(new SpenSettingEraserLayoutMoveListener(this));
        mTitleLayout = title;
        return title;
    }

    private View bodyLayout() {
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackground(mDrawableImg.setDrawableImg("snote_popup_bg_left"));
        int padding = mDrawableImg.getIntValueAppliedDensity(8);
        body.setPadding(padding, padding, padding, padding);
        body.setOnHoverListener(new SpenSettingEraserHoverListener(this));

        LinearLayout types = new LinearLayout(mContext);
        mEraserType01 = new ImageButton(mContext);
        mEraserType01.setImageDrawable(mDrawableImg.setDrawableImg("snote_eraser_popup_draw"));
        // Both type buttons get the same kind of click listener; each has its own touch listener.
        mEraserType01.setOnClickListener(new SpenSettingEraserTypeClickListener(this));
        mEraserType01.setOnTouchListener(new SpenSettingEraserType01TouchListener(this));
        mEraserType02 = new ImageButton(mContext);
        mEraserType02.setImageDrawable(mDrawableImg.setDrawableImg("snote_eraser_popup_text"));
        mEraserType02.setOnClickListener(new SpenSettingEraserTypeClickListener(this));
        mEraserType02.setOnTouchListener(new SpenSettingEraserType02TouchListener(this));
        int typeHeight = mDrawableImg.getIntValueAppliedDensity(48);
        types.addView(mEraserType01, new LinearLayout.LayoutParams(0, typeHeight, 1.0f));
        // Equal weights split the row evenly between the two types.
        types.addView(mEraserType02, new LinearLayout.LayoutParams(0, typeHeight, 1.0f));
        body.addView(types);

        RelativeLayout sizeLayout = new RelativeLayout(mContext);
        mEraserSizeTextView = new TextView(mContext);
        mEraserSizeTextView.setTextColor(Color.BLACK);
        sizeLayout.addView(mEraserSizeTextView);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int buttonSide = mDrawableImg.getIntValueAppliedDensity(24);
        mEraserMinusButton = new ImageButton(mContext);
        mEraserMinusButton.setBackground(mDrawableImg.setDrawableSelectImg("snote_popup_progress_btn_minus_normal",
                "snote_popup_progress_btn_minus_press", "snote_popup_progress_btn_minus_press"));
        mEraserSizeSeekBar = new SeekBar(mContext);
        // Max 99 gives 100 positions; setInfo stores the size minus 1, so size 1 is position 0 and
        // size 100 is position 99.
        mEraserSizeSeekBar.setMax(99);
        mEraserPlusButton = new ImageButton(mContext);
        mEraserPlusButton.setBackground(mDrawableImg.setDrawableSelectImg("snote_popup_progress_btn_plus_normal",
                "snote_popup_progress_btn_plus_press", "snote_popup_progress_btn_plus_press"));
        // Needs the minus button, the bar and the plus button, which are all made above.
        setSizeListeners();
        bar.addView(mEraserMinusButton, new LinearLayout.LayoutParams(buttonSide, buttonSide));
        // The bar takes whatever width the two 24-unit buttons leave.
        bar.addView(mEraserSizeSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        bar.addView(mEraserPlusButton, new LinearLayout.LayoutParams(buttonSide, buttonSide));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar sits 20 units down, so the size text above it stays clear.
        barParams.topMargin = mDrawableImg.getIntValueAppliedDensity(20);
        sizeLayout.addView(bar, barParams);
        body.addView(sizeLayout);

        mClearAllButton = new Button(mContext);
        mClearAllButton.setText(mStringUtil.setString("string_clear_all"));
        mClearAllButton.setTextColor(Color.BLACK);
        mClearAllButton.setBackground(mDrawableImg.setDrawableSelectImg("snote_popup_btn_normal",
                "snote_popup_btn_press", "snote_popup_btn_focus"));
        mClearAllButton.setOnClickListener(new SpenSettingEraserClearAllClickListener(this));
        body.addView(mClearAllButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(40)));
        return body;
    }

    void setSizeListeners() {
        mEraserMinusButton.setOnClickListener(new SpenSettingEraserMinusClickListener(this));
        mEraserMinusButton.setOnLongClickListener(new SpenSettingEraserMinusLongClickListener(this));
        mEraserMinusButton.setOnTouchListener(new SpenSettingEraserMinusTouchListener(this));
        mEraserMinusButton.setOnKeyListener(new SpenSettingEraserMinusKeyListener(this));
        mEraserSizeSeekBar.setOnSeekBarChangeListener(new SpenSettingEraserSizeSeekBarListener(this));
        mEraserSizeSeekBar.setOnKeyListener(new SpenSettingEraserSizeKeyListener(this));
        mEraserPlusButton.setOnClickListener(new SpenSettingEraserPlusClickListener(this));
        mEraserPlusButton.setOnLongClickListener(new SpenSettingEraserPlusLongClickListener(this));
        mEraserPlusButton.setOnTouchListener(new SpenSettingEraserPlusTouchListener(this));
        mEraserPlusButton.setOnKeyListener(new SpenSettingEraserPlusKeyListener(this));
    }

    /**
     * Chooses the eraser type of the pressed type button and shows its remembered size.
     */
    void eraserTypeSetting(View view) {
        // Any view other than the second type button, the first one included, picks type 0.
        mCurrentEraserType = view == mEraserType02 ? 1 : 0;
        mEraserType01.setSelected(mCurrentEraserType == 0);
        mEraserType02.setSelected(mCurrentEraserType == 1);
        // The cast drops the fraction: a remembered 19.7 shows as 19.
        int progress = (int) mEraserDataList[mCurrentEraserType].size;
        if (mEraserSizeSeekBar.getProgress() == progress) {
            // The bar does not report an unchanged value, so the size is applied here.
            mEraserSizeSeekBar.setProgress(progress == 0 ? 1 : 0);
        }
        mEraserSizeSeekBar.setProgress(progress);
        // The whole number is written back, so the remembered size loses any fraction.
        mEraserDataList[mCurrentEraserType].size = progress;
    }

    final String convertToArabicNumber(String text) {
        return SpenSettingPanelPlacement.toArabicDigits(text);
    }

    /**
     * The area the panel may be moved in: the canvas layout, in window coordinates.
     */
    final Rect getMovableRect() {
        return SpenSettingPanelPlacement.movableRect(mCanvasLayout);
    }

    /**
     * Keeps the panel whole inside the canvas after the canvas changed size.
     */
    final void checkPosition() {
        // Without margin parameters the panel is left where it is.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // The current margins are placed again, which lets SpenSettingPanelPlacement.place fit
            // them to the new canvas.
            setPosition(params.leftMargin, params.topMargin);
        }
    }

    final void rotatePosition() {
        // A rotation is handled like any other change of canvas size.
        checkPosition();
    }

    public void setPosition(int x, int y) {
        SpenSettingPanelPlacement.place(this, mCanvasLayout, x, y);
    }

    public void setCanvasView(SpenSettingViewInterface canvasView) {
        mCanvasView = canvasView;
        // Without a canvas view the current values stay.
        if (mCanvasView != null) {
            setInfo(mCanvasView.getEraserSettingInfo());
        }
    }

    public void setInfo(SpenSettingEraserInfo settingInfo) {
        // A null info leaves everything unchanged.
        if (settingInfo == null) {
            return;
        }
        mSettingInfo.name = settingInfo.name;
        // The panel keeps the size as given, while the bar gets it clamped: 150 goes to position
        // 99, and 0.5 to position 0.
        mSettingInfo.size = settingInfo.size;
        mEraserDataList[mCurrentEraserType].size = Math.max(0, Math.min(99, settingInfo.size - 1));
        // Showing the current type again moves the bar to the new position.
        eraserTypeSetting(mCurrentEraserType == 1 ? mEraserType02 : mEraserType01);
    }

    public SpenSettingEraserInfo getInfo() {
        // A new object is made on each call, so a caller that changes it leaves the panel's values
        // alone.
        SpenSettingEraserInfo info = new SpenSettingEraserInfo();
        info.name = mSettingInfo.name;
        info.size = mSettingInfo.size;
        return info;
    }

    public void setEraserListener(SpenSettingEraserLayout2$EventListener listener) {
        mEraserListener = listener;
    }

    public void setActionListener(SpenSettingEraserLayout2$ActionListener listener) {
        mActionListener = listener;
    }

    public void close() {
        // A null token removes every callback and message of the handler.
        repeatUpdateHandler.removeCallbacksAndMessages(null);
        // Skipped without a canvas layout, since no listener was added in that case.
        if (mCanvasLayout != null) {
            mCanvasLayout.removeOnLayoutChangeListener(mLayoutChangeListener);
        }
        // The title and the body hold every view built here, so both are passed.
        mDrawableImg.unbindDrawables(mTitleLayout);
        mDrawableImg.unbindDrawables(mBodyLayout);
        mCanvasView = null;
        // With the listeners gone, no event reaches the owner after close.
        mEraserListener = null;
        mActionListener = null;
    }
}
