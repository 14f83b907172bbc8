/*
 * Adds two kinds of item dragging and several list-change animations to a ListView. In
 * change-order mode, once the drag flag is set, touches are handled here. A press snapshots the
 * touched row into an AnimatedDrawable that dispatchDraw paints over the list. A move shifts the
 * neighbouring rows with MoveAnimations and auto-scrolls through a posted runnable. A release
 * animates the drawable into its slot and reports the new order to OnMoveCompletedListener. A long
 * click instead starts a platform drag-and-drop, whose DragEvents onDrag forwards to an
 * OnLibraryDragAndDropListener. Separately, the prepareAnimationFor* methods store per-position
 * move counts and raise a one-shot flag that the next layoutChildren consumes to run a delete,
 * paste or create-folder animation, which ends with a completion callback.
 */
package com.samsung.android.snote.view.filemanager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.view.animation.AnimatedDrawable;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;
import com.samsung.android.snote.view.animation.TriggerListener;

import java.util.ArrayList;

/**
 * The view registers itself as its own scroll, recycler, drag and long-click listener so it sees
 * every event; listeners passed to the overridden setters are stored and called afterwards instead
 * of replacing it.
 */
public class LibraryListView extends ListView implements View.OnDragListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener, AdapterView.OnItemLongClickListener
{
    /**
     * Fade-in time in milliseconds for rows inserted by paste or create-folder, passed to
     * ViewPropertyAnimator.setDuration.
     */
    private static final int ALPHA_ANIMATION_DURATION = 500;
    /**
     * These type codes choose which completion callback CommonAnimationListener and
     * CommonAnimatorListner call when the last animation ends.
     */
    protected static final int ANIMATION_TYPE_CREATE_FOLDER = 0;
    protected static final int ANIMATION_TYPE_PASTE = 1;
    protected static final int ANIMATION_TYPE_MULTI_DELETE = 2;
    /**
     * Because this is true, displayAnimationLog and the layoutChildren log lines always run.
     */
    private static final boolean DEBUG = true;
    /**
     * One-shot flags raised by the prepareAnimationFor* methods. layoutChildren clears a flag
     * before it starts the animation, and only one runs per layout pass, checked in the order
     * delete, create folder, paste.
     */
    private boolean mIsStartAnimationForMultiDelete = false;
    private boolean mIsStartAnimationForPaste = false;
    private boolean mIsStartAnimationForCreateFolder = false;
    private static final int MOVE_ANIMATION_DURATION = 500;
    /**
     * Stagger in milliseconds added for each moved row, so the third moved row starts 100 ms after
     * the first.
     */
    private static final int MOVE_ANIMATION_START_OFFSET = 50;

 // preferences
    private boolean mProcessingAnimation;

 // animations
    private AnimatedDrawable mDragDrawable;
    private DataSetObserver mDataSetObserver;
    /**
     * onItemLongClick refuses to start a drag-and-drop while this is null.
     */
    private OperationMode mFileManagerMode;

    private OnMoveCompletedListener mOnMoveCompletedListener;
    private OnScrollListener mOnScrollListener;

    private OnLibraryDragListener mDragListener;

    private static final String TAG = "LibraryListView";
    
    /**
     * Receives the start, location, exit and drop notifications of the long-press drag-and-drop.
     */
    private OnLibraryDragAndDropListener mDragAndDropListener;

    /**
     * Adapter position where a long-press drag began, or -1 when none is active; onDrag ignores
     * everything but DRAG_ENDED while it is negative. It is separate from the static mSrcDragPos
     * used by touch reordering.
     */
    private int mDragSrcPos = -1;
    /**
     * Last adapter position reported to the drag-and-drop listener; it is -1 or INVALID_POSITION
     * while the drag is over no row.
     */
    private int mDragDestPos;
    
 // dragging
    private boolean mDragging;          // are we dragging an item?
    /**
     * Slot the dragged row would currently drop into; doAnimationForUpdate moves it one position
     * at a time.
     */
    private int mDragPos;               // position of item being dragged
    private int mFirstPos;              // first visible item in list
    private int mLastPos;               // last visible item in list
    private int mDragX;                 // x-coordinate during drag
    private int mDragY;                 // y-coordinate during drag
    private int mOffsetXInDraggingItem; // x offset inside dragging item
    private int mOffsetYInDraggingItem; // y offset inside dragging item
    /**
     * Both bounds are set by adjustScrollBounds at drag start and compared against mDragY.
     */
    private int mUpperBound;            // if dragging y coordinate is less than this, then scroll up
    private int mLowerBound;            // if dragging y coordinate is greater than this, then scroll down

    
    private int mItemWidth;                         // drag item's width
    private int mItemHeight;                        // drag item's height
    /**
     * Indexed by adapter position: a positive value is how many slots that row shifts, and -1
     * marks a deleted or inserted row, as the sample tables in the start methods show.
     */
    private ArrayList<Integer> mCntToMoveList;      // move count for each item
    /**
     * Static, so every instance of this view shares it. It is reset to -1 after each drop.
     */
    private static int mSrcDragPos = 0;             // which item is being dragged
    /**
     * onTouchEvent takes the reorder path only while this is true and mDragging is set.
     */
    private boolean mChangeOrderMode = false;       // change order mode
    private boolean mIsChangedItemInChangeOrder;    // is changed item in change order mode.
    private RecyclerListener mRecyclerListener;
    
    /**
     * Runs one auto-scroll step and, while doScroll still scrolls and the drag is active,
     * schedules itself again through scroll(), so the list keeps scrolling even if the finger
     * stops moving.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run()
        {
            if (doScroll() && mDragging) {
                scroll();
            }
        }
    };

    /**
     * Used to read the divider height in getTop and to build the drag shadow.
     */
    private final Context mContext;
    
    /** Started on a later frame by ListRefreshRunnable, to run the rows' move together. */
    final AnimatorSet itemAnimator = new AnimatorSet();
    /** Told by ItemAnimationStarter when the rows moved by a change of order have settled. */
    ChangeOrderCallback changeOrderListener;

    interface ChangeOrderCallback {
        void onOrderChangeFinished();
    }

    /** Clears the rows' drag and move offsets, as a change of the adapter's data does. */
    void refreshLayout() {
        clearChildViewsAnimation();
    }

    public LibraryListView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        mContext = context;

