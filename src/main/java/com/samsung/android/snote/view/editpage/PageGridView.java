/*
 * Shows note pages as a thumbnail grid and adds animations on top of GridView: press highlights, a
 * pinch that switches between small and large thumbnails, long-press drag reordering with edge
 * auto-scroll, and a slide animation after several pages are deleted. Touches pass first through
 * itemTouchListener, which plays the press animations and reports taps through
 * OnItemTouchEndListener, and then reach onTouchEvent. onTouchEvent feeds the ScaleGestureDetector
 * and, while mDragging is set, moves a floating bitmap, maps it to a target position and shifts
 * the neighbouring items. Column counts from setGridviewNumColumns drive the slot geometry in
 * getLeft and getTop. mProcessingAnimation blocks all touches and is cleared only by
 * setProcessingAnimation.
 */
package com.samsung.android.snote.view.editpage;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.ui.editpage.PageListFragment;
import com.samsung.android.snote.control.ui.editpage.PageViewAdapter;
import com.samsung.android.snote.view.animation.AnimatedDrawable;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import com.sec.android.easing.SineIn33;

import java.util.ArrayList;

public class PageGridView extends GridView implements ScaleGestureDetector.OnScaleGestureListener,
		AbsListView.OnScrollListener, AbsListView.RecyclerListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Set by prepareAnimationForMultiDelete and consumed once in layoutChildren, so the delete
	 * animation starts only after the grid has laid out the children that remain.
	 */
	private boolean mIsStartAnimationForMultiDelete = false;
	
	private static final String TAG = "PageGridView";
	/**
	 * Smallest change in pinch span, in pixels, between the previous and the current span in
	 * onScaleEnd that switches the thumbnail size.
	 */
	private static final int MINIMUM_DISTANCE = 100;
	/**
	 * Milliseconds, as Animation.setDuration expects.
	 */
	private static final long OPENING_ANIMATION_DURATION = 600;
	private static final long SCALE_ANIMATION_DURATION = 600;
	
	/**
	 * Static, so every instance shares the last values computed by setGridviewNumColumns; the
	 * initial values are overwritten there.
	 */
	private static int PAGEVIEW_GRID_NUM_COLUMNS = 3;
	private static int PAGEVIEW_GRID_NUM_COLUMNS_LARGE = 2;	

	private ScaleGestureDetector mScaleGestureDetector; // for pinch (scale
														// up/down)
	private boolean mUseLargeThumbnail; // true if Large Thumbnail
	private boolean mUseLandTemplate; // true if the note has Landscape Template
	private boolean mProcessingAnimation; // true if one of animation is processing
	private OnGetViewForScaleDownListener mGetViewListener; // for scale
															// down(make
															// additional
															// invisible views
															// & get view from
															// pageViewAdapter)
	private OnScaleOperatorListener mScaleOperatorListener;
	private OnItemTouchEndListener mItemTouchEndListener;
	private DataSetObserver mDataSetObserver;

	/**
	 * Item showing the press-in animation. It is set on ACTION_DOWN or on Enter down, and cleared
	 * when the press-out animation starts, when the finger moves onto another item, or when the
	 * scroll state changes.
	 */
	private View clickedItem;
	/**
	 * Item under the finger at the latest ACTION_MOVE. It is compared with clickedItem to cancel
	 * the press.
	 */
	private View passItem = null;

	/**
	 * Per-item duration of the slide after a multi delete. Each later item also starts
	 * MOVE_ANIMATION_START_OFFSET ms after the one before it.
	 */
	private static final long DELETE_MOVE_ANIMATION_DURATION = 700;
	private static final int MOVE_ANIMATION_START_OFFSET = 70;

	/* DragDrop */
	private static int mSrcDragPos = 0;
	/**
	 * Moved one step at a time by doAnimationForUpdate, so every position passed over gets its own
	 * shift animation.
	 */
	private int mDragPos; // which item is being dragged

	/**
	 * Set from outside through setDragging. onItemLongClick checks it right after the external
	 * long-click listener returns.
	 */
	private boolean mDragging; // is an item currently being dragged

	// [S] for Drag scroll
	private int mFirstPos; // first position before the drag starts
	private int mLastPos; // last position before the drag starts
	private int mItemHeight; // the height of the items in the grid
	private int mItemWidth; // the width of the items in the grid
	private int mItemHeightLarge; // the height of the items in the grid (large
									// Thumbnail)
	private int mItemWidthLarge; // the width of the items in the grid (large
									// Thumbnail)
	private int mItemHeightForDrag; // the height of the item which is being
									// dragged (but Drawable size and
									// coordinates for drawing is same with
									// dragged item)
	private int mItemWidthForDrag; // the width of the item which is being
									// dragged (but Drawable size and
									// coordinates for drawing is same with
									// dragged item)

	private int mUpperBound; // upper bound of the grid
	/**
	 * Set by adjustScrollBounds. Once the finger passes either bound, doScroll starts scrolling
	 * the grid.
	 */
	private int mLowerBound; // lower bound of the grid

	private OnLibraryDragListener mDragListener; // for notify startDrag/endDrag event

	private int mDragX; // x coordinate of the latest touch event
	private int mDragY; // y coordinate of the latest touch event
	private AnimatedDrawable mDragDrawable; // the dragged item portion
	private int mOffsetXInDraggingItem; // finger x-coordinate within the dragged item
	private int mOffsetYInDraggingItem; // finger y-coordinate within the dragged item
	// [E] for Drag scroll

	private OnItemLongClickListener mOnItemLongClickListener;
	/**
	 * Receives reorder results, multi-delete completion and the onExitEditMode notice sent during
	 * a drag.
	 */
	private OnMoveCompletedListener mOnMoveCompletedListener;

	/**
	 * True from SCROLL_STATE_FLING until SCROLL_STATE_IDLE. While true, the tap callback and the
	 * pinch switch are skipped.
	 */
	private boolean isNowScroll = false;

	/**
	 * True between Enter down and the end of its press-out animation. Meanwhile the touch listener
	 * is detached, long clicks are ignored and other keys are consumed.
	 */
	private boolean isPressEnterKey = false;

	/**
	 * Listener supplied from outside. The grid registers itself with super and forwards to this
	 * one after its own handling.
	 */
	private android.widget.AbsListView.RecyclerListener mRecyclerListener;
	private OnScrollListener mOnScrollListener;
	
	/**
	 * Column count used by the scale animations, reverseScroll and setColumns. getLeft and getTop
	 * read GridView.getNumColumns() instead.
	 */
	private int mNumColumns = 0;
	/**
	 * Shift counts indexed by adapter position, copied from prepareAnimationForMultiDelete.
	 */
	private ArrayList<Integer> mCntToMoveList;

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The overrides of setOnScrollListener and setRecyclerListener only store the listener, so
		// super is needed to hook this view into the framework.
		super.setOnScrollListener(this);
		super.setRecyclerListener(this);
		init();
	}

	public void setOnGetViewForScaleDownListener(
			OnGetViewForScaleDownListener li) {
		mGetViewListener = li;
	}

	public void setOnScaleOperatorListener(OnScaleOperatorListener li) {
		mScaleOperatorListener = li;
	}

	public void setOnItemTouchEndListener(OnItemTouchEndListener li) {
		mItemTouchEndListener = li;
	}

	public void setOnMoveCompletedListener(OnMoveCompletedListener li) {
		mOnMoveCompletedListener = li;
	}

	/**
	 * This overload takes the nested OnItemLongClickListener type. init passes this, which
	 * implements AdapterView.OnItemLongClickListener, so that call resolves to the framework
	 * setter instead.
	 */
	public void setOnItemLongClickListener(OnItemLongClickListener li) {
		mOnItemLongClickListener = li;
	}

	/**
	 * Runs from the constructor while mUseLandTemplate and mUseLargeThumbnail are still false.
	 * After changing either flag, callers must call setGridviewNumColumns again.
	 */
	private void init() {
		mProcessingAnimation = false;
		mScaleGestureDetector = new ScaleGestureDetector(mContext, this);
		setOnItemLongClickListener(this);
		setOnTouchListener(itemTouchListener);
		setOnKeyListener(itemKeyListener);
		setGridviewNumColumns();
	}

	/**
	 * set the number of columns in Grid View according to the thumbnail size
	 * (pinch gesture)
	 */
	public void setGridviewNumColumns() {
		
		// Reads item sizes and spacing for the current template, then counts how many columns fit
		// across the screen for both thumbnail sizes.
		Resources res = getResources();
		int interval_horizontal = 0;
		int interval_horizontal_large = 0;
		int side_margin = 0;
		
		if (mUseLandTemplate) {
			mItemWidth = (int) (res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width));
			mItemHeight = (int) (res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height));
			mItemWidthLarge = (int) (res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large));
			mItemHeightLarge = (int) (res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height_large));
			interval_horizontal = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing);
			interval_horizontal_large = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
			side_margin = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		} else {
			mItemWidth = (int) (res.getDimension(R.dimen.pageview_grid_item_layout_width));
			mItemHeight = (int) (res.getDimension(R.dimen.pageview_grid_item_layout_height));
			mItemWidthLarge = (int) (res.getDimension(R.dimen.pageview_grid_item_layout_width_large));
			mItemHeightLarge = (int) (res.getDimension(R.dimen.pageview_grid_item_layout_height_large));
			interval_horizontal = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
			interval_horizontal_large = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing_large);
			side_margin = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		// Screen width, not view width, minus the side margin on both edges.
		int availableWidth = (res.getDisplayMetrics().widthPixels) - side_margin*2;		
		
		// A column fits per item plus gap. A leftover of at least one item width adds a column,
		// because the last item needs no trailing gap. Example: available 960, item 300, gap 30
		// gives 960/330 = 2 with remainder 300 ≥ 300, so 3 columns (3·300 + 2·30 = 960).
		PAGEVIEW_GRID_NUM_COLUMNS = availableWidth / (mItemWidth + interval_horizontal);
		if( (availableWidth % (mItemWidth + interval_horizontal)) >= mItemWidth ) {
			PAGEVIEW_GRID_NUM_COLUMNS++;
		}
		PAGEVIEW_GRID_NUM_COLUMNS_LARGE = availableWidth / (mItemWidthLarge + interval_horizontal_large);
		if( (availableWidth % (mItemWidthLarge + interval_horizontal_large)) >= mItemWidthLarge)
		{
			PAGEVIEW_GRID_NUM_COLUMNS_LARGE++;
		}
		
		// Only mNumColumns depends on the thumbnail mode; both static counts are always refreshed.
		if (mUseLargeThumbnail) {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS_LARGE;
		} else {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS;
		}		
	}

	/**
	 * Does not recompute columns. Call setGridviewNumColumns afterwards so mNumColumns matches the
	 * mode.
	 */
	public void setUseLargeThumbnail(boolean useLargeThumbnail) {
		mUseLargeThumbnail = useLargeThumbnail;
	}

	public void setuseLandTemplate(boolean useLandTemplate) {
		mUseLandTemplate = useLandTemplate;
	}

	public void setProcessingAnimation(boolean b) {
		mProcessingAnimation = b;
	}


	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		
		// The flag is cleared before starting, so one prepare call gives one animation even though
		// layoutChildren runs often.
		if(mIsStartAnimationForMultiDelete)
		{
			mIsStartAnimationForMultiDelete = false;
			startAnimationForMultiDelete();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter is ignored and the previous adapter stays set. The observer of the
		// previous adapter is unregistered before a new one is registered.
		if (adapter != null) {
			if (mDataSetObserver != null) {
				getAdapter().unregisterDataSetObserver(mDataSetObserver);
			}
			super.setAdapter(adapter);

			adapter.registerDataSetObserver(mDataSetObserver = new DataSetObserver() {

				@Override
				public void onChanged() {
					// After data changes, views hidden during a drag or holding fill-after
					// transforms are made visible and reset before they are rebound.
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

	@Override
	public void onMovedToScrapHeap(View arg0) {
		// Drag bookkeeping runs before the external recycler listener sees the view.
		clearRecycleViewAnimation(arg0);
		if (mRecyclerListener != null) {
			mRecyclerListener.onMovedToScrapHeap(arg0);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener li) {
		mOnScrollListener = li;
	}

	/**
	 * The arguments are the first visible position, the visible count and the total count, so arg1
	 * + arg2 - 1 is the last visible position (first 6, count 9 gives last 14).
	 */
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		if (mDragging) {
			reverseScroll(arg1, arg1 + arg2 - 1);
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(arg0, arg1, arg2, arg3);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

		// SCROLL_STATE_TOUCH_SCROLL leaves isNowScroll unchanged.
		switch (arg1) {
		case OnScrollListener.SCROLL_STATE_FLING:
			isNowScroll = true;
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			isNowScroll = false;
			break;
		}

		// Any scroll state change cancels a pending press highlight, except during a drag.
		if (clickedItem != null) {
            if (!mDragging)
            {
                clickedItem.startAnimation(aniOut);
                clickedItem = null;
            }
		}

		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(arg0, arg1);
		}
	}

	/**
	 * Shared by the touch and key paths and reloaded on every press, so a listener set on aniOut
	 * applies only to the current press.
	 */
	private Animation aniIn;
	private Animation aniOut;

	/**
	 * Returns false so the same event still reaches onTouchEvent for scaling, dragging and the
	 * framework's click and long-press handling. During mProcessingAnimation it returns true and
	 * consumes the event.
	 */
	private final OnTouchListener itemTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// pointToPosition returns INVALID_POSITION (-1) between items. getChildAt then gets an
			// out-of-range index and returns null, so no item is pressed.
			final int pos = pointToPosition((int) event.getX(), (int) event.getY());
			
			if (mProcessingAnimation) {
				return true;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				aniIn = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
				aniOut = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);
				aniIn.setFillAfter(true);
				aniOut.setFillAfter(true);
				clickedItem = getChildAt(pos - getFirstVisiblePosition());
				if (clickedItem != null) {
					// In copy mode at most 200 pages may be checked. Touching an unchecked page
					// while 200 are already checked keeps it unchecked and shows no highlight.
					if (((PageViewAdapter) getAdapter()).getEditMode() == PageListFragment.EditMode.COPY) {
						// if cur_cnt + 1 is over 200, unchecked that item
						if (!isItemChecked(pos)
								&& getCheckedItemCount() >= 200) {
							setItemChecked(pos, false);
						} else {
							clickedItem.startAnimation(aniIn);
						}
					} else {
						clickedItem.startAnimation(aniIn);
					}
				}
				// Stores the touch point; onItemLongClick takes the drag start from here.
				setDragX((int) event.getX());
				setDragY((int) event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// Sliding onto a different item cancels the press, so the later ACTION_UP finds
				// clickedItem null and reports no tap.
				passItem = getChildAt(pos - getFirstVisiblePosition());
				if (passItem != null) {
					if (clickedItem != null && clickedItem != passItem) {
						if (((PageViewAdapter) getAdapter()).getEditMode() == PageListFragment.EditMode.COPY) {
							// if cur_cnt + 1 is over 200, unchecked that item
							if (!isItemChecked(pos)
									&& getCheckedItemCount() >= 200) {
								setItemChecked(pos, false);
							} else {
								clickedItem.startAnimation(aniOut);
							}
						} else {
							clickedItem.startAnimation(aniOut);
						}
						clickedItem = null;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Without a pressed item, the up event is left to the framework.
				if (clickedItem == null)
					return false;

				// The tap is reported only when the press-out animation ends, using the position
				// captured at this up event, and not at all if a fling is running by then.
				aniOut.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						aniOut.setAnimationListener(null);
						if (mItemTouchEndListener != null && !isNowScroll) {
							mItemTouchEndListener.onItemTouchEndListener(pos);
						}
					}
				});

				// At the copy limit a toast is shown and aniOut is never started, so its end
				// listener never fires and no tap is reported.
				if (((PageViewAdapter) getAdapter()).getEditMode() == PageListFragment.EditMode.COPY) {
					// if cur_cnt + 1 is over 200, unchecked that item
					if (!isItemChecked(pos)
							&& getCheckedItemCount() >= 200) {
						setItemChecked(pos, false);
						Toast.makeText(mContext, R.string.string_maximum_number_of_pages_to_copy_reached, Toast.LENGTH_SHORT).show();
					} else {
						clickedItem.startAnimation(aniOut);
					}
				} else {
					clickedItem.startAnimation(aniOut);
				}
				clickedItem = null;
				break;
			}

			return false;
		}
	};

	/**
	 * Gives the Enter key the same press-in and press-out feedback as touch, applied to the
	 * selected item.
	 */
	private final OnKeyListener itemKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean consumed = false;

			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				// Auto-repeated Enter downs are ignored while a press is already showing.
				if (isPressEnterKey && event.getAction() == KeyEvent.ACTION_DOWN) {
					break;
				}

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					aniIn = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
					aniIn.setFillAfter(true);
					// Uses the selected position because a key event has no coordinates.
					clickedItem = getChildAt(getSelectedItemPosition() - getFirstVisiblePosition());
					if (clickedItem == null) {
						isPressEnterKey = false;
						break;
					}
					// Touch is detached during the key press and restored by the press-out end
					// listener.
					setOnTouchListener(null);
					isPressEnterKey = true;
					clickedItem.startAnimation(aniIn);
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					aniOut = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);
					aniOut.setFillAfter(true);
					// Reports getSelectedItemPosition() as read when the animation ends, not the
					// position at key up.
					aniOut.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									aniOut.setAnimationListener(null);
									if (mItemTouchEndListener != null) {
										mItemTouchEndListener.onItemTouchEndListener(getSelectedItemPosition());
									}
									isPressEnterKey = false;
									setOnTouchListener(itemTouchListener);
								}
							});
					if (clickedItem == null) {
						isPressEnterKey = false;
						break;
					}
					clickedItem.startAnimation(aniOut);
					clickedItem = null;
				}
				break;

			default:
				// While an Enter press is active every other key is consumed, so focus cannot move
				// mid-press.
				if (isPressEnterKey) {
					consumed = true;
				}
				break;
			}
			return consumed;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Requires a press started by touch; a keyboard press returns false. The external listener
	 * decides whether a drag begins by calling setDragging(true).
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos,
			long id) {
		
		boolean consumed = false;
		if (isPressEnterKey) {
			return false;
		}

		if (clickedItem == null) {
			return false;
		} else {
			clickedItem.startAnimation(aniOut);
			clickedItem = null;
		}

		if (mOnItemLongClickListener != null) {
			consumed = mOnItemLongClickListener.onItemLongClickListener(parent,
					v, pos, id);

			// Begins the drag: marks the item, snapshots it into a floating bitmap, hides the
			// original and records the starting positions and scroll bounds.
			if (mDragging == true) {
				if (mDragListener != null) {
					mDragListener.startDrag();
				}

				if (pos > -1) {
					if (mContext.getResources().getBoolean(R.bool.support_editpage_more_option)) {
						// With the more-option feature, the dragged page is also checked.
						setItemChecked(pos, true);
					}
	
					// assign dragged item's width and height
					View item = getChildAt(pos - getFirstVisiblePosition());
					// Clears the press animation so the snapshot and the measured size show the
					// item untransformed.
					item.clearAnimation();
					// This size is used for the floating drawable, the hit test in
					// getItemForPosition and the scroll speed in doScroll.
					setItemSize(item.getWidth(), item.getHeight());
	
					int x = mDragX;
					int y = mDragY;
	
					setFirstPos(getFirstVisiblePosition());
					setLastPos(getLastVisiblePosition());
					// Keeps the grab point inside the item. Example: item at (300, 500) touched at
					// (350, 560) gives an offset of (50, 60), which dragDrawable subtracts from
					// every later finger position.
					setOffsetInDraggingItem(x - item.getLeft(), y - item.getTop());
	
					item.setDrawingCacheEnabled(true);
					item.buildDrawingCache(true);
	
					// clone the bitmap of dragged item
					Bitmap b = Bitmap.createBitmap(item.getDrawingCache());
					item.setDrawingCacheEnabled(false);
	
					doAnimationForDrag(b, x, y);
	
					// The floating drawable stands in for the item, so its slot looks empty.
					item.setVisibility(View.INVISIBLE);
	
					// Source and target both start at the pressed position. They separate as the
					// finger moves.
					setSrcDragPos(pos);
					setDragPos(pos);
	
					adjustScrollBounds();
				} else {
					// A negative position means no item, so the long click is not consumed.
					consumed = false;
				}
			}
		}

		return consumed;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning false lets the detector keep accumulating. The previous span read in
		// onScaleEnd therefore stays the one from the start of the pinch.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	/**
	 * Switches size only for a clear pinch. Example: previous 400, current 250 gives a difference
	 * of 150 ≥ 100; the span shrank with large thumbnails, so the grid scales down. Pinching out
	 * on large or in on small does nothing.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (isNowScroll) {
			return;
		}
		float currentSpan = detector.getCurrentSpan();
		float prevSpan = detector.getPreviousSpan();
		if (Math.abs(currentSpan - prevSpan) < MINIMUM_DISTANCE) {
			return;
		} else if (currentSpan < prevSpan && mUseLargeThumbnail) { // scale down
			doAnimationForScaleDown();
		} else if (currentSpan > prevSpan && mUseLargeThumbnail == false) { // scale
																			// up
			doAnimationForScaleUp();
		} else if (currentSpan > prevSpan && mUseLargeThumbnail == true) {
			return;
		}
	}

	/**
	 * @return The number of items in the set that are checked.
	 */
	public int getCheckItemCount() {
		// Null means no choice mode is set, so nothing is checked.
		SparseBooleanArray sa = getCheckedItemPositions();
		if (sa == null)
			return 0;

		int counter = 0;
		// Unchecked positions can stay in the array with false, so only true values are counted.
		for (int i = 0; i < sa.size(); i++) {
			if (sa.valueAt(i))
				counter++;
		}
		return counter;
	}

	/**
	 * Restores every on-screen child to visible and untransformed.
	 */
	private void clearChildViewsAnimation() {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setVisibility(View.VISIBLE);
			v.clearAnimation();
		}
	}

	/**
	 * Each item rises from 20% of its own height below its slot while fading in over 600 ms. The
	 * controller's delays are fractions of that duration, so each column starts 180 ms and each
	 * row 60 ms after the previous one.
	 */
	public void displayOpenningAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(OPENING_ANIMATION_DURATION);
		set.addAnimation(animation);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(OPENING_ANIMATION_DURATION);
		set.addAnimation(alpha);

		set.setInterpolator(new SineIn33());

		GridLayoutAnimationController controller = new GridLayoutAnimationController(set);
		controller.setColumnDelay(0.3f);
		controller.setRowDelay(0.1f);
		setLayoutAnimation(controller);
		startLayoutAnimation();
	}

	/**
	 * displaying scale down animation in PageList.
	 */
	public void doAnimationForScaleDown() {
		// Touch stays blocked until setProcessingAnimation(false) is called. Columns switch to the
		// small count before any target is computed.
		mProcessingAnimation = true;
		mUseLargeThumbnail = false;

		Resources res = getResources();
		mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS;

		// calculate scale rate
		float originalWidth = 0;  // large thumbnail(original) width
		float originalHeight = 0; // large thumbnail(original) height
		float scaleToWidth = 0;   // small thumbnail width
		float scaleToHeight = 0;  // small thumbnail height
		float marginTop = 0;      // upper margin of grid view		
		int margin_side = 0;
		
		if (mUseLandTemplate) {
			originalWidth = res
					 .getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
			originalHeight = res
					 .getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			scaleToWidth = res
					 .getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
			scaleToHeight = res
					 .getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			margin_side = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		} else {
			originalWidth = res
					 .getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			originalHeight = res
					 .getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
			scaleToWidth = res
					 .getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			scaleToHeight = res
					 .getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
			margin_side = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		// Example: a large thumbnail 300 wide shrinking to 200 gives a width rate of about 0.667.
		float scaleRateWidth = ((float) 1 * (scaleToWidth / originalWidth));
		float scaleRateHeight = ((float) 1 * (scaleToHeight / originalHeight));
		marginTop = res.getDimension(R.dimen.pageview_grid_layout_margin_top);

		// calculate horizontal interval
		int windowWidth = res.getDisplayMetrics().widthPixels;
		// Spreads the space left after the margins and small items over the gaps. Example: 1080
		// wide, margin 20, item 320, 3 columns gives (1080 - 40 - 960) / 2 = 40.
		int interval_horizontal = (windowWidth - margin_side * 2 - mItemWidth * mNumColumns)
				/ (mNumColumns - 1);
		
		// scaling interval between item and selector at left and right.
		float intervalRateHorizontal = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1 - scaleRateWidth);

		// scaling interval between item and selector at top and bottom.
		float intervalRateVertical = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height)
				- res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large) * scaleRateHeight;

		MoveAnimation ani = null;

		int firstVisiblePos;
		int lastVisiblePos;
		
		// in order to make invisible views
		int firstVisiblePosAfterScaleDown = 0;
		// The small grid shows more rows, so items above and below the current view must be
		// animated in as temporary views.
		int topInvisibleViewCnt = 0;
		int bottomInVisibleViewCnt = 0;
		ArrayList<View> invisibleView = new ArrayList<View>();

		int screetAlignedRow;
		int totalRowCnt;
		int maxItemCntPerPage;
		int rowPerPage;

		firstVisiblePos = getFirstVisiblePosition();
		lastVisiblePos = getLastVisiblePosition();

		// calculate the number which rows in one page
		if( (getHeight() % mItemHeight) != 0 ) {
			// Rows that can show: partial rows round up, and one more row allows for partly shown
			// rows at both edges. Example: height 1000, item 300 gives 3 rows, rounded up to 4,
			// then 5. maxItemCntPerPage is then 5 · 3 = 15.
			rowPerPage = getHeight() / mItemHeight + 1 ; // + 1 get the number of rows larger than the max row number per page
		}
		else {
			rowPerPage = getHeight() / mItemHeight;
		}
		
		if(getHeight() > 0 )	{
			rowPerPage = rowPerPage + 1;
		}
		
		maxItemCntPerPage = rowPerPage * mNumColumns;
		// Rounds up: 10 items in 3 columns give 9 / 3 + 1 = 4 rows.
		totalRowCnt = (getCount() - 1) / mNumColumns + 1;
		// 1-based row that the current first item will occupy in the small grid. First visible 8
		// in 3 columns gives row 3.
		screetAlignedRow = firstVisiblePos / mNumColumns + 1;
		
		if( totalRowCnt <= rowPerPage)
		{			
			screetAlignedRow = 1;
		}
		else
		{
			// Keeps the window from running past the last row. With 6 rows, 5 per page and row 3,
			// only 4 rows remain, so the row becomes 2.
			if(totalRowCnt - screetAlignedRow + 1 < rowPerPage)
			{
				screetAlignedRow = totalRowCnt - rowPerPage + 1;
			}
		}
		
		// get the number of view that has to be clear for make additional invisible views 
		firstVisiblePosAfterScaleDown = (screetAlignedRow - 1) * mNumColumns;
		// Items between the new first position and the current first item must come in from above.
		// Row 2 in 3 columns starts at 3, so first visible 8 needs 5 top views.
		if (firstVisiblePos > firstVisiblePosAfterScaleDown) {
			topInvisibleViewCnt = firstVisiblePos - firstVisiblePosAfterScaleDown;
		}

		// Items after the last visible one, capped so top, on-screen and bottom views together
		// never exceed maxItemCntPerPage.
		bottomInVisibleViewCnt = getCount() - lastVisiblePos - 1;
		if (getChildCount() + topInvisibleViewCnt + bottomInVisibleViewCnt > maxItemCntPerPage) {
			bottomInVisibleViewCnt = maxItemCntPerPage - getChildCount()
					- topInvisibleViewCnt;
		}

		int vertical_margin_top = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
		int vertical_margin_gap = 0;
		if(vertical_margin_top>0)
		{
			// Only a positive large top margin produces a gap. It is subtracted from the on-screen
			// targets.
			vertical_margin_gap = vertical_margin_top - (int)marginTop;
		}

		// making views for scale down animation.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 0;
		lp.topMargin = 0;
		// The temporary views start at large-item size, so they shrink exactly as the on-screen
		// children do.
		lp.width = mItemWidthLarge;
		lp.height = mItemHeightLarge;

		int fromXDelta;
		int toXDelta;
		float fromYDelta;
		float toYDelta;

		// make additional invisible views at top.	
		int i = 0;
		// Each temporary view is added beneath the grid in the parent FrameLayout, starts one item
		// height above the top, then moves and shrinks into its small-grid slot.
		for (i = 0; i < topInvisibleViewCnt; i++) {

			View tmp = mGetViewListener.getViewForScaleDown(firstVisiblePosAfterScaleDown + i);
			if (tmp == null)
				continue;

			invisibleView.add(tmp);
			lp.topMargin = -lp.height;
			lp.leftMargin = (i % getNumColumns()) * (lp.width + interval_horizontal);			

			tmp.setLayoutParams(lp);
			((FrameLayout) getParent()).addView(tmp, 0);

			fromXDelta = lp.leftMargin;
			toXDelta = ((firstVisiblePosAfterScaleDown + i) % mNumColumns) * (mItemWidth + interval_horizontal) + lp.leftMargin + (int) intervalRateHorizontal;
			fromYDelta = lp.topMargin;
			toYDelta = ((i / mNumColumns)) * mItemHeight + lp.topMargin + intervalRateVertical;

			ani = new MoveAnimation(fromXDelta+margin_side, toXDelta-fromXDelta+margin_side, fromYDelta+marginTop, toYDelta-fromYDelta+marginTop );
			ani.setScale2(1.0f, scaleRateWidth, 1.0f, scaleRateHeight);
			
			ani.setDuration(SCALE_ANIMATION_DURATION);
			tmp.startAnimation(ani);
			
			// text alpha
			setTextAlphaAnimation(tmp, false);
		}

		// scale down visible views
		for (i = 0; i < getChildCount(); i++) {
			// On-screen children follow the top views in the new order. With 5 top views in 3
			// columns, child 0 lands in slot 5, which is column 2 of row 1.
			fromXDelta = getChildAt(i).getLeft();
			fromYDelta = getChildAt(i).getTop();
			toXDelta = (((i + topInvisibleViewCnt) % mNumColumns) * (mItemWidth + interval_horizontal)) + (int) intervalRateHorizontal;
			toYDelta = ((((i + topInvisibleViewCnt) / mNumColumns)) * mItemHeight) + intervalRateVertical - vertical_margin_gap;

			// Starts at 0 because the child is already at its own place. The end delta is its new
			// slot minus its current left and top, plus the margins.
			ani = new MoveAnimation( 0, toXDelta-fromXDelta+margin_side, 0, toYDelta-fromYDelta+marginTop);
			ani.setScale2(1.0f, scaleRateWidth, 1.0f, scaleRateHeight);

			ani.setDuration(SCALE_ANIMATION_DURATION);

			View tempView = getChildAt(i);
			if (tempView != null) {
				// text alpha
				setTextAlphaAnimation(tempView, false);

				getChildAt(i).startAnimation(ani);
			}
		}

		// make additional invisible views at bottom
		int itemIdx = topInvisibleViewCnt;
		// Positions just after the last visible one. They start at the grid's bottom edge and rise
		// into place.
		for (i = lastVisiblePos + 1; i < bottomInVisibleViewCnt
				+ lastVisiblePos + 1; i++) {
			View tmp = mGetViewListener.getViewForScaleDown(i);
			if (tmp == null)
				continue;
			invisibleView.add(tmp);
			lp.topMargin = getHeight();
			lp.leftMargin = (itemIdx % getNumColumns()) * (lp.width + interval_horizontal);
			tmp.setLayoutParams(lp);
			((FrameLayout) getParent()).addView(tmp, 0);

			fromXDelta = lp.leftMargin;
			toXDelta = ((i - firstVisiblePosAfterScaleDown) % mNumColumns) * (mItemWidth + interval_horizontal) + lp.leftMargin;
			fromYDelta = lp.topMargin;
			toYDelta = ((i - firstVisiblePosAfterScaleDown) / mNumColumns) * mItemHeight + lp.topMargin + intervalRateVertical;

			ani = new MoveAnimation( fromXDelta+margin_side, toXDelta-fromXDelta+margin_side, fromYDelta+marginTop, toYDelta-fromYDelta+marginTop  );
			ani.setScale2(1.0f, scaleRateWidth, 1.0f, scaleRateHeight);

			ani.setDuration(SCALE_ANIMATION_DURATION);
			tmp.startAnimation(ani);

			// text alpha
			setTextAlphaAnimation(tmp, false);
			itemIdx++;
		}

		// All animations share one duration, so the listener goes only on the last one created. If
		// no animation was created, no listener runs and onScaleOperator is never called.
		if (ani != null) {
			if (invisibleView.isEmpty()) {
				ani.setAnimationListener(
						new ScaleAnimationListener(null, firstVisiblePosAfterScaleDown));
			} else {
				ani.setAnimationListener(
						new ScaleAnimationListener(invisibleView, firstVisiblePosAfterScaleDown));
			}
		}
	}

	/**
	 * displaying scale up animation in PageList.
	 */
	public void doAnimationForScaleUp() {
		// Only on-screen children animate; no temporary views are created for scaling up.
		mUseLargeThumbnail = true;
		mProcessingAnimation = true;

		Resources res = getResources();
		mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS_LARGE;

		// calculate scale rate
		float originalWidth = 0;  // large thumbnail(original) width
		float originalHeight = 0; // large thumbnail(original) height
		float scaleToWidth = 0;   // small thumbnail width
		float scaleToHeight = 0;  // small thumbnail height
		float marginTop = 0;      // upper margin of grid view
		float margin_side = 0;
		
		if (mUseLandTemplate) {
			originalWidth = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
			originalHeight = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			scaleToWidth = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
			scaleToHeight = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			marginTop = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_top_large);			
			margin_side = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		} else {
			originalWidth = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			originalHeight = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
			scaleToWidth = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			scaleToHeight = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
			marginTop = res.getDimension(R.dimen.pageview_grid_layout_margin_top_large);
			margin_side = res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		// The inverse of the scale-down rate: 200 growing to 300 gives 1.5.
		float scaleRateWidth = ((float) 1 * (originalWidth / scaleToWidth));
		float scaleRateHeight = ((float) 1 * (originalHeight / scaleToHeight));

		// calculate horizontal interval after scaling up.
		int windowWidth = res.getDisplayMetrics().widthPixels;
		// margin_side is a float, so the division keeps fractions. Example: 1080 wide, margin 20,
		// large item 480, 2 columns gives (1040 - 960) / 1 = 80.
		float horizontalInterval = (windowWidth - margin_side * 2 - mItemWidthLarge * mNumColumns)/ (mNumColumns - 1);

		// scaling interval between item and selector at left and right.
		// Using in order to remain the interval between left selector and right selector.
		float intervalRateHorizontal = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1 - scaleRateWidth);

		// scaling interval between item and selector at top and bottom.
		float intervalRateVertical = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large)
				- res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height) * scaleRateHeight;

		MoveAnimation ani = null;
		int firstVisiblePos;
		int firstVisiblePosAfterScaleUp;
		firstVisiblePos = getFirstVisiblePosition();
		// calculating firstVisiblePos after animation
		firstVisiblePosAfterScaleUp = firstVisiblePos;
		// Rounds up to the start of a large-grid row. First visible 7 in 2 columns becomes 8.
		while (firstVisiblePosAfterScaleUp % mNumColumns != 0) {
			firstVisiblePosAfterScaleUp++;
		}

		int fromXDelta;
		float toXDelta;
		float fromYDelta;
		float toYDelta;

		int vertical_margin_top = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
		int vertical_margin_bottom = (int) res.getDimension(R.dimen.pageview_grid_item_margin_bottom_large);

		// scale up views
		for (int i = firstVisiblePos; i < getChildCount() + getFirstVisiblePosition(); i++) 
		{
			fromXDelta = getChildAt(i - getFirstVisiblePosition()).getLeft();
			fromYDelta = getChildAt(i - getFirstVisiblePosition()).getTop();
			toXDelta = ((i % mNumColumns) * (mItemWidthLarge + horizontalInterval) + intervalRateHorizontal);
			// Items before the new first row move one item above the top edge, out of view.
			if ((i - firstVisiblePosAfterScaleUp) < 0) {
				toYDelta = -(mItemHeightLarge + vertical_margin_bottom);
			} else {
				toYDelta = (((i - firstVisiblePosAfterScaleUp) / mNumColumns) * (mItemHeightLarge + vertical_margin_top + vertical_margin_bottom))
						+ intervalRateVertical + vertical_margin_top;
			}

			ani = new MoveAnimation(0, toXDelta-fromXDelta+margin_side, 0, toYDelta-fromYDelta+marginTop);
			
			ani.setScale2(1.0f, scaleRateWidth, 1.0f, scaleRateHeight);
			ani.setDuration(SCALE_ANIMATION_DURATION);

			// This also hides each item's labels unless a drag is active.
			startAnimationByPosition(i, ani);
		}

		if (ani != null) {
			// The last animation started carries the cleanup. No temporary views exist, so null is
			// passed.
			ani.setAnimationListener(new ScaleAnimationListener(null, firstVisiblePosAfterScaleUp));
		}
	}

	private Animation getPageInfoAlphaAnimation() {
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(SCALE_ANIMATION_DURATION);
		// Every label fade shares mAlphaAnimationListener, so any fade that ends finishes cleanup
		// for all children.
		alpha.setAnimationListener(mAlphaAnimationListener);
		return alpha;
	}

	Animation.AnimationListener mAlphaAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Clears each child's animation and shows the page number, info and check views again.
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).clearAnimation();
				View text = getChildAt(i).findViewById(R.id.page_number);
				View info = getChildAt(i).findViewById(R.id.info_layout);
				View check = getChildAt(i).findViewById(R.id.check);
				if (text != null)
					text.setVisibility(View.VISIBLE);
				if (info != null)
					info.setVisibility(View.VISIBLE);
				if (check != null)
					check.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * With bVisible true, the page number, info, check and selector views fade in together through
	 * one shared animation. With false they are hidden at once. The focus selector is handled only
	 * when selection mode is supported.
	 */
	private void setTextAlphaAnimation(View view, boolean bVisible) {
		View text = view.findViewById(R.id.page_number);
		View info = view.findViewById(R.id.info_layout);
		View check = view.findViewById(R.id.check);
		View item_selector = view.findViewById(R.id.thumbnail_selector);
		View item_picker_selector_focus = null;
		if(getResources().getBoolean(R.bool.support_selection_mode)){
			item_picker_selector_focus = view.findViewById(R.id.thumbnail_item_picker_selector_focus);
		}
		
		if (bVisible) {
			Animation alpha = getPageInfoAlphaAnimation();

			if (text != null) {
				text.setVisibility(View.VISIBLE);
				text.startAnimation(alpha);
			}

			if (info != null) {
				info.setVisibility(View.VISIBLE);
				info.startAnimation(alpha);
			}

			if (check != null) {
				check.setVisibility(View.VISIBLE);
				check.startAnimation(alpha);
			}

			if (item_selector != null) {
				item_selector.setVisibility(View.VISIBLE);
				item_selector.startAnimation(alpha);
			}
			
			if(item_picker_selector_focus != null){
				item_picker_selector_focus.setVisibility(View.VISIBLE);
				item_picker_selector_focus.startAnimation(alpha);
			}
		} else {
			if (text != null) {
				text.setVisibility(View.INVISIBLE);
			}
			if (info != null) {
				info.setVisibility(View.INVISIBLE);
			}
			if (check != null) {
				check.setVisibility(View.INVISIBLE);
			}
			if (item_selector != null) {
				item_selector.setVisibility(View.INVISIBLE);
			}
			if(item_picker_selector_focus != null){
				item_picker_selector_focus.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Maps an adapter position to its on-screen child. Labels stay visible during a drag;
	 * otherwise they are hidden for the move.
	 */
	private void startAnimationByPosition(int position, Animation ani) {
		View view = getChildAt(position - getFirstVisiblePosition());

		if (!mDragging)
			setTextAlphaAnimation(view, false);

		// With fill enabled, the fill-before and fill-after settings of the animation are
		// honoured.
		ani.setFillEnabled(true);
		if (view != null)
			view.startAnimation(ani);
	}
	
	/**
	 * prepares the move animation shown after deleting several pages.
	 */
	public void prepareAnimationForMultiDelete(ArrayList<Integer> moveList) { 
		
		// Touch stays blocked until setProcessingAnimation(false) is called. The animation itself
		// starts on the next layout pass.
		mProcessingAnimation = true;
		mIsStartAnimationForMultiDelete = true;

		mCntToMoveList = new ArrayList<Integer>();
		
		// Copies the entries, so later changes to the caller's list do not affect the animation.
		for(Integer i : moveList)
		{
			mCntToMoveList.add(i);
		}
	}
	
	/**
	 * Each visible item that moved up by move_cnt positions slides from its old slot back into its
	 * new one. Each mover starts 70 ms after the previous one.
	 */
	private void startAnimationForMultiDelete() {

		// linear animation for remaining views

		TranslateAnimation ani = null;
		
		// visible check.
		if (getChildCount() == 0) {
			// With no children there is nothing to animate, so completion is reported as not
			// animated.
			mOnMoveCompletedListener.onMultiDeleteCompleted(false); 
			return;
		}

		int delta = 0; // for animation offset
		int fromXDelta;
		int toXDelta;
		int fromYDelta;
		int toYDelta;
		int move_cnt;
		
		for(int i=getFirstVisiblePosition(); i< getChildCount() + getFirstVisiblePosition(); i++) {
			
			// Positions past the end of the shift list are logged and skipped.
			if(i < mCntToMoveList.size())
			{
				move_cnt = mCntToMoveList.get(i);
			}
			else
			{
				// check index out of range
				Log.e(TAG, "E_OUT_OF_RANGE~!!");
				continue;
			}
			
			View tempView = getChildAt(i-getFirstVisiblePosition());
			if (tempView == null)
				continue;
			
			// Resets alpha on every item, moving or not.
			tempView.setAlpha(1.0f);
			
			if (move_cnt > 0) {

				// The old slot is the one move_cnt positions further on. Example: i = 2, move_cnt
				// = 1 in 3 columns starts from slot 3 (column 0, next row) and slides to slot 2.
				fromXDelta = getLeft(i+move_cnt) - getLeft(i);
				fromYDelta = getTop(i+move_cnt) - getTop(i);
				toXDelta = 0;
				toYDelta = 0;
				ani = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
				ani.setDuration(DELETE_MOVE_ANIMATION_DURATION);
				ani.setStartOffset(delta);
				ani.setInterpolator(new DecelerateInterpolator());
				tempView.startAnimation(ani);
				delta += MOVE_ANIMATION_START_OFFSET;
			}
		}

		// The last mover has the largest start offset and the same duration, so it ends last and
		// reports completion. If nothing moved, completion is reported right away as not animated.
		if (ani != null) {
			ani.setAnimationListener(new CommonAnimationListener(1));
		}
		else {
			mOnMoveCompletedListener.onMultiDeleteCompleted(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a scale or delete animation runs, every touch is consumed here as well as in
		// itemTouchListener.
		if (mProcessingAnimation) {
			return true;
		}

		// for scale gesture
		if (mScaleGestureDetector != null) {
			// Every event goes to the pinch detector, including events during a drag.
			mScaleGestureDetector.onTouchEvent(ev);
		}

		// During a drag, the framework's handling is skipped and false is returned, so the list
		// neither scrolls by touch nor clicks.
		if (mDragging) {
			int dragPos = -1;
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Detected a drag already in progres, (probably a multi-pointer
				// event)
				return false;
			// Lifting the finger, or a cancel, ends the drag. The drop animation reports the result
			// when it finishes.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				doAnimationForDrop();
				break;
			// The floating bitmap follows the finger and the target position is recomputed from
			// the bitmap's center.
			case MotionEvent.ACTION_MOVE:
				int x = (int) ev.getX();
				int y = (int) ev.getY();

				mDragX = x;
				mDragY = y;

				dragDrawable(x, y);

				// [S] for reverse animation
				dragPos = getItemForPosition(x, y);
				// Sent on every move event while the target differs from the source.
				if (mSrcDragPos != dragPos) {
					mOnMoveCompletedListener.onExitEditMode();
				}
				doAnimationForUpdate(dragPos);			
				// [E] for reverse animation
				if (mDragY < mUpperBound || mDragY > mLowerBound) {
					// Auto-scroll is posted only while the finger is past a bound; mScrollRunnable
					// keeps it going.
					scroll();
				}
				break;
			}
			return false;
		}

		return super.onTouchEvent(ev);
	}

	// [S] for Drag & scroll 
	public static void setSrcDragPos(int srcDragPos) {
		mSrcDragPos = srcDragPos;
	}

	public void setDragPos(int dragPos) {
		mDragPos = dragPos;
	}

	/**
	 * The long-click listener sets this to true to turn a long press into a drag.
	 */
	public void setDragging(boolean isDragging) {
		mDragging = isDragging;
	}

	public void setFirstPos(int pos) {
		mFirstPos = pos;
	}

	public void setLastPos(int pos) {
		mLastPos = pos;
	}

	public void setDragX(int x) {
		mDragX = x;
	}

	public void setDragY(int y) {
		mDragY = y;
	}

	public void setOffsetInDraggingItem(int x, int y) {
		mOffsetXInDraggingItem = x;
		mOffsetYInDraggingItem = y;
	}

	public void setItemSize(int width, int height) {
		mItemWidthForDrag = width;
		mItemHeightForDrag = height;
	}

	/**
	 * If the item is still halfway through its shift, the running MoveAnimation is reversed
	 * instead of a new one being started, so direction changes stay smooth. Returns whether it
	 * reversed.
	 */
	private boolean reverseAnimation(int pos) {
		boolean result = false;
		Animation ani = getChildAt(pos - getFirstVisiblePosition()).getAnimation();
		if (ani != null && ani.hasStarted() && !ani.hasEnded()) {
			((MoveAnimation) ani).reverse();
			result = true;
		}
		return result;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Drawn after the children, so the floating bitmap stays on top.
		if (mDragDrawable != null) {
			mDragDrawable.draw(canvas);
			// Keeps redrawing while the bitmap's own animation runs.
			if (mDragDrawable != null && mDragDrawable.isStarted()
					&& !mDragDrawable.isEnded()) {
				invalidate();
			}
		}
	}

	private Animation createAnimation(int fromX, int toX, int fromY, int toY) {
		return new MoveAnimation(fromX, toX, fromY, toY);
	}

	private void scroll() {
		// Removing first keeps at most one pending scroll runnable.
		removeCallbacks(mScrollRunnable);
		post(mScrollRunnable);
	}

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Reposts itself while doScroll keeps scrolling and the drag lasts. It stops at either
			// end of the list or once the finger is back inside the bounds.
			if (doScroll()) {
				if (mDragging) {
					scroll();
				}
			}
		}
	};

	private boolean doScroll() {
		boolean isAnimate = false;

		// get first and last item, and childCount
		int lastItem = getLastVisiblePosition();
		int firstItem = getFirstVisiblePosition();
		// This is the adapter item count, not the number of on-screen children.
		int childCount = getCount();
		int paddingBottom = getListPaddingBottom();
		boolean result = false;

		// if mDragY is lower then LowerBound ( move Down)
		if (mDragY > mLowerBound) {
			// stop when the last item is already fully shown
			if (lastItem == childCount - 1
					&& getChildAt(lastItem - firstItem).getBottom() <= getHeight() - paddingBottom)
				return isAnimate;

			// adjust the scrolling by how near the move is to the bottom.
			int adjustScale = 4;
			// Scrolls 4 px each 16 ms step, tripled to 12 px once the finger is more than a
			// quarter item past the bound. Example: item 400, lower bound 1500: y 1560 gives 4, y
			// 1620 (> 1600) gives 12.
			adjustScale = (mDragY > mLowerBound + mItemHeightForDrag / 4) ? (adjustScale * 3) : adjustScale;
			smoothScrollBy(adjustScale, 16);

			result = true;
			isAnimate = result;
		}
		// if mDragY is upper then upperBound ( move Up)
		else if (mDragY < mUpperBound) {
			// stop when the first item is already fully shown
			if (getFirstVisiblePosition() == 0	&&	getChildAt(0).getTop() >= getListPaddingTop())
				return isAnimate;

			// adjust the scrolling by how near the move is to the top.
			int adjustScale = -4;
			// Same rule upward with negative steps: -4, or -12 more than a quarter item above the
			// upper bound.
			adjustScale = (mDragY < mUpperBound - mItemHeightForDrag / 4) ? (adjustScale * 3) : adjustScale;				
			smoothScrollBy(adjustScale, 16);				

			result 			= true;
			isAnimate 	= result;
		}

		// keep the dragged item's source view hidden and show the others
		int count = lastItem - firstItem + 1;
		// Scrolling can rebind views, so the source item is hidden again on each step while the
		// other children are shown.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			if (mSrcDragPos == (i + firstItem)) {
				child.clearAnimation();
				child.setVisibility(View.INVISIBLE);
			} else {
				child.setVisibility(View.VISIBLE);
			}
		}

		return isAnimate;
	}

	/**
	 * Changes only mNumColumns and leaves GridView's own column count untouched.
	 */
	public void setColumns(int variableNumColumns) {
		mNumColumns = variableNumColumns;
	}

	private void adjustScrollBounds() {
		// Example: dragged item 400 high and view height 1800 give an upper bound of 200 and a
		// lower bound of 1600.
		mUpperBound = mItemHeightForDrag / 2;
		mLowerBound = getHeight() - mItemHeightForDrag / 2;
	}

	/**
	 * When the list scrolls during a drag, the newly revealed row must appear already shifted. The
	 * offsets are applied instantly (duration 0), then the target is rechecked at the last finger
	 * position.
	 */
	private void reverseScroll(int firstVisibleItem, int lastVisibleItem) {
		Log.d("MARU","reverseScroll"); 
		int oldFirstVisibleItem = mFirstPos;
		mFirstPos = firstVisibleItem;
		int oldLastVisibleItem = mLastPos;
		mLastPos = lastVisibleItem;
		int dragPos = getItemForPosition(mDragX, mDragY);

		// Dragging down past the source and scrolling up reveals a top row. Its items after the
		// source take the one-slot-back offset.
		if (mSrcDragPos < mDragPos && firstVisibleItem < oldFirstVisibleItem) {
			// min keeps the loop inside short lists with fewer items than one row.
			int length = Math.min(mNumColumns, lastVisibleItem + 1);
			for (int i = firstVisibleItem; i < firstVisibleItem + length; i++) {
				if (i > mSrcDragPos) {
					Animation ani = createAnimation(0, getLeft(i - 1) - getLeft(i), 0,
							getTop(i - 1) - getTop(i));
					ani.setDuration(0);
					startAnimationByPosition(i, ani);
				}
			}
		} else if (mSrcDragPos > mDragPos && lastVisibleItem > oldLastVisibleItem) {
			// Dragging up past the source and scrolling down reveals the bottom row. Its items at
			// or before the source take the one-slot-forward offset. Example: last visible 10 in 3
			// columns gives length 2, so items 9 and 10.
			int length = Math.min(mNumColumns, lastVisibleItem % mNumColumns + 1);
			int start = lastVisibleItem - (length - 1);
			for (int i = start; i < start + length; i++) {
				if (i <= mSrcDragPos) {
					Animation ani = createAnimation(0, getLeft(i + 1) - getLeft(i), 0,
							getTop(i + 1) - getTop(i));
					ani.setDuration(0);
					startAnimationByPosition(i, ani);
				}
			}
		}

		// Scrolling moved the cells under a still finger, so the target may have changed.
		if (mDragPos != dragPos) {
			Log.d("MARU","reverseScroll - mDragPos :"+mDragPos+", pos :"+dragPos); 
			doAnimationForUpdate(dragPos);
		}
	}

	private void clearRecycleViewAnimation(View view) {
		// While auto-scrolling in the direction that reveals shifted items, a view going to scrap
		// loses its offset and becomes visible, so it carries no stale state when reused.
		if ((mSrcDragPos < mDragPos && mLowerBound < mDragY) || (mSrcDragPos > mDragPos && mUpperBound > mDragY)) {
			view.clearAnimation();
			view.setVisibility(View.VISIBLE);
		}
	}

	public void setDragListener(OnLibraryDragListener dragListener) {
		mDragListener = dragListener;
	}

	@Override
	public void setRecyclerListener(RecyclerListener listener) {
		mRecyclerListener = listener;
	}

	private void dragDrawable(int x, int y) {
		// Places the bitmap at the finger minus the grab offset. The pivot is updated so the lift
		// scale stays centred on the bitmap.
		int finalX = x - mOffsetXInDraggingItem;
		int finalY = y - mOffsetYInDraggingItem;

		Rect boundRect = new Rect(finalX, finalY, finalX + mItemWidthForDrag, finalY
				+ mItemHeightForDrag);
		mDragDrawable.wrapped.setBounds(boundRect);
		((MoveAnimation) mDragDrawable.animation).setPivot(
				boundRect.centerX(), boundRect.centerY());
		invalidate();
	}

	/**
	 * displaying animation in PageList. this animation shows dragging items.
	 */
	private void doAnimationForDrag(Bitmap b, int x, int y) {
		// Lifts the snapshot at the item's own bounds: it grows to 1.1 times its size around its
		// center and fades to 0.6 over 150 ms, without translation.
		int finalX = x - mOffsetXInDraggingItem;
		int finalY = y - mOffsetYInDraggingItem;

		Rect boundRect = new Rect(finalX, finalY, finalX + mItemWidthForDrag, finalY
				+ mItemHeightForDrag);
		mDragDrawable = new AnimatedDrawable(new BitmapDrawable(b));
		mDragDrawable.wrapped.setBounds(boundRect);

		MoveAnimation ani = new MoveAnimation(0, 0, 0, 0);
		ani.setScale2(1.0f, 1.1f, 1.0f, 1.1f);
		ani.setPivot(boundRect.centerX(), boundRect.centerY());

		ani.setAlpha(1.0f, 0.6f);
		ani.setDuration(150);
		mDragDrawable.animation = ani;
		ani.startNow();
		invalidate(boundRect);
	}

	/**
	 * displaying animation in PageList. this animation shows dropping items.
	 */
	private void doAnimationForDrop() {
		if (mDragDrawable != null) {
			// Translation from the bitmap's current bounds to the target slot. getLeft and getTop
			// compute the slot from the layout values.
			int x = getLeft(mDragPos) - mDragDrawable.wrapped.getBounds().left;
			int y = getTop(mDragPos) - mDragDrawable.wrapped.getBounds().top;
			Rect boundRect = mDragDrawable.wrapped.getBounds();

			// Reverses the lift over 300 ms: scale 1.1 back to 1.0 and alpha 0.6 back to 1.0,
			// while moving into the slot.
			MoveAnimation ani = new MoveAnimation(0, x, 0, y);
			ani.setDuration(300);

			ani.setAlpha(0.6f, 1.0f);
			ani.setFillAfter(false);
			ani.setScale2(1.1f, 1.0f, 1.1f, 1.0f);
			ani.setPivot(boundRect.centerX(), boundRect.centerY());

			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the reference stops dispatchDraw from drawing the bitmap.
					mDragDrawable = null;
					// A reorder is reported only for a target inside the list that differs from
					// the source. Otherwise the shifted and hidden children are restored.
					if (mOnMoveCompletedListener != null && mDragPos >= 0 && mDragPos < getCount()
							&& mSrcDragPos != mDragPos) {
						mOnMoveCompletedListener.onOrderChanged(
								mSrcDragPos, mDragPos);
					} else {
						clearChildViewsAnimation();
					}
					// -1 matches no position, so the doScroll loop no longer hides any child.
					mSrcDragPos = -1;
					if (mDragListener != null) {
						mDragListener.endDrag();
					}
				}
			});

			mDragDrawable.animation = ani;
			ani.startNow();
			invalidate();
		}
	}

	/**
	 * get destination position among x-coordinates.
	 */
	private int getLeft(int pos) {

		// The x position comes from the layout values, not from the children, so it works for
		// slots off screen too.
		int side_margin = 0;
		int item_width = 0;
		int interval_horizontal = 0;

		Resources res = getResources();
		if (mUseLandTemplate) {
			side_margin = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
			if (mUseLargeThumbnail) {
				item_width = mItemWidthLarge;
				interval_horizontal = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
			} else {
				item_width = mItemWidth;
				interval_horizontal = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing);
			}
		} else {
			side_margin = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
			if (mUseLargeThumbnail) {
				item_width = mItemWidthLarge;
				interval_horizontal = (int) res
						.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing_large);
			} else {
				item_width = mItemWidth;
				interval_horizontal = (int) res
						.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
			}
		}

		// Example: side margin 20, item 320, gap 40, position 5 in 3 columns is column 2, so 2 ·
		// 320 + 20 + 2 · 40 = 740.
		int position_horizontal = pos % getNumColumns();
		int temp_horizontal = position_horizontal * interval_horizontal;

		return (position_horizontal * item_width) + side_margin + temp_horizontal;
	}

	/**
	 * get destination position among y-coordinates.
	 */
	private int getTop(int pos) {
		// The row offset is measured from the first visible child's current top, so partial
		// scrolling is included.
		int firstPos = getFirstVisiblePosition();
		View firstVisibleChild = getChildAt(0);
		int l = (pos - getFirstVisiblePosition()) / getNumColumns();

		int height = 0;
		if (mUseLargeThumbnail) {
			height = mItemHeightLarge;
		} else {
			height = mItemHeight;
		}

		// A position just before a first item that starts a row is placed one row above it.
		if (pos < firstPos && firstPos % getNumColumns() == 0) {
			return firstVisibleChild.getTop() - (height);
		}

		// Example: first visible 6 with top -50, item height 300, position 10 in 3 columns is (10
		// - 6) / 3 = 1 row down, so 250.
		return firstVisibleChild.getTop() + (l * height);
	}

	/**
	 * get destination position (pick out a dragged item).
	 */
	private int getItemForPosition(int x, int y) {
		int selectedIndex = -1;
		int dragPointOffsetX = mItemWidthForDrag / 2;
		int dragPointOffsetY = mItemHeightForDrag / 2;

		// Hit-tests the center of the floating bitmap, not the finger. Example: finger (350, 560),
		// offset (50, 60), size 300x400 gives (450, 700).
		int newX = x - mOffsetXInDraggingItem + dragPointOffsetX;
		int newY = y - mOffsetYInDraggingItem + dragPointOffsetY;

		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			Rect frame = new Rect();
			view.getHitRect(frame);
			if (frame.contains(newX, newY)) {
				selectedIndex = i;
				break;
			}
		}

		// no child contains the point: keep the current drag position
		if (selectedIndex < 0) {
			// Between items the target stays where it was, so gaps never reset it.
			selectedIndex = mDragPos;
		} else {
			selectedIndex = getFirstVisiblePosition() + selectedIndex;
		}

		return selectedIndex;
	}

	/**
	 * actual moving items.
	 */
	private void doAnimationForUpdate(int dragPos) {
		int oldPos = mDragPos;
		// Steps mDragPos one position at a time toward the new target. oldPos stays fixed, so
		// every step gets the same direction check in doAnimationForMove.
		if (mDragPos < dragPos) {
			while (mDragPos < dragPos) {
				if (dragPos < getCount()) {
					mDragPos++;
					doAnimationForMove(oldPos, dragPos);
				}
			}
		}
		if (mDragPos > dragPos) {
			while (mDragPos > dragPos) {
				mDragPos--;
				doAnimationForMove(oldPos, dragPos);
			}
		}
	}

	/**
	 * moving items among positions.
	 */
	private void doAnimationForMove(int dragPos, int newPos) {
		// Here dragPos and newPos only give the direction. Each step moves the one neighbour that
		// makes room for, or closes up behind, the target. Example: source 2, target 2 to 4: item
		// 3 slides to slot 2, then item 4 to slot 3.
		if (mSrcDragPos >= mDragPos && dragPos < newPos) {

			// Moving forward while still at or before the source: the item before the target,
			// shifted forward earlier, slides back from the target slot to its own.
			if (!reverseAnimation(mDragPos - 1)) {
				Animation ani = createAnimation(
						(getLeft(mDragPos) - getLeft(mDragPos - 1)), 0,
						(getTop(mDragPos) - getTop(mDragPos - 1)), 0);
				startAnimationByPosition(mDragPos - 1, ani);
			}
		} else if (mSrcDragPos < mDragPos && dragPos < newPos) {

			// Moving forward past the source: the item at the target shifts back one slot into the
			// space the source left.
			if (!reverseAnimation(mDragPos)) {
				Animation ani = createAnimation(
						0,
						(getLeft(mDragPos - 1) - getLeft(mDragPos)),
						0,
						(getTop(mDragPos - 1) - getTop(mDragPos)));
				startAnimationByPosition(mDragPos, ani);
			}
		} else if (mSrcDragPos <= mDragPos && dragPos > newPos) {

			// Moving back while at or after the source: the next item, shifted back earlier,
			// returns from the target slot to its own.
			if (!reverseAnimation(mDragPos + 1)) {
				Animation ani = createAnimation(
						(getLeft(mDragPos) - getLeft(mDragPos + 1)),
						0,
						(getTop(mDragPos) - getTop(mDragPos + 1)),
						0);
				startAnimationByPosition(mDragPos + 1, ani);
			}
		} else {
			// Moving back past the source: the item at the target shifts forward one slot. This
			// case does not try to reverse a running animation.
			Animation ani = createAnimation(0, (getLeft(mDragPos + 1) - getLeft(mDragPos)), 0, (getTop(mDragPos + 1) - getTop(mDragPos)));
			startAnimationByPosition(mDragPos, ani);
		}
	}
	// [E] for Drag & scroll
	
	/**
	 * Supplies extra views for the scale down animation.
	 */
	public interface OnGetViewForScaleDownListener {
		/**
		 * Called with adapter positions. A null result is skipped and no temporary view is made
		 * for it.
		 */
		View getViewForScaleDown(int position);
	}

	/**
	 * Notified when a scale animation has finished.
	 */
	public interface OnScaleOperatorListener {
		void onFinishActivity();

		/**
		 * Receives the new thumbnail mode and the first position of the new layout when a scale
		 * animation ends.
		 */
		void onScaleOperator(boolean useLargeThumbnail, int firstVisiblePos);
	}
	
	/**
	 * Notified when the click animation of an item has finished.
	 */
	public interface OnItemTouchEndListener {
		/**
		 * The position is the adapter position captured at touch up, or the selected position for
		 * the Enter key.
		 */
		void onItemTouchEndListener(int position);
	}

	/**
	 * Notified when an item is long clicked.
	 */
	public interface OnItemLongClickListener {
		/**
		 * The result becomes the long click's consumed value. To start a drag, the implementation
		 * must call setDragging(true) before returning.
		 */
		boolean onItemLongClickListener(AdapterView<?> parent, View view,
				int position, long id);
	}

	/**
	 * Notified about reordering and multi delete results.
	 */
	public interface OnMoveCompletedListener {
		/**
		 * Called only when the drop target is a valid position different from the source.
		 */
		public abstract void onOrderChanged(int srcPos, int dstPos);
		/**
		 * true after the slide animation finished, false when nothing was animated.
		 */
		public abstract void onMultiDeleteCompleted(boolean isAnimated);
		/**
		 * Called on every drag move while the target differs from the source.
		 */
		public abstract void onExitEditMode();
	}

	/**
	 * Runs when the last scale animation ends. It clears the children's transforms, removes the
	 * temporary views from the parent, fades the labels back in and reports the new mode.
	 * mProcessingAnimation is not cleared here.
	 */
	class ScaleAnimationListener implements Animation.AnimationListener {
		private ArrayList<View> mInvisibleView = null;
		private final int mFirstVisiblePos;

		public ScaleAnimationListener(ArrayList<View> invisibleView,
				int firstVisiblePos) {
			mInvisibleView = invisibleView;
			mFirstVisiblePos = firstVisiblePos;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Clearing first drops the scaled transforms before the owner rebuilds the grid.
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).clearAnimation();
			}

			// Temporary views exist only for scaling down. They live in the parent FrameLayout,
			// not in the grid.
			if (mInvisibleView != null) {
				for (View v : mInvisibleView) {
					v.clearAnimation();
					((FrameLayout) getParent()).removeView(v);
				}
			}

			for (int i = 0; i < getChildCount(); i++) {
				setTextAlphaAnimation(getChildAt(i), true);
			}

			// Reports mUseLargeThumbnail as already switched at the start of the animation.
			if (mScaleOperatorListener != null) {
				mScaleOperatorListener.onScaleOperator(mUseLargeThumbnail,
						mFirstVisiblePos);
			}
		}
	}

	class CommonAnimationListener implements Animation.AnimationListener {

		public CommonAnimationListener(int animationType) {
			// animationType is not used.
		}
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Runs once, on the last move animation started by startAnimationForMultiDelete.
			mOnMoveCompletedListener.onMultiDeleteCompleted(true);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
	};
}
