/*
 * Runs the library grid. It handles drag reordering inside the grid, system drag and drop onto
 * folders after a long press, list-driven item animations for multi-delete, paste, folder creation
 * and undo delete, and the switch between normal and large thumbnails. onTouchEvent sends
 * multi-finger touches to the scale detector and runs the in-grid drag. During that drag a bitmap
 * copy of the item (dragDrawable) is drawn over the children, and a placeholder view sits in the
 * parent FrameLayout. The set*List methods only store move counts and a request flag, and the next
 * layoutChildren call starts the matching animation. dragPos, the static srcDragPos,
 * firstPos/lastPos and the scroll bounds are shared by the touch, scroll and recycler callbacks.
 */
package com.samsung.android.snote.view.filemanager;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ease.animation.interpolator.AppearInterpolator;
import com.ease.animation.interpolator.MoveInterpolator;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.animation.AnimatedDrawable;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.samsung.android.snote.view.animation.TriggerListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;

import java.util.ArrayList;

/**
 * The constructor registers the grid as its own scroll, recycler, drag and item-selected listener.
 * The overridden setOnScrollListener and setRecyclerListener only store an outside listener, which
 * the callbacks below call after doing their own work.
 */
public class LibraryGridView extends GridView implements View.OnDragListener, AbsListView.OnScrollListener,
		AbsListView.RecyclerListener, AdapterView.OnItemLongClickListener, View.OnTouchListener
{
	/** Gives the view of a position for the scale-down animation, also when it is off screen. */
	public interface OnGetViewForScaleDownListener
	{
		View getViewForScaleDown(int position);
	}

	/** Told when a pinch has switched between normal and large thumbnails. */
	public interface OnScaleOperatorListener
	{
		void onScaleOperator(boolean useLarge, int firstVisiblePos);
	}

	/**
	 * Tag passed to every Logger.debug call in this class.
	 */
	private static final String CLASS_NAME = "LibraryGridView";
	/**
	 * largeThumbnail chooses the large dimension set in getColumnX and showDragPlaceholder. While
	 * processingAnimation is true, onTouchEvent consumes every event. dragging selects the drag
	 * branch of onTouchEvent and turns on the item shifting in onScroll.
	 */
	boolean largeThumbnail, processingAnimation, scaleState = false, dragging;
	private int penTouchListener;
	/**
	 * Set by setPickerMode; while true, multi-finger touches are not passed to the scale detector.
	 */
	boolean drawTouchListener;
	/**
	 * Receives the completion calls for multi-delete, paste and folder creation; those calls are
	 * made without a null check, so it must be set before any of these animations is requested.
	 */
	OnMoveCompletedListener appClickListener;
	/**
	 * Receives the system-drag callbacks from onDrag and onItemLongClick, plus dragDragEnded on
	 * every touch up or cancel; each call is guarded by a null check.
	 */
	private OnLibraryDragAndDropListener penClickListener;
	/**
	 * Outside recycler listener, called at the end of onMovedToScrapHeap.
	 */
	private RecyclerListener miniNormalWidth;
	/**
	 * Outside scroll listener stored by the setOnScrollListener override; it is called after this
	 * view's own scroll handling.
	 */
	private OnScrollListener broadcastIntent;
	/**
	 * hoverListener holds a move count per adapter position, copied from a set*List call. A count
	 * above 0 means the item slides in from that many cells away, and -1 marks an item that fades
	 * in. maxNormalHeightLand lists positions whose touches dispatchTouchEvent consumes.
	 */
	private ArrayList<Integer> hoverListener, maxNormalHeightLand;
	/**
	 * Told startDrag when a drag begins and endDrag when it is reset or when the touch misses
	 * every item.
	 */
	OnLibraryDragListener miniExpandWidth;
	OnScaleOperatorListener scaleOperatorListener;
	private OperationMode operationMode;
	/**
	 * Triggered by onItemAnimationEnd once the undo-delete animation has finished.
	 */
	TriggerListener maxNormalHeight;
	/**
	 * Floating copy of the dragged item, drawn in dispatchDraw over the children; null when no
	 * drag image is shown.
	 */
	AnimatedDrawable dragDrawable;
	/**
	 * Supplies item views for positions outside the visible children during
	 * startScaleDownAnimation.
	 */
	ChildViewProvider childViewProvider;
	/**
	 * When both this animation and toolClickListener are set, the animation is started on that
	 * view and the view is cleared at the next drag start or scroll state change.
	 */
	private Animation messageConnection;
	private View toolClickListener;
	private ScaleGestureDetector scaleDetector;
	final Context context;
	private boolean multiDeleteRequested = false, undoDeleteRequested = false,
			pasteRequested = false, createFolderRequested = false;
	boolean isActionMemo = false;
	private boolean sortTypeColor = false;
	/**
	 * uiHandler2 is the last position reported through dragLocation during a system drag, and -1
	 * once the point is past the end or has left the view. dragX and currentHeight hold the last
	 * touch point.
	 */
	private int firstPos, lastPos, uiHandler2, dragX;
	/**
	 * Used as a divisor and modulus by getColumnX, getRowY and the scroll handling, so it must be
	 * nonzero before a drag or animation runs; setColumns sets it and the scale animations
	 * recompute it.
	 */
	int columns = 0;
	/**
	 * currentHeight is the last touch y written by setDragY and the move handlers. windowToken is
	 * the position that setFocusCursorToPosition selects.
	 */
	int currentHeight, windowToken;
	private int touchOffsetX, touchOffsetY;
	/**
	 * itemWidth and itemHeight are the size of one cell, taken from a child or from dimension
	 * resources. Above topBound or below bottomBound, a drag scrolls the grid. dragPos is the slot
	 * the dragged item currently occupies.
	 */
	int itemWidth, itemHeight, topBound, bottomBound, dragPos;
	boolean processingDelete = false;
	/**
	 * Position long-pressed to start a system drag. It is -1 otherwise, and then onDrag refuses
	 * every event except ACTION_DRAG_ENDED.
	 */
	private int pendingDropPos = -1;
	/** Position of the item added by the last folder creation, or -1. */
	private int newFolderPosition = -1;
	/**
	 * Adds up a quarter of each vertical overscroll delta. Because overScrollUp stays true here,
	 * any upward delta (negative) restarts the sum, and lifting the finger clears it.
	 */
	private int overScrollOffset = 0;
	private boolean overScrollUp = true;
	/**
	 * While true, multi-finger touches are not used for scaling and moveDragTo hides every visible
	 * checkbox.
	 */
	boolean changeOrderMode = false;
	/**
	 * Becomes true when an item is animated aside during a drag; setChangeOrderMode(false) clears
	 * it.
	 */
	private boolean changedItemInChangeOrder = false, scrolling = false, touchMode = false;
	/**
	 * With HAS_ACTION_MEMO_FOLER, position 0 is never a drag target or moved aside; with
	 * HAS_ACTION_MEMO_AND_PRIVATE_FOLER, positions 0 and 1 are kept fixed the same way.
	 */
	private FolderState folderState = FolderState.HAS_NO_FOLDER;
	/**
	 * Posted by postRefresh while the drag point is outside topBound..bottomBound.
	 */
	private final Runnable gridRefreshRunnable = new LibraryGridRefreshRunnable(this);
	/**
	 * Placeholder view inserted at index 0 of the parent FrameLayout, so it is drawn beneath the
	 * grid; it is removed when the finger lifts. miniExpandableHeight is the position it marks, or
	 * -1 when there is none.
	 */
	private View miniCheckExpandableArea = null;
	int miniExpandableHeight = -1;
	/**
	 * Observer registered on the current adapter; setAdapter moves it from the old adapter to the
	 * new one.
	 */
	private LibraryDataObserver dataObserver;

	public LibraryGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// The super setters are called directly because this class's overrides only store outside
		// listeners; the grid itself must deliver its scroll and recycle events to this view.
		super.setOnScrollListener(this);
		super.setRecyclerListener(this);
		processingAnimation = false;
		// onTouchEvent passes the detector only events with two or more pointers.
		scaleDetector = new ScaleGestureDetector(this.context, new LibraryScaleListener(this));
		setOnDragListener(this);
		setOnItemSelectedListener(new LibraryItemSelectedListener(this));
	}

	/**
	 * The list is stored as given, so later changes by the caller take effect in
	 * dispatchTouchEvent.
	 */
	public void setUnSelectableItemsPos(ArrayList<Integer> list)
	{
		this.maxNormalHeightLand = list;
	}

	public void setOnLibraryDragAndDropListener(OnLibraryDragAndDropListener listener)
	{
		penClickListener = listener;
	}

	public void setOnGetViewForScaleDownListener(ChildViewProvider listener)
	{
		childViewProvider = listener;
	}

	/**
	 * Both overloads fill childViewProvider; this one adapts the interface through a method
	 * reference to getViewForScaleDown.
	 */
	public void setOnGetViewForScaleDownListener(OnGetViewForScaleDownListener listener)
	{
		childViewProvider = listener::getViewForScaleDown;
	}

	public void SetOnScaleOperatorListener(OnScaleOperatorListener listener)
	{
		scaleOperatorListener = listener;
	}

	public void setOnUndoAnimationListener(TriggerListener listener)
	{
		maxNormalHeight = listener;
	}

	@Override
	protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
	}

	/**
	 * Example: overScrollUp is true, so deltaY -8 restarts the sum at 0 and adds -2. A deltaY of
	 * 10 then gives 2 (the compound assignment truncates 2.5), and a second 10 gives 4.
	 */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (getCount() > 0 && deltaY != 0) {
			if (((overScrollUp && deltaY < 0) || ((!overScrollUp) && deltaY > 0)))
				overScrollOffset = 0;
			overScrollOffset += deltaY / 4.0f;
		}
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);
	}

	/**
	 * The steps run in order: overscroll reset, the animation guard, the scale detector, touch
	 * bookkeeping, and finally either the drag state machine or the normal GridView handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// The reset comes before the animation guard, so lifting the finger clears the overscroll
		// even while touches are being consumed.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			overScrollOffset = 0;
		}
		if (processingAnimation)
		{
			return true;
		}
		if (!drawTouchListener && !changeOrderMode && scaleDetector != null)
		{
			// A single finger never reaches the detector, so one-finger drags and scrolls cannot
			// start a scale.
			if(ev.getPointerCount() > 1) {
				scaleDetector.onTouchEvent(ev);
			}
		}

		// getAction is compared unmasked, so pointer down and up actions of a second finger match
		// none of these cases.
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			setDragX((int) ev.getX());
			setDragY((int) ev.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// dragDragEnded is sent on every lift or cancel, whether or not a drag took place.
			if (penClickListener != null) {
				penClickListener.dragDragEnded();
			}
			setTouchMode(false);
			break;
		case MotionEvent.ACTION_MOVE:
			setTouchMode(true);
			break;

		}

		// The drag branch returns true for every event, so GridView neither scrolls nor clicks
		// while an item is being dragged.
		if (dragging)
		{
			switch (ev.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (miniExpandWidth != null)
				{
					miniExpandWidth.startDrag();
				}

				int x = (int) ev.getX();
				int y = (int) ev.getY();
				final int itemnumber = pointToPosition(x, y);
				// If the touch is not on an item, the start reported above is closed with endDrag,
				// the event is declined and no drag state is changed.
				if (itemnumber < 0)
				{
					if (miniExpandWidth != null)
						miniExpandWidth.endDrag();
					return false;
				}
				// The child index is the adapter position minus the first visible position.
				final View item = getChildAt(itemnumber - getFirstVisiblePosition());
				setItemSize(item.getWidth(), item.getHeight());
				setDragging(true);
				setDragX(x);
				setDragY(y);
				setFirstPos(getFirstVisiblePosition());
				setLastPos(getLastVisiblePosition());
				// Keeps the grab point under the finger. Example: a touch at (130,260) on an item
				// whose left and top are (100,200) gives an offset of (30,60), so the image is
				// drawn at (x-30, y-60).
				setTouchOffset(x - item.getLeft(), y - item.getTop());
				// The drawing cache is turned on only long enough to copy it into a bitmap before
				// the item is hidden.
				item.setDrawingCacheEnabled(true);
				item.buildDrawingCache(true);
				Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
				item.setDrawingCacheEnabled(false);
				showDragPlaceholder(itemnumber);
                startDragAnimation(bitmap, x, y);
				item.setVisibility(View.INVISIBLE);
				setSrcDragPos(itemnumber);
				setDragPos(itemnumber);
				// Must follow setItemSize, because both bounds are derived from itemHeight.
				updateBounds();
				break;

			case MotionEvent.ACTION_MOVE:
				x = (int) ev.getX();
				y = (int) ev.getY();
				this.dragX = x;
				currentHeight = y;
				if (dragDrawable != null)
				{
					final int left = x - touchOffsetX;
					final int top = y - touchOffsetY;

					// The image follows the finger, and the pivot moves with it so its scale stays
					// centred on the item.
					final Rect startBounds = new Rect(left, top, left + itemWidth, top + itemHeight);
					dragDrawable.wrapped.setBounds(startBounds);
					((MoveAnimation) (dragDrawable.animation)).setPivot(startBounds.centerX(), startBounds.centerY());
					invalidate();
				}

				// Over empty space, findPositionAt returns dragPos, and moveDragTo then has
				// nothing to do.
				final int position = findPositionAt(x, y);
				// The pinned leading positions can never become a drag target.
				switch (folderState)
				{
				case HAS_ACTION_MEMO_AND_PRIVATE_FOLER:
					if (position > 1)
					{
						moveDragTo(position);
					}
					break;
				case HAS_ACTION_MEMO_FOLER:
					if (position > 0)
					{
						moveDragTo(position);
					}
					break;
				default:
					moveDragTo(position);
					break;
				}

				// postRefresh removes any pending copy of the runnable first, so a burst of moves
				// queues it only once.
				if (currentHeight < topBound || currentHeight > bottomBound)
				{
					postRefresh();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (dragDrawable != null)
				{
					// The landing deltas are the target cell minus the image's current corner.
					// Example: image left 140 and cell x 120 give -20.
					final int landingLeft = getColumnX(dragPos) - dragDrawable.wrapped.getBounds().left;
					final int landingTop = getRowY(dragPos) - dragDrawable.wrapped.getBounds().top;
					final Rect startBounds = dragDrawable.wrapped.getBounds();
					final MoveAnimation animation = new MoveAnimation(0, landingLeft, 0, landingTop);
					animation.setDuration(300);
					animation.setAlpha(0.6f, 1.0f);
					animation.setFillAfter(false);
					animation.setScale2(1.1f, 1.0f, 1.1f, 1.0f);
					animation.setPivot(startBounds.centerX(), startBounds.centerY());
					animation.setAnimationListener(new LibraryAnimationEndListener(this));
					dragDrawable.animation = animation;
					animation.startNow();
					invalidate();
				}
				// The placeholder is removed on lift; the floating image stays until its landing
				// animation is handled.
				miniExpandableHeight = -1;
				if (miniCheckExpandableArea != null)
				{
					((FrameLayout)getParent()).removeView(miniCheckExpandableArea);
					miniCheckExpandableArea = null;
				}
				break;
			}
			return true;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	/**
	 * True after a plain ACTION_MOVE, false after an up or cancel.
	 */
	public void setTouchMode(boolean touchMode){
		this.touchMode = touchMode;
	}
	public boolean getTouchMode(){
		return touchMode;
	}
	/**
	 * Uses the last recorded touch point (dragX, currentHeight), so a touch down must have been
	 * seen first. It does not set dragging; the drag branch of onTouchEvent only runs once
	 * setDragging(true) has been called. A negative position returns after startDrag has been sent
	 * and before any drag state changes.
	 */
	public final void startDragAt(int itemnumber)
	{
		if (toolClickListener != null)
		{
			toolClickListener.startAnimation(messageConnection);
			toolClickListener = null;
		}

		if (miniExpandWidth != null)
		{
			miniExpandWidth.startDrag();
		}

		final int x = dragX;
		final int y = currentHeight;

		if (itemnumber < 0)
			return;
		dragDrawable = null;
		// folderState decides which leading positions are pinned for the whole drag. It is worked
		// out once per drag, from private mode and the current folder path.
		// The pinned action memo and private folders are only known from the current folder path,
		// which this grid is not given, so no leading position is pinned.
		folderState = FolderState.HAS_NO_FOLDER;

		final View item = getChildAt(itemnumber - getFirstVisiblePosition());
		// The checkbox is shown before the snapshot so that the copied bitmap includes it.
		item.findViewById(R.id.checkBoxGridViewItemChecked).setVisibility(View.VISIBLE);
		item.clearAnimation();
		setItemSize(item.getWidth(), item.getHeight());
		setFirstPos(getFirstVisiblePosition());
		setLastPos(getLastVisiblePosition());
		setTouchOffset(x - item.getLeft(), y - item.getTop());
		item.setDrawingCacheEnabled(true);
		// Skips the checkbox's state transition so the snapshot shows its final look rather than a
		// frame of the animation.
		item.findViewById(R.id.checkBoxGridViewItemChecked).jumpDrawablesToCurrentState();
		item.buildDrawingCache(true);
		Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
		item.setDrawingCacheEnabled(false);
		showDragPlaceholder(itemnumber);
		startDragAnimation(bitmap, x, y);
		item.setVisibility(View.INVISIBLE);
		setSrcDragPos(itemnumber);
		setDragPos(itemnumber);
		updateBounds();
	}

	public void setProcessingAnimation(boolean processingAnimation)
	{
		this.processingAnimation = processingAnimation;
	}

	public boolean getProcessingAnimation()
	{
		return this.processingAnimation;
	}

	public void setProcessingDelete(boolean processingDelete)
	{
		this.processingDelete = processingDelete;
	}

	public boolean getProcessingDelete()
	{
		return this.processingDelete;
	}

	/**
	 * Static, so every instance shares it. It holds the position the current drag started from,
	 * and reset sets it to -1.
	 */
	static int srcDragPos = 0;

	public static void setSrcDragPos(int srcDragPos)
	{
		LibraryGridView.srcDragPos = srcDragPos;
	}

	public void setDragPos(int pos)
	{
		this.dragPos = pos;
	}

	public void setDragging(boolean dragging)
	{
		this.dragging = dragging;
	}

	public boolean getDragging()
	{
		return this.dragging;
	}

	public void setFirstPos(int pos)
	{
		this.firstPos = pos;
	}

	public void setLastPos(int pos)
	{
		this.lastPos = pos;
	}

	public void setDragX(int dragX)
	{
		this.dragX = dragX;
	}

	public void setDragY(int dragY)
	{
		this.currentHeight = dragY;
	}
	private void setTouchOffset(int offsetX, int offsetY)
	{
		touchOffsetX = offsetX;
		touchOffsetY = offsetY;
	}

	private void setItemSize(int h, int v)
	{
		itemWidth = h;
		itemHeight = v;
	}

	/**
	 * A selection is made only when 0 <= windowToken <= getCount().
	 */
	public final void setFocusCursorToPosition()
	{
		if (windowToken >= 0)
		{
			if (windowToken <= getCount())
			{
				setSelection(windowToken);
			}
		}
	}

	/**
	 * Children are tested in order, and the first whose hit rect contains the point, or the point
	 * moved by half the horizontal or vertical spacing in any of four directions, wins. Example:
	 * with 20 px spacing, a point 8 px left of a cell still maps to that cell through x+10. When
	 * nothing matches, the current dragPos is returned.
	 */
	private int findPositionAt(int x, int y)
	{
		int i;
		for (i = 0; i < getChildCount(); i++)
		{
			final View curChild = getChildAt(i);
			Rect r = new Rect();
			curChild.getHitRect(r);
			if (r.contains(x, y) || r.contains(getHorizontalSpacing() / 2 + x, y)
					|| r.contains(x - getHorizontalSpacing() / 2, y) || r.contains(x, y + getVerticalSpacing() / 2)
					|| r.contains(x, y - getVerticalSpacing() / 2))
			{
				break;
			}
		}
		if (i >= getChildCount())
		{
			return dragPos;
		}
		return i + getFirstVisiblePosition();
	}

	/**
	 * Ends the drag fully: no floating image, every child visible and unanimated, and the source
	 * position cleared.
	 */
	public final void reset()
	{
		dragDrawable = null;
		dragging = false;
		resetItemViews();
		srcDragPos = -1;
		if (miniExpandWidth != null)
		{
			miniExpandWidth.endDrag();
		}
		invalidate();
	}

	/**
	 * Brings back the hidden source item and drops the shift animations left on the children.
	 */
	final void resetItemViews()
	{
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View observerCallback = getChildAt(i);
			if (observerCallback != null)
			{
				observerCallback.setVisibility(View.VISIBLE);
				observerCallback.clearAnimation();
			}
		}
	}

	/**
	 * Creates the floating image at the item's spot with 128 of 255 alpha. A 150 ms animation with
	 * zero movement scales it from 1.0 to 1.1 around its centre and fades it from 1.0 to 0.6.
	 * dispatchDraw keeps redrawing it while the animation runs.
	 */
	private void startDragAnimation(Bitmap bitmap, int x, int y)
	{
		final int left = x - touchOffsetX;
		final int top = y - touchOffsetY;
		final Rect startBounds = new Rect(left, top, left + itemWidth, top + itemHeight);
		dragDrawable = new AnimatedDrawable(new BitmapDrawable(bitmap));
		dragDrawable.wrapped.setBounds(startBounds);
		dragDrawable.setAlpha(128);
		final MoveAnimation animation = new MoveAnimation(0, 0, 0, 0);
		animation.setScale2(1.0f, 1.1f, 1.0f, 1.1f);
		animation.setPivot(startBounds.centerX(), startBounds.centerY());
		animation.setAlpha(1.0f, 0.6f);
		animation.setDuration(150);
		dragDrawable.animation = animation;
		animation.startNow();
		invalidate(startBounds);
	}

	/**
	 * Extra top margin used only when sorting by colour; 0 otherwise.
	 */
	final int getMarginTop()
	{
		return sortTypeColor ? (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_margin_top_colorview) : 0;
	}
	/**
	 * Picks padding and column width for the current mode and thumbnail size, then spreads the
	 * leftover width evenly between columns.
	 */
	private int getColumnX(int position)
	{
		int paddingLeft = 0, paddingRight = 0, columnWidth = 0;
		if(isActionMemo){
			if(largeThumbnail){
				paddingLeft = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_left_large);
				paddingRight = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_Right_large);
				columnWidth = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_column_width_large);
			} else {
				paddingLeft = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_left);
				paddingRight = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_padding_Right);
				columnWidth = (int) context.getResources().getDimension(R.dimen.actionmemo_gridview_column_width);
			}
		} else {
			if(largeThumbnail){
				paddingLeft = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left_large);
				paddingRight = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right_large);
				columnWidth = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
			} else {
				paddingLeft = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_left);
				paddingRight = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_padding_Right);
				columnWidth = (int) context.getResources().getDimension(R.dimen.filemanager_gridview_column_width);
			}
		}
		final int numColumns = columns;
		// Example: width 1000, paddings 20 and 20, column width 200, 4 columns. The leftover is
		// 1000-(20+800+20)=160, so the gap is 160/3=53. Position 6 sits in column 2 at x
		// 20+2*253=526. With one column the gap is 0.
		final int hPadding= numColumns > 1 ? ((getWidth() - (paddingRight + (columnWidth * numColumns + paddingLeft))) / (numColumns - 1)) : 0;
		return paddingLeft + (position % columns) * (columnWidth + hPadding);
	}

	/**
	 * Rows are measured from the top of the first child. Example: 4 columns, first visible 8,
	 * first child top 30, itemHeight 300. Position 13 gives 30+300=330, and position 5 gives
	 * 30-300=-270 because 8 is a row start. Other positions above the first child use the
	 * truncated row difference.
	 */
	private int getRowY(int position)
	{
		final int firstItem = getFirstVisiblePosition();
		final View rowZero = getChildAt(0);
		final int row = (position - getFirstVisiblePosition()) / columns;
		return position < firstItem && firstItem % columns == 0 ? rowZero.getTop() - itemHeight : 
			rowZero.getTop() + (row * itemHeight);
	}

	/**
	 * Steps dragPos one slot at a time toward the target, animating one neighbour aside at each
	 * step. curPos stays at the starting slot, so the from/to pair gives the same direction for
	 * every step. Example: dragPos 2 and target 5 give steps to 3, 4 and 5. Forward steps are
	 * taken only for a target inside the adapter.
	 */
	private void moveDragTo(int position)
	{
		if(getChangeorderMode()){
			this.getLastVisiblePosition();
			this.getFirstVisiblePosition();
			int lastItem = getChildCount();
			for(int i = 0; i < lastItem; i++ ){
				View v = getChildAt(i);
				if(v != null && v.findViewById(R.id.checkBoxGridViewItemChecked) != null){
					v.findViewById(R.id.checkBoxGridViewItemChecked).setVisibility(View.INVISIBLE);
				}
			}
		}
		int curPos = dragPos;
		if (dragPos < position)
		{
			while (dragPos < position)
			{
				if (position < getCount()) {
					++dragPos;
					animateSwap(curPos, position);
				}
			}
		}
		if (dragPos > position)
		{
			while (dragPos > position)
			{
				--dragPos;
				animateSwap(curPos, position);
			}
		}
	}

	/**
	 * Creates and runs animations triggered when shuffling items based on a drag gesture
	 */
	private void animateSwap(int from, int to)
	{
		// The placeholder goes straight to the final target, not to each intermediate slot.
		showDragPlaceholder(to);
		Animation animationDrag = null;
		MoveInterpolator interpolator = new MoveInterpolator();
		// There are four cases, set by the move direction and by the side of the source the item
		// is on. Example: source 2, moving forward, dragPos now 3: the second case slides item 3
		// from its own cell toward cell 2. Moving back to dragPos 2 then hits the third case,
		// which slides item 3 from cell 2 back to its own cell. A neighbour still in flight is
		// reversed by cancelItemAnimation instead of getting a new animation.
		if (srcDragPos >= dragPos && from < to)
		{
			if (!cancelItemAnimation(dragPos - 1))
			{
				animationDrag = createMoveAnimation(getColumnX(dragPos) - getColumnX(dragPos - 1), 0,
						getRowY(dragPos) - getRowY(dragPos - 1), 0);
				animationDrag.setDuration(500);
				animationDrag.setInterpolator(interpolator);
				animateItem(dragPos - 1, animationDrag);
			}
		} else if (srcDragPos < dragPos && from < to)
		{
			if (!cancelItemAnimation(dragPos))
			{
				animationDrag = createMoveAnimation(0, getColumnX(dragPos - 1) - getColumnX(dragPos), 0,
						getRowY(dragPos - 1) - getRowY(dragPos));
				animationDrag.setDuration(500);
				animationDrag.setInterpolator(interpolator);
				animateItem(dragPos, animationDrag);
			}
		} else if (srcDragPos <= dragPos && from > to)
		{
			if (!cancelItemAnimation(dragPos + 1))
			{
				animationDrag = createMoveAnimation(getColumnX(dragPos) - getColumnX(dragPos + 1), 0,
						getRowY(dragPos) - getRowY(dragPos + 1), 0);
				animationDrag.setDuration(500);
				animationDrag.setInterpolator(interpolator);
				animateItem(dragPos + 1, animationDrag);
			}
		} else if (!cancelItemAnimation(dragPos))
		{
			animationDrag = createMoveAnimation(0, getColumnX(dragPos + 1) - getColumnX(dragPos), 0,
					getRowY(dragPos + 1) - getRowY(dragPos));
			animationDrag.setDuration(500);
			animationDrag.setInterpolator(interpolator);
			animateItem(dragPos, animationDrag);
		}
	}

	/**
	 * Records the position, builds the placeholder once (tagged "dummy_rect", one cell in size,
	 * inserted beneath the grid in the parent, which must be a FrameLayout), and then moves it
	 * onto the cell of the position.
	 */
	final void showDragPlaceholder(final int position)
	{
		miniExpandableHeight = position;
		int expandWidth = 0, expandHeight = 0;
		if (isActionMemo) {
			if (largeThumbnail) {
				expandWidth = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_width_large);
				expandHeight = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_height_large);
			} else {
				expandWidth = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_width);
				expandHeight = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_height);
			}
		} else {
			if(largeThumbnail) {
				expandWidth = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
				expandHeight = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_height_large);
			} else {
				expandWidth = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_width);
				expandHeight = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_height);
			}
		}

		if (miniCheckExpandableArea == null)
		{
			miniCheckExpandableArea = new View(context);
			miniCheckExpandableArea.setTag("dummy_rect");

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(expandWidth, expandHeight);
			miniCheckExpandableArea.setLayoutParams(lp);
			miniCheckExpandableArea.setBackgroundResource(R.drawable.pageview_dummy_rect_view);
			((FrameLayout)getParent()).addView(miniCheckExpandableArea, 0);
		}
		// In action memo mode with colour sorting, the grid content is shifted by the colour-view
		// top margin, so the placeholder is shifted by the same amount.
		if (miniCheckExpandableArea != null) {
			miniCheckExpandableArea.setX(getColumnX(position));
			if (isActionMemo) {
				if(sortTypeColor){
					miniCheckExpandableArea.setY(getRowY(position) + (int) getResources().getDimension(R.dimen.actionmemo_gridview_margin_top_colorview));
				} else {
					miniCheckExpandableArea.setY(getRowY(position));
				}
			} else {
				miniCheckExpandableArea.setY(getRowY(position));
			}
		}
	}

	/**
	 * Off-screen positions have no child and are skipped; visible ones lose their checkbox and
	 * start the animation.
	 */
	private void animateItem(int position, Animation animation)
	{
		// Any item moved while dragging marks the order as changed, even if the pinned-folder
		// check below then skips the move.
		if (this.getDragging()) {
			this.changedItemInChangeOrder = true;
		}
		// While dragging, the fixed folders at the top of the grid are never moved
		if ( !this.getDragging() || (this.folderState == FolderState.HAS_ACTION_MEMO_AND_PRIVATE_FOLER
										? position != 0 && position != 1
										: this.folderState != FolderState.HAS_ACTION_MEMO_FOLER || position != 0)) {

			View item = getChildAt(position - getFirstVisiblePosition());
			if (item != null)
			{
				LibraryGridView.hideCheckBox(item);
				item.startAnimation(animation);
			}
		}
	}

	private static void hideCheckBox(View v) {
		if (v.findViewById(R.id.checkBoxGridViewItemChecked) != null) {
			v.findViewById(R.id.checkBoxGridViewItemChecked).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns true only when the child at the position is visible and running a MoveAnimation that
	 * has started but not ended. That animation is reversed so the item heads back. A running
	 * animation of any other type leaves the result false.
	 */
	private boolean cancelItemAnimation(int position)
	{
		boolean result = false;
		if (getChildAt(position - getFirstVisiblePosition()) != null)
		{
			View child = getChildAt(position - getFirstVisiblePosition());
			Animation animData = child.getAnimation();
			if (animData != null && animData.hasStarted() && !animData.hasEnded())
			{
				try
				{
					MoveAnimation animNow = (MoveAnimation) animData;
					animNow.reverse();
					result = true;
				} catch (ClassCastException cast)
				{
					result = false;
				}
			}
		}
		return result;
	}

	private static Animation createMoveAnimation(int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        return new MoveAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

	public void setOnMoveCompletedListener(OnMoveCompletedListener listener)
	{
		this.appClickListener = listener;
	}

	/**
	 * Stores the outside listener instead of replacing the grid's own registration made in the
	 * constructor.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener)
	{
		broadcastIntent = listener;
	}

	/**
	 * Draws the floating image over the children and keeps invalidating while its animation runs.
	 * After the animation ends, the image stays at its last bounds until dragDrawable is cleared.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		if (dragDrawable != null)
		{
			dragDrawable.draw(canvas);
			if (dragDrawable != null && dragDrawable.isStarted()
					&& !dragDrawable.isEnded())
			{
				invalidate();
			}
		}
	}

	final void postRefresh()
	{
		removeCallbacks(gridRefreshRunnable);
		post(gridRefreshRunnable);
	}

	/**
	 * Scrolls the grid while a dragged item is held near the top or bottom edge.
	 * Returns true if a scroll was started.
	 */
	final boolean scrollWhileDragging()
	{
		boolean scrolled = false;
		int lastVisible = getLastVisiblePosition();
		int firstVisible = getFirstVisiblePosition();
		int count = getCount();
		int paddingBottom = getListPaddingBottom();
		// Scrolling moves the rows, so the placeholder is placed again at its recorded position.
		if (miniExpandableHeight != -1)
		{
			showDragPlaceholder(miniExpandableHeight);
		}
		if (currentHeight > bottomBound)
		{
			// Nothing scrolls once the last item is fully shown above the bottom padding; the top
			// has the matching check.
			if (lastVisible == count - 1 && getChildAt(lastVisible - firstVisible)
					.getBottom() <= getHeight() - paddingBottom)
			{
				return scrolled;
			}
			// The speed depends on depth past the bound. Example: itemHeight 300 and bottomBound
			// 900 give 4 px per 16 ms at y 960 and 12 px at y 1000 (beyond 975).
			smoothScrollBy(currentHeight > bottomBound + itemHeight / 4 ? 12 : 4, 16);
			scrolled = true;
		} else if (currentHeight < topBound)
		{
			if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop())
			{
				return scrolled;
			}
			smoothScrollBy(currentHeight < topBound - itemHeight / 4 ? -12 : -4, 16);
			scrolled = true;
		} else
		{
			scrolled = false;
		}
		// Views rebound during the scroll can carry the wrong visibility, so once the drag has
		// left its source each visible child is set again: checkboxes are hidden and only the
		// source position stays invisible.
		if (srcDragPos != dragPos)
		{
			for (int i = 0; i <= lastVisible - firstVisible; i++)
			{
				View child = getChildAt(i);
				if (child.findViewById(R.id.checkBoxGridViewItemChecked) != null)
				{
					child.findViewById(R.id.checkBoxGridViewItemChecked).setVisibility(View.INVISIBLE);
				}
				if (srcDragPos == i + firstVisible)
				{
					child.clearAnimation();
					child.setVisibility(View.INVISIBLE);
				} else
				{
					child.setVisibility(View.VISIBLE);
				}
			}
		}
		return scrolled;
	}

	public void setColumns(int c)
	{
		this.columns = c;
	}

	/**
	 * Example: itemHeight 300 and height 1200 give a band of 150..1050.
	 */
	private void updateBounds()
	{
		topBound = itemHeight / 2;
		bottomBound = getHeight() - itemHeight / 2;
	}

	/**
	 * During a drag, a newly revealed row can hold items that must already look displaced. Those
	 * between the source and the drag slot get a zero-length shift to their neighbour's cell. Then
	 * the target under the still finger is looked up again, with the same pinned-position rules as
	 * a move.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (dragging)
		{
			final int vfirst = firstVisibleItem;
			final int vlast = firstVisibleItem + visibleItemCount - 1;
			final int column = columns;
			final int oldfirst = this.firstPos;
			this.firstPos = vfirst;
			final int oldlast = this.lastPos;
			this.lastPos = vlast;

			// The target is read before any shifting, from the last touch point.
			int iCur = findPositionAt(dragX, currentHeight);

			if (srcDragPos < dragPos && vfirst < oldfirst)
			{
				int i;
				int visibleItems = Math.min(column, vlast + 1);
				for (i = vfirst; i < vfirst + visibleItems; i++)
				{
					{
						if (i > srcDragPos)
						{
							final Animation moveUp = createMoveAnimation(0, getColumnX(i - 1) - getColumnX(i), 0,
									getRowY(i - 1) - getRowY(i));
							moveUp.setDuration(0);
							animateItem(i, moveUp);
						}
					}
				}
			} else if (srcDragPos > dragPos && vlast > oldlast)
			{
				// Example: 4 columns and vlast 15 give c 3 and n 4, so items 12..15 are checked,
				// and those at or before the source are moved to the next cell. In the upward case
				// above, a first visible of 4 checks items 4..7.
				final int c = (vlast % column);
				final int n = Math.min(column, c + 1);
				for (int i = vlast - (n - 1); i < vlast - (n - 1) + n; i++)
				{
					if (i <= srcDragPos)
					{
						final Animation moveDown = createMoveAnimation(0, getColumnX(i + 1) - getColumnX(i), 0,
								getRowY(i + 1) - getRowY(i));
						moveDown.setDuration(0);
						animateItem(i, moveDown);
					}
				}
			}
			if (dragPos != iCur) {
				switch (folderState) {
					case HAS_ACTION_MEMO_AND_PRIVATE_FOLER:
						if (iCur != 0 && iCur != 1) {
							moveDragTo(iCur);
						}
						break;
					case HAS_ACTION_MEMO_FOLER:
						if (iCur != 0)
						{
							moveDragTo(iCur);
						}
						break;
					default:
						moveDragTo(iCur);
						break;
				}
			}
		}
		// The outside listener receives every scroll, during a drag or not.
		if (broadcastIntent != null)
		{
			broadcastIntent.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Any nonzero state counts as scrolling for getIsScroll.
		if (scrollState == 0)
		{
			scrolling = false;
		} else {
			scrolling = true;
		}

		if (broadcastIntent != null)
		{
			broadcastIntent.onScrollStateChanged(view, scrollState);
		}
		
		if (toolClickListener != null)
		{
			this.toolClickListener.startAnimation(messageConnection);
			this.toolClickListener = null;
		}
	}

	/**
	 * A null adapter is ignored entirely, and the old adapter stays attached.
	 */
	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (adapter != null)
		{
			// getAdapter still returns the old adapter here, because super.setAdapter has not run
			// yet.
			if (dataObserver != null)
				getAdapter().unregisterDataSetObserver(dataObserver);
			super.setAdapter(adapter);
			adapter.registerDataSetObserver(dataObserver = new LibraryDataObserver(this));
		}
	}

	/**
	 * When the drag is scrolling past the bound on the side it moved toward, views leaving the
	 * screen lose their shift animation and hidden state before reuse.
	 */
	@Override
	public void onMovedToScrapHeap(View v)
	{
		if ((srcDragPos < dragPos && bottomBound < currentHeight)
				|| (srcDragPos > dragPos && topBound > currentHeight))
		{
			v.clearAnimation();
			v.setVisibility(View.VISIBLE);
		}
		if (miniNormalWidth != null)
			miniNormalWidth.onMovedToScrapHeap(v);
	}

	public void setDragListener(OnLibraryDragListener lv){
		miniExpandWidth = lv;
	}

	@Override
	public void setRecyclerListener(RecyclerListener recycled)
	{
		miniNormalWidth = recycled;
	}

	/**
	 * Runs after super so the children show the new data. At most one request is handled per
	 * layout, in the order multi-delete, create folder, paste, undo delete. hoverListener is read
	 * by adapter position, so it must reach the last visible position.
	 */
	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();

		if (multiDeleteRequested) {
			Logger.debug(CLASS_NAME, "called startAnimationForMultiDelete()");
			multiDeleteRequested = false;
			logState();
			int cnt = 0, first = this.getFirstVisiblePosition(), items = this.getChildCount();
			Animation enter = null;
			// With no children there is nothing to animate, and completion is reported at once.
			if (this.getChildCount() != 0) {
				itemWidth = getChildAt(0).getWidth();
				itemHeight = getChildAt(0).getHeight();
				for (cnt = first; cnt < first + items; cnt++) {
					int cntToMove = this.hoverListener.get(cnt);
					View v = getChildAt(cnt - first);
					if (v != null) {
						v.setAlpha(1.0f);
						if (cntToMove > 0) {
							this.processingDelete = true;
							// Items slide from their cell before the deletion to their new cell.
							// Example: an item now at 3 with count 2 starts from cell 5.
							enter = createTranslateAnimation(getColumnX(cnt + cntToMove) - getColumnX(cnt), 0,
									getRowY(cnt + cntToMove) - getRowY(cnt), 0, 0);
							enter.setAnimationListener(new LibraryAnimationStartListener(this));
							v.startAnimation(enter);
						}
					}
				}
				// The last animation built gets the completion listener (type 2). It replaces its
				// start listener, and every slide has the same 830 ms with no offset, so they
				// finish together.
				if (enter != null) {
					enter.setAnimationListener(createAnimationListener(this, 2));
				} else {
					this.appClickListener.onMultiDeleteCompleted();
				}
			} else {
				this.appClickListener.onMultiDeleteCompleted();
			}
		} else if (createFolderRequested) {
			Logger.debug(CLASS_NAME, "called startAnimationForCreateFolder()");
			createFolderRequested = false;
			logState();
			int first = this.getFirstVisiblePosition(), items = this.getChildCount(), cnt = 0;
			Animation animation = null;
			itemWidth = getChildAt(0).getWidth();
			itemHeight = getChildAt(0).getHeight();
			for (cnt = first; cnt < first + items; cnt++) {
				int cntToMove = this.hoverListener.get(cnt);
				View v = getChildAt(cnt - first);
				if (v != null && cntToMove > 0) {
					v.setAlpha(1.0f);
					// Items slide from the cell count positions earlier. Example: an item now at 4
					// with count 1 starts from cell 3.
					animation = createTranslateAnimation(getColumnX(cnt - cntToMove) - getColumnX(cnt), 0,
							getRowY(cnt - cntToMove) - getRowY(cnt), 0, 0);
					v.startAnimation(animation);
				}
			}

			View vLast = null;
			newFolderPosition = -1;
			AppearInterpolator interpolator = new AppearInterpolator();
			// The position marked -1 is recorded even when it is off screen. Its visible view
			// grows from 0.8 scale and transparent over 600 ms, 170 ms after the slides if any
			// slide started.
			for (cnt = first; cnt < first + items; cnt++) {
				int cntToMove = this.hoverListener.get(cnt);
				View v = getChildAt(cnt - first);
				if (cntToMove == -1) {
					newFolderPosition = cnt;
				}
				if (v != null && cntToMove == -1) {
					vLast = v;
					long delay = 0;
					if (animation != null) {
						delay = 170;
					}
					vLast.setAlpha(0.0f);
					vLast.setScaleX(0.8f);
					vLast.setScaleY(0.8f);
					vLast.animate().
							alpha(1.0f).
							scaleX(1f).
							scaleY(1f).
							setInterpolator(interpolator).
							setStartDelay(delay).
							setDuration(600);
				}
			}
			// Completion goes on the appearing view's animator, else on the last slide, else it is
			// reported at once; newFolderPosition stays -1 when no position was marked.
			if (vLast != null) {
				vLast.animate().setListener(createAnimatorListener(0));
			} else if (animation != null) {
				animation.setAnimationListener(createAnimationListener(this, 0));
			} else {
				this.appClickListener.onCreateFolderCompleted(newFolderPosition);
			}
		} else if (pasteRequested)
		{
			Logger.debug(CLASS_NAME, "called startAnimationForPaste()");
			pasteRequested = false;
			logState();
			int first = this.getFirstVisiblePosition(), items = this.getChildCount(), cnt;
			// Each sliding item starts 50 ms after the previous one. Example: three moving items
			// get offsets 0, 50 and 100.
			long delay = 0;
			Animation animation = null;
			itemWidth = getChildAt(0).getWidth();
			itemHeight = getChildAt(0).getHeight();
			ArrayList<View> viewList = new ArrayList<View>();
			for (cnt = first; cnt < first + items; cnt++) {
				if(this.hoverListener.size() > (cnt - first)) {
					int cntToMove = this.hoverListener.get(cnt);
					View v = getChildAt(cnt - first);
					if (v != null) {
						if (cntToMove > 0) {
							v.setAlpha(1.0f);
							animation = createTranslateAnimation(getColumnX(cnt - cntToMove) - getColumnX(cnt), 0,
									getRowY(cnt - cntToMove) - getRowY(cnt), 0, delay);
							v.startAnimation(animation);
							delay += 50;
						} else if (cntToMove == -1) {
							v.setAlpha(0.0f);
							viewList.add(v);
						}
					}
				}
			}
			// Items marked -1 stay transparent until LibraryItemsAnimationListener handles the end
			// of the last slide. With no slide they fade in over 500 ms after a 500 ms delay.
			if (animation != null) {
				animation.setAnimationListener(new LibraryItemsAnimationListener(this, viewList));
			} else if (viewList.size() > 0){
				for(View v : viewList){
					v.setAlpha(0.0f);
					v.animate().alpha(1.0f).setStartDelay(500).setDuration(500);
				}
				viewList.get(viewList.size() - 1).animate().setListener(createAnimatorListener(1));
			} else {
				this.appClickListener.onPasteCompleted();
			}
		} else if (undoDeleteRequested) {
			Logger.debug(CLASS_NAME, "called startAnimationForUndoDelete");
			undoDeleteRequested = false;
			startUndoDeleteAnimation();
		}
	}

	/**
	 * Unlike the paste and create-folder setters, this also sets processingAnimation, so touches
	 * are consumed until it is cleared.
	 */
	public final void setMultiDeleteList(ArrayList<Integer> cntToMoveList) {
		this.processingAnimation = true;
		this.multiDeleteRequested = true;
		this.hoverListener = new ArrayList<Integer>();
		for(Integer i : cntToMoveList){
			this.hoverListener.add(i);
		}
	}

	/**
	 * Slides are staggered by 50 ms. duration adds up the stagger plus the last slide's 830 ms, so
	 * items that reappear start after every slide. Example: three moving items give delays 0, 50
	 * and 100 and a duration of 150+830=980.
	 */
	private void startUndoDeleteAnimation() {
		logState();
		long delay = 0, duration = 0;
		int cnt = 0, first = this.getFirstVisiblePosition(), items = this.getChildCount();
		TranslateAnimation enter, tempAnim = null;
		// With no children this reports onMultiDeleteCompleted, not the undo trigger.
		if (this.getChildCount() == 0) {
			this.appClickListener.onMultiDeleteCompleted();
		} else {
			itemWidth = getChildAt(0).getWidth();
			itemHeight = getChildAt(0).getHeight();
			for (cnt = first; cnt < first + items; cnt++) {
				int cntToMove = this.hoverListener.get(cnt);
				View v = getChildAt(cnt - first);
				if (v != null) {
					// Every view starts transparent, then takes the alpha of its case: sliding and
					// unmoved items are shown, and items marked by a negative count stay hidden.
					v.setAlpha(0.0f);
					if (cntToMove > 0) {
						v.setAlpha(1.0f);
						enter = createTranslateAnimation(getColumnX(cnt - cntToMove) - getColumnX(cnt), 0,
								getRowY(cnt - cntToMove) - getRowY(cnt), 0, delay);
						v.startAnimation(enter);
						delay = delay + 50;
						duration = duration + 50;
						tempAnim = enter;
					} else if (cntToMove < 0) {
						v.setAlpha(0.0f);
					} else {
						v.setAlpha(1.0f);
					}
				}
			}
			if(tempAnim != null){
				duration += tempAnim.getDuration();
			}

			AppearInterpolator interpolator = new AppearInterpolator();
			View vLast = null;
			for (cnt = first; cnt < first + items; cnt++) {
				int cntToMove = this.hoverListener.get(cnt);
				View v = getChildAt(cnt - first);
				if (v != null && cntToMove == -1) {
					vLast = v;
					vLast.setAlpha(0.0f);
					vLast.setScaleX(0.8f);
					vLast.setScaleY(0.8f);
					vLast.animate().
							alpha(1.0f).
							scaleX(1f).
							scaleY(1f).
							setInterpolator(interpolator).
							setStartDelay(duration).
							setDuration(600);
				}
			}
			// LibraryUpdateRunnable runs once all slides should be over; LibraryAnimationRunnable
			// is posted for the next loop turn with the last appearing view and last slide.
			new Handler().postDelayed(new LibraryUpdateRunnable(this), duration);
			new Handler().post(new LibraryAnimationRunnable(this, vLast, tempAnim));
		}
	}

	public final void setUndoDeleteList(ArrayList<Integer> cntToMoveList) {
		this.processingAnimation = true;
		this.undoDeleteRequested = true;
		this.hoverListener = new ArrayList<Integer>();
		for(Integer i : cntToMoveList){
			this.hoverListener.add(i);
		}
	}

	public final void setPasteList(ArrayList<Integer> cntToMoveList) {
		this.pasteRequested = true;
		this.hoverListener = new ArrayList<Integer>();
		for(Integer i : cntToMoveList){
			this.hoverListener.add(i);
		}
	}

	public final void setCreateFolderList(ArrayList<Integer> cntToMoveList) {
		this.createFolderRequested = true;
		this.hoverListener = new ArrayList<Integer>();
		for(Integer i : cntToMoveList){
			this.hoverListener.add(i);
		}
	}

	private void logState() {
		if(this.hoverListener != null)	Logger.debug(CLASS_NAME, "cntToMoveList : " + this.hoverListener.size());
		Logger.debug(CLASS_NAME, "getFirstVisiblePosition : " +  this.getFirstVisiblePosition());
		Logger.debug(CLASS_NAME, "getLastVisiblePosition : " +  this.getLastVisiblePosition());
		Logger.debug(CLASS_NAME, "getChildCount : " +  this.getChildCount());
	}

	/**
	 * Builds an 830 ms slide from the given offset to the view's laid-out position, starting after
	 * startOffset.
	 */
	private static TranslateAnimation createTranslateAnimation(int fromX, int toX, int fromY, int toY, long startOffset) {
        TranslateAnimation animation = new TranslateAnimation(fromX, 0, fromY, 0);
        animation.setDuration(830);
        animation.setStartOffset(startOffset);
        animation.setInterpolator(new MoveInterpolator());
		Logger.debug(CLASS_NAME, "createMoveAnimation");
        return animation;
    }

	/**
	 * Leaving change-order mode also forgets whether an item was moved.
	 */
	public void setChangeOrderMode(boolean changeOrderMode)
	{
		if (!changeOrderMode) {
			this.changedItemInChangeOrder = false;
		}
		this.changeOrderMode = changeOrderMode;
	}
	public boolean getChangeorderMode(){
		return this.changeOrderMode;
	}
	public void setIsChangedItemInChangeOrder(boolean seted)
	{
		this.changedItemInChangeOrder = seted;
	}
	public boolean getIsChangedItemInChangeOrder()
	{
		return this.changedItemInChangeOrder;
	}
	public boolean getIsScroll(){
		return this.scrolling;
	}
	public void setOperationMode(int mode)
	{
		this.penTouchListener = mode;
	}

	/**
	 * This overload decides whether onItemLongClick starts a drag.
	 */
	public void setOperationMode(OperationMode mode)
	{
		this.operationMode = mode;
	}

	public final void prepareAnimationForMultiDelete(ArrayList<Integer> cntToMoveList) {
		setMultiDeleteList(cntToMoveList);
	}

	public final void prepareAnimationForPaste(ArrayList<Integer> cntToMoveList) {
		setPasteList(cntToMoveList);
	}

	public final void prepareAnimationForCreateFolder(ArrayList<Integer> cntToMoveList) {
		setCreateFolderList(cntToMoveList);
	}

	public void setPickerMode(boolean mode)
	{
		this.drawTouchListener = mode;
	}

	public void setUseLargeThumbnail(boolean use)
	{
		this.largeThumbnail = use;
	}

	/**
	 * Only drags started by this view's own long press are followed. Returning false at
	 * ACTION_DRAG_STARTED makes the system stop sending that drag's events to this view.
	 * ACTION_DRAG_ENDED always clears the pending position.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event)
	{
		boolean returnValue = true;
		switch (event.getAction())
		{
		case DragEvent.ACTION_DRAG_STARTED:
			// The cell size and bounds are set from the first child so that auto-scroll works for
			// this drag.
			if (pendingDropPos < 0) {
				return false;
			}
			View firstChild = getChildAt(0);
			if (firstChild != null)
			{
				setItemSize(firstChild.getWidth(), firstChild.getHeight());
			}
			updateBounds();
			break;

		case DragEvent.ACTION_DRAG_ENTERED:
			if (pendingDropPos < 0) {
				return false;
			}
			break;

		case DragEvent.ACTION_DRAG_LOCATION:
			if (pendingDropPos < 0) {
				return false;
			}

			int curX = (int) event.getX();
			int curY = (int) event.getY();
			// The scroll check uses the y stored by the previous location event, because
			// currentHeight is updated only below. Speeds are 32 or 16 px per 16 ms, depending on
			// whether the point is more than a quarter item past the bound.
			if (canScrollVertically(-1) && currentHeight < topBound)
			{
				if (getScrollY() != 0)
				{
					// Any overscroll offset is cleared before scrolling up.
					setScrollY(0);
				}
				smoothScrollBy(-(currentHeight < topBound - itemHeight / 4 ? 32 : 16), 16);
			} else if (canScrollVertically(1) && currentHeight > bottomBound)
			{
				smoothScrollBy(currentHeight > bottomBound + itemHeight / 4 ? 32 : 16, 16);
			}

			dragX = curX;
			currentHeight = curY;
			int position = pointToPosition(dragX, currentHeight);

			if (position == INVALID_POSITION)
			{
				View lastChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
				Rect rect = new Rect();
				lastChild.getHitRect(rect);
				// Points below the last child, or to its right on the same row, count as past the
				// end and report -1.
				if (currentHeight > rect.bottom || (dragX > rect.right && currentHeight > rect.top && currentHeight < rect.bottom))
				{
					if (penClickListener != null)
						penClickListener.dragLocation(uiHandler2, -1, dragX, currentHeight);
					uiHandler2 = -1;
				}
				break;
			}

			// Only changes are reported, with the previous and new positions.
			if (uiHandler2 != position)
			{
				if (penClickListener != null)
					penClickListener.dragLocation(uiHandler2, position, dragX, currentHeight);
				Logger.debug(CLASS_NAME, "position : " + position);
				uiHandler2 = position;
			}

			break;

		case DragEvent.ACTION_DROP:
			if (pendingDropPos < 0) {
				return false;
			}

			// Reports the source position and the last target, which is -1 when the point was past
			// the end or the drag had left the view.
			if (penClickListener != null)
				penClickListener.dragDrop(pendingDropPos, uiHandler2);
			break;

		case DragEvent.ACTION_DRAG_EXITED:
			if (pendingDropPos < 0) {
				return false;
			}
			uiHandler2 = -1;
			if (penClickListener != null)
				penClickListener.dragDragExited();
			break;

		case DragEvent.ACTION_DRAG_ENDED:
			pendingDropPos = -1;
			break;

		default:
			break;
		}

		return returnValue;
	}

	public AnimatedDrawable getDragDrawable()
	{
		return dragDrawable;
	}

	/**
	 * Ends an item animation of the given kind: 0 create folder, 1 paste, 2 multi-delete, 3 undo
	 * delete. The items are refreshed first, except after an undo delete.
	 */
	final void onItemAnimationEnd(int type) {
		// Types other than 0, 1 and 2 go to the undo trigger, and they skip the refresh.
		if (type != 3) {
			new LibraryRefreshListener(this).onComplete();
		}
		switch (type) {
		case 0:
			this.appClickListener.onCreateFolderCompleted(newFolderPosition);
			break;
		case 1:
			this.appClickListener.onPasteCompleted();
			break;
		case 2:
			this.appClickListener.onMultiDeleteCompleted();
			break;
		default:
			if (maxNormalHeight != null) {
				maxNormalHeight.onTrigger();
			}
			break;
		}
	}

	/**
	 * Completion listener for ViewPropertyAnimator animations; createAnimationListener below is
	 * the counterpart for view Animations.
	 */
	final Animator.AnimatorListener createAnimatorListener(final int type) {
		return new android.animation.AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				onItemAnimationEnd(type);
			}
		};
	}

	static Animation.AnimationListener createAnimationListener(final LibraryGridView view, final int type) {
		return new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.onItemAnimationEnd(type);
			}
		};
	}

	/**
	 * Clears what item animations leave on the children and puts the selection back.
	 */
	public final void refreshItems() {
		resetItemViews();
		setFocusCursorToPosition();
	}

	/**
	 * A long press starts a drag of the pressed item (and the checked ones with it) onto a folder,
	 * in operation modes 2 and 3 only.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (operationMode == null || (operationMode.getOperationMode() != 2 && operationMode.getOperationMode() != 3)) {
			return true;
		}
		if (penClickListener != null) {
			penClickListener.dragStarted(position);
		}
		// The shadow builder gets the checked item count, and the pressed position is passed as
		// the drag's local state.
		ClipData clipData = new ClipData("com.samsung.android.snote.filemanager.fileItem",
				new String[] {"filemanager/fileItem"}, new ClipData.Item("fileItem"));
		view.setPressed(false);
		view.startDrag(clipData, new LibraryShadowBuilder(context, getCheckedItemCount(), view), position, 0);
		// A non-negative pending position lets onDrag act on the events of this drag.
		pendingDropPos = position;
		// Starting the last reported position at the source means the first location event over
		// another item reports a change.
		uiHandler2 = position;
		return true;
	}

	/** Touches go on to the grid's own handling. */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return false;
	}

	public boolean getScaleState(){
		return this.scaleState;
	}

	/**
	 * Moves the items from the large thumbnail layout back to the normal grid.
	 */
	final void startScaleDownAnimation()
	{
		int orientation = getResources().getConfiguration().orientation;
		// Touches are consumed from here until processingAnimation is cleared again.
		processingAnimation = true;
		int horizontalSpacing;
		if (isActionMemo) {
			itemWidth = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_width);
			itemHeight = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_total_height);
			horizontalSpacing = (int) getResources().getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing);
		} else {
			itemWidth = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_width);
			itemHeight = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_total_height);
			horizontalSpacing = (int) getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing);
		}
		int iconShift = (int) getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_margin_top_large)
				- (int) getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_margin_top);
		if (isActionMemo) {
			iconShift = (int) getResources().getDimension(R.dimen.filemanager_actionmemo_gridview_iteminfo_item_area_margin_top_large)
					- (int) getResources().getDimension(R.dimen.filemanager_actionmemo_gridview_iteminfo_item_area_margin_top);
		}
		// Example: width 1080, spacing 40 and itemWidth 200 give 1080/240 = 4 columns.
		columns = getWidth() / (horizontalSpacing + itemWidth);
		largeThumbnail = false;
		MoveAnimation itemAnimation = null;
		int firstVisible = getFirstVisiblePosition();
		int lastVisible = getLastVisiblePosition();
		long startOffset = 30;
		int visibleRows;
		// Rounds the row count up. Example: height 1000 and itemHeight 300 give 4 rows.
		if (getHeight() % itemHeight != 0) {
			visibleRows = getHeight() / itemHeight + 1;
		} else {
			visibleRows = getHeight() / itemHeight;
		}
		int maxVisibleItems = visibleRows * (getWidth() / itemWidth);
		// totalRows is the item count divided by columns, rounded up. firstRow is the 1-based row
		// of the first visible item.
		int totalRows = (getCount() - 1) / columns + 1;
		int firstRow = firstVisible / columns + 1;
		if (totalRows <= visibleRows) {
			firstRow = 1;
		} else if (totalRows - firstRow + 1 < visibleRows) {
			firstRow = totalRows - visibleRows + 1;
		}
		// Example: 30 items and 4 columns give 8 rows. First visible 26 gives firstRow 7, but only
		// 2 rows remain below it, fewer than 4, so the start is pulled back to row 5. That is
		// 0-based row 4, so newFirstPosition is 16 and itemsBefore is 10.
		firstRow--;
		int newFirstPosition = firstRow * columns;
		int itemsBefore;
		if (firstVisible > newFirstPosition) {
			itemsBefore = firstVisible - newFirstPosition;
		} else {
			itemsBefore = 0;
		}
		int itemsAfter = getCount() - lastVisible - 1;
		// Items shown from below are capped so the total stays within maxVisibleItems.
		int itemsAfterToShow = getChildCount() + itemsBefore + itemsAfter > maxVisibleItems
				? maxVisibleItems - getChildCount() - itemsBefore : itemsAfter;
		ArrayList<View> movedViews = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (isActionMemo) {
			params.leftMargin = 0;
			params.topMargin = 0;
			params.width = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_width_large);
			params.height = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_height_large)
					+ (int) getResources().getDimension(R.dimen.actionmemo_gridview_iteminfo_subfoldercount_text_size_large);
		} else {
			params.leftMargin = 0;
			params.topMargin = 0;
			params.width = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_width_large);
			params.height = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_height_large)
					+ (int) getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_subfoldercount_text_size_large);
		}
		int slot;
		// Items above the visible area slide in from the top
		for (slot = 0; slot < itemsBefore; slot++) {
			// Items above the grid come from childViewProvider; a null view is skipped without
			// using a slot.
			View itemView = childViewProvider.getViewAt(newFirstPosition + slot);
			if (itemView != null) {
				params.topMargin = -params.height;
				// On tablet configuration the start column uses the slot; otherwise it uses the
				// absolute position.
				if (getResources().getBoolean(R.bool.tablet_config)) {
					params.leftMargin = getColumnX(slot);
				} else {
					params.leftMargin = getColumnX(slot + newFirstPosition);
				}
				itemView.setLayoutParams(params);
				View iconView = itemView.findViewById(R.id.linearLayout_icon_view);
				View frameView = itemView.findViewById(R.id.frameLayout_item_view);
				((ViewGroup) itemView).removeView(itemView.findViewById(R.id.linearLayout_icon_view));
				((ViewGroup) itemView).removeView(itemView.findViewById(R.id.frameLayout_item_view));
				// The icon and frame are moved out of the item into the parent, beneath the grid,
				// so they can animate outside the grid's bounds.
				movedViews.add(iconView);
				movedViews.add(frameView);
				((FrameLayout) getParent()).addView(iconView, 0);
				((FrameLayout) getParent()).addView(frameView, 0);
				int fromX = params.leftMargin;
				int toX = getColumnX(slot + newFirstPosition) + fromX;
				int fromY = params.topMargin;
				// The item starts one item height above the top and lands in its slot's row of the
				// new layout.
				int toY = slot / columns * itemHeight + params.topMargin + getListPaddingTop();
				MoveAnimation iconAnimation;
				if (isActionMemo) {
					itemAnimation = new MoveAnimation(fromX, toX - fromX + 1e-05F, fromY, toY - fromY);
					iconAnimation = new MoveAnimation(fromX, toX - fromX + 1e-05F, fromY, toY - fromY - iconShift);
				} else {
					itemAnimation = new MoveAnimation(fromX, toX - fromX, fromY, toY - fromY);
					iconAnimation = new MoveAnimation(fromX, toX - fromX, fromY, toY - fromY - iconShift);
				}
				// Scaling to 0.6666667 undoes the 1.5 growth used by startScaleUpAnimation.
				itemAnimation.setScale2(1.0f, 0.6666667f, 1.0f, 0.6666667f);
				itemAnimation.setDuration(400);
				itemAnimation.setStartOffset(startOffset);
				iconAnimation.setDuration(400);
				iconAnimation.setStartOffset(startOffset);
				startOffset += 30;
				hideCheckBox(itemView);
				frameView.startAnimation(itemAnimation);
				iconView.startAnimation(iconAnimation);
			}
		}
		// Visible children move from their current corner to slot i+itemsBefore. Each start is 30
		// ms after the previous one, continuing the same stagger.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			int left = getChildAt(i).getLeft();
			int top = getChildAt(i).getTop();
			int toX = getColumnX(i + itemsBefore);
			int rowTop = (i + itemsBefore) / columns * itemHeight;
			int toY = getListPaddingTop() + rowTop;
			itemAnimation = new MoveAnimation(0.0f, toX - left, 0.0f, toY - top);
			itemAnimation.setScale2(1.0f, 0.6666667f, 1.0f, 0.6666667f);
			itemAnimation.setDuration(400);
			itemAnimation.setStartOffset(startOffset);
			MoveAnimation iconAnimation = new MoveAnimation(0.0f, toX - left, 0.0f, toY - top - iconShift);
			iconAnimation.setDuration(400);
			iconAnimation.setStartOffset(startOffset);
			startOffset += 30;
			View child = getChildAt(i);
			if (child != null) {
				hideCheckBox(child);
				View iconView = child.findViewById(R.id.linearLayout_icon_view);
				child.findViewById(R.id.frameLayout_item_view).startAnimation(itemAnimation);
				iconView.startAnimation(iconAnimation);
			}
		}
		// Items below the visible area slide in from the bottom
		params.topMargin = getHeight();
		// slot carries on from itemsBefore and counts only items actually shown from below.
		for (int position = lastVisible + 1; position < itemsAfterToShow + lastVisible + 1; position++) {
			View itemView = childViewProvider.getViewAt(position);
			if (itemView != null) {
				params.topMargin = getHeight();
				params.leftMargin = getColumnX(slot);
				itemView.setLayoutParams(params);
				View iconView = itemView.findViewById(R.id.linearLayout_icon_view);
				View frameView = itemView.findViewById(R.id.frameLayout_item_view);
				((ViewGroup) itemView).removeView(itemView.findViewById(R.id.linearLayout_icon_view));
				((ViewGroup) itemView).removeView(itemView.findViewById(R.id.frameLayout_item_view));
				movedViews.add(iconView);
				movedViews.add(frameView);
				((FrameLayout) getParent()).addView(iconView, 0);
				((FrameLayout) getParent()).addView(frameView, 0);
				int fromX = params.leftMargin;
				int toX = getColumnX(position - newFirstPosition) + fromX;
				int fromY = params.topMargin;
				int toY = (position - newFirstPosition) / columns * itemHeight + params.topMargin + getListPaddingTop();
				if (isActionMemo) {
					toY += getMarginTop();
				}
				itemAnimation = new MoveAnimation(fromX, toX - fromX, fromY, toY - fromY);
				itemAnimation.setScale2(1.0f, 0.6666667f, 1.0f, 0.6666667f);
				itemAnimation.setDuration(400);
				itemAnimation.setStartOffset(startOffset);
				MoveAnimation iconAnimation = new MoveAnimation(fromX, toX - fromX, fromY, toY - fromY - iconShift);
				iconAnimation.setDuration(400);
				iconAnimation.setStartOffset(startOffset);
				startOffset += 30;
				hideCheckBox(itemView);
				frameView.startAnimation(itemAnimation);
				iconView.startAnimation(iconAnimation);
				slot++;
			}
		}
		// Only the last item animation built gets the finishing listener. All last 400 ms and
		// offsets only grow, so it ends last, and it receives the moved views (null when none) and
		// the new first position.
		if (itemAnimation != null) {
			if (movedViews.isEmpty()) {
				itemAnimation.setAnimationListener(new LibraryRemoveAnimationListener(this, null, newFirstPosition));
			} else {
				itemAnimation.setAnimationListener(new LibraryRemoveAnimationListener(this, movedViews, newFirstPosition));
			}
		}
	}

	/**
	 * Moves the visible items from the normal grid to the large thumbnail layout.
	 */
	final void startScaleUpAnimation()
	{
		// Touches are consumed from here until processingAnimation is cleared again.
		processingAnimation = true;
		int horizontalSpacing;
		if (isActionMemo) {
			itemWidth = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_width);
			itemHeight = (int) getResources().getDimension(R.dimen.actionmemo_gridview_column_total_height);
			horizontalSpacing = (int) getResources().getDimension(R.dimen.actionmemo_gridview_minimum_horizontal_Spacing_large);
		} else {
			itemWidth = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_width);
			itemHeight = (int) getResources().getDimension(R.dimen.filemanager_gridview_column_total_height);
			horizontalSpacing = (int) getResources().getDimension(R.dimen.filemanager_gridview_minimum_horizontal_Spacing_large);
		}
		int iconShift = (int) getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_margin_top_large)
				- (int) getResources().getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_margin_top);
		if (isActionMemo) {
			iconShift = (int) getResources().getDimension(R.dimen.filemanager_actionmemo_gridview_iteminfo_item_area_margin_top_large)
					- (int) getResources().getDimension(R.dimen.filemanager_actionmemo_gridview_iteminfo_item_area_margin_top);
		}
		// Cells become 1.5 times larger, and the height then loses half the large item-area
		// height. Example: 300 becomes 450, and with an area of 60 it ends at 420.
		itemWidth = (int) (itemWidth * 1.5f);
		itemHeight = (int) ((int) (itemHeight * 1.5f) - context.getResources()
				.getDimension(R.dimen.filemanager_gridview_iteminfo_item_area_height_large) / 2.0f);
		// The column count is recomputed for the larger cells before any column or row math below.
		columns = getWidth() / (horizontalSpacing + itemWidth);
		largeThumbnail = true;
		MoveAnimation itemAnimation = null;
		int firstVisible = getFirstVisiblePosition();
		// First position of the row that becomes the top row
		int rowStart = firstVisible;
		// Rounds the first visible position up to a row start. Example: 3 columns and first
		// visible 7 give 9.
		while (rowStart % columns != 0) {
			rowStart++;
		}
		long startOffset = 30;
		int childCount = getChildCount();
		for (int position = firstVisible; position < childCount + firstVisible; position++) {
			int left = getChildAt(position - firstVisible).getLeft();
			int top = getChildAt(position - firstVisible).getTop();
			int toX = getColumnX(position);
			// Items before rowStart go one row above the top; the others take their row counted
			// from rowStart.
			int toY = (position - rowStart < 0 ? -itemHeight : (position - rowStart) / columns * itemHeight)
					+ getListPaddingTop();
			itemAnimation = new MoveAnimation(0.0f, toX - left, 0.0f, toY - top);
			itemAnimation.setScale2(1.0f, 1.5f, 1.0f, 1.5f);
			itemAnimation.setDuration(400);
			itemAnimation.setStartOffset(startOffset);
			MoveAnimation iconAnimation = new MoveAnimation(0.0f, toX - left, 0.0f, toY - top + iconShift);
			iconAnimation.setDuration(400);
			iconAnimation.setStartOffset(startOffset);
			startOffset += 30;
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child != null) {
				hideCheckBox(child);
				View iconView = child.findViewById(R.id.linearLayout_icon_view);
				child.findViewById(R.id.frameLayout_item_view).startAnimation(itemAnimation);
				iconView.startAnimation(iconAnimation);
			}
		}
		// The last animation built has the largest offset and ends last, so it carries the
		// finishing listener with rowStart.
		if (itemAnimation != null) {
			itemAnimation.setAnimationListener(new LibraryRemoveAnimationListener(this, null, rowStart));
		}
	}

	/**
	 * When no drag is running, a touch on a position listed by setUnSelectableItemsPos is
	 * consumed. The exception is when bit 0x2 of the button state is set, and then the event goes
	 * through to the normal handling.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean est = false;
		if (!this.getDragging() && this.maxNormalHeightLand != null) {
			int pos = this.pointToPosition((int)ev.getX(), (int)ev.getY());
			for (Integer i : this.maxNormalHeightLand){
				if(pos == i) {
					est = true;
					break;
				}
			}
		}

		if( est && (ev.getButtonState() & 0x2) != 0x2 ) {
	        return true;
	    }
		return super.dispatchTouchEvent(ev);
	}

	public void setIsActionMemo(boolean isActionMemo) {
		this.isActionMemo = isActionMemo;
	}

	public void setSortTypeColor(boolean sortTypeColor) {
		this.sortTypeColor = sortTypeColor;
	}
}