        init();
        // The super calls are used because this class overrides setOnScrollListener and
        // setRecyclerListener to store external listeners instead of registering them.
        super.setOnScrollListener(this);
        super.setRecyclerListener(this);
    }
    
    public void setOnLibraryDragAndDropListener(OnLibraryDragAndDropListener listener)
    {
        mDragAndDropListener = listener;
    }
    
    /**
     * Initialize data members and listeners.
     */
    private void init() 
    {
        mProcessingAnimation = false;
        setOnDragListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * The reorder path runs only when change-order mode and mDragging are both true, so mDragging
     * must already be set by the caller before the press arrives. While mProcessingAnimation is
     * set, every touch is consumed and nothing happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        
        if (mProcessingAnimation) {
            return handled;
        }
        
        boolean enableDrag = getChangeorderMode() && mDragging;
        if( enableDrag == false ) {
            handled = super.onTouchEvent(event);
        } else {
            switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (mDragListener != null) {
                    mDragListener.startDrag();
                }
                
                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // Get the position of touched item
                final int touchedIndex = pointToPosition(x, y);

                // pointToPosition gives INVALID_POSITION over a divider or empty space; returning
                // false for a down event means the rest of that gesture is not delivered here.
                if (touchedIndex <= ListView.INVALID_POSITION) {
                    if (mDragListener != null) {
                        mDragListener.endDrag();
                    }
                    handled = false;
                    break;
                }

                // Touched view
                View touchedView = getChildAt(touchedIndex - getFirstVisiblePosition());

                // The size must be stored before the drag drawable, getTop and the scroll bounds
                // are computed, because all of them use mItemWidth and mItemHeight.
                setItemSize(touchedView.getWidth(), touchedView.getHeight());
                setDragging(true);
                setDragX(x);
                setDragY(y);
                setFirstPos(getFirstVisiblePosition());
                setLastPos(getLastVisiblePosition());
                // Keeps the finger at the same point inside the floating copy: a touch at y=130 on
                // a row whose top is 100 gives an offset of 30.
                setOffsetInDraggingItem(x - touchedView.getLeft(), y - touchedView.getTop());

                // enable drawing cache and create bitmap for animation.
                touchedView.setDrawingCacheEnabled(true);
                touchedView.buildDrawingCache(true);
                // createBitmap copies the cache, so the cache can be switched off right after
                // while the copy stays valid.
                Bitmap bitmap = Bitmap.createBitmap(touchedView.getDrawingCache());
                touchedView.setDrawingCacheEnabled(false);

                doAnimationForDrag(bitmap, x, y);
                
                // The original row is hidden so only the floating drawable shows the dragged item.
                touchedView.setVisibility(INVISIBLE);
                
                // The source and the current slot both start at the touched position; they differ
                // once the finger moves over other rows.
                setSrcDragPos(touchedIndex);
                setDragPos(touchedIndex);
                
                adjustScrollBounds();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Stored because doScroll and reverseScroll read the last finger position later,
                // from the runnable and from onScroll.
                mDragX = x;
                mDragY = y;
                
                dragDrawable(x, y);
                
                // Get the position where the touched item is shown
                int visibleIndex = getItemForPosition(x, y);
                
                doAnimationForUpdate(visibleIndex);
                
                // Scroll when the dragged item is touched the bounds of ListView
                if (mDragY < mUpperBound || mDragY > mLowerBound)  {
                    scroll();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag flag is cleared first so a pending scroll runnable stops rescheduling
                // itself during the drop animation.
                mDragging = false;
                doAnimationForDrop();
                
                if (mDragListener != null) {
                    mDragListener.endDrag();
                }

                break;
            }
        }
        
        return handled;
    }

    /**
     * Callers use this to release the touch block that prepareAnimationForMultiDelete sets.
     */
    public void setProcessingAnimation(final boolean processingAnimation)
    {
        mProcessingAnimation = processingAnimation;
    }

    public boolean getProcessingAnimation()
    {
        return mProcessingAnimation;
    }
    
    /**
     * Set source position of item which is being dragged.
     * @param srcDragPos source position of item which is being dragged.
     */
    public static void setSrcDragPos(int srcDragPos) 
    {
        mSrcDragPos = srcDragPos;
    }

    /**
     * Set position of item which is being dragged.
     */
    public void setDragPos(int dragPos) 
    {
        mDragPos = dragPos;
    }

    /**
     * Set if the item is dragging.
     * @param dragging if the item is dragging.
     */
    public void setDragging(boolean dragging) 
    {
        mDragging = dragging;
    }

    /**
     * Set the first position of item which is being dragged.
     * @param firstPos the first position of item.
     */
    public void setFirstPos(int firstPos) 
    {
        mFirstPos = firstPos;
    }

    /**
     * Set the last position of item which is being dragged.
     * @param lastPos the last position of item.
     */
    public void setLastPos(int lastPos) 
    {
        mLastPos = lastPos;
    }

    /**
     * Set x coordinate of touched item which is being dragged.
     * @param dragX x coordinate of touched item which is being dragged.
     */
    public void setDragX(int dragX) 
    {
        mDragX = dragX;
    }

    /**
     * Set y coordinate of touched item which is being dragged.
     * @param dragY y coordinate of touched item which is being dragged.
     */
    public void setDragY(int dragY) 
    {
        mDragY = dragY;
    }

    /**
     * Set touched item's inner offset.
     * @param xOffset the x offset of touched point inside touched item.
     * @param yOffset the y offset of touched point inside touched item.
     */
    public void setOffsetInDraggingItem(int xOffset, int yOffset) 
    {
        mOffsetXInDraggingItem = xOffset;
        mOffsetYInDraggingItem = yOffset;
    }
    
    /**
     * Set item's size of dragged item
     * @param width
     * @param height
     */
    public void setItemSize(int width, int height) 
    {
        mItemWidth  = width;
        mItemHeight = height;
    }

    /**
     * Always returns true, so the long click is consumed even when drag-and-drop is refused
     * because of the operation mode.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        boolean bHandled = true;
        
        // Drag is available only in operation modes 2 and 3.
        if( mFileManagerMode == null || 
                (mFileManagerMode.getOperationMode() != 2 && mFileManagerMode.getOperationMode() != 3)) {
            return bHandled;
        }
        
        if( mDragAndDropListener != null ) {
            mDragAndDropListener.dragStarted(position);
        }
        
        // The clip carries only a fixed marker item; the dragged position travels as the local
        // state argument of startDrag and in mDragSrcPos.
        final ClipData.Item fileManagerItem = new ClipData.Item("fileItem");
        String[] ClipDescription = {"filemanager/fileItem"};
        ClipData fileManagerClipData = new ClipData("com.samsung.android.snote.filemanager.fileItem", ClipDescription, fileManagerItem);
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBoxListViewItemChecked);
        // Ticks the pressed row's checkbox before the drag begins.
        checkBox.setChecked(true);

        view.setPressed(false);
        
        int count = 0;
        // The checked-item count is handed to LibraryShadowBuilder together with the pressed view.
        count = getCheckedItemCount();
        view.startDrag(fileManagerClipData, new LibraryShadowBuilder(mContext, count, view), position, 0);
        // Setting mDragSrcPos to a non-negative value is what lets onDrag act on the events that
        // follow. Setting mDragDestPos to the same position means the first location change is
        // reported as a move away from the pressed row.
        mDragDestPos = position;
        mDragSrcPos = position;
        
        bHandled = true;
        
        return bHandled;
    }

    /**
     * Change drawable bounds according to drag event
     * @param x Current drag position's x coordinate
     * @param y Current drag position's y coordinate
     */
    private void dragDrawable(int x, int y) {
        
        // Show dragged item contrast to touched point.
        x     = 0;
        // x is pinned to 0 so the copy only follows the finger vertically. With a finger at y=250,
        // an offset of 30 and a height of 80, the bounds become top 220 and bottom 300.
        y = y - mOffsetYInDraggingItem;
        Rect rect = new Rect(x,y, x + mItemWidth, y + mItemHeight);
        
        // The pivot is moved with the bounds so any scale stays centred on the copy's new place.
        mDragDrawable.wrapped.setBounds(rect);
        ((MoveAnimation) mDragDrawable.animation).setPivot(rect.centerX(), rect.centerY());
        invalidate();
    }
    
    /**
     * Animation for drag
     * @param bitmap dragd view's bitmap
     * @param x x coordinate to start
     * @param y y coordinate to start
     */
    private void doAnimationForDrag(Bitmap bitmap, int x, int y)
    {
        // The copy starts exactly over the touched row, because the touch offset is subtracted
        // from the touch point.
        x = x - mOffsetXInDraggingItem;
        y = y - mOffsetYInDraggingItem;
        final Rect rect = new Rect(x, y, x + mItemWidth, y + mItemHeight);

        mDragDrawable = new AnimatedDrawable(new BitmapDrawable(bitmap));
        mDragDrawable.wrapped.setBounds(rect);
        final MoveAnimation dragAnimation = new MoveAnimation(0, 0, 0, 0);
        // A 100 ms MoveAnimation with no translation and these scale values. When it ends, its
        // listener sets all four scale values to 1.0 and restarts it.
        dragAnimation.setScale2(1.0f, 1.0f, 1.0f, 1.1f);
        dragAnimation.setPivot(rect.centerX(), rect.centerY());
        dragAnimation.setDuration(100);
        dragAnimation.setFillAfter(true);
        dragAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dragAnimation.setScale2(1.0f, 1.0f, 1.0f, 1.0f);
                dragAnimation.startNow();
                invalidate(rect);
            }
        });
        mDragDrawable.animation = dragAnimation;
        // startNow plus invalidate make dispatchDraw paint the copy and keep requesting frames
        // while the animation runs.
        dragAnimation.startNow();
        invalidate(rect);
    }
    
    /**
     * Animation for drop
     */
    private void doAnimationForDrop()
    {
        if (mDragDrawable != null) {
            final double duration = 300;
            final int x1 = 0;
            final int x2 = 0;
            final int y1 = 0;
            // The vertical travel from the copy's current top to the computed top of slot
            // mDragPos. With a slot top of 180 and a copy top of 220 it is -40, so the copy rises
            // 40 px in 300 ms.
            final int y2 = getTop(mDragPos) - mDragDrawable.wrapped.getBounds().top;
            final Rect rect = mDragDrawable.wrapped.getBounds();
            final MoveAnimation dropAnimation = new MoveAnimation(x1, x2, y1, y2);
            dropAnimation.setDuration((long)duration);
            // fillAfter is false and mDragDrawable is cleared when the animation ends, so the copy
            // disappears once it reaches the slot.
            dropAnimation.setFillAfter(false);
            dropAnimation.setScale2(1.f, 1.f, 1.f, 1.f);
            dropAnimation.setPivot(rect.centerX(), rect.centerY());
            dropAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDragDrawable = null;

                    // The order is reported only when the final slot is inside the adapter's range
                    // and differs from the source. Otherwise the rows are reset and made visible
                    // here. On the report path they keep their offsets until the DataSetObserver
                    // from setAdapter clears them on a data change.
                    if (mOnMoveCompletedListener != null && mDragPos >= 0 && mDragPos < getCount() && mSrcDragPos != mDragPos) {
                        mOnMoveCompletedListener.onOrderChanged(mSrcDragPos, mDragPos);
                    } else {
                        clearChildViewsAnimation();
                    }
                    
                    // Reset so doScroll and clearReverseScrollViewAnimation no longer treat any
                    // row as the dragged source.
                    mSrcDragPos = -1;
                }
            });
            
            mDragDrawable.animation = dropAnimation;
            dropAnimation.startNow();

            invalidate();
        }
    }

    /**
     * Get left position of item.
     * @param itemPos item position.
     * @return left position of item.
     */
    private int getLeft(int itemPos) 
    {
        // Always 0, so every horizontal delta built from it is zero and rows only move vertically.
        return 0;
    }

    /**
     * Get top position of item.
     * @param itemPos item position
     * @return top position of item
     */
    private int getTop(int itemPos) 
    {
        // Computes a slot's top from the first child instead of reading a view, so it also works
        // for rows that are off screen. It assumes every row is mItemHeight tall and needs at
        // least one child. With a first child top of -20, first visible position 5, itemPos 8,
        // height 80 and divider 2: -20 + 3*80 + 3*2 = 226.
        final int topMargin = getChildAt(0).getTop();
        final int itemsCount = itemPos - getFirstVisiblePosition();
        final int itemsSeperateLineHeight = (itemPos - getFirstVisiblePosition()) * (int) mContext.getResources().getDimension(R.dimen.filemanager_listview_divider_height); 
        return topMargin + itemsCount * mItemHeight + itemsSeperateLineHeight;
    }

    /**
     * Get the dragged item position according to change actual dragged position
     * @param x x coordinate of drag point
     * @param y y coordinate of drag point
     * @return position of dragged item
     */
    private int getItemForPosition(int x, int y) 
    {
        // add offset and half size, so move the animation when the half drag area is overlapped.
        x = x - mOffsetXInDraggingItem + (mItemWidth / 2);
        // This tests the centre of the floating copy, not the finger: a finger at y=250 with an
        // offset of 30 and a height of 80 tests y=260, so rows swap once half the copy overlaps
        // them.
        y = y - mOffsetYInDraggingItem + (mItemHeight / 2);
        
        int childIndex = 0;
        // Linear scan of the visible children's hit rects; the first one containing the point
        // wins.
        while (childIndex < getChildCount()) {
            View view = getChildAt(childIndex);
            Rect rect = new Rect();
            view.getHitRect(rect);
            if (rect.contains(x, y)) {
                break;
            }
            
            childIndex += 1;
        }
        
        // When the point is over no child, such as a divider or outside the list, the current slot
        // is kept, so the rows do not jump back.
        if (childIndex >=  getChildCount()) {
            // Invisible position. Return just previous drag position value.
            return mDragPos;
        } else {
            return getFirstVisiblePosition() + childIndex;
        }
    }

    /**
     * Move items animation
     * @param visibleIndex The index of children that touched by drag point.
     */
    private void doAnimationForUpdate(int visibleIndex) 
    {
        // Move items from dragged position to dragging position
        final int originalDragPos = mDragPos;
        
        // mDragPos moves one slot per iteration and each step calls doAnimationForMove, so every
        // row the copy passes gets its own animation. Going from 3 to 5 makes two calls, with
        // mDragPos at 4 and then 5.
        if (mDragPos < visibleIndex) {
            while (mDragPos < visibleIndex) {
                // If the moving item's position drop out of the item count, do not move the item.
                if (visibleIndex < getCount()) {
                    mDragPos += 1;
                    doAnimationForMove(originalDragPos, visibleIndex);
                }
            }
        }
        
        if (mDragPos > visibleIndex) {
            while (mDragPos > visibleIndex) {
                mDragPos -= 1;
                doAnimationForMove(originalDragPos, visibleIndex);
            }
        }
    }

    /**
     * Move item animation method.
     */
    private void doAnimationForMove(int originalDragPos, int visibleIndex) 
    {
        // Runs after mDragPos has moved by one. Which neighbour row animates, and in which
        // direction, depends on whether mDragPos is above or below the source and on which way the
        // copy moved. When that row still has a running MoveAnimation, it is reversed rather than
        // restarted. With the source at 2 and mDragPos stepping from 2 to 3, the second branch
        // applies: row 3 animates from 0 to getTop(2)-getTop(3), one row height plus the divider
        // upward, into the gap the source left.
        Animation moveAnimation;
        
        // if current drag path is up, then down arrangement has to be animated
        if(mSrcDragPos >= mDragPos && originalDragPos < visibleIndex) {
            if (!reverseAnimation(mDragPos - 1)) {
                moveAnimation = createAnimation(getLeft(mDragPos) - getLeft(mDragPos - 1), 0, getTop(mDragPos) - getTop(mDragPos - 1), 0);
                startAnimationByPosition(mDragPos - 1, moveAnimation);
            }
        }
        // if current drag position is up, then down arrangement has to be animated
        else if (mSrcDragPos < mDragPos && originalDragPos < visibleIndex) {
            if (!reverseAnimation(mDragPos)) {
                moveAnimation = createAnimation(0, getLeft(mDragPos - 1) - getLeft(mDragPos), 0, getTop(mDragPos - 1) - getTop(mDragPos));
                startAnimationByPosition(mDragPos, moveAnimation);
            }
        }
        // if current drag position is down, then up arrangement has to be animated
        else if (mSrcDragPos <= mDragPos && originalDragPos > visibleIndex) {
            if (!reverseAnimation(mDragPos + 1)) {
                moveAnimation = createAnimation(getLeft(mDragPos) - getLeft(mDragPos + 1), 0, getTop(mDragPos) - getTop(mDragPos + 1), 0);
                startAnimationByPosition(mDragPos + 1, moveAnimation);
            }
        }
        // if current drag position is down, then up arrangement has to be animated
        else {
            moveAnimation = createAnimation(0, getLeft(mDragPos + 1) - getLeft(mDragPos), 0, getTop(mDragPos + 1) - getTop(mDragPos));
            startAnimationByPosition(mDragPos, moveAnimation);
        }
    }

    /**
     * Start animation by position.
     * @param position The position of item that the animation to be started.
     * @param moveAnimation The animation to start.
     */
    private void startAnimationByPosition(int position, Animation moveAnimation) {
        // Positions that are off screen have no child, so they are skipped and get no animation.
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view != null) {
            view.startAnimation(moveAnimation);
        }
    }
    
    /**
     * Back-stepping without resetting animation.
     * Stop the stopped animation and start to run to the oppsite way.
     * @param position position of the animation item.
     */
    private boolean reverseAnimation(int position) 
    {
        boolean result = false;
        // If the animation has been started
        final Animation anim = getChildAt(position - getFirstVisiblePosition()).getAnimation();
        if (anim != null && anim.hasStarted() && !anim.hasEnded()) {
            // Reverse the animation
            ((MoveAnimation) anim).reverse();
            result = true;
        }
        
        return result;
    }
    
    /**
     * The start methods for delete, paste and create-folder call this listener's completion
     * methods, and the drop animation reports reorders to it.
     */
    public void setOnMoveCompletedListener(OnMoveCompletedListener moveCompletedListener)
    {
        mOnMoveCompletedListener = moveCompletedListener;
    }

    /** Told when the rows' undo animation has ended, as the grid tells its own listener. */
    TriggerListener undoAnimationListener;
    /** Positions whose rows take no selection while items are picked. */
    ArrayList<Integer> unselectableItems;
    /** Set when an operation starts from the list, so its row taps are held back. */
    public boolean suppressClicks;

    public void setOnUndoAnimationListener(TriggerListener listener)
    {
        undoAnimationListener = listener;
    }

    public void setUnSelectableItemsPos(ArrayList<Integer> list)
    {
        unselectableItems = list;
    }

    /** Starts dragging the row at the given position, as a long press on that row does. */
    public final void startDragAt(int position)
    {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row != null) {
            onItemLongClick(this, row, position, getItemIdAtPosition(position));
        }
    }
    
    /***********************************************************
     * Method for scrolling
     ***********************************************************/
    @Override
    public void setOnScrollListener(final OnScrollListener onScrollListener) 
    {
        // Not passed to super: this view stays the registered listener, and onScroll and
        // onScrollStateChanged forward to the stored one.
        mOnScrollListener = onScrollListener;
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The floating copy is painted after the children so it is drawn on top of them.
        if( mDragDrawable != null ) {
            mDragDrawable.draw(canvas);
            // A new frame is requested while the copy's animation is still running, because a
            // drawable animation does not schedule its own redraws.
            if (mDragDrawable != null && mDragDrawable.isStarted() && !mDragDrawable.isEnded()) {
                invalidate();
            }
        }
    }
    
    /**
     * Clear the animations of all child views and make them visible.
     */
    private void clearChildViewsAnimation() 
    {
        // This also makes the hidden source row visible again, so every drag ending without a
        // reorder leaves all rows shown and unshifted.
        final int childCount = getChildCount();
        for (int position = 0; position < childCount; position += 1) {
            final View view = getChildAt(position);
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
        }
    }

    private Animation createAnimation(int xFrom, int xTo, int yFrom, int yTo)
    {
        return new MoveAnimation(xFrom, xTo, yFrom, yTo);
    }

    /**
     * Schedule the scrolling.
     */
    private void scroll() 
    {
        // Removing the pending runnable first keeps at most one scroll step queued however many
        // move events arrive.
        removeCallbacks(mScrollRunnable);
        post(mScrollRunnable);
    }

    /**
     * Scroll the list when the drag point is beyond the scroll bounds.
     * @return If true, scrolling; otherwise, false.
     */
    private boolean doScroll() 
    {
        boolean result = false;
        
        final int lastVisiblePostion = getLastVisiblePosition();
        final int firstVisiblePosition = getFirstVisiblePosition();
        final int count = getCount();
        final int paddingBottom = getListPaddingBottom();

        int scrollDistance;
        // Scroll the ListView downwards
        if (mDragY > mLowerBound) {
            // Scrolling down stops once the last item is visible and its bottom is at or above the
            // bottom padding.
            if (lastVisiblePostion == count - 1
                    && getChildAt(lastVisiblePostion - firstVisiblePosition).getBottom() <= getHeight() - paddingBottom) {
                return result;
            }

            // The step is 12 px when the finger is more than a quarter item past the bound,
            // otherwise 4 px. With a height of 80 and a lower bound of 700, y=715 gives 4 px and
            // y=725 gives 12 px.
            if (mDragY > mLowerBound + (mItemHeight / 4)) {
                scrollDistance = 12;
            } else {
                scrollDistance = 4;
            }

            // A 16 ms duration makes each step roughly one frame long before the runnable posts
            // the next one.
            smoothScrollBy(scrollDistance, 16);
            result = true;
        }
        // Scroll the ListView upwards
        else if (mDragY < mUpperBound) {
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
                return result;
            }

            if (mDragY < mUpperBound - (mItemHeight / 4)) {
                scrollDistance = -12;
            } else {
                scrollDistance = -4;
            }

            smoothScrollBy(scrollDistance, 16);
            result = true;
        }

        // After a scroll, recycled children may now hold different positions, so the child showing
        // the source position is cleared and hidden again while the others in this range are made
        // visible.
        final int lastPostion = lastVisiblePostion - firstVisiblePosition;
        for (int index = 0; index <= lastPostion; index += 1) {
            final View view = getChildAt(index);
            if (mSrcDragPos == index + firstVisiblePosition) {
                // back stepping the animation
                view.clearAnimation();
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        return result;
    }
    
    /**
     * Set up the scroll bounds to scroll when the dragged item is touched the top and bottom bounds of ListView.
     */
    private void adjustScrollBounds() {
        // The bounds lie half an item inside the list: with an item height of 80 and getHeight at
        // 800, the upper bound is 40 and the lower bound is 760.
        mUpperBound = mItemHeight / 2;
        mLowerBound = getHeight() - mItemHeight / 2;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) 
    {
        // Scrolling changes which row lies under the floating copy and which rows are new on
        // screen, so the slot and the row offsets are recalculated while a touch drag is active.
        if (mDragging) {
            reverseScroll(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    /**
     * Reset the animation when scrolled.
     */
    private void reverseScroll(int firstVisiblePostion, int lastVisiblePostion) 
    {
        // The old first and last positions are kept only to detect rows that have just scrolled
        // into view.
        final int oldFirstPostion = mFirstPos;
        mFirstPos = firstVisiblePostion;
        
        final int oldLastPostion = mLastPos;
        mLastPos = lastVisiblePostion;
        
        final int newPostion = getItemForPosition(mDragX, mDragY);
        
        // If new shown item is appeared.
        if (mSrcDragPos < mDragPos && firstVisiblePostion < oldFirstPostion) {
            // Insert the top position item.
            Animation moveAnimation = createAnimation(0, 0, 0, -mItemHeight);
            moveAnimation.setDuration(0);
            startAnimationByPosition(firstVisiblePostion, moveAnimation);
        } else if (mSrcDragPos > mDragPos && lastVisiblePostion > oldLastPostion) {
            // Insert the bottom position item.
            Animation moveAnimation = createAnimation(0, 0, 0, mItemHeight);
            moveAnimation.setDuration(0);
            startAnimationByPosition(lastVisiblePostion, moveAnimation);
        }
        
        // The normal stepwise update runs only when the scroll moved a different slot under the
        // copy.
        if (mDragPos != newPostion) {
            doAnimationForUpdate(newPostion);
        }
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) 
    {
        // Only forwarded; the drag logic needs nothing from scroll-state changes.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) 
    {
        // A null adapter is ignored entirely, so the current adapter stays attached.
        if (adapter != null) {
            if (mDataSetObserver != null) {
                getAdapter().unregisterDataSetObserver(mDataSetObserver);
            }
            super.setAdapter(adapter);
            // Any data change or invalidation clears the drag and move offsets, so rebound rows
            // are never drawn shifted or hidden.
            adapter.registerDataSetObserver(mDataSetObserver = new DataSetObserver() {

                @Override
                public void onChanged() {
                    clearChildViewsAnimation();
                    super.onChanged();
                }

                @Override
                public void onInvalidated() {
                    clearChildViewsAnimation();
                    super.onInvalidated();
                }
            });
        }
    }
    
    private void clearReverseScrollViewAnimation(View view) 
    {
        // While auto-scrolling past a bound in the drag direction, a view leaving the screen loses
        // its offset and becomes visible, so it does not carry a shift into the position it is
        // reused for. && binds tighter than ||, so these are two separate direction cases.
        if (mSrcDragPos < mDragPos && mLowerBound < mDragY || mSrcDragPos > mDragPos && mUpperBound > mDragY) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Called when an item is moved to scrap heap.
     * @param view the moved view
     */
    @Override
    public void onMovedToScrapHeap(View view) 
    {
        // The view's drag offset is cleared before the external recycler listener sees it.
        clearReverseScrollViewAnimation(view);

        // notify to the original listener.
        if (mRecyclerListener != null) {
            mRecyclerListener.onMovedToScrapHeap(view);
        }
    }

   public void setDragListener(OnLibraryDragListener listener)
   {
       mDragListener = listener;
   }

   @Override
   public void setRecyclerListener(RecyclerListener listener) 
   {
       // Stored rather than passed to super, because the constructor registered this view itself
       // as the recycler listener.
       mRecyclerListener = listener;
   }

    @Override
    protected void layoutChildren() {
        // Runs after super has laid out the children, so the start methods see rows bound to the
        // new adapter data. A flag that is still raised waits for a later layout pass.
        super.layoutChildren();
        
        if (mIsStartAnimationForMultiDelete == true) {
            if (DEBUG) { Log.d(TAG, "called startAnimationForMultiDelete()"); }
            mIsStartAnimationForMultiDelete = false;
            startAnimationForMultiDelete();
        } else if(mIsStartAnimationForCreateFolder == true) {
            if (DEBUG) { Log.d(TAG, "called startAnimationForCreateFolder()"); }
            mIsStartAnimationForCreateFolder = false;
            startAnimationForCreateFolder();
        } else if (mIsStartAnimationForPaste == true) {
            if (DEBUG) { Log.d(TAG, "called startAnimationForPaste()"); }
            mIsStartAnimationForPaste = false;
            startAnimationForPaste();
        }
    }
    
    public void prepareAnimationForMultiDelete(ArrayList<Integer> cntToMoveList)
    {
        // Blocks touches for the whole delete animation. The list is copied, so later changes to
        // the caller's list do not affect it.
        mProcessingAnimation = true;
        mIsStartAnimationForMultiDelete = true;
        mCntToMoveList = new ArrayList<Integer>();
        for (Integer cnt : cntToMoveList) {
            mCntToMoveList.add(cnt);
        }
    }
    
    private void startAnimationForMultiDelete()
    {
        if (DEBUG) { displayAnimationLog(); }

        long startOffset = 0;
        TranslateAnimation moveAnimation = null;
        
        if( getChildCount() == 0 ) {
            // With no children there is nothing to animate, so completion is reported at once.
            mOnMoveCompletedListener.onMultiDeleteCompleted();
        } else {
        
            // Item size is read from the first child because getTop uses mItemHeight.
            mItemWidth  = getChildAt(0).getWidth();
            mItemHeight = getChildAt(0).getHeight();
            
            // 0, cnt[0] = 3
            // 1, cnt[1] = 3
            // 2, cnt[2] = 1
            // 3, cnt[3] = 0
            // 4, cnt[4] = -1       deleted
            // 5, cnt[5] = -1       deleted
            // 6, cnt[6] = -1       deleted
            // 7, cnt[7] = 0
            // 8, cnt[8] = 0
            
            for( int i = getFirstVisiblePosition(); i < getChildCount() + getFirstVisiblePosition(); i++ ) {
                // Read by adapter position i, not child index, so the list must have an entry for
                // every visible position.
                int cntToMove = mCntToMoveList.get(i);
                int index = i - getFirstVisiblePosition();
                View view = getChildAt(index);
                
                if( view != null ) {
                    view.setAlpha(1.0f);
                    
                    if( cntToMove > 0 ) {
                        // The row starts where row i+cnt sits, below it, and slides up into its
                        // new place: with cnt 3 it starts three slots lower and ends at offset 0.
                        final int fromXDelta = getLeft(i + cntToMove) - getLeft(i);
                        final int fromYDelta = getTop(i + cntToMove) - getTop(i);
                        moveAnimation = createMoveAnimation(fromXDelta, 0, fromYDelta, 0, startOffset);
                        view.startAnimation(moveAnimation);
                        
                        startOffset += MOVE_ANIMATION_START_OFFSET;
                    }
                }
            }
            // 0, cnt[0] = 0
            // 1, cnt[1] = 0
            // 2, cnt[2] = 0
            // 3, cnt[3] = 0
            // 4, cnt[4] = 2
            // 5, cnt[5] = 3
            // 6, cnt[6] = 2
            // 7, cnt[7] = 0
            // 8, cnt[8] = 0
            
            if( moveAnimation != null ) {
                // Only the last animation created gets the listener. It has the largest start
                // offset and the same duration as the others, so it ends last.
                moveAnimation.setAnimationListener(new CommonAnimationListener(ANIMATION_TYPE_MULTI_DELETE));
            } else {
                // When no row needed to move, completion is reported at once.
                mOnMoveCompletedListener.onMultiDeleteCompleted();
            }
        }
    }

    /**
     * Prepare animation for paste
     * @param cntToMoveList
     */
    public void prepareAnimationForPaste(ArrayList<Integer> cntToMoveList) 
    {
        // Unlike the multi-delete variant, this does not set mProcessingAnimation, so touches stay
        // enabled during the paste animation.
        mIsStartAnimationForPaste = true;
        mCntToMoveList = new ArrayList<Integer>();
        for (Integer cnt : cntToMoveList) {
            mCntToMoveList.add(cnt);
        }
    }

    /**
     * Start animation for paste
     */
    private void startAnimationForPaste() 
    {
        if (DEBUG) {
            displayAnimationLog();
        }

        long startOffset = 0;
        TranslateAnimation moveAnimator = null;
        boolean hasItemToMove = false;
        ViewPropertyAnimator alphaAnimator = null;
        View lastAddedView = null;

        // getChildAt(0) is read without a child-count check, so this relies on the list having
        // children after layout.
        mItemWidth = getChildAt(0).getWidth();
        mItemHeight = getChildAt(0).getHeight();
        
        // 0, cnt[0] = 0
        // 1, cnt[1] = 0
        // 2, cnt[2] = 0
        // 3, cnt[3] = 0
        // 4, cnt[4] = 2
        // 5, cnt[5] = 3
        // 6, cnt[6] = 2
        // 7, cnt[7] = 0
        // 8, cnt[8] = 0

        for (int i = getFirstVisiblePosition(); i < getChildCount() + getFirstVisiblePosition(); i++) {
            if (mCntToMoveList.size() <= (i - getFirstVisiblePosition())) {
                break;
            }

            int cntToMove = mCntToMoveList.get(i);
            int index = i - getFirstVisiblePosition();
            View view = getChildAt(index);

            if( view != null ) {
                if (cntToMove > 0) {
                    view.setAlpha(1.0f);

                    // The row starts where row i-cnt sits, above it, and slides down: position 5
                    // with cnt 3 starts three slots higher.
                    final int fromXDelta = getLeft(i - cntToMove) - getLeft(i);
                    final int fromYDelta = getTop(i - cntToMove) - getTop(i);
                    moveAnimator = createMoveAnimation(fromXDelta, 0, fromYDelta, 0, startOffset);
                    view.startAnimation(moveAnimator);
                    
                    startOffset += MOVE_ANIMATION_START_OFFSET;
                    hasItemToMove = true;
                }
            }
        }

        // 0, cnt[0] = 0
        // 1, cnt[1] = 0
        // 2, cnt[2] = 0
        // 3, cnt[3] = 0
        // 4, cnt[4] = 2
        // 5, cnt[5] = 3
        // 6, cnt[6] = 2
        // 7, cnt[7] = -1   added item
        // 8, cnt[8] = -1   added item
        for (int i = getFirstVisiblePosition(); i < getChildCount() + getFirstVisiblePosition(); i++) {
            if (mCntToMoveList.size() <= (i - getFirstVisiblePosition()))
                break;
            
            int cntToMove = mCntToMoveList.get(i);
            View view = getChildAt(i - getFirstVisiblePosition());

            if( view != null ) {
                // set alpha = 0 for inserted item.
                if (cntToMove == -1) { 
                    long alphaStartOffset = 0;
                    if( hasItemToMove ) {
                        alphaStartOffset = MOVE_ANIMATION_DURATION;
                    }
                    
                    view.setAlpha(0.0f);
                    alphaAnimator = view.animate().alpha(1.0f).setStartDelay(alphaStartOffset).setDuration(ALPHA_ANIMATION_DURATION);
                    lastAddedView = view;
                }
            }
        }

        // When rows fade in, the last fade's listener reports completion; otherwise the last
        // move's listener does. When neither exists, completion is reported immediately.
        if (alphaAnimator != null) {
            alphaAnimator.setListener(new CommonAnimatorListner(lastAddedView, ANIMATION_TYPE_PASTE));
        } else if (moveAnimator != null) {
            moveAnimator.setAnimationListener(new CommonAnimationListener(ANIMATION_TYPE_PASTE));
        } else {
            mOnMoveCompletedListener.onPasteCompleted();
        }
    }

    public void prepareAnimationForCreateFolder(ArrayList<Integer> cntToMoveList) 
    {
        mIsStartAnimationForCreateFolder = true;
        mCntToMoveList = new ArrayList<Integer>();
        for (Integer cnt : cntToMoveList) {
            mCntToMoveList.add(cnt);
        }
    }

    private void startAnimationForCreateFolder() 
    {
        if (DEBUG) { 
            displayAnimationLog();
        }

        long startOffset = 0;
        TranslateAnimation moveAnimationer = null;
        boolean hasItemToMove = false;
        ViewPropertyAnimator alphaAnimator = null;
        View lastAddedView = null;

        mItemWidth  = getChildAt(0).getWidth();
        mItemHeight = getChildAt(0).getHeight();
        // 0, cnt[0] = 0
        // 1, cnt[1] = 0
        // 2, cnt[2] = 0
        // 3, cnt[3] = 0
        // 4, cnt[4] = 2
        // 5, cnt[5] = 3
        // 6, cnt[6] = 2
        // 7, cnt[7] = 0
        // 8, cnt[8] = 0
        
        for (int i = getFirstVisiblePosition(); i < getChildCount() + getFirstVisiblePosition(); i++) {
            int cntToMove = mCntToMoveList.get(i);
            int index = i - getFirstVisiblePosition();
            View view = getChildAt(index);
            if( view != null ) {
                if( cntToMove > 0 ) {
                    view.setAlpha(1.0f);
    
                    // Same from-above offsets as paste: rows after the new folder slide down by
                    // their counts.
                    final int fromXDelta = getLeft(i - cntToMove) - getLeft(i);
                    final int fromYDelta = getTop(i - cntToMove) - getTop(i);
    
                    moveAnimationer = createMoveAnimation(fromXDelta, 0, fromYDelta, 0, startOffset);
                    view.startAnimation(moveAnimationer);
                    
                    startOffset += MOVE_ANIMATION_START_OFFSET;
                    hasItemToMove = true;
                }
            }
        }

        // 0, cnt[0] = 0
        // 1, cnt[1] = 0
        // 2, cnt[2] = 0
        // 3, cnt[3] = 0
        // 4, cnt[4] = 2
        // 5, cnt[5] = 3
        // 6, cnt[6] = 2
        // 7, cnt[7] = -1   folder
        // 8, cnt[8] = 0
        for (int i = getFirstVisiblePosition(); i < getChildCount() + getFirstVisiblePosition(); i++) {
            int cntToMove = mCntToMoveList.get(i);
            View view = getChildAt(i - getFirstVisiblePosition());
            if( view != null ) {
                // The -1 entry marks the created folder row, which fades in the same way pasted
                // rows do.
                if( cntToMove == -1 ) {
                    long alphaStartOffset = 0;

                    if( hasItemToMove ) {
                        alphaStartOffset = MOVE_ANIMATION_DURATION;
                    }
                    
                    view.setAlpha(0.0f);
                    alphaAnimator = view.animate().alpha(1.0f).setStartDelay(alphaStartOffset).setDuration(ALPHA_ANIMATION_DURATION);
                    lastAddedView = view;
                }
            }
        }

        if (alphaAnimator != null) {
            alphaAnimator.setListener(new CommonAnimatorListner(lastAddedView, ANIMATION_TYPE_CREATE_FOLDER));
        } else if( moveAnimationer != null ) {
            moveAnimationer.setAnimationListener(new CommonAnimationListener(ANIMATION_TYPE_CREATE_FOLDER));
        } else {
            // No row moved or faded, so completion is reported immediately.
            mOnMoveCompletedListener.onCreateFolderCompleted(0);
        }
    }

    void displayAnimationLog() 
    {
        // The list may be null when no prepare method has run yet.
        if( mCntToMoveList != null ) {
            Log.d(TAG, "cntToMoveList : " + mCntToMoveList.size());
        }
        
        Log.d(TAG, "getFirstVisiblePosition : " + getFirstVisiblePosition());
        Log.d(TAG, "getLastVisiblePosition : " + getLastVisiblePosition());
        Log.d(TAG, "getChildCount : " + getChildCount());
        
    }
    
    private TranslateAnimation createMoveAnimation(int xFrom, int xTo, int yFrom, int yTo, long startOffset)
    {
        // The deltas are absolute pixels. Each move ends at 0, the view's laid-out position, and
        // decelerates over 500 ms after its stagger offset.
        TranslateAnimation moveAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);
        moveAnimation.setDuration(MOVE_ANIMATION_DURATION);
        moveAnimation.setStartOffset(startOffset);
        moveAnimation.setInterpolator (new DecelerateInterpolator());
        
        Log.d(TAG, "createMoveAnimation");
        return moveAnimation;
    }
    
    /**
     * Attached to the last TranslateAnimation of a batch; it only calls the completion method for
     * its type.
     */
    class CommonAnimationListener implements Animation.AnimationListener 
    {
        int mAnimationType;

        public CommonAnimationListener(int animationType )
        {
            mAnimationType = animationType;
        }

        @Override
        public void onAnimationStart(Animation animation) 
        {

        }
        
        @Override
        public void onAnimationRepeat(Animation animation) 
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animation animation) 
        {
            switch( mAnimationType ) {
                case ANIMATION_TYPE_CREATE_FOLDER:
                    mOnMoveCompletedListener.onCreateFolderCompleted(0);
                    break;
                case ANIMATION_TYPE_PASTE:
                    mOnMoveCompletedListener.onPasteCompleted();
                    break;
                case ANIMATION_TYPE_MULTI_DELETE:
                    mOnMoveCompletedListener.onMultiDeleteCompleted();
                    break;
            }
        }
    }
    
    /**
     * Attached to the last fade-in; it resets every child's animation and visibility before
     * calling the completion method for its type.
     */
    class CommonAnimatorListner implements Animator.AnimatorListener 
    {
        int mAnimationType;

        public CommonAnimatorListner(View view, int animationType )
        {
            mAnimationType = animationType;
        }
        
        @Override
        public void onAnimationStart(Animator animator) 
        {
            
        }
        
        @Override
        public void onAnimationRepeat(Animator animator) 
        {
            
        }
        
        @Override
        public void onAnimationEnd(Animator animator) 
        {
            Log.d(TAG, "onAnimationEnd");
            
            switch( mAnimationType ) {
                case ANIMATION_TYPE_CREATE_FOLDER:
                    clearChildViewsAnimation();
                    mOnMoveCompletedListener.onCreateFolderCompleted(0);
                    break;
                case ANIMATION_TYPE_PASTE:
                    clearChildViewsAnimation();
                    mOnMoveCompletedListener.onPasteCompleted();
                    break;
                case ANIMATION_TYPE_MULTI_DELETE:
                    clearChildViewsAnimation();
                    mOnMoveCompletedListener.onMultiDeleteCompleted();
                    break;
            }
        }
        
        @Override
        public void onAnimationCancel(Animator animator) 
        {
            
        }
    }

    public void setChangeOrderMode(boolean enable)
    {
        // Turning the mode off also resets the changed-item flag; turning it on leaves that flag
        // as it is.
        if( enable == false ) {
            mIsChangedItemInChangeOrder = false;
        }

        mChangeOrderMode =  enable;
    }
    
    public boolean getChangeorderMode()
    {
        return mChangeOrderMode;
    }

    public void setIsChangedItemInChangeOrder(boolean set)
    {
        mIsChangedItemInChangeOrder = set;
    }
    
    public boolean getIsChangedItemInChangeOrder()
    {
        return mIsChangedItemInChangeOrder;
    }

    public void setOperationMode(OperationMode mode)
    {
        mFileManagerMode = mode;
    }

    public void setOperationMode(int mode)
    {
        mFileManagerMode = new OperationMode();
        mFileManagerMode.setOperationMode(mode);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) 
    {
        Log.d(TAG, "x : " + event.getX() + " y : " + event.getY());
        // Always returns true, so this view keeps getting the events of every drag. Only
        // DRAG_ENDED acts while mDragSrcPos is negative, so drags that did not start from a long
        // press here are ignored.
        switch(event.getAction()) {
        case DragEvent.ACTION_DRAG_STARTED:
            if(mDragSrcPos >= 0) {
                dragStart();
            }
            break;
        case DragEvent.ACTION_DRAG_ENTERED:
            if(mDragSrcPos < 0) {
            }
            break;
        case DragEvent.ACTION_DRAG_LOCATION:
            if(mDragSrcPos >= 0) {
                dragLocation(event);
            }
            break;
        case DragEvent.ACTION_DRAG_EXITED:
            if(mDragSrcPos >= 0) {
                dragExited();
            }
            break;
        case DragEvent.ACTION_DROP:
            if(mDragSrcPos >= 0) {
                dragDrop();
            }
            break;
        case DragEvent.ACTION_DRAG_ENDED:
            // Resetting here disables the handlers until the next long press sets the source
            // again.
            mDragSrcPos = -1;
            break;
        default:
            break;
        }
        
        return true;
    }

    private void dragStart()
    {
        // The size comes from the first child, because the long-press path never records it and
        // the scroll bounds depend on mItemHeight.
        View firstView = getChildAt(0);
        if( firstView != null ) {
            setItemSize(firstView.getWidth(), firstView.getHeight());
        }
        adjustScrollBounds();
    }
    
    private void dragExited()
    {
        // -1 makes the next location change report a move that starts from no row.
        mDragDestPos = -1;

        if( mDragAndDropListener != null ) {
            mDragAndDropListener.dragDragExited();
        }
    }
    
    private void dragDrop()
    {
        if( mDragAndDropListener != null ) {
            mDragAndDropListener.dragDrop(mDragSrcPos, mDragDestPos);
        }
    }

    private void dragLocation(DragEvent event)
    {
        // for scrolling.
        if (canScrollVertically(-1) && mDragY < mUpperBound) {
            if (getScrollY() != 0) {
                setScrollY(0);
            }

            int scrollDistance;
            if (mDragY < mUpperBound - (mItemHeight / 4)) {
                scrollDistance = 32;
            } else {
                scrollDistance = 16;
            }
            
            smoothScrollBy(-scrollDistance, 16);
        } else if (canScrollVertically(1) && mDragY > mLowerBound) {
            int scrollDistance;
            if (mDragY > mLowerBound + (mItemHeight / 4)) {
                scrollDistance = 32;
            } else {
                scrollDistance = 16;
            }
            
            smoothScrollBy(scrollDistance, 16);
        }
        
        mDragX = (int)event.getX();
        mDragY = (int)event.getY();
        
        // The listener is told only when the row under the point changes, and it gets both the old
        // and the new position.
        int position = pointToPosition(mDragX, mDragY);
        if (position != INVALID_POSITION) {
            if(mDragDestPos != position) {
                if( mDragAndDropListener != null ) {
                    mDragAndDropListener.dragLocation(mDragDestPos, position, mDragX, mDragY);
                }
                
                Log.d(TAG, "position : " + position);
            }
            mDragDestPos = position;
        } else {
            // check bottom area.
            View lastView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            Rect rect = new Rect();
            lastView.getHitRect(rect);

            if( mDragY > rect.bottom || (mDragX > rect.right && mDragY > rect.top && mDragY < rect.bottom) ) {
                if( mDragAndDropListener != null ) {
                    mDragAndDropListener.dragLocation(mDragDestPos, INVALID_POSITION, mDragX, mDragY);
                }
                mDragDestPos = INVALID_POSITION;
            }
        }    
    }

    public AnimatedDrawable getDragDrawable() 
    {
        // Non-null only while a touch drag or its drop animation is in progress.
        return mDragDrawable;
    }
}
