/*
 * Draws two strips of bar images, one vertical and one horizontal, and turns drags on them into
 * pans of the note canvas through PanningBarViewInterface. Each constructor inflates the layout
 * and builds the images. Until setInterface is called, touches are consumed but change nothing. A
 * drag records raw touch positions, moves the pan by half the finger delta clamped to the page,
 * and marks a pending update. updateBuffer then re-enables both bars and asks the canvas to
 * refresh its frame buffer, on finger-up, multi-touch or hover. Other methods shift the bars'
 * bottom margins for the zoom pad and the on-screen keypad.
 */
package com.samsung.android.snote.view.note.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;

public class PanningBarView extends LinearLayout {
    private LinearLayout mVerticalPanningBar;
    private LinearLayout mHorizontalPanningBar;
    private Note mNote;
    /**
     * Raw screen coordinates of the previous touch point, shared by both bar listeners; each move
     * measures its delta from here and then overwrites it.
     */
    private float mBeforePointMoveX = 0;
    private float mBeforePointMoveY = 0;
    /**
     * Raw coordinates of the latest move event, read only while that move is handled.
     */
    private float mCurrentPointMoveX = 0;
    private float mCurrentPointMoveY = 0;
    private PanningBarViewInterface mPanningBarViewInterface;
    /**
     * Bottom margin for the horizontal bar while the zoom pad shows; 0 means not yet computed, see
     * setPadMarginInitVal.
     */
    private int portMarginVal = 0;
    /**
     * Set by setViewInHelpMode and never cleared here; while true, horizontal-bar touches go to
     * the canvas helper's view instead of panning.
     */
    private boolean mIsHelp = false;
    private boolean isInitVal = true;
    /**
     * True after a move has changed the pan and before updateBuffer has flushed it.
     */
    boolean isNeedToUpdate = false;

    /**
     * Callbacks into the canvas; the listeners read the pan, page size, view size and zoom, then
     * write the clamped pan back with setPan.
     */
    public interface PanningBarViewInterface {
        PointF getPan();

        CanvasConfigSpec.CanvasMode getCanvasMode();

        float getZoomRatio();

        float getCurrentPageLimitSize();

        boolean isEmptyPage();

        boolean increseFlexiblePage();

        float getCurrentPageGetHeightLimit();

        int getCurrentPageGetWidth();

        void stopZoomPad();

        int getHeight();

        int getWidth();

        void closeObjectPanel();

        void setPan(PointF pan);

        void updateScreenFrameBuffer();
    }

    /**
     * All constructors share initView, so the bars exist and are drawn before setInterface is
     * called.
     */
    public PanningBarView(Context context) {
        super(context);
        initView(context);
    }

    public PanningBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PanningBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    /**
     * For Attach CanvasView in order to call the control methods of CanvasView.
     *
     * @param barInterface the interface used to control the canvas
     */
    public void setInterface(PanningBarViewInterface barInterface) {
        // Until this is set, both listeners still return true and so swallow touches, but change
        // nothing.
        mPanningBarViewInterface = barInterface;
    }

    private void initView(Context context) {
        mNote = new Note();
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children, so the findViewById calls
        // below can find both bars.
        inflate.inflate(R.layout.note_panningbar_view, this);
        mVerticalPanningBar = (LinearLayout)this.findViewById(R.id.VerticalPanningBar);
        mHorizontalPanningBar = (LinearLayout)this.findViewById(R.id.HorizontalPanningBar);
        mVerticalPanningBar.setOnTouchListener(mVerticalPanningBarTouchListener);
        mHorizontalPanningBar.setOnTouchListener(mHorizontalPanningBarTouchListener);
        // Builds the first bar images with the zoom pad treated as hidden.
        panningBarDraw();
    }

