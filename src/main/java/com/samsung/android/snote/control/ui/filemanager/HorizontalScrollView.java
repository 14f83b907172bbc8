/*
 * A horizontally scrolling AdapterView that lays thumbnail child views side by side inside a
 * fixed-width band. Views that leave the band are recycled, and new ones are filled in from the
 * adapter at either edge. scrollTo and fling drive a Scroller and request layout. onLayout reads
 * the Scroller's position into scrollOffset, clamps it, and moves the children by the difference
 * from baseOffset through recycleOffscreen, fillEdges and shiftChildren. firstIndex, lastIndex and
 * items.position together record which adapter positions are on screen, so a reset can rebuild the
 * same window. bindCover fills a reused ThumbnailHolder either with a page thumbnail
 * (items.checked false) or with a child's cover (items.checked true).
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.PointerIcon;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.ThumbnailLoader;
import com.samsung.android.snote.control.core.filemanager.CoverCacheHolder;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.ui.filemanager.airview.FlipperViewPopup;
import com.samsung.android.snote.control.ui.filemanager.editcover.CoverColorResolver;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Children are placed only by this class's own layout pass. Motion keeps going through posted
 * runnables for as long as the Scroller runs or a settle is pending.
 */
public class HorizontalScrollView extends AdapterView<BaseAdapter> {

    final Context context;
    ThumbnailAdapter adapter;
    /**
     * Views removed by recycleOffscreen wait here with their bitmaps cleared. fillEdges hands them
     * back to adapter.getView as the convertView, in the order they were removed.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();

    /**
     * Built from the item width and height. Its coverOptions are used for page thumbnails and
     * special-folder covers, and its placeholderOptions for the coverId 4 thumbnail.
     */
    private final ThumbnailLoader itemSize;

    /**
     * Sized from the custom cover dimensions. Only the coverId 8 branch of bindCover uses its
     * options and loading listener.
     */
    private final ThumbnailLoader customCoverSize;

    /**
     * Has the same dimensions as itemSize, but is a separate instance. loadThumbnail uses its
     * coverOptions.
     */
    private final ThumbnailLoader fallbackSize;

    /**
     * Adapter position just left of the first child, so -1 means position 0 is the first child.
     * lastIndex is the next position to append on the right, one past the last child.
     */
    int firstIndex = -1;
    int lastIndex = 0;

    private final GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;
    Scroller scroller;
    /**
     * baseOffset is the scroll offset at which the children were last positioned, and scrollOffset
     * is the target logical offset in pixels. Their difference is the shift applied on the next
     * layout.
     */
    int baseOffset;
    int scrollOffset;

    /**
     * Stays Integer.MAX_VALUE until fillEdges places the last adapter position. It then holds the
     * right edge of the content in scroll coordinates, and both onLayout's clamp and fling's range
     * use it.
     */
    int maxScroll = Integer.MAX_VALUE;
    /**
     * Flipper width minus the left and right padding. Children are kept only while they overlap
     * the range 0 to contentWidth.
     */
    private final int contentWidth;

    /** 최초 아이템 뷰의 위치 정보 */
    int firstChildOffset = 0;

    /**
     * pendingOffset is an extra shift applied once when onLayout rebuilds from zero children, and
     * is then reset to 0.
     */
    int pendingIndex;
    int pendingOffset;
    /**
     * While true, dispatchTouchEvent swallows every event without passing it to the gesture
     * detector.
     */
    boolean touchBlocked;
    /**
     * Once set, an ACTION_UP requests layout, and onLayout posts ScrollSettleRunnable when the
     * last shift moved less than 4 px.
     */
    boolean needsRelayout;
    /**
     * Set by fling. When the Scroller finishes, onLayout clears it and posts ScrollRunnable
     * exactly once.
     */
    boolean flinging;
    AdapterView.OnItemClickListener itemClickListener;

    private boolean selectionMode;
    /**
     * Source of the shown data. position tracks firstIndex + 1, and checked selects between the page
     * and child-cover layouts in bindCover.
     */
    FileInfo items;
    private CoverColorResolver coverInfo;
    FlipperViewPopup fragmentHelper;
    FileType operationMode;

    /**
     * Overwritten from resources in the constructor. itemWidth + itemSpacing is the stride used to
     * turn an index into an offset.
     */
    int itemWidth = 1;
    int itemSpacing = 0;

    /**
     * Read from resources. recycleOffscreen does nothing when the adapter count equals it, fling
     * works only above it, and setSelectionMode rebinds this many children.
     */
    final int maxItemCount;

