/*
 * Shows a full-screen translucent dialog listing note pages, given as ViewBy.ViewByItemInfo
 * entries, in a grid under a title and a page count. Tapping a grid item opens that page in the
 * note screen through an Intent. Lists longer than five entries get a toggle button that switches
 * the panel between a collapsed and an expanded state. The shared flag mIsSelector records the
 * state and drives the icon, the top margin and the grid height together. A touch-down outside the
 * panel closes the dialog.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.ViewBy;

import java.util.ArrayList;

public class ViewByLocationsItemListFragment extends Dialog
{
    public static final int MAX_COLUMN_COUNT = 5;
    private final Context mContext;
    private final String mTitle;
    private final ArrayList<ViewBy.ViewByItemInfo> mItemList;
    private LinearLayout mLinearLayout;
    private ImageView mToggleBtn;
    private GridView mGridView;
    private TextView mTitleView;
    /**
     * Pixel sizes read from dimension resources in createLayout; the margins can later be replaced
     * through setTopMargin(int, int).
     */
    private int mMinHeight;
    private int mMaxHeight;
    private int mMinTopMargin;
    private int mMaxTopMargin;
    private ImageView mToggleDivider;
	private TextView mTitleCount;
	private FrameLayout mFrameLayout;
	private LinearLayout mTitleLayout;
	private LocationsItemListAdapter mAdapter;
	/**
	 * True while the panel is expanded; flipped only by toggleBtnClick and read when margins are
	 * reassigned.
	 */
	private boolean mIsSelector = false;

    /**
     * The translucent fullscreen theme lets the area around the panel show through; createLayout
     * must run before init because init uses the views it looks up.
     */
    public ViewByLocationsItemListFragment(Context context, String title, ArrayList<ViewBy.ViewByItemInfo> list, Point point)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.mContext = context;
        this.mTitle = title;
        this.mItemList = list;

        this.createLayout();
        this.init();
    }

    private void createLayout()
    {
        this.mMinHeight = this.mContext.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_viewby_location_itemlist_gridview_min_height);
        this.mMaxHeight = this.mContext.getResources()
                .getDimensionPixelSize(R.dimen.filemanager_viewby_location_itemlist_gridview_max_height);
        this.mMinTopMargin = this.mContext.getResources()
        		.getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_min_margin_top);
        this.mMaxTopMargin = this.mContext.getResources()
        		.getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_max_margin_top);
        
        // The content view has to be set before any findViewById call below, or every lookup would
        // return null.
        this.setContentView(R.layout.filemanager_viewby_location_itemlist);
        this.mLinearLayout = (LinearLayout) findViewById(R.id.linearlayout_viewby_location_itemlist);
       
        this.mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout_viewby_location_itemlist_gridview);
        this.mTitleLayout = (LinearLayout) findViewById(R.id.filemanager_viewby_location_itemlist_title_layout);
        this.mToggleBtn = (ImageView) findViewById(R.id.imageView_viewby_location_itemlist_toggle);
        this.mToggleDivider = (ImageView) findViewById(R.id.imageView_viewby_location_itemlist_divider);
        this.mGridView = (GridView) findViewById(R.id.gridview_viewby_location_itemlist_gridview);
        this.mTitleView = (TextView) findViewById(R.id.textview_viewby_location_itemlist_title);
        this.mTitleCount = (TextView) findViewById(R.id.textview_viewby_location_itemlist_title_count);

        if(!mIsSelector)
        {
        	mToggleBtn.setBackgroundResource(R.drawable.filemanager_viewby_gps_min_selector);
        	setGridLayoutLP(false);
        }
        else
        {
        	mToggleBtn.setBackgroundResource(R.drawable.filemanager_viewby_gps_min_selector);
        	setGridLayoutLP(true);
        }

        // With five or fewer items everything fits without expanding, so the toggle and its
        // divider are hidden and the title's right margin is cleared to use the space they leave.
        if(mItemList.size() <= 5)
        {
        	mToggleBtn.setVisibility(View.GONE);
        	mToggleDivider.setVisibility(View.GONE);
        	// control title location
        	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mTitleLayout.getLayoutParams();
        	lp.rightMargin = 0;
        	mTitleLayout.setLayoutParams(lp);
        }
        else
        {
        	mToggleBtn.setVisibility(View.VISIBLE);
        	mToggleDivider.setVisibility(View.VISIBLE);
        }

        // The dialog always opens in the collapsed position.
        setTopMargin(this.mMinTopMargin);
    }

    private void init()
    {
    	/* get page number. */
		String pageNum = String.format(mContext.getString(R.string.string_location_page_number), mItemList.size());
		mAdapter = new LocationsItemListAdapter(mContext, mItemList);
        this.mGridView.setAdapter(mAdapter);
        this.mGridView.setOnItemClickListener(itemClickListener);
        this.mTitleView.setText(mTitle);
        mTitleCount.setText(pageNum);
        this.mToggleBtn.setOnClickListener(toggleBtnClick);
    }

    /**
     * Acts only when there are more than five items; each tap flips mIsSelector and swaps the
     * icon, top margin and grid height as a set so they stay consistent.
     */
    View.OnClickListener toggleBtnClick = new View.OnClickListener()
    {
        @Override
		public void onClick(View v)
        {
        	if(mItemList.size() > 5)
        	{
        		if(!mIsSelector)
        		{
        			mIsSelector = true;
    				mToggleBtn.setBackgroundResource(R.drawable.filemanager_viewby_gps_max_selector);
    				setTopMargin(mMaxTopMargin);
    				setGridLayoutLP(true);
        		}
        		else
        		{
    				mIsSelector = false;
    				mToggleBtn.setBackgroundResource(R.drawable.filemanager_viewby_gps_min_selector);
    				setTopMargin(mMinTopMargin);
    				setGridLayoutLP(false);
        		}
        	}
        }
    };

    /**
     * Splits the item's path at its last slash, e.g. "/notes/a/b.spd" gives divider 8, path
     * "/notes/a/" and name "b.spd"; with no slash, divider is -1 and the name is the whole string.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            final Intent intent = new Intent("com.samsung.android.snote.control.ui.note.NoteActivity");
            final int divider = ViewByLocationsItemListFragment.this.mItemList.get(position).path.lastIndexOf("/");
            final String path = ViewByLocationsItemListFragment.this.mItemList.get(position).path.substring(0, divider+1);
            final String name = ViewByLocationsItemListFragment.this.mItemList.get(position).path.substring(divider+1,
                    ViewByLocationsItemListFragment.this.mItemList.get(position).path.length());

            intent.putExtra("path", path);
            intent.putExtra("name", name);
            intent.putExtra("pageindex", ViewByLocationsItemListFragment.this.mItemList.get(position).pageIndex);
            // The activity starts from the dialog's context; the dialog itself is not dismissed
            // here.
            ViewByLocationsItemListFragment.this.mContext.startActivity(intent);
        }
    };

    /**
     * Applies a margin directly without changing the stored min/max values or the expanded state.
     */
    public void setTopMargin(final int topMargin)
    {
    	FrameLayout.LayoutParams gpsLayoutParam = (FrameLayout.LayoutParams)this.mLinearLayout.getLayoutParams();
    	gpsLayoutParam.topMargin = topMargin;
    	this.mLinearLayout.setLayoutParams(gpsLayoutParam);
    }
    
    /**
     * Stores new min and max margins so later toggles use them, then applies whichever one matches
     * the current expanded state.
     */
    public void setTopMargin(int minTopMargin, int maxTopMargin)
    {
    	this.mMinTopMargin = minTopMargin;
    	this.mMaxTopMargin = maxTopMargin;
    	
    	FrameLayout.LayoutParams gpsLayoutParam = (FrameLayout.LayoutParams)this.mLinearLayout.getLayoutParams();
    	if(!this.mIsSelector)
    	{
    		gpsLayoutParam.topMargin = minTopMargin;
    	}
    	else
    	{
    		gpsLayoutParam.topMargin = maxTopMargin;
    	}
    	this.mLinearLayout.setLayoutParams(gpsLayoutParam);
    }
    
    /**
     * Only the expanded state with more than five items gets the tall height; e.g. open with 3
     * items still uses mMinHeight.
     */
    private void setGridLayoutLP(boolean open)
    {
	    LinearLayout.LayoutParams gridLayoutParam = (LinearLayout.LayoutParams)mFrameLayout.getLayoutParams();
    	if(open)
    	{
    		if(mItemList.size() > 5)
    		{
    			 gridLayoutParam.height = this.mMaxHeight;
    		}
    		else
    		{
    			gridLayoutParam.height = this.mMinHeight;
    		}
    	}
    	else
    	{
    		gridLayoutParam.height = this.mMinHeight;
    	}
    	mFrameLayout.setLayoutParams(gridLayoutParam);
    }

	/**
	 * Closes the dialog on a press outside the panel but still passes the event to the base
	 * handler; the null check covers touches arriving before the layout is looked up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{ 
		if (this.mLinearLayout != null && event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event))
		{ 
			this.dismiss(); 
		} 
		return super.onTouchEvent(event); 
	} 

	/**
	 * Compares the touch x/y with the panel's on-screen origin and size; points exactly on an edge
	 * count as inside.
	 */
	private boolean isOutOfBounds(MotionEvent event) 
	{
		int[] location = new int[2]; 
		
		float x = event.getX(); 
		float y = event.getY(); 
		mLinearLayout.getLocationOnScreen(location);
		
		return x < location[0] || x > location[0] + mLinearLayout.getWidth() || y < location[1] || y > location[1] + mLinearLayout.getHeight();
	} 
}
