/*
 * Implements drag-to-reorder for a list. When the dragging flag is set, a touch down snapshots the
 * touched row into a floating bitmap drawable and hides the row, and the image then follows the
 * finger. Each move maps the image centre to a row in getPositionForPoint and steps dragPos toward
 * it in moveDragTo, whose animateReorder slides each passed row by one row height. Near either
 * edge postUpdate queues the update runnable, autoScroll scrolls, and onScroll keeps dragPos in
 * step. Up or cancel animates the image back to the slot at dragPos, or schedules a drop when no
 * image exists.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.easing.animation.interpolator.EaseInterpolator;
import com.samsung.android.snote.view.animation.AnimatedDrawable;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;

public class CategoryListView extends ListView implements AbsListView.OnScrollListener, AbsListView.RecyclerListener {
    private static final String TAG = "CategoryListView";
    /**
     * Floating snapshot of the dragged row, drawn over the children in dispatchDraw.
     */
    AnimatedDrawable dragView;
    OnMoveCompletedListener moveListener;

    boolean dragging;
    private int lastX; // last ACTION_DOWN or ACTION_MOVE
    int lastY; // last ACTION_DOWN or ACTION_MOVE
    /**
     * Auto-scroll edge zones in view pixels, set on the drag's ACTION_DOWN from the row height and
     * compared with lastY in onTouchEvent, autoScroll and onMovedToScrapHeap.
     */
    int upperBound, lowerBound;
    int dragPos; // which item is being dragged
    /**
     * Static, so every instance of this view shares it. onMovedToScrapHeap, animateReorder and
     * onScroll compare it with dragPos to tell which way the drag is heading.
     */
    static int srcDragPos = 0; // where it was before it was dragged

    private int dragWidth, touchOffsetX, touchOffsetY; // size of the dragged item and touch offset inside it
    /**
     * Row height captured at drag start. getItemTop treats every row as this tall, and onScroll
     * shifts rows by exactly this much.
     */
    int dragHeight;

    /**
     * onScroll compares these with the new visible range to find which edge rows scrolled in from.
     */
    private int firstPos, lastPos; // cache scroll position

    private AbsListView.RecyclerListener recyclerListener;
    private ItemActionListener dragListener;
    /**
     * When true, position 0 is never a drop target: moves and scrolls that map to 0 leave dragPos
     * unchanged.
     */
    private boolean actionMemoCategoryExist = false;
    private final Runnable updateRunnable = new UpdateRunnable(this);
    private Context context;
    /**
     * Set on up or cancel. While it is true, onTouchEvent returns false at once and passes nothing
     * to ListView.
     */
    boolean cancelling;
    /**
     * Kept together with observedAdapter, so setAdapter and the attach and detach callbacks can
     * unregister the same instance they registered.
     */
    private DataSetObserver adapterObserver;
    private ListAdapter observedAdapter;


    public CategoryListView(Context context) {
        this(context, null);
    }

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.cancelling = false;

        // The superclass setters are called directly because setRecyclerListener is overridden
        // below to store the caller's listener instead. This view stays the list's recycler
        // listener and forwards to that listener in onMovedToScrapHeap.
        super.setOnScrollListener(this);
        super.setRecyclerListener(this);
    }

    @Override
    public void setRecyclerListener(AbsListView.RecyclerListener r) {
        Log.d(TAG, "setRecyclerListener");
        this.recyclerListener = r;
    }

    /**
     * Nulls the context, the drag image and the listener fields. The listener calls in
     * onTouchEvent and onMovedToScrapHeap check for null, so they are skipped afterwards.
     */
    public final void clearReferences() {

        this.context = null;

        this.dragView = null;

        this.moveListener = null;

        this.dragListener = null;

        this.recyclerListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean ret = false;

        Log.i(TAG, "handling onTouchEvent ");

        // Once a drag has ended, this short-circuits every later event, so the list neither drags
        // nor scrolls by touch.
        if (this.cancelling) {
            return ret;
        } else {
            // do your own processing first
            int action = event.getAction();
            // Records the down point before the drag branch runs, whether or not a drag is active.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    break;
            }
        }

        // The drag path consumes each event because ret is forced true below, except for a down
        // that hits no row. Without a drag, the event goes to normal ListView handling.
        if (this.dragging) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    if (this.dragListener != null) {
                        this.dragListener.onDragStart();
                    }

                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // pointToPosition gives an adapter position, and the child index is that minus
                    // the first visible position. A negative result means no row was hit, so the
                    // event is refused.
                    int touchPos = this.pointToPosition(x, y);

                    if (touchPos >= 0) {
                        ViewGroup item = (ViewGroup) getChildAt(touchPos - getFirstVisiblePosition());
                        int w = item.getWidth();
                        int h = item.getHeight();

                        this.dragWidth = w;
                        this.dragHeight = h;

                        this.setDragging(true);
                        this.lastX = x;
                        this.lastY = y;

                        this.setFirstPos(this.getFirstVisiblePosition());
                        this.setLastPos(this.getLastVisiblePosition());

                        // Offset of the touch inside the row, kept so the image stays under the
                        // finger at the same spot. For example, a touch at y 230 on a row whose
                        // top is 200 gives 30, and a later move to y 400 puts the image top at
                        // 370.
                        this.touchOffsetX = x - item.getLeft();
                        this.touchOffsetY = y - item.getTop();

                        item.setDrawingCacheEnabled(true);
                        item.buildDrawingCache(true);

                        // Takes a bitmap from the row's drawing cache. clearChildCache then turns
                        // caching off again for the row and all its descendants.
                        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache(true));

                        this.clearChildCache(item);

                        int dragX = x - this.touchOffsetX;
                        int dragY = y - this.touchOffsetY;
                        Rect mDragRect = new Rect(dragX, dragY, dragX + this.dragWidth, dragY + this.dragHeight);

                        dragView = new AnimatedDrawable(new BitmapDrawable(bitmap));
                        dragView.wrapped.setBounds(mDragRect);

                        // animate that drawable
                        MoveAnimation anim = new MoveAnimation(0, 0, 0, 0);
                        anim.setScale2(1.0f, 1.0f, 1.0f, 1.1f);
                        anim.setPivot(mDragRect.centerX(), mDragRect.centerY());
                        anim.setDuration(100);
                        anim.setFillAfter(true);

                        anim.setAnimationListener(new DragStartListener(this, anim, mDragRect));

                        dragView.animation = anim;

                        anim.startNow();

                        this.invalidate(mDragRect);

                        // The real row is hidden so that only the floating image shows. srcDragPos
                        // and dragPos both start at the touched position.
                        item.setVisibility(View.INVISIBLE);

                        this.setSrcDragPos(touchPos);
                        this.setDragPos(touchPos);

                        // Auto-scroll zones are half a row high at each edge; e.g. a 100 px row
                        // with height 800 gives bounds 50 and 750.
                        this.upperBound = this.dragHeight / 2;
                        this.lowerBound = this.getHeight() - this.dragHeight / 2;
                    } else {
                        return false;
                    }
                }
                break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Set before the settle animation starts, so no further touch is handled while
                    // the image moves back.
                    this.cancelling = true;
                    this.dragging = false;
                    Log.d(TAG, "CategoryListView ACTION_CANCEL");

                    if (this.dragView != null) {

                        // Vertical distance from the image's current top to the slot top at
                        // dragPos. For example, a slot top of 300 with an image top of 340 gives
                        // -40, which moves the image up 40 px.
                        int yPos = this.getItemTop(this.dragPos) - this.dragView.wrapped.getBounds().top;

                        Rect bounds = this.dragView.wrapped.getBounds();

                        MoveAnimation anim = new MoveAnimation(0, 0, 0, yPos);
                        anim.setDuration(300);
                        anim.setFillAfter(false);
                        anim.setScale2(1.0f, 1.0f, 1.0f, 1.0f);
                        anim.setPivot(bounds.centerX(), bounds.centerY());

                        anim.setAnimationListener(new DragEndListener(this));

                        this.dragView.animation = anim;

                        anim.startNow();

                        this.invalidate();
                    } else {
                        // With no image there is nothing to animate back, so the drop runs
                        // directly after its 100 ms delay.
                        this.scheduleDrop();
                    }

                    if (this.dragListener != null) {
                        this.dragListener.onDragEnd();
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();
                    this.lastX = x;
                    this.lastY = y;

                    // The image stays pinned horizontally, since getLeftOffset is 0, and follows
                    // the finger only vertically.
                    int dragX = getLeftOffset();
                    int dragY = y - this.touchOffsetY;

                    if (this.dragView != null && this.dragView.wrapped != null) {

                        Rect mDragRect = new Rect(dragX, dragY, this.dragWidth + dragX, this.dragHeight + dragY);
                        this.dragView.wrapped.setBounds(mDragRect);

                        MoveAnimation moveAnimation = (MoveAnimation) this.dragView.animation;
                        moveAnimation.setPivot(mDragRect.centerX(), mDragRect.centerY());

                        this.invalidate();
                    }

                    // The image's vertical centre, not the raw finger point, decides the target
                    // row.
                    int drop = this.getPositionForPoint(x, y);

                    // When the position-0 rule applies and the target is 0, the move is still
                    // consumed but dragPos does not change.
                    if ((drop != 0 || !this.actionMemoCategoryExist)) {
                        this.moveDragTo(drop);

                        // For example, with bounds 50 and 750, a y of 30 or 780 posts an update
                        // and a y of 400 does not.
                        if (!(this.lastY >= this.upperBound && this.lastY <= this.lowerBound)) {
                            this.postUpdate();
                        }

                        ret = true;

                    } else {
                        ret = true;
                    }
                }
                break;
            }

            ret = true;

        } else {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }

    /**
     * Recursively turns off the drawing cache on the group and every descendant, invalidating each
     * so it redraws without the cached bitmap.
     */
    private void clearChildCache(ViewGroup li) {

        if (li != null) {
            li.setDrawingCacheEnabled(false);
            li.invalidate();

            for (int i = 0; i < li.getChildCount(); i++) {
                if (li.getChildAt(i) instanceof ViewGroup) {
                    this.clearChildCache((ViewGroup) li.getChildAt(i));
                } else {
                    li.getChildAt(i).setDrawingCacheEnabled(false);
                    li.getChildAt(i).invalidate();
                }
            }
        }
    }

    /**
     * A null adapter is ignored, which leaves the previous adapter and observer in place.
     * Otherwise the old observer is unregistered from the previously observed adapter before a new
     * one is registered, so the old adapter stops notifying this view.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null) {
            super.setAdapter(adapter);

            if (this.observedAdapter != null && this.adapterObserver != null) {
                this.observedAdapter.unregisterDataSetObserver(this.adapterObserver);
            }
            DataSetObserver observer = new AdapterObserver(this);
            adapter.registerDataSetObserver(observer);
            this.observedAdapter = adapter;
            this.adapterObserver = observer;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.observedAdapter != null && this.adapterObserver == null) {
            this.adapterObserver = new AdapterObserver(this);
            this.observedAdapter.registerDataSetObserver(this.adapterObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.observedAdapter != null && this.adapterObserver != null) {
            this.observedAdapter.unregisterDataSetObserver(this.adapterObserver);
            this.adapterObserver = null;
        }
    }

    public void setDragListener(ItemActionListener l) {
        this.dragListener = l;
    }

    /**
     * Runs the drop handling after 100 millis
     */
    final void scheduleDrop() {
        // A new Handler is made on each call, bound to the calling thread's looper, here the
        // thread that delivered the touch.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new DropRunnable(this), 100);
    }

    /**
     * While the list scrolls in the drag's direction (down with lastY below lowerBound, or up with
     * lastY above upperBound), each row sent to scrap is made visible with its animation cleared.
     * This keeps a reused view from returning hidden or offset. For example, srcDragPos 2, dragPos
     * 5 and lastY 780 with lowerBound 750 match. The view is then handed to the caller's listener.
     */
    public void onMovedToScrapHeap(View view) {

        if ((srcDragPos < dragPos && this.lowerBound < this.lastY) || (srcDragPos > dragPos && this.upperBound > this.lastY)) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }

        if (this.recyclerListener != null) {
            this.recyclerListener.onMovedToScrapHeap(view);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The drag image is drawn after the children so it stays on top. While its animation runs,
        // the view invalidates itself each frame to keep it moving.
        super.dispatchDraw(canvas);

        if (this.dragView != null) {
            this.dragView.draw(canvas);

            if (this.dragView != null) {
                if (this.dragView.isStarted() && !this.dragView.isEnded()) {
                    this.invalidate();
                }
            }
        }
    }

    /**
     * Static setter. onTouchEvent calls it through this, which still writes the one shared field.
     */
    public static void setSrcDragPos(int dragPos) {
        CategoryListView.srcDragPos = dragPos;
    }

    public void setDragPos(int pos) {
        this.dragPos = pos;
    }

    public void setDragging(boolean is) {
        this.dragging = is;
    }

    public void setFirstPos(int firstPos) {
        this.firstPos = firstPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    /**
     * Slides one neighbouring row by a single slot. The row is chosen from the drag's side of
     * srcDragPos and the step direction (oldPos versus newPos). For example, with srcDragPos 2 and
     * dragPos just raised to 4 while moving down, row 4 animates from its own top to row 3's top,
     * filling the gap. In the first three branches a row that is already animating is cancelled by
     * isAnimating and left at rest.
     */
    private void animateReorder(int oldPos, int newPos) {
        Animation animation;

        if (srcDragPos >= dragPos && oldPos < newPos) { // 위로이동 . . /n dragPos 수정전 . . .

            if (!this.isAnimating(dragPos - 1)) {
                // Moving down while still at or above the source: the row above dragPos starts one
                // row height lower and eases back to its laid-out place.
                animation = createMoveAnimation(0, 0, this.getItemTop(dragPos) - this.getItemTop(dragPos - 1), 0);
                animation.setDuration(333);
                animation.setInterpolator(new EaseInterpolator());
                this.startChildAnimation(dragPos - 1, animation);
            }

        } else if (srcDragPos < dragPos && oldPos < newPos) { // 아래로 이동

            if (!this.isAnimating(dragPos)) {
                animation = createMoveAnimation(0, 0, 0, this.getItemTop(dragPos - 1) - this.getItemTop(dragPos));
                animation.setDuration(333);
                animation.setInterpolator(new EaseInterpolator());
                this.startChildAnimation(dragPos, animation);
            }

        } else if (srcDragPos <= dragPos && oldPos > newPos) { // 위로 이동

            if (!this.isAnimating(dragPos + 1)) {
                // Moving up while at or below the source: the row below dragPos starts one row
                // height higher and eases back to its place.
                animation = createMoveAnimation(0, 0, this.getItemTop(dragPos) - this.getItemTop(dragPos + 1), 0);
                animation.setDuration(333);
                animation.setInterpolator(new EaseInterpolator());
                this.startChildAnimation(dragPos + 1, animation);
            }

        } else { // 아래로 이동 . . /n dragPos 수정전 . . .

            // Otherwise the row at dragPos slides down by one row height.
            animation = createMoveAnimation(0, 0, 0, this.getItemTop(dragPos + 1) - this.getItemTop(dragPos));
            animation.setDuration(333);
            animation.setInterpolator(new EaseInterpolator());
            this.startChildAnimation(dragPos, animation);
        }

    }

    private static int getLeftOffset() {
        return 0;
    }

    /**
     * Computes a row's top from the first child's top, assuming every row is dragHeight tall, so
     * it also works for positions off screen. For example, with a first child top of -20, first
     * visible position 3 and dragHeight 100, position 5 gives 180. Needs at least one attached
     * child.
     */
    private int getItemTop(int position) {
        int topOffset = 0;
        int top = this.getChildAt(0).getTop();
        return top + (position - this.getFirstVisiblePosition()) * (this.dragHeight) + topOffset;
    }

    /**
     * Determines if an item is currently animating and, if so, stops its animation
     */
    private boolean isAnimating(int pos) {
        View item;
        Animation anim;
        boolean ret = false;

        // Returns false for a position with no attached child. A running animation is assumed to
        // be a MoveAnimation for the cast.
        if (this.getChildAt(pos - this.getFirstVisiblePosition()) != null) {
            item = this.getChildAt(pos - this.getFirstVisiblePosition());
            anim = item.getAnimation();

            if (anim != null && anim.hasStarted() == true && anim.hasEnded() == false) {
                MoveAnimation moveAnimation = (MoveAnimation) anim;
                moveAnimation.cancel();

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Moves the drag position step by step to startPos, animating the items passed
     */
    private void moveDragTo(int startPos) {
        // The starting dragPos is passed as oldPos to every animateReorder call, so each step
        // knows the overall direction while dragPos moves one position at a time. For example,
        // going from 2 to 5 makes three calls, with dragPos at 3, 4 and 5.
        int startPosTmp = this.dragPos;
        if (this.dragPos < startPos) { // 아래로 이동
            while (this.dragPos < startPos) {
                if (startPos < this.getCount()) {
                    this.dragPos = this.dragPos + 1;
                    this.animateReorder(startPosTmp, startPos);
                }
            }
        }

        if (this.dragPos > startPos) { // 위로 이동
            while (this.dragPos > startPos) {
                this.dragPos = this.dragPos - 1;
                this.animateReorder(startPosTmp, startPos);
            }
        }
    }

    private void startChildAnimation(int pos, Animation anim) {
        // Converts the adapter position to a child index. Positions outside the visible range give
        // null and are skipped.
        ViewGroup c = (ViewGroup) this.getChildAt(pos - this.getFirstVisiblePosition());
        if (c != null) {
            c.startAnimation(anim);
        }
    }

    private static Animation createMoveAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        return new MoveAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    /**
     * Posts the update runnable, replacing a pending one
     */
    final void postUpdate() {
        // Removing first keeps at most one pending copy queued, so rapid moves do not stack
        // updates.
        removeCallbacks(updateRunnable);
        post(updateRunnable);
    }

    /**
     * Makes every child visible again and clears its animation
     */
    void showAllChildren() {
        // Undoes the hiding done at drag start and in autoScroll, along with any reorder offsets
        // on the visible rows.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup child = (ViewGroup) getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.clearAnimation();
        }
    }

    /**
     * Scrolls the list while the drag is near the top or bottom edge and hides the source item
     *
     * @return true if a scroll was started
     */
    boolean autoScroll() {
        boolean scrolled = false;
        int lastVisible = getLastVisiblePosition();
        int firstVisible = getFirstVisiblePosition();
        int count = getCount();
        int paddingBottom = getListPaddingBottom();
        // Scrolls 12 px once the finger is a quarter row past the zone edge, and 4 px otherwise.
        // For example, with lowerBound 750 and dragHeight 100, a y of 780 scrolls by 12 and a y of
        // 760 by 4.
        if (this.lastY > this.lowerBound) {
            // No scroll happens when the last row is already fully shown above the bottom padding,
            // or, below, when the first row sits at the top padding.
            if (lastVisible == count - 1 && getChildAt(lastVisible - firstVisible).getBottom() <= getHeight() - paddingBottom) {
                return scrolled;
            }
            smoothScrollBy(this.lastY > this.lowerBound + this.dragHeight / 4 ? 12 : 4, 16);
            scrolled = true;
        } else if (this.lastY < this.upperBound) {
            if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop()) {
                return scrolled;
            }
            smoothScrollBy(this.lastY < this.upperBound - this.dragHeight / 4 ? -12 : -4, 16);
            scrolled = true;
        } else {
            scrolled = false;
        }
        // Runs over every visible child, the last one included.
        for (int i = 0; i <= lastVisible - firstVisible; i++) {
            View child = getChildAt(i);
            // The source row is kept hidden and every other visible row shown, so the hidden slot
            // follows position rather than whichever view now holds it.
            if (srcDragPos == i + firstVisible) {
                child.clearAnimation();
                child.setVisibility(View.INVISIBLE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
        return scrolled;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // While dragging, a row scrolling in at an edge gets a zero-duration shift of one row
        // height, so it appears already moved aside. dragPos is then brought to the row under the
        // image.
        if (this.dragging) {
            Animation anim = null;
            final int newLast = firstVisibleItem + visibleItemCount - 1;
            final int oldFirst = this.firstPos;
            this.firstPos = firstVisibleItem;

            final int oldLast = this.lastPos;
            this.lastPos = newLast;

            final int newPos = this.getPositionForPoint(this.lastX, this.lastY);

            // Dragging below the source and scrolling back: the row entering at the top is shifted
            // up one row.
            if (srcDragPos < dragPos && firstVisibleItem < oldFirst) { // 이전으로 스크롤

                anim = createMoveAnimation(0, 0, 0, -(this.dragHeight));
                anim.setDuration(0);

                this.startChildAnimation(firstVisibleItem, anim);
            } else if (srcDragPos > dragPos && newLast > oldLast) { // 이후로 스크롤 . . .
                anim = createMoveAnimation(0, 0, 0, this.dragHeight);
                anim.setDuration(0);

                this.startChildAnimation(newLast, anim);
            }

            // The same position-0 rule as in onTouchEvent.
            if (!(newPos == 0 && this.actionMemoCategoryExist)) {
                if (this.dragPos != newPos) {
                    this.moveDragTo(newPos);
                }
            }
        }
    }

    /**
     * Tests the image's vertical centre (finger y minus touchOffsetY plus half a row) against each
     * child's hit rect. For example, with touchOffsetY 30, dragHeight 100 and y 400, the tested y
     * is 420. If no child contains the point, dragPos is returned, so the target stays unchanged.
     */
    private int getPositionForPoint(int x, int y) {
        y = y - this.touchOffsetY;
        y = y + this.dragHeight / 2;

        int position = this.getChildCount();
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);

            Rect rct = new Rect();
            child.getHitRect(rct);

            if (rct.contains(x, y)) {
                position = i;
                break;
            }
        }

        if (position >= this.getChildCount()) {
            position = this.dragPos;
        } else {
            position = position + this.getFirstVisiblePosition();
        }

        return position;
    }

    public void setOnMoveCompletedListener(OnMoveCompletedListener l) {
        this.moveListener = l;
    }

    public void setActionMemoCategoryExist(boolean is) {
        this.actionMemoCategoryExist = is;
    }

}
