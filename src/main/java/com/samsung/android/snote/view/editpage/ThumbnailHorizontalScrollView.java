/*
 * A horizontally scrolling AdapterView that lays out one row of thumbnail item views from a
 * BaseAdapter and recycles them. Touch events go into a GestureDetector: drags add to mNextX, and
 * flings drive a Scroller. Both then request a layout, and onLayout clamps mNextX to the content
 * bounds. It then drops children that left the screen, fills new ones on either side and places
 * them from mDisplayOffset. A data change only sets a flag; the next onLayout rebuilds all
 * children at the kept scroll position and reuses old views whose page-number text matches the
 * position.
 */
package com.samsung.android.snote.view.editpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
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

public class ThumbnailHorizontalScrollView extends AdapterView<BaseAdapter> {
	/**
	 * Adapter position just left of the first attached child, so the child at index i shows
	 * position mLeftViewIndex + 1 + i.
	 */
	int mLeftViewIndex = -1;
	/**
	 * Adapter position just past the last attached child; children cover mLeftViewIndex + 1 up to
	 * mRightViewIndex - 1.
	 */
	private int mRightViewIndex = 0;
	/**
	 * Scroll offset that the attached children are currently laid out for; onLayout moves it to
	 * mNextX after repositioning.
	 */
	protected int mCurrentX;
	/**
	 * Wanted scroll offset, changed by drags, the Scroller and rebuilds, and clamped in onLayout.
	 */
	protected int mNextX;
	/**
	 * Total content width in scroll coordinates, known only once the last adapter item has been
	 * filled; until then it stays at the MAX_VALUE sentinel and only the lower bound is enforced.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first child in this view, negative when that child is partly scrolled
	 * off the left edge.
	 */
	private int mDisplayOffset = 0;
	protected Scroller mScroller;
	private GestureDetector mGesture;
	/**
	 * Views removed while scrolling, handed back to the adapter as convertView for newly filled
	 * positions.
	 */
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	protected BaseAdapter mAdapter;
	OnItemClickListener mOnItemClicked;
	OnItemLongClickListener mOnItemLongClicked;
	private boolean mDataChanged = false;
	private int selectedPosition = 0;
	View touchView;
	/**
	 * Width of one item used to turn positions into scroll offsets; it starts at 1 and must stay
	 * nonzero because onLayout divides by it.
	 */
	private int itemWidth = 1;
	private int scrollLeftPadding = 0;
	boolean isScrolling = false;
	private boolean isFling = false;
    /**
     * Adapter count at the last setSelection, used to tell that pages were added since.
     */
    private int totalCount = 0; 
    /**
     * Number of whole items across the display width; see getVisibleItemCount.
     */
    private int visibleItemCount; 
    private int mFocusedPosition = -1;
    /**
     * Children detached during a data-change rebuild; it holds entries only within that one
     * onLayout pass and is cleared at its end.
     */
    private ArrayList<View> recycleView = null;
           
