/*
 * Lays out search results as a vertical stack of horizontal rows, each holding columnCount item
 * views. populateItems first fills the grid with blank placeholders sized like items, so the rows
 * already take their height. updateVisibleRows then binds adapter views into rows that meet the
 * visible bound and empties rows that leave it, pooling up to 15 item views for reuse. Column
 * count comes from resources by orientation, and spacing is derived from a width so each row fills
 * it. Clicks toggle a shown check box and go to an OnSearchItemClickListener.
 */
package com.samsung.android.snote.control.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Search-result contents representation
 */
public class SearchResultsGridView extends LinearLayout implements View.OnClickListener{

	private int rowSpacing, columnSpacing;
	private int rowCount;
	int columnCount;
	
	Context context;

	LinearLayout currentRow;
	/**
	 * Pool of detached item views handed to adapter.getView as convert views; it is filled when
	 * rows leave the visible bound and is capped at 15.
	 */
	List<View> recycledViews;

	SearchResultAdapter adapter;

	OnSearchItemClickListener itemClickListener;

	// Offset added to row bounds when checking visibility
	private int topMargin = 0;
    private int itemWidth ;
	/**
	 * When set, the next updateVisibleRows refills every row in its range, empties none and keeps
	 * firstVisibleIndex; that pass clears it at its end.
	 */
	private boolean forceUpdate;

	Rect visibleBound;

	int firstVisibleIndex = 0;

	int preloadCount;

	private int availableWidth;
	
	// Scale applied to grid item sizes
	private float viewScale = 0.93F;
	
	/**
	 * Set by onClick and cleared later by ClickUnlockTask, so clicks arriving in between are
	 * dropped.
	 */
	boolean clickLocked;

	public SearchResultsGridView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
        TypedValue value = new TypedValue();
        // The resource value replaces the 0.93 default and scales both item width and item height.
        this.context.getResources().getValue(R.dimen.search_item_viewscale, value, true);
        this.viewScale =  value.getFloat();

        recycledViews = new ArrayList<View>();
		setViewAttribute(attrs);
		updatePreloadCount();

        // The context must be an Activity or this cast throws; its display size supplies the width
        // used for the first column spacing.
        Display display = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

		// getWidth and getHeight are still 0 during construction, so the bound stays empty until
		// setVisibleBound is called.
		visibleBound = new Rect(0,0,getWidth(),getHeight());

