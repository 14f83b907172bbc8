/*
 * Builds its whole view tree in code. The title carries the indicator, the close button and drag
 * handling. The body holds two cutter-type buttons, a checkbox, a size bar between minus and plus
 * buttons, and a clear-all button. Each cutter type keeps its own remembered size in
 * mCutterDataList; cutterTypeSetting turns that size into bar progress, and the bar's listener
 * class takes it from there. Dragging goes through a gesture detector and moveByTitle, and
 * placement is clamped by SpenSettingPanelPlacement. setCanvasView sets the canvas size used in
 * the size conversion and pulls in the canvas's current settings, while close detaches from the
 * canvas layout and drops all listeners.
 */
package com.samsung.android.sdk.pen.settingui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;

/**
 * The eraser (remover) setting panel: chooses between erasing by area and erasing whole strokes,
 * sets the eraser size, and clears the page. Changes go to the canvas at once. The panel is moved
 * by a long press on its title.
 */
@SuppressLint({ "ViewConstructor" })
public class SpenSettingRemoverLayout extends LinearLayout {
    /**
     * Told when the clear-all button is pressed.
     */
    public interface EventListener {
        void onClearAll();
    }

    /**
     * Told when the panel is dragged to a new place.
     */
    public interface ActionListener {
        void onMoved();
    }

    /**
     * Told when the panel itself is shown or hidden.
     */
    public interface ViewListener {
        void onVisibilityChanged(int visibility);
    }

    // In title mode setViewMode hides the body and leaves only the title; any other value shows
    // it.
    public static final int VIEW_MODE_NORMAL = 0;
    public static final int VIEW_MODE_TITLE = 1;
    // Density-independent sizes passed through getIntValueAppliedDensity, like the other bare
    // sizes in the layout code.
    private static final int TOTAL_LAYOUT_WIDTH = 247;
    private static final int TITLE_LAYOUT_HEIGHT = 41;
    // The size bar has ten steps, 1 to 10, on a canvas of the standard size.
    private static final int SIZE_STEPS = 10;
    // Drawable names resolved by mDrawableImg.
    private static final String titleCenterPath = "snote_popup_title_center";
    private static final String bodyPath = "snote_popup_bg_left";
    private static final String exitPath = "snote_popup_close";
    private static final String exitPressPath = "snote_popup_close_press";
    private static final String exitFocusPath = "snote_popup_close_focus";
    private static final String indicatorPath = "snote_popup_title_bended";
    private static final String plusPath = "snote_popup_progress_btn_plus_normal";
    private static final String plusPressPath = "snote_popup_progress_btn_plus_press";
    private static final String minusPath = "snote_popup_progress_btn_minus_normal";
    private static final String minusPressPath = "snote_popup_progress_btn_minus_press";
    private static final String buttonPath = "snote_popup_btn_normal";
    private static final String buttonPressPath = "snote_popup_btn_press";
    private static final String buttonFocusPath = "snote_popup_btn_focus";
    // Arabic-Indic digits 0-9

    final Context mContext;
    final RelativeLayout mCanvasLayout;
    final SPenImageUtil mDrawableImg;
    private final SPenTextUtil mStringUtil;
    final DisplayMetrics localDisplayMetrics;
    SpenSettingViewInterface mCanvasView;
    // Handed out only as copies by getInfo.
    final SpenSettingRemoverInfo mSettingInfo = new SpenSettingRemoverInfo();
    // One remembered setting per cutter type.
    final SpenSettingRemoverInfo[] mCutterDataList = new SpenSettingRemoverInfo[2];
    // Index into mCutterDataList; cutterTypeSetting only ever stores 0 or 1.
    int mCurrentCutterType = SpenSettingRemoverInfo.CUTTER_TYPE_CUT;
    // Shorter display side in pixels once setCanvasView has run; 1440 until then.
    int mCanvasSize = 1440;
    // Sizes are stored relative to this, so progress = round(size × 1440 / mCanvasSize) − 1.
    final float mStandardCanvasSize = 1440.0f;
    EventListener mCutterListener;
    private ActionListener mActionListener;
    private ViewListener mVisibilityListener;
    private int mViewMode = VIEW_MODE_NORMAL;

    View mTitleLayout;
    ImageView mIndicator;
    ImageView mRightIndicator;
    private View mBodyLayout;
    ImageButton mCutterType01;
    ImageButton mCutterType02;
    CheckBox mCutterAllCheckBox;
    SeekBar mCutterSizeSeekBar;
    TextView mEraserSizeTextView;
    ImageButton mCutterPlusButton;
    ImageButton mCutterMinusButton;