	/**
	 * Holder kept in each item view's tag; every getter looks its subview up by id once and then
	 * returns the cached view.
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

		public ImageView getThumbnailView(){
			if (thumbnailImage == null)
				thumbnailImage = (ImageView) view.findViewById(R.id.note_preview_thumbnail);
			return thumbnailImage;
		}

		public ImageView getCustomThumbnailView(){
			if (customImage == null)
				customImage = (ImageView) view.findViewById(R.id.imageView_cover_custom_image);
			return customImage;
		}

		public TextView getNumberText(){
			if (numberText == null)
				numberText = (TextView) view.findViewById(R.id.note_preview_page_number);
			return numberText;
		}

		public TextView getNoteTitleText() {
			if (titleText == null)
				titleText = (TextView) view.findViewById(R.id.textView_cover_title);
			return titleText;
		}
		
		public ImageView getIndexColorView(){
			if (indexColor == null)
				indexColor = (ImageView) view.findViewById(R.id.note_preview_pageindex);
			return indexColor;
		}
		
		public FrameLayout getThumbnailLayout(){
			if (thumbnailLayout == null)
				thumbnailLayout = (FrameLayout) view.findViewById(R.id.note_preview_thumbnail_layout);
			return thumbnailLayout;
		}
	}

	/**
	 * onChanged only flags the change so that onLayout rebuilds children at the current scroll
	 * position, while onInvalidated drops all children and scroll state at once.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onLayout is synchronized on this view, so the flag is set under the same lock it is
			// read under.
			synchronized (ThumbnailHorizontalScrollView.this) {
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

	GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return ThumbnailHorizontalScrollView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return ThumbnailHorizontalScrollView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceX is positive when the finger moves left, so adding it advances the content;
			// for example a 30 px leftward drag from mNextX 400 gives 430.
			isScrolling = true;
			
			if (touchView != null){
				touchView.setBackground(null);
				touchView = null;
			}

			// Stops an enclosing container from taking over the drag once horizontal scrolling has
			// begun.
			getParent().requestDisallowInterceptTouchEvent(true);

			synchronized (ThumbnailHorizontalScrollView.this) {
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			touchView = null;
			int touchPosition = isEventView(e);
			if (touchPosition != -1){
				View child = getChildAt(touchPosition);

				if (mOnItemClicked != null && child != null) {
					child.playSoundEffect(SoundEffectConstants.CLICK);
					// Turns the child index into an adapter position; with mLeftViewIndex 3 and
					// the second child tapped (index 1), the position is 5.
					mOnItemClicked.onItemClick(ThumbnailHorizontalScrollView.this, child, mLeftViewIndex + 1 + touchPosition, mAdapter.getItemId(mLeftViewIndex + 1 + touchPosition));
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int touchPosition = isEventView(e);
			if(touchPosition != -1){
				View child = getChildAt(touchPosition);

				if(mOnItemLongClicked != null) {
					child.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
					// Reports the same adapter position mapping as a single tap, after haptic
					// feedback on the pressed child.
					mOnItemLongClicked.onItemLongClick(ThumbnailHorizontalScrollView.this, child, mLeftViewIndex + 1 + touchPosition, mAdapter.getItemId(mLeftViewIndex + 1 + touchPosition));
				}
			}
		}
	};

	public ThumbnailHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Resets the indices and offsets so the next layout starts from an empty row. The existing
	 * Scroller is kept, while the GestureDetector and the recycleView list are recreated each
	 * time.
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
 
        if(mAdapter != null)
            totalCount = mAdapter.getCount();

		if(mScroller == null) 
			mScroller = new Scroller(getContext());
			
		mGesture = new GestureDetector(getContext(), mOnGesture);
        recycleView = new ArrayList<View>();
	}
	
	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		return;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener){
		mOnItemClicked = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener){
		mOnItemLongClicked = listener;
	}
	
	/**
	 * Counts whole items across the display width rather than this view's width, using integer
	 * division; 1080 px with itemWidth 200 gives 5. It gives 0 when itemWidth is not positive.
	 */
	private int getVisibleItemCount()
	{
		int itemCount=0;		
        DisplayMetrics disMetrics = this.getResources().getDisplayMetrics();
       		
		if(itemWidth > 0)
			itemCount = disMetrics.widthPixels / itemWidth;
						
		return itemCount;		
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The display width changes on rotation, so the visible count is recomputed and the
		// current selection is scrolled into place again.
		visibleItemCount = getVisibleItemCount();	
		 
        if(mAdapter != null) {
        	mAdapter.notifyDataSetChanged();
        	setSelection(getSelection());
        }
    	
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

	@Override
	public void setAdapter(BaseAdapter adapter) {
		if(mAdapter != null)
			mAdapter.unregisterDataSetObserver(mDataObserver);
			
		mAdapter = adapter;				
		mAdapter.registerDataSetObserver(mDataObserver);		
		reset();
	}

	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}
	
