/*
 * Shows page thumbnails in a grid that supports long-press drag reordering, pinching between small
 * and large thumbnails, and staggered slide-back animations after pages move. A long press on
 * onItemLongClick records the dragged item's size, source slot and touch offset, places a
 * placeholder rectangle and posts message 1001 to dragHandler after 300 ms. While dragging,
 * onTouchEvent moves the floating overlay and maps the finger to a slot with findItemAt.
 * moveDragPosTo and updateDragAnimation then slide neighbours one slot at a time, and onScroll
 * keeps rows that scroll into view consistent. On release the overlay animates into its slot, and
 * finishDrag reports the move through moveCompletedListener. The static dragSrcPos and column
 * counts are shared by every instance, and while processingAnimation is set all touches are
 * swallowed.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.editpage.PageListFragment.EditMode;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.animation.AnimatedDrawable;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.samsung.android.snote.view.animation.StepListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A GridView that is its own scroll, recycler, scale and long-click listener; the external scroll
 * and recycler listeners are stored separately and called after its own handling.
 */
public class PageGridView extends GridView implements ScaleGestureDetector.OnScaleGestureListener, AbsListView.OnScrollListener, AbsListView.RecyclerListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Column counts for small and large thumbnails; computeColumnMetrics rewrites them, and since
	 * they are static every grid instance sees the latest values.
	 */
	private static int portraitColumns = 3;
	private static int largeColumns = 2;
	/**
	 * Adapter position of the item being dragged; finishDrag resets it to -1, so comparisons
	 * against dragPos stop matching once a drag ends.
	 */
	static int dragSrcPos = 0;
	/**
	 * Per-position slot offsets copied by setReorderOffsets; layoutChildren slides each visible
	 * child with a positive offset back from position + offset.
	 */
	private ArrayList<Integer> copyOffsets;
	private ArrayList<Integer> restoreOffsets;
	/**
	 * Y limits of the auto-scroll zones: a finger below dragLowerBound or above dragUpperBound
	 * makes the grid scroll.
	 */
	int dragLowerBound;
	int dragUpperBound;
	/**
	 * Slot the dragged item would drop into now; it starts at dragSrcPos and changes one step at a
	 * time in moveDragPosTo.
	 */
	private int dragPos;
	/**
	 * Distance from the dragged item's top-left corner to the finger at pick-up, kept constant
	 * while the overlay follows the finger.
	 */
	int touchOffsetX;
	int touchOffsetY;
	int dragItemWidth;
	int dragItemHeight;
	/**
	 * Floating copy of the dragged item, painted over the children by dispatchDraw while it is
	 * non-null.
	 */
	AnimatedDrawable dragOverlay;
	boolean dragging;
	/**
	 * Visible range seen at the previous onScroll during a drag, used to tell which way the grid
	 * scrolled.
	 */
	private int firstVisiblePos;
	private int lastVisiblePos;
	private int dragX;
	int dragY;
	int savedScrollX;
	int savedScrollY;
	/**
	 * External listeners set through the overridden setters; the grid itself stays registered with
	 * the superclass and forwards to these.
	 */
	private AbsListView.RecyclerListener recyclerDelegate;
	private StepListener dragListener;
	private AbsListView.OnScrollListener scrollListener;
	private PageViewProvider viewProvider;
	private ItemLongClickListener pageLongClickListener;
	PageClickListener itemTouchEndListener;
	ManageMoveCompleted moveCompletedListener;
	SelectionChangeListener scaleOperatorListener;
	boolean useLargeThumbnail;
	private boolean useLandTemplate;
	private int itemWidth;
	private int itemHeight;
	private int largeItemWidth;
	private int largeItemHeight;
	Animation itemPressInAnimation;
	Animation itemPressOutAnimation;
	/**
	 * View showing the press animation; onItemLongClick starts a drag only while this is non-null,
	 * and scrolling or a long click clears it.
	 */
	View pressedItemView;
	private boolean animationBackState = false;
	private boolean isRestore = false;
	boolean touchScrolling = false;
	boolean longClickDisabled = false;
	private boolean ready = true;
	boolean animating = false;
	/**
	 * Column count for the current thumbnail size, taken from portraitColumns or largeColumns.
	 */
	private int currentColumns = 0;
	private final Runnable dragRunnable = new PageGridRunnable(this);
	private final Handler dragHandler = new DragCacheHandler(this);
	final View.OnTouchListener touchListener = new PageGridTouchListener(this);
	private final View.OnKeyListener keyListener = new PageGridKeyListener(this);
	private final Animation.AnimationListener pageInfoAnimListener = new PageGridAnimationListener(this);
	/**
	 * Placeholder rectangle marking the drop slot during a drag; it lives in the parent
	 * FrameLayout behind the grid and is created lazily.
	 */
	private View dummyRect = null;
	/**
	 * Last index given to placeDummyRect, so auto-scroll can re-place the rectangle at the same
	 * slot after rows move.
	 */
	int focusTmpPos = 0;
	final Context context;
	/**
	 * While true, onTouchEvent consumes every event without handling it, so no drag or pinch can
	 * start during a layout animation.
	 */
	boolean processingAnimation;
	private ScaleGestureDetector scaleOperator;
	private PageGridDataObserver dataObserver;

	/**
	 * Drops the overlay reference so dispatchDraw stops painting it; the return value is always
	 * null.
	 */
	static AnimatedDrawable clearDragOverlay(PageGridView view, AnimatedDrawable drawable)
	{
		view.dragOverlay = null;
		return null;
	}

	static void setSavedScroll(PageGridView view, int x, int y)
	{
		view.savedScrollX = x;
		view.savedScrollY = y;
	}

	/**
	 * Builds the overlay at the finger's position less the pick-up offset, e.g. finger (250, 400)
	 * and offset (50, 80) give a rect starting at (200, 320) with the item's size.
	 */
	static void startDragOverlay(PageGridView view, Bitmap bitmap, int x, int y)
	{
		int left = x - view.touchOffsetX;
		int top = y - view.touchOffsetY;
		Rect rect = new Rect(left, top, view.dragItemWidth + left, view.dragItemHeight + top);
		view.dragOverlay = new AnimatedDrawable(new BitmapDrawable(bitmap));
		view.dragOverlay.wrapped.setBounds(rect);
		// The overlay is drawn half transparent from the start, before the pick-up animation
		// changes its alpha.
		view.dragOverlay.setAlpha(128);
		// The pick-up animation does not translate; over 150 ms it grows from 1.0 to 1.1 around
		// the rect centre and fades from 1.0 to 0.6.
		MoveAnimation pickUp = new MoveAnimation(0.0F, 0.0F, 0.0F, 0.0F);
		pickUp.setScale2(1.0F, 1.1F, 1.0F, 1.1F);
		pickUp.setPivot(rect.centerX(), rect.centerY());
		pickUp.setAlpha(1.0F, 0.6F);
		pickUp.setDuration(150L);
		view.dragOverlay.animation = pickUp;
		pickUp.startNow();
		// Only the overlay's own rect is invalidated; dispatchDraw keeps requesting frames while
		// the animation runs.
		view.invalidate(rect);
	}

	static void showPageInfo(PageGridView view, View item, boolean show)
	{
		// Fades in the page-info views of item, always passing true for visibility.
		view.setPageInfoVisibility(item, true);
	}

	// Scrolls the grid while an item is dragged near the top or bottom edge.
	static boolean scrollWhileDragging(PageGridView view)
	{
		boolean scrolled = false;
		int lastVisiblePosition = view.getLastVisiblePosition();
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int count = view.getCount();
		int listPaddingBottom = view.getListPaddingBottom();
		// Scrolling moves rows under the placeholder, so it is placed again at the same slot index
		// to follow the grid.
		if(view.dragging)
		{
			view.placeDummyRect(view.focusTmpPos);
		}

		// Bottom zone: nothing scrolls once the last item is on screen with its bottom above the
		// bottom padding; the early return also skips the visibility pass below.
		if(view.dragY > view.dragLowerBound)
		{
			// The pre-decrement turns count into the last adapter index before it is compared with
			// the last visible position.
			if(lastVisiblePosition == --count && view.getChildAt(lastVisiblePosition - firstVisiblePosition) != null
					&& view.getChildAt(lastVisiblePosition - firstVisiblePosition).getBottom()
					<= view.getHeight() - listPaddingBottom)
			{
				return scrolled;
			}

			// Speed depends on depth into the zone: more than a quarter item past the bound
			// scrolls 12 px per 16 ms, otherwise 4 px, e.g. bound 900 and item 200 give 12 px at y
			// 960 and 4 px at y 920.
			view.smoothScrollBy(view.dragY > view.dragLowerBound + view.dragItemHeight / 4 ? 12 : 4, 16);
			scrolled = true;
		}
		else if(view.dragY < view.dragUpperBound)
		{
			// Top zone: scrolling stops once position 0 is on screen with its top at or below the
			// top padding.
			if(view.getFirstVisiblePosition() == 0 && view.getChildAt(0) != null
					&& view.getChildAt(0).getTop() >= view.getListPaddingTop())
			{
				return scrolled;
			}

			view.smoothScrollBy(view.dragY < view.dragUpperBound - view.dragItemHeight / 4 ? -12 : -4, 16);
			scrolled = true;
		}
		else
		{
			scrolled = false;
		}

		// The bound covers the whole visible range, including the child at the last visible
		// position. The dragged source child is kept invisible while the
		// others are shown.
		for(int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++)
		{
			View childAt = view.getChildAt(i);
			if(dragSrcPos == i + firstVisiblePosition)
			{
				childAt.clearAnimation();
				childAt.setVisibility(View.INVISIBLE);
			}
			else
			{
				childAt.setVisibility(View.VISIBLE);
			}
		}

		return scrolled;
	}

	/**
	 * Removes the pressed state from every attached child.
	 */
	static void clearPressedState(PageGridView view)
	{
		int childCount = view.getChildCount();
		for(int i = 0; i < childCount; i++)
		{
			view.getChildAt(i).setPressed(false);
		}
	}

	/**
	 * The superclass setters are called directly because this class overrides setOnScrollListener
	 * and setRecyclerListener to store outside listeners instead.
	 */
	public PageGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		super.setOnScrollListener(this);
		super.setRecyclerListener(this);
		this.processingAnimation = false;
		this.scaleOperator = new ScaleGestureDetector(this.context, this);
		this.setOnItemLongClickListener(this);
		this.setOnTouchListener(this.touchListener);
		this.setOnKeyListener(this.keyListener);
		// Runs while useLandTemplate and useLargeThumbnail still hold false, so a caller that sets
		// either flag must call computeColumnMetrics again.
		this.computeColumnMetrics();
	}

	public void setOnGetViewForScaleDownListener(PageViewProvider listener)
	{
		this.viewProvider = listener;
	}

	public void setOnScaleOperatorListener(SelectionChangeListener listener)
	{
		this.scaleOperatorListener = listener;
	}

	public void setOnItemTouchEndListener(PageClickListener listener)
	{
		this.itemTouchEndListener = listener;
	}

	public void setOnMoveCompletedListener(ManageMoveCompleted listener)
	{
		this.moveCompletedListener = listener;
	}

	public void setOnItemLongClickListener(ItemLongClickListener listener)
	{
		this.pageLongClickListener = listener;
	}

	/**
	 * Reads item sizes, spacing and side margin for the current template, then works out how many
	 * columns of each thumbnail size fit the screen width.
	 */
	public final void computeColumnMetrics()
	{
		Resources res = this.getResources();
		int horizontalSpacing;
		int largeHorizontalSpacing;
		int marginSide;
		if(this.useLandTemplate)
		{
			this.itemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width);
			this.itemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height);
			this.largeItemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large);
			this.largeItemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height_large);
			horizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing);
			largeHorizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
			marginSide = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		}
		else
		{
			this.itemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_layout_width);
			this.itemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_layout_height);
			this.largeItemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_layout_width_large);
			this.largeItemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_layout_height_large);
			horizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
			largeHorizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing_large);
			marginSide = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		// The side margin is subtracted on both sides of the display width.
		int availableWidth = res.getDisplayMetrics().widthPixels - marginSide * 2;
		// Each column is counted with its trailing spacing, and one more is added when the
		// remainder still holds an item, since the last column needs no gap; e.g. 1000 px, item
		// 320, spacing 20 gives 2 plus a remainder of 320, so 3.
		PageGridView.portraitColumns = availableWidth / (this.itemWidth + horizontalSpacing);
		if(availableWidth % (horizontalSpacing + this.itemWidth) >= this.itemWidth)
		{
			PageGridView.portraitColumns = PageGridView.portraitColumns + 1;
		}

		PageGridView.largeColumns = availableWidth / (this.largeItemWidth + largeHorizontalSpacing);
		if(availableWidth % (largeHorizontalSpacing + this.largeItemWidth) >= this.largeItemWidth)
		{
			PageGridView.largeColumns = PageGridView.largeColumns + 1;
		}

		// currentColumns follows the thumbnail size chosen when this method runs.
		if(this.useLargeThumbnail)
		{
			this.currentColumns = PageGridView.largeColumns;
		}
		else
		{
			this.currentColumns = PageGridView.portraitColumns;
		}
	}

	/**
	 * Only records the flag; the column count and item sizes change when computeColumnMetrics or a
	 * pinch runs.
	 */
	public void setUseLargeThumbnail(boolean aValue)
	{
		this.useLargeThumbnail = aValue;
	}

	public void setuseLandTemplate(boolean aValue)
	{
		this.useLandTemplate = aValue;
	}

	public void setProcessingAnimation(boolean aValue)
	{
		this.processingAnimation = aValue;
	}

	/**
	 * After the normal layout, plays the reorder animation once when setReorderOffsets has armed
	 * it, clearing the flag first so later layout passes do not repeat it.
	 */
	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();
		if(this.animationBackState)
		{
			this.animationBackState = false;
			long startOffset = 0L;
			TranslateAnimation lastAnimation = null;
			if(this.getChildCount() != 0)
			{
				int childCount = this.getChildCount();
				int firstVisible = this.getFirstVisiblePosition();
				// Positions are adapter positions of the attached children, so copyOffsets is
				// indexed by adapter position, not by child index.
				for(int position = firstVisible; position < childCount + firstVisible; position++)
				{
					if(position < this.copyOffsets.size())
					{
						int offset = this.copyOffsets.get(position).intValue();
						View child = this.getChildAt(position - this.getFirstVisiblePosition());
						if(child != null)
						{
							child.setAlpha(1.f);
							if(offset > 0)
							{
								// The child starts at the slot offset positions ahead and slides
								// back to its own, e.g. offset 1 at position 3 starts at slot 4's
								// column and row.
								int deltaX = this.getColumnX(position + offset) - this.getColumnX(position);
								int deltaY = this.getRowY(offset + position) - this.getRowY(position);
								lastAnimation = new TranslateAnimation(deltaX, 0.f, deltaY, 0.f);
								lastAnimation.setDuration(700L);
								lastAnimation.setStartOffset(startOffset);
								lastAnimation.setInterpolator(new DecelerateInterpolator());
								child.startAnimation(lastAnimation);
								// Each moving child starts 70 ms after the previous one, so with
								// equal 700 ms durations the last one started also ends last.
								startOffset += 70L;
							}
						}
					}
					else
					{
						Logger.d("PageGridView", "E_OUT_OF_RANGE~!!");
					}
				}

				// The end listener goes on the final animation; when nothing moves, loading ends
				// at once instead of waiting.
				if(lastAnimation != null)
				{
					lastAnimation.setAnimationListener(new GridAnimationEndListener(this, 1));
				}
				else
				{
					this.moveCompletedListener.setLoading(false);
				}
			}
			else
			{
				this.moveCompletedListener.setLoading(false);
			}
		}

		// The restore pass runs after the copy pass in the same layout and uses restoreOffsets.
		if(this.isRestore)
		{
			this.isRestore = false;
			this.animateReorderBack();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// A null adapter is ignored, so the grid keeps its previous adapter. The observer of the
		// previous adapter is unregistered before a new one is registered.
		if(adapter != null)
		{
			if(this.dataObserver != null)
			{
				// getAdapter still returns the previous adapter here, because super.setAdapter has
				// not run yet.
				this.getAdapter().unregisterDataSetObserver(this.dataObserver);
			}
			super.setAdapter(adapter);
			this.dataObserver = new PageGridDataObserver(this);
			adapter.registerDataSetObserver(this.dataObserver);
		}
	}

	/**
	 * A view recycled while the drag auto-scrolls in the drag's direction loses its slide
	 * animation and hidden state, so a reused view does not show the drag's offsets.
	 */
	@Override
	public void onMovedToScrapHeap(View view)
	{
		if(PageGridView.dragSrcPos < this.dragPos && this.dragLowerBound < this.dragY || PageGridView.dragSrcPos > this.dragPos && this.dragUpperBound > this.dragY)
		{
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
		}

		// After that cleanup the view goes on to the listener set through setRecyclerListener.
		if(this.recyclerDelegate != null)
		{
			this.recyclerDelegate.onMovedToScrapHeap(view);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener aLis)
	{
		// Only stores the listener; the superclass keeps this grid as its scroll listener, and
		// onScroll and onScrollStateChanged forward to it.
		this.scrollListener = aLis;
	}

	/**
	 * During a drag, items that scroll into view between the source and target slots get an
	 * instant shift, so they appear already moved like the items they join.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(this.dragging)
		{
			int lastVisible = firstVisibleItem + visibleItemCount - 1;
			Logger.log("MARU", "reverseScroll");
			int prevFirst = this.firstVisiblePos;
			this.firstVisiblePos = firstVisibleItem;
			int prevLast = this.lastVisiblePos;
			this.lastVisiblePos = lastVisible;
			int position = this.findItemAt(this.dragX, this.dragY);
			// The target is after the source and the grid scrolled up: items in the new top row
			// past the source jump at once to the previous slot.
			if(PageGridView.dragSrcPos < this.dragPos && firstVisibleItem < prevFirst)
			{
				int columns = this.currentColumns;
				lastVisible++;
				// lastVisible now equals firstVisibleItem + visibleItemCount, and the loop covers
				// at most one row of columns from the first visible item.
				int rowCount = Math.min(columns, lastVisible);
				for(int index = firstVisibleItem; index < firstVisibleItem + rowCount; index++)
				{
					if(index > PageGridView.dragSrcPos)
					{
						Animation animation = PageGridView.createDragAnimation(0, this.getColumnX(index - 1) - this.getColumnX(index), 0, this.getRowY(index - 1) - this.getRowY(index));
						// Zero duration applies the shift with no visible motion.
						animation.setDuration(0L);
						this.startItemAnimation(index, animation);
					}
				}
			}
			else if(PageGridView.dragSrcPos > this.dragPos && lastVisible > prevLast)
			{
				// The bottom row's size comes from the last index, e.g. 3 columns and last visible
				// 10 give 10 % 3 + 1 = 2 items, positions 9 and 10.
				int rowCount = Math.min(this.currentColumns, lastVisible % this.currentColumns + 1);
				int start = lastVisible - (rowCount - 1);
				for(int index = start; index < start + rowCount; index++)
				{
					if(index <= PageGridView.dragSrcPos)
					{
						Animation animation = PageGridView.createDragAnimation(0, this.getColumnX(index + 1) - this.getColumnX(index), 0, this.getRowY(index + 1) - this.getRowY(index));
						animation.setDuration(0L);
						this.startItemAnimation(index, animation);
					}
				}
			}

			// Scrolling moves content under a still finger, so the target slot is hit-tested again
			// and moved if it changed.
			if(this.dragPos != position)
			{
				Logger.log("MARU", "reverseScroll - mDragPos :" + dragPos + ", pos :" + position);
				this.moveDragPosTo(position);
			}
		}

		if(this.scrollListener != null)
		{
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// 0 is the idle state and 2 the fling state of AbsListView; a finger-driven scroll (1)
		// leaves touchScrolling unchanged.
		switch(scrollState)
		{
			case 0: {
				this.touchScrolling = false;
				break;
			}
			case 2: {
				this.touchScrolling = true;
				break;
			}
			default:
				break;
		}

		// Any scroll change outside a drag ends the press, playing the press-out animation except
		// in EDIT mode.
		if(this.pressedItemView != null && !this.dragging)
		{
			if(((PageViewAdapter) this.getAdapter()).getEditMode() != EditMode.EDIT)
			{
				this.pressedItemView.startAnimation(this.itemPressOutAnimation);
			}

			this.pressedItemView = null;
		}

		if(this.scrollListener != null)
		{
			this.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	}

	/**
	 * Starts a drag only when long clicks are enabled, an item is pressed, no animation runs, the
	 * mode is neither DELETE nor SELECT, and the long-click listener returns true.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id)
	{
		boolean handled;
		if(this.longClickDisabled)
		{
			handled = false;
		}
		else if(this.pressedItemView == null)
		{
			handled = false;
		}
		else if(this.animating)
		{
			handled = false;
		}
		else
		{
			EditMode mode = ((PageViewAdapter) this.getAdapter()).getEditMode();
			if(mode != EditMode.DELETE && mode != EditMode.SELECT)
			{
				if(((PageViewAdapter) this.getAdapter()).getEditMode() != EditMode.EDIT)
				{
					this.pressedItemView.startAnimation(this.itemPressOutAnimation);
				}

				// The press is cleared before the listener runs, so a second long click needs a
				// new press.
				this.pressedItemView = null;
				if(this.pageLongClickListener != null)
				{
					handled = this.pageLongClickListener.onItemLongClick(pos);
					if(handled)
					{
						// The item is checked before the drag starts, and the drag starts only for
						// a real position (pos at least 0).
						this.setItemChecked(pos, true);
						if(pos >= 0)
						{
							if(this.dragListener != null)
							{
								this.dragListener.onPrepare();
							}

							// The child index is the adapter position less the first visible
							// position, so pos must be on screen.
							View child = this.getChildAt(pos - this.getFirstVisiblePosition());
							child.clearAnimation();
							this.dragItemWidth = child.getWidth();
							this.dragItemHeight = child.getHeight();
							// dragX and dragY must already hold the finger position; the pick-up
							// offset is measured from them to the child's corner.
							int x = this.dragX;
							int y = this.dragY;
							this.setFirstPos(this.getFirstVisiblePosition());
							this.setLastPos(this.getLastVisiblePosition());
							this.touchOffsetX = x - child.getLeft();
							this.touchOffsetY = y - child.getTop();
							PageGridView.setSrcDragPos(pos);
							this.setDragPos(pos);
							// The auto-scroll zones are half an item high at each edge.
							this.dragUpperBound = this.dragItemHeight / 2;
							this.dragLowerBound = this.getHeight() - this.dragItemHeight / 2;
							// The message carries the touch point and the child so dragHandler can
							// act on them 300 ms later; the placeholder is placed first at the
							// source slot.
							Message message = this.dragHandler.obtainMessage();
							message.what = 1001;
							message.arg1 = x;
							message.arg2 = y;
							message.obj = child;
							this.placeDummyRect(PageGridView.dragSrcPos);
							this.dragHandler.sendMessageDelayed(message, 300L);
						}
					}
				}
				else
				{
					handled = false;
				}
			}
			else
			{
				handled = false;
			}
		}

		return handled;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		return false;
	}

	/**
	 * A pinch is refused while dragging; otherwise pending input such as a queued long press is
	 * cancelled so it does not fire during the pinch.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		boolean handled = false;
		if(!this.dragging)
		{
			this.cancelPendingInputEvents();
			handled = true;
		}

		return handled;
	}

	/**
	 * Acts only outside a fling and when the span changed by at least 100 px: pinching in on large
	 * thumbnails shrinks them, pinching out on small ones enlarges them.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		if(!this.touchScrolling)
		{
			float currSpan = detector.getCurrentSpan();
			float prevSpan = detector.getPreviousSpan();
			if(!(Math.abs(currSpan - prevSpan) < 100.0F))
			{
				// Pinching toward the size already shown only cancels pending input.
				if(currSpan < prevSpan /*scale down*/ && !this.useLargeThumbnail)
				{
					this.cancelPendingInputEvents();
				}
				else if(currSpan > prevSpan /*scale up*/ && this.useLargeThumbnail)
				{
					this.cancelPendingInputEvents();
				}
				else if(currSpan < prevSpan /*scale down*/ && this.useLargeThumbnail)
				{
					// The shrink sets the new size and column count first, so the target slots
					// below are computed for small thumbnails.
					this.cancelPendingInputEvents();
					this.processingAnimation = true;
					this.useLargeThumbnail = false;
					Resources res = this.getResources();
					this.currentColumns = portraitColumns;
					float metricWidth1;
					float metricHeight1;
					float metricHeight2;
					float metricWidth2;
					int paddingLeft;
					if(useLandTemplate)
					{
						metricWidth1 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
						metricHeight1 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
						metricWidth2 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
						metricHeight2 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
						paddingLeft = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
					}
					else
					{
						metricWidth1 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
						metricHeight1 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
						metricWidth2 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
						metricHeight2 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
						paddingLeft = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
					}

					// Scale factors are small-to-large ratios, below 1, applied to every moving
					// item.
					float scale = 1.0F * (metricWidth2 / metricWidth1);
					float scaleH = 1.0F * (metricHeight2 / metricHeight1);
					float paddingTop1 = res.getDimension(R.dimen.pageview_grid_layout_margin_top);
					// Horizontal spacing spreads the width left after margins and small items
					// evenly across the gaps between columns.
					int hSpacing = (res.getDisplayMetrics().widthPixels - paddingLeft * 2 - this.itemWidth * this.currentColumns) / (this.currentColumns - 1);
					// The selector margin shrinks with the item, so the target x is corrected by
					// the margin's lost part.
					float selectorOffset = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1.0F - scale);
					float upperLargeHeight = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large);
					float upperOffset = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height) - upperLargeHeight * scaleH;
					int firstVisiblePosition = this.getFirstVisiblePosition();
					int lastVisiblePosition = this.getLastVisiblePosition();
					int height = this.getHeight();
					int visibleRows;
					// Rows needed to fill the height are rounded up, with one extra row whenever
					// height is positive; e.g. height 1000 and item 300 give 4, then 5.
					if(height % this.itemHeight != 0)
					{
						visibleRows = this.getHeight() / this.itemHeight + 1;
					}
					else
					{
						visibleRows = this.getHeight() / this.itemHeight;
					}

					if(height > 0)
					{
						visibleRows++;
					}

					int maxItems = visibleRows * this.currentColumns;
					// Row math: 40 items in 3 columns give 14 rows; firstRow is 1-based and then
					// pulled back so a full window of visibleRows ends at the last row.
					int totalRows = (this.getCount() - 1) / this.currentColumns + 1;
					int firstRow = firstVisiblePosition / this.currentColumns + 1;
					if(totalRows <= visibleRows)
					{
						firstRow = 1;
					}
					else if(totalRows - firstRow + 1 < visibleRows)
					{
						// e.g. first visible 36 gives row 13; only 2 rows remain, fewer than 5, so
						// firstRow becomes 10, and the 0-based row 9 gives firstPosition 27.
						firstRow = totalRows - visibleRows + 1;
					}

					firstRow--;
					int firstPosition = this.currentColumns * firstRow;
					int aboveCount;
					// Items from firstPosition up to the first visible position must be brought in
					// from above, e.g. 36 - 27 = 9.
					if(firstVisiblePosition > firstPosition)
					{
						aboveCount = firstVisiblePosition - firstPosition;
					}
					else
					{
						aboveCount = 0;
					}

					int belowCount = this.getCount() - lastVisiblePosition - 1;
					// Items below are added only until children plus both extras reach maxItems.
					int extraBelow = this.getChildCount() + aboveCount + belowCount > maxItems ? maxItems - this.getChildCount() - aboveCount : belowCount;
					ArrayList<View> addedViews = new ArrayList<View>();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
					params.leftMargin = 0;
					params.topMargin = 0;
					params.width = this.largeItemWidth;
					params.height = this.largeItemHeight;
					int marginTopLarge = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
					// topAdjust is how far the large top margin exceeds the layout's top margin,
					// and it is zero when that margin is not positive.
					int topAdjust = marginTopLarge > 0 ? marginTopLarge - (int) paddingTop1 : 0;
					int added = 0;
					MoveAnimation anim = null;

					// Items above the visible area are added to the parent and animated into place
					for(; added < aboveCount; added++)
					{
						View view = this.viewProvider.getView(firstPosition + added);
						if(view != null)
						{
							addedViews.add(view);
							params.topMargin = -params.height;
							params.leftMargin = added % this.getNumColumns() * (params.width + hSpacing);
							view.setLayoutParams(params);
							((FrameLayout) this.getParent()).addView(view, 0);
							int leftMargin = params.leftMargin;
							int targetX = (int) selectorOffset + ((firstPosition + added) % this.currentColumns * (this.itemWidth + hSpacing) + params.leftMargin);
							int topMargin = params.topMargin;
							float targetY = added / this.currentColumns * this.itemHeight + params.topMargin + upperOffset;
							anim = new MoveAnimation(leftMargin + paddingLeft, targetX - leftMargin + paddingLeft, topMargin + paddingTop1, targetY - topMargin + paddingTop1);
							anim.setScale2(1.0F, scale, 1.0F, scaleH);
							anim.setDuration(600L);
							view.startAnimation(anim);
							this.setPageInfoVisibility(view, false);
						}
					}

					int childCount = this.getChildCount();
					for(int index = 0; index < childCount; index++)
					{
						int left = this.getChildAt(index).getLeft();
						int top = this.getChildAt(index).getTop();
						// Attached children shift by aboveCount slots, leaving room for the items
						// coming in from above.
						int targetX = (int) selectorOffset + (index + aboveCount) % this.currentColumns * (this.itemWidth + hSpacing);
						float targetY = (index + aboveCount) / this.currentColumns * this.itemHeight + upperOffset - topAdjust;
						anim = new MoveAnimation(0.0F, targetX - left + paddingLeft, 0.0F, targetY - top + paddingTop1);
						anim.setScale2(1.0F, scale, 1.0F, scaleH);
						anim.setDuration(600L);
						View child = this.getChildAt(index);
						if(child != null)
						{
							this.setPageInfoVisibility(child, false);
							child.startAnimation(anim);
						}
					}

					// Items below the visible area are added to the parent and animated into place
					for(int position = lastVisiblePosition + 1; position < extraBelow + lastVisiblePosition + 1; position++)
					{
						View view = this.viewProvider.getView(position);
						if(view != null)
						{
							addedViews.add(view);
							params.topMargin = this.getHeight();
							params.leftMargin = added % this.getNumColumns() * (params.width + hSpacing);
							view.setLayoutParams(params);
							((FrameLayout) this.getParent()).addView(view, 0);
							int leftMargin = params.leftMargin;
							int columnOffset = (position - firstPosition) % this.currentColumns * (this.itemWidth + hSpacing);
							int targetX = params.leftMargin + columnOffset;
							int topMargin = params.topMargin;
							float targetY = (position - firstPosition) / this.currentColumns * this.itemHeight + params.topMargin + upperOffset;
							anim = new MoveAnimation(leftMargin + paddingLeft, targetX - leftMargin + paddingLeft, topMargin + paddingTop1, targetY - topMargin + paddingTop1);
							anim.setScale2(1.0F, scale, 1.0F, scaleH);
							anim.setDuration(600L);
							view.startAnimation(anim);
							this.setPageInfoVisibility(view, false);
							added++;
						}
					}

					// The removal listener goes on the last animation made, with the added views
					// when there are any and with firstPosition as the new top item.
					if(anim != null)
					{
						if(addedViews.isEmpty())
						{
							anim.setAnimationListener(new PageRemoveAnimationListener(this, null, firstPosition));
						}
						else
						{
							anim.setAnimationListener(new PageRemoveAnimationListener(this, addedViews, firstPosition));
						}
					}
				}
				else if(currSpan > prevSpan /*scale up*/ && !this.useLargeThumbnail)
				{
					// Pinching out on small thumbnails enlarges them.
					this.cancelPendingInputEvents();
					this.switchToLargeThumbnails();
				}
			}
		}
	}

	/**
	 * Counts only true entries, since the checked-position array can also keep false entries for
	 * unchecked items; when no array is returned the count is 0.
	 */
	public int getCheckItemCount()
	{
		int count = 0;
		SparseBooleanArray checkedItemPositions = this.getCheckedItemPositions();
		if(checkedItemPositions != null)
		{
			int size = checkedItemPositions.size();
			int i;
			for(i = 0; i < size; i++)
			{
				if(checkedItemPositions.valueAt(i))
				{
					count = count + 1;
				}
			}
		}

		return count;
	}

	/**
	 * Makes every attached child visible and removes its animation, undoing drag shifts and hidden
	 * sources.
	 */
	final void clearChildAnimations()
	{
		int childCount = this.getChildCount();
		int i;
		for(i = 0; i < childCount; i = i + 1)
		{
			View child = this.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.clearAnimation();
		}
	}

	/**
	 * Enlarges thumbnails by moving every attached child toward its large-grid slot, scaled by the
	 * large-to-small ratio.
	 */
	private void switchToLargeThumbnails()
	{
		this.useLargeThumbnail = true;
		this.processingAnimation = true;
		Resources res = this.getResources();
		this.currentColumns = largeColumns;
		float metricWidth1;
		float metricHeight1;
		float metricWidth2;
		float metricHeight2;
		float paddingTop;
		float paddingLeft;
		if(useLandTemplate)
		{
			metricWidth1 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
			metricHeight1 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			metricWidth2 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
			metricHeight2 = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			paddingTop = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_top_large);
			paddingLeft = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		}
		else
		{
			metricWidth1 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			metricHeight1 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
			metricWidth2 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			metricHeight2 = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
			paddingTop = res.getDimension(R.dimen.pageview_grid_layout_margin_top_large);
			paddingLeft = res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		float scale = 1.0F * (metricWidth1 / metricWidth2);
		float scaleH = 1.0F * (metricHeight1 / metricHeight2);
		// The leftover width after margins and large items is split evenly across the gaps between
		// large columns.
		float hSpacing = (res.getDisplayMetrics().widthPixels - 2.0F * paddingLeft - this.largeItemWidth * this.currentColumns) / (this.currentColumns - 1);
		float vHori = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1.0F - scale);
		float vVert = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large) - res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height) * scaleH;
		MoveAnimation anim = null;
		int firstVisiblePosition = this.getFirstVisiblePosition();
		int rowStart;
		// Find the first position at or after the first visible one that begins a row
		for(rowStart = firstVisiblePosition; rowStart % this.currentColumns != 0; rowStart++)
		{
		}

		int marginTop = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
		int marginBottom = (int) res.getDimension(R.dimen.pageview_grid_item_margin_bottom_large);
		int childCount = this.getChildCount();
		for(int position = firstVisiblePosition; position < childCount + firstVisiblePosition; position++)
		{
			int left = this.getChildAt(position - this.getFirstVisiblePosition()).getLeft();
			int top = this.getChildAt(position - this.getFirstVisiblePosition()).getTop();
			float targetX = position % this.currentColumns * (this.largeItemWidth + hSpacing) + vHori;
			// Items before rowStart leave upward, off the top; the rest go to their row below
			// rowStart with large margins, e.g. position 11 with rowStart 8 and 2 columns is row
			// 1.
			float targetY = position - rowStart < 0 ? -(this.largeItemHeight + marginBottom) : (position - rowStart) / this.currentColumns * (this.largeItemHeight + marginTop + marginBottom) + vVert + marginTop;
			anim = new MoveAnimation(0.0F, targetX - left + paddingLeft, 0.0F, targetY - top + paddingTop);
			anim.setScale2(1.0F, scale, 1.0F, scaleH);
			anim.setDuration(600L);
			this.startItemAnimation(position, anim);
		}

		if(anim != null)
		{
			// The listener gets rowStart as the top position once the large layout is applied.
			anim.setAnimationListener(new PageRemoveAnimationListener(this, null, rowStart));
		}
	}

	/**
	 * A new 600 ms fade-in is built on each call, so all views of one item fade together.
	 */
	private Animation getPageInfoAlphaAnimation()
	{
		Animation animation = new AlphaAnimation(0.f, 1.f);
		animation.setDuration(600);
		animation.setAnimationListener(this.pageInfoAnimListener);
		return animation;
	}

	/**
	 * Showing fades in the page number and info for every mode, the check mark and selector only
	 * outside NORMAL mode, and the focus selector only when the selection-GUI resource flag is
	 * set; hiding hides them all whatever the mode.
	 */
	private void setPageInfoVisibility(View v, boolean bShow)
	{
		View pageNumber = v.findViewById(R.id.page_number);
		View infoLayout = v.findViewById(R.id.info_layout);
		View check = v.findViewById(R.id.check);
		View selector = v.findViewById(R.id.thumbnail_selector);
		View selectorFocus;
		if(this.getResources().getBoolean(R.bool.support_selection_mode_using_selection_gui))
		{
			selectorFocus = v.findViewById(R.id.thumbnail_item_picker_selector_focus);
		}
		else
		{
			selectorFocus = null;
		}

		if(bShow)
		{
			Animation anim = this.getPageInfoAlphaAnimation();
			if(pageNumber != null)
			{
				pageNumber.setVisibility(View.VISIBLE);
				pageNumber.startAnimation(anim);
			}

			if(infoLayout != null)
			{
				infoLayout.setVisibility(View.VISIBLE);
				infoLayout.startAnimation(anim);
			}

			if(check != null && ((PageViewAdapter) this.getAdapter()).getEditMode() != EditMode.NORMAL)
			{
				check.setVisibility(View.VISIBLE);
				check.startAnimation(anim);
			}

			if(selector != null && ((PageViewAdapter) this.getAdapter()).getEditMode() != EditMode.NORMAL)
			{
				selector.setVisibility(View.VISIBLE);
				selector.startAnimation(anim);
			}

			if(selectorFocus != null)
			{
				selectorFocus.setVisibility(View.VISIBLE);
				selectorFocus.startAnimation(anim);
			}
		}
		else
		{
			if(pageNumber != null)
			{
				pageNumber.setVisibility(View.INVISIBLE);
			}

			if(infoLayout != null)
			{
				infoLayout.setVisibility(View.INVISIBLE);
			}

			if(check != null)
			{
				check.setVisibility(View.INVISIBLE);
			}

			if(selector != null)
			{
				selector.setVisibility(View.INVISIBLE);
			}

			if(selectorFocus != null)
			{
				selectorFocus.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Runs an animation on the child at an adapter position; page info is hidden only when no drag
	 * is in progress, and the animation starts only when the child is on screen.
	 */
	private void startItemAnimation(int position, Animation animation)
	{
		View child = this.getChildAt(position - this.getFirstVisiblePosition());
		if(!this.dragging)
		{
			this.setPageInfoVisibility(child, false);
		}

		// Fill is enabled so the animation's fill-before and fill-after settings take effect.
		animation.setFillEnabled(true);
		if(child != null)
		{
			child.startAnimation(animation);
		}
	}

	/**
	 * Copies the offsets into a new list, blocks touches and arms the copy pass that
	 * layoutChildren plays on its next run.
	 */
	public final void setReorderOffsets(ArrayList<Integer> offsets)
	{
		this.processingAnimation = true;
		this.animationBackState = true;
		this.copyOffsets = new ArrayList<Integer>();
		Iterator<Integer> iterator = offsets.iterator();
		while(iterator.hasNext())
		{
			this.copyOffsets.add(iterator.next());
		}
	}

	/**
	 * Moves the placeholder to the thumbnail area of a slot, creating it on first use with the
	 * thumbnail size of the current template and size.
	 */
	private void placeDummyRect(int index)
	{
		this.focusTmpPos = index;
		Resources res = this.getResources();
		int width;
		int height;
		if(this.useLandTemplate)
		{
			if(this.useLargeThumbnail)
			{
				width = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
				height = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			}
			else
			{
				width = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
				height = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			}
		}
		else if(this.useLargeThumbnail)
		{
			width = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			height = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
		}
		else
		{
			width = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			height = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
		}

		int upperHeight;
		int indexWidth;
		// The upper layout height and index width move the rectangle from the item's corner onto
		// its thumbnail.
		if(this.useLargeThumbnail)
		{
			upperHeight = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large);
			indexWidth = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_index_width_large);
		}
		else
		{
			upperHeight = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height);
			indexWidth = (int) res.getDimension(R.dimen.pageview_grid_item_thumbnail_index_width);
		}

		// The size is fixed at creation; finishDrag removes the view, so the next drag creates it
		// again with current sizes.
		if(this.dummyRect == null)
		{
			this.dummyRect = new View(this.context);
			this.dummyRect.setTag("dummy_rect");
			FrameLayout.LayoutParams loLay = new FrameLayout.LayoutParams(width, height);
			this.dummyRect.setLayoutParams(loLay);
			this.dummyRect.setBackgroundResource(R.drawable.pageview_dummy_rect_view);
			((FrameLayout) this.getParent()).addView(this.dummyRect, 0);
		}

		if(this.dummyRect != null)
		{
			this.dummyRect.setX(this.getColumnX(index) + indexWidth);
			this.dummyRect.setY(this.getRowY(index) + upperHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Every event is consumed unhandled while a layout animation runs.
		if(this.processingAnimation)
		{
			return true;
		}

		// The scale detector sees each event first, so a pinch can begin even when the grid also
		// scrolls.
		if(this.scaleOperator != null)
		{
			this.scaleOperator.onTouchEvent(event);
		}

		if(this.dragging)
		{
			switch(event.getAction())
			{
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			{
				// On release the overlay animates over 300 ms from where it is into the slot of
				// dragPos, shrinking from 1.1 to 1.0 and going back to full alpha;
				// DropAnimationListener gets the end.
				this.dragging = false;
				if(this.dragOverlay != null)
				{
					int delX = getColumnX(this.dragPos) - dragOverlay.wrapped.getBounds().left;
					int delY = getRowY(this.dragPos) - dragOverlay.wrapped.getBounds().top;
					Rect overlayBound = this.dragOverlay.wrapped.getBounds();
					MoveAnimation toAnim = new MoveAnimation(0.0F, delX, 0.0F, delY);
					toAnim.setDuration(300);
					toAnim.setAlpha(0.6f, 1.f);
					toAnim.setFillAfter(false);
					toAnim.setScale2(1.1f, 1.f, 1.1f, 1.f);
					toAnim.setPivot(overlayBound.centerX(), overlayBound.centerY());
					toAnim.setAnimationListener(new DropAnimationListener(this));
					this.dragOverlay.animation = toAnim;
					toAnim.startNow();
				}
				else
				{
					// With no overlay there is nothing to animate, so the drop completes at once.
					finishDrag();
				}

				this.invalidate();
				break;
			}
			case MotionEvent.ACTION_MOVE:
			{
				int moveX = ((int)event.getX());
				int moveY = ((int)event.getY());
				this.setDragX(moveX);
				this.setDragY(moveY);
				if(this.dragOverlay != null)
				{
					// The overlay keeps the pick-up offset from the finger, and the pivot follows
					// the new centre so the scale stays centred.
					Rect r = new Rect(moveX - this.touchOffsetX, moveY - this.touchOffsetY, moveX -
							this.touchOffsetX + this.dragItemWidth, moveY - this.touchOffsetY + this.dragItemHeight);
					this.dragOverlay.wrapped.setBounds(r);
					((MoveAnimation)this.dragOverlay.animation).setPivot(r.centerX(), r.centerY());
					this.invalidate();
				}

				int found = this.findItemAt(moveX, moveY);
				this.moveDragPosTo(found);
				// Each move inside an edge zone schedules the auto-scroll runnable again.
				if((this.dragY < this.dragUpperBound) || (this.dragY > this.dragLowerBound))
				{
					this.restartDragScroll();
				}
				break;
			}
			default:
				break;
			}
		}

		// The superclass always sees the event too, also during a drag.
		return super.onTouchEvent(event);
	}

	private static void setSrcDragPos(int aSrcPos)
	{
		PageGridView.dragSrcPos = aSrcPos;
	}

	void setDragPos(int aDragPos)
	{
		this.dragPos = aDragPos;
	}

	public void setDragging(boolean isDragging)
	{
		this.dragging = isDragging;
	}

	void setFirstPos(int aFirstPos)
	{
		this.firstVisiblePos = aFirstPos;
	}

	void setLastPos(int aLastPos)
	{
		this.lastVisiblePos = aLastPos;
	}

	void setDragX(int aDragX)
	{
		this.dragX = aDragX;
	}

	void setDragY(int aDragY)
	{
		this.dragY = aDragY;
	}

	/**
	 * Reverses a neighbour's running slide instead of starting a new one, which handles a finger
	 * that turns back before the slide ends; returns whether it reversed one.
	 */
	private boolean cancelAnimationAt(int position)
	{
		View view = this.getChildAt(position - this.getFirstVisiblePosition());
		boolean reversed = false;
		if(view != null)
		{
			Animation animation = view.getAnimation();
			// Only an animation that has started and not ended is reversed, and it is cast to
			// MoveAnimation.
			if(animation != null && animation.hasStarted() && !animation.hasEnded())
			{
				((MoveAnimation) animation).reverse();
				reversed = true;
			}
		}

		return reversed;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// The overlay is drawn after the children so it floats above them, and a new frame is
		// requested while its animation runs.
		super.dispatchDraw(canvas);
		if(this.dragOverlay != null)
		{
			dragOverlay.draw(canvas);
			if(this.dragOverlay != null && this.dragOverlay.isStarted() && !this.dragOverlay.isEnded())
			{
				this.invalidate();
			}
		}
	}

	private static Animation createDragAnimation(int fromX, int toX, int fromY, int toY)
	{
		return new MoveAnimation(fromX, toX, fromY, toY);
	}

	/**
	 * Any pending run is removed first so only one auto-scroll step is queued at a time.
	 */
	final void restartDragScroll()
	{
		this.removeCallbacks(this.dragRunnable);
		this.post(this.dragRunnable);
	}

	public void setDragListener(StepListener listener)
	{
		this.dragListener = listener;
	}

	@Override
	public void setRecyclerListener(AbsListView.RecyclerListener listener)
	{
		this.recyclerDelegate = listener;
	}

	/**
	 * Reports a move only when the target is inside the adapter and differs from the source;
	 * otherwise children are restored in place.
	 */
	final void finishDrag()
	{
		if(this.moveCompletedListener != null && this.dragPos >= 0 && this.dragPos < this.getCount() && PageGridView.dragSrcPos != this.dragPos)
		{
			this.moveCompletedListener.movePage(PageGridView.dragSrcPos, this.dragPos);
		}
		else
		{
			this.clearChildAnimations();
		}

		PageGridView.dragSrcPos = -1;
		if(this.dragListener != null)
		{
			this.dragListener.onFinish();
		}

		// The placeholder leaves the parent so the next drag creates a new one.
		if(this.dummyRect != null)
		{
			((FrameLayout) this.getParent()).removeView(this.dummyRect);
			this.dummyRect = null;
		}
	}

	/**
	 * Left edge of a position's column: the side margin plus whole items and gaps before it, with
	 * the gap sharing out the width left over.
	 */
	private int getColumnX(int aPos)
	{
		int x1;
		int x2;
		int itemW;
		if(this.useLandTemplate)
		{
			x1 = ((int) this.getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side));
			x2 = ((int) this.getResources().getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side));
			itemW = this.useLargeThumbnail ? this.largeItemWidth : this.itemWidth;
		}
		else
		{
			x1 = ((int) this.getResources().getDimension(R.dimen.pageview_grid_layout_margin_side));
			x2 = ((int) this.getResources().getDimension(R.dimen.pageview_grid_layout_margin_side));
			itemW = this.useLargeThumbnail ? this.largeItemWidth : this.itemWidth;
		}

		// e.g. width 1080, margins 40, 3 columns of 300 give (1080 - 980) / 2 = 50, so column 2
		// starts at 40 + 600 + 100 = 740; a single column has no gap.
		int hSpace = this.getNumColumns() > 1 ? (this.getWidth() - (x2 + (this.getNumColumns() * itemW + x1))) / (this.getNumColumns() - 1) : 0;
		int column = aPos % this.getNumColumns();
		return x1 + itemW * column + hSpace * column;
	}

	/**
	 * Top of a position's row, measured from the first attached child's top, so at least one child
	 * must be attached.
	 */
	private int getRowY(int position)
	{
		int firstIdx = this.getFirstVisiblePosition();
		View firstChild = this.getChildAt(0);
		int row = (position - this.getFirstVisiblePosition()) / this.getNumColumns();
		int itemH;
		if(this.useLargeThumbnail)
		{
			itemH = this.largeItemHeight;
		}
		else
		{
			itemH = this.itemHeight;
		}

		// When the first visible item starts a row, any earlier position maps one row above; e.g.
		// first 6, top -50, height 300: position 10 gives 250 and position 4 gives -350.
		return position < firstIdx && firstIdx % this.getNumColumns() == 0 ? firstChild.getTop() - itemH
				: itemH * row + firstChild.getTop();
	}

	/**
	 * Returns the adapter position under (x, y), also counting points within half a spacing of a
	 * child so a finger in a gap still hits a neighbour; the first child in child order wins.
	 */
	private int findItemAt(int x, int y)
	{
		int i;
		for(i = 0; i < this.getChildCount(); i++)
		{
			View child = this.getChildAt(i);
			Rect localRect = new Rect();
			child.getHitRect(localRect);
			if(localRect.contains(x, y) ||
					localRect.contains(x + (this.getHorizontalSpacing() / 2), y) ||
					localRect.contains(x - (this.getHorizontalSpacing() / 2), y) ||
					localRect.contains(x, y + (this.getVerticalSpacing() / 2)) ||
					localRect.contains(x, y - (this.getVerticalSpacing() / 2))
					)
			{
				break;
			}
		}

		// A miss keeps the current drag position, so the target does not jump while the finger
		// crosses empty space.
		if(i >= this.getChildCount())
		{
			i = this.dragPos;
		}
		else
		{
			i += this.getFirstVisiblePosition();
		}

		return i;
	}

	/**
	 * Steps dragPos one slot at a time so each passed neighbour gets its own slide, e.g. 2 to 5
	 * gives steps 3, 4, 5; prev stays the starting slot so every step knows the direction.
	 */
	private void moveDragPosTo(int newPosition)
	{
		int prev = this.dragPos;
		if(this.dragPos < newPosition)
		{
			while(this.dragPos < newPosition)
			{
				// Forward steps happen only for a target inside the adapter.
				if(newPosition < this.getCount())
				{
					this.dragPos += 1;
					this.updateDragAnimation(prev, newPosition);
				}
			}
		}

		if(this.dragPos > newPosition)
		{
			while(this.dragPos > newPosition)
			{
				this.dragPos -= 1;
				this.updateDragAnimation(prev, newPosition);
			}
		}
	}

	/**
	 * Slides the one neighbour passed in the latest step: pushed toward the source's side, or back
	 * to its own slot when the drag returns toward the source.
	 */
	private void updateDragAnimation(int oldPosition, int newPosition)
	{
		Animation animation;
		this.moveCompletedListener.refresh();

		// The placeholder goes to the final target, not to the intermediate step.
		placeDummyRect(newPosition);
		// Moving forward while still before the source: the item at dragPos - 1, earlier pushed up
		// a slot, returns from dragPos to its own slot.
		if(PageGridView.dragSrcPos >= this.dragPos && oldPosition < newPosition)
		{
			if(!this.cancelAnimationAt(this.dragPos - 1))
			{
				animation = PageGridView.createDragAnimation(this.getColumnX(this.dragPos) - this.getColumnX(this.dragPos - 1), 0, this.getRowY(this.dragPos) - this.getRowY(this.dragPos - 1), 0);
				this.startItemAnimation(this.dragPos - 1, animation);
			}
		}
		else if(PageGridView.dragSrcPos < this.dragPos && oldPosition < newPosition)
		{
			if(!this.cancelAnimationAt(this.dragPos))
			{
				animation = PageGridView.createDragAnimation(0, this.getColumnX(this.dragPos - 1) - this.getColumnX(this.dragPos), 0, this.getRowY(this.dragPos - 1) - this.getRowY(this.dragPos));
				this.startItemAnimation(this.dragPos, animation);
			}
		}
		else if(PageGridView.dragSrcPos <= this.dragPos && oldPosition > newPosition)
		{
			if(!this.cancelAnimationAt(this.dragPos + 1))
			{
				animation = PageGridView.createDragAnimation(this.getColumnX(this.dragPos) - this.getColumnX(this.dragPos + 1), 0, this.getRowY(this.dragPos) - this.getRowY(this.dragPos + 1), 0);
				this.startItemAnimation(this.dragPos + 1, animation);
			}
		}
		else
		{
			// Moving backward before the source: the item at dragPos slides forward one slot.
			animation = PageGridView.createDragAnimation(0, this.getColumnX(this.dragPos + 1) - this.getColumnX(this.dragPos), 0, this.getRowY(this.dragPos + 1) - this.getRowY(this.dragPos));
			this.startItemAnimation(this.dragPos, animation);
		}
	}

	/**
	 * Plays the restore pass like the copy pass in layoutChildren, reading restoreOffsets; the end
	 * listener is tagged 2, and the scrolling state is set when there are no children or no child
	 * moves.
	 */
	private void animateReorderBack()
	{
		long startOffset = 0L;
		TranslateAnimation lastAnimation = null;
		if(this.getChildCount() == 0)
		{
			this.moveCompletedListener.setScrolling(false);
		}
		else
		{
			int childCount = this.getChildCount();
			int firstVisible = this.getFirstVisiblePosition();
			for(int position = firstVisible; position < childCount + firstVisible; position++)
			{
				if(position < this.restoreOffsets.size())
				{
					int offset = this.restoreOffsets.get(position).intValue();
					View child = this.getChildAt(position - this.getFirstVisiblePosition());
					if(child != null)
					{
						child.setAlpha(1.f);
						if(offset > 0)
						{
							int deltaX = this.getColumnX(position + offset) - this.getColumnX(position);
							int deltaY = this.getRowY(offset + position) - this.getRowY(position);
							lastAnimation = new TranslateAnimation(deltaX, 0.f, deltaY, 0.f);
							lastAnimation.setDuration(700L);
							lastAnimation.setStartOffset(startOffset);
							lastAnimation.setInterpolator(new DecelerateInterpolator());
							child.startAnimation(lastAnimation);
							startOffset += 70L;
						}
					}
				}
				else
				{
					Logger.d("PageGridView", "E_OUT_OF_RANGE~!!");
				}
			}

			if(lastAnimation != null)
			{
				lastAnimation.setAnimationListener(new GridAnimationEndListener(this, 2));
			}
			else
			{
				this.moveCompletedListener.setScrolling(true);
			}
		}
	}
}