    /**
     * One listener instance is shared by every thumbnail and cover image that gets hover handling
     * in bindCover.
     */
    private final View.OnHoverListener hoverListener = new ScrollHoverListener(this);

    /** 터치 위치에 있는 자식 뷰의 인덱스, 없으면 -1 */
    static int findChildIndexAt(HorizontalScrollView view, MotionEvent event) {
        // Returns the first child, in child order, whose bounds contain the touch point. The event
        // coordinates are truncated to int and compared in this view's coordinates, and the result
        // is -1 when there are no children.
        Rect rect = new Rect();
        int childCount = view.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = view.getChildAt(index);
            int left = child.getLeft();
            int right = child.getRight();
            rect.set(left, child.getTop(), right, child.getBottom());
            if (rect.contains((int) event.getX(), (int) event.getY())) {
                return index;
            }
        }
        return -1;
    }

    /** 첫 번째 자식 뷰가 가까운 쪽 경계에 맞도록 스크롤 */
    static void snapToNearestChild(HorizontalScrollView view) {
        // Only the first child is examined, and its left is zero or negative. With stride 120 and
        // left -70, |-70| > 60, so the target is scrollOffset + 50 and the second child moves to
        // the edge. With left -30 the target is scrollOffset - 30, and the first child slides back
        // to 0.
        View child = view.getChildAt(0);
        if (child != null) {
            int left = child.getLeft();
            int target = Math.abs(left) > (view.itemWidth + view.itemSpacing) / 2
                    ? view.scrollOffset + (view.itemWidth + view.itemSpacing + left)
                    : view.scrollOffset + left;
            if (left != 0) {
                view.scrollTo(target, 0);
            }
        }
    }

    static void setHoverIcon(HorizontalScrollView view, int index, int iconType) {
        try {
            // Only the icon type is passed on. The call exists on the maker's pen devices only;
            // elsewhere the exception is printed and not rethrown.
            PointerIcon.class.getMethod("setIcon", int.class, int.class).invoke(null, 2, iconType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean setNeedsRelayout(HorizontalScrollView view, boolean flag) {
        // Always stores true and returns true, whatever flag is passed.
        view.needsRelayout = true;
        return true;
    }

    static int clearPendingIndex(HorizontalScrollView view, int index) {
        // Resets pendingIndex to 0 and returns 0.
        view.pendingIndex = 0;
        return 0;
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener has to exist before the GestureDetector is built from it below.
        this.gestureListener = new ScrollGestureListener(HorizontalScrollView.this);
        this.pendingOffset = 0;
        this.touchBlocked = false;
        this.needsRelayout = false;
        this.flinging = false;
        this.selectionMode = false;
        this.context = context;
        adapter = new ThumbnailAdapter(this);
        itemWidth = (int) context.getResources().getDimension(
                R.dimen.filemanager_listview_flipper_item_width);
        int itemHeight = (int) context.getResources().getDimension(
                R.dimen.filemanager_listview_flipper_item_height);
        // Visible band width. For example, a flipper width of 600 with paddings of 20 and 20 gives
        // 560.
        this.contentWidth = (int) context.getResources()
                .getDimension(R.dimen.filemanager_listview_flipper_width)
                - (int) context.getResources().getDimension(R.dimen.filemanager_listview_flipper_padding_left)
                - (int) context.getResources().getDimension(R.dimen.filemanager_listview_flipper_padding_right);
        this.itemSpacing = (int) context.getResources().getDimension(R.dimen.filemanager_listview_flipper_horizontal_spacing);
        this.gestureDetector = new GestureDetector(this.getContext(), this.gestureListener);
        this.itemSize = new ThumbnailLoader(this.itemWidth,
                itemHeight);
        this.customCoverSize = new ThumbnailLoader(context.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_custom_cover_width),
                context.getResources()
                        .getDimensionPixelSize(R.dimen.filemanager_listview_flipper_item_custom_cover_height));
        this.fallbackSize = new ThumbnailLoader(this.itemWidth,
                itemHeight);
        this.maxItemCount = context.getResources().getInteger(R.integer.filemanager_listview_flipper_max_item_count);
        // Creates the Scroller, which scrollTo and onLayout use without null checks. At this point
        // items is still null, so firstIndex is -1 and lastIndex is 0.
        resetState();
    }

    @Override
    public synchronized void scrollTo(int x, int y) {
        // The second argument becomes the Scroller's duration. With 0, as snapToNearestChild
        // passes, the next onLayout reads the final x at once.
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollOffset, 0, x - this.scrollOffset, 0, y);
        requestLayout();
    }

    private synchronized void resetState() {
        // Without items, filling starts at adapter position 0. With items.position 3 and stride 120,
        // firstIndex becomes 2, lastIndex 3, and baseOffset and scrollOffset 360, so position 3
        // sits at the left edge.
        this.firstIndex = -1;
        this.lastIndex = 0;
        this.firstChildOffset = 0;
        this.baseOffset = 0;
        this.scrollOffset = 0;
        // A new Scroller is created on every reset, so any running animation is discarded.
        this.scroller = new Scroller(getContext());
        this.scroller.forceFinished(true);

        if (this.items != null) {
            this.firstIndex = this.items.position - 1;
            this.lastIndex = this.firstIndex + 1;
            this.baseOffset = (this.firstIndex + 1) * (this.itemWidth + this.itemSpacing);
            this.scrollOffset = this.baseOffset;
            this.scroller.setFinalX(this.scrollOffset);
        }

        this.maxScroll = Integer.MAX_VALUE;
        this.touchBlocked = false;
        this.needsRelayout = false;
        this.flinging = false;
        this.selectionMode = false;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {}

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(BaseAdapter adapter) {
        // The argument is not stored. The ThumbnailAdapter made in the constructor stays in use
        // and is rebuilt from its current data.
        reload();
    }

    public final synchronized void reload() {
        // The view is made visible and reset, and all children are dropped without going through
        // recycledViews. The requested layout then takes onLayout's zero-children path.
        this.setVisibility(View.VISIBLE);
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {}

    @Override
    @SuppressLint("DrawAllocation")
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        // While the Scroller is animating, its current x becomes the scroll target for this pass.
        if (this.scroller.computeScrollOffset()) {
            this.scrollOffset = this.scroller.getCurrX();
        }
        
        // 스크롤 위치가 0 보다 작아지지 않도록 제한
        if(this.scrollOffset <= 0) {
            this.scrollOffset = 0;
            this.scroller.forceFinished(true);
        }
        
        //this.maxScroll 은 limit 이라고 해석해 주세요.
        if (this.maxScroll != Integer.MAX_VALUE) {
            // Once maxScroll is known and the content is at least as wide as the band, the band's
            // right edge is stopped at maxScroll. For example, with maxScroll 1000 and
            // contentWidth 560 the offset is capped at 440. Shorter content is pinned to 0.
            if (this.maxScroll >= this.contentWidth) {
                if(this.scrollOffset + this.contentWidth >= this.maxScroll) {
                    this.scrollOffset = this.maxScroll -this.contentWidth;
                    this.scroller.forceFinished(true);
                }
            } else {
                this.scrollOffset = 0;
                this.scroller.forceFinished(true);
            }
        } else if (this.scrollOffset >= this.maxScroll) {
            this.scrollOffset = this.maxScroll;
            this.scroller.forceFinished(true);
        }


        // Children move by deltaX. With baseOffset 360 and scrollOffset 400, deltaX is -40 and
        // every child shifts 40 px left.
        final int deltaX = this.baseOffset - this.scrollOffset;
        final int childCount = getChildCount();

        // Rebuild from scratch. The window is restored from items.position, baseOffset is aligned so
        // the next delta starts from zero, and children are filled before being shifted. Recycling
        // uses 0 because the children were just placed.
        if (childCount == 0) {
            if (this.items != null) {
                this.firstIndex = this.items.position - 1;
                this.lastIndex = this.items.position;
                this.baseOffset = (this.firstIndex + 1) * (this.itemWidth + this.itemSpacing);
                this.scrollOffset = this.baseOffset;
                this.firstChildOffset = 0;
                this.scroller.setFinalX(this.scrollOffset);
            }

            this.baseOffset = this.scrollOffset;

            fillEdges(this.pendingOffset);
            shiftChildren(this.pendingOffset);
            recycleOffscreen(0);
            this.pendingOffset = 0;
        } else {
            // Recycling first puts the removed views in the queue for fillEdges to reuse.
            // baseOffset is updated last, so the same delta is not applied again on the next pass.
            recycleOffscreen(deltaX);
            fillEdges(deltaX);
            shiftChildren(deltaX);
            this.baseOffset = this.scrollOffset;
        }

        // Runs at most one follow-up per layout: continue the animation, wrap up a finished fling,
        // or settle after a near-still release.
        if (!this.scroller.isFinished()) {
            post(new RelayoutRunnable(HorizontalScrollView.this));
        } else if (this.flinging) {
            this.flinging = false;
            this.needsRelayout = false;
            post(new ScrollRunnable(HorizontalScrollView.this));
        } else if (this.needsRelayout && Math.abs(deltaX) < 4) {
            this.needsRelayout = false;
            post(new ScrollSettleRunnable(HorizontalScrollView.this));
        }
    }

    private void shiftChildren(int deltaX) {
        // Children are packed edge to edge from firstChildOffset at top 0 with their measured
        // widths, so any spacing must be part of each child's width. Offset -30 with widths of 120
        // gives lefts -30, 90 and 210.
        int childCount = getChildCount();
        if (childCount > 0) {
            this.firstChildOffset += deltaX;
            int x = this.firstChildOffset;
            for (int index = 0; index < childCount; index++) {
                View v = getChildAt(index);
                int width = v.getMeasuredWidth();
                v.layout(x, 0, x + width, v.getMeasuredHeight());
                x += width;
            }
        }
    }

    private void recycleOffscreen(int deltaX) {
    	//왼쪽으로 밀어야 하면 왼쪽 끝에 있는 아이템 레이아웃도 오른쪽 끝으로 밀어야 함.
        if(this.adapter.getCount() != maxItemCount) {
            // A left child is dropped once its right edge after the shift, minus the spacing, is
            // at or before 0. Right 100, deltaX -90 and spacing 20 give -10, so it goes.
            View child = getChildAt(0);
            while (child != null
                    && (child.getRight() + deltaX) - this.itemSpacing <= 0) {
            	child.setBackground(null);
            	child = getChildAt(0);
            
            	// Bitmaps are released before queuing, so a reused view shows no earlier image
            	// while it is rebound.
            	ThumbnailHolder holder = (ThumbnailHolder) child.getTag();
            	if (holder != null) {
                    holder.imageView.setImageBitmap(null);                
                    ((ImageView)holder.noteLayout.findViewById(R.id.imageView_cover)).setImageBitmap(null);
                    ((ImageView)holder.noteLayout.findViewById(R.id.imageView_cover_custom_image)).setImageBitmap(null);
                }
                // Advancing firstChildOffset by the removed width keeps the remaining children
                // where they were.
                this.firstChildOffset += child.getMeasuredWidth();
    
                this.recycledViews.offer(child);
                removeViewInLayout(child);
                child = getChildAt(0);
                
                // firstIndex and items.position move together, which keeps position equal to the first
                // visible position for resetState and setSelectionMode.
                this.firstIndex++;
                /** 화면에 그려지지 않는 아이템의 경우
                 * 윈도우의 상태를 나타내며, 실제 화면 갱신 시에 쓰인다.
                 */
                if (items != null) {
                    this.items.position++;
                }
            }
    
            // A right child is dropped once its shifted left reaches contentWidth. Only lastIndex
            // changes, because positions are counted from the left child.
            child = getChildAt(getChildCount() - 1);
            while (child != null
                    && (child.getLeft() + deltaX) >= this.contentWidth) {
            	child.setBackground(null);
            	child = getChildAt(getChildCount() - 1);
            
            	ThumbnailHolder holder = (ThumbnailHolder) child.getTag();
            	if (holder != null) {
                    holder.imageView.setImageBitmap(null);
                    ((ImageView)holder.noteLayout.findViewById(R.id.imageView_cover)).setImageBitmap(null);
                    ((ImageView)holder.noteLayout.findViewById(R.id.imageView_cover_custom_image)).setImageBitmap(null);
                }
                this.recycledViews.offer(child);
                removeViewInLayout(child);
                child = getChildAt(getChildCount() - 1);
                this.lastIndex--;
            }
        }
    }

    private void fillEdges(int deltaX) {
        // Appends from lastIndex, starting at the right edge of the last child (or 0), while the
        // next slot after the shift minus the spacing still starts inside the band.
        View child = getChildAt(getChildCount() - 1);
        int x = (child != null) ? child.getRight() : 0;

        int count = this.adapter.getCount();
        while (x + deltaX - this.itemSpacing < this.contentWidth && this.lastIndex < count) {
            View source = this.recycledViews.poll();
            // A recycled view, or null when the queue is empty, is offered to the adapter for
            // reuse.
            if ((source = this.adapter.getView(this.lastIndex, source, this)) != null) {
                addAndMeasure(source, -1);
                x += source.getMeasuredWidth();
            }

            // When the last position is placed, the content's right edge is recorded without its
            // trailing spacing. baseOffset 360, x 900 and spacing 20 give 1240, and negative
            // results are raised to 0.
            if (this.lastIndex == (count - 1)) {
                this.maxScroll = this.baseOffset + x - this.itemSpacing;
            }

            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
            // lastIndex advances even when getView returns null, so that position is skipped.
            this.lastIndex++;
        }

        // Prepends positions from firstIndex downward while the first child's shifted left edge is
        // still right of 0. firstChildOffset is reduced by each new width, so shiftChildren places
        // the new child before the old one.
        child = getChildAt(0);
        x = (child != null) ? child.getLeft() : 0;
        while (x + deltaX > 0 && this.firstIndex >= 0) {
            View source = this.recycledViews.poll();
            if ((source = this.adapter.getView(this.firstIndex, source, this)) != null) {
                addAndMeasure(source, 0);
                x -= source.getMeasuredWidth();
                this.firstIndex--;

            	/** 화면에 그려지지 않는 아이템의 경우의 목록 상태 갱신 */
                if (items != null) {
                    // This mirrors recycleOffscreen, so position keeps tracking the first visible
                    // position.
                    this.items.position--;
                }
                this.firstChildOffset -= source.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is blocked, the event is reported as consumed and goes no further.
        boolean consumed = true;
        
        if (!this.touchBlocked) {
            consumed = this.gestureDetector.onTouchEvent(event);
            
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On release, a pending relayout is triggered, so onLayout can post the settle
                // runnable.
                if (this.needsRelayout) {
                    requestLayout();
                }
            }
        }
        
        return consumed;
    }

    protected final boolean fling(float velocityX) {
        // Starts only when there are more items than maxItemCount and no scroll is running. The
        // velocity is negated because a rightward swipe scrolls toward lower offsets, and the
        // range is 0 to maxScroll.
        if (this.adapter.getCount() > this.maxItemCount && this.scroller.isFinished()) {
            synchronized (this) {
                this.flinging = true;
                this.scroller.fling(this.scrollOffset, 0, ((int) -velocityX), 0, 0, this.maxScroll, 0, 0);
                // The duration grows with speed. For example, 2000 px/s adds 400 ms.
                this.scroller.extendDuration(((int) Math.abs(velocityX)) / 5);
            }
            requestLayout();
        }
        // Returns true whether or not a fling started.
        return true;
    }

    protected final boolean stopFling() {
        synchronized (this) {
            // The next onLayout sees a finished Scroller and keeps the current scrollOffset.
            this.scroller.forceFinished(true);
            return true;
        }
    }

    public void setItem(FileInfo items) {
        // Only stored. position is read by resetState and by the zero-children layout path, so it
        // takes effect on the next reload or rebuild.
        this.items = items;
    }


    public void setCoverinfo(CoverColorResolver coverinfo) {
        this.coverInfo = coverinfo;
    }

    private void addAndMeasure(View child, int index) {
        // Missing layout params default to full width and wrapped height.
        LayoutParams params = child.getLayoutParams();
        
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        // The width is measured UNSPECIFIED, so the child picks its own width and contentWidth is
        // only a hint.
        int childWidthSpec = this.contentWidth;
        int childHeightSpec = 0;
        int heightMode = MeasureSpec.EXACTLY;
        
        // WRAP_CONTENT is capped by this view's height, MATCH_PARENT gets exactly that height, and
        // a fixed height is used as is.
        if (params.height == LayoutParams.WRAP_CONTENT) {
            childHeightSpec = getHeight();
            heightMode = MeasureSpec.AT_MOST;
        } else if (params.height == LayoutParams.MATCH_PARENT) {
            childHeightSpec = getHeight();
        } else {
            childHeightSpec = params.height;
        }
        
        // The child is added without requesting layout, because this runs during onLayout. Index 0
        // prepends and -1 appends.
        addViewInLayout(child, index, params, true);
        child.measure(MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(childHeightSpec, heightMode));
    }

    public void setOperationMode(FileType operationMode) {
        this.operationMode = operationMode;
    }

    public void setSelectionMode(boolean flag) {
        // items is read without a null check, so setItem must come first. The two hidden cases
        // leave the view INVISIBLE.
        this.selectionMode = flag;
        if (this.items.checked && this.items.pageCount == 0) {
            this.setVisibility(View.INVISIBLE);
        } else if (!this.items.checked && this.items.favorite) {
            this.setVisibility(View.INVISIBLE);
        } else {
            // Hidden while the first maxItemCount children are rebound. Child i shows position i +
            // items.position, since position is the first visible position.
            this.setVisibility(View.INVISIBLE);
            
            /** 체크 박스가 선택한 상태로 갱신 */
            for (int i = 0; i < this.maxItemCount; ++i) {
                final View child = getChildAt(i);
                if(child.getTag() != null) {
                    bindCover(i + items.position, (ThumbnailHolder)child.getTag());
                } else {
                    // A child without a holder triggers a full reload instead, which makes the
                    // view visible again.
                    reload();
                    return;
                }
            }

            this.setVisibility(View.VISIBLE);
        }
    }

    private static void setVisibilityIfChanged(final View view, final int visibility) {
        // Null views are ignored, and setVisibility is skipped when the value is already set.
        if (view == null) {
            return;
        }

        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private void showTitle(TextView shadowTitle, TextView title) {
        // items.fileId alone decides which of the two title views is shown.
        if (this.items.fileId == 4) {
            shadowTitle.setVisibility(View.VISIBLE);
            title.setVisibility(View.INVISIBLE);
        } else {
            title.setVisibility(View.VISIBLE);
            shadowTitle.setVisibility(View.INVISIBLE);
        }
    }

    public final void bindCover(int index, final ThumbnailHolder holder) {
        // Holders are reused, so every shared view is first reset to a known state. Only the blank
        // view and the note layout start visible.
        setVisibilityIfChanged((View)holder.noteLayout, View.VISIBLE);
        final TextView title = (TextView)holder.noteLayout.findViewById(R.id.textView_cover_title);
        final TextView shadowTitle = (TextView)holder.noteLayout.findViewById(R.id.textView_transparent_cover_title);
        final ImageView coverImage = (ImageView)holder.noteLayout.findViewById(R.id.imageView_cover);
        final ImageView customCoverImage = (ImageView)holder.noteLayout.findViewById(R.id.imageView_cover_custom_image);
        setVisibilityIfChanged(customCoverImage, View.VISIBLE);
        ImageView coverLock = (ImageView)holder.noteLayout.findViewById(R.id.imageView_cover_lock);
        
        setVisibilityIfChanged(holder.shadowView, View.INVISIBLE);
        setVisibilityIfChanged(holder.imageView, View.INVISIBLE);
        setVisibilityIfChanged(holder.blankView, View.VISIBLE);
        setVisibilityIfChanged(holder.pageIndexView, View.INVISIBLE);
        setVisibilityIfChanged(coverLock, View.INVISIBLE);
        setVisibilityIfChanged(title, View.INVISIBLE);
        setVisibilityIfChanged(shadowTitle, View.INVISIBLE);

        showTitle(shadowTitle, title);
        /** 재사용된 뷰의 제목 초기화 */
        title.setText("cache_for_display");
        shadowTitle.setText("cache_for_display");
        
        // The adapter position is stored on the thumbnail image, which can be shared between
        // several positions over time.
        holder.imageView.setTag(Integer.valueOf(index));
        
        if (!this.items.checked) { /** 주 목록 */
            // Positions at or past items.type, and every position when items is a favorite, only
            // hide the flipper layout.
            if (index >= this.items.type || this.items.favorite) {
                holder.flipperLayout.setVisibility(View.INVISIBLE);
            } else { /** 화면에 보이는 주 목록 */
                setVisibilityIfChanged(holder.flipperLayout, View.VISIBLE);

                if (!CommonUtils.isSnbFile(this.items.mimeType)) {
                // Hover handling is attached only for items not matched by CommonUtils.isSnbFile,
                // and only outside edit mode and modes 5 and 4.
                if (this.operationMode.isSupportedType() || this.operationMode.type == 5
                        || this.operationMode.type == 4) {
                    holder.imageView.setOnHoverListener(null);
                } else {
                    holder.imageView.setOnHoverListener(this.hoverListener);
                }
                }

                setVisibilityIfChanged(holder.noteLayout, View.INVISIBLE);
                setVisibilityIfChanged(holder.blankView, View.VISIBLE);

                // With the selection GUI resource enabled, the folder views stay hidden and the
                // press overlay follows selectionMode.
                if (this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                    setVisibilityIfChanged(holder.folderSelectionView, View.INVISIBLE);
                                        setVisibilityIfChanged(holder.folderLockView, View.INVISIBLE);
                    if(this.selectionMode) {
                        setVisibilityIfChanged(holder.selectionPressView, View.VISIBLE);
                    } else {
                        setVisibilityIfChanged(holder.selectionPressView, View.INVISIBLE);
                    }
                }
                
                setVisibilityIfChanged(holder.shadowView, View.VISIBLE);
                setVisibilityIfChanged(holder.imageView, View.VISIBLE);
                setVisibilityIfChanged(holder.pageIndexView, View.INVISIBLE);
                ImageLoader.getInstance().displayImage(
                     "file://" + ThumbDbManager.getThumbnailPath(this.items.tag, index), holder.imageView,
                     this.itemSize.coverOptions);
                          if (this.items.extras != null) {
                    // The page marker colour is looked up by the position as a decimal string.
                    // Position 3 reads key "3", and a missing key hides the marker.
                    String color = this.items.extras.get(Integer.toString(index));
                    
                    if (color != null) {
                        setVisibilityIfChanged(holder.pageIndexView, View.VISIBLE);
                        holder.pageIndexView.setImageResource(PageIndexManager.getColorResource(color));
                    } else {
                        setVisibilityIfChanged(holder.pageIndexView, View.INVISIBLE);
                    }
                } else {
                    setVisibilityIfChanged(holder.pageIndexView, View.INVISIBLE);
                }
            }
        } else { /** 체크 모드 목록 */
            setVisibilityIfChanged(holder.shadowView, View.INVISIBLE);
            setVisibilityIfChanged(holder.imageView, View.INVISIBLE);
            setVisibilityIfChanged(holder.blankView, View.INVISIBLE);
            setVisibilityIfChanged(holder.pageIndexView, View.INVISIBLE);
            setVisibilityIfChanged(holder.noteLayout, View.INVISIBLE);
            setVisibilityIfChanged(holder.noteLayout, View.VISIBLE);
            showTitle(shadowTitle, title);
            // In checked mode, positions at or past pageCount are hidden. Other positions draw the
            // cover of items.children.get(index).
            if (index >= this.items.pageCount) {
                holder.flipperLayout.setVisibility(View.INVISIBLE);
            } else { /** 체크 모드 화면 */
                holder.flipperLayout.setVisibility(View.VISIBLE);
                
                if (this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                    setVisibilityIfChanged(holder.selectionPressView, View.INVISIBLE);
                }

                if (this.items.children.size() > 0) {
                    if (!CommonUtils.isSnbFile(this.items.children.get(index).mimeType)) {
                    if (this.operationMode.isSupportedType() || this.operationMode.type == 5
                            || this.operationMode.type == 4) {
                        coverImage.setOnHoverListener(null);
                    } else {
                        coverImage.setOnHoverListener(this.hoverListener);
                    }
                    }

                    coverImage.setTag(Integer.valueOf(index));
                    FileInfo info = this.items.children.get(index);
                    // Inside a special folder, a favorite child gets the lock drawable and lock
                    // icon. Any other child shows its first page thumbnail, and both titles stay
                    // hidden.
                    if (CoverUtils.isSpecialFolder(this.items.mimeType)) {
                      if (info.favorite) {
    							
    							ImageLoader.getInstance().cancelDisplayTask(coverImage);
    							coverImage.setImageResource(R.drawable.quick_note_main_page_more_lock);
                          coverLock.setVisibility(View.VISIBLE);
                      } else {
    								/** get first thumbnail image */
    								String path = ThumbDbManager.getThumbnailPath(info.tag, 0);
    								
    								ImageLoader.getInstance().displayImage("file://" + path, coverImage,
                              this.itemSize.coverOptions, null);
                          coverLock.setVisibility(View.GONE);
                      }
                        title.setVisibility(View.INVISIBLE);
                        shadowTitle.setVisibility(View.INVISIBLE);
                    } else {
                      // For ordinary folders, the lock state picks the lock icon. With the
                      // selection GUI it also picks which of folderLockView and
                      // folderSelectionView appears during selection mode.
                      boolean isLocked = FileInfoHelper.getInstance().isLockedFile(info);
                      String fileName = info.name;
                      int coverId = info.fileId;
                      int backgroundResId;
                      if (isLocked) {
                          if (this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                                    setVisibilityIfChanged(holder.folderSelectionView, View.INVISIBLE);
                              if(this.selectionMode) {
                                  setVisibilityIfChanged(holder.folderLockView, View.VISIBLE);
                              } else {
                                  setVisibilityIfChanged(holder.folderLockView, View.INVISIBLE);
                              }
                          }
                              setVisibilityIfChanged(coverLock, View.VISIBLE);
                      } else {
                          if (this.context.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui)) {
                                    setVisibilityIfChanged(holder.folderLockView, View.INVISIBLE);
                              if(this.selectionMode) {
                                  setVisibilityIfChanged(holder.folderSelectionView, View.VISIBLE);
                              } else {
                                  setVisibilityIfChanged(holder.folderSelectionView, View.INVISIBLE);
                              }
                          }
                              setVisibilityIfChanged(coverLock, View.INVISIBLE);
                      }
							backgroundResId = CoverUtils.getCoverResourceId(this.context, coverId,
                              false);
							
							/** 커버 설정 */
							if ((coverId >= 10
									&& coverId < 19)
									|| coverId == 7) {
								// Cover ids are grouped by branch. 7 and 10 to 18 show the
								// background only; 9 also hides the title; 1 and 8 add the custom
								// image overlay; 2 uses the thumbnail as the cover; 4 shows a
								// thumbnail or the default cover with the title in shadowTitle.
								coverImage.setImageResource(backgroundResId);
								setVisibilityIfChanged(customCoverImage, View.INVISIBLE);
							} else if (coverId == 9) {
								coverImage.setImageResource(backgroundResId);
								setVisibilityIfChanged(customCoverImage, View.INVISIBLE);
							  title.setVisibility(View.INVISIBLE);
							} else if (coverId == 1
									|| coverId == 8) {
								coverImage.setImageResource(backgroundResId);
								setVisibilityIfChanged(customCoverImage, View.VISIBLE);
								if (coverId == 8) {
									ImageLoader.getInstance().displayImage("file://" + ThumbDbManager.getThumbnailPath(info.tag, -1),
											customCoverImage, this.customCoverSize.coverOptions,
											this.customCoverSize.getLoggingListener());
								} else {
									// For coverId 1 the overlay comes from the child's thumbnail
									// at index -1, while coverId 8 reads the custom cover path.
									loadThumbnail(customCoverImage, info, -1);
								}
							} else if (coverId == 2) {
								setVisibilityIfChanged(customCoverImage, View.INVISIBLE);
								loadThumbnail(coverImage, info, -1);
							} else if (coverId == 4) {
								if (isLocked) {
									coverImage.setImageBitmap(CoverCacheHolder.instance
											.getDefaultCover(this.context));
                         setVisibilityIfChanged(customCoverImage, View.INVISIBLE);
								} else {
									String path = ThumbDbManager.getThumbnailPath(info.tag, -1);
									ImageLoader.getInstance().displayImage("file://" + path, coverImage, this.itemSize.placeholderOptions);
                             }
								title.setVisibility(View.INVISIBLE);
								shadowTitle.setText(fileName);
								shadowTitle.setVisibility(View.VISIBLE);
							} else {
                          // backgroundResId is overwritten here, so the title colours below come
                          // from this default drawable.
                          backgroundResId = R.drawable.thumbnail_default_note_cover_08;
								coverImage.setImageResource(backgroundResId);
                          setVisibilityIfChanged(customCoverImage, View.INVISIBLE);
							}
							
							/** 커버 위에 제목 표시 설정 */
                        if (backgroundResId != -1 && coverId != 4 && coverId != 9) {
                          // Colours and shadow radius are looked up by background resource, so
                          // setCoverinfo must have been called. coverId 4 skips this because its
                          // name is already on shadowTitle.
                          int textTheme = this.coverInfo.getTitleColor(backgroundResId);
                          int textShadowTheme = this.coverInfo.getShadowColor(backgroundResId);
                          int textShadowRadius = this.coverInfo.getShadowOffset(backgroundResId);
                          title.setText(fileName);
                          title.setTextColor(this.context.getResources().getColor(textTheme));
                          title.setShadowLayer(1.0f, textShadowRadius, textShadowRadius, this.context.getResources().getColor(textShadowTheme));
                          title.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

	private void loadThumbnail(ImageView view, FileInfo info, int coverId) {
		// Both callers pass -1 as coverId. The path is always built for index -1 of the child's
		// tag and uses fallbackSize's coverOptions.
		int tryCount = -1;
		ThumbnailLoader tl = this.fallbackSize;
		String path = ThumbDbManager.getThumbnailPath(info.tag, tryCount);
		ImageLoader.getInstance().displayImage("file://" + path, view, tl.coverOptions);
	}
}