    private final OnTouchListener mVerticalPanningBarTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The object panel is closed on every event of the gesture, not just the first.
            if (mPanningBarViewInterface != null) {
                mPanningBarViewInterface.closeObjectPanel();
                // Masking strips the pointer index so pointer up and down events match their
                // action constants.
                final int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Disables the other bar for the rest of the drag; updateBuffer re-enables it.
                    mHorizontalPanningBar.setEnabled(false);
                    // Raw screen coordinates keep the delta independent of where the bar itself
                    // sits.
                    mBeforePointMoveX = event.getRawX();
                    mBeforePointMoveY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentPointMoveX = event.getRawX();
                    mCurrentPointMoveY = event.getRawY();
                    // Pan by half the finger movement, clamped to the page bounds
                    float dX = (mCurrentPointMoveX - mBeforePointMoveX) / 2;
                    float dY = (mCurrentPointMoveY - mBeforePointMoveY) / 2;

                    PointF pan = mPanningBarViewInterface.getPan();
                    // Subtracting moves the pan against the finger: a move from rawX 300 to 340
                    // gives dX 20 and lowers pan.x by 20.
                    pan.x -= dX;
                    pan.y -= dY;
                    if(pan.x < 0) {
                        pan.x = 0;
                    }
                    if(pan.y < 0) {
                        pan.y = 0;
                    }
                    // The largest pan is the page size minus the visible extent in page units;
                    // page width 1000, view width 800 and zoom 2 give 1000 - 800/2 = 600. Dividing
                    // the int view size by the float zoom is float division.
                    float maxX = mPanningBarViewInterface.getCurrentPageGetWidth()
                            - mPanningBarViewInterface.getWidth() / mPanningBarViewInterface.getZoomRatio();

                    float maxY = mPanningBarViewInterface.getCurrentPageGetHeightLimit()
                            - mPanningBarViewInterface.getHeight() / mPanningBarViewInterface.getZoomRatio();

                    // When the page fits inside the view the maximum goes negative; clamping it to
                    // 0 pins the pan at 0 on that axis.
                    if(maxX < 0) {
                        maxX = 0;
                    }
                    if(maxY < 0) {
                        maxY = 0;
                    }
                    if(pan.x > maxX)
                    {
                        pan.x = maxX;
                    }
                    if(pan.y > maxY)
                    {
                        pan.y = maxY;
                    }

                    // The PointF from getPan is edited in place and handed back; setPan is what
                    // applies it to the canvas.
                    mPanningBarViewInterface.setPan(pan);

                    // The frame buffer is refreshed once on release rather than on every move.
                    isNeedToUpdate = true;

                    // Advancing the reference point makes the next move use only its own delta,
                    // not the total since touch-down.
                    mBeforePointMoveX = mCurrentPointMoveX;
                    mBeforePointMoveY = mCurrentPointMoveY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Flushes the pending refresh and re-enables both bars.
                    updateBuffer();
                default:
                    break;
                }
            }
            // Always consumes the event, even without an interface, so this bar keeps receiving
            // the rest of the gesture.
            return true;
        }
    };

    private final OnTouchListener mHorizontalPanningBarTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // In help mode the event is forwarded unchanged and no pan, clamp or refresh happens
            // here.
            if (mIsHelp) {
                mNote.getCanvasHelper().getSpenView().onTouchEvent(event);
            } else if (mPanningBarViewInterface != null) {
                final int action = event.getAction() & MotionEvent.ACTION_MASK;

                // Close the object panel
                mPanningBarViewInterface.closeObjectPanel();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Mirrors the vertical listener: the opposite bar is disabled while this one
                    // drags.
                    mVerticalPanningBar.setEnabled(false);
                    mBeforePointMoveX = event.getRawX();
                    mBeforePointMoveY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurrentPointMoveX = event.getRawX();
                    mCurrentPointMoveY = event.getRawY();
                    // Pan by half the finger movement, clamped to the page bounds
                    float dX = (mCurrentPointMoveX - mBeforePointMoveX) / 2;
                    float dY = (mCurrentPointMoveY - mBeforePointMoveY) / 2;

                    // Same clamping as the vertical bar; either bar moves the pan on both axes,
                    // not only along its own direction.
                    PointF pan = mPanningBarViewInterface.getPan();
                    pan.x -= dX;
                    pan.y -= dY;
                    if(pan.x < 0) {
                        pan.x = 0;
                    }
                    if(pan.y < 0) {
                        pan.y = 0;
                    }
                    float maxX = mPanningBarViewInterface.getCurrentPageGetWidth()
                            - mPanningBarViewInterface.getWidth() / mPanningBarViewInterface.getZoomRatio();

                    float maxY = mPanningBarViewInterface.getCurrentPageGetHeightLimit()
                            - mPanningBarViewInterface.getHeight() / mPanningBarViewInterface.getZoomRatio();

                    if(maxX < 0) {
                        maxX = 0;
                    }
                    if(maxY < 0) {
                        maxY = 0;
                    }
                    if(pan.x > maxX)
                    {
                        pan.x = maxX;
                    }
                    if(pan.y > maxY)
                    {
                        pan.y = maxY;
                    }

                    mPanningBarViewInterface.setPan(pan);

                    isNeedToUpdate = true;

                    mBeforePointMoveX = mCurrentPointMoveX;
                    mBeforePointMoveY = mCurrentPointMoveY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    updateBuffer();
                    break;
                default:
                    break;
                }
            }
            return true;
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A second finger ends panning: the pending refresh is flushed, and returning false keeps
        // the event from the bars.
        if (e.getPointerCount() > 1) {
            updateBuffer();
            return false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // Hover events never reach the children; each one only flushes any pending refresh.
        updateBuffer();
        return false;
    }

    /**
     * Creates one image per bar, sized to its drawable's intrinsic size; the *_p resources are
     * used in portrait and the others otherwise. Images are appended, so callers must clear the
     * bars first, as panningBarDraw does.
     */
    public void makePanningBarView(final int vertical, final int vertical_p, final int horizontal, final int horizontal_p) {
        ImageView verticalPanningBarImg = new ImageView(getContext());
        ImageView horizontalPanningBarImg = new ImageView(getContext());

        int imgHorHeight, imgHorWidth, imgVerHeight, imgVerWidth;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            imgHorHeight = getResources().getDrawable(horizontal_p).getIntrinsicHeight();
            imgHorWidth = getResources().getDrawable(horizontal_p).getIntrinsicWidth();
            imgVerHeight = getResources().getDrawable(vertical_p).getIntrinsicHeight();
            imgVerWidth = getResources().getDrawable(vertical_p).getIntrinsicWidth();

            verticalPanningBarImg.setImageResource(vertical_p);
            horizontalPanningBarImg.setImageResource(horizontal_p);
        } else {
            imgHorHeight = getResources().getDrawable(horizontal).getIntrinsicHeight();
            imgHorWidth = getResources().getDrawable(horizontal).getIntrinsicWidth();
            imgVerHeight = getResources().getDrawable(vertical).getIntrinsicHeight();
            imgVerWidth = getResources().getDrawable(vertical).getIntrinsicWidth();

            verticalPanningBarImg.setImageResource(vertical);
            horizontalPanningBarImg.setImageResource(horizontal);
        }

        // addView with width and height gives each image fixed pixel dimensions taken from its
        // drawable.
        mVerticalPanningBar.addView(verticalPanningBarImg, imgVerWidth, imgVerHeight);
        mHorizontalPanningBar.addView(horizontalPanningBarImg, imgHorWidth, imgHorHeight);
    }

    public void panningBarDraw() {
        panningBarDraw(false);
    }

    public void panningBarDraw(boolean zoomPadVisibility) {
        // Clearing first keeps repeated draws, such as on rotation, from stacking images.
        mVerticalPanningBar.removeAllViewsInLayout();
        mHorizontalPanningBar.removeAllViewsInLayout();
        // Tablets and 3.0-density screens use one drawable per bar via makePanningBarView; other
        // screens build each bar from many small images.
        if (getResources().getBoolean(R.bool.tablet_config) ) {
            makePanningBarView(R.drawable.snote_vertical_bar, R.drawable.snote_vertical_bar_p,
                               R.drawable.snote_horizontal_bar, R.drawable.snote_horizontal_bar_p);
        } else {
            if (Common.getDensity(getContext()) == 3.0) {
                // On this density the *_h drawables go in the landscape slots and the plain bars
                // in the portrait slots.
                makePanningBarView(R.drawable.snote_vertical_bar_h, R.drawable.snote_vertical_bar,
                        R.drawable.snote_horizontal_bar_h, R.drawable.snote_horizontal_bar);
            } else {
                // Each bar is built from many copies of one image, 55 vertical and 71 horizontal,
                // each shifted from the previous by a margin dimension. The horizontal copies swap
                // the width and height dimensions so the same image size lies sideways.
                int mPanningVertical = 0;
                int mPanningHorizontal = 0;
                int mVerticalDrawCount = 55;
                int mHorizontalDrawCount = 71;
                int mImageHeight;
                int mImageWidth;

                for (int y = 0; y < mVerticalDrawCount; y++)
                {
                    ImageView mImageY = new ImageView(mContext);
                    mImageY.setImageResource(R.drawable.snote_vertical_bar);
                    // The compound add narrows the float margin to int each step, so a margin of
                    // 2.5 gives offsets 0, 2, 4 rather than 0, 2.5, 5.
                    mImageY.setY(mPanningVertical);
                    mImageHeight = (int) getResources().getDimension(R.dimen.note_panningbar_image_height);
                    mImageWidth = (int) getResources().getDimension(R.dimen.note_panningbar_image_width);
                    mPanningVertical += getResources().getDimension(R.dimen.note_panningbar_vertical_image_margin);
                    mVerticalPanningBar.addView(mImageY, mImageWidth, mImageHeight);
                }

                for (int x = 0; x < mHorizontalDrawCount; x++)
                {
                    ImageView mImageX = new ImageView(mContext);
                    mImageX.setImageResource(R.drawable.snote_horizontal_bar);
                    mImageX.setX(mPanningHorizontal);
                    mImageHeight = (int) getResources().getDimension(R.dimen.note_panningbar_image_width);
                    mImageWidth = (int) getResources().getDimension(R.dimen.note_panningbar_image_height);
                    mPanningHorizontal += getResources().getDimension(R.dimen.note_panningbar_horizontal_image_margin);
                    mHorizontalPanningBar.addView(mImageX, mImageWidth, mImageHeight);
                }
            }
        }
        // Margins are reapplied after every redraw so they match the given zoom pad state.
        setViewOnZoomPad(zoomPadVisibility);
    }

    /**
     * Takes a View visibility constant for each bar separately.
     */
    public void showPanningBarDisplay(int verticalVisibility, int horizontalVisibility) {
        mVerticalPanningBar.setVisibility(verticalVisibility);
        mHorizontalPanningBar.setVisibility(horizontalVisibility);
    }
    public void hidePanningBarDisplay() {
        mVerticalPanningBar.setVisibility(View.GONE);
        mHorizontalPanningBar.setVisibility(View.GONE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only layouts that choose drawables by orientation are redrawn on rotation, and not while
        // the zoom pad is on; the many-image layout does not depend on orientation.
        if ((Common.getDensity(getContext()) == 3.0 || getResources().getBoolean(R.bool.tablet_config)) &&
                (!mNote.getCanvasHelper().isZoomPadEnabled())) {
            panningBarDraw();
        }
        super.onConfigurationChanged(newConfig);
    }

    public void updateBuffer() {
        // Flushing happens at most once per drag: later calls from hover, finger-up or multi-touch
        // only re-enable the bars until another move sets the flag.
        mVerticalPanningBar.setEnabled(true);
        mHorizontalPanningBar.setEnabled(true);
        if(isNeedToUpdate) {
            isNeedToUpdate = false;
            if (mPanningBarViewInterface != null) {
                mPanningBarViewInterface.updateScreenFrameBuffer();
            }
        }
    }

    public void setViewInHelpMode(String helpMode) {
        // Switches on help routing for the horizontal bar; nothing in this class switches it off.
        mIsHelp = true;
    }

    public void setViewOnZoomPad(boolean isVisible) {
        // The casts require both bars to sit directly in a RelativeLayout; the params are edited
        // in place and reapplied at the end.
        RelativeLayout.LayoutParams layoutParamsH = (RelativeLayout.LayoutParams) mHorizontalPanningBar.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsV = (RelativeLayout.LayoutParams) mVerticalPanningBar.getLayoutParams();
        RectF rect = mNote.getCanvasHelper().getZoomPadRect();
        // Without a zoom pad rect the margins are left unchanged.
        if (rect != null) {
            if (isVisible) {
                // Computes the stored portrait margin once, before it is read below.
                setPadMarginInitVal();
                // Only the horizontal bar moves here, and only when it is visible on a
                // landscape-template note; tablets and phones get the same margin.
                if (mHorizontalPanningBar.getVisibility() == View.VISIBLE && mNote.isLandscapeTemplateCurrentNote()) {
                    if (getResources().getBoolean(R.bool.tablet_config)) {
                        layoutParamsH.bottomMargin = portMarginVal;
                    } else {
                        layoutParamsH.bottomMargin = portMarginVal;
                    }
                }
            } else {
                // With the zoom pad hidden, fixed pixel margins apply, different for tablets and
                // phones.
                if (!getResources().getBoolean(R.bool.tablet_config)) {
                    layoutParamsH.bottomMargin = 156;
                    layoutParamsV.bottomMargin = 237;
                } else {
                    layoutParamsH.bottomMargin = 142;
                    layoutParamsV.bottomMargin = 207;
                }
            }
            // Setting the params again is what makes the edited margins take effect.
            mHorizontalPanningBar.setLayoutParams(layoutParamsH);
            mVerticalPanningBar.setLayoutParams(layoutParamsV);
        }
    }

    /**
     * Shifts both bars' bottom margins for the keypad being shown or hidden, with separate pixel
     * values for phones and tablets; unlike setViewOnZoomPad it applies whatever the zoom pad
     * state.
     */
    public void setViewOnTextMode(boolean isKeypadShown) {
        RelativeLayout.LayoutParams layoutParamsH = (RelativeLayout.LayoutParams) mHorizontalPanningBar.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsV = (RelativeLayout.LayoutParams) mVerticalPanningBar.getLayoutParams();
        if (isKeypadShown) {
            if (!getResources().getBoolean(R.bool.tablet_config)) {
                layoutParamsH.bottomMargin = 49;
                layoutParamsV.bottomMargin = 124;
            } else {
                layoutParamsH.bottomMargin = 50;
                layoutParamsV.bottomMargin = 130;
            }
        } else {
            if (!getResources().getBoolean(R.bool.tablet_config)) {
                layoutParamsH.bottomMargin = 156;
                layoutParamsV.bottomMargin = 237;
            } else {
                layoutParamsH.bottomMargin = 144;
                layoutParamsV.bottomMargin = 207;
            }
        }
        mHorizontalPanningBar.setLayoutParams(layoutParamsH);
        mVerticalPanningBar.setLayoutParams(layoutParamsV);
    }

    private void setPadMarginInitVal() {
        // Runs only for landscape-template notes in portrait while no margin is stored. A result
        // of 0 looks the same as not computed, so it would be worked out again on the next call.
        if (mNote.isLandscapeTemplateCurrentNote() && (portMarginVal == 0)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                int padMarginVal;
                if (getResources().getBoolean(R.bool.tablet_config)) {
                    padMarginVal = 2086;
                } else {
                    padMarginVal = 1565;
                }
                // The margin is the page width minus a fixed per-device value; a page width of
                // 2560 on a phone gives 2560 - 1565 = 995.
                portMarginVal = mNote.getCurrentPageWidth() - padMarginVal;
            }
        }
    }

    // The bar calls of the note action bar's handlers.
    private boolean expanded = true;

    public void update() {
        panningBarDraw();
    }

    public void updateLayout() {
        requestLayout();
        panningBarDraw();
    }

    public void hide(boolean animate) {
        hidePanningBarDisplay();
    }

    /** Shown bars are drawn again; hidden ones leave the canvas. */
    public void setShown(boolean shown) {
        if (shown) {
            showPanningBarDisplay(View.VISIBLE, View.VISIBLE);
            panningBarDraw();
        } else {
            hidePanningBarDisplay();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        panningBarDraw();
    }
}
