/*
 * A horizontally scrolling AdapterView that shows preview thumbnails from a BaseAdapter, keeping
 * only the visible items as children and recycling the rest. Touches go through a GestureDetector,
 * which either moves a target offset (mNextX) or starts a Scroller fling. Each requestLayout then
 * runs onLayout, which clamps the offset, drops children that left the screen, adds new ones at
 * both ends and positions them, reposting itself while the Scroller runs. The alignment methods
 * set a target offset plus one-shot edge values, then call notifyDataSetChanged so the next layout
 * rebuilds all children at that spot. The alignment math needs the screen width (from
 * setScreenWidth or HorizontalScrollViewInterface) and the item width (from setItemWidth).
 */
package com.samsung.android.snote.view.note.actionbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PreviewHorizontalScrollView extends AdapterView<BaseAdapter> {

    /**
     * Caches the child views of one item layout, looking each up by id on first request. The strip
     * casts each child's tag to this wrapper: recycling clears its thumbnail bitmap, and
     * getViewByPosition reads its page number text.
     */
    public static class ThumbnailWrapper {
        private ImageView thumbnailImage = null;
        private ImageView customImage = null;
        private TextView numberText = null;
        private TextView titleText = null;
        private ImageView indexColor = null;
        private FrameLayout thumbnailLayout = null;
        private final View view;

        public ThumbnailWrapper(View v) {
            view = v;
        }

        public ImageView getThumbnailView() {
            if (thumbnailImage == null) {
                thumbnailImage = (ImageView) view.findViewById(R.id.note_preview_thumbnail);
            }
            return thumbnailImage;
        }

        public ImageView getCustomThumbnailView() {
            if (customImage == null) {
                customImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
            }
            return customImage;
        }

        public TextView getNumberText() {
            if (numberText == null) {
                numberText = (TextView) view.findViewById(R.id.note_preview_page_number);
            }
            return numberText;
        }

        public TextView getNoteTitleText() {
            if (titleText == null) {
                titleText = (TextView) view.findViewById(R.id.textView_cover_title);
            }
            return titleText;
        }

        public ImageView getIndexColorView() {
            if (indexColor == null) {
                indexColor = (ImageView) view.findViewById(R.id.note_preview_pageindex);
            }
            return indexColor;
        }

        public FrameLayout getThumbnailLayout() {
            if (thumbnailLayout == null) {
                thumbnailLayout = (FrameLayout) view.findViewById(R.id.note_preview_thumbnail_layout);
            }
            return thumbnailLayout;
        }
    }

    /**
     * Supplies the screen width whenever setScreenWidth gets zero or less, as on a configuration
     * change and in setItemWidth.
     */
    public interface HorizontalScrollViewInterface {
        int getScreenWidth();
    }

    private HorizontalScrollViewInterface mInterface;
    /**
     * Views dropped off either end by removeNonVisibleItems. fillListRight and fillListLeft poll
     * one per new item and pass it to the adapter as the convert view.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    protected Scroller mScroller;
    protected BaseAdapter mAdapter;
    /**
     * Scroll offset the children were last laid out for. onLayout shifts children by mCurrentX -
     * mNextX, then copies mNextX here.
     */
    protected int mCurrentX;
    /**
     * Target scroll offset, raised by drags and driven by mScroller. onLayout clamps it to the
     * range 0 to mMaxX - getWidth().
     */
    protected int mNextX;
    private GestureDetector mGesture;
    private View touchView;
    /** Icons in last frame */
    private ArrayList<View> recycleView = null;
    /**
     * Set by the data observer. The next onLayout discards all children, rebuilds them at the old
     * offset and then clears the flag.
     */
    private boolean mDataChanged = false;
    private boolean isScrolling = false;
    private boolean isFling = false;
    /**
     * Set on D-pad key-down when the focused item is already the first or last visible one, so the
     * matching key-up scrolls by alignment instead of through scrollToPosition.
     */
    private boolean mMoveForced = false;
    /**
     * Adapter position just left of the first child, so child i shows position mLeftViewIndex + 1
     * + i. A value of -1 means the first child is position 0.
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position just after the last child; fillListRight stops adding once this reaches the
     * adapter count.
     */
    private int mRightViewIndex = 0;
    /**
     * Content-coordinate right edge of the last item, known only once that item has been added.
     * Until then Integer.MAX_VALUE turns off the end clamp in onLayout.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child. It moves by every dx in positionItems, and by a child's
     * width whenever a child is added or removed at the left, so the other children keep their
     * place.
     */
    private int mDisplayOffset = 0;
    private int selectedPosition = 0;
    /**
     * Starts at 1, so the divisions by itemWidth in onLayout and alignRightEnd have a non-zero
     * divisor before setItemWidth is called.
     */
    private int itemWidth = 1;
    /** Screen width where Preview panel is displayed */
    private int mScreenWidth = 0;
    /** Padding between first item and second item */
    private int scrollLeftPadding = 0;
    /** Padding between last item and last second item */
    private int scrollRightPadding = 0;
    /** Which will be subtracted or added in first positioned item */
    private int additionalMoveSpace = 0;
    /** Which represent the additionalMoveSpace in the first position */
    private int firstPositionLeftEdge = 0;

    /**
     * Adapter count as of the last initView or scrollToPosition. scrollToPosition compares it with
     * the adapter to tell whether items were added or removed.
     */
    private int totalCount = 0;

    private AdapterView.OnItemClickListener mOnItemClicked;
    private OnItemLongClickListener mOnItemLongClicked;
    /**
     * Adapter position whose child is marked selected, or -1 for none.
     */
    private int mSelect = -1;
    /**
     * Adapter position stored by key handling or setFocusedPosition, and read back by
     * getFocusedPosition.
     */
    private int mFocusedPosition = -1;

    /**
     * Gesture callbacks. isEventView gives child indexes, which are turned into adapter positions
     * by adding mLeftViewIndex + 1.
     */
    GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return PreviewHorizontalScrollView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return PreviewHorizontalScrollView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Marks a drag, so that once the finger lifts and a layout moves nothing, onLayout
            // posts endScroll.
            isScrolling = true;
            if (touchView != null) {
                touchView.setBackground(null);
                touchView = null;
            }

            // Keeps the parent from taking over the touch stream once a horizontal drag starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            synchronized (PreviewHorizontalScrollView.this) {
                // distanceX is positive when the finger moves left. That raises the offset, and
                // onLayout then shifts the content left by that amount.
                mNextX += (int) distanceX;
            }
            requestLayout();

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            touchView = null;

            int touchPosition = isEventView(e);
            if (touchPosition != -1) {
                View child = getChildAt(touchPosition);
                if (mOnItemClicked != null && child != null) {
                    child.playSoundEffect(SoundEffectConstants.CLICK);
                    // Example: with mLeftViewIndex 4, tapping the child at index 2 reports adapter
                    // position 7 and that position's item id.
                    mOnItemClicked.onItemClick(PreviewHorizontalScrollView.this, child, mLeftViewIndex + 1 + touchPosition,
                            mAdapter.getItemId(mLeftViewIndex + 1 + touchPosition));
                }
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int touchPosition = isEventView(e);

            if (touchPosition != -1) {
                View child = getChildAt(touchPosition);
                if (mOnItemLongClicked != null) {
                    child.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    mOnItemLongClicked.onItemLongClick(PreviewHorizontalScrollView.this, child, mLeftViewIndex + 1 + touchPosition,
                            mAdapter.getItemId(mLeftViewIndex + 1 + touchPosition));
                }
            }
        }
    };

    public PreviewHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns the scroll and index state to the start (first child at position 0, offset 0)
     * without touching the children. An existing Scroller is kept, so a scroll begun by scrollTo
     * just before a rebuild is still read by the next onLayout. The gesture detector is recreated
     * and recycleView is emptied.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        isScrolling = false;
        isFling = false;

        if (mAdapter != null) {
            totalCount = mAdapter.getCount();
        }

        if (mScroller == null) {
            mScroller = new Scroller(getContext());
        }

        mGesture = new GestureDetector(getContext(), mOnGesture);

        recycleView = new ArrayList<View>();
    }

    /**
     * Ignores the listener; selection is shown through setSelect instead.
     */
    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClicked = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClicked = listener;
    }

    public void setInterface(HorizontalScrollViewInterface horizontalInterface) {
        mInterface = horizontalInterface;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the screen width from the interface before the framework handles the new
        // configuration.
        setScreenWidth(0);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Moves the data observer from the previous adapter to the new one, then resets, so children
     * are rebuilt from position 0.
     */
    @Override
    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataObserver);
        reset();
    }

    /**
     * onChanged only flags the change, leaving the rebuild to onLayout, which keeps the current
     * offset. onInvalidated instead resets everything to the start.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (PreviewHorizontalScrollView.this) {
                mDataChanged = true;
            }
            setEmptyView(getEmptyView());
            invalidate();
            requestLayout();
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
            super.onInvalidated();
        }
    };

    /**
     * Removes all children and resets the state, so the next layout fills the strip from position
     * 0.
     */
    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Not used scrollview
     *
     */
    @Override
    public void setSelection(int position) {
    }

    public int getSelection() {
        return selectedPosition;
    }

    /**
     * Records the selected position and left-aligns it, falling back to right-aligning the last
     * item when too few items follow it.
     */
    public void scrollToPositionFirst(int position) {
        selectedPosition = position;
        alignPosition(true, selectedPosition);
    }

    /**
     * Brings position into view. If the count is unchanged, it left-aligns a position at or before
     * the first visible item, right-aligns one at or past the last visible item, and rebuilds in
     * place for one in between. If the adapter count changed since the last call, the cases below
     * use the remaining blank space instead.
     */
    public void scrollToPosition(int position) {
        boolean isChangedTotalCount = false;

        if (totalCount != mAdapter.getCount()) {
            isChangedTotalCount = true;
            totalCount = mAdapter.getCount();
        }

        selectedPosition = position;

        if (isChangedTotalCount) {
            if (selectedPosition <= mLeftViewIndex + 1) {
                alignPosition(true, selectedPosition);
            } else if (selectedPosition > mLeftViewIndex + 1 && selectedPosition < mRightViewIndex - 1) {
                // A middle item after a count change: if blank space shows to the right of the
                // last item, right-align the last item; otherwise rebuild in place.
                int rightEmptySpace = calculateRemainSpace(totalCount);
                if (rightEmptySpace > 0) {
                    alignPosition(false, totalCount - 1);
                } else {
                    alignWithoutMove();
                }
            } else if (selectedPosition == mRightViewIndex - 1) {
                // Position is the last child: rebuild in place if more than one item width of
                // space remains to its right, otherwise right-align it.
                int remainingSpace = calculateRemainSpace(selectedPosition);

                if (remainingSpace > itemWidth) {
                    alignWithoutMove();
                } else {
                    alignPosition(false, selectedPosition);
                }
            } else if (selectedPosition > mRightViewIndex - 1) {
                alignPosition(false, selectedPosition);
            }
        } else {
            if (selectedPosition <= mLeftViewIndex + 1) {
                alignPosition(true, selectedPosition);
            } else if (selectedPosition >= mRightViewIndex - 1) {
                alignPosition(false, selectedPosition);
            } else {
                alignWithoutMove();
            }
        }
    }

    public void refreshPreviewItem() {
        // With no data change pending, rebuilds in place. Otherwise notifying the adapter lets the
        // pending rebuild in onLayout refresh the children.
        if (!mDataChanged) {
            alignWithoutMove();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tries the requested alignment first. Left-aligning falls back to right-aligning the last
     * item, and right-aligning falls back to showing position 0. If that fallback also returns
     * false, the strip returns to the start. Returns the fallback's result.
     */
    public boolean alignPosition(boolean isAlignLeft, int position) {
        boolean ret = true;

        if (isAlignLeft) {
            if (alignLeftFirst(position) == true) {
                return ret;
            }
            ret = alignRightEnd(totalCount - 1);
        } else {
            if (alignRightEnd(position) == true) {
                return ret;
            }
            ret = alignLeftFirst(0);
        }

        if (!ret) {
            recoverScrollToStartPosition();
        }

        return ret;
    }

    /**
     *
     * @param position begin with 0
     */
    public boolean alignLeftFirst(int position) {
        // Scrolls so position becomes the first item at the left edge, then rebuilds the children
        // there. Returns false without moving when that would leave more blank space right of the
        // last item than the right padding. Out-of-range positions reset to the start and still
        // return true.
        boolean result = false;

        if (position >= 0 && position < totalCount) {
            if (position != 0) {
                // Example: screen 1000, itemWidth 200, 10 items, position 8. Only positions 8 and
                // 9 would show, leaving 600 px blank, so this returns false when the right padding
                // is smaller.
                int rightEmptySpace = mScreenWidth - (totalCount - position) * itemWidth;

                if (rightEmptySpace > 0 && rightEmptySpace > getScrollRightPadding()) {
                    return result;
                }
            }

            // Position 0 gets no left padding. onLayout adds this value back before dividing by
            // itemWidth: for position 3 with itemWidth 100 and padding 20, the target is 320 and
            // the rebuild starts at |(20 - 320) / 100| = 3.
            additionalMoveSpace = getScrollLeftPadding(position);
            firstPositionLeftEdge = 0;

            scrollTo(itemWidth * position + additionalMoveSpace);
            // Notifying the adapter makes onLayout drop all children and rebuild them at the new
            // offset, consuming additionalMoveSpace and firstPositionLeftEdge once.
            mAdapter.notifyDataSetChanged();

            result = true;
        } else {
            recoverScrollToStartPosition();
            result = true;
        }

        return result;
    }

    /**
     *
     * @param position begin with 0
     */
    public boolean alignRightEnd(int position) {
        // Scrolls so position ends flush with the right edge, less the right padding when it is
        // the last item, leaving a partly shown item at the left. Returns false only when items 0
        // through position all fit with more room than the left padding, so the caller can
        // left-align instead.
        boolean result = true;

        if (position >= 0 && position < totalCount) {
            additionalMoveSpace = getScrollLeftPadding(position);
            firstPositionLeftEdge = 0;

            int rightPadding = 0;
            if (position == totalCount - 1) {
                rightPadding = getScrollRightPadding();
            }

            // leftEmptySpace is the room left of items 0 through position if all were shown.
            // currentVisibleItemCount is how many whole items fit. itemVisibleSpace is the width
            // left over for the partly shown leftmost item.
            int leftEmptySpace = mScreenWidth - rightPadding - (position + 1) * itemWidth;
            int currentVisibleItemCount = (mScreenWidth - rightPadding) / itemWidth;
            int itemVisibleSpace = mScreenWidth - rightPadding - itemWidth
                    * currentVisibleItemCount;

            // Negative only when mScreenWidth is smaller than the right padding.
            if (itemVisibleSpace < 0) {
                recoverScrollToStartPosition();
            } else if (currentVisibleItemCount < 1) {
                alignLeftFirst(position);
            } else if (leftEmptySpace > 0 && leftEmptySpace > getScrollLeftPadding(1)) {
                result = false;
            } else {
                // Left coordinate for the leftmost rebuilt child. With no leftover space it sits
                // at 0. When position equals the fitting count or is one less, position 0 becomes
                // the leftmost child and the left padding is folded in. Otherwise only
                // itemVisibleSpace of that child shows.
                if (position + 1 == currentVisibleItemCount) {
                    firstPositionLeftEdge = -(additionalMoveSpace - itemVisibleSpace);
                } else if (itemVisibleSpace == 0) {
                    firstPositionLeftEdge = 0;
                } else if (position == currentVisibleItemCount) {
                    firstPositionLeftEdge = -(itemWidth + additionalMoveSpace - itemVisibleSpace);
                } else {
                    firstPositionLeftEdge = -(itemWidth - itemVisibleSpace);
                }

                // Example: screen 1000, no right padding, itemWidth 300, left padding 20, position
                // 5. Three items fit with 100 px left over, so the target is 2 * 300 + 20 + 200 =
                // 820. onLayout then rebuilds from position |(20 - 820) / 300| = 2 at left -200,
                // and positions 3 to 5 fill 100 to 1000.
                scrollTo((position - currentVisibleItemCount) * itemWidth + additionalMoveSpace
                        + (itemWidth - itemVisibleSpace));

                mAdapter.notifyDataSetChanged();
            }
        } else {
            recoverScrollToStartPosition();
        }

        return result;
    }

    /**
     * Rebuilds the children without moving them, by encoding the first child's position and left
     * edge into a scroll target and firstPositionLeftEdge. Example: first child at position 4 with
     * left -50, itemWidth 200 and padding 20 gives 800 + 20 + 50 = 870. The rebuild then starts at
     * |(20 - 870) / 200| = 4, placed at -50.
     */
    public boolean alignWithoutMove() {
        int tempLeftEdge = 0;

        additionalMoveSpace = getScrollLeftPadding(mLeftViewIndex + 1);
        firstPositionLeftEdge = 0;
        View child = getChildAt(0);

        if (child != null) {
            firstPositionLeftEdge = child.getLeft();
            tempLeftEdge = -firstPositionLeftEdge;
        }

        scrollTo((mLeftViewIndex + 1) * itemWidth + additionalMoveSpace - firstPositionLeftEdge);
        // If the first child lies one item width or more off-screen, the rebuild divides using
        // scrollLeftPadding as the added space.
        if (tempLeftEdge >= itemWidth) {
            additionalMoveSpace = getScrollLeftPadding(1);
        }
        mAdapter.notifyDataSetChanged();

        return true;
    }

    /**
     * Drops any pending edge values and rebuilds from offset 0.
     */
    public void recoverScrollToStartPosition() {
        additionalMoveSpace = 0;
        firstPositionLeftEdge = 0;

        scrollTo(0);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Calculate Remain blank in screen
     * @param position current last item which is visible index of screen
     */
    public int calculateRemainSpace(int position) {
        // Example: screen 1000, itemWidth 200, first child at position 2 ending at 150, position
        // 6. The result is 1000 - 150 - (6 - 1 - 2) * 200 = 250 px blank after positions 3 to 5. A
        // negative result means the items run past the right edge.
        int firstPositionRightEdge = 0;

        View child = getChildAt(0);
        if (child != null) {
            firstPositionRightEdge = child.getRight();
        }

        return mScreenWidth - firstPositionRightEdge
                - (position - 1 - (mLeftViewIndex + 1)) * itemWidth;
    }

    /**
     * Appends (viewPos -1) or prepends (viewPos 0) a child without a layout pass, then measures
     * it. The width mode is 0, which is MeasureSpec.UNSPECIFIED, so the child picks its own width.
     * The height follows its layout params: capped at this view's height for WRAP_CONTENT,
     * otherwise fixed to this view's height or to the params height.
     */
    private void addAndMeasureChild(final View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int childWidth = getWidth();
        int childHeight;
        int childWidthMeasureSpec = 0;
        int childHeightMeasureSpec = 0;
        if (params.height == LayoutParams.WRAP_CONTENT) {
            childHeight = getHeight();
            childHeightMeasureSpec = MeasureSpec.AT_MOST;
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            childHeight = getHeight();
            childHeightMeasureSpec = MeasureSpec.EXACTLY;
        } else {
            childHeight = params.height;
            childHeightMeasureSpec = MeasureSpec.EXACTLY;
        }

        addViewInLayout(child, viewPos, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(childWidth, childWidthMeasureSpec),
                MeasureSpec.makeMeasureSpec(childHeight, childHeightMeasureSpec));
    }

    /**
     * Applies the pending offset change in order: rebuild after a data change, read the Scroller,
     * clamp to the content range, then move the children. With no children it fills from scratch;
     * otherwise it shifts the existing ones by dx, dropping and adding at the ends.
     */
    @SuppressLint({ "DrawAllocation" })
    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter != null) {
            if (mDataChanged) {
                // Keeps the old offset so the rebuild shows the same place. Old children go into
                // recycleView, so getViewByPosition can give each position back its own view.
                int oldCurrentX = mCurrentX;
                int chileCount = getChildCount();
                initView();
                for (int i = 0; i < chileCount; i++) {
                    recycleView.add(getChildAt(i));
                }
                removeAllViewsInLayout();
                mNextX = oldCurrentX;
                mDataChanged = false;
            }

            // A zero-duration scroll from scrollTo reports its final position on the first call,
            // so jumps take effect in this pass.
            if (mScroller.computeScrollOffset()) {
                int scrollx = mScroller.getCurrX();
                mNextX = scrollx;
            }

            if (mNextX <= 0) {
                mNextX = 0;
                mScroller.forceFinished(true);
            }

            // Example: content 1500 px wide in a 1000 px view limits mNextX to 500. Content
            // narrower than the view pins the offset at 0.
            if (mMaxX != Integer.MAX_VALUE) {
                if (mMaxX >= getWidth()) {
                    if (mNextX + getWidth() >= mMaxX) {
                        mNextX = mMaxX - getWidth();
                        mScroller.forceFinished(true);
                    }
                } else {
                    mNextX = 0;
                    mScroller.forceFinished(true);
                }
            } else {
                if (mNextX >= mMaxX) {
                    mNextX = mMaxX;
                    mScroller.forceFinished(true);
                }
            }

            // Positive dx moves the content right, toward position 0; negative dx moves it left.
            int dx = mCurrentX - mNextX;
            if (getChildCount() == 0) {
                // Rebuild path: the target offset less the alignment padding, divided by
                // itemWidth, gives the first position. firstPositionLeftEdge places that child,
                // and both one-shot values are then cleared.
                int viewIndex = Math.abs((additionalMoveSpace + dx) / itemWidth);
                mLeftViewIndex = viewIndex - 1;
                mRightViewIndex = viewIndex;
                mCurrentX = mNextX;
                fillList(firstPositionLeftEdge);
                positionItems(firstPositionLeftEdge);
                removeNonVisibleItems(0);
                additionalMoveSpace = 0;
                firstPositionLeftEdge = 0;
            } else {
                removeNonVisibleItems(dx);
                fillList(dx);
                positionItems(dx);
                mCurrentX = mNextX;
            }

            // Nothing else advances the Scroller, so layout is reposted until it finishes. The
            // other branches post endScroll once a fling ends, or once a drag's latest layout
            // moved nothing.
            if (!mScroller.isFinished()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            } else if (isFling) {
                isFling = false;
                isScrolling = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        endScroll();
                    }
                });
            } else if (isScrolling && dx == 0) {
                isScrolling = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        endScroll();
                    }
                });
            }
            // The pre-rebuild views are only offered for reuse during this pass.
            recycleView.clear();
        }
    }

    /**
     * Fills to the right of the last child first, then to the left of the first child. Each side
     * starts from that child's edge, or from 0 when there are no children.
     */
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);

        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        // Adds items while the shifted right edge is still inside the view. A null from the
        // adapter skips that position without adding anything.
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {

            View queueView = mRemovedViewQueue.poll();

            // A view that showed this same position before a rebuild takes precedence over the
            // queued one.
            View recycleView = getViewByPosition(mRightViewIndex);
            if (recycleView != null) {
                queueView = recycleView;
            }

            View child = mAdapter.getView(mRightViewIndex, queueView, this);
            if (child == null) {
                mRightViewIndex++;
                continue;
            }

            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // Converts the last item's right edge to content coordinates; onLayout clamps the
            // offset against it.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                mMaxX = mCurrentX + rightEdge + firstPositionLeftEdge;
            }
            if (mMaxX < 0) {
                mMaxX = 0;
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        // Adds items leftward while a gap remains and positions remain. mDisplayOffset moves left
        // by each new width, so layout starts at the new first child.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {

            View queueView = mRemovedViewQueue.poll();

            View recycleView = getViewByPosition(mLeftViewIndex);
            if (recycleView != null) {
                queueView = recycleView;
            }

            View child = mAdapter.getView(mLeftViewIndex, queueView, this);
            if (child == null) {
                mLeftViewIndex--;
                continue;
            }

            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Removes children lying wholly beyond either edge after a shift of dx. Each removed child has
     * its background and thumbnail bitmap cleared, is queued for reuse, and moves the index bounds
     * inward.
     */
    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            child.setBackground(null);
            ThumbnailWrapper mWrapper = (ThumbnailWrapper) child.getTag();
            if (mWrapper != null) {
                mWrapper.getThumbnailView().setImageBitmap(null);
            }

            // Moves the start of layout right by the removed width, so the remaining children stay
            // where they were.
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            child.setBackground(null);
            ThumbnailWrapper mWrapper = (ThumbnailWrapper) child.getTag();
            if (mWrapper != null) {
                mWrapper.getThumbnailView().setImageBitmap(null);
            }

            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Lays the children out edge to edge from mDisplayOffset plus dx, at their measured sizes,
     * with tops at 0.
     */
    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            int i = 0;
            while (i < getChildCount()) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
                i++;
            }
        }
    }

    /**
     * Jumps to content offset x on the next layout, with no animation.
     */
    public synchronized void scrollTo(int x) {
        scrollTo(x, 0);
    }

    /**
     * The second argument is the Scroller duration in milliseconds, not a y offset. The scroll
     * starts from mNextX, and onLayout reads its progress.
     */
    @Override
    public synchronized void scrollTo(int x, int time) {
        mScroller.forceFinished(true);
        mScroller.startScroll(mNextX, 0, x - mNextX, 0, time);
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes through the gesture detector first, and its result is returned as the
        // handled flag.
        boolean handled = mGesture.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (touchView != null) {
                touchView.setBackground(null);
                touchView = null;
            }

            // One more layout after a drag lets onLayout see a dx of 0 and end the scroll.
            if (isScrolling) {
                requestLayout();
            }
        }
        return handled;
    }

    /**
     * A leftward fling has negative velocityX but must raise the offset, so the velocity is
     * negated. The fling is bounded to 0 through mMaxX and lengthened by |velocityX| / 5 ms. It is
     * ignored while another scroll is still running.
     */
    protected boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if (touchView != null) {
            touchView.setBackground(null);
            touchView = null;
        }

        if (mScroller.isFinished()) {
            synchronized (PreviewHorizontalScrollView.this) {
                isFling = true;
                mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                mScroller.extendDuration((int) Math.abs(velocityX) / 5);
            }
            requestLayout();
        }
        return true;
    }

    /**
     * Stops any running scroll or fling as soon as a finger touches down.
     */
    protected boolean onDown(MotionEvent e) {
        int event = isEventView(e);
        if (event != -1 && touchView != null) {
            touchView.setBackground(null);
        }

        synchronized (PreviewHorizontalScrollView.this) {
            mScroller.forceFinished(true);
        }
        return true;
    }

    /**
     * Returns the index of the child containing the touch point, not its adapter position, or -1
     * when no child contains it.
     */
    private int isEventView(MotionEvent e) {
        int left;
        int right;
        int top;
        int bottom;
        View child;
        Rect viewRect = new Rect();

        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            left = child.getLeft();
            right = child.getRight();
            top = child.getTop();
            bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);

            if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Converts positions to child indexes by subtracting mLeftViewIndex + 1, and skips positions
     * that have no child. mSelect is updated even when the new child is off-screen.
     */
    public void setSelect(int position) {
        int total_count = mAdapter.getCount();

        if (mSelect != -1 && mSelect < total_count && (mSelect >= mLeftViewIndex)
                && (mSelect <= mRightViewIndex)) {
            View oldChild = getChildAt(mSelect - (mLeftViewIndex + 1));
            if (oldChild != null) {
                oldChild.setSelected(false);
            }
        }

        if (position != -1 && position < total_count) {
            View child = getChildAt(position - (mLeftViewIndex + 1));
            if (child != null) {
                child.setSelected(true);
            }
        }

        mSelect = position;
    }

    private void endScroll() {
        requestLayout();
    }

    /**
     * Also refreshes the screen width from the interface.
     */
    public void setItemWidth(final int width) {
        itemWidth = width;
        setScreenWidth(0);
    }

    public void setScrollLeftPadding(final int padding) {
        scrollLeftPadding = padding;
    }

    public void setScrollRightPadding(final int padding) {
        scrollRightPadding = padding;
    }

    /**
     * Position 0 never gets left padding; every other position gets scrollLeftPadding.
     */
    public int getScrollLeftPadding(int position) {
        return position == 0 ? 0 : scrollLeftPadding;
    }

    public int getScrollRightPadding() {
        return scrollRightPadding;
    }

    /**
     * Finds, among the children kept from before a rebuild, the one whose page number text equals
     * position + 1. Empty or non-positive texts are ignored, and with several matches the last one
     * wins. Returns null when nothing matches.
     */
    private View getViewByPosition(final int position) {
        View view = null;
        View view1 = null;

        if (recycleView != null && recycleView.size() > 0) {
            for (int i = 0; i < recycleView.size(); i++) {
                ThumbnailWrapper nWrapper =  (ThumbnailWrapper) recycleView.get(i).getTag();

                String pageIndexString = nWrapper.getNumberText().getText().toString();
                if (!pageIndexString.isEmpty()) {
                    int pageIndex = Integer.valueOf(pageIndexString);
                    if (pageIndex > 0) {
                        if (position == pageIndex -1) {
                            view1 = recycleView.get(i);
                        }
                    }
                }
            }
            view = view1;
        }
        return view;
    }

    /**
     * A value of zero or less takes the width from the interface. With no interface set, the
     * previous width is kept.
     */
    public void setScreenWidth(final int screenWidth) {
        if (screenWidth > 0) {
            mScreenWidth = screenWidth;
        } else {
            if (mInterface != null) {
                mScreenWidth = mInterface.getScreenWidth();
            }
        }
    }

    /**
     * After a width change, right-aligns the last item if blank space now shows to its right.
     */
    public void changeScreenWidth(final int screenWidth) {
        setScreenWidth(screenWidth);

        int rightEmptySpace = calculateRemainSpace(totalCount);

        if (rightEmptySpace > 0) {
            alignPosition(false, totalCount - 1);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        return super.getFirstVisiblePosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return super.getLastVisiblePosition();
    }

    @Override
    public int getPositionForView(View v) {
        return super.getPositionForView(v);
    }

    @Override
    public View findFocus() {
        return super.findFocus();
    }

    public int getFocusedPosition() {
        return mFocusedPosition;
    }

    public void setFocusedPosition(int position) {
        mFocusedPosition = position;
    }

    /**
     * The focused child's position is treated as an offset from the first child, with
     * mLeftViewIndex + 1 added to it. Left on the first adapter item and right on the last are
     * consumed. A key-down on the first or last visible item sets mMoveForced, so the key-up
     * aligns the item just beyond that edge (mLeftViewIndex or mRightViewIndex). Any other key-up
     * scrolls the focused item into view. Events reach default handling only while a child has
     * focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        View focusedView = findFocus();

        if (focusedView != null) {
            int position = getPositionForView(focusedView);

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (mLeftViewIndex == -1 && position == 0) {
                        return true;
                    }

                    if (position == getFirstVisiblePosition()) {
                        mMoveForced = true;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (totalCount - 1 == mLeftViewIndex + 1 + position) {
                        return true;
                    }

                    if (position == getLastVisiblePosition()) {
                        mMoveForced = true;
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mMoveForced) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        mFocusedPosition = mLeftViewIndex;
                        alignPosition(true, mFocusedPosition);
                        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        mFocusedPosition = mRightViewIndex;
                        alignPosition(false, mFocusedPosition);
                        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(View.FOCUS_RIGHT));
                    }
                    mMoveForced = false;
                } else {
                    mFocusedPosition = mLeftViewIndex + 1 + position;
                    scrollToPosition(mFocusedPosition);
                }
            }

            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    // The strip's state as the note action bar's preview controller reads it.
    /** The page that the strip scrolls to when it opens. */
    public int currentPosition;
    public boolean isInitialized;

    /** Lays the strip out from its adapter the first time it shows. */
    public void initialize() {
        initView();
        requestLayout();
        isInitialized = true;
    }
}