	public void setSelectionFirst(int position)
	{
	    // Position 0 gets no padding, so scrolling to the first item lands at offset 0.
	    int additionalMoveSpace = getScrollLeftPadding(position);
	    
		selectedPosition = position;
		
		// Starting from 0 makes the Scroller move from the origin straight to the target, whether
		// or not the item is on screen.
		mNextX = 0; 
   	    scrollTo(selectedPosition*itemWidth + additionalMoveSpace);
	    	    
		mAdapter.notifyDataSetChanged();				
	}

	@Override
	public void setSelection(int position) {
		boolean isAddPage = false;
	    int additionalMoveSpace = getScrollLeftPadding(position);
		
        if(totalCount != mAdapter.getCount())
        {   
            isAddPage = true;
            totalCount = mAdapter.getCount();
        }

		selectedPosition = position;
		
		if (selectedPosition < mLeftViewIndex + 1 || selectedPosition > mRightViewIndex - 1) {
			
	        //if add page... 
	        if(isAddPage) 
	        {
		        // The right-end scroll is done only when the row already holds at least a
		        // screenful of children.
		        if(getChildCount() >= visibleItemCount)
		        	scrollTo((selectedPosition - (visibleItemCount -1)) * itemWidth + additionalMoveSpace);		        
	        }
	        else
	   		   scrollTo(selectedPosition*itemWidth + additionalMoveSpace);
	        
		}
				
		// Triggers the observer so the next layout rebinds every visible view, for example to
		// redraw the selection.
		mAdapter.notifyDataSetChanged();
	}	
	
	public int getSelection() {
		return selectedPosition;
	}

	/**
	 * Adds the child without a new layout request and measures it with the width left
	 * unconstrained, so its own width decides how far the row extends; viewPos -1 appends and 0
	 * prepends.
	 */
	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if(params == null) {
			params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}

		final int width = getWidth();
		int height, widthSpec, heightSpec;
		widthSpec = MeasureSpec.UNSPECIFIED;
		