        setDefaultColumnCount(size);
	}

    public void setDefaultColumnCount(Point screenSize) {
        availableWidth =
                screenSize.x -
                (  (int)context.getResources().getDimension(R.dimen.search_result_grid_margin_right)
                   +(int)context.getResources().getDimension(R.dimen.search_result_grid_margin_left)
                   +(int)context.getResources().getDimension(R.dimen.search_result_margin_right)
                   +(int)context.getResources().getDimension(R.dimen.search_result_margin_left) );
        itemWidth = (int) (context.getResources().getDimension(R.dimen.filemanager_gridview_column_width)* viewScale);
        // Leftover width is spread over the gaps between columns: availableWidth 1000, itemWidth
        // 200 and 4 columns give (1000 - 800) / 3 = 66. columnCount must exceed 1, or this divides
        // by zero.
        columnSpacing = (availableWidth - itemWidth * columnCount ) /
                (columnCount - 1) ;
    }

	public BaseAdapter getAdapter() {
		return adapter;
	}
	
	public int getItemsCount() {
		return adapter.getCount();
	}
	
	private void setViewAttribute(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, com.samsung.android.snote.Styleables.SearchResultsGridView, 0, 0);
		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT; every other orientation uses the
		// landscape maximum column count.
		if(context.getResources().getConfiguration().orientation == 1){
		    this.columnCount = context.getResources().getInteger(R.integer.search_result_gridview_column_count);
		}else{
            this.columnCount = context.getResources().getInteger(R.integer.filemanager_gridview_max_column_count_land);
		}
		// This styled spacing is overwritten by setDefaultColumnCount at the end of the
		// constructor, and rowCount falls back to 2 when its attribute is absent.
		this.columnSpacing = (int) a.getDimension(2, 0);
		this.rowSpacing = (int) a.getDimension(3, 0);
		this.rowCount = a.getInteger(1, 2);
		a.recycle();
		
		this.setOrientation(VERTICAL);
		
	}

	public void setAdapter(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	public void setVisibleBound(Rect prevBound) {

		int pt = prevBound.top;
		int pb = prevBound.bottom;
		int offset = (pb-pt)/2;

		// The bound is widened by half its height above and below, so a prevBound spanning 100 to
		// 500 becomes -100 to 700 and rows just off-screen are filled early.
		visibleBound.set(0,pt - offset,
				prevBound.right,
				pb + offset);

	}

	private void updatePreloadCount() {
		if(getResources().getConfiguration().orientation == 1){
            preloadCount = 15;
		}else{
            // Landscape preloads three rows' worth of items, while portrait uses a fixed 15. This
            // reads columnCount, so setViewAttribute must run first.
            preloadCount = columnCount * 3;
		}
	}

	public void setTopMargin(int margin) {
		topMargin = margin;
	}

	public void setColumnCount(int columns) {
		this.columnCount = columns;
		updatePreloadCount();
	}
	public void setColumnSpacing(Rect prevRect) {

        // Same derivation as setDefaultColumnCount, but it starts from the given rect's width
        // instead of the screen's.
        availableWidth =
                prevRect.right-prevRect.left -
                        (  (int)context.getResources().getDimension(R.dimen.search_result_grid_margin_right)
                                +(int)context.getResources().getDimension(R.dimen.search_result_grid_margin_left)
                                +(int)context.getResources().getDimension(R.dimen.search_result_margin_right)
                                +(int)context.getResources().getDimension(R.dimen.search_result_margin_left) );
        itemWidth = (int) (context.getResources().getDimension(R.dimen.filemanager_gridview_column_width)* viewScale);
        columnSpacing = (availableWidth - itemWidth * columnCount ) /
            (columnCount - 1) ;

	}
	
	public void setRowCount(int rows) {
		this.rowCount = rows;
	}
	
	public void setForceUpdate(boolean update) {
		this.forceUpdate = update;
	}

	public void setItemWidth(int width) {
		this.itemWidth = width;
	}
	
	public int getColumnCount() {
		return columnCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public final void populateItems(int from, int maxPreload) {
		Log.d("SearchResultsGridView", "setItems : #0," + maxPreload);
		if(adapter == null || adapter.getCount() == 0){
			return;
		}
		// With 7 results, maxPreload 15 and 4 columns, 7 placeholders are built, giving rows of 4
		// and 3. When maxPreload is at most columnCount it is kept even if it exceeds the result
		// count.
		if(adapter.getCount() < maxPreload && maxPreload > columnCount ){
			maxPreload = adapter.getCount();
		}

		for (int i = 0; i < maxPreload; i++) {

			if(i == 0){
				currentRow = new LinearLayout(context);
				currentRow.setMotionEventSplittingEnabled(false);
				currentRow.setTag("invisible");

				setRowLayoutParams(currentRow);
			}

			View view = new View(context);

			// Each multiple of columnCount attaches the filled row and starts a new one; the last
			// row is attached after the loop.
			if( (i% columnCount == 0) && i != 0 ){
				this.addView(currentRow);
				currentRow = new LinearLayout(context);
				currentRow.setTag("invisible");
				this.setRowLayoutParams(currentRow);

				applyItemLayout(view, false);

			}else{
				applyItemLayout(view, i % columnCount == columnCount - 1);
			}

			currentRow.addView(view);

		}
		this.addView(currentRow);			

	}

	private void setRowLayoutParams(LinearLayout row) {
		LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		rowParams.bottomMargin = rowSpacing;
		row.setLayoutParams(rowParams);

		row.setOrientation(HORIZONTAL);	

	}
	

	private void applyItemLayout(View view, boolean isLast) {
        int width = itemWidth;
        int height = (int) (context.getResources().getDimension(R.dimen.filemanager_allview_thumbnail_layout_height)* viewScale);

        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(width, height);
        // Only non-last items get a right margin, so a row spans columnCount × itemWidth plus
        // (columnCount − 1) × columnSpacing, which is availableWidth apart from integer rounding.
        if (!isLast) {
            vp.rightMargin = columnSpacing ;
        } else {
            vp.rightMargin = 0;
        }
        view.setLayoutParams(vp);

	}

	public final void updateVisibleRows(int maxView, int buffered) {
		int count = getChildCount();

		// The first visible index is kept while a forced update is pending
		if(!forceUpdate){
			firstVisibleIndex = maxView;
		}
		// Item indices become row indices. With 4 columns, maxView 20, buffered 40 and 30 rows,
		// the range is rows 5 to 9 and the loop visits rows 0 to 13.
		int from = (maxView > 0 ? maxView / columnCount : 0 );
		int to = ( (buffered > 0 && ( ( buffered/columnCount) - 1 )  < count)? (buffered/columnCount) -1 : count  );
		Log.d("SearchResultsGridView", "rowFills : #"+ from + "," + to + "," + count);
		// This loop visits 5 additional rows before and after the range
		for (int i = from - 5; i < to + 5; i++) {
			LinearLayout currentRow = (LinearLayout) this.getChildAt(i);

			// getChildAt returns null outside 0 to count − 1, which covers the negative and
			// past-the-end rows that the five-row margin produces.
			if(currentRow == null){
				continue;
			}
			currentRow.setMotionEventSplittingEnabled(false);

			Rect boundary = new Rect();
			currentRow.getHitRect(boundary);
			// Hit rects are in this view's coordinates, and topMargin shifts them into the space
			// of visibleBound.
			boundary.top += topMargin;
			boundary.bottom += topMargin;
			Log.d("SearchResultsGridView", "fillItems : #"+ i + "," +
					Rect.intersects(visibleBound, boundary) + ","+  
					currentRow.getTag() +"," +
					visibleBound + "," +
					boundary);
			// Rows outside the visible bound are emptied; rows inside are filled
			if (!Rect.intersects(visibleBound, boundary) &&  !forceUpdate) {

				int childCount = currentRow.getChildCount();

				for(int j = 0; j < childCount; j++){
					// Get child and recycle
					View child = currentRow.getChildAt(j);

					// Only rows tagged "visible" hold adapter views; the placeholders of
					// "invisible" rows have no GridItemTag and are discarded.
					if( currentRow.getTag().equals("visible")
							&& recycledViews.size() < 15 ){

						// Keep the child for reuse
						if( child.getTag() instanceof GridItemTag  ){
							recycledViews.add(child);
							Log.d("SearchResultsGridView", "## keep: " + child);

						}
					}
				}

				currentRow.removeAllViews();
				ViewGroup.LayoutParams lp = currentRow.getLayoutParams();
				if(lp!=null){
                    // The emptied row keeps one item height, so the rows below it do not move up.
                    lp.height = (int) (context.getResources().getDimension(R.dimen.filemanager_allview_thumbnail_layout_height)* viewScale);
				}
				currentRow.setTag("invisible");
			}

			else if(currentRow.getTag() != null &&
					currentRow.getTag().equals("visible") &&
					!forceUpdate){
				continue;
			}
			else {
				currentRow.setTag("visible");
				if(forceUpdate){
				    currentRow.removeAllViews();
				}

				for (int requiredIndex = 0; requiredIndex < columnCount; requiredIndex++) {
					// Item index for this cell: with 4 columns, row 3 column 1 is index 13.
					int index = i * columnCount + requiredIndex;
					View view = null;

					if(recycledViews== null 
                            || recycledViews.size() == 0){
						Log.e("SearchResultsGridView", "## create ");
					}else{
						// Reused views come from the front of the pool, and an empty pool makes
						// the adapter receive null and create a view.
						view = recycledViews.get(0);
						recycledViews.remove(0);
						Log.d("SearchResultsGridView", "## pick recycle: " + recycledViews.size());
					}

					view = adapter.getView(index, view  ,currentRow);

					if(view != null){

						view.setOnClickListener(this);

						// onClick reads this stored index to find the FileItem.
						view.setTag(R.integer.search_result_index, index);


						if (requiredIndex == columnCount - 1) {
							applyItemLayout(view, true);
						} else {
							applyItemLayout(view, false);
						}

						currentRow.addView(view, requiredIndex);
					}
				}
			}
		}

		forceUpdate = false;
	}
	

	@Override
	public void onClick(View v) {

		if(clickLocked){
            return;
        }

        clickLocked = true;

        // ClickUnlockTask releases the click lock 300 ms later.
        postDelayed(
                new ClickUnlockTask(this)
                , 300L);

		if(v != null  
				&& v.getTag(R.integer.search_result_index) != null){
			int index = (Integer)v.getTag(R.integer.search_result_index);
			// Indices at or past the adapter count are ignored, which covers cells of a partial
			// last row.
			if(index < adapter.getCount()){
				FileItem item = (FileItem)adapter.getItem(index);
				if(item != null){
					CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkBoxGridViewItemChecked);
					// The box is toggled only while shown, and item.checked mirrors its new state
					// before the listener runs.
					if(checkBox != null && checkBox.getVisibility() == View.VISIBLE){
						if(checkBox.isChecked()){
							checkBox.setChecked(false);
							item.checked=false;
						}else{
							checkBox.setChecked(true);
							item.checked=true;
						}
					}

					if(itemClickListener != null){
						itemClickListener.onItemClick(item);
					}
				}

			}

		}

	}
	
	public void setOnSearchItemClickListener(OnSearchItemClickListener l) {
		this.itemClickListener = l; 
	}
	

}
