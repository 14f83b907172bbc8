/*
 * Shows another note's pages as a horizontal strip of thumbnails next to the note being edited, so
 * that one page can be picked and handed to the host. The host calls setup to pass in the shared
 * EditPageHelper, then calls show to open the other note through it. show calls setView, which
 * wires this class's adapter and listeners to the scroll view, and hide closes the other document
 * again. The adapter puts the other note's cover at position 0 and its pages at positions 1..N, so
 * every page index sent to the helper or exposed to the host is the position minus one. A second
 * tap on the focused page, or a long press that starts a drag, records that page index. The host
 * then reads it through the getters after onInsertPage or onPageLongClicked fires.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.thumbnailcache.ThumbnailLoader;
import com.samsung.android.snote.view.editpage.ThumbnailHorizontalScrollView;
import com.samsung.android.snote.view.editpage.ThumbnailHorizontalScrollView.ThumbnailWrapper;

public class NotePreviewFragment extends Fragment
{
    /**
     * Label of the ClipData built when a long press starts a drag; it goes with the
     * "snote/addpage" MIME type.
     */
    private static final String ITEM_CLIPDATA_ADD_PAGE_LABEL = "com.samsung.android.snote.addotehrnotepage";
    /**
     * Static, so every instance shares it and it survives fragment re-creation; onCreateView
     * finishes the activity when it is still null or the helper reports no initialized note.
     */
    static EditPageHelper mEditPageHelper = null;
    Activity mActivity = null;
    ThumbnailHorizontalScrollView pageSelectorView = null;
    String mNoteFileName = null;
    String mNotePassword = null;   
    Animation aniIn, aniOut;
    View clickedItem;
    /**
     * Set to true when a drag starts and never reset in this class, so getDragState tells whether
     * any drag has begun since this instance was created.
     */
    private boolean m_bStartDrag = false;
    /**
     * Zero-based page index in the other note (adapter position minus one), written both by a
     * confirming tap and by a long press.
     */
    private int mDragPageIndex = 0;
    private int mCurrentPageIndex = 0;
    /**
     * Static, so the shown state is shared by all instances: show sets it and hide clears it.
     */
    static boolean isShow = false;
    private int mCoverType;
    private int mCoverId;
    private int mNoteTitleColor;
    /**
     * Adapter position of the focused item; it stays -1 until setView sets it to 1, the first
     * page, because position 0 is the cover.
     */
    int mSelectedPosition = -1;
    /**
     * While set, the adapter ignores convertView so that rows inflated for the old configuration
     * are not reused; getView clears it once it builds the row at the position equal to the
     * helper's getOtherNoteTotalCount.
     */
    boolean mIsConfigurationChanged = false;
    OnOtherPageCopyUpdateListener mOtherPageCopyUpdateListener = null;
    OnOtherNoteClickListener mOtherNoteClickListener;
    
    public void setOnOtherPageCopyUpdateListener(OnOtherPageCopyUpdateListener listener)
    {
        mOtherPageCopyUpdateListener = listener;
    }
    
    public void setOnNoteCoverClickListener(OnOtherNoteClickListener listener)
    {
    	mOtherNoteClickListener = listener;
    }
    
    public interface OnOtherPageCopyUpdateListener
    {
        public abstract void onInsertPage();
    }

    public interface OnOtherNoteClickListener
    {
    	public abstract void onNoteCoverClicked();
        public abstract void onPageLongClicked();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = null;
        // Inflates the landscape or portrait layout to match the helper's template orientation.
        if (mEditPageHelper != null && mEditPageHelper.checkNoteInitialized())
        {
            view = mEditPageHelper.isLandscapeTemplate()
                    ? inflater.inflate(R.layout.editpage_land_note_view, null)
                    : inflater.inflate(R.layout.editpage_note_view, null);
        }
        else
        {
            // With no helper or no initialized note, the activity ends with RESULT_CANCELED and
            // this returns a null view, so later getView() calls here return null.
            getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
            getActivity().finish();
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
    }
    
    @Override
    public void onDestroyView()
    {
        // hide dereferences getView(), so it is only called when a view exists.
        if(getView() != null)
            hide();
        super.onDestroyView();
    }
		
    /**
     * Only the helper is stored, and since the field is static it applies to every instance; the
     * ThumbnailLoader argument is not kept.
     */
    public void setup(EditPageHelper epc, ThumbnailLoader tl)
    {
        mEditPageHelper = epc;
    }
    
    /**
     * Binds the strip each time show succeeds. The slot width passed to the scroll view is the
     * item width plus the spacing that getView also uses as each page's right margin; for example,
     * a 100px item with 8px spacing gives 108.
     */
    private void setView()
    {
    	int other_note_item_width = 0;
    	
        View view = getView();  
        pageSelectorView = (ThumbnailHorizontalScrollView)view.findViewById(R.id.previewListView);
        
        if(mEditPageHelper.isLandscapeTemplate())
        {
        	other_note_item_width = (getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_width) +getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing));
        }
        else
        {
        	other_note_item_width = (getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_width) + getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing));
        }
        pageSelectorView.setItemWidth(other_note_item_width);
        
        pageSelectorView.setAdapter(mAdapter);
        pageSelectorView.setOnItemLongClickListener(mItemLongClickListener);
        pageSelectorView.setOnItemClickListener(mItemClickListener);
        // Focus always restarts on the first page (position 1) rather than the cover.
        mSelectedPosition = 1;
        pageSelectorView.setFocus(mSelectedPosition);
    }
    
    /**
     * Reads views and resources through mActivity, so it needs onActivityCreated to have run;
     * notifyDataSetChanged makes the strip rebuild its items afterwards.
     */
    public void setBelowFragmentLayout()
    {
    	int editOtherNoteScrollMarginBottom = 0;
    	
		LinearLayout otherNotePage = (LinearLayout)mActivity.findViewById(R.id.layout_other_page_view);
		
		editOtherNoteScrollMarginBottom = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_preview_margin_bottom);
			
		android.widget.LinearLayout.LayoutParams paramsOtherNotePage = (android.widget.LinearLayout.LayoutParams)otherNotePage.getLayoutParams();
        paramsOtherNotePage.bottomMargin = editOtherNoteScrollMarginBottom;

        otherNotePage.setLayoutParams(paramsOtherNotePage);
    	
    	if(mAdapter != null)
    	{
    		mAdapter.notifyDataSetChanged();
    	}
    }
    		
    /**
     * The title, password, cover and color fields are written before the helper check because the
     * adapter reads them through the getters. On failure a toast is shown, false is returned and
     * the view stays hidden, but those fields already hold the rejected note's values.
     */
    public boolean show(String notePath, String noteFileName, String password, int covertype, int coverid, int notetitlecolor)
    {
        // Strip the ".spd" extension to get the note title
        int dotOffset = noteFileName.length()-("spd".length() + 1);
        mNoteFileName = noteFileName.substring(0, dotOffset);
        mNotePassword = password;
        mCoverType = covertype;
        mCoverId = coverid;
        mNoteTitleColor = notetitlecolor;
        // The helper gets the full file name including the extension, not the trimmed title.
        if(!mEditPageHelper.setOtherNoteforCompare(notePath, noteFileName, password))
        {
            Toast.makeText(mActivity, "Cannot open this note. Template orientation is not match .", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(mEditPageHelper.getOtherNotePageCount() == 0)
        {
            Toast.makeText(mActivity, "Cannot open this note. Page count is zero.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // setView attaches the adapter, whose getCount asks the helper for the other note's page
        // count, so it runs only after the helper has accepted the note.
        setView();
        getView().setVisibility(View.VISIBLE);
        isShow = true;
        
        mAdapter.notifyDataSetChanged();
        
        return isShow;
    }

    /**
     * Always closes the other note in the helper, even when already hidden. It returns true if the
     * view was not visible, and false after hiding it, since it returns the now-cleared isShow. It
     * needs a non-null view.
     */
    public boolean hide()
    {
        if(mEditPageHelper != null)
        {
            mEditPageHelper.closeOtherNoteDoc();
        }

        if (getView().getVisibility() != View.VISIBLE)
            return true;
        getView().setVisibility(View.GONE);
        isShow = false;

        return isShow;
    }

    public boolean getShowState()
    {
        return isShow;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Consumed by the adapter's getView, which stops reusing rows until the whole strip has
        // been rebuilt.
        mIsConfigurationChanged = true;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Position 0 (the cover) only notifies the cover listener. A tap on a page that is not focused
     * just moves focus there. A second tap on the focused page confirms it: tapping position 3
     * twice sets mDragPageIndex to 2 and mCurrentPageIndex to the helper's current index plus one,
     * then posts onInsertPage.
     */
    final OnItemClickListener mItemClickListener = new OnItemClickListener()
    {        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3)
        {
        	if (position == 0)
        	{
        		if(mOtherNoteClickListener != null)
                {
                    mOtherNoteClickListener.onNoteCoverClicked();
                }
        	}
        	else
        	{
        		if (mSelectedPosition == position)
        		{
        			mDragPageIndex = position-1;
        			mCurrentPageIndex = mEditPageHelper.getCurrentIndex()+1;
        			
        			if (mOtherPageCopyUpdateListener != null)
        			{
        				// The Handler is bound to the looper of the calling thread, here the UI
        				// thread, and the 100 ms delay makes onInsertPage run after this click
        				// handling has returned.
        				Handler handler = new Handler();           	
        				handler.postDelayed(new Runnable() {
        					public void run() {
        						mOtherPageCopyUpdateListener.onInsertPage();    
        					}
        				}, 100);
        			}
        		}
        		else
        		{
        			pageSelectorView.setFocus(position);
        			mSelectedPosition = position;
        		}
        	}
        }
    };
    
    /**
     * Ignores the cover. It focuses the pressed page and plays the press-in animation on its
     * thumbnail; only when that animation ends does the drag start, followed by onPageLongClicked
     * and the press-out animation. No drag starts if the row has no thumbnail view.
     */
    final OnItemLongClickListener mItemLongClickListener = new OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
        {
            if(position != 0)
            {
                pageSelectorView.setFocus(position);
                mSelectedPosition = position;

                aniIn = AnimationUtils.loadAnimation(mActivity, R.anim.note_editpage_click_in);
                aniOut = AnimationUtils.loadAnimation(mActivity, R.anim.note_editpage_click_out);

                // Fill-after keeps the press-in end state on screen until aniOut replaces it.
                aniIn.setFillAfter(true);                
                aniIn.setAnimationListener(new AnimationListener()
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
                        // The listener is removed first so this drag setup runs at most once for
                        // this animation.
                        aniIn.setAnimationListener(null);

                        ClipData.Item item = new ClipData.Item("other note page");
                        ClipData dragData = new ClipData(ITEM_CLIPDATA_ADD_PAGE_LABEL, new String[] { "snote/addpage" }, item);
                        View view = clickedItem;
                        DragShadowBuilder shadowBuilder = new DragShadowBuilder(view);
                        // mDragPageIndex is passed as the drag's local state, boxed as an Integer,
                        // so a drop target in the same activity can read which zero-based page is
                        // being dragged.
                        clickedItem.startDrag(dragData, shadowBuilder, mDragPageIndex, 0);
                        m_bStartDrag = true;

                        if(mOtherNoteClickListener != null)
                        {
                            mOtherNoteClickListener.onPageLongClicked();
                        }

                        aniOut.setAnimationListener(new AnimationListener()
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
                            }
                        });
                        clickedItem.startAnimation(aniOut);                    
                        // Cleared after the press-out animation has been started on the view; the
                        // next long press assigns a fresh thumbnail before its animation can end.
                        clickedItem = null;
                    }
                });
                aniOut.setFillAfter(true);
                clickedItem = v.findViewById(R.id.note_preview_thumbnail);
                if(clickedItem != null)
                    clickedItem.startAnimation(aniIn);
                // Set here, before the press-in animation ends, so the drag started in
                // onAnimationEnd carries this page's index.
                mDragPageIndex = position-1;
            }
            return false;
        }
    };
    
    /**
     * Feeds the strip with one cover item followed by one item per page of the other note. The
     * wrapper field holds the ThumbnailWrapper of the row currently being bound and is overwritten
     * on every getView call.
     */
    final BaseAdapter mAdapter = new BaseAdapter()
    {
    	ThumbnailWrapper wrapper = null;
    	
        @Override
        public long getItemId(int position)
        {
            // Always returns 0 (and getItem always returns null); both click listeners work from
            // the position alone.
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public int getCount()
        {
            // For example, 5 pages give 6 items: the cover at 0 and pages at 1..5.
            return mEditPageHelper.getOtherNotePageCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            int marginL = 0;
            int marginR = 0;
            int marginB = 0;
            int marginT = 0;
            int viewWidth = 0;
            float textSizeInDpi;
            View rowView = convertView;

            LayoutInflater inflator = mActivity.getLayoutInflater();
            
            if(position == 0)
            {
                // The cover row is always freshly inflated from the portrait item layout and never
                // taken from convertView, whatever the template orientation.
                rowView = inflator.inflate(R.layout.editpage_note_preview_item, null);
                wrapper = new ThumbnailWrapper(rowView);
                rowView.setTag(wrapper);
            }
            else
            {
            	// During a configuration change convertView is dropped, so every page row is
            	// inflated again for the current orientation.
            	if(mIsConfigurationChanged)
                {
            		rowView = null;
            		
            		if( mEditPageHelper.getOtherNoteTotalCount() == position)
            		{
                         mIsConfigurationChanged = false;
            		}
                }
            	           	
            	if (rowView == null)
            	{
            		if(mEditPageHelper.isLandscapeTemplate())
            		{
            			rowView = inflator.inflate(R.layout.editpage_land_note_preview_item, null);
            		}
            		else
            		{
            			rowView = inflator.inflate(R.layout.editpage_note_preview_item, null);
            		}
            		
            		wrapper = new ThumbnailWrapper(rowView);
            		rowView.setTag(wrapper);
            	}
            	else
            	{
            		// A recycled row brings its wrapper back through the tag set when it was
            		// inflated.
            		wrapper = (ThumbnailWrapper)rowView.getTag();  
            	}
            }

            int padding = 0;
            
            LinearLayout otherNoteItem = (LinearLayout)rowView.findViewById(R.id.note_preview_container);
            android.widget.LinearLayout.LayoutParams paramOtherNoteItem = (android.widget.LinearLayout.LayoutParams)otherNoteItem.getLayoutParams();
            
            // The cover uses its own width and margins with no bottom margin, no padding and a
            // hidden page number, and it shows the note title.
            if(position == 0)
            {
            	viewWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_cover_imageview_width);
            	marginL = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_cover_imageview_margin_left);
            	marginR = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_cover_imageview_margin_right);
            	marginT = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_cover_imageview_margin_top);
            	marginB = 0;
            	
            	padding = 0;
            	getCoverImageResource(wrapper);
                wrapper.getThumbnailView().setBackgroundResource(R.drawable.book_library_shadow);
                wrapper.getNumberText().setVisibility(View.INVISIBLE);
                setCoverTitle(wrapper.getNoteTitleText());   
            }
            else
            {
            	if(mEditPageHelper.isLandscapeTemplate())
                {
                	viewWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_width);
                	marginT = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_scroll_margin_top);
                	marginB = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_land_other_note_item_scroll_margin_bottom);                	
                }
                else
                {
                	viewWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_width);
                	marginT = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_margin_top);
                	marginB = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_item_scroll_margin_bottom);                	
                }

            	marginL = 0;
            	marginR = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_margin_spacing);
            	// The dimension is already in pixels, so it is applied with COMPLEX_UNIT_PX to
            	// avoid scaling it a second time.
            	textSizeInDpi = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_view_text_size);
            	
                wrapper.getNumberText().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInDpi);
            	
            	// The basic template thumbnail is set before the helper is asked to load the real
            	// bitmap for the zero-based page, so the view has an image to show until the
            	// helper puts that bitmap in place.
            	wrapper.getThumbnailView().setImageResource(R.drawable.template_thumb_basic);
                mEditPageHelper.getLoadBitmap(wrapper.getThumbnailView(), position-1);
            	
            	padding = (int)mActivity.getResources().getDimension(R.dimen.editpage_other_note_item_padding);
                wrapper.getThumbnailView().setBackgroundResource(R.drawable.selector_filemanager_preview_bg);
                // The visible number is the one-based position: position 1 shows "1" and refers to
                // page index 0.
                wrapper.getNumberText().setText(Integer.toString(position));
                wrapper.getNumberText().setVisibility(View.VISIBLE);
                
                // A recycled row may have been the cover, whose title and custom thumbnail were
                // made visible, so both are hidden again for a page.
                if(wrapper.getNoteTitleText() != null)
                {
                    wrapper.getNoteTitleText().setVisibility(View.GONE);
                }
                
                if(wrapper.getCustomThumbnailView() != null)
                {
                	wrapper.getCustomThumbnailView().setVisibility(View.GONE);
                }
                
                // Selection is set on every bind because rows are recycled between positions.
                if (position == mSelectedPosition)
                {
                	rowView.setSelected(true);
                }
                else
                {
                	rowView.setSelected(false);
                }
            }
            
            // The padding is reset for both row kinds: 0 for the cover and the item padding for
            // pages.
            wrapper.getThumbnailView().setPadding(padding, padding, padding, padding);
            
            paramOtherNoteItem.width=viewWidth;
            paramOtherNoteItem.leftMargin=marginL;
            paramOtherNoteItem.rightMargin=marginR;
            paramOtherNoteItem.bottomMargin=marginB;
            paramOtherNoteItem.topMargin=marginT;
            
            otherNoteItem.setLayoutParams(paramOtherNoteItem);
            
            return rowView;
        }
        
        // Places the title over the cover using the cover-title margins. The text is getNoteTitle
        // (the file name minus its last four characters), and getNoteTitleColor is resolved as a
        // color resource id.
        private void setCoverTitle(TextView textView)
        {
        	int coverMargingLeft = 0;
        	int coverMargingRight = 0;
        	int coverMargingTop = 0;
        	
        	FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams)textView.getLayoutParams();
        	
        	coverMargingLeft = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_left);
        	coverMargingRight = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_right);
        	coverMargingTop = mActivity.getResources().getDimensionPixelSize(R.dimen.editpage_other_note_covertitle_margin_top);
            
            viewParams.leftMargin = coverMargingLeft;
            viewParams.rightMargin = coverMargingRight;
            viewParams.topMargin = coverMargingTop;
            
            textView.setLayoutParams(viewParams);
            textView.setText(getNoteTitle());
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(mActivity.getResources().getColor(getNoteTitleColor()));	
        }
        
        // Picks the cover image. With a password set, cover type 10 or higher uses getmCoverId as
        // a drawable resource and any lower type uses the blank cover. Without a password, type 10
        // or higher also uses the cover id; lower types fetch a cover bitmap through FileInfo for
        // the other note's full path from the helper.
        private void getCoverImageResource(ThumbnailWrapper wrapper)
        {
        	Bitmap cover = null;
        	if(getPassword() != null)
        	{
        		if(getmCoverType() >= 10)
				{
        			wrapper.getThumbnailView().setImageResource(getmCoverId());
				}
        		else
        		{
        			wrapper.getThumbnailView().setImageResource(R.drawable.snote_main_blank);
        		}
        		wrapper.getCustomThumbnailView().setVisibility(View.GONE);
        	}
        	else if(getmCoverType() >= 10)
			{
        		wrapper.getThumbnailView().setImageResource(getmCoverId());
        		wrapper.getCustomThumbnailView().setVisibility(View.GONE);
			}
        	else
        	{
        		 cover = FileInfo.getInstance().getNoteCoverImage(mActivity, mEditPageHelper.getOtherNoteFullPath());
        		 if(cover != null)
        		 {
        			 wrapper.getThumbnailView().setImageResource(R.drawable.thumbnail_user_edit_cover_white);
        			 wrapper.getCustomThumbnailView().setVisibility(View.VISIBLE);
        			 wrapper.getCustomThumbnailView().setImageBitmap(cover);
        		 }
        		 else
        		 {
        			 wrapper.getThumbnailView().setImageResource(R.drawable.thumbnail_drawing_01);
        			 wrapper.getCustomThumbnailView().setVisibility(View.GONE);
        		 }
        	}       	
        }  
    };
    
    /**
     * Zero-based page index of the last confirmed tap or long press; it is 0 before either
     * happens.
     */
    public int getDragPageIndex()
    {
        return mDragPageIndex;
    }
    
    /**
     * Set only by a confirming tap, to the helper's current index plus one; a long press leaves it
     * unchanged.
     */
    public int getCurrentIndex()
    {
        return mCurrentPageIndex;
    }
    
    public boolean getDragState()
    {
        return m_bStartDrag;
    }
    
    /**
     * The password given to show; null selects the cover branch for notes without a password.
     */
    public String getPassword()
    {
        return mNotePassword;
    }
    
    public String getNoteTitle()
    {
        return mNoteFileName;
    }
    
    public int getNoteTitleColor()
    {
    	return mNoteTitleColor;
    }
    
    /**
     * Cover type given to show; getCoverImageResource treats values of 10 or more as a drawable
     * resource taken from getmCoverId.
     */
    public int getmCoverType()
	{
		return mCoverType;
	}

	public int getmCoverId()
	{
		return mCoverId;
	}

    // The other note's selection as the page screen's handlers read it.
    /** The page of the other note that was tapped last. */
    public int lastClickedPosition = -1;
    public java.util.ArrayList<Integer> selectedPositions = new java.util.ArrayList<Integer>();

    public java.util.ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void clearSelection() {
        selectedPositions.clear();
        lastClickedPosition = -1;
    }

    // What the other note's open, tap and long press handlers read and set.
    /** Hears a tap on the cover (onStart) and a change of the page selection (onRefresh). */
    public PageEventListener previewAdapter;
    /** The page size, page count and place of the other note that is shown. */
    public int pageWidth;
    public int pageHeight;
    public int pageCount;
    public String notePath;
    public String folderPath;
    public com.samsung.android.snote.control.core.filemanager.ThumbnailLoader thumbnailLoader;
    /** Thumbnail base name (the thumbnail row's id) of the shown note; its cover is <name>_cover. */
    public String thumbnailPath;

    /** Has the strip bind its items again; each item loads its page's thumbnail as it binds. */
    public void loadThumbnails() {
        mAdapter.notifyDataSetChanged();
    }
}