		if(params.height == LayoutParams.WRAP_CONTENT) {
			height = getHeight();
			heightSpec = MeasureSpec.AT_MOST;
		} else if(params.height == LayoutParams.MATCH_PARENT) {
			height = getHeight();
			heightSpec = MeasureSpec.EXACTLY;
		} else {
			height = params.height;
			heightSpec = MeasureSpec.EXACTLY;
		}

		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(width, widthSpec), MeasureSpec.makeMeasureSpec(height, heightSpec));
	}

	/**
	 * Applies one scroll step per layout pass. It rebuilds after data changes, takes the
	 * Scroller's position and clamps mNextX, then removes, fills and positions children by dx,
	 * which is how far the content moves. While the Scroller runs it posts another layout, which
	 * animates flings and timed scrolls frame by frame.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int dx = 0;
		int scrollX = 0;

		if(mAdapter != null) {
			if(mDataChanged){
	            // The scroll position is saved before initView resets it, then restored into
	            // mNextX so the rebuilt row stays where the user left it.
	            int oldCurrentX = mCurrentX;  
				int chileCount = getChildCount();
	            initView();
				
				for(int i = 0; i<chileCount; i++)
					recycleView.add(getChildAt(i));
				
	            removeAllViewsInLayout();
	            mNextX = oldCurrentX;
	            mDataChanged = false;
			}
			
			// A running Scroller overrides any drag offset; a zero-duration startScroll from
			// scrollTo jumps straight to its final x here.
			if(mScroller.computeScrollOffset()){
				scrollX = mScroller.getCurrX();
				mNextX = scrollX;
			}

			if(mNextX <= 0) {
				mNextX = 0;
				mScroller.forceFinished(true);
			}
			// With the content width known, the offset is capped at mMaxX minus the view width;
			// mMaxX 3000 and width 1080 allow at most 1920, and content narrower than the view is
			// pinned at 0.
			if(mMaxX != Integer.MAX_VALUE) {
				if(mMaxX >= getWidth()){
					if(mNextX + getWidth() >= mMaxX){
						mNextX = mMaxX - getWidth();
						mScroller.forceFinished(true);
					}
				}else{
					mNextX = 0;
					mScroller.forceFinished(true);
				}
			}else{
				if(mNextX >= mMaxX) {
					mNextX = mMaxX;
					mScroller.forceFinished(true);
				}
			}

			dx = mCurrentX - mNextX;
			
			// Without children, as after a rebuild, the first filled position comes from the
			// offset alone. mNextX 450 and itemWidth 200 give index 2, and since mDisplayOffset
			// was reset, that item is placed at x 0.
			if(getChildCount() == 0){
                
				int viewIndex = Math.abs(dx / itemWidth);
				mLeftViewIndex = viewIndex -1 ;
				mRightViewIndex = viewIndex;
				mCurrentX = mNextX;

				fillList(0);
				positionItems(0);
				removeNonVisibleItems(0);
			}else{
				// Children still hold their old coordinates, so culling and filling test them
				// shifted by dx before positionItems applies dx for real.
				removeNonVisibleItems(dx);
				fillList(dx);
				positionItems(dx);
				mCurrentX = mNextX;
			}

			// A running Scroller needs further layout passes; a finished fling, or a drag that
			// produced no movement, ends the scroll on the next message loop.
			if(!mScroller.isFinished()){
				post(new Runnable() {
					@Override
					public void run() {
						requestLayout();
					}
				});
			}else if(isFling){
				isFling = false;
				isScrolling = false;
				post(new Runnable() {
					@Override
					public void run() {
						endScroll();
					}
				});
			}else if(isScrolling && dx == 0){
				isScrolling = false;
				post(new Runnable() {
					@Override
					public void run() {
						endScroll();
					}
				});
			}
			
			// Old views not reused by position during this pass are dropped from the list.
			recycleView.clear();
		}
	}

	/**
	 * Extends the row right from the last child's right edge and left from the first child's left
	 * edge; with no children both edges start at 0.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount()-1);
		if(child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);

		edge = 0;
		child = getChildAt(0);
		if(child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	/**
	 * Appends adapter items while their left edge, after the dx shift, is still inside the view.
	 * Null views are skipped, and the mMaxX bound is set once the last adapter item is added.
	 */
	private void fillListRight(int rightEdge, final int dx) {
		 
		while(rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
	
			//for recycle..
            View recycle = mRemovedViewQueue.poll(); 
            // A view that showed this same page before a rebuild is preferred over the queued one.
            View target = getViewByPosition(mRightViewIndex);
			
            //한화면에 view가 다 보여지거나, 스크롤되어서 init되었을때는 view를 재사용한다..
            if(target != null)  
            	recycle = target;

			View child = mAdapter.getView(mRightViewIndex, recycle, this);
			if(child == null) { 
			    mRightViewIndex++;
				continue;
			}
			addAndMeasureChild(child, -1);
							
			rightEdge += child.getMeasuredWidth();
						
			// rightEdge is now the last item's right edge in view coordinates, so adding mCurrentX
			// gives the content width in scroll coordinates.
			if(mRightViewIndex == mAdapter.getCount() -1 )
				mMaxX = mCurrentX + rightEdge;
			if(mMaxX < 0){
				mMaxX = 0;
			}
			mRightViewIndex++;
		}
	}

	/**
	 * Prepends items while the leftmost edge, after the dx shift, is still right of 0, and moves
	 * mDisplayOffset left by each new width so positionItems starts further left.
	 */
	private void fillListLeft(int leftEdge, final int dx) {
		while(leftEdge + dx > 0 && mLeftViewIndex >= 0) {
		
			//for recycle..
            View recycle = mRemovedViewQueue.poll();
            View target = getViewByPosition(mLeftViewIndex);
            
            //한화면에 view가 다 보여지거나, 스크롤되어서 init되었을때는 view를 재사용한다..
            if(target != null)
            	recycle = target;
            
            
            View child = mAdapter.getView(mLeftViewIndex, recycle, this);
			if(child == null){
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
	 * Detaches children that lie fully outside the view after the dx shift. It clears their
	 * background and thumbnail bitmap and queues them for reuse, keeping both indices and
	 * mDisplayOffset in step with the remaining children.
	 */
	private void removeNonVisibleItems(final int dx) {		
		View child = getChildAt(0);
		while(child != null && child.getRight() + dx <= 0) {
           
			child.setBackground(null);	
			
			ThumbnailWrapper mWrapper = (ThumbnailWrapper) child.getTag();
				   
            if(mWrapper != null){
	            ImageView image = mWrapper.getThumbnailView();         
				image.setImageBitmap(null); 
            }
	           			
			// The next child now starts where the removed one did, so the offset moves right by
			// its width.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			
			mLeftViewIndex++;
			child = getChildAt(0);
		}

		child = getChildAt(getChildCount()-1);
		
		// Views past the right edge lie at or beyond getWidth() after the shift.
		while(child != null && child.getLeft() + dx >= getWidth()) {
           
			child.setBackground(null);	

			ThumbnailWrapper mWrapper = (ThumbnailWrapper) child.getTag();
						
            if(mWrapper != null){
	            ImageView image = mWrapper.getThumbnailView();         
				image.setImageBitmap(null); 
            }
			
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--; 
			child = getChildAt(getChildCount()-1);
		}
	}

	/**
	 * Lays the children side by side from mDisplayOffset, each at its measured width and height,
	 * after moving the offset by dx.
	 */
	private void positionItems(final int dx) {
		if(getChildCount() > 0){
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for(int i=0;i<getChildCount();i++){
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	/**
	 * Delegates with a duration of 0, which jumps to x on the next layout pass.
	 */
	public synchronized void scrollTo(int x) {
		this.scrollTo(x, 0);
	}
	
	/**
	 * The second argument is the animation time for the Scroller, not a y offset; scrolling starts
	 * from mNextX so it continues from wherever a drag left off.
	 */
	@Override
	public synchronized void scrollTo(int x, int time) {
		mScroller.forceFinished(true);
		mScroller.startScroll(mNextX, 0, x - mNextX, 0, time);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes to the gesture detector first, and its result is what this view reports
		// as handled.
		boolean handled = mGesture.onTouchEvent(ev);
		int action = ev.getAction();

		if(action == MotionEvent.ACTION_UP) {
			
			if (touchView != null) {
				touchView.setBackground(null);
				touchView = null;				
			}
			
			// A layout after the finger lifts lets onLayout see zero movement and end the drag
			// scroll.
			if(isScrolling){
				requestLayout();
			}
		}
		return handled;
	}

	/**
	 * Starts a fling only when no scroll animation is running. The velocity is negated because a
	 * rightward swipe moves the content back, and the range is 0 to mMaxX. The duration is
	 * extended by a fifth of the speed, for example 400 ms for 2000 px/s.
	 */
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(touchView != null) {
			touchView.setBackground(null);
			touchView = null;
		}
			
		if (mScroller.isFinished()) {
			synchronized (this) {
				isFling = true;
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				
				//duration도 velocityX와 비례해서...
				mScroller.extendDuration((int)Math.abs(velocityX)/5);	
			}
			requestLayout();
		}
		return true;
	}

	/**
	 * Any touch stops a running fling or scroll, and returning true lets the detector go on to
	 * report scrolls, flings and taps.
	 */
	protected boolean onDown(MotionEvent e) {
		if(isEventView(e) != -1) {
			if(touchView != null){
				touchView.setBackground(null);
			}
		}
		synchronized (this) {
			mScroller.forceFinished(true);
			return true;
		}
	}

	/**
	 * Returns the index of the first child whose bounds, in this view's coordinates, contain the
	 * touch point, or -1.
	 */
	int isEventView(MotionEvent e){
		int pos = -1;
		Rect viewRect = new Rect();
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			viewRect.set(left, top, right, bottom);

			if(viewRect.contains((int)e.getX(), (int)e.getY()))
			{
				return i;
			}
		}
		return pos;
	}

	/**
	 * Clears the selected state on the previously focused child and sets it on the new one,
	 * mapping positions to child indices through mLeftViewIndex. Positions that are not attached
	 * are skipped, since getChildAt gives null for them, but the new position is stored anyway.
	 */
	public void setFocus(int position) {
		int total_count = mAdapter.getCount();
		if ( 	mFocusedPosition != -1 && mFocusedPosition < total_count					
				&& mFocusedPosition >= mLeftViewIndex && mFocusedPosition <= mRightViewIndex) 
		{	
			
			View oldChild = getChildAt(mFocusedPosition - (mLeftViewIndex + 1));
			if (oldChild != null) {
				oldChild.setSelected(false);
			}
		}

		// A position of -1 or one past the adapter count only clears the old focus.
		if (position == -1 || position >= total_count) {
			//pass
		}
		else 
		{	
			View child = getChildAt(position - (mLeftViewIndex + 1));
			if (child != null)
				child.setSelected(true);
		}

		mFocusedPosition = position;
	}
	
	private void endScroll()
	{
		requestLayout();
	}
	
	/**
	 * A new width also changes how many items fit across the display.
	 */
	public void setItemWidth(int width){
		itemWidth = width;
		visibleItemCount = getVisibleItemCount();
	}

    public void setScrollLeftPadding(int padding){
    	scrollLeftPadding = padding;        
    }
    
    public int getScrollLeftPadding(int position){    	
    	return position == 0 ? 0 : scrollLeftPadding;    	
    }
    
    /**
     * Finds the detached view whose page-number text equals position + 1, so with text "3" it
     * matches position 2. It relies on every child's tag being a ThumbnailWrapper, and when
     * several views match, the last one wins.
     */
    private View getViewByPosition(int position){
    	
    	View view = null;
	    if(recycleView != null && recycleView.size() > 0){ 	    	    	

	    	for(int i=0; i<recycleView.size(); i++) { 
		    	
	    		ThumbnailWrapper nWrapper = (ThumbnailWrapper)recycleView.get(i).getTag();       			    

	    		String pageIndexString = nWrapper.getNumberText().getText().toString();                        

	    		if(!pageIndexString.isEmpty()) { 

	    			int pageIndex = Integer.valueOf(pageIndexString);
	    			if(pageIndex > 0) {

	    				int pageNum = position;
	    				
	    				if(pageNum == pageIndex-1) { 
	    					view = recycleView.get(i);  	        			           
	    				}
	    			}
	    		}	            			
	    	}      
	    }    	
	    return view;    	
    }    

	// The item check that the other note's tap and long press handlers set.
	/** The check box of the item at position while it is on screen and its layout holds one; else null. */
	public android.widget.CheckBox getCheckBox(int position) {
		View child = getChildAt(position - (mLeftViewIndex + 1));
		return child == null ? null : findCheckBox(child);
	}

	private static android.widget.CheckBox findCheckBox(View view) {
		if (view instanceof android.widget.CheckBox) {
			return (android.widget.CheckBox) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.widget.CheckBox box = findCheckBox(group.getChildAt(i));
				if (box != null) {
					return box;
				}
			}
		}
		return null;
	}

	/** A tap turns the check of the item at position over. */
	public void setCheck(int position) {
		android.widget.CheckBox box = getCheckBox(position);
		if (box != null) {
			box.toggle();
		}
	}
}
