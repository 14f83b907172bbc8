/*
 * A vertical LinearLayout that lays out search results as rows of fixed-size placeholder views,
 * tagged "invisible". addRows builds the rows for an index range, at most newRowBaseCount items
 * per call, and records the remainder in currentFromIndex and restToIndex for a later call.
 * getVisiblePosition turns the first visible row into an index window of pageSize items: 12 in
 * portrait and 15 in landscape. A click toggles a visible checkbox, mirrors its state on the
 * FileInfo and notifies the listener. Row building reads only the adapter's count.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNoteStyleables;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsGridView extends LinearLayout implements View.OnClickListener
{
	int columnCount;
	private int rowCount;
	private int columnSpacing;
	private int rowSpacing;
	int newRowBaseCount;
	private int viewStatus;
	SearchResultsAdapter adapter;
	List<View> childViews;
	/**
	 * These hold the start and end of the range deferred by addRows; both are 0 when nothing is
	 * deferred.
	 */
	int currentFromIndex = 0;
	int restToIndex = 0;
	Context context;
	Rect visibleBound;
	boolean forceUpdate;
	LinearLayout currentRow;

	private int pageSize;

	private OnSearchItemClickListener onSearchItemClickListener;

	public SearchResultsGridView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.context = context;
		this.childViews = new ArrayList<View>(  );
		// pageSize follows the orientation, both here and again in onConfigurationChanged.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			this.pageSize = 12;
		else
			this.pageSize = 15;
		this.setViewAttribute( attrs );
	}

	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		
		if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			this.pageSize = 12;
		else
			this.pageSize = 15;
	}
	
	public int getViewStatus(){
	    return viewStatus;
	}
	
	public BaseAdapter getAdapter(){
	    return adapter;
	}

	private void setViewAttribute( AttributeSet attrs )
	{
		TypedArray a = context.obtainStyledAttributes( attrs, SNoteStyleables.SearchResultsGridView, 0, 0 );
		// Styleable indices 0 to 5 give the column count (default 3), row count (2), new-row base
		// count (21), column spacing (0), row spacing (0) and view status (0). The TypedArray is
		// read completely before recycle releases it.
		this.viewStatus = a.getInteger( 5, 0 );
		this.columnCount = a.getInteger( 0, 3 );
		this.columnSpacing = (int) a.getDimension( 3, 0 );
		this.rowSpacing = (int) a.getDimension( 4, 0 );
		this.rowCount = a.getInteger( 1, 2 );
		this.newRowBaseCount = a.getInteger( 2, 21 );
		a.recycle();
		this.setOrientation( this.VERTICAL );
	}

	public void setAdapter( SearchResultsAdapter adapter )
	{
		this.adapter = adapter;
	}

	public void setVisibleBound( Rect visibleBound )
	{
		this.visibleBound = visibleBound;
	}

	public void setViewStatus( int viewStatus )
	{
		this.viewStatus = viewStatus;
	}

	public void setColumnCount( int columnCount )
	{
		this.columnCount = columnCount;
	}

	public void setColumnSpacing( int columnSpacing )
	{
		this.columnSpacing = columnSpacing;
	}

	public void setRowCount( int rowCount )
	{
		this.rowCount = rowCount;
	}

	public void setForceUpdate( boolean forceUpdate )
	{
		this.forceUpdate = forceUpdate;
	}

	public int getColumnCount(  )
	{
		return this.columnCount;
	}

	public void setNewRowBaseCount( int newRowBaseCount )
	{
		this.newRowBaseCount = newRowBaseCount;
	}

	public int getNewRowBaseCount(  )
	{
		return this.newRowBaseCount;
	}

	public int getRowCount(  )
	{
		return this.rowCount;
	}

	public int getCurrentFromIndex(  )
	{
		return this.currentFromIndex;
	}

	public int getRestToIndex(  )
	{
		return this.restToIndex;
	}

	public int[] getVisiblePosition()
	{
		// If no row reports itself visible, the window starts at 0. With 3 columns and the third
		// row (i = 2) visible in portrait, the result is {6, 18}; this assumes every earlier row
		// holds columnCount items.
		int[] cursor = new int[2];
		int count = this.getChildCount(  );

		for ( int i = 0; i < count; i++ )
		{
			LinearLayout tempView = (LinearLayout) this.getChildAt( i );
			if ( tempView != null && tempView.getLocalVisibleRect( visibleBound ) )
			{
				cursor[0] = columnCount*i;
				break;
			}

		}
		cursor[1] = cursor[0] + pageSize;

		return cursor;
	}

	public final void addRows( int from, int to)
	{
		// With the defaults, addRows(0, 50) asks for more than 21 items, so it builds items 0 to
		// 20 and stores 21 and 50 as the deferred range. addRows(0, 10) builds all ten items and
		// clears both indexes. A call with to == 0 returns at once, and a negative count with a
		// non-zero to leaves the stored range as it was.
		int currentAddCount = to - from;
		if ( currentAddCount > newRowBaseCount )
		{
			currentFromIndex = from + newRowBaseCount;
			this.restToIndex = to;
			to = from + newRowBaseCount;
		}
		
		else if ( to == 0 ) 
		{
			return;
		} else if (currentAddCount >= 0){
			currentFromIndex = 0;
			restToIndex = 0;
		}

		// With no adapter or no items nothing is built, although the deferred range above has
		// already been recorded.
		if ( adapter == null || adapter.getCount(  ) == 0 )
			return;
		
		// When the adapter holds fewer items than to, to is reduced to the adapter's count, but
		// only if to is above columnCount.
		if ( adapter.getCount(  ) < to )
		{
			if ( to > columnCount )
				to = adapter.getCount(  );
		}

		for ( ; from < to; from++ )
		{
			// start a new row at the first position and at every newRowBaseCount-th position
			if ( from == 0 || ( from % newRowBaseCount == 0 ) )
			{
				this.currentRow = new LinearLayout( context );
				this.currentRow.setMotionEventSplittingEnabled( false );
				this.currentRow.setTag( "invisible" );
				setRowLayoutParams( currentRow );
			}
			
			View itemView = new View( context );
			// Each multiple of columnCount closes the current row and opens a new one, except at
			// newRowBaseCount boundaries, where the branch above has already opened a row. With 3
			// columns, items 0 to 20 make seven rows of three.
			if ( from % columnCount == 0 && ( from != 0 ) && (from % newRowBaseCount != 0))
			{
				this.addView( currentRow );
				
				this.currentRow = new LinearLayout( context );
				this.currentRow.setTag( "invisible" );
				setRowLayoutParams( currentRow );
			}
			this.applyItemLayoutParams( itemView, false );
			this.currentRow.addView( itemView );
		}
		
		// The last row is added even when only partly filled; for example, ten items give rows of
		// 3, 3, 3 and 1.
		this.addView( currentRow );
	}

	/**
	 * Sets the layout parameters for the row in question.
	 */
	void setRowLayoutParams( LinearLayout row )
	{
		// Each row spans the parent's width, wraps its content height, and takes rowSpacing as its
		// bottom margin.
		LinearLayout.LayoutParams rowButtonsLayout = new LinearLayout.LayoutParams( android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT );
		rowButtonsLayout.bottomMargin = rowSpacing;
		row.setLayoutParams( rowButtonsLayout );
		row.setOrientation( HORIZONTAL );
	}

	/**
	 * Applies the layout parameters for an item view within a row.
	 */
	void applyItemLayoutParams( View view, boolean firstInRow )
	{
		// Width and height come from dimension resources, so every placeholder has the same size;
		// the right margin is left off only when firstInRow is true.
		int itemWidth = (int) context.getResources().getDimension( R.dimen.search_result_grid_item_width );
		int itemHeight = (int) context.getResources().getDimension( R.dimen.search_result_grid_row_height );
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( itemWidth, itemHeight );
		if ( !firstInRow )
		{
			layoutParams.rightMargin = columnSpacing;
		}
		view.setLayoutParams( layoutParams );
	}

	@Override
	public void onClick( View view ) 
	{
		// The clicked view must carry an Integer tag under R.integer.search_result_index; a
		// missing tag fails when it is unboxed.
		int index = (Integer)view.getTag( R.integer.search_result_index );
		FileInfo item = (FileInfo)adapter.getItem( index );
		if(item!=null){
			// update checkbox
			CheckBox checkBox = (CheckBox)view.findViewById( R.id.checkBoxGridViewItemChecked );
			// The selection toggles only when the checkbox exists and is visible; the listener is
			// still called for any non-null item.
			if(checkBox!=null && checkBox.getVisibility()==View.VISIBLE){
				if(checkBox.isChecked()){
					checkBox.setChecked(false);
					// The item's selected flag mirrors the checkbox so that the selection survives
					// the view being rebuilt.
					item.selected = false;
				}else{
					checkBox.setChecked(true);
					item.selected = true;
				}
			}
			// then do callback
			if(onSearchItemClickListener!=null) onSearchItemClickListener.onItemClick(item);
		}
	}

	public void setOnSearchItemClickListener( OnSearchItemClickListener onSearchItemClickListener )
	{
		this.onSearchItemClickListener = onSearchItemClickListener;
	}
}
