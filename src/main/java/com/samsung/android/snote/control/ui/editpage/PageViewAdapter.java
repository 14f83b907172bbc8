/*
 * Supplies the item views for a grid of a note's pages. Page count, current index, tags, index
 * titles and colours all come from an EditPageHelper, and each item is drawn according to the edit
 * mode and the thumbnail size. getView inflates one of four layouts, chosen by the
 * landscape-template and large-thumbnail flags, and wraps it in a ViewWrapper that is kept both as
 * the view's tag and in mWrapperList. It then fills in the checkboxes, page number, tag and delete
 * icons, the index colour bar, and a placeholder that PreviewImageLoader is asked to replace.
 * Selection lives in mSelectedPosition and mSelectedView, and setEditMode must run before any item
 * is drawn because the mode switches dereference mEditMode.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.editpage.EditPageHelper;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.PreviewImageLoader;

import java.util.ArrayList;

public class PageViewAdapter extends BaseAdapter
{
	/**
	 * Holds the views of one inflated item and looks up each child by id the first time it is
	 * requested, caching the result so later binds skip findViewById. If the layout lacks that id
	 * the getter returns null and repeats the lookup on every call, which is why callers
	 * null-check the selector, delete, picker and item-layout views.
	 */
	protected static class ViewWrapper {
		private ImageView mThumbnailView;
		private TextView mPageNumberView;
		private CheckBox mCheckBox;
		private ImageView mTagView;
		protected View mView;
		private ImageView mIndexColor;
		private View mSelectorBg;
		private View mThumbnailBg;
		private View mDeleteBT;
		private CheckBox mPickerSelection;
		private LinearLayout mItemLayout;
		
		public LinearLayout getItemLayout()
		{
			if(mItemLayout == null)
			{
				mItemLayout = (LinearLayout)mView.findViewById(R.id.pageview_item_layout);
			}
			
			return mItemLayout;
		}

		public ViewWrapper(View view) {
			mView = view;
		}

		public ImageView getThumbnailView() {
			if (mThumbnailView == null) {
				mThumbnailView = (ImageView) mView.findViewById(R.id.thumbnail);
			}
			return mThumbnailView;
		}

		public TextView getPageNumberView() {
			if (mPageNumberView == null) {
				mPageNumberView = (TextView) mView.findViewById(R.id.page_number);
			}
			return mPageNumberView;
		}

		public CheckBox getCheckBox() {
			if (mCheckBox == null) {
				mCheckBox = (CheckBox) mView.findViewById(R.id.check);
			}
			return mCheckBox;
		}

		public ImageView getTagCheckBox() {
			if (mTagView == null) {
				mTagView = (ImageView) mView.findViewById(R.id.tag);
			}
			return mTagView;
		}
		
		public ImageView getIndexColorView() {
			if (mIndexColor == null) {
				mIndexColor = (ImageView) mView.findViewById(R.id.pageindex);
			}
			return mIndexColor;
		}
		
		public View getSelectorBg() {
			if (mSelectorBg == null) {
				mSelectorBg = mView.findViewById(R.id.thumbnail_selector);
			}
			return mSelectorBg;
		}
		
		public View getThumbnailBg() {
			if (mThumbnailBg == null) {
				mThumbnailBg = mView.findViewById(R.id.thumbnail_bg);
			}
			return mThumbnailBg;
		}
		
		public View getView()
		{
			return mView==null? null : mView;
		}
		
		public View getDeleteView() {
			if (mDeleteBT == null) {
				mDeleteBT = mView.findViewById(R.id.delete);
			}
			return mDeleteBT;
		}
		
		public CheckBox getPickerSelection() {
			if (mPickerSelection == null) {
				mPickerSelection = (CheckBox) mView.findViewById(R.id.thumbnail_item_picker_selector_focus);
			}
			return mPickerSelection;
		}
	}

	private final Context mContext;
	private final LayoutInflater mLayoutInflater;
	private final EditPageHelper mEditPageHelper;
	/**
	 * Stays null until setEditMode is called; showCheckBox and showPageHighLight switch on it, and
	 * switching on a null enum throws NullPointerException.
	 */
	private PageListFragment.EditMode mEditMode;
	private boolean mUseLargeThumbnail = false;

	/**
	 * Gains one wrapper per inflation, in creation order rather than page order, because recycled
	 * views are reused instead of added. recycleThumbnail sets it to null.
	 */
	private ArrayList<ViewWrapper> mWrapperList;
	
	/**
	 * -1 means no page is selected; setSelectedBackground(false) resets it to this value.
	 */
	private int mSelectedPosition = -1;
	/**
	 * The item view drawn as selected; it may be null even while mSelectedPosition is set.
	 */
	private View mSelectedView = null;
	
	private OnPageDeleteListener mPageDeleteListener = null;
	
	public interface OnPageDeleteListener {
		public void onDeletePage(int pageIndex);
	}
	
	// Async Thumbnail 및 Cache 관련 추가 변수 
	private Note mNote = null;
	private PreviewImageLoader mPreviewImageLoader = null;

	public PageViewAdapter(Context context, EditPageHelper control) {
		mContext = context;
		mEditPageHelper = control;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mWrapperList = new ArrayList<ViewWrapper>();
		mSelectedView = null;
		mNote = new Note();
		mPreviewImageLoader = new PreviewImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// With no helper the grid is empty rather than failing.
		return (mEditPageHelper != null)? mEditPageHelper.getPageCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data object: both the item and its id are the position itself, and
		// everything else is read from the helper by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns a visibility constant: VISIBLE in SELECT, DELETE, COPY and EDIT, and GONE in every
	 * other mode, PASTE and COPYPAGES included.
	 */
	private int showCheckBox() {
		int ret;

		switch (mEditMode) {
			case SELECT:
			case DELETE:
			case COPY:
			case EDIT:
				ret = View.VISIBLE;
				break;
			default:
				ret = View.GONE;
				break;
		}

		return ret;
	}

	/**
	 * In PASTE or COPYPAGES only the stored selection is lit; for example, with mSelectedPosition
	 * 3 only position 3 returns true, and with -1 nothing does. In SELECT, DELETE and COPY nothing
	 * is lit. In any other mode the helper's current page is lit.
	 */
	private boolean showPageHighLight(int position) {
		boolean ret;

		switch (mEditMode) {
			case SELECT:
			case DELETE:
			case COPY:
				{
					ret = false;					
				}
				break;
			case PASTE:
			case COPYPAGES:
				{
					if (mSelectedPosition != -1 && position == mSelectedPosition)
					{
						ret = true;
					}
					else
					{
						ret = false;
					}
				}
				break;
			default:
				{
					ret = (position == mEditPageHelper.getCurrentIndex());
				}
				break;	
		}

		return ret;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewWrapper viewWrapper = null;
		View view = convertView;
		
		// Each inflated view stores its layout resource id as its view id, so a recycled view
		// built for the other thumbnail size can be recognised and dropped. For example, with
		// large thumbnails on and a portrait template, a convertView whose id is
		// pageview_grid_item is discarded and pageview_grid_item_large is inflated in its place.
		if (mEditPageHelper.isLandscapeTemplate()) {
			if (view != null && mUseLargeThumbnail && view.getId() == R.layout.pageview_grid_item_landtemplate) {
				view = null;
			} else if (view != null && !mUseLargeThumbnail && view.getId() == R.layout.pageview_grid_item_landtemplate_large) {
				view = null;
			}
		} else {
			if (view != null && mUseLargeThumbnail && view.getId() == R.layout.pageview_grid_item) {
				view = null;
			} else if (view != null && !mUseLargeThumbnail && view.getId() == R.layout.pageview_grid_item_large) {
				view = null;
			}
		}

		if (view == null) {
			if (mEditPageHelper.isLandscapeTemplate()) {
				if (mUseLargeThumbnail) {
					view = mLayoutInflater.inflate(R.layout.pageview_grid_item_landtemplate_large, null);
					// Marks the view with its layout id so the size check above can recognise it
					// when it comes back as a convertView.
					view.setId(R.layout.pageview_grid_item_landtemplate_large);
				} else {
					view = mLayoutInflater.inflate(R.layout.pageview_grid_item_landtemplate, null);
					view.setId(R.layout.pageview_grid_item_landtemplate);
				}
			} else {
				if (mUseLargeThumbnail) {
					view = mLayoutInflater.inflate(R.layout.pageview_grid_item_large, null);					
					view.setId(R.layout.pageview_grid_item_large);
				} else {
					view = mLayoutInflater.inflate(R.layout.pageview_grid_item, null);					
					view.setId(R.layout.pageview_grid_item);
				}
			}
			
			viewWrapper = new ViewWrapper(view);
			view.setTag(viewWrapper);
			// Registering here is what lets recycleThumbnail later reach every inflated item.
			mWrapperList.add(viewWrapper);
		} else {
			viewWrapper = (ViewWrapper) view.getTag();
		}

		// highlight 시 테두리도 같이 보인다. 
		boolean isCurrentPage = showPageHighLight(position);				
		// The selector or padding is applied before anything else, and the background is chosen by
		// whether the helper reports the page as flexible.
		drawThumbnailBackground(viewWrapper, isCurrentPage, mEditPageHelper.checkFlexiblePage(position));
		if(isCurrentPage)
		{
			if(mEditMode == PageListFragment.EditMode.PASTE ||
					mEditMode == PageListFragment.EditMode.COPYPAGES)
			{
				mSelectedView = view;
			}
		}
		
		// Both the spoken description and the visible label use a 1-based page number, so position
		// 0 reads as page 1.
		view.setContentDescription(String.format(mContext.getString(R.string.string_pd_page_tap_to_view), position + 1));

		// When the support_selection_mode resource is true, the picker selection control takes the
		// checkbox's place; showCheckBox's visibility goes to whichever of the two is in use.
		if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
			viewWrapper.getCheckBox().setVisibility(View.GONE);
		} else {
			viewWrapper.getCheckBox().setVisibility(showCheckBox());
		}
		
		if (viewWrapper.getPickerSelection() != null) {
			if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
				viewWrapper.getPickerSelection().setVisibility(showCheckBox());
			} else {
				viewWrapper.getPickerSelection().setVisibility(View.GONE);
			}
		}
		
		viewWrapper.getPageNumberView().setText(Integer.toString(position + 1));

		viewWrapper.getTagCheckBox().setVisibility(hasTag(position) ? View.VISIBLE : View.GONE);

		if (viewWrapper.getDeleteView() != null) {
			viewWrapper.getDeleteView().setVisibility(hasRemoveTag(position)? View.VISIBLE : View.GONE);
			// The delete button carries its page index as a String tag because recycled views get
			// a new position on each bind; the click handler reads the index back from the tag
			// rather than capturing it.
			viewWrapper.getDeleteView().setTag(Integer.toString(position));
			viewWrapper.getDeleteView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String pageIndexString = (String) view.getTag();
					Integer pageIndex = Integer.valueOf(pageIndexString);
					
					// Deletion proceeds only when the tagged index is below
					// mNote.getTotalPageCount(); otherwise the click does nothing at all.
					if (pageIndex < mNote.getTotalPageCount()){
						mEditPageHelper.deletePage(Integer.valueOf(pageIndex));
												
						if (mPageDeleteListener != null) {
							mPageDeleteListener.onDeletePage(pageIndex);
						}
						
						// After a delete, the preceding page becomes selected, or page 0 when the
						// first page was removed. An out-of-range lookup in mWrapperList is
						// printed and swallowed, so notifyDataSetChanged still runs.
						try {
							if (pageIndex > 0) {
								setSelectedPosition(pageIndex - 1, findWrapperView(pageIndex - 1));						
							} else {
								setSelectedPosition(0, mWrapperList.get((0)).getView());
							}
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
						
						notifyDataSetChanged();
					}
				}
			});				
		}

		if (hasIndexInfo(position)) {
			// getIndexColor returns 0 for a null or empty colour, and setBackgroundResource(0)
			// removes the background.
			viewWrapper.getIndexColorView().setBackgroundResource(getIndexColor(position));
		} else {
			viewWrapper.getIndexColorView().setBackgroundDrawable(null);
		}
		
		// The placeholder replaces whatever bitmap a recycled view last held before the loader is
		// asked for this page.
		viewWrapper.getThumbnailView().setImageResource(R.drawable.snote_edit_thumbnail);
		Log.e("PageViewAdapter", "PageViewAdapater call getPageThumbnailAsync (page : " + position + ")");
		mPreviewImageLoader.loadBitmap(viewWrapper.getThumbnailView(), position);
 		
		// Without a held selected view, reflect the selected position on this item
		if (mSelectedView == null && mSelectedPosition != -1) {
			// Both branches write the state, because a recycled view may still carry the selected
			// flag and visible selector from the position it showed before.
			if(mSelectedPosition == position){
				viewWrapper.getView().setSelected(true);
				viewWrapper.getSelectorBg().setVisibility(View.VISIBLE);
			}else{
				viewWrapper.getView().setSelected(false);
				viewWrapper.getSelectorBg().setVisibility(View.INVISIBLE);
			}
		}
		
		return view;
	}

	/**
	 * Changing the mode also asks the helper to removePageTag(0); adapter views only change after
	 * the next getView or notifyDataSetChanged.
	 */
	public void setEditMode(PageListFragment.EditMode mode) {
		mEditMode = mode;
		mEditPageHelper.removePageTag(0);
	}

	public PageListFragment.EditMode getEditMode() {
		return mEditMode;
	}

	/**
	 * Takes effect on the next getView, where convertViews of the other size are discarded and
	 * reinflated.
	 */
	public void setUseLargeThumbnail(boolean useLargeThumbnail) {
		mUseLargeThumbnail = useLargeThumbnail;
	}

	public boolean hasTag(int a_nPageIndex) {
		return mEditPageHelper.hasTag(a_nPageIndex);
	}

	public boolean hasIndexInfo(int a_nPageIndex) {
		// True whenever the helper returns any title, even an empty one.
		return mEditPageHelper.getPageIndexTitle(a_nPageIndex) != null;
	}

	public boolean hasRemoveTag(int pageIndex) {
		return (mEditPageHelper == null) ? false : mEditPageHelper.hasRemovePageTag(pageIndex);
	}
	
	/**
	 * The view may be null; setSelectedBackground then changes nothing, while getView still marks
	 * mSelectedPosition through the branch at the end of getView.
	 */
	public void setSelectedPosition(int index, View view) {
		mSelectedPosition = index;
		mSelectedView = view;
	}

	public int getSelectedPosition() {
		return mSelectedPosition;
	}
	
	/**
	 * Works on any item view through a throwaway wrapper and leaves mSelectedPosition and
	 * mSelectedView unchanged.
	 */
	public void clearSelectedBackground(View selectedView)
	{
		if(selectedView != null)
		{
			ViewWrapper viewWrapper = new ViewWrapper(selectedView);
			viewWrapper.getSelectorBg().setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Layouts without a thumbnail_selector view show selection as equal padding around the
	 * thumbnail instead. Clearing also forgets the selection, so the selection branch at the end
	 * of getView is skipped until setSelectedPosition is called again.
	 */
	public void setSelectedBackground(boolean bSet) {		
		Resources r = mContext.getResources();
		int size;
		if (mUseLargeThumbnail) {
			// getDimension returns pixels as a float, which is truncated to int for setPadding.
			size = (int)r.getDimension(R.dimen.pageview_grid_item_selector_padding_large);
		} else {
			size = (int)r.getDimension(R.dimen.pageview_grid_item_selector_padding);
		}
		
		if (mSelectedView != null) {
			ViewWrapper viewWrapper = new ViewWrapper(mSelectedView);
			if (bSet) {
				if (viewWrapper.getSelectorBg() != null) {
					viewWrapper.getSelectorBg().setVisibility(View.VISIBLE);
				} else {
					viewWrapper.getThumbnailView().setPadding(size,size,size,size);
				}
				
			} else {
				if (viewWrapper.getSelectorBg() != null) {
					viewWrapper.getSelectorBg().setVisibility(View.INVISIBLE);
				} else {
					viewWrapper.getThumbnailView().setPadding(0,0,0,0);
				}
				mSelectedView = null;
				mSelectedPosition = -1;
			}			
		}
	}

	/**
	 * Maps a colour string to one of twelve colour-bar drawables by its index in
	 * PageIndexManager.INDEXCOLOR; a value equal to INDEXCOLOR[2], for example, gives
	 * snote_colorbar_03. A null or empty colour returns 0, and any unmatched value falls back to
	 * the first bar.
	 */
	protected int getIndexColor(int a_nPageIndex) {
		int nResId = 0;
		String color = mEditPageHelper.getPageIndexColor(a_nPageIndex);
		if (color == null || color.isEmpty()) {
			return nResId;
		}
		
		if (color.equals(PageIndexManager.INDEXCOLOR[0])) {
			nResId = R.drawable.snote_colorbar_01;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[1])) {
			nResId = R.drawable.snote_colorbar_02;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[2])) {
			nResId = R.drawable.snote_colorbar_03;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[3])) {
			nResId = R.drawable.snote_colorbar_04;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[4])) {
			nResId = R.drawable.snote_colorbar_05;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[5])) {
			nResId = R.drawable.snote_colorbar_06;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[6])) {
			nResId = R.drawable.snote_colorbar_07;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[7])) {
			nResId = R.drawable.snote_colorbar_08;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[8])) {
			nResId = R.drawable.snote_colorbar_09;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[9])) {
			nResId = R.drawable.snote_colorbar_10;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[10])) {
			nResId = R.drawable.snote_colorbar_11;
		} else if (color.equals(PageIndexManager.INDEXCOLOR[11])) {
			nResId = R.drawable.snote_colorbar_12;
		} else {
			nResId = R.drawable.snote_colorbar_01;
		}
		
		return nResId;
	}

	/*
	 * This function will be used to check flexible note.
	 * If not flexible note, use default background.
	 */
	private void drawThumbnailBackground(ViewWrapper wrapper, boolean needIndication, boolean needScroll) {
		// needIndication shows the selector view, or pads the thumbnail when the layout has none.
		// needScroll picks the "more" backgrounds over the shadow ones, and each family has four
		// variants chosen by template orientation and thumbnail size.
		Resources r = mContext.getResources();
		int size;
		if (mUseLargeThumbnail) {
			size = (int)r.getDimension(R.dimen.pageview_grid_item_selector_padding_large);
		} else {
			size = (int)r.getDimension(R.dimen.pageview_grid_item_selector_padding);
		}

		// Page indicator
		if (needIndication) {
			if (wrapper.getSelectorBg() != null) {
				wrapper.getSelectorBg().setVisibility(View.VISIBLE);
			} else {
				wrapper.getThumbnailView().setPadding(size, size, size, size);
			}	
		} else {
			if (wrapper.getSelectorBg() != null) {
				wrapper.getSelectorBg().setVisibility(View.INVISIBLE);
			} else {
				wrapper.getThumbnailView().setPadding(0, 0, 0, 0);
			}			
		}

		if (needScroll) {
			// Scrollable Background
			if (mEditPageHelper.isLandscapeTemplate()) {
				if (mUseLargeThumbnail) {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_more_h);
				} else {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_more_h2);
				}

			} else {
				if (mUseLargeThumbnail) {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail2_more);
				} else {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_more);
				}
			}
		} else {
			// Normal Background
			if (mEditPageHelper.isLandscapeTemplate()) {
				if (mUseLargeThumbnail) {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_shadow_h);
				} else {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_shadow_h2);
				}

			} else {
				if (mUseLargeThumbnail) {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail2_shadow);
				} else {
					wrapper.getThumbnailBg().setBackgroundResource(R.drawable.snote_thumbnail_shadow);
				}
			}
		}
	}

	/*
	 * Builds a standalone thumbnail item view for the given page.
	 */
	public View getGridViewThumbnail(int position) {
		// Builds a detached item that getView's recycling never sees: it is not added to
		// mWrapperList, gets no layout-id marker and is never highlighted. Its item layout's
		// vertical margins are zeroed, and its page number and tag are hidden after binding.
		View view = null;
		// The small portrait layout is the default, and only the large flag or a landscape
		// template changes it.
		int resId = R.layout.pageview_grid_item;
		
		if (mEditPageHelper.isLandscapeTemplate()) {
			if (mUseLargeThumbnail) {
				resId = R.layout.pageview_grid_item_landtemplate_large;
			} else {
				resId = R.layout.pageview_grid_item_landtemplate;
			}
		} else {
			if (mUseLargeThumbnail) {
				resId = R.layout.pageview_grid_item_large;
			}
		}
		
		view = LayoutInflater.from(mContext).inflate(resId, null);
		
		ViewWrapper wrapper = new ViewWrapper(view);
		view.setTag(wrapper);
		
		drawThumbnailBackground(wrapper, false, mEditPageHelper.checkFlexiblePage(position));
		if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
			wrapper.getCheckBox().setVisibility(View.GONE);
		} else {
			wrapper.getCheckBox().setVisibility(showCheckBox());
		}		
		
		if (wrapper.getPickerSelection() != null) {
			if (mContext.getResources().getBoolean(R.bool.support_selection_mode)) {
				wrapper.getPickerSelection().setVisibility(showCheckBox());
			} else {
				wrapper.getPickerSelection().setVisibility(View.GONE);
			}
		}
		
		wrapper.getPageNumberView().setText(Integer.toString(position + 1));

		wrapper.getTagCheckBox().setVisibility(hasTag(position) ? View.VISIBLE : View.GONE);

		if (wrapper.getDeleteView() != null) {
			wrapper.getDeleteView().setVisibility(hasRemoveTag(position)? View.VISIBLE : View.GONE);
			wrapper.getDeleteView().setTag(Integer.toString(position));
			wrapper.getDeleteView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					String pageIndexString = (String) view.getTag();
					Integer pageIndex = Integer.valueOf(pageIndexString);
					
					mEditPageHelper.deletePage(Integer.valueOf(pageIndex));
					if (mPageDeleteListener != null) {
						mPageDeleteListener.onDeletePage(pageIndex);
					}
					
					// Unlike getView's handler, this one checks nothing first: it deletes
					// unconditionally and indexes mWrapperList by page index without catching.
					if (pageIndex > 0) {
						setSelectedPosition(pageIndex - 1, findWrapperView(pageIndex - 1));						
					} else {
						setSelectedPosition(0, mWrapperList.get(0).getView());
					}
					notifyDataSetChanged();
				}
			});
		}

		if (hasIndexInfo(position)) {
			wrapper.getIndexColorView().setBackgroundResource(getIndexColor(position));
		} else {
			wrapper.getIndexColorView().setBackgroundDrawable(null);
		}
		
		if (wrapper.getItemLayout() != null) {
			// The cast requires the item layout's parent to be a FrameLayout, since only then are
			// its layout params FrameLayout.LayoutParams.
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) wrapper.getItemLayout().getLayoutParams();
			param.topMargin = 0;
			param.bottomMargin = 0;
			wrapper.getItemLayout().setLayoutParams(param);
		}
		 
		mPreviewImageLoader.loadBitmap(wrapper.getThumbnailView(), position);
		wrapper.getPageNumberView().setVisibility(View.INVISIBLE);
		wrapper.getTagCheckBox().setVisibility(View.INVISIBLE);
		wrapper.getTagCheckBox().setVisibility(View.INVISIBLE);
		return view;
	}

	/**
	 * Strips drawables from every item ever inflated, then drops the list. getView adds to
	 * mWrapperList, so it must not run again afterwards.
	 */
	public void recycleThumbnail() {
		for (ViewWrapper viewWrapper : mWrapperList) {
			recursiveBitmapRecycle(viewWrapper.getView());
		}
		
		mWrapperList.clear();
		mWrapperList = null;
	}

	public void CreateThumbnailCurrentPage() {
		mNote.createThumbnailCurrentPage(); 
	}
	
	public void ClearPreviewImageCache(){
		mPreviewImageLoader.ClearCache();
	}

	/**
	 * Leaves mNote and mPreviewImageLoader null. getView, the delete handlers and
	 * CreateThumbnailCurrentPage dereference them, so nothing may be drawn or deleted after this
	 * call.
	 */
	public void DestroyPreviewImagLoader(){		
		mPreviewImageLoader.destruct();
		mNote = null;
		mPreviewImageLoader = null;
	}

	/**
	 * Walks the tree depth-first, clearing the background of the view and each descendant and
	 * removing the image drawable from each ImageView. A ColorDrawable image is left in place, and
	 * a null view is ignored.
	 */
	public static void recursiveBitmapRecycle(View viewToRecycle) {
		Drawable drawableToRecycle;

		int i, childCount;

		if (viewToRecycle != null) {
			viewToRecycle.setBackground(null);

			if (viewToRecycle.getBackground() != null)
				viewToRecycle.getBackground().setCallback(null);

			if (viewToRecycle instanceof ViewGroup) {
				childCount = ((ViewGroup) viewToRecycle).getChildCount();
				for (i = 0; i < childCount; i++)
					recursiveBitmapRecycle(((ViewGroup) viewToRecycle).getChildAt(i));
			}

			if (viewToRecycle instanceof ImageView) {
				drawableToRecycle = ((ImageView) viewToRecycle).getDrawable();

				// just ignore ColorDrawable case
				if (drawableToRecycle instanceof ColorDrawable)
					return;

				((ImageView) viewToRecycle).setImageDrawable(null);
			}
		}
	}
	
	public void setPageDeleteListener(OnPageDeleteListener listener) {
		this.mPageDeleteListener = listener;
	}

	/**
	 * Returns the inflated item view currently bound to the given position, or null if none is.
	 */
	private View findWrapperView(int position) {
		String tag = Integer.toString(position);
		for (ViewWrapper wrapper : mWrapperList) {
			View deleteView = wrapper.getDeleteView();
			if (deleteView != null && tag.equals(deleteView.getTag())) {
				return wrapper.getView();
			}
		}
		return null;
	}

	interface OnAdapterGetDragInfo {
		int getLastDragPosition();
	}

	/** The open note, whose page thumbnail files a thumbnail load updates. */
	public com.samsung.android.snote.control.core.note.NoteHelper note;
}