    final Handler repeatUpdateHandler = new Handler();
    boolean mAutoIncrement = false;
    boolean mAutoDecrement = false;
    boolean requestLayoutDisable = false;
    boolean mIsShowing = false;
    boolean mIsRotated = false;
    // Cleared when a drag by the title ends.
    boolean mNeedRotateWhenSetPosition = true;
    boolean mNeedRecalculateRotate = false;
    boolean mNeedCalculateMargin = true;
    boolean mFirstLongPress = true;
    // moveByTitle moves the panel only while this is true, and clears it when the touch ends.
    boolean mMoveSettingLayout = false;
    // Subtracted from the raw touch point during a drag, so the panel keeps its offset from the
    // finger.
    int mXDelta;
    int mYDelta;
    int mLeftMargin;
    int mTopMargin;
    final Rect mMovableRect = new Rect();
    // Sees every title touch before the drag logic in moveByTitle.
    private final GestureDetector mGestureDetector;
    // Kept so close can unregister it from the canvas layout.
    private View.OnLayoutChangeListener mCanvasLayoutListener;

    public SpenSettingRemoverLayout(Context context, String customImagePath, RelativeLayout relativeLayout) {
        // Uses a scale ratio of 1.
        this(context, customImagePath, relativeLayout, 1.0f);
    }

