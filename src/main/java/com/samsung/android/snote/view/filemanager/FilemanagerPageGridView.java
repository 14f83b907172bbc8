/*
 * Shows page thumbnails in a grid and adds three effects on top of GridView: a press effect on
 * items, pinch switching between small and large thumbnails, and a slide after several items are
 * deleted. Touch and key listeners play a click-in animation on press and a click-out animation on
 * release, then report the released position through OnItemTouchEndListener. A pinch that ends
 * with a large enough span change animates the visible children toward their cells in the other
 * grid mode, and ScaleAnimationListener then hands the new mode and first position to
 * OnScaleOperatorListener. While mProcessingAnimation is set, every touch is swallowed, and only
 * init, setProcessingAnimation or a scale with no child to animate sets it back to false. The
 * delete slide must be prepared before the adapter changes, because it starts from the next
 * layoutChildren pass.
 */
package com.samsung.android.snote.view.filemanager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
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

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.view.animation.MoveAnimation;
import com.sec.android.easing.SineIn33;

import java.util.ArrayList;

/**
 * Registers itself as its own scroll, recycler and AdapterView long-click listener, so outside
 * callbacks must go through the custom setters below, which store them and forward from here.
 */
public class FilemanagerPageGridView extends GridView implements
		ScaleGestureDetector.OnScaleGestureListener, android.widget.AbsListView.OnScrollListener, AbsListView.RecyclerListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener
{
	private static final String TAG = "FilemanagerPageGridView";

	/**
	 * Outside scroll listener. The override of setOnScrollListener stores it here so the grid
	 * stays registered with the base class, and only scroll state changes are forwarded to it.
	 */
	private AbsListView.OnScrollListener mOnScrollListener;
	private final android.content.Context mContext;

	private ScaleGestureDetector mScaleGestureDetector;

	/**
	 * Minimum change, in pixels, between the current and previous pinch span before a pinch
	 * changes mode. For example, spans of 340 and 260 differ by 80, so that pinch is ignored.
	 */
	private static final int MINIMUM_DISTANCE = 100;
	/**
	 * Length in milliseconds of each item's slide and fade in displayOpenningAnimation.
	 */
	private static final long OPENING_ANIMATION_DURATION = 600;
	/**
	 * Each moved item in the delete slide runs for 700 ms.
	 */
	private static final long DELETE_MOVE_ANIMATION_DURATION = 700;
	/**
	 * Each moving item starts 70 ms after the previous one, so the fifth moving item starts at 280
	 * ms and finishes at 980 ms.
	 */
	private static final int  MOVE_ANIMATION_START_OFFSET = 70;
	private static final long SCALE_ANIMATION_DURATION = 600;

	/**
	 * Child view that is currently showing the press effect, or null when no click-out is pending.
	 * Set on ACTION_DOWN or Enter, and cleared as soon as its click-out starts so it is not played
	 * twice.
	 */
	private View clickedItem;
	private View passItem;
	/**
	 * Shared by the touch, key, scroll and long-click paths and reloaded on every press, so the
	 * listener attached to aniOut always belongs to the latest press.
	 */
	private Animation aniIn;
	private Animation aniOut;

	private OnItemLongClickListener mOnItemLongClickListener;

	/**
	 * Separate from AdapterView.OnItemLongClickListener: the grid keeps itself registered as the
	 * AdapterView listener and forwards to this callback from onItemLongClick.
	 */
	public interface OnItemLongClickListener {
		/**
		 * @param parent
		 * @param view
		 * @param position
		 * @param id
		 * @return Listener 수신여부
		 */
		public boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Overloads the AdapterView setter and only stores the callback. The base-class listener stays
	 * the grid itself, so a long press still cancels the press effect before this callback runs.
	 */
	public void setOnItemLongClickListener(FilemanagerPageGridView.OnItemLongClickListener listener)
	{
		mOnItemLongClickListener = listener;
	}

	/**
	 * Current thumbnail mode. The scale animations flip it before they start, and onScaleEnd and
	 * getLeft read it.
	 */
	private boolean mUseLargeThumbnail;
	/**
	 * Chooses between the landtemplate dimension set and the plain one. setGridviewNumColumns
	 * reads it, but init runs that method while this is still false, so it must be called again
	 * after setuseLandTemplate for the item sizes to match.
	 */
	private boolean mUseLandTemplate;

	private OnScaleOperatorListener mScaleOperatorListener;

	public interface OnScaleOperatorListener {

		/**
		 * Called when a pinch zoom animation has finished.
		 * @param isLargeThumbnail Screen mode after zoom operate
		 * @param position First Visible item position after zoom operate.
		 */
		public void onScaleOperator(boolean isLargeThumbnail, int position);

		/**
		 * Called when zooming out further while large thumbnails are shown.
		 */
		public void onFinishActivity();
	}

	public void setOnScaleOperatorListener(OnScaleOperatorListener listener)
	{
		mScaleOperatorListener = listener;
	}

	private OnMoveCompletedListener mOnMoveCompletedListener;

	public interface OnMoveCompletedListener {

		/**
		 * Called when the move animation after a multi delete has ended or was not needed.
		 * @param isNeedUpdate Whether need to updated items
		 */
		public void onMultiDeleteCompleted(final boolean isNeedUpdate);
	}

	/**
	 * The delete slide calls this listener without a null check, so it must be set before
	 * prepareAnimationForMultiDelete.
	 */
	public void setOnMoveCompletedListener(OnMoveCompletedListener listener)
	{
		mOnMoveCompletedListener = listener;
	}

	private OnGetViewForScaleDownListener mGetViewListener;

	private DataSetObserver mDataSetObserver;

	public interface OnGetViewForScaleDownListener {

		/**
		 * This listener is used when pinch zoom keeps at small screen mode.
		 * @param position the index of items need to draw
		 * @return get view of given positon
		 */
		public android.view.View getViewForScaleDown(int position);
	}

	/**
	 * doAnimationForScaleDown calls this listener without a null check whenever it needs rows
	 * beyond the visible children, so it must be set before a pinch can shrink the grid.
	 */
	public void setOnGetViewForScaleDownListener(OnGetViewForScaleDownListener listener)
	{
		mGetViewListener = listener;
	}

	/**
	 * When true, dispatchTouchEvent consumes every touch without handling it. Scale and delete
	 * animations set it, and only init or setProcessingAnimation clears it.
	 */
	private boolean mProcessingAnimation;

	private OnItemTouchEndListener mItemTouchEndListener;

	public interface OnItemTouchEndListener {
		public void onItemTouchEndListener(int position);
	}

	public void setOnItemTouchEndListener(OnItemTouchEndListener l)
	{
		mItemTouchEndListener = l;
	}

	/**
	 * Pixel sizes of a small and a large item cell, filled by setGridviewNumColumns and used as
	 * the cell pitch when scale and delete animations compute target cells.
	 */
	private int mItemWidthLarge;
	private int mItemHeightLarge;
	private int mItemWidth;
	private int mItemHeight;
	/**
	 * Column count of the mode being animated to. It is set at the start of each scale animation
	 * and is not the grid's own getNumColumns().
	 */
	private int mNumColumns;

	/**
	 * Static, so every instance shares these values, and each call to setGridviewNumColumns
	 * overwrites them. The initializers only hold until the first computation in init.
	 */
	private static int PAGEVIEW_GRID_NUM_COLUMNS = 3;
	private static int PAGEVIEW_GRID_NUM_COLUMNS_LAND = 5;
	private static int PAGEVIEW_GRID_NUM_COLUMNS_LARGE = 2;
	private static int PAGEVIEW_GRID_NUM_COLUMNS_LAND_LARGE = 3;

	/**
	 * Set by prepareAnimationForMultiDelete and consumed by the next layoutChildren, which clears
	 * it before starting the slide.
	 */
	private boolean mIsStartAnimationForMultiDelete = false;

	/**
	 * Indexed by adapter position after the deletion. Each entry is how many positions that item
	 * moved back, and 0 means it did not move.
	 */
	private ArrayList<Integer> mCntToMoveList;

	/**
	 * True only during a fling. Touch scrolling leaves the previous value, and onScaleEnd ignores
	 * pinches while this is true.
	 */
	private boolean isNowScroll = false;

	/**
	 * When true, dispatchTouchEvent does not feed the scale detector, so pinches never reach
	 * onScaleEnd.
	 */
	private boolean mIsNoAnim = false;

	/**
	 * Set If no animation; the pinch zoom gesture is then ignored
	 * @param isNoAnimation Whether no animation
	 */
	public void setNoAnimItem(boolean isNoAnimation)
	{
		this.mIsNoAnim = isNoAnimation;
	}

	/**
	 * Only the XML inflation constructor exists, so this grid is created from a layout.
	 */
	public FilemanagerPageGridView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;

		// The overridden setOnScrollListener only stores an outside listener, so super is called
		// directly to register the grid itself and receive onScrollStateChanged.
		super.setOnScrollListener(this);
		super.setRecyclerListener(this);

		init();
	}

	/**
	 * Drives the press effect. The down event shrinks or marks the touched child with aniIn, and
	 * the up event plays aniOut and reports the position once aniOut ends. A move onto a different
	 * child cancels the effect.
	 */
	private final OnTouchListener itemTouchListener = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// pointToPosition returns INVALID_POSITION (-1) between items. The child index below
			// then goes negative and getChildAt returns null, so no press effect starts.
			int position = pointToPosition((int)event.getX(), (int)event.getY());
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				//MoveEffect 액션 등록
				aniIn = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
				aniOut = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);
				aniIn.setFillAfter(true);
				aniOut.setFillAfter(true);

				// Adapter position to child index. For example, position 14 with first visible 12
				// gives child 2.
				clickedItem = getChildAt(position - getFirstVisiblePosition());
				if(clickedItem != null)
				{
					// For an item whose thumbnail is disabled, true is returned, which skips the
					// grid's own handling of this down event. clickedItem stays set.
					if(isThumbnailEnable(clickedItem))
						clickedItem.startAnimation(aniIn);
					else
						return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				//MoveEffect 액션 해제
				if(clickedItem == null)
					return false;

				// The listener clears itself when it ends, so the next press on the shared aniOut
				// does not report twice. It reports the position under the finger at release, not
				// at press.
				aniOut.setAnimationListener(new Animation.AnimationListener()
				{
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
						aniOut.setAnimationListener(null);
						if(mItemTouchEndListener != null)
							mItemTouchEndListener.onItemTouchEndListener(position);
					}
				});

				// Disabled thumbnails get no click-out and no end report, and the event is
				// consumed.
				if(!isThumbnailEnable(clickedItem))
					return true;
				clickedItem.startAnimation(aniOut);
				clickedItem = null;
				break;
			// The press is cancelled only when the finger is over a different child. Moving onto
			// empty space, where passItem is null, keeps the effect.
			case MotionEvent.ACTION_MOVE:
				//MoveEffect 액션 캔슬
				passItem = getChildAt(position - getFirstVisiblePosition());
				if(passItem != null && clickedItem != null)
				{
					if(clickedItem != passItem)
					{
						if(!isThumbnailEnable(clickedItem))
							return true;
						clickedItem.startAnimation(aniOut);
						clickedItem = null;
					}
				}
				break;
			default:
				break;
			}
			// Returning false lets GridView still scroll and deliver item clicks and long clicks
			// for the same touches.
			return false;
		}
	};

	/**
	 * For Enter, plays the press effect on the selected item instead of a touched one.
	 */
	private final OnKeyListener itemKeyListener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if(event.getAction() != KeyEvent.ACTION_UP)
				return false;
			switch(event.getKeyCode())
			{
				case KeyEvent.KEYCODE_ENTER:
					aniIn = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_in);
					aniOut = AnimationUtils.loadAnimation(mContext, R.anim.note_editpage_click_out);
					aniIn.setFillAfter(true);
					aniOut.setFillAfter(true);

					// getSelectedItemPosition is -1 when nothing is selected. That gives a null
					// child, and nothing is animated.
					clickedItem = getChildAt(getSelectedItemPosition() - getFirstVisiblePosition());
					if(clickedItem != null ){

						if(clickedItem != null)
							if(isThumbnailEnable(clickedItem)) clickedItem.startAnimation(aniIn);

						aniOut.setAnimationListener(new Animation.AnimationListener()
						{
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
								aniOut.setAnimationListener(null);
								// The selected position is read when the click-out ends, not when
								// the key was pressed.
								if(mItemTouchEndListener != null)
									mItemTouchEndListener.onItemTouchEndListener(getSelectedItemPosition());
							}
						});

						// Starting aniOut on the same view replaces aniIn at once, so only the
						// click-out is seen. Its end callback then reports the selection.
						if(isThumbnailEnable(clickedItem)) clickedItem.startAnimation(aniOut);
						clickedItem = null;
					}
					break;
			}

			// Returning false leaves the key to the default handling, so Enter still performs the
			// item click.
			return false;
		}
	};

	/**
	 * The scale detector must exist before any touch reaches dispatchTouchEvent. The column
	 * computation here uses the plain dimensions, because mUseLandTemplate is still false.
	 */
	private void init()
	{
		mProcessingAnimation = false;

		mScaleGestureDetector = new ScaleGestureDetector(mContext, this);

		setOnItemLongClickListener(this);

		setOnTouchListener(itemTouchListener);
		setOnKeyListener(itemKeyListener);
		setGridviewNumColumns();
	}

	/**
	 * Will set columns which can display in portrait and landscape, for small and large thumbnails
	 */
	public void setGridviewNumColumns(){

		// Computes column counts for both orientations and both sizes from the portrait screen
		// width and height. In landscape the display metrics are swapped back, so screenWidth is
		// always the portrait width. It does not change the grid's own column count, and it only
		// fills the static fields read by the scale animations.
		Resources res = getResources();

		int screenWidth;
		int screenHeight;
		int horizontalSpacing;

		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth = res.getDisplayMetrics().heightPixels;
			screenHeight = res.getDisplayMetrics().widthPixels;
		} else {
			screenWidth = res.getDisplayMetrics().widthPixels;
			screenHeight = res.getDisplayMetrics().heightPixels;
		}

		int horizontalSpacingLarge;

		if(mUseLandTemplate)
		{
			mItemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width);
			mItemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height);
			mItemWidthLarge = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_width_large);
			mItemHeightLarge = (int) res.getDimension(R.dimen.pageview_grid_item_landtemplate_layout_height_large);
			horizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing);
			horizontalSpacingLarge = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large);
		}
		else
		{
			mItemWidth = (int) res.getDimension(R.dimen.pageview_grid_item_layout_width);
			mItemHeight = (int) res.getDimension(R.dimen.pageview_grid_item_layout_height);
			mItemWidthLarge = (int) res.getDimension(R.dimen.pageview_grid_item_layout_width_large);
			mItemHeightLarge = (int) res.getDimension(R.dimen.pageview_grid_item_layout_height_large);
			horizontalSpacing = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing);
			horizontalSpacingLarge = (int) res.getDimension(R.dimen.pageview_grid_layout_horizontal_spacing_large);
		}
		// Columns are the whole number of item-plus-spacing widths that fit. For example, a 1080
		// px width with 300 px items and 40 px spacing gives 1080 / 340 = 3.
		PAGEVIEW_GRID_NUM_COLUMNS = screenWidth / (mItemWidth + horizontalSpacing);
		if (((screenWidth / (mItemWidth + horizontalSpacing)) >= mItemWidth)) {
			PAGEVIEW_GRID_NUM_COLUMNS += 1;
		}

		PAGEVIEW_GRID_NUM_COLUMNS_LARGE = screenWidth / (mItemWidthLarge + horizontalSpacingLarge);
		if (((screenWidth / (mItemWidthLarge + horizontalSpacingLarge)) >= mItemWidthLarge)) {
			PAGEVIEW_GRID_NUM_COLUMNS_LARGE += 1;
		}

		// Landscape counts use the portrait height, which is the landscape width. For example,
		// 1920 / 340 = 5 small columns.
		PAGEVIEW_GRID_NUM_COLUMNS_LAND = screenHeight / (mItemWidth + horizontalSpacing);
		if (((screenHeight / (mItemWidth + horizontalSpacing)) >= mItemWidth)) {
			PAGEVIEW_GRID_NUM_COLUMNS_LAND += 1;
		}

		PAGEVIEW_GRID_NUM_COLUMNS_LAND_LARGE = screenHeight / (mItemWidthLarge + horizontalSpacingLarge);
		if (((screenHeight / (mItemWidthLarge + horizontalSpacingLarge)) >= mItemWidthLarge)) {
			PAGEVIEW_GRID_NUM_COLUMNS_LAND_LARGE += 1;
		}

	}

	/**
	 * According to whether use large thumbnail, if show small thumbnails this method's parameter should be false or large thumbnails should be true.
	 * @param isLargeThumbnail Whether use large thumbnail
	 * @see #setuseLandTemplate(boolean)
	 */

	public void setUseLargeThumbnail(boolean isLargeThumbnail)
	{
		// Only records the mode. The grid's layout and column count are left to the caller.
		mUseLargeThumbnail = isLargeThumbnail;
	}

	/**
	 * According to thumbnail width, if the width - wider height, this method's parameter should be true.
	 * @param use Whether use landscape thumbnail
	 * @see #setUseLargeThumbnail(boolean)
	 */

	public void setuseLandTemplate(boolean use)
	{
		mUseLandTemplate = use;
	}

	/**
	 * Besides init and a scale with no child to animate, this is the only place mProcessingAnimation
	 * is cleared, so the owner calls it once a scale or delete animation has been handled.
	 */
	public void setProcessingAnimation(boolean processingAnimation)
	{
		mProcessingAnimation = processingAnimation;
	}

	/**
	 * @param view item view
	 * @return Whether the thumbnail view of the item is enabled
	 */

	private boolean isThumbnailEnable(View view) {
		// Items without an R.id.thumbnail child count as disabled, so they never get the press
		// effect.
		boolean enable = false;
		View thumbnailview = view.findViewById(R.id.thumbnail);
		if(thumbnailview != null) {
			enable = thumbnailview.isEnabled();
		}
		return enable;
	}

	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();
		// The slide starts after super has laid out the post-delete children, so getChildAt
		// returns views at their new cells. The flag is cleared first so that a layout pass set
		// off by the animation does not start it again.
		if(mIsStartAnimationForMultiDelete)
		{
			mIsStartAnimationForMultiDelete = false;
			startAnimationForMultiDelete();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		// A null adapter is ignored entirely: super is not called and the previous adapter stays
		// attached.
		if(adapter != null)
		{
			if(mDataSetObserver != null)
				getAdapter().unregisterDataSetObserver(mDataSetObserver);
			super.setAdapter(adapter);
			// Each data change stops any running animation on the visible children and makes them
			// visible again, so the rebound views do not keep a scale or slide transform.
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

	@Override
	public void onMovedToScrapHeap(View arg0)
	{
	}

	@Override
	public void setOnScrollListener(android.widget.AbsListView.OnScrollListener listener)
	{
		mOnScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

	/**
	 * Any change of scroll state, including the start of a touch scroll, cancels a pending press
	 * effect before the outside listener is told.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch(scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
			isNowScroll = false;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			isNowScroll = true;
			break;
			default:
				break;
		}
		//MoveEffect 액션 해제 (killfocus)
		if(clickedItem != null)
		{
			if(isThumbnailEnable(clickedItem)) clickedItem.startAnimation(aniOut);
			clickedItem = null;
		}
		if(mOnScrollListener != null)
			mOnScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	{
	}

	@Override
	public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked)
	{}

	/**
	 * The outside long-click callback runs only while a press effect is pending. If the finger has
	 * already moved to another item, false is returned and the callback is skipped.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		boolean ret = false;

		if(clickedItem == null)
			return ret;
		//MoveEffect 액션 해제 (find checkbox missing)
		if(isThumbnailEnable(clickedItem)) clickedItem.startAnimation(aniOut);
		clickedItem = null;

		if(mOnItemLongClickListener != null)
			ret = mOnItemLongClickListener.onItemLongClickListener(parent, view, position, id);


		return ret;
	}

	/**
	 * Returning false makes ScaleGestureDetector keep the starting span as the previous span, so
	 * at onScaleEnd the difference measures the whole pinch and not just its last step.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		// Must be true, or the detector drops the gesture and onScaleEnd is never called.
		return true;
	}

	/**
	 * Spreading while small scales up, and pinching while large scales down. Spreading again while
	 * already large asks the listener to finish the screen, and pinching while small does nothing.
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		if(!isNowScroll)
		{
			float current = detector.getCurrentSpan();
			float previous = detector.getPreviousSpan();

			if(Math.abs(current - previous) < MINIMUM_DISTANCE)
				return;

			if(current < previous && mUseLargeThumbnail)
			{
				doAnimationForScaleDown();
			}
			else if(current > previous && !mUseLargeThumbnail)
			{
				doAnimationForScaleUp();
			}
			else if(current > previous && mUseLargeThumbnail)
			{
				if(mScaleOperatorListener != null)
				{
					mScaleOperatorListener.onFinishActivity();
				}
			}
		}
	}

	/**
	 * The detector sees each event before the children do, so a pinch is recognized even when a
	 * child consumes the touch. While an animation runs, true is returned and nothing reaches the
	 * children or the detector.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean bIsTouchEventDispatched = false;
		if(mProcessingAnimation)
		{
			bIsTouchEventDispatched = true;
		}
		else
		{
			if(!mIsNoAnim)
				mScaleGestureDetector.onTouchEvent(ev);
			bIsTouchEventDispatched = super.dispatchTouchEvent(ev);
		}

		return bIsTouchEventDispatched;
	}

	/**
	 * Return selected items total count
	 * @return Total selected item count
	 */

	public int getCheckItemCount()
	{
		// The checked-positions array can keep entries whose value is false after an item is
		// unchecked, so values are counted rather than using size(). A null array counts as 0.
		SparseBooleanArray checkItems = getCheckedItemPositions();
		int nCheckCount = 0;
		if(checkItems != null)
		{
			for(int nNo = 0; nNo < checkItems.size(); nNo++)
			{
				if(checkItems.valueAt(nNo))
				{
					nCheckCount++;
				}
			}
		}
		return nCheckCount;
	}

	private void clearChildViewsAnimation()
	{
		// Undoes what the scale animations leave behind: transforms from running animations, and
		// views hidden by the animation code.
		for(int i = 0; i < getChildCount(); i++)
		{
			View localView = getChildAt(i);
			localView.setVisibility(VISIBLE);
			localView.clearAnimation();
		}
	}

	/**
	 * when page open will show openning animation
	 */

	public void displayOpenningAnimation()
	{
		// The shared-interpolator set applies SineIn33 to both parts. Each child slides up from 20
		// percent of its own height below its place while fading from transparent to opaque.
		AnimationSet set = new AnimationSet(true);
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, (float) 0.0,
				Animation.RELATIVE_TO_SELF, (float) 0.0,
				Animation.RELATIVE_TO_SELF, (float) 0.2,
				Animation.RELATIVE_TO_SELF, (float) 0.0 );
		trans.setDuration(OPENING_ANIMATION_DURATION);
		AlphaAnimation alpha = new AlphaAnimation( 0.0f, 1.0f );
		alpha.setDuration(OPENING_ANIMATION_DURATION);
		set.addAnimation(trans);
		set.addAnimation(alpha);

		set.setInterpolator(new SineIn33());

		// Start delays are fractions of the 600 ms duration: 180 ms per column plus 60 ms per row.
		// The child in column 2, row 1 therefore starts at 420 ms.
		GridLayoutAnimationController controll = new GridLayoutAnimationController(set);
		controll.setColumnDelay((float) 0.3);
		controll.setRowDelay((float) 0.1);
		setLayoutAnimation(controll);

		this.startLayoutAnimation();
	}

	/**
	 * under the 2 screen mode when pinch zoom in will do this animation
	 */

	public void doAnimationForScaleDown()
	{
		mProcessingAnimation = true;
		mUseLargeThumbnail = false;
		MoveAnimation scaleDownAnimation = null;
		Resources res = getResources();
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS_LAND;
		} else {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS;
		}


		float SCALE_DOWN_WIDTH;
		float SCALE_DOWN_HEIGHT;
		int screenWidth;
		int horizontalSpacing;
		int paddingLeft;
		float paddingTop;
		float selectorWidthGap;
		float verticalSpacing;

		float upThumbnailWidthLarge;
		float upThumbnailHeightLarge;
		float downThumbnailWidthSmall;
		float downThumbnailHeightSmall;
		float upperHeightLarge;
		float upperHeightSmall;

		if(mUseLandTemplate)
		{
			upThumbnailWidthLarge = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
			upThumbnailHeightLarge = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			downThumbnailWidthSmall = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
			downThumbnailHeightSmall = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			paddingLeft = (int) res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
			paddingTop = res.getDimension(R.dimen.pageview_grid_layout_margin_top);
		}
		else
		{
			upThumbnailWidthLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			upThumbnailHeightLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
			downThumbnailWidthSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			downThumbnailHeightSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
			paddingLeft = (int) res.getDimension(R.dimen.pageview_grid_layout_margin_side);
			paddingTop = res.getDimension(R.dimen.pageview_grid_layout_margin_top);
		}
		// Thumbnail size ratio from large to small. For example, a 200 px small width and a 400 px
		// large width give 0.5.
		SCALE_DOWN_WIDTH = 1 * (downThumbnailWidthSmall / upThumbnailWidthLarge);
		SCALE_DOWN_HEIGHT = 1 * (downThumbnailHeightSmall / upThumbnailHeightLarge);

		screenWidth = res.getDisplayMetrics().widthPixels;
	    // Spreads the width left after the side padding and the items over the gaps between
	    // columns. For example, (1080 - 2*30 - 3*300) / 2 = 60 px.
	    horizontalSpacing = (screenWidth - (paddingLeft * 2) - (mItemWidth * mNumColumns)) / (mNumColumns-1);
		// The selector margin shrinks with the thumbnail, and this is how far the thumbnail moves
		// as a result. For example, a 10 px margin at scale 0.5 gives 5 px.
		selectorWidthGap = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1 - SCALE_DOWN_WIDTH);
		upperHeightLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large);
		upperHeightSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height);
		// Difference between the small item's upper area and the large upper area once scaled,
		// added to every target top so the thumbnails land where small items draw them.
		verticalSpacing = (upperHeightSmall) - (upperHeightLarge * SCALE_DOWN_HEIGHT);

		int firstVisiblePos = getFirstVisiblePosition();
		int lastVisiblePos = getLastVisiblePosition();
		int rowPerPage;       // 한 페이지에 보여줄 수 있는 row의 전체 갯수 (partial row포함)
		int maxItemCntPerPage;    // 압축 한 후에 한 페이지에 보여줄 수 있는 item의 전체 갯수.
		int totalRowCnt;      // 폴더내에 존재하는 전체 row수
		int firstVisibleRow;  // screen이 overflow되었을때, 다시 계산해야 하는 first visible Row의 row model
		int topInvisibleViewCnt = 0;    // position이 first visible 보다 작아서 invisible area에 추가되야 하는 item의 개수.
		int firstVisiblePosAfterScaleDown;

		// Rows of small items the grid height can show, with a partial row counted. For example,
		// 1500 / 400 leaves a remainder, so 3 + 1 = 4, and one more row is added below.
		if(getHeight() % mItemHeight != 0)
		{
			 rowPerPage = getHeight() / mItemHeight + 1;
		}
		else
		{
			rowPerPage = getHeight() / mItemHeight;
		}

		// one extra row beyond the visible area
		if(getHeight() > 0)
			rowPerPage++;

		maxItemCntPerPage = rowPerPage * mNumColumns;
		// Rounds up: 10 items in 3 columns give 9 / 3 + 1 = 4 rows. The row number is 1-based.
		totalRowCnt = ((getCount()-1) / mNumColumns) + 1;
		firstVisibleRow = firstVisiblePos/mNumColumns + 1;

		// If every row fits, the small grid starts at row 1. If fewer than rowPerPage rows remain
		// from the current row, it starts earlier so the last page is full. For example, 10 rows,
		// 5 per page and row 8 give row 6.
		if(totalRowCnt <= rowPerPage)
		{
			firstVisibleRow = 1;
		}
		else if((totalRowCnt - firstVisibleRow + 1) < rowPerPage)
		{
			// 예외적으로 totalRowCnt가 rowPerPage 보다 큰 경우에는 scrolling해서 다시 계산해야 함.
			// firstVisibleRow가 바뀌게 되면, firstVisiblePosAfterScaleDown의 값도 바뀌어야 함.
			firstVisibleRow = totalRowCnt - rowPerPage + 1;
		}

		// Continuing the example with 3 columns, row 6 starts at position (6 - 1) * 3 = 15.
		firstVisiblePosAfterScaleDown = (firstVisibleRow - 1) * mNumColumns;

		if(firstVisiblePos > firstVisiblePosAfterScaleDown)
		{
			// position이 first visible 보다 작아서 invisible area에 추가되야 하는 item의 개수.
			topInvisibleViewCnt = firstVisiblePos - firstVisiblePosAfterScaleDown;
		}

		// position이 lastVisible보다 커서 invisible area에 추가되야 하는 item의 개수
		int bottomInVisibleViewCnt = (getCount() - lastVisiblePos - 1);

		// 하나의 screen에 다 들어오지 않는 경우에는 보여줄 수 있는 row까지만 increase, decrease 함.
		if((topInvisibleViewCnt + bottomInVisibleViewCnt + getChildCount()) > maxItemCntPerPage)
		{

			// Caps the extra bottom items so that the top items, visible children and bottom items
			// fill at most one small page. For example, 15 slots, 6 children and 3 top items leave
			// 6.
			bottomInVisibleViewCnt = maxItemCntPerPage - getChildCount() - topInvisibleViewCnt;
		}

		// Collects every view added to the parent so that ScaleAnimationListener can remove them
		// when the shrink ends.
		ArrayList<View> invisibleView = new ArrayList<View>();

		// Extra views start at the large item size so that they shrink together with the visible
		// children.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		param.leftMargin = 0;
		param.topMargin = 0;
		param.width = mItemWidthLarge;
		param.height = mItemHeightLarge;

		int vertical_margin_top = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
		int top_margin_gap = 0;

		// Offsets visible targets by the large item top margin minus the small top padding, when
		// that margin is set.
		if(vertical_margin_top > 0) {
			top_margin_gap = vertical_margin_top - (int) paddingTop;
		}

		int itemIdx;
		for(itemIdx = 0; itemIdx < topInvisibleViewCnt; itemIdx++) {

			View view = mGetViewListener.getViewForScaleDown(firstVisiblePosAfterScaleDown + itemIdx);
			if(view != null) {
				invisibleView.add(view);
				// Each top view starts one large item height above the grid, in the column given
				// by its index. Index 0 in the parent draws it behind the grid.
				param.topMargin = -param.height;
				param.leftMargin = itemIdx % getNumColumns() * (param.width + horizontalSpacing);
				view.setLayoutParams(param);
				((FrameLayout)this.getParent()).addView(view, 0);

				int fromX = param.leftMargin;
				// Target x is the item's column in the small grid, counted from its final
				// position.
				int toX = (((firstVisiblePosAfterScaleDown + itemIdx) % mNumColumns) * (mItemWidth + horizontalSpacing)) + param.leftMargin + (int) selectorWidthGap;
				int fromY = param.topMargin;
				float toY = ((itemIdx / mNumColumns) * mItemHeight) + param.topMargin + verticalSpacing;

				// Padding is added to both the start point and the distance so that the
				// coordinates, which are relative to the grid, match the parent FrameLayout.
				scaleDownAnimation = new MoveAnimation(fromX + paddingLeft, toX - fromX + paddingLeft, fromY + paddingTop, toY - fromY + paddingTop);
				scaleDownAnimation.setScale2(1, SCALE_DOWN_WIDTH, 1, SCALE_DOWN_HEIGHT);
				scaleDownAnimation.setDuration(SCALE_ANIMATION_DURATION);

				//animate모션 부여
				view.startAnimation(scaleDownAnimation);
				//Text animate 부여.
				setTextAlphaAnimation(view, false);
			}
		}

		//기존 visible view 애니메이션 부여
		for(int i = 0; i < getChildCount(); i++)
		{
			// Visible child i lands on cell i + topInvisibleViewCnt of the small page. With 3 top
			// items and 3 columns, child 1 goes to cell 4, which is column 1 of row 1.
			int fromX = getChildAt(i).getLeft();
			int fromY = getChildAt(i).getTop();
			int toX = (((i + topInvisibleViewCnt) % mNumColumns) * (mItemWidth + horizontalSpacing)) + (int)selectorWidthGap;
			float toY = ((i + topInvisibleViewCnt) / mNumColumns * mItemHeight) + verticalSpacing - top_margin_gap;

			scaleDownAnimation = new MoveAnimation(0, toX - fromX + paddingLeft, 0, toY - fromY + paddingTop);
			scaleDownAnimation.setScale2(1, SCALE_DOWN_WIDTH, 1, SCALE_DOWN_HEIGHT);
			scaleDownAnimation.setDuration(SCALE_ANIMATION_DURATION);
			View localView = getChildAt(i);
			if(localView != null)
			{
				setTextAlphaAnimation(localView, false);
				localView.startAnimation(scaleDownAnimation);
			}
		}

		// Items after the last visible one start at the bottom edge of the grid. Their target cell
		// is counted from the new first position, and itemIdx continues after the top views.
		for(int i = lastVisiblePos + 1; i < bottomInVisibleViewCnt + lastVisiblePos + 1; i++)
		{
			View view = mGetViewListener.getViewForScaleDown(i);

			if(view != null)
			{
				invisibleView.add(view);
				param.topMargin = getHeight();
				param.leftMargin = (itemIdx) % getNumColumns() * (param.width + horizontalSpacing);
				view.setLayoutParams(param);
				((FrameLayout)this.getParent()).addView(view, 0);
				int fromX = param.leftMargin;
				int toX = ((i - firstVisiblePosAfterScaleDown) % mNumColumns) * (mItemWidth + horizontalSpacing) + param.leftMargin;
				int fromY = param.topMargin;
				float toY = ((i - firstVisiblePosAfterScaleDown)/ mNumColumns) * mItemHeight + param.topMargin + verticalSpacing;
				scaleDownAnimation = new MoveAnimation(fromX + paddingLeft, toX - fromX + paddingLeft, fromY + paddingTop, toY - fromY + paddingTop);
				scaleDownAnimation.setScale2(1, SCALE_DOWN_WIDTH, 1, SCALE_DOWN_HEIGHT);
				scaleDownAnimation.setDuration(SCALE_ANIMATION_DURATION);

				view.startAnimation(scaleDownAnimation);
				setTextAlphaAnimation(view, false);
				itemIdx++;
			}
		}

		// Every animation has the same duration, and this is the last one started, so its end
		// marks the end of the whole shrink. The listener reports the new first position.
		if(scaleDownAnimation != null)
		{
			if(invisibleView.isEmpty())
				scaleDownAnimation.setAnimationListener(new ScaleAnimationListener(null, firstVisiblePosAfterScaleDown));
			else
				scaleDownAnimation.setAnimationListener(new ScaleAnimationListener(invisibleView, firstVisiblePosAfterScaleDown));

		}
		else
		{
			mProcessingAnimation = false;
			mUseLargeThumbnail = true;
		}
	}

	/**
	 * Above 2 screen mode when pinch zoom out will do this animation
	 */
	public void doAnimationForScaleUp()
	{
		mUseLargeThumbnail = true;
		mProcessingAnimation = true;

		MoveAnimation scaleUpAnimation = null;
		Resources res = getResources();
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS_LAND_LARGE;
		} else {
			mNumColumns = PAGEVIEW_GRID_NUM_COLUMNS_LARGE;
		}

		float SCALE_UP_WIDTH;
		float SCALE_UP_HEIGHT;
		int screenWidth;
		float horizontalSpacing;
		float paddingLeft;
		float paddingTopLarge;
		float selectorWidthGap;
		float verticalSpacing;

		float upThumbnailWidthLarge;
		float upThumbnailHeightLarge;
		float downThumbnailWidthSmall;
		float downThumbnailHeightSmall;
		float upperHeightLarge;
		float upperHeightSmall;

		if(mUseLandTemplate)
		{
			upThumbnailWidthLarge = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width_large);
			upThumbnailHeightLarge = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height_large);
			downThumbnailWidthSmall = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_width);
			downThumbnailHeightSmall = res.getDimension(R.dimen.pageview_grid_item_landtemplate_thumbnail_view_height);
			paddingTopLarge = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_top_large);
			paddingLeft = res.getDimension(R.dimen.pageview_grid_layout_landtemplate_margin_side);
		}
		else
		{
			upThumbnailWidthLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width_large);
			upThumbnailHeightLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height_large);
			downThumbnailWidthSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_width);
			downThumbnailHeightSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_view_height);
			paddingTopLarge = res.getDimension(R.dimen.pageview_grid_layout_margin_top_large);
			paddingLeft = res.getDimension(R.dimen.pageview_grid_layout_margin_side);
		}

		// Inverse of the shrink ratio. For example, 400 / 200 = 2.
		SCALE_UP_WIDTH  = 1 * (upThumbnailWidthLarge / downThumbnailWidthSmall);
		SCALE_UP_HEIGHT = 1 * (upThumbnailHeightLarge / downThumbnailHeightSmall);

		screenWidth = res.getDisplayMetrics().widthPixels;
		horizontalSpacing = (screenWidth - (paddingLeft * 2) - (mItemWidthLarge * mNumColumns)) / (mNumColumns-1);
		selectorWidthGap = res.getDimension(R.dimen.pageview_grid_item_selector_margin) * (1 - SCALE_UP_WIDTH);

		upperHeightLarge = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height_large);
		upperHeightSmall = res.getDimension(R.dimen.pageview_grid_item_thumbnail_upper_layout_height);

		verticalSpacing = upperHeightLarge - (upperHeightSmall * SCALE_UP_HEIGHT);

		int firstVisiblePos = getFirstVisiblePosition();
		int firstVisiblePosAfterScale = firstVisiblePos;
		// Rounds the first visible position up to the start of a large-grid row. For example,
		// position 7 with 2 columns becomes 8.
		while(!((firstVisiblePosAfterScale % mNumColumns) == 0))
		{
			firstVisiblePosAfterScale++;
		}

		int vertical_margin_top = (int) res.getDimension(R.dimen.pageview_grid_item_margin_top_large);
		int vertical_margin_bottom = (int) res.getDimension(R.dimen.pageview_grid_item_margin_bottom_large);

		for(int i = firstVisiblePos; i < getChildCount()+getFirstVisiblePosition(); i++)
		{
			int fromX = getChildAt(i - getFirstVisiblePosition()).getLeft();
			int fromY = getChildAt(i - getFirstVisiblePosition()).getTop();
			float toX = ((i % mNumColumns) * (mItemWidthLarge + horizontalSpacing)) + selectorWidthGap;
			// Items before that row start are sent one large row above the top edge. The others go
			// to their row below the new first position, with the large item margins added per
			// row.
			float toY = (i - firstVisiblePosAfterScale) < 0 ? -(mItemHeightLarge + vertical_margin_bottom)
						: ((i - firstVisiblePosAfterScale) / mNumColumns) * (mItemHeightLarge+vertical_margin_top+vertical_margin_bottom) + verticalSpacing + vertical_margin_top;
			scaleUpAnimation = new MoveAnimation(0, toX - fromX + paddingLeft, 0, toY - fromY	+ paddingTopLarge);
			scaleUpAnimation.setScale2(1, SCALE_UP_WIDTH, 1, SCALE_UP_HEIGHT);
			scaleUpAnimation.setDuration(SCALE_ANIMATION_DURATION);
			startAnimationByPosition(i, scaleUpAnimation);
		}

		if(scaleUpAnimation != null) {
			// Started last, so it ends last. The reported position is the rounded row start.
			scaleUpAnimation.setAnimationListener(new ScaleAnimationListener(null, firstVisiblePosAfterScale));
		}
		else
		{
			mProcessingAnimation = false;
			mUseLargeThumbnail = false;
		}
	}

	/**
	 * A new fade-in is made for each call. Its listener restores every child's labels when it
	 * ends.
	 */
	private Animation getPageInfoAlphaAnimation()
	{
		Animation ani = (Animation) new AlphaAnimation(0.0f, 1.0f);
		ani.setDuration(SCALE_ANIMATION_DURATION);
		ani.setAnimationListener(mAlphaAnimationListener);
		return ani;
	}

	Animation.AnimationListener mAlphaAnimationListener = new Animation.AnimationListener()
	{

		@Override
		public void onAnimationStart(Animation arg0)
		{
		}

		@Override
		public void onAnimationRepeat(Animation arg0)
		{
		}

		@Override
		public void onAnimationEnd(Animation arg0)
		{
			// Ends every child's running animation and forces the page number, info and check box
			// views visible, even if the fade on some views is still running.
			for(int i=0; i<getChildCount(); i++)
			{
				getChildAt(i).clearAnimation();
				View pageNumber = getChildAt(i).findViewById(R.id.page_number);
				View pageInfo = getChildAt(i).findViewById(R.id.info_layout);
				View checkbox = getChildAt(i).findViewById(R.id.check);

				if(pageNumber != null)
					pageNumber.setVisibility(View.VISIBLE);
				if(pageInfo != null)
					pageInfo.setVisibility(View.VISIBLE);
				if(checkbox != null)
					checkbox.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Passing false hides the page number, info, check box and selector with INVISIBLE, which
	 * keeps their space, before a scale move. Passing true shows them and fades all of them in
	 * with one shared animation.
	 */
	private void setTextAlphaAnimation(View view, boolean startAnimation)
	{
		View pageNumber = view.findViewById(R.id.page_number);
		View pageInfo = view.findViewById(R.id.info_layout);
		View checkbox = view.findViewById(R.id.check);
		View selectBg = view.findViewById(R.id.thumbnail_selector);

		if(startAnimation)
		{
			Animation transAni = getPageInfoAlphaAnimation();
			if(pageNumber != null)
			{
				pageNumber.setVisibility(View.VISIBLE);
				pageNumber.startAnimation(transAni);
			}
			if(pageInfo != null)
			{
				pageInfo.setVisibility(View.VISIBLE);
				pageInfo.startAnimation(transAni);
			}
			if(checkbox != null)
			{
				checkbox.setVisibility(View.VISIBLE);
				checkbox.startAnimation(transAni);
			}

			if(selectBg != null){
				selectBg.setVisibility(View.VISIBLE);
				selectBg.startAnimation(transAni);
			}
		}
		else
		{
			if(pageNumber != null)
				pageNumber.setVisibility(View.INVISIBLE);
			if(pageInfo != null)
				pageInfo.setVisibility(View.INVISIBLE);
			if(checkbox != null)
				checkbox.setVisibility(View.INVISIBLE);
			if(selectBg != null)
				selectBg.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Ends a scale animation. It snaps the children back to their real layout by clearing their
	 * animations, removes the extra views from the parent, fades the labels back in and reports
	 * the mode that was set when the animation started.
	 */
	class ScaleAnimationListener implements Animation.AnimationListener {

		private ArrayList<View> mInvisibleView = null;
		private final int mFirstVisiblePos;

		public ScaleAnimationListener(ArrayList<View> invisibleView, final int firstVisiblePos) {
			this.mInvisibleView = invisibleView;
			this.mFirstVisiblePos = firstVisiblePos;
		}
		@Override
		public void onAnimationStart(android.view.animation.Animation animation)
		{
		}

		@Override
		public void onAnimationRepeat(android.view.animation.Animation animation)
		{
		}

		@Override
		public void onAnimationEnd(android.view.animation.Animation animation)
		{
			for(int i = 0;i<getChildCount();i++)
			{
				getChildAt(i).clearAnimation();
			}

			if(mInvisibleView != null) {
				for(View view : mInvisibleView) {
					view.clearAnimation();
					((FrameLayout)FilemanagerPageGridView.this.getParent()).removeView(view);
				}
			}

			for(int i=0; i<getChildCount(); i++)
				FilemanagerPageGridView.this.setTextAlphaAnimation(getChildAt(i), true);

			if(mScaleOperatorListener != null)
			{
				mScaleOperatorListener.onScaleOperator(mUseLargeThumbnail, mFirstVisiblePos);
			}
		}
	}

	/**
	 * The position must be on screen, because the child index is not checked for null before use.
	 */
	private void startAnimationByPosition(int pos, Animation animation)
	{
		View localView = getChildAt(pos - getFirstVisiblePosition());
		setTextAlphaAnimation(localView, false);
		// Explicitly enables fill so the MoveAnimation's fill settings apply before and after it
		// runs.
		animation.setFillEnabled(true);
		localView.startAnimation(animation);
	}

	/**
	 * Prepares the move animation shown after items are deleted; it starts on the next layout.
	 * @param arrayList For each position, how many positions the item at that position moves
	 */
	public void prepareAnimationForMultiDelete(ArrayList<Integer> arrayList)
	{
		// Blocks touches at once. The slide itself waits for layoutChildren, so the adapter must
		// change after this call.
		mProcessingAnimation = true;
		mIsStartAnimationForMultiDelete = true;

		// Copied so that later changes to the caller's list do not affect the slide.
		mCntToMoveList = new ArrayList<Integer>();
		for(Integer i : arrayList)
			mCntToMoveList.add(i);
	}

	/**
	 * Each visible item that moved starts at its old cell, i + moveCnt, and slides to its current
	 * cell, with starts staggered by 70 ms. With 3 columns, an item now at 4 that moved by 2
	 * starts at cell 6: one column width plus spacing to the left and one item height lower.
	 */
	private void startAnimationForMultiDelete()
	{
		long startOffset = 0;
		TranslateAnimation moveAnimation = null;
		// No children means nothing can move, so completion is reported without an update.
		if(getChildCount() == 0)
		{
			mOnMoveCompletedListener.onMultiDeleteCompleted(false);
		}
		else
		{
			for(int i = getFirstVisiblePosition(); i < getChildCount()+getFirstVisiblePosition(); i++)
			{
				// Positions past the end of the list are logged and left unanimated.
				if(i < mCntToMoveList.size()) {
					int moveCnt = mCntToMoveList.get(i);
					View localView = getChildAt(i - getFirstVisiblePosition());
					if(localView != null) {
						// Every visible child is shown fully opaque, whether or not it moves.
						localView.setAlpha(1);
						if(moveCnt > 0) {
							int fromXDelta = getLeft(i+moveCnt) - getLeft(i);
							int fromYDelta = getTop(i+moveCnt) - getTop(i);

		                    moveAnimation = new TranslateAnimation(fromXDelta, 0, fromYDelta, 0);
							moveAnimation.setDuration(DELETE_MOVE_ANIMATION_DURATION);
							moveAnimation.setStartOffset(startOffset);
							moveAnimation.setInterpolator(new DecelerateInterpolator());
							localView.startAnimation(moveAnimation);
							startOffset += MOVE_ANIMATION_START_OFFSET;
						}
					}
				} else {
					Log.e(TAG, "E_OUT_OF_RANGE~!!");
				}
			}
			// The last animation has the largest start offset, so it ends last and reports
			// completion with an update. If nothing moved, completion is reported without one.
			if(moveAnimation != null) {
				moveAnimation.setAnimationListener(new CommonAnimationListener(1));

			} else {
				mOnMoveCompletedListener.onMultiDeleteCompleted(false);
			}
		}
	}

	/**
	 * The type argument is ignored. Its only job is to report a finished delete slide with an
	 * update.
	 */
	class CommonAnimationListener implements Animation.AnimationListener {
		public CommonAnimationListener(int type) {

		}

		@Override
		public void onAnimationStart(android.view.animation.Animation animation)
		{
		}

		@Override
		public void onAnimationRepeat(android.view.animation.Animation animation)
		{
		}

		@Override
		public void onAnimationEnd(android.view.animation.Animation animation)
		{
			mOnMoveCompletedListener.onMultiDeleteCompleted(true);
		}
	}

	/**
	 * Overloads View.getLeft() with a position argument. Returns the x of the item's column:
	 * padding + column * (width + spacing). For example, position 5 in 3 columns with 30 px
	 * padding, 300 px width and 40 px spacing gives 30 + 600 + 80 = 710.
	 */
	private int getLeft(int itemPos)
	{
		int leftPadding = 0;
		int columnWidth = 0;
		int horizontalSpacing = 0;
		leftPadding = (int) getResources().getDimension(mUseLandTemplate ? R.dimen.pageview_grid_layout_landtemplate_margin_side : R.dimen.pageview_grid_layout_margin_side);

		if(mUseLargeThumbnail)
		{
			columnWidth = (int) getResources().getDimension(mUseLandTemplate ? R.dimen.pageview_grid_item_landtemplate_layout_width_large : R.dimen.pageview_grid_item_layout_width_large);
			horizontalSpacing = (int) getResources().getDimension(mUseLandTemplate ? R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing_large : R.dimen.pageview_grid_layout_horizontal_spacing_large);
		}
		else
		{
			columnWidth = (int) getResources().getDimension(mUseLandTemplate ? R.dimen.pageview_grid_item_landtemplate_layout_width : R.dimen.pageview_grid_item_layout_width);
			horizontalSpacing = (int) getResources().getDimension(mUseLandTemplate ? R.dimen.pageview_grid_layout_landtemplate_horizontal_spacing : R.dimen.pageview_grid_layout_horizontal_spacing);
		}
		int columnIdx = itemPos % getNumColumns();
		int horizontalSpacingWidth = columnIdx * horizontalSpacing;

		return (columnIdx * columnWidth) + leftPadding + horizontalSpacingWidth;
	}

	/**
	 * Returns the y of an item from the top of the first child, one item height per row. For
	 * example, with first visible 3, 3 columns, a 20 px top and 400 px items, position 7 is in row
	 * 1 and gives 420. A position just before a first visible that starts a row gives one row
	 * above, -380. A first child must exist, which startAnimationForMultiDelete checks first.
	 */
	private int getTop(int itemPos)
	{
		int itemTopPos = 0;
		int firstVisiblePosition = getFirstVisiblePosition();
		View itemView = getChildAt(0);
		int row = (itemPos - getFirstVisiblePosition()) / getNumColumns();

		if(itemPos < firstVisiblePosition && ((firstVisiblePosition % getNumColumns()) == 0))
		{
			itemTopPos = itemView.getTop() - (mUseLargeThumbnail ? mItemHeightLarge : mItemHeight);
		}
		else
		{
			itemTopPos = itemView.getTop() + (mUseLargeThumbnail ? mItemHeightLarge : mItemHeight) * row;
		}

		return itemTopPos;
	}

}
