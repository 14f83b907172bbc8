/*
 * Shows a horizontal strip of page thumbnails for the current note, with edit and close buttons,
 * inflated from a ViewStub in the host activity. The constructor inflates the panel and wires the
 * strip to NotePagePreViewAdapter, which builds one row per page and loads each thumbnail through
 * the shared PreviewImageLoader. show and hide toggle the panel; hide also flushes note state and
 * redraws the canvas. Page taps, edit and close are passed to the NoteEditPagePreViewInterface set
 * by setInterface, which must be set before the user can click. destruct releases everything, and
 * the instance cannot be used afterwards.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.PreviewImageLoader;
import com.samsung.android.snote.view.note.actionbar.PreviewHorizontalScrollView;

public class NoteEditPagePreView implements View.OnClickListener {
	private View mView = null;
	private Activity mActivity = null;
	/**
	 * Static, so every instance reads and writes the same visibility flag.
	 */
	private static boolean isShow = false;
	private Note mNote = null;
	private PreviewImageLoader mPreviewImageLoader = null;
	private ImageButton mButtonEdit = null;
	private ImageButton mButtonClose = null;
	/**
	 * Row drawn as selected by the adapter; -1 until initView copies the current page index into
	 * it.
	 */
	private int mSelectedPosition = -1;
	private PreviewHorizontalScrollView pageSelectorView = null;
	private NotePagePreViewAdapter mNotePagePreViewAdapter = null;
	private SMultiWindowActivity mMultiWindowActivity;

	public interface NoteEditPagePreViewInterface {
		public void onThumbnailItemClick(final int pageIndex);

		public void onEditButtonClicked();

		public void onCloseButtonClicked();
	}

	private NoteEditPagePreViewInterface mNoteEditPagePreViewInterface = null;

	/**
	 * mNote must exist before onCreateView, because the panel height and item width depend on
	 * whether the note uses a landscape template.
	 */
	public NoteEditPagePreView(Activity ac) {
		mActivity = ac;
		this.mNote = new Note();
		this.mPreviewImageLoader = new PreviewImageLoader(ac.getApplicationContext());
		mMultiWindowActivity = new SMultiWindowActivity(ac);
		onCreateView();
	}

	public void setInterface(final NoteEditPagePreViewInterface i) {
		mNoteEditPagePreViewInterface = i;
	}

	public void onCreateView() {
		// Only a found stub is inflated; if it is missing, mView and all controls stay null.
		ViewStub stub = (ViewStub)mActivity.findViewById(R.id.note_editpage_preview);
		if (stub != null) {
			mView = stub.inflate();

			// set height
			ViewGroup.LayoutParams mParams = mView.getLayoutParams();
			if (mNote.isLandscapeTemplateCurrentNote()) {
				mParams.height = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_height);
			} else {
				mParams.height = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_height);
			}
			mView.setLayoutParams(mParams);

			initView();

			// Returning true marks every hover over the panel as handled.
			mView.setOnHoverListener(new View.OnHoverListener() {
				@Override
				public boolean onHover(View v, MotionEvent event) {
					/* Consume the hover event */
					return true;
				}
			});
		}

	}

	public View getView() {
		return mView;
	}

	/**
	 * Create the base view of horizontal list view page
	 */
	private void initView() {
		mButtonEdit = (ImageButton) mActivity.findViewById(R.id.note_editpage_preview_edit_btn);
		mButtonEdit.setOnClickListener(this);
		mButtonClose = (ImageButton) mActivity.findViewById(R.id.note_editpage_preview_close_btn);
		mButtonClose.setOnClickListener(this);

		// Width of one strip item: the thumbnail width plus the left padding each non-first row
		// gets in the adapter.
		int itemWidth = 0;
		if(mNote.isLandscapeTemplateCurrentNote())
			itemWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_land_item_thumbnail_width) + 
			mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);
		else
			itemWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_thumbnail_width) + 
			mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);

		pageSelectorView = (PreviewHorizontalScrollView) mActivity.findViewById(R.id.note_editpage_preview_listview);
		pageSelectorView.setInterface(new PreviewHorizontalScrollView.HorizontalScrollViewInterface() {
			@Override
			public int getScreenWidth() {
				return getCurrentScreenWidth();
			}
		});
		pageSelectorView.setItemWidth(itemWidth);
		// The first row uses the side padding instead of the left padding, so the left scroll
		// padding is their difference; for example, side 20 and left 8 gives 12.
		pageSelectorView.setScrollLeftPadding(mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side) - 
				mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left));
		pageSelectorView.setScrollRightPadding(mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side));

		mNotePagePreViewAdapter = new NotePagePreViewAdapter();
		pageSelectorView.setAdapter(mNotePagePreViewAdapter);
		
		pageSelectorView.setOnItemClickListener(mItemClickListener);

		int curPage = mNote.getCurrentPageIndex();
		pageSelectorView.scrollToPositionFirst(curPage);
		pageSelectorView.setSelect(curPage);
		mSelectedPosition = curPage;
		
	}

	/**
	 * Makes a fresh thumbnail of the current page before refreshing the strip, so the current
	 * page's image is up to date; always returns true.
	 */
	public boolean show() {
		mNote.createThumbnailCurrentPage();

		this.getView().setVisibility(View.VISIBLE);
		isShow = true;

		pageSelectorView.refreshPreviewItem();

		return isShow;
	}

	/**
	 * Returns true at once if the panel is already hidden; otherwise it returns false after hiding
	 * it.
	 */
	public boolean hide() {
		if (this.getView().getVisibility() != View.VISIBLE) {
			return true;
		}

		mPreviewImageLoader.ClearCache();

		this.getView().setVisibility(View.GONE);
		isShow = false;

		// Clears the capture page id that the adapter sets for each row it binds.
		mNote.setCapturePageId(null);
		if (mNote.isNeedToUpdate()) {
			mNote.updateNote();
		}
		// Redraws the canvas frame buffer after the note may have been updated.
		mNote.getCanvasHelper().updateScreenFrameBuffer();

		return isShow;
	}

	public boolean getShowState() {
		return isShow;
	}

	/**
	 * Notify the change of current page
	 */
	public void notifyPreviewChange() {
		// The adapter is null before initView and after destruct, so this does nothing then.
		if (null != mNotePagePreViewAdapter) {
			int curPage = mNote.getCurrentPageIndex();
			pageSelectorView.scrollToPosition(curPage);
			pageSelectorView.setSelect(curPage);
			mSelectedPosition = curPage;
		}
	}
	
	public void updatePreviewItem(int position) {
		if (mPreviewImageLoader != null) {
			mPreviewImageLoader.updateBitmap(position);
		}
	}

	private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Tapping the page already shown does not trigger the callback.
			if (mNote.getCurrentPageIndex() != position) {
				mNoteEditPagePreViewInterface.onThumbnailItemClick(position);
			}
		}
	};

	
	private class NotePagePreViewAdapter extends BaseAdapter {

		private PageIndexManager mPageIndexManager = null;
		/**
		 * View holder of the row being bound; it is overwritten on every getView call.
		 */
		private PreviewHorizontalScrollView.ThumbnailWrapper wrapper = null;
		private int itemPaddingLeft = 0;
		private int sideItemPadding = 0;
		private final LayoutInflater inflater;

		public NotePagePreViewAdapter() {
			super();
			inflater = mActivity.getLayoutInflater();
			mPageIndexManager = new PageIndexManager(mNote.getCurrentNoteDoc());
			sideItemPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_side);
			itemPaddingLeft = mActivity.getResources().getDimensionPixelSize(R.dimen.note_editpage_preview_item_layout_padding_left);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// New rows are inflated with a landscape or portrait layout and keep their
			// ThumbnailWrapper in the tag; recycled rows reuse that tag.
			if (row == null) {
				if(mNote.isLandscapeTemplateCurrentNote()){
					row = inflater.inflate(R.layout.note_editpage_land_preview_item,null);
				} else {
					row = inflater.inflate(R.layout.note_editpage_preview_item,null);
				}
				wrapper = new PreviewHorizontalScrollView.ThumbnailWrapper(row);
				row.setTag(wrapper);

			} else {
				wrapper = (PreviewHorizontalScrollView.ThumbnailWrapper) row.getTag();
			}
			
			LinearLayout noteItem = (LinearLayout)row.findViewById(R.id.note_preview_container);
			// A list with one page takes this branch only, so its single row gets left side
			// padding and no right padding.
			if (position == 0) {	//first item of list
				noteItem.setPadding(sideItemPadding, 0, 0, 0);
			} else if (position == getCount()-1) {	//last item of list
				noteItem.setPadding(itemPaddingLeft, 0, sideItemPadding, 0);
			} else {
				noteItem.setPadding(itemPaddingLeft, 0, 0, 0);
			}

			String indexbar = mPageIndexManager.getPageIndexColor(position);

			// A page with no index colour gets a transparent bar.
			if (indexbar != null) {
				wrapper.getIndexColorView().setBackgroundResource(getIndexColor(indexbar));
			} else {
				wrapper.getIndexColorView().setBackgroundResource(R.color.color_transparent);
			}
			
			mNote.setCapturePageId(mNote.getCurrentNoteDoc().getPage(position).getId());
			// Clears the image from a recycled row so it does not show another page until
			// loadBitmap fills it.
			wrapper.getThumbnailView().setImageBitmap(null);
			wrapper.getThumbnailView().setScaleType(ImageView.ScaleType.FIT_XY);
			mPreviewImageLoader.loadBitmap(wrapper.getThumbnailView(), position);

			// The thumbnail layout gets its own click handler with the same rule as
			// mItemClickListener.
			wrapper.getThumbnailLayout().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNote.getCurrentPageIndex() != position) {
						mNoteEditPagePreViewInterface.onThumbnailItemClick(position);
					}
				}
			});


			// Pages are numbered from 1 on screen; position 0 shows "1".
			wrapper.getNumberText().setText(Integer.toString(position + 1));
			wrapper.getThumbnailView().setContentDescription(Integer.toString(position + 1));

			if (position == mSelectedPosition) {
				row.setSelected(true);
			} else {
				row.setSelected(false);
			}
			
			// A pending focus request is honoured once and then reset to -1, so later binds do not
			// steal focus.
			if (position == pageSelectorView.getFocusedPosition()) {
				wrapper.getThumbnailLayout().requestFocus();
				pageSelectorView.setFocusedPosition(-1);
			}

			return row;

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mNote.getTotalPageCount(); 
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Maps a colour string equal to INDEXCOLOR[i] to colour bar drawable i+1, so INDEXCOLOR[3]
		 * gives snote_colorbar_04; an empty or unmatched string gives the transparent colour.
		 */
		private int getIndexColor(String indexColorString){
			int strId = R.color.color_transparent;
			if (!indexColorString.isEmpty()) {
				if (indexColorString.equals(PageIndexManager.INDEXCOLOR[0])) {
					strId = R.drawable.snote_colorbar_01;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[1])) {
					strId = R.drawable.snote_colorbar_02;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[2])) {
					strId = R.drawable.snote_colorbar_03;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[3])) {
					strId = R.drawable.snote_colorbar_04;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[4])) {
					strId = R.drawable.snote_colorbar_05;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[5])) {
					strId = R.drawable.snote_colorbar_06;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[6])) {
					strId = R.drawable.snote_colorbar_07;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[7])) {
					strId = R.drawable.snote_colorbar_08;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[8])) {
					strId = R.drawable.snote_colorbar_09;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[9])) {
					strId = R.drawable.snote_colorbar_10;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[10])) {
					strId = R.drawable.snote_colorbar_11;
				} else if (indexColorString.equals(PageIndexManager.INDEXCOLOR[11])) {
					strId = R.drawable.snote_colorbar_12;
				}
			}
			return strId;
		}
		
	}
	
	/**
	 * In multi-window mode returns the window width instead of the display width; for example, a
	 * window rect from 0 to 1280 gives 1280. It falls back to the display width when no rect is
	 * available.
	 */
	public int getCurrentScreenWidth() {
		final int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		if (mMultiWindowActivity == null || !mMultiWindowActivity.isMultiWindow()) {
			return screenWidth;
		}
		final Rect windowRect = mMultiWindowActivity.getRectInfo();

		if (windowRect != null) {
			return (windowRect.right - windowRect.left);
		}
		return screenWidth;
	}
	
	/**
	 * Passes the width again to the strip, for example after the window is resized.
	 */
	public void changeScreenWidth() {
		pageSelectorView.changeScreenWidth(getCurrentScreenWidth());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_editpage_preview_edit_btn:
			mNoteEditPagePreViewInterface.onEditButtonClicked();
			break;
		// The panel is hidden before the listener is told, so the listener sees it as already
		// gone.
		case R.id.note_editpage_preview_close_btn:
			hide();
			mNoteEditPagePreViewInterface.onCloseButtonClicked();
			break;
		default:
			break;
		}
	}
	/**
	 * Clears every reference and listener, frees the image loader and requests cancellation of
	 * pending thumbnail tasks; no other method may be called afterwards.
	 */
	public void destruct(){
		mActivity = null;

		if(mView != null){
			mView.setOnHoverListener(null);
			mView = null;
		}

		mNote = null;
		mPreviewImageLoader.destruct();
		PageThumbnailTask.requestCancel(true);
		if (mButtonEdit != null) {
			mButtonEdit.setOnClickListener(null);
			mButtonEdit = null;
		}
		if (mButtonClose != null) {
			mButtonClose.setOnClickListener(null);
			mButtonClose = null;
		}
		if (pageSelectorView != null) {
			pageSelectorView.setOnItemClickListener(null);
			pageSelectorView = null;
		}
		if (mMultiWindowActivity != null) {
			mMultiWindowActivity = null;
		}
		mNotePagePreViewAdapter = null;
		mNoteEditPagePreViewInterface = null;
	}

}