    public SpenSettingRemoverLayout(Context context, String customImagePath, RelativeLayout relativeLayout,
            float ratio) {
        super(context);
        mContext = context;
        mCanvasLayout = relativeLayout;
        // The ratio is clamped to 0.85–2.0 before it scales images; e.g. 3.0 becomes 2.0 and 0.5
        // becomes 0.85.
        float scale = Math.max(0.85f, Math.min(2.0f, ratio));
        mDrawableImg = new SPenImageUtil(context, customImagePath, scale);
        mStringUtil = new SPenTextUtil(context);
        localDisplayMetrics = context.getResources().getDisplayMetrics();
        // Each remembered setting starts with its type equal to its index, 0 or 1.
        for (int i = 0; i < mCutterDataList.length; i++) {
            mCutterDataList[i] = new SpenSettingRemoverInfo();
            mCutterDataList[i].type = i;
        }
        // Created before initView, because the title's touch listener feeds every event to it.
        mGestureDetector = new GestureDetector(context, new SpenSettingRemoverLayout$5(this));
        initView();
        // Without a canvas layout no layout listener is registered and placement is not clamped.
        if (mCanvasLayout != null) {
            mCanvasLayoutListener = new SpenSettingRemoverLayout$20(this);
            mCanvasLayout.addOnLayoutChangeListener(mCanvasLayoutListener);
        }
        // The panel starts hidden.
        setVisibility(View.GONE);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Fixed width; the height wraps the title plus the body.
        setLayoutParams(new ViewGroup.LayoutParams(mDrawableImg.getIntValueAppliedDensity(TOTAL_LAYOUT_WIDTH),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleLayout(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(TITLE_LAYOUT_HEIGHT)));
        mBodyLayout = bodyLayout();
        addView(mBodyLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs last because it needs the size bar built by bodyLayout; it selects the area cutter
        // and sets the bar from its remembered size.
        cutterTypeSetting(mCutterType01);
    }

    private View titleLayout() {
        RelativeLayout title = new RelativeLayout(mContext);
        title.setBackground(mDrawableImg.setDrawableImg(titleCenterPath));
        mIndicator = new ImageView(mContext);
        mIndicator.setImageDrawable(mDrawableImg.setDrawableImg(indicatorPath));
        // Hidden until setIndicatorPosition gets a non-negative x.
        mIndicator.setVisibility(View.GONE);
        title.addView(mIndicator, new RelativeLayout.LayoutParams(mDrawableImg.getIntValueAppliedDensity(19),
                mDrawableImg.getIntValueAppliedDensity(TITLE_LAYOUT_HEIGHT)));
        mRightIndicator = new ImageView(mContext);
        mRightIndicator.setVisibility(View.GONE);
        title.addView(mRightIndicator);
        TextView titleText = new TextView(mContext);
        titleText.setText(mStringUtil.setString("string_eraser_settings"));
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDrawableImg.getIntValueAppliedDensity(17));
        // The text fills the title. The close button is added after it, so the button is drawn
        // above the text and gets touches first.
        title.addView(titleText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton exit = new ImageButton(mContext);
        exit.setBackground(mDrawableImg.setDrawableSelectImg(exitPath, exitPressPath, exitFocusPath));
        exit.setContentDescription(mStringUtil.setString("string_close"));
        exit.setOnClickListener(new SpenSettingRemoverLayout$6(this));
        RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
                mDrawableImg.getIntValueAppliedDensity(38), mDrawableImg.getIntValueAppliedDensity(36));
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(exit, exitParams);
        // Every touch on the title goes to moveByTitle, which always consumes it.
        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return moveByTitle(event);
            }
        });
        mTitleLayout = title;
        return title;
    }

    private View bodyLayout() {
        LinearLayout body = new LinearLayout(mContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackground(mDrawableImg.setDrawableImg(bodyPath));
        int padding = mDrawableImg.getIntValueAppliedDensity(8);
        body.setPadding(padding, padding, padding, padding);
        body.setOnHoverListener(new SpenSettingRemoverLayout$17(this));

        LinearLayout types = new LinearLayout(mContext);
        mCutterType01 = new ImageButton(mContext);
        mCutterType01.setImageDrawable(mDrawableImg.setDrawableImg("snote_eraser_popup_draw"));
        mCutterType01.setContentDescription(mStringUtil.setString("string_erase_by_area"));
        // Both type buttons share one click listener class; their touch listeners differ.
        mCutterType01.setOnClickListener(new SpenSettingRemoverLayout$16(this));
        mCutterType01.setOnTouchListener(new SpenSettingRemoverLayout$21(this));
        mCutterType02 = new ImageButton(mContext);
        mCutterType02.setImageDrawable(mDrawableImg.setDrawableImg("snote_eraser_popup_text"));
        mCutterType02.setContentDescription(mStringUtil.setString("string_erase_by_stroke"));
        mCutterType02.setOnClickListener(new SpenSettingRemoverLayout$16(this));
        mCutterType02.setOnTouchListener(new SpenSettingRemoverLayout$22(this));
        int typeHeight = mDrawableImg.getIntValueAppliedDensity(48);
        // Zero width with equal weight splits the row evenly between the two buttons.
        types.addView(mCutterType01, new LinearLayout.LayoutParams(0, typeHeight, 1.0f));
        types.addView(mCutterType02, new LinearLayout.LayoutParams(0, typeHeight, 1.0f));
        body.addView(types);

        mCutterAllCheckBox = new CheckBox(mContext);
        mCutterAllCheckBox.setText(mStringUtil.setString("string_erase_line_by_line"));
        mCutterAllCheckBox.setTextColor(Color.BLACK);
        mCutterAllCheckBox.setOnCheckedChangeListener(new SpenSettingRemoverLayout$4(this));
        body.addView(mCutterAllCheckBox);

        RelativeLayout sizeLayout = new RelativeLayout(mContext);
        mEraserSizeTextView = new TextView(mContext);
        mEraserSizeTextView.setTextColor(Color.BLACK);
        sizeLayout.addView(mEraserSizeTextView);
        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int buttonSide = mDrawableImg.getIntValueAppliedDensity(24);
        mCutterMinusButton = new ImageButton(mContext);
        // The pressed image also serves as the focused image, here and on the plus button.
        mCutterMinusButton.setBackground(mDrawableImg.setDrawableSelectImg(minusPath, minusPressPath, minusPressPath));
        mCutterMinusButton.setOnClickListener(new SpenSettingRemoverLayout$8(this));
        mCutterMinusButton.setOnLongClickListener(new SpenSettingRemoverLayout$12(this));
        mCutterMinusButton.setOnTouchListener(new SpenSettingRemoverLayout$13(this));
        mCutterMinusButton.setOnKeyListener(new SpenSettingRemoverLayout$14(this));
        mCutterSizeSeekBar = new SeekBar(mContext);
        // A max of SIZE_STEPS − 1 gives exactly SIZE_STEPS positions, 0 through 9.
        mCutterSizeSeekBar.setMax(SIZE_STEPS - 1);
        mCutterSizeSeekBar.setOnSeekBarChangeListener(new SpenSettingRemoverLayout$15(this));
        mCutterSizeSeekBar.setOnKeyListener(new SpenSettingRemoverLayout$18(this));
        mCutterPlusButton = new ImageButton(mContext);
        mCutterPlusButton.setBackground(mDrawableImg.setDrawableSelectImg(plusPath, plusPressPath, plusPressPath));
        mCutterPlusButton.setOnClickListener(new SpenSettingRemoverLayout$7(this));
        mCutterPlusButton.setOnLongClickListener(new SpenSettingRemoverLayout$9(this));
        mCutterPlusButton.setOnTouchListener(new SpenSettingRemoverLayout$10(this));
        mCutterPlusButton.setOnKeyListener(new SpenSettingRemoverLayout$11(this));
        bar.addView(mCutterMinusButton, new LinearLayout.LayoutParams(buttonSide, buttonSide));
        bar.addView(mCutterSizeSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        bar.addView(mCutterPlusButton, new LinearLayout.LayoutParams(buttonSide, buttonSide));
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the bar below the size text, which sits at the top of the same RelativeLayout.
        barParams.topMargin = mDrawableImg.getIntValueAppliedDensity(20);
        sizeLayout.addView(bar, barParams);
        body.addView(sizeLayout);

        Button clearAll = new Button(mContext);
        clearAll.setText(mStringUtil.setString("string_clear_all"));
        clearAll.setTextColor(Color.BLACK);
        clearAll.setBackground(mDrawableImg.setDrawableSelectImg(buttonPath, buttonPressPath, buttonFocusPath));
        clearAll.setOnClickListener(new SpenSettingRemoverLayout$3(this));
        body.addView(clearAll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mDrawableImg.getIntValueAppliedDensity(40)));
        return body;
    }

    /**
     * Chooses the cutter type of the pressed type button and shows its remembered size.
     */
    void cutterTypeSetting(View view) {
        // Any view other than the second type button selects type 0.
        mCurrentCutterType = view == mCutterType02 ? 1 : 0;
        mCutterType01.setSelected(mCurrentCutterType == 0);
        mCutterType02.setSelected(mCurrentCutterType == 1);
        float size = mCutterDataList[mCurrentCutterType].size;
        // E.g. size 5 on a 1080-pixel canvas: 5 × 1440 / 1080 = 6.67, rounded to 7, minus 1 gives
        // progress 6. Size 0 gives −1, which is clamped to 0.
        int progress = Math.round(size * mStandardCanvasSize / mCanvasSize) - 1;
        progress = Math.max(0, Math.min(mCutterSizeSeekBar.getMax(), progress));
        if (mCutterSizeSeekBar.getProgress() == progress) {
            // The bar does not report an unchanged value, so the size is applied here.
            mCutterSizeSeekBar.setProgress(progress == 0 ? 1 : 0);
        }
        mCutterSizeSeekBar.setProgress(progress);
    }

    void setEnableSizeSeekbar(boolean enabled) {
        mCutterSizeSeekBar.setEnabled(enabled);
        // Even when enabled, plus is off at the top of the bar and minus at the bottom.
        mCutterPlusButton.setEnabled(enabled && mCutterSizeSeekBar.getProgress() != mCutterSizeSeekBar.getMax());
        mCutterMinusButton.setEnabled(enabled && mCutterSizeSeekBar.getProgress() != 0);
        mEraserSizeTextView.setEnabled(enabled);
    }

    final String convertToArabicNumber(String text) {
        return SpenSettingPanelPlacement.toArabicDigits(text);
    }

    /**
     * The area the panel may be moved in: the canvas layout, in window coordinates.
     */
    final Rect getMovableRect() {
        // An empty rectangle when there is no canvas layout.
        return SpenSettingPanelPlacement.movableRect(mCanvasLayout);
    }

    /**
     * Keeps the panel whole inside the canvas after the canvas changed size.
     */
    final void checkPosition() {
        // Re-applying the current margins runs them through the clamping in setPosition; panels
        // without margin params are left alone.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            setPosition(params.leftMargin, params.topMargin);
        }
    }

    /**
     * After the screen turns, the panel keeps its place relative to the canvas size.
     */
    final void rotatePosition() {
        // The work is all done by checkPosition, which clamps the current margins to the new
        // canvas.
        checkPosition();
    }

    private boolean moveByTitle(MotionEvent event) {
        // The detector sees every event, even ones that do not move the panel, so it can follow
        // the whole gesture.
        mGestureDetector.onTouchEvent(event);
        // Outside a drag the touch is still consumed, so nothing under the title reacts to it.
        if (!mMoveSettingLayout || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return true;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // The new margins follow the finger less the stored offsets, then get clamped.
            setPosition((int) event.getRawX() - mXDelta, (int) event.getRawY() - mYDelta);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mMoveSettingLayout = false;
            // mNeedRotateWhenSetPosition is cleared once the panel has been placed by hand.
            mNeedRotateWhenSetPosition = false;
            if (mActionListener != null) {
                mActionListener.onMoved();
            }
            break;
        default:
            break;
        }
        return true;
    }

    public void setPosition(int x, int y) {
        // Clamping happens only once the canvas has a width. E.g. on a 1080-wide canvas, a
        // 400-wide panel asked for x 900 lands at 680, and a negative x becomes 0.
        SpenSettingPanelPlacement.place(this, mCanvasLayout, x, y);
    }

    /**
     * Points the title's indicator at x; a negative x hides it.
     */
    public void setIndicatorPosition(int x) {
        SpenSettingPanelPlacement.placeIndicator(mIndicator, x);
    }

    public void setCanvasView(SpenSettingViewInterface canvasView) {
        mCanvasView = canvasView;
        if (mCanvasView != null) {
            // Sizes are given on the canvas's shorter side relative to the standard canvas.
            int width = localDisplayMetrics.widthPixels;
            int height = localDisplayMetrics.heightPixels;
            // A zero-size display falls back to 1440, which makes the size conversion an identity.
            mCanvasSize = Math.min(width, height) > 0 ? Math.min(width, height) : 1440;
            // A null answer from the canvas leaves the panel as it was.
            SpenSettingRemoverInfo info = mCanvasView.getRemoverSettingInfo();
            if (info != null) {
                setInfo(info);
            }
        }
    }

    /**
     * Remembers the size of each cutter type.
     */
    public void setRemoverInfoList(SpenSettingRemoverInfo[] infoList) {
        if (infoList == null) {
            return;
        }
        // Copies sizes only, up to the shorter of the two arrays, and skips null entries. The bar
        // moves when cutterTypeSetting next runs.
        for (int i = 0; i < infoList.length && i < mCutterDataList.length; i++) {
            if (infoList[i] != null) {
                mCutterDataList[i].size = infoList[i].size;
            }
        }
    }

    public void setInfo(SpenSettingRemoverInfo settingInfo) {
        if (settingInfo == null) {
            return;
        }
        mSettingInfo.type = settingInfo.type;
        mSettingInfo.size = settingInfo.size;
        // Any type other than CUT_ALL leaves the box unchecked.
        mCutterAllCheckBox.setChecked(settingInfo.type == SpenSettingRemoverInfo.CUTTER_TYPE_CUT_ALL);
        // The incoming size is stored under the type currently shown, whatever settingInfo.type
        // says, and cutterTypeSetting then moves the bar to it.
        mCutterDataList[mCurrentCutterType].size = settingInfo.size;
        cutterTypeSetting(mCurrentCutterType == 1 ? mCutterType02 : mCutterType01);
    }

    public SpenSettingRemoverInfo getInfo() {
        // A fresh copy, so callers cannot change the panel's own info.
        SpenSettingRemoverInfo info = new SpenSettingRemoverInfo();
        info.type = mSettingInfo.type;
        info.size = mSettingInfo.size;
        return info;
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        mBodyLayout.setVisibility(viewMode == VIEW_MODE_TITLE ? View.GONE : View.VISIBLE);
    }

    public int getViewMode() {
        return mViewMode;
    }

    public void setRemoverListener(EventListener listener) {
        mCutterListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setVisibilityChangedListener(ViewListener listener) {
        mVisibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the panel's own visibility is tracked, not changes passed down from its parents.
        if (changedView == this) {
            mIsShowing = visibility == View.VISIBLE;
            if (!mIsShowing) {
                // A hidden panel goes back to its place when shown again after a turn.
                repeatUpdateHandler.post(new SpenSettingRemoverLayout$19(this));
            }
            // The listener hears only after mIsShowing is updated and any task is posted.
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    public void close() {
        // Drops any task still pending on the handler, including the one posted on hiding.
        repeatUpdateHandler.removeCallbacksAndMessages(null);
        if (mCanvasLayoutListener != null) {
            // mCanvasLayout is non-null here, since the listener was registered only in that case.
            mCanvasLayout.removeOnLayoutChangeListener(mCanvasLayoutListener);
            mCanvasLayoutListener = null;
        }
        // Images are released from both halves of the panel; the panel itself stays in its parent.
        mDrawableImg.unbindDrawables(mTitleLayout);
        mDrawableImg.unbindDrawables(mBodyLayout);
        mCanvasView = null;
        mCutterListener = null;
        mActionListener = null;
        mVisibilityListener = null;
    }
}
