/*
 * Implements the note editor's tool bar: a row of mode buttons (draw, text, erase, select), undo
 * and redo buttons, a fold/expand button, and a large pen icon with a tinted preview that animates
 * in while draw mode is active. Clicks go through onClick to changeToolbarMode, which updates the
 * selected-button state and then calls the registered ToolBarButtonInterface to switch canvas mode
 * or open a setting view, so setInterface must be called before the user can tap. Two pairs of
 * large-icon and preview views take turns, so a new pen style fades in on one pair while the other
 * fades out; isUsedFirstPenView tracks which pair is current. Tween slide animations move the
 * button row and the whole bar, and one shared listener reacts to their start and end, putting
 * dummy mode icons on the drawing button while the row is folded. On tablets with docking-tool
 * support, a second set of undo/redo and fold controls is swapped in by setVisibleToolBar.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts as the click and long-click listener for its own child buttons, so every tap funnels into
 * onClick or onLongClick and is dispatched by view id.
 */
public class ToolBarView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Durations, start offsets and start delays in milliseconds, as passed to setDuration,
     * setStartOffset and setStartDelay on the animations below.
     */
    private static final int ROTATE_ANIMATION_DURATION = 350;
    private static final int SLIDE_ANIMATION_DURATION = 350;
    private static final int LARGE_ICON_ANIMATION_DURATION = 300;
    private static final int TOOLBAR_SHOW_ANIMATION_DURATION = 300;
    private static final int TOOLBAR_HIDE_ANIMATION_DURATION = 550;
    /**
     * Delay applied to the button-row slide-in and the large pen icon when the whole bar starts
     * sliding back in, so they follow the bar instead of moving with it.
     */
    private static final int OTHERS_SHOW_ANIMATION_START_OFFSET = 230;
    /**
     * Extra delay for the large pen icon hide in view mode when the row was expanded, so it starts
     * just after the row begins folding.
     */
    private static final int LARGE_ICON_HIDE_ANIMATION_START_OFFSET = 50;
    /**
     * Start offset of the bar hide when the row must fold first (expanded state), longer than the
     * folded-state offset below so the fold slide plays first.
     */
    private static final int TOOLBAR_HIDE_ANIMATION_EXPAND_STATE_START_OFFSET = 200;
    private static final int TOOLBAR_HIDE_ANIMATION_FOLD_STATE_START_OFFSET = 100;

    /**
     * One pen style's drawables: the small icon on the drawing button, the large icon above it,
     * and the preview that gets tinted with the draw color. Built once per style in
     * makeDrawModeResourceTable.
     */
    static class DrawModeResourceData
    {
        public Drawable drawModePenStyleSmallImage;
        public Drawable drawModePenStyleLargeImage;
        public Drawable drawModePenStylePreviewImage;
    }
    /**
     * NONE means no mode button is selected; getButtonView returns null for it, so selection and
     * resizing calls ignore it.
     */
    public enum ToolMode
    {
        NONE,
        DRAW,
        TEXT,
        ERASE,
        SELECT,
    }

    // -------- mode buttons
    private RelativeLayout mLayoutToolbar;
    /**
     * The sliding row of buttons. Throughout this class a negative getLeft() is read as the folded
     * state; showToolbar and hideToolbar move it by rewriting leftMargin.
     */
    private RelativeLayout mLayoutBtnToolbar;
    /**
     * The drawing button also hosts the dummy icons of other modes while the row is folded, and
     * its content description follows whichever icon it shows.
     */
    private FrameLayout mBtnDrawingMode;
    private ImageView mImgViewPenIcon;
    private ImageView mImgViewPenColor;

    private FrameLayout mBtnTextMode;
    private ImageView mImgViewTextColor;
    private ImageButton mBtnEraserMode;
    private ImageButton mBtnSelectMode;

    private RelativeLayout mLayoutUndoRedoContainer;
    private ImageButton mBtnUndo;
    private ImageButton mBtnRedo;
    private FrameLayout mBtnShow;
    private ImageView mImgViewArrow;
    /**
     * Two alternating large-icon/preview pairs; the current one is chosen by isUsedFirstPenView
     * and the other is used to cross-fade in the next pen style.
     */
    ImageView mImgViewPenLargeIconFirst;
    ImageView mImgViewPenPreviewFirst;
    ImageView mImgViewPenLargeIconSecond;
    ImageView mImgViewPenPreviewSecond;
    /**
     * Dummy copies of the text, eraser and selection icons, shown on the drawing button when the
     * row is folded and a non-draw mode is selected.
     */
    private ImageView mImgViewTextIconDummy;
    private ImageView mImgViewTextColorDummy;
    private ImageView mImgViewEraserIconDummy;
    private ImageView mImgViewSelectIconDummy;

    /**
     * Receiver of all toolbar actions. It is null until setInterface runs and is cleared again by
     * destruct; changeToolbarMode does nothing while it is null.
     */
    private ToolBarButtonInterface mButtonInterface;

    // -------- data members
    String mCurrentPenName;
    /**
     * Currently selected mode, compared against each requested mode to decide between switching
     * modes and opening a setting view.
     */
    private ToolMode mSelectedMode = ToolMode.NONE;
    /**
     * Mode selected before the last change. hidePreviousModeAnimation and resizeViewWidth read it
     * to shrink and hide the draw button after leaving draw mode.
     */
    private ToolMode mPreviousMode = ToolMode.NONE;
    /**
     * Maps a fully qualified pen name to its drawables; filled by makeDrawModeResourceTable and
     * read by changeCurrentPenStyle.
     */
    private Hashtable<String, DrawModeResourceData> mDrawModeResourceTable;
    /**
     * True while the first large-icon/preview pair is the one on screen. Every
     * switchPenStyleDrawable call flips it, so consecutive style changes alternate between pairs.
     */
    boolean isUsedFirstPenView = true;
    /**
     * Color used to tint the pen preview and fill the color chip; either the given color forced
     * opaque or 0 for the MagicPen name (see changeButtonColor).
     */
    int mDrawModeColor;
    int mTextModeColor;

    // --------- animations
    int mLargeImageDownDistance;
    /**
     * Full width of the bar; the show and hide animations slide the whole bar by this amount to
     * the left and back.
     */
    private int mLayoutToolbarSlideDistance;
    /**
     * Offset of the button row between folded and expanded; hideToolbar writes it as leftMargin
     * and both row slide animations start from it.
     */
    private int mBtnToolbarSlideDistance;
    
    /**
     * Callbacks through which this view drives the canvas and its setting views; this class never
     * decides canvas state itself.
     */
    public interface ToolBarButtonInterface
    {
        void changeCanvasMode(ToolMode mode);
        void undo();
        void redo();
        void undoAll();
        void redoAll();
        /**
         * offsetX is one of the indicator position fields below, chosen by mode and by whether a
         * dummy icon stands in for the mode.
         */
        void showSettingView(ToolMode mode, final int offsetX);
        /**
         * setSettingViewIndicatorInvisible passes -1 here to hide the indicator while the row
         * slides.
         */
        void setSettingViewIndicatorPosition(ToolMode mode, final int offsetX);
        /**
         * Mode buttons pass false; undo, redo and the fold buttons pass true.
         */
        void dismissOptionMenu(boolean hideControlbar);
        void unloadSor();
        void closeOptionMenu();
    }
    
    /**
     * Pixel offsets for the setting view's indicator, one per mode, plus
     * mToolBarCloseSettingIndicatorPosition used when the mode appears as a dummy icon on the
     * folded row.
     */
    private final int mPenSettingIndicatorPosition;
    private final int mTextSettingIndicatorPosition;
    private final int mEraserSettingIndicatorPosition;
    private final int mSelectionSettingIndicatorPosition;
    private final int mToolBarCloseSettingIndicatorPosition;
    
    /**
     * Inflates the toolbar layout into this view, finds and wires the children, builds the pen
     * drawable table, then reads the indicator offsets. setupView must run before anything touches
     * the view fields, since it fills all of them.
     */
    public ToolBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated hierarchy to this LinearLayout, which is why
        // findViewById on this works in setupView.
        inflater.inflate(R.layout.note_toolbar_view, this);
        setupView();
        makeDrawModeResourceTable();
        
        mPenSettingIndicatorPosition = mContext.getResources().getDimensionPixelSize(R.dimen.pen_settingview_indicator_position);
        mTextSettingIndicatorPosition = mContext.getResources().getDimensionPixelSize(R.dimen.text_settingview_indicator_position);
        mEraserSettingIndicatorPosition = mContext.getResources().getDimensionPixelSize(R.dimen.eraser_settingview_indicator_position);
        mSelectionSettingIndicatorPosition = mContext.getResources().getDimensionPixelSize(R.dimen.selection_settingview_indicator_position);
        mToolBarCloseSettingIndicatorPosition = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_close_settingview_indicator_position);
    }
    
    /**
     * Looks up every child, attaches this class as listener, sets the initial enabled states, then
     * builds the animations. Docking-tool views are set up only on tablets with docking support;
     * otherwise docking mode stays off.
     */
    private void setupView()
    {
        mLayoutToolbar = (RelativeLayout)findViewById(R.id.note_toolbar);
        mLayoutBtnToolbar = (RelativeLayout)findViewById(R.id.note_toolbar_slide_layout);
        mBtnDrawingMode = (FrameLayout)findViewById(R.id.note_toolbar_btn_drawing_mode);
        mBtnDrawingMode.setOnClickListener(this);
        // The same hover popup type is applied to the drawing, text and fold buttons.
        setHoverPopupType(mBtnDrawingMode, 0x01);
        mImgViewPenIcon = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_mode_icon);
        mImgViewPenColor = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_mode_color);

        mBtnTextMode = (FrameLayout)findViewById(R.id.note_toolbar_btn_text_mode);
        mBtnTextMode.setOnClickListener(this);
        setHoverPopupType(mBtnTextMode, 0x01);
        mImgViewTextColor = (ImageView)findViewById(R.id.note_toolbar_btn_text_mode_color);
        mBtnEraserMode = (ImageButton)findViewById(R.id.note_toolbar_btn_eraser_mode);
        mBtnEraserMode.setOnClickListener(this);
        mBtnSelectMode = (ImageButton)findViewById(R.id.note_toolbar_btn_selection_mode);
        mBtnSelectMode.setOnClickListener(this);

        mLayoutUndoRedoContainer = (RelativeLayout) findViewById(R.id.note_toolbar_btn_undo_redo_container);
        // mHoverListener returns true for every hover event, so the container consumes hover
        // events over the undo/redo area.
        mLayoutUndoRedoContainer.setOnHoverListener(mHoverListener);

        mBtnUndo = (ImageButton)findViewById(R.id.note_toolbar_btn_undo);
        // Undo and redo start disabled and are only enabled by updateHistory.
        mBtnUndo.setEnabled(false);
        mBtnUndo.setOnClickListener(this);
        mBtnUndo.setOnLongClickListener(this);
        mBtnRedo = (ImageButton)findViewById(R.id.note_toolbar_btn_redo);
        mBtnRedo.setEnabled(false);
        mBtnRedo.setOnClickListener(this);
        mBtnRedo.setOnLongClickListener(this);

        mBtnShow = (FrameLayout)findViewById(R.id.note_toolbar_btn_visible);
        mBtnShow.setOnClickListener(this);
        setHoverPopupType(mBtnShow, 0x01);
        mImgViewArrow = (ImageView)findViewById(R.id.note_toolbar_view_arrow);
        mImgViewPenLargeIconFirst = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_image_first);
        mImgViewPenPreviewFirst = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_preview_image_first);
        mImgViewPenLargeIconSecond = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_image_second);
        mImgViewPenPreviewSecond = (ImageView)findViewById(R.id.note_toolbar_btn_drawing_preview_image_second);

        mImgViewTextIconDummy = (ImageView)findViewById(R.id.note_toolbar_btn_text_mode_icon_dummy);
        mImgViewTextColorDummy = (ImageView)findViewById(R.id.note_toolbar_btn_text_mode_color_dummy);
        mImgViewEraserIconDummy = (ImageView)findViewById(R.id.note_toolbar_btn_eraser_mode_dummy);
        mImgViewSelectIconDummy = (ImageView)findViewById(R.id.note_toolbar_btn_selection_mode_dummy);
        
        // Must follow the lookups above, because the large-icon animators are built around the pen
        // image views found here.
        initAnimation();
        
        // The docking views exist only in this configuration; updateHistory, setStartMode and
        // setViewInHelpMode use the same check before touching them.
        if(Common.IsTabletModel() && Common.IsSupportDockingTool())
        {
            setupDockingToolsView();
            initAnimationDockingTool();
        }
        else
            mDockingMode = false;
    }

    /**
     * Builds the reusable animations once. Each slide animation translates from an offset to 0
     * while the layout margin is moved at the same time, so the row appears to travel from its old
     * place: with slide distance d, showToolbar sets leftMargin from d to 0 and animates from +d
     * to 0, and hideToolbar sets leftMargin from 0 to d and animates from -d to 0, both starting
     * at the old position.
     */
    private void initAnimation()
    {
        mLargeImageDownDistance = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_large_image_layout_margin_top);
        mLayoutToolbarSlideDistance = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_layout_width);
        mBtnToolbarSlideDistance = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_slide_layout_margin_left);

        mSlideShowAni = getSlideAnimation(mBtnToolbarSlideDistance, 0, SLIDE_ANIMATION_DURATION);
        mSlideHideAni = getSlideAnimation(-mBtnToolbarSlideDistance, 0, SLIDE_ANIMATION_DURATION);
        // The bar show slides in from one full width to the left; the bar hide slides out by the
        // same width without changing layout, and the listener sets the bar GONE when it ends.
        mToolBarShowAni = getSlideAnimation(-mLayoutToolbarSlideDistance, 0, TOOLBAR_SHOW_ANIMATION_DURATION);
        mToolBarHideAni = getSlideAnimation(0, -mLayoutToolbarSlideDistance, TOOLBAR_HIDE_ANIMATION_DURATION);

        // Show animators lift the large icon by mLargeImageDownDistance and fade icon and preview
        // to alpha 1; the hide animators below move it back to 0 and fade both to 0.
        mPenLargeIconFristViewShow = getLargeIconAnimation(mImgViewPenLargeIconFirst, mImgViewPenPreviewFirst,
                -mLargeImageDownDistance, 1);

        mPenLargeIconSecondViewShow = getLargeIconAnimation(mImgViewPenLargeIconSecond, mImgViewPenPreviewSecond,
                -mLargeImageDownDistance, 1);

        mPenLargeIconFristViewHide = getLargeIconAnimation(mImgViewPenLargeIconFirst, mImgViewPenPreviewFirst, 0, 0);

        mPenLargeIconSecondViewHide = getLargeIconAnimation(mImgViewPenLargeIconSecond, mImgViewPenPreviewSecond, 0, 0);
    }

    /**
     * Maps six pen names to drawables by index: entry i of each of the three typed arrays goes to
     * name i, so the arrays must list styles in the same order as penNameList. Calling it again
     * replaces the whole table.
     */
    public void makeDrawModeResourceTable()
    {
        final String PEN_MODULE_NAME = "com.samsung.android.sdk.pen.pen.";
        final String PRELOAD_PACKAGE_NAME = "preload";
        mDrawModeResourceTable = new Hashtable<String, DrawModeResourceData>();
        
        ArrayList<String> penNameList = new ArrayList<String>();
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".Pencil");
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".ChineseBrush");
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".Brush");
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".InkPen");
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".Marker");
        penNameList.add(PEN_MODULE_NAME + PRELOAD_PACKAGE_NAME + ".MagicPen");
        
        TypedArray penStyleSmallIconDrawables = getResources().obtainTypedArray(R.array.toolbar_pen_style_icon_small);
        TypedArray penStyleLargeIconDrawables = getResources().obtainTypedArray(R.array.toolbar_pen_style_icon_large);
        TypedArray penStylePreviewDrawables = getResources().obtainTypedArray(R.array.toolbar_pen_style_preview);
        
        for(int i = 0; i < penNameList.size(); ++i)
        {
            DrawModeResourceData resourceData = new DrawModeResourceData();
            resourceData.drawModePenStyleSmallImage = penStyleSmallIconDrawables.getDrawable(i);
            resourceData.drawModePenStyleLargeImage = penStyleLargeIconDrawables.getDrawable(i);
            resourceData.drawModePenStylePreviewImage = penStylePreviewDrawables.getDrawable(i);
            
            mDrawModeResourceTable.put(penNameList.get(i), resourceData);
        }
        // The typed arrays are recycled once read; the Drawables taken from them stay referenced
        // by the table.
        penStyleSmallIconDrawables.recycle();
        penStyleLargeIconDrawables.recycle();
        penStylePreviewDrawables.recycle();
    }

    /**
     * Cross-fades to a new pen style by loading it into the pair that is currently hidden,
     * animating that pair in and the visible pair out, then flipping isUsedFirstPenView. With the
     * first pair showing, the second pair receives the drawables and the flag becomes false.
     */
    public void switchPenStyleDrawable(final DrawModeResourceData resourceData)
    {
        if(isUsedFirstPenView)
        {
            // In docking mode the large pen views are kept GONE by setVisibleToolBar, so only the
            // drawables and animation state change.
            if(!mDockingMode)
            {
                mImgViewPenLargeIconSecond.setVisibility(View.VISIBLE);
                mImgViewPenPreviewSecond.setVisibility(View.VISIBLE);
            }
            
            mImgViewPenPreviewSecond.setImageDrawable(resourceData.drawModePenStylePreviewImage);
            // The preview is tinted with the current draw color in SRC_ATOP mode, so the color
            // paints only where the preview drawable has pixels.
            mImgViewPenPreviewSecond.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
            mImgViewPenLargeIconSecond.setImageDrawable(resourceData.drawModePenStyleLargeImage);

            // The show and hide animators run together, giving the cross-fade; both last
            // LARGE_ICON_ANIMATION_DURATION.
            mPenLargeIconSecondViewShow.start();
            mPenLargeIconFristViewHide.start();

            isUsedFirstPenView = false;
        }
        else
        {
            if(!mDockingMode)
            {
                mImgViewPenLargeIconFirst.setVisibility(View.VISIBLE);
                mImgViewPenPreviewFirst.setVisibility(View.VISIBLE);
            }

            mImgViewPenPreviewFirst.setImageDrawable(resourceData.drawModePenStylePreviewImage);
            mImgViewPenPreviewFirst.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
            mImgViewPenLargeIconFirst.setImageDrawable(resourceData.drawModePenStyleLargeImage);

            mPenLargeIconFristViewShow.start();
            mPenLargeIconSecondViewHide.start();

            isUsedFirstPenView = true;
        }
    }

    /**
     * Only DRAW changes size. Widening the drawing button to the large-image width hides the small
     * pen icon and color chip, since the large icon takes over; narrowing restores them. Other
     * modes, including NONE, are ignored.
     */
    public void resizeViewWidth(final ToolMode mode, boolean upscale)
    {
        if(mode == ToolMode.DRAW)
        {
            View btnView = getButtonView(mode);

            if (btnView != null)
            {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) btnView.getLayoutParams();
                if (upscale)
                {
                    param.width = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_large_image_layout_width);
                    changePenIconViewVisibility(View.INVISIBLE);
                }
                else
                {
                    param.width = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_drawing_mode_btn_width);
                    changePenIconViewVisibility(View.VISIBLE);
                }

                btnView.setLayoutParams(param);
            }
        }
    }

    public void changePenIconViewVisibility(final int visibility)
    {
        mImgViewPenIcon.setVisibility(visibility);
        mImgViewPenColor.setVisibility(visibility);
    }

    /**
     * Maps a mode to its button; NONE yields null, which callers use to skip work.
     */
    public View getButtonView(final ToolMode mode)
    {
        View btnView = null;
        if(mode == ToolMode.DRAW)
            btnView = mBtnDrawingMode;
        else if(mode == ToolMode.TEXT)
            btnView = mBtnTextMode;
        else if(mode == ToolMode.ERASE)
            btnView = mBtnEraserMode;
        else if(mode == ToolMode.SELECT)
            btnView = mBtnSelectMode;

        
        return btnView;
    }

    /**
     * Clears the selected state on all four buttons, then selects the given one and shifts
     * mSelectedMode into mPreviousMode. For NONE nothing changes, including the mode fields.
     */
    public void setSelectedToolbarButton(final ToolMode mode)
    {
        View btnView = getButtonView(mode);

        if (btnView != null)
        {
            mBtnDrawingMode.setSelected(false);
            mBtnTextMode.setSelected(false);
            mBtnEraserMode.setSelected(false);
            mBtnSelectMode.setSelected(false);
            mPreviousMode = mSelectedMode;
            mSelectedMode = mode;
            btnView.setSelected(true);
        }
    }

    /**
     * isViewMode true hides the bar: if the row is expanded (left >= 0) it folds first and the bar
     * hide waits 200 ms, otherwise it waits 100 ms; in draw mode the current large icon also fades
     * out, 50 ms late when the row was expanded. false makes the bar visible, widens the draw
     * button and slides the bar in, and the rest happens in mAnimationListener when
     * mToolBarShowAni starts.
     */
    private void updateToolBar(boolean isViewMode)
    {
        if (isViewMode)
        {
            if (mLayoutBtnToolbar.getLeft() >= 0)
            {
                hideToolbar();
                // The offset is set after hideToolbar but before startAnimation below, so it
                // applies to the bar hide that follows.
                mToolBarHideAni.setStartOffset(TOOLBAR_HIDE_ANIMATION_EXPAND_STATE_START_OFFSET);
            }
            else
                mToolBarHideAni.setStartOffset(TOOLBAR_HIDE_ANIMATION_FOLD_STATE_START_OFFSET);

            if (mSelectedMode == ToolMode.DRAW)
            {
                if (isUsedFirstPenView)
                {
                    if (mLayoutBtnToolbar.getLeft() >= 0)
                        mPenLargeIconFristViewHide.setStartDelay(LARGE_ICON_HIDE_ANIMATION_START_OFFSET);

                    mPenLargeIconFristViewHide.start();
                }
                else
                {
                    if (mLayoutBtnToolbar.getLeft() >= 0)
                        mPenLargeIconSecondViewHide.setStartDelay(LARGE_ICON_HIDE_ANIMATION_START_OFFSET);
                    
                    mPenLargeIconSecondViewHide.start();
                }
            }

            mLayoutToolbar.startAnimation(mToolBarHideAni);
        }
        else
        {
            // Visibility must be restored before the slide-in, since the previous hide left the
            // bar GONE.
            mLayoutToolbar.setVisibility(View.VISIBLE);
            resizeViewWidth(mSelectedMode, true);
            mLayoutToolbar.startAnimation(mToolBarShowAni);
        }
    }

    /**
     * Expands the row: margin 0 puts it at its final place and mSlideShowAni starts it from the
     * folded offset. The listener then swaps the arrow, restores the background and clears dummy
     * icons.
     */
    void showToolbar()
    {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLayoutBtnToolbar.getLayoutParams();
        param.leftMargin = 0;
        mLayoutBtnToolbar.setLayoutParams(param);
        mLayoutBtnToolbar.startAnimation(mSlideShowAni);
    }

    /**
     * Folds the row by moving its margin to mBtnToolbarSlideDistance while mSlideHideAni starts it
     * at the old place; the listener then shows the dummy icon for a non-draw mode.
     */
    private void hideToolbar()
    {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLayoutBtnToolbar.getLayoutParams();
        param.leftMargin = mBtnToolbarSlideDistance;
        mLayoutBtnToolbar.setLayoutParams(param);
        mLayoutBtnToolbar.startAnimation(mSlideHideAni);
    }

    /**
     * Enables undo and redo from the canvas history state, mirroring the values onto the docking
     * buttons when those exist.
     */
    public void updateHistory(boolean undo, boolean redo)
    {
        mBtnUndo.setEnabled(undo);
        mBtnRedo.setEnabled(redo);

        if(Common.IsTabletModel() && Common.IsSupportDockingTool())
        {
            mDockingToolsBtnUndo.setEnabled(undo);
            mDockingToolsBtnRedo.setEnabled(redo);
        }
    }

    /**
     * Unknown names fall back to the InkPen drawables, and the Beautify name is shown with the
     * ChineseBrush drawables. mCurrentPenName keeps the name as given, not the fallback, and
     * changeButtonColor compares against it.
     */
    public void changeCurrentPenStyle(String penName)
    {
        DrawModeResourceData resourceData = mDrawModeResourceTable.get(penName);
        mCurrentPenName = penName;
        
        if(resourceData == null)
            resourceData = mDrawModeResourceTable.get("com.samsung.android.sdk.pen.pen.preload.InkPen");
        
        // This check runs after the fallback, so Beautify gets ChineseBrush drawables even though
        // it is not a key in the table.
        if("com.samsung.android.sdk.pen.pen.preload.Beautify".equals(penName))
            resourceData = mDrawModeResourceTable.get("com.samsung.android.sdk.pen.pen.preload.ChineseBrush");
        
        // change small icon
        mImgViewPenIcon.setImageDrawable(resourceData.drawModePenStyleSmallImage);
        
        if(mSelectedMode == ToolMode.DRAW)
        {
            // change preview and large icon if current mode is draw mode.
            switchPenStyleDrawable(resourceData);
        }
        else
        {
            // Outside draw mode the drawables go into the current pair without animation, ready
            // for the next time draw mode shows the large icon.
            if(isUsedFirstPenView)
            {
                mImgViewPenLargeIconFirst.setImageDrawable(resourceData.drawModePenStyleLargeImage);
                mImgViewPenPreviewFirst.setImageDrawable(resourceData.drawModePenStylePreviewImage);
                mImgViewPenPreviewFirst.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                mImgViewPenLargeIconSecond.setImageDrawable(resourceData.drawModePenStyleLargeImage);
                mImgViewPenPreviewSecond.setImageDrawable(resourceData.drawModePenStylePreviewImage);
                mImgViewPenPreviewSecond.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Puts the toolbar into its expanded starting state without animation: row at margin 0, bar
     * visible, draw button widened, fold arrow and fold description set, and the first large-icon
     * pair lifted and made opaque. It acts on the first pair only.
     */
    public void setStartMode()
    {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mLayoutBtnToolbar.getLayoutParams();
        param.leftMargin = 0;
        mLayoutBtnToolbar.setLayoutParams(param);
        mLayoutToolbar.setVisibility(View.VISIBLE);
        resizeViewWidth(mSelectedMode, true);
        mBtnShow.setContentDescription(getResources().getString(R.string.string_fold));
        mImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_hide);

        if (mSelectedMode == ToolMode.DRAW)
        {
            mImgViewPenLargeIconFirst.setVisibility(View.VISIBLE);
            mImgViewPenPreviewFirst.setVisibility(View.VISIBLE);
        }
        
        // move large icon into place and set large icon and preview alpha to 1 at once
        AnimatorSet showAni = new AnimatorSet();
        showAni.playTogether(ObjectAnimator.ofFloat(mImgViewPenLargeIconFirst, View.TRANSLATION_Y, -mLargeImageDownDistance),
                             ObjectAnimator.ofFloat(mImgViewPenLargeIconFirst, View.ALPHA, 1),
                             ObjectAnimator.ofFloat(mImgViewPenPreviewFirst, View.ALPHA, 1));
        showAni.setDuration(0).start();

        if (Common.IsTabletModel() && Common.IsSupportDockingTool())
        {
            mDockingToolsBtnShow.setContentDescription(getResources().getString(R.string.string_fold));
            mDockingToolsImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_hide);
        }
    }

    /**
     * For DRAW the color is forced opaque by OR-ing 0xff000000, for example 0x003366CC becomes
     * 0xFF3366CC, except that the MagicPen name gets 0; the chip and the current preview take that
     * value. For TEXT the raw color is stored for getCurrentTextButtonColor and painted on both
     * the real and the dummy text chips. The DRAW path dereferences the pen name, so
     * changeCurrentPenStyle must have run first.
     */
    public void changeButtonColor(int color, final ToolMode mode)
    {
        if(mode == ToolMode.DRAW)
        {
            if (getCurrentPenName().equalsIgnoreCase("com.samsung.android.sdk.pen.pen.preload.MagicPen"))
            	mDrawModeColor = 0;
            else
            	mDrawModeColor = color | 0xff000000;
            mImgViewPenColor.setBackgroundColor(mDrawModeColor);

            if(isUsedFirstPenView)
                mImgViewPenPreviewFirst.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
            else
                mImgViewPenPreviewSecond.getDrawable().setColorFilter(mDrawModeColor, PorterDuff.Mode.SRC_ATOP);
        }
        else if(mode == ToolMode.TEXT)
        {
            mTextModeColor = color;
            mImgViewTextColor.setBackgroundColor(color);
            mImgViewTextColorDummy.setBackgroundColor(color);
        }
    }

    public int getCurrentTextButtonColor()
    {
        return mTextModeColor;
    }

    /**
     * For SELECT, type 0 and type 1 pick the two selection icons named by the resources, on both
     * the real button and its dummy; other types and modes change nothing.
     */
    public void changeCurrentTypeImage(int type, final ToolMode mode)
    {
        if(mode == ToolMode.SELECT)
        {
            if(type == 0)
            {
                mBtnSelectMode.setImageResource(R.drawable.snote_toolbar_icon_rasso_normal);
                mImgViewSelectIconDummy.setImageResource(R.drawable.snote_toolbar_icon_rasso_normal);
            }
            else if(type == 1)
            {
                mBtnSelectMode.setImageResource(R.drawable.snote_toolbar_icon_rectangle_normal);
                mImgViewSelectIconDummy.setImageResource(R.drawable.snote_toolbar_icon_rectangle_normal);
            }
        }
    }

    /**
     * Stores the flag read by mAnimationListener: when true, a row the user folded stays folded as
     * the bar slides back in.
     */
    public void setEditMode(boolean isShowAndHideAllMethod)
    {
        mIsShowAndHideAllMethod = isShowAndHideAllMethod;
        updateToolBar(false);
    }

    /**
     * Stores the same flag, which also decides whether the dummy icons and the fold flag are
     * cleared once the bar has slid out.
     */
    public void setViewMode(boolean isShowAndHideAllMethod)
    {
        mIsShowAndHideAllMethod = isShowAndHideAllMethod;
        updateToolBar(true);
    }

    public void setInterface(ToolBarButtonInterface buttonInterface)
    {
        mButtonInterface = buttonInterface;
    }

    /**
     * if tool mode is not match selected mode, update toolbar and return true
     */
    private boolean isNeedToSetToolMode(final ToolMode mode)
    {
        // Selecting the button inside this check also moves mSelectedMode into mPreviousMode,
        // which the callers read right after it returns true.
        boolean needToSet;
        if(mSelectedMode == mode)
            needToSet = false;
        else
        {
            setSelectedToolbarButton(mode);
            needToSet = true;
        }
        
        return needToSet;
    }
    
    /**
     * The first tap on a different mode switches the canvas mode and animates the draw button;
     * tapping the mode already selected opens its setting view instead. While the row is folded
     * with a dummy icon showing, the dummy follows the new mode (DRAW clears it) and setting views
     * use the fold-state indicator position. With no interface set, only the dummy update runs.
     */
    public void changeToolbarMode(final ToolMode mode)
    {
        // The dummy icons are updated before mSelectedMode changes, because the comparison here
        // needs the old mode.
        if(isVisibleDummyModeIcon() && mSelectedMode != mode)
        {
            if(mode == ToolMode.DRAW)
                setVisibilityDummyModeIcon(false, ToolMode.NONE);
            else
                setVisibilityDummyModeIcon(true, mode);
        }

        if (mode == ToolMode.DRAW)
        {
            if (mButtonInterface != null)
            {
                if (isNeedToSetToolMode(mode))
                {
                    // Order matters: the button and mode fields are already updated, so
                    // resizeViewWidth and showCurrentModeAnimation see DRAW as the selected mode.
                    mButtonInterface.changeCanvasMode(ToolMode.DRAW);
                    resizeViewWidth(mSelectedMode, true);
                    showCurrentModeAnimation();
                }
                else
                {
                    // show pen setting view
                    mButtonInterface.unloadSor();
                    mButtonInterface.showSettingView(ToolMode.DRAW, mPenSettingIndicatorPosition);
                }
            }
        }
        else if (mode == ToolMode.TEXT)
        {
            if (mButtonInterface != null)
            {
                if (isNeedToSetToolMode(mode))
                {
                    mButtonInterface.changeCanvasMode(ToolMode.TEXT);
                    // resizeViewWidth and hidePreviousModeAnimation only act when the previous
                    // mode was DRAW, so moving between text, erase and select changes no widths.
                    resizeViewWidth(mPreviousMode, false);
                    hidePreviousModeAnimation();
                }
                else
                {
                    // show text setting view
                    mButtonInterface.unloadSor();
                    // When a dummy stands in for the mode on the drawing button, the indicator
                    // points at that button instead of the hidden mode button.
                    if(isVisibleDummyModeIcon())
                        mButtonInterface.showSettingView(ToolMode.TEXT, mToolBarCloseSettingIndicatorPosition);
                    else
                        mButtonInterface.showSettingView(ToolMode.TEXT, mTextSettingIndicatorPosition);
                }
            }
        }
        else if (mode == ToolMode.ERASE)
        {
            if (mButtonInterface != null)
            {
                if (isNeedToSetToolMode(mode))
                {
                    mButtonInterface.changeCanvasMode(ToolMode.ERASE);
                    resizeViewWidth(mPreviousMode, false);
                    hidePreviousModeAnimation();
                }
                else
                {
                    // show eraser setting view
                    mButtonInterface.unloadSor();
                    if(isVisibleDummyModeIcon())
                        mButtonInterface.showSettingView(ToolMode.ERASE, mToolBarCloseSettingIndicatorPosition);
                    else
                        mButtonInterface.showSettingView(ToolMode.ERASE, mEraserSettingIndicatorPosition);
                }
            }
        }
        else if (mode == ToolMode.SELECT)
        {
            if (mButtonInterface != null)
            {
                if (isNeedToSetToolMode(mode))
                {
                    mButtonInterface.changeCanvasMode(ToolMode.SELECT);
                    resizeViewWidth(mPreviousMode, false);
                    hidePreviousModeAnimation();
                }
                else
                {
                    // show selection setting view
                    mButtonInterface.unloadSor();
                    if(isVisibleDummyModeIcon())
                        mButtonInterface.showSettingView(ToolMode.SELECT, mToolBarCloseSettingIndicatorPosition);
                    else
                        mButtonInterface.showSettingView(ToolMode.SELECT, mSelectionSettingIndicatorPosition);
                }
            }
        }
    }

    /**
     * Gate checked by onClick and onLongClick; while false every tap on the toolbar is ignored.
     */
    boolean mTouchable = true;

    public void setTouchable(boolean able)
    {
        mTouchable = able;
    }

    public boolean getTouchable()
    {
        return mTouchable;
    }

    /**
     * Dispatches taps by view id. The drawing button re-taps the selected mode while it shows a
     * dummy icon, since the dummy stands for that mode, which opens that mode's setting view. The
     * fold buttons toggle on the row's left edge and record mUserToolbarFold, which keeps the row
     * folded on the next slide-in when mIsShowAndHideAllMethod is true.
     */
    @Override
    public void onClick(View v)
    {
        if(getTouchable())
        {
            int id = v.getId();
            switch (id)
            {
                case R.id.note_toolbar_btn_drawing_mode:
                {
                    // Mode buttons dismiss the option menu with false, unlike undo, redo and fold
                    // which pass true.
                    mButtonInterface.dismissOptionMenu(false);
                    if(isVisibleDummyModeIcon())
                        changeToolbarMode(mSelectedMode);
                    else
                        changeToolbarMode(ToolMode.DRAW);
                    break;
                }
                case R.id.note_toolbar_btn_text_mode:
                {
                    mButtonInterface.dismissOptionMenu(false);
                    changeToolbarMode(ToolMode.TEXT);
                    break;
                }
                case R.id.note_toolbar_btn_eraser_mode:
                {
                    mButtonInterface.dismissOptionMenu(false);
                    changeToolbarMode(ToolMode.ERASE);
                    break;
                }
                case R.id.note_toolbar_btn_selection_mode:
                {
                    mButtonInterface.dismissOptionMenu(false);
                    changeToolbarMode(ToolMode.SELECT);
                    break;
                }
                // The docking-tool and main undo buttons share one case, so both behave the same;
                // the same holds for redo.
                case R.id.note_toolbar_btn_undo_dockingtool:
                case R.id.note_toolbar_btn_undo:
                {
                    if (mButtonInterface != null)
                    {
                        mButtonInterface.dismissOptionMenu(true);
                        mButtonInterface.undo();
                    }
                    break;
                }
                case R.id.note_toolbar_btn_redo_dockingtool:
                case R.id.note_toolbar_btn_redo:
                {
                    if (mButtonInterface != null)
                    {
                        mButtonInterface.dismissOptionMenu(true);
                        mButtonInterface.redo();
                    }
                    break;
                }
                case R.id.note_toolbar_btn_visible:
                {
                    mButtonInterface.dismissOptionMenu(true);

                    // A negative left edge means folded, so this tap expands the row; otherwise it
                    // folds it.
                    if (mLayoutBtnToolbar.getLeft() < 0)
                    {
                        showToolbar();
                        mUserToolbarFold = false;
                    }
                    else
                    {
                        hideToolbar();
                        mUserToolbarFold = true;
                    }
                    break;
                }
                case R.id.note_toolbar_btn_visible_dockingtool:
                {
                    mButtonInterface.dismissOptionMenu(true);

                    // Same toggle for the docking row, which folds to a negative margin and so
                    // uses the same left-edge test.
                    if (mDockingToolsLayoutBtnToolbar.getLeft() < 0)
                    {
                        dockingToolsShowToolbar();
                        mUserToolbarFold = false;
                    }
                    else
                    {
                        dockingToolsHideToolbar();
                        mUserToolbarFold = true;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * A long press on undo or redo asks for undo-all or redo-all. It returns true even with no
     * interface set, so the press is treated as consumed; other ids return false.
     */
    @Override
    public boolean onLongClick(View v)
    {
        boolean consumed = false;
        
        if(getTouchable())
        {
            int id = v.getId();
            
            switch (id)
            {
                case R.id.note_toolbar_btn_undo:
                case R.id.note_toolbar_btn_undo_dockingtool:
                {
                    if(mButtonInterface != null)
                        mButtonInterface.undoAll();
                    
                    consumed = true;
                    break;
                }
                case R.id.note_toolbar_btn_redo:
                case R.id.note_toolbar_btn_redo_dockingtool:
                {
                    if(mButtonInterface != null)
                        mButtonInterface.redoAll();
                    
                    consumed = true;
                    break;
                }
            }
        }
        
        return consumed;
    }

    /**
     * True while docked left or right; the large pen views then stay GONE and
     * showCurrentModeAnimation and switchPenStyleDrawable skip making them visible.
     */
    private boolean mDockingMode = false;
    /**
     * Set by setEditMode and setViewMode; read by mAnimationListener to decide whether a user fold
     * survives hide and show of the bar.
     */
    private boolean mIsShowAndHideAllMethod = false;
    /**
     * Records whether the user last folded the row with a fold button; cleared when the bar
     * finishes hiding with mIsShowAndHideAllMethod false, and by destruct.
     */
    private boolean mUserToolbarFold = false;

    /**
     * Built once in initAnimation and reused for every run; mAnimationListener tells them apart by
     * identity.
     */
    private Animation mSlideShowAni;
    private Animation mSlideHideAni;
    private Animation mToolBarShowAni;
    private Animation mToolBarHideAni;
    AnimatorSet mPenLargeIconFristViewShow;
    private AnimatorSet mPenLargeIconFristViewHide;
    AnimatorSet mPenLargeIconSecondViewShow;
    private AnimatorSet mPenLargeIconSecondViewHide;

    /**
     * Resets the start delay of each large-icon animator when it ends, so a 50 or 230 ms delay set
     * for one run does not carry over to later starts.
     */
    final Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation)
        {

        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            if (animation.equals(mPenLargeIconFristViewShow))
                mPenLargeIconFristViewShow.setStartDelay(0);
            else if (animation.equals(mPenLargeIconSecondViewShow))
                mPenLargeIconSecondViewShow.setStartDelay(0);
            else if (animation.equals(mPenLargeIconFristViewHide))
                mPenLargeIconFristViewHide.setStartDelay(0);
            else if (animation.equals(mPenLargeIconSecondViewHide))
                mPenLargeIconSecondViewHide.setStartDelay(0);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {
        }
    };

    /**
     * Shared by every tween animation here, including the rotate animations, and matched by
     * identity. Start events update arrows, dummy icons and chained animations; end events finish
     * state changes such as hiding the bar or moving the indicator.
     */
    private final Animation.AnimationListener mAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            // As the bar slides in, the row re-expands unless the user folded it and
            // mIsShowAndHideAllMethod is true; the row slide and large icon wait 230 ms so they
            // follow the bar.
            if (animation.equals(mToolBarShowAni))
            {
                mLayoutToolbar.setVisibility(View.VISIBLE);
                if (mUserToolbarFold == false || mIsShowAndHideAllMethod == false)
                {
                    mSlideShowAni.setStartOffset(OTHERS_SHOW_ANIMATION_START_OFFSET);
                    showToolbar();
                }

                // The large pen icon is shown unless the device is a tablet in docking mode.
                if (!Common.IsTabletModel() || !mDockingMode)
                {
                    if (mSelectedMode == ToolMode.DRAW)
                    {
                        if (isUsedFirstPenView)
                            mPenLargeIconFristViewShow.setStartDelay(OTHERS_SHOW_ANIMATION_START_OFFSET);
                        else
                            mPenLargeIconSecondViewShow.setStartDelay(OTHERS_SHOW_ANIMATION_START_OFFSET);
                    }
    
                    showCurrentModeAnimation();
                }
            }
            else if (animation.equals(mSlideShowAni))
            {
                mImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_hide);
                mImgViewArrow.startAnimation(getRotateAnimation());

                mBtnDrawingMode.setBackgroundResource(R.drawable.selector_note_toolbar_btn_left_bg);

                if(mSelectedMode != ToolMode.DRAW)
                {
                    setVisibilityDummyModeIcon(false, ToolMode.NONE);
                    setSettingViewIndicatorInvisible(mSelectedMode);
                }
            }
            else if (animation.equals(mSlideHideAni))
            {
                mImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_show);
                mImgViewArrow.startAnimation(getRotateAnimation());

                if(mSelectedMode != ToolMode.DRAW)
                    setSettingViewIndicatorInvisible(mSelectedMode);
            }
            else if (animation.equals(mDockingToolsSlideShowAni))
            {
                mDockingToolsImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_hide);
                mDockingToolsImgViewArrow.startAnimation(getRotateDockingAnimation());
            }
            else if (animation.equals(mDockingToolsSlideHideAni))
            {
                mDockingToolsImgViewArrow.setImageResource(R.drawable.selector_note_toolbar_btn_show);
                mDockingToolsImgViewArrow.startAnimation(getRotateDockingAnimation());
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // The bar is set GONE only after it has slid out. With mIsShowAndHideAllMethod false
            // the dummy icons and user fold are cleared, so the next show starts expanded.
            if (animation.equals(mToolBarHideAni))
            {
                mLayoutToolbar.setVisibility(View.GONE);
                
                if(mIsShowAndHideAllMethod == false)
                {
                    setVisibilityDummyModeIcon(false, ToolMode.NONE);
                    mUserToolbarFold = false;
                }
            }
            else if (animation.equals(mSlideShowAni))
            {
                // Clears the 230 ms offset that the bar show may have set, so later taps on the
                // fold button slide without delay.
                mSlideShowAni.setStartOffset(0);

                mBtnShow.setContentDescription(getResources().getString(R.string.string_fold));

                if(mSelectedMode != ToolMode.DRAW)
                    setSettingViewIndicatorPosition(mSelectedMode, false);
            }
            else if (animation.equals(mSlideHideAni))
            {
                mBtnDrawingMode.setBackgroundResource(R.drawable.selector_note_toolbar_btn_left_bg_noselect);

                mBtnShow.setContentDescription(getResources().getString(R.string.string_expand));

                if(mSelectedMode != ToolMode.DRAW)
                {
                    setVisibilityDummyModeIcon(true, mSelectedMode);
                    setSettingViewIndicatorPosition(mSelectedMode, true);
                }
            }
            else if (animation.equals(mDockingToolsSlideShowAni))
            {
                mSlideShowAni.setStartOffset(0);
                mDockingToolsBtnShow.setContentDescription(getResources().getString(R.string.string_fold));
            }
            else if (animation.equals(mDockingToolsSlideHideAni))
            {
                mBtnDrawingMode.setBackgroundResource(R.drawable.selector_note_toolbar_btn_left_bg_noselect);
                mDockingToolsBtnShow.setContentDescription(getResources().getString(R.string.string_expand));
            }
        }
    };
    
    /**
     * Turns the arrow from -180 to 0 degrees around its center over 350 ms and keeps the final
     * frame; a new instance is made on every call.
     */
    public Animation getRotateAnimation()
    {
        Animation rotateAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(ROTATE_ANIMATION_DURATION);
        rotateAnim.setAnimationListener(mAnimationListener);

        return rotateAnim;
    }

    /**
     * Horizontal translation from fromX to toX pixels, all reporting to mAnimationListener.
     * fillBefore applies the first frame at once, so the view does not flash at its new layout
     * place before the slide begins.
     */
    public Animation getSlideAnimation(final int fromX, final int toX, final int duration)
    {
        Animation slideAni = new TranslateAnimation(fromX, toX, 0, 0);
        slideAni.setDuration(duration);
        slideAni.setFillBefore(true);
        slideAni.setAnimationListener(mAnimationListener);

        return slideAni;
    }

    /**
     * Moves the large icon to toY and fades both the icon and its preview to alpha together over
     * 300 ms; each set reports to mAnimatorListener so start delays are reset after each run.
     */
    public AnimatorSet getLargeIconAnimation(final View imgLargeIcon, final View imgPenPreview, final float toY,
            final float alpha)
    {
        AnimatorSet showAni = new AnimatorSet();
        showAni.playTogether(ObjectAnimator.ofFloat(imgLargeIcon, View.TRANSLATION_Y, toY),
                             ObjectAnimator.ofFloat(imgLargeIcon, View.ALPHA, alpha),
                             ObjectAnimator.ofFloat(imgPenPreview, View.ALPHA, alpha));
        showAni.setDuration(LARGE_ICON_ANIMATION_DURATION).addListener(mAnimatorListener);

        return showAni;
    }
    
    /**
     * Only in draw mode: makes the current large-icon pair visible, unless docked, and animates it
     * in.
     */
    public void showCurrentModeAnimation()
    {
        if (mSelectedMode == ToolMode.DRAW)
        {
            if (isUsedFirstPenView)
            {
                if(!mDockingMode)
                {
                    mImgViewPenLargeIconFirst.setVisibility(View.VISIBLE);
                    mImgViewPenPreviewFirst.setVisibility(View.VISIBLE);
                }
                mPenLargeIconFristViewShow.start();
            }
            else
            {
                if(!mDockingMode)
                {
                    mImgViewPenLargeIconSecond.setVisibility(View.VISIBLE);
                    mImgViewPenPreviewSecond.setVisibility(View.VISIBLE);
                }
                mPenLargeIconSecondViewShow.start();
            }
        }
    }
    
    /**
     * Only when the previous mode was DRAW: the current preview disappears at once, while the
     * large icon fades and drops back.
     */
    public void hidePreviousModeAnimation()
    {
        if(mPreviousMode == ToolMode.DRAW)
        {
            if (isUsedFirstPenView)
            {
                mImgViewPenPreviewFirst.setVisibility(View.INVISIBLE);
                mPenLargeIconFristViewHide.start();
            }
            else
            {
                mImgViewPenPreviewSecond.setVisibility(View.INVISIBLE);
                mPenLargeIconSecondViewHide.start();
            }
        }
    }
    
    /**
     * Consumes every hover event on the undo/redo containers it is attached to.
     */
    public View.OnHoverListener mHoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View v, MotionEvent event)
        {
            return true;
        }
    };

    /**
     * Disables every mode, undo and redo button, plus the docking undo and redo when they exist;
     * the fold button is left as it was.
     */
    public void setViewInHelpMode(String helpMode)
    {
        mBtnDrawingMode.setEnabled(false);
        mBtnTextMode.setEnabled(false);
        mBtnEraserMode.setEnabled(false);
        mBtnSelectMode.setEnabled(false);
        mBtnUndo.setEnabled(false);
        mBtnRedo.setEnabled(false);

        if(Common.IsTabletModel() && Common.IsSupportDockingTool())
        {
            if(mDockingToolsBtnUndo != null)
                mDockingToolsBtnUndo.setEnabled(false);
            if(mDockingToolsBtnRedo != null)
                mDockingToolsBtnRedo.setEnabled(false);
        }
    }

    public void hideToolbarHelpMode()
    {
        hideToolbar();
    }

    /**
     * Hides all dummies first, so at most one mode's dummy shows. When visible, the real pen icon
     * and chip are hidden, the dummy for the mode appears and the drawing button's content
     * description names that mode; DRAW or NONE with true hides everything without changing the
     * description. When not visible, the pen icon and the drawing-mode description come back.
     */
    public void setVisibilityDummyModeIcon(boolean isVisible, ToolMode changeMode)
    {
        mImgViewTextIconDummy.setVisibility(View.GONE);
        mImgViewTextColorDummy.setVisibility(View.GONE);
        mImgViewEraserIconDummy.setVisibility(View.GONE);
        mImgViewSelectIconDummy.setVisibility(View.GONE);
        
        if (isVisible)
        {
            changePenIconViewVisibility(View.GONE);
            
            if(changeMode == ToolMode.TEXT)
            {
                mImgViewTextIconDummy.setVisibility(View.VISIBLE);
                mImgViewTextColorDummy.setVisibility(View.VISIBLE);
                mBtnDrawingMode.setContentDescription(getResources().getString(R.string.string_text_mode));
            }
            else if(changeMode == ToolMode.ERASE)
            {
                mImgViewEraserIconDummy.setVisibility(View.VISIBLE);
                mBtnDrawingMode.setContentDescription(getResources().getString(R.string.string_eraser_mode));
            }
            else if(changeMode == ToolMode.SELECT)
            {
                mImgViewSelectIconDummy.setVisibility(View.VISIBLE);
                mBtnDrawingMode.setContentDescription(getResources().getString(R.string.string_selection_mode));
            }
        }
        else
        {
            changePenIconViewVisibility(View.VISIBLE);
            mBtnDrawingMode.setContentDescription(getResources().getString(R.string.string_drawing_mode));
        }
    }

    /**
     * Points the setting view indicator for a non-draw mode either at the drawing button (dummy
     * visible) or at the mode's own button; DRAW is ignored.
     */
    public void setSettingViewIndicatorPosition(final ToolMode mode, boolean isDummyIconVisible)
    {
        if(mode != ToolMode.DRAW)
        {
            if(isDummyIconVisible)
                mButtonInterface.setSettingViewIndicatorPosition(mode, mToolBarCloseSettingIndicatorPosition);
            else
            {
                if(mode == ToolMode.TEXT)
                    mButtonInterface.setSettingViewIndicatorPosition(mode, mTextSettingIndicatorPosition);
                else if(mode == ToolMode.ERASE)
                    mButtonInterface.setSettingViewIndicatorPosition(mode, mEraserSettingIndicatorPosition);
                else if(mode == ToolMode.SELECT)
                    mButtonInterface.setSettingViewIndicatorPosition(mode, mSelectionSettingIndicatorPosition);
            }
        }
    }
    
    /**
     * Passes -1 as the offset so the setting view hides its indicator; DRAW is ignored.
     */
    public void setSettingViewIndicatorInvisible(final ToolMode mode)
    {
        if(mode != ToolMode.DRAW)
            mButtonInterface.setSettingViewIndicatorPosition(mode, -1);
    }
    
    /**
     * True only when the row is folded and the text, eraser or selection dummy is visible; the
     * text color dummy is not checked.
     */
    public boolean isVisibleDummyModeIcon()
    {
        boolean ret = false;
        if(mLayoutBtnToolbar.getLeft() < 0)
        {
            if(mImgViewTextIconDummy.getVisibility() == View.VISIBLE 
                    || mImgViewEraserIconDummy.getVisibility() == View.VISIBLE 
                    || mImgViewSelectIconDummy.getVisibility() == View.VISIBLE)
            {
                ret = true;
            }
        }
        
        return ret;
    }

    /**
     * Detaches listeners, cancels running animators and drops view and table references. Most
     * other methods dereference these fields, so the view must not be used afterwards.
     */
    public void destruct()
    {
        if (mBtnDrawingMode != null)
        {
            mBtnDrawingMode.setOnClickListener(null);
            mBtnDrawingMode = null;
        }
        if (mBtnTextMode != null)
        {
            mBtnTextMode.setOnClickListener(null);
            mBtnTextMode = null;
        }
        if (mBtnEraserMode != null)
        {
            mBtnEraserMode.setOnClickListener(null);
            mBtnEraserMode = null;
        }
        if (mBtnSelectMode != null)
        {
            mBtnSelectMode.setOnClickListener(null);
            mBtnSelectMode = null;
        }
        if (mLayoutUndoRedoContainer != null)
        {
            mLayoutUndoRedoContainer.setOnHoverListener(null);
            mLayoutUndoRedoContainer = null;
        }
        if (mBtnUndo != null)
        {
            mBtnUndo.setOnClickListener(null);
            mBtnUndo.setOnLongClickListener(null);
            mBtnUndo = null;
        }
        if (mBtnRedo != null)
        {
            mBtnRedo.setOnClickListener(null);
            mBtnRedo.setOnLongClickListener(null);
            mBtnRedo = null;
        }
        if (mBtnShow != null)
        {
            mBtnShow.setOnClickListener(null);
            mBtnShow = null;
        }
        if (mLayoutBtnToolbar != null)
        {
            mLayoutBtnToolbar.setAnimation(null);
            mLayoutBtnToolbar = null;
        }
        if (mImgViewArrow != null)
        {
            mImgViewArrow.setAnimation(null);
            mImgViewArrow = null;
        }
        if (mSlideShowAni != null)
        {
            mSlideShowAni.setAnimationListener(null);
            mSlideShowAni = null;
        }
        
        if (mSlideHideAni != null)
        {
            mSlideHideAni.setAnimationListener(null);
            mSlideHideAni = null;
        }

        if (mToolBarShowAni != null)
        {
            mToolBarShowAni.setAnimationListener(null);
            mToolBarShowAni = null;
        }

        if (mToolBarHideAni != null)
        {
            mToolBarHideAni.setAnimationListener(null);
            mToolBarHideAni = null;
        }

        // A running animator is cancelled before its listeners are removed and the field is
        // cleared.
        if (mPenLargeIconFristViewShow != null)
        {
            if (mPenLargeIconFristViewShow.isRunning())
                mPenLargeIconFristViewShow.cancel();

            mPenLargeIconFristViewShow.removeAllListeners();
            mPenLargeIconFristViewShow = null;
        }

        if (mPenLargeIconFristViewHide != null)
        {
            if (mPenLargeIconFristViewHide.isRunning())
                mPenLargeIconFristViewHide.cancel();
         
            mPenLargeIconFristViewHide.removeAllListeners();
            mPenLargeIconFristViewHide = null;
        }

        if (mPenLargeIconSecondViewShow != null)
        {
            if (mPenLargeIconSecondViewShow.isRunning())
                mPenLargeIconSecondViewShow.cancel();

            mPenLargeIconSecondViewShow.removeAllListeners();
            mPenLargeIconSecondViewShow = null;
        }

        if (mPenLargeIconSecondViewHide != null)
        {
            if (mPenLargeIconSecondViewHide.isRunning())
                mPenLargeIconSecondViewHide.cancel();

            mPenLargeIconSecondViewHide.removeAllListeners();
            mPenLargeIconSecondViewHide = null;
        }

        if (mLayoutToolbar != null)
        {
            mLayoutToolbar.setAnimation(null);
            mLayoutToolbar = null;
        }

        if(mDrawModeResourceTable != null)
        {
            mDrawModeResourceTable.clear();
            mDrawModeResourceTable = null;
        }
        
        mImgViewPenIcon = null;
        mImgViewPenColor = null;
        mImgViewTextColor = null;
        
        mImgViewPenLargeIconFirst = null;
        mImgViewPenPreviewFirst = null;
        
        mImgViewPenLargeIconSecond = null;
        mImgViewPenPreviewSecond = null;
        
        mImgViewTextIconDummy = null;
        mImgViewTextColorDummy = null;
        mImgViewEraserIconDummy = null;
        mImgViewSelectIconDummy = null;

        mIsShowAndHideAllMethod = false;
        mUserToolbarFold = false;
        mButtonInterface = null;

        if (mDockingToolsLayoutUndoRedoContainer != null)
        {
            mDockingToolsLayoutUndoRedoContainer.setOnHoverListener(null);
            mDockingToolsLayoutUndoRedoContainer = null;
        }
    
        if (mDockingToolsBtnUndo != null)
        {
            mDockingToolsBtnUndo.setOnClickListener(null);
            mDockingToolsBtnUndo.setOnLongClickListener(null);
            mDockingToolsBtnUndo = null;
        }

        if (mDockingToolsBtnRedo != null)
        {
            mDockingToolsBtnRedo.setOnClickListener(null);
            mDockingToolsBtnRedo.setOnLongClickListener(null);
            mDockingToolsBtnRedo = null;
        }

        if (mDockingToolsImgViewArrow != null)
        {
            mDockingToolsImgViewArrow.setAnimation(null);
            mDockingToolsImgViewArrow = null;
        }
    }

    String getCurrentPenName()
    {
        return mCurrentPenName;
    }

    // for docking tools

    private RelativeLayout mDockingToolsLayoutBtnToolbar;
    /**
     * Docking-tool counterparts of the undo/redo container, fold button, arrow and row; they exist
     * only on tablets with docking support.
     */
    private RelativeLayout mDockingToolsLayoutUndoRedoContainer;
    private ImageButton mDockingToolsBtnUndo;
    private ImageButton mDockingToolsBtnRedo;
    private FrameLayout mDockingToolsBtnShow;
    private ImageView mDockingToolsImgViewArrow;
    private Animation mDockingToolsSlideShowAni;
    private Animation mDockingToolsSlideHideAni;
    /**
     * Two tool-bar button widths, the distance the docking row folds to the left.
     */
    private int mDockingToolsBtnToolbarSlideDistance;

    /**
     * Finds and wires the docking controls and hides them all; setViableToolbarUndoControl later
     * shows the undo/redo container and fold button when docked.
     */
    private void setupDockingToolsView()
    {
        if (Common.IsTabletModel())
        {
            mDockingToolsLayoutBtnToolbar = (RelativeLayout) findViewById(R.id.note_toolbar_slide_layout_dockingtool);

            mDockingToolsLayoutUndoRedoContainer = (RelativeLayout) findViewById(R.id.note_toolbar_btn_undo_redo_container_dockingtool);
            mDockingToolsLayoutUndoRedoContainer.setOnHoverListener(mHoverListener);

            mDockingToolsBtnUndo = (ImageButton) findViewById(R.id.note_toolbar_btn_undo_dockingtool);
            mDockingToolsBtnUndo.setEnabled(false);
            mDockingToolsBtnUndo.setOnClickListener(this);
            mDockingToolsBtnUndo.setOnLongClickListener(this);

            mDockingToolsBtnRedo = (ImageButton) findViewById(R.id.note_toolbar_btn_redo_dockingtool);
            mDockingToolsBtnRedo.setEnabled(false);
            mDockingToolsBtnRedo.setOnClickListener(this);
            mDockingToolsBtnRedo.setOnLongClickListener(this);

            mDockingToolsBtnShow = (FrameLayout) findViewById(R.id.note_toolbar_btn_visible_dockingtool);
            mDockingToolsBtnShow.setOnClickListener(this);
            setHoverPopupType(mDockingToolsBtnShow, 0x01);
            mDockingToolsImgViewArrow = (ImageView) findViewById(R.id.note_toolbar_view_arrow_dockingtool);

            mDockingToolsLayoutUndoRedoContainer.setVisibility(GONE);
            mDockingToolsBtnShow.setVisibility(GONE);
            mDockingToolsLayoutBtnToolbar.setVisibility(GONE);
        }
    }

    /**
     * The docking row folds by d = 2 × tool_bar_btn_width, so a 60 px button gives d = 120. The
     * show slide runs from -120 to 0 with margin 0 and the hide slide from +120 to 0 with margin
     * -120; both start where the row was.
     */
    private void initAnimationDockingTool()
    {
        if (Common.IsSupportDockingTool() && Common.IsTabletModel())
        {
            mDockingToolsBtnToolbarSlideDistance = mContext.getResources().getDimensionPixelSize(R.dimen.tool_bar_btn_width) * 2;
            mDockingToolsSlideShowAni = getSlideAnimation(-mDockingToolsBtnToolbarSlideDistance, 0, SLIDE_ANIMATION_DURATION);
            mDockingToolsSlideHideAni = getSlideAnimation(mDockingToolsBtnToolbarSlideDistance, 0, SLIDE_ANIMATION_DURATION);
        }
    }

    /**
     * Expands the docking row by setting its margin to 0 while the slide starts it at the folded
     * offset.
     */
    private void dockingToolsShowToolbar()
    {
        if (Common.IsSupportDockingTool() && Common.IsTabletModel())
        {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mDockingToolsLayoutBtnToolbar.getLayoutParams();
            param.leftMargin = 0;
            mDockingToolsLayoutBtnToolbar.setLayoutParams(param);
            mDockingToolsLayoutBtnToolbar.startAnimation(mDockingToolsSlideShowAni);
        }
    }

    /**
     * Folds the docking row to a negative margin, which the fold button's left-edge test then
     * reads as folded.
     */
    private void dockingToolsHideToolbar()
    {
        if (Common.IsSupportDockingTool() && Common.IsTabletModel())
        {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mDockingToolsLayoutBtnToolbar.getLayoutParams();
            param.leftMargin = -mDockingToolsBtnToolbarSlideDistance;
            mDockingToolsLayoutBtnToolbar.setLayoutParams(param);
            mDockingToolsLayoutBtnToolbar.startAnimation(mDockingToolsSlideHideAni);
        }
    }
    
    /**
     * On tablets, shows either the main or the docking undo/redo container and fold button and
     * hides the other set; on other devices it does nothing.
     */
    public void setViableToolbarUndoControl(boolean isDockingMode)
    {
        if (Common.IsTabletModel())
        {
            // for viable toolbar Undo Redo
            if (isDockingMode)
            {
                mLayoutUndoRedoContainer.setVisibility(GONE);
                mBtnShow.setVisibility(GONE);
                mDockingToolsLayoutUndoRedoContainer.setVisibility(VISIBLE);
                mDockingToolsBtnShow.setVisibility(VISIBLE);
            }
            else
            {
                mLayoutUndoRedoContainer.setVisibility(VISIBLE);
                mBtnShow.setVisibility(VISIBLE);
                mDockingToolsLayoutUndoRedoContainer.setVisibility(GONE);
                mDockingToolsBtnShow.setVisibility(GONE);
            }
        }
    }

    /**
     * NONE undocks: the main controls and pen icon come back and setEditMode(true) replays the bar
     * show animation. LEFT or RIGHT docks: the docking controls replace the main ones and the mode
     * buttons and large pen views are hidden. Other values and non-docking devices are ignored.
     */
    public void setVisibleToolBar(final CanvasConfigSpec.DockingToolMode DockingMode)
    {
        if (Common.IsSupportDockingTool() && Common.IsTabletModel())
        {
            if (DockingMode == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_NONE)
            {
                mDockingMode = false;

                // if change mode, toolbar release initial state.
                setViableToolbarUndoControl(mDockingMode);

                changePenIconViewVisibility(View.VISIBLE);

                mBtnDrawingMode.setVisibility(View.VISIBLE);
                mBtnTextMode.setVisibility(View.VISIBLE);
                mBtnEraserMode.setVisibility(View.VISIBLE);
                mBtnSelectMode.setVisibility(View.VISIBLE);

                setEditMode(true);
            }
            else if (DockingMode == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_LEFT
                    || DockingMode == CanvasConfigSpec.DockingToolMode.DOCKING_MODE_RIGHT)
            {
                mDockingMode = true;

                setViableToolbarUndoControl(mDockingMode);

                changePenIconViewVisibility(View.GONE);

                mImgViewPenLargeIconSecond.setVisibility(View.GONE);
                mImgViewPenLargeIconFirst.setVisibility(View.GONE);
                mImgViewPenPreviewFirst.setVisibility(View.GONE);
                mImgViewPenPreviewSecond.setVisibility(View.GONE);

                mBtnDrawingMode.setVisibility(View.GONE);
                mBtnTextMode.setVisibility(View.GONE);
                mBtnEraserMode.setVisibility(View.GONE);
                mBtnSelectMode.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same setup as getRotateAnimation but from 0 to 0 degrees, so the docking arrow changes image
     * without turning, while the listener still receives its events.
     */
    public Animation getRotateDockingAnimation()
    {
        Animation rotateAnim = new RotateAnimation(0, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setFillAfter(true);
        rotateAnim.setDuration(ROTATE_ANIMATION_DURATION);
        rotateAnim.setAnimationListener(mAnimationListener);

        return rotateAnim;
    }
    
    /**
     * Clears the selected mode without touching button states or mPreviousMode, so the next
     * changeToolbarMode call with any mode counts as a change and switches the canvas mode.
     */
    public ToolMode setToolModeNone()
    {
        mSelectedMode = ToolMode.NONE;
        return mSelectedMode;
    }

    /**
     * The hover popup is a device framework call that the platform build may lack; without it the
     * button keeps no hover popup.
     */
    private static void setHoverPopupType(View view, int type) {
        try {
            View.class.getMethod("setHoverPopupType", int.class).invoke(view, type);
        } catch (Exception e) {
            // no hover popup on this platform
        }
    }

    // ------------------------------------------------------------------------------------------
    // Members that the note action bar's handlers use (NoteViewInitializer, NoteHandler,
    // ToolBarRefreshRunnable, DrawToolListener, ...); they name modes by the package's ToolMode.
    // ------------------------------------------------------------------------------------------
    public View undoButton;
    public View redoButton;
    public View textButton;
    public View selectButton;
    public View penButton;
    public View eraserButton;
    public View insertButton;
    public View viewModeButton;
    public View toolBarLayout;
    public View editModeLayout;
    public View editModeLeftLayout;
    public View editModeSlideshowLayout;
    public View viewModeLayout;
    public View hideContainer;
    public int toolBarHeight;
    public com.samsung.android.snote.view.note.actionbar.ToolMode toolBarMode = com.samsung.android.snote.view.note.actionbar.ToolMode.NONE;
    public ToolBarState toolBarState = ToolBarState.SHOW;
    public ToolBarListener toolBarListener;
    private boolean expanded = true;
    private boolean active = true;
    private boolean fingerMode;
    private boolean penOnlyMode;
    private boolean sketchRecordingAvailable;
    private boolean voiceMemoState;

    private static ToolMode toNestedMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        return ToolMode.valueOf(mode.name());
    }

    public void setInterface(ToolBarListener listener)
    {
        toolBarListener = listener;
    }

    public com.samsung.android.snote.view.note.actionbar.ToolMode getCurrentToolBarMode()
    {
        return com.samsung.android.snote.view.note.actionbar.ToolMode.valueOf(mSelectedMode.name());
    }

    /** Selects the mode's button, as a tap on it would, without opening its settings. */
    public void setMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        toolBarMode = mode;
        setSelectedToolbarButton(toNestedMode(mode));
    }

    public void setToolBarMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        setMode(mode);
    }

    public void showMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeToolbarMode(toNestedMode(mode));
    }

    public void resetTool(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        setMode(mode);
    }

    public void setModeColor(int color, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeButtonColor(color, toNestedMode(mode));
    }

    public void setSelectionShape(int type, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeCurrentTypeImage(type, toNestedMode(mode));
    }

    public void setToolIndex(int index, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeCurrentTypeImage(index, toNestedMode(mode));
    }

    public void setToolValue(int value, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeButtonColor(value, toNestedMode(mode));
    }

    public void setCurrentPen(String penName)
    {
        changeCurrentPenStyle(penName);
    }

    public void setPenName(String penName)
    {
        changeCurrentPenStyle(penName);
    }

    public void updateToolState(com.samsung.android.snote.control.core.note.settings.CanvasMode state)
    {
        if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_PEN)
            setMode(com.samsung.android.snote.view.note.actionbar.ToolMode.DRAW);
        else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_TEXT)
            setMode(com.samsung.android.snote.view.note.actionbar.ToolMode.TEXT);
        else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_STROKE_REMOVER)
            setMode(com.samsung.android.snote.view.note.actionbar.ToolMode.ERASE);
        else if (state == com.samsung.android.snote.control.core.note.settings.CanvasMode.CANVAS_MODE_SELECT)
            setMode(com.samsung.android.snote.view.note.actionbar.ToolMode.SELECT);
    }

    /** A page was opened: undo and redo follow its history. */
    public void updatePageInfo(com.samsung.android.sdk.pen.document.SpenPageDoc pageDoc)
    {
        if (pageDoc != null)
            updateHistory(pageDoc.isUndoable(), pageDoc.isRedoable());
    }

    public void setUndoRedoEnabled(boolean undo, boolean redo)
    {
        updateHistory(undo, redo);
    }

    public void enterEditMode()
    {
        setEditMode(false);
    }

    public void hideEditViews()
    {
        setViewMode(false);
    }

    public void hideDrawButton()
    {
        changePenIconViewVisibility(View.INVISIBLE);
    }

    public void setDrawingIconsVisibility(int visibility)
    {
        changePenIconViewVisibility(visibility);
    }

    public void closePopups()
    {
        if (mButtonInterface != null)
            mButtonInterface.closeOptionMenu();
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    /** The slide button's layout, which stays on screen while the bar is folded. */
    public View getToolbarShortMode()
    {
        return mLayoutBtnToolbar;
    }

    public void setToolbarExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public void setActive(boolean active)
    {
        this.active = active;
        setTouchable(active);
    }

    public void setVisible(boolean visible)
    {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows or hides the bar, sliding it in or out when animated. */
    public void setVisibleWithAnimation(boolean visible, boolean animate)
    {
        if (animate)
            startAnimation(visible ? getSlideAnimation(-getWidth(), 0, SLIDE_ANIMATION_DURATION) : getSlideAnimation(0, -getWidth(), SLIDE_ANIMATION_DURATION));
        setVisible(visible);
    }

    public void refresh()
    {
        changeCurrentPenStyle(mCurrentPenName);
    }

    public void updateLayout()
    {
        requestLayout();
    }

    public void setFingerMode(boolean fingerMode)
    {
        this.fingerMode = fingerMode;
    }

    public void setPenOnlyMode(boolean penOnlyMode)
    {
        this.penOnlyMode = penOnlyMode;
    }

    public void setSketchRecordingAvailable(boolean available)
    {
        sketchRecordingAvailable = available;
    }

    public void setVoiceMemoState(boolean hasVoiceMemo)
    {
        voiceMemoState = hasVoiceMemo;
    }

    public Animation createSlideAnimation(int fromY, int toY, int startOffset)
    {
        Animation slide = new TranslateAnimation(0, 0, fromY, toY);
        slide.setDuration(TOOLBAR_SHOW_ANIMATION_DURATION);
        slide.setStartOffset(startOffset);
        return slide;
    }

    // ------------------------------------------------------------------------------------------
    // Members that the toolbar's animation and swipe handlers of the other layout use
    // (ToolBarAnimationListener, ToolBarGestureListener); the extended toolbar sets the animations.
    // ------------------------------------------------------------------------------------------
    public Animation showSlideAnimation;
    public Animation hideSlideAnimation;
    public Animation editLeftShowAnimation;
    public Animation editLeftHideAnimation;
    public Animation leftToShortAnimation;
    public Animation shortToLeftAnimation;
    public Animation hideRightAnimation;
    public Animation showRightAnimation;
    public View largeImageLayout;
    public View editModeRightLayout;
    /** A slide of the bar runs; taps wait for it. */
    public boolean animationRunning;
    /** A hide of the right part was called back before it ran. */
    public boolean hideCancelled;
    /** Sketch recording runs: swipes are off and the edit views stay. */
    public boolean sketchRecordMode;

    /** Ends the large pen icon animators that still run, so two transitions never overlap; with clearDelay they start without delay next time. */
    public void endAnimationImmediately(boolean clearDelay)
    {
        AnimatorSet[] sets = { mPenLargeIconFristViewShow, mPenLargeIconSecondViewShow, mPenLargeIconFristViewHide, mPenLargeIconSecondViewHide };
        for (AnimatorSet set : sets)
        {
            if (set == null)
                continue;
            if (set.isRunning())
                set.end();
            if (clearDelay)
                set.setStartDelay(0);
        }
    }

    /** While the bar slides its layout has no background; afterwards the toolbar background returns. */
    public void setBackgroundToolbarInAnimation(boolean inAnimation)
    {
        if (toolBarLayout == null)
            return;
        if (inAnimation)
            toolBarLayout.setBackground(null);
        else
            toolBarLayout.setBackgroundResource(R.drawable.snote_toolbar_bg);
    }

    /** The large pen image stands over the draw button. */
    public void updateLargeImagePosition()
    {
        if (largeImageLayout != null)
            largeImageLayout.setX(mLayoutBtnToolbar.getX() + mBtnDrawingMode.getX());
    }

    /** An edit bar slide is over: the bar takes taps again unless another slide still runs. */
    public void finishEditAnimation(boolean stillRunning)
    {
        animationRunning = stillRunning;
        setTouchable(!stillRunning);
    }

    public void disableWindowMagnifier()
    {
        // no window magnifier on this platform
    }

    /** The selected mode's button shows as selected again. */
    public void updateModeButtons()
    {
        setSelectedToolbarButton(mSelectedMode);
    }

    /** The small icons that stand for a folded mode are hidden. */
    public void hideModeButtons()
    {
        setVisibilityDummyModeIcon(false, ToolMode.NONE);
    }

    /** The view mode's text buttons are hidden, fading out when animated. */
    public void hideTextViews(boolean animate)
    {
        if (viewModeLayout == null)
            return;
        if (animate)
        {
            Animation fade = new android.view.animation.AlphaAnimation(1.0f, 0.0f);
            fade.setDuration(150);
            viewModeLayout.startAnimation(fade);
        }
        viewModeLayout.setVisibility(View.GONE);
    }

    // ------------------------------------------------------------------------------------------
    // Members of the extended toolbar (ExtToolBarView) that it reads from its base or overrides;
    // this class itself runs none of them: they hold plain defaults, or hand on to the member of
    // this class that does the same.
    // ------------------------------------------------------------------------------------------
    public View moreButton;
    public View moreImage;
    public View moreTextView;
    public android.widget.TextView saveButton;
    public View typeButton;
    public ImageView typeIcon;
    public ImageView typeColorView;
    public ImageView drawIcon;
    public ImageView drawColorView;
    public ImageView textColorView;
    public ImageView undoImage;
    public ImageView redoImage;
    public View shareTextButton;
    public View editTextButton;
    public View deleteTextButton;
    public View backButton;
    public View eraserSelectionView;
    public View tabletShowModeView;
    public android.view.GestureDetector gestureDetector;
    public ArrayList<String> penNames;
    public TypedArray penIconArray;
    public com.samsung.android.snote.view.note.actionbar.ToolMode previousMode = com.samsung.android.snote.view.note.actionbar.ToolMode.NONE;
    public int drawIndicatorPosition;
    public int eraserIndicatorPosition;
    public int textIndicatorPosition;
    public int shortIndicatorPosition;
    public int shortDrawIndicatorPosition;
    public int drawPaddingLeft;
    public int drawPaddingTop;
    public int drawPaddingRight;
    public int drawPaddingBottom;
    public int slideLayoutHeight;
    public int largeImageMarginTop;
    public int rightSideAnimationOffset;
    public int selectionType;
    public float fontScale;
    public boolean textButtonsFit = true;
    public boolean toolbarConfigChanged;
    public boolean animationCancelled;

    public void init() {}
    public void setupView(Context context) {}
    public void initAnimations() {}
    public void initToolbarLayout() {}
    public void loadPenIcons(Context context) {}
    public void setIndicatorPositions(Context context) {}
    public void updateIndicatorPositions(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {}
    public void showDrawIndicator(int position) {}
    public void setIndicatorVisibility(int visibility) {}
    public void onModeChanged(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {}
    public void performModeAction(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {}
    public void updateButtonWidth(com.samsung.android.snote.view.note.actionbar.ToolMode mode) {}
    public void updateSlideAnimations() {}
    public void animateLeftIn(boolean longPressAction) {}
    public void animateToolbar(boolean action) {}
    public void animateAlpha(boolean action) {}
    public void showToolbarAnimated() {}
    public void hideToolbarAnimated() {}
    public void cancelHideAnimation() {}
    public void hideEditButtonIfNeeded() {}
    public void setStartMode(boolean isVisible) {}
    public void resetToShowMode() {}
    public void showEditViewMode() {}
    public void showSubModeButtons() {}
    public void hideSubModeButtons() {}
    public void enterShortStateIfHidden() {}
    public void restoreVisibility() {}
    public void setButtonsEnabled(boolean enable) {}
    public void setTextTouchListeners(View.OnTouchListener listener, View.OnHoverListener hoverListener) {}
    public void releaseListeners() {}
    public void setToolbarWidth(int width) {}

    public boolean canFitTextButtons()
    {
        return textButtonsFit;
    }

    public void setToolbarConfigChanged(boolean changed)
    {
        toolbarConfigChanged = changed;
    }

    public void setSketchRecordMode(boolean sketchRecordMode)
    {
        this.sketchRecordMode = sketchRecordMode;
    }

    public void markAnimationRunning()
    {
        animationRunning = true;
    }

    public boolean getAnimationRunning()
    {
        return animationRunning;
    }

    public boolean isShowState()
    {
        return toolBarState == ToolBarState.SHOW;
    }

    public boolean isToolbarVisible()
    {
        return getVisibility() == View.VISIBLE;
    }

    public int getToolbarVisibility()
    {
        return getVisibility();
    }

    public View getTabletToolbarShowMode()
    {
        return tabletShowModeView;
    }

    /** The width that the bar can take: the display's. */
    public int getWidthScreenView()
    {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void refreshToolbarWidth()
    {
        setToolbarWidth(getWidthScreenView());
    }

    public View getModeButton(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        return getButtonView(toNestedMode(mode));
    }

    public void setSelectedToolbarButton(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        setSelectedToolbarButton(toNestedMode(mode));
    }

    /** False when the mode is already the selected one. */
    public boolean setModeIfChanged(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        if (mSelectedMode == toNestedMode(mode))
            return false;
        setMode(mode);
        return true;
    }

    public void switchMode(com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        showMode(mode);
    }

    public void setPenIcon(String penName)
    {
        changeCurrentPenStyle(penName);
    }

    public void setTextOrDrawColor(int color, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeButtonColor(color, toNestedMode(mode));
    }

    public void setSelectIconType(int type, com.samsung.android.snote.view.note.actionbar.ToolMode mode)
    {
        changeCurrentTypeImage(type, toNestedMode(mode));
    }

    public void release()
    {
        destruct();
    }

    public Animation createTranslateYAnimation(int fromY, int toY, int duration)
    {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    public Animation createTranslateXAnimation(int fromX, int toX, int duration)
    {
        return getSlideAnimation(fromX, toX, duration);
    }

    /** A slide by fractions of the parent's width. */
    public android.view.animation.AnimationSet createFadeSet(float fromXDelta, float toXDelta, int duration)
    {
        android.view.animation.AnimationSet set = new android.view.animation.AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f));
        set.setDuration(duration);
        return set;
    }

    public AnimatorSet createTranslationAnimator(android.view.ViewGroup viewGroup, int endX, long duration)
    {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.play(ObjectAnimator.ofFloat(viewGroup, View.TRANSLATION_X, endX));
        return animatorSet;
    }

    public android.view.animation.AlphaAnimation createAlphaAnimation(int fromAlpha, int toAlpha, int duration)
    {
        android.view.animation.AlphaAnimation animation = new android.view.animation.AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        return animation;
    }
}
