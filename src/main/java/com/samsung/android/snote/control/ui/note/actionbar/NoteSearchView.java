/*
 * Runs a draggable floating search bar, inflated from a ViewStub, whose buttons step backward and
 * forward through search highlights or close the search. Clicks go to NoteSearchInterface for
 * traversal and to NoteSearchViewInterface for closing. Dragging the handle moves the bar by
 * changing the RelativeLayout margins, kept within the stored screen size. The search engine's
 * highlight status callbacks decide whether the step buttons are enabled and whether the bar is
 * shown or hidden.
 */
package com.samsung.android.snote.control.ui.note.actionbar;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.OnSearchHighlightStatusListener;
import com.samsung.android.snote.control.core.search.SearcherTraverseListener;

public class NoteSearchView implements View.OnClickListener, View.OnTouchListener,
		OnSearchHighlightStatusListener {
	private final static String TAG = "toolbar-NoteInkSearchView";

	public interface NoteSearchInterface {
		public void searchTraverse(final int direction);

		public boolean searchStart(final String keyword);
	}

	public interface NoteSearchViewInterface {
		public void searchShow();

		public void searchHide();

		public void searchQuit();
	}

	/**
	 * The handle only drags the bar; it has a touch listener and no click listener.
	 */
	private ImageButton mBtnHandle;
	private ImageButton mBtnBackward;
	private ImageButton mBtnForward;

	private ImageButton mBtnClose;
	private ImageButton mBtnSearch;
	private LinearLayout mSearchLayout;
	/**
	 * Offset from the touch point to the bar's top-left margin, recorded on ACTION_DOWN and reused
	 * on each ACTION_MOVE.
	 */
	private int mXDelta;
	private int mYDelta;
	/**
	 * Bounds for dragging; they start from Common values and are replaced with the real display
	 * size in onConfigurationChanged.
	 */
	private int mScreenWidth;
	private int mScreenHeight;

	private final Activity mActivity;

	private final NoteSearchInterface mSearchInterface;

	private final NoteSearchViewInterface mSearchViewInterface;

	/**
	 * Filled by onHighlightStatus and read later by the posted runnables.
	 */
	private boolean mbEnabledForward;
	private boolean mbEnabledBackward;

	public NoteSearchView(Activity ac, NoteSearchInterface searchInterface, NoteSearchViewInterface searchViewInterface) {
		mActivity = ac;
		mSearchInterface = searchInterface;
		mSearchViewInterface = searchViewInterface;

		ViewStub stub = (ViewStub) mActivity.findViewById(R.id.note_search_stub);
		if (stub != null) {
			mSearchLayout = (LinearLayout) stub.inflate();
			// The bar starts invisible; setVisibility(true) shows it.
			mSearchLayout.setVisibility(View.INVISIBLE);

			mScreenWidth = Common.SCREEN_WIDTH;
			mScreenHeight = Common.SCREEN_HEIGHT;

			initButtons();
		}
	}

	private void initButtons() {
		mBtnHandle = (ImageButton) mSearchLayout.findViewById(R.id.note_search_btn_handle);
		mBtnHandle.setOnTouchListener(this);

		mBtnClose = (ImageButton) mSearchLayout.findViewById(R.id.note_search_btn_close);
		mBtnClose.setOnClickListener(this);
		mBtnForward = (ImageButton) mSearchLayout.findViewById(R.id.note_search_btn_forward);
		mBtnForward.setOnClickListener(this);
		// Both step buttons start disabled until a highlight status arrives or setEnableTraverse
		// turns them on.
		mBtnForward.setEnabled(false);
		mBtnBackward = (ImageButton) mSearchLayout.findViewById(R.id.note_search_btn_backward);
		mBtnBackward.setOnClickListener(this);
		mBtnBackward.setEnabled(false);

		mBtnSearch = (ImageButton) mSearchLayout.findViewById(R.id.note_search_btn_search);
		mBtnSearch.setOnClickListener(this);
		mBtnSearch.setEnabled(true);

	}

	public void setVisibility(boolean bVisible) {
		if (bVisible) {
			mSearchLayout.setVisibility(View.VISIBLE);
		} else {
			mSearchLayout.setVisibility(View.GONE);
		}
	}

	public void setEnableTraverse(boolean bVisible) {
		if (bVisible) {
			mBtnBackward.setEnabled(true);
			mBtnForward.setEnabled(true);
		} else {
			mBtnBackward.setEnabled(false);
			mBtnForward.setEnabled(false);
		}
	}

	public boolean isVisible() {
		return mSearchLayout.getVisibility() == View.VISIBLE;
	}

	public LinearLayout getView() {
		return mSearchLayout;
	}

	/**
	 * Re-reads the display size and pulls the bar back on screen if it now overflows; for example,
	 * width 800, left margin 600 and bar width 300 move the margin to 500.
	 */
	public void onConfigurationChanged() {
		final Display display = mActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mScreenWidth = size.x;
		mScreenHeight = size.y;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
		if (layoutParams.leftMargin + mSearchLayout.getWidth() > mScreenWidth) {
			layoutParams.leftMargin = mScreenWidth - mSearchLayout.getWidth();
		}
		if (layoutParams.topMargin + mSearchLayout.getHeight() > mScreenHeight) {
			layoutParams.topMargin = mScreenHeight - mSearchLayout.getHeight();
		}
		mSearchLayout.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.note_search_btn_search:
			Log.e(TAG, "onClick finish()");
			mActivity.finish();
			break;
		case R.id.note_search_btn_forward:
			// traverse forward
			mSearchInterface.searchTraverse(1015);
			// The pressed step button is disabled until the next highlight status decides its
			// state again.
			mBtnForward.setEnabled(false);
			break;
		case R.id.note_search_btn_backward:
			// traverse backward
			mSearchInterface.searchTraverse(1016);
			mBtnBackward.setEnabled(false);
			break;
		case R.id.note_search_btn_close:
			// The bar is hidden before searchQuit is called.
			this.setVisibility(false);
			mSearchViewInterface.searchQuit();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int x = (int) event.getRawX();
		final int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
			// For example, a touch at raw x 300 with left margin 100 stores 200, so moving to 350
			// puts the margin at 150.
			mXDelta = x - lParams.leftMargin;
			mYDelta = y - lParams.topMargin;

			break;
		}
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE: {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchLayout.getLayoutParams();
			layoutParams.leftMargin = x - mXDelta;
			layoutParams.topMargin = y - mYDelta;
			int screenWidth = mScreenWidth - mSearchLayout.getWidth();
			int screenHeight = mScreenHeight - mSearchLayout.getHeight();
			// If the new position lies fully inside the screen it is used as is; otherwise each
			// margin is clamped to the range from 0 to the screen size minus the bar size.
			if (layoutParams.leftMargin >= 0 && layoutParams.leftMargin <= screenWidth && layoutParams.topMargin >= 0
					&& layoutParams.topMargin <= screenHeight) {
				mSearchLayout.setLayoutParams(layoutParams);
			} else {
				if (layoutParams.leftMargin < 0) {
					layoutParams.leftMargin = 0;
				}
				if (layoutParams.leftMargin > screenWidth) {
					layoutParams.leftMargin = screenWidth;
				}
				if (layoutParams.topMargin < 0) {
					layoutParams.topMargin = 0;
				}
				if (layoutParams.topMargin > screenHeight) {
					layoutParams.topMargin = screenHeight;
				}
				mSearchLayout.setLayoutParams(layoutParams);
			}
			break;
		}
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the handle's own touch handling still
		// runs.
		return false;
	}

	@Override
	public void onHighlightStatus(int totalPageCount, int currentPageIndex, int currentPageHighlightCount,
			int currentHighlightIndex) {
		mbEnabledForward = false;
		mbEnabledBackward = false;

		// Forward is off only on the last highlight of the last page; for example, 3 pages, page
		// index 2 with 4 highlights at index 3 disables it.
		if ((currentPageIndex + 1) == totalPageCount) {
			// current page is last page
			if ((currentHighlightIndex + 1) == currentPageHighlightCount) {
				// current is last highlight
				mbEnabledForward = false;
			} else {
				mbEnabledForward = true;
			}
		} else {
			mbEnabledForward = true;
		}

		// Backward is off only on the first highlight of the first page; on any later page it is
		// on whenever there is more than one page.
		if (currentPageIndex == 0) {
			// current page is first page
			if (currentHighlightIndex == 0) {
				// current is first highlight
				mbEnabledBackward = false;
			} else {
				mbEnabledBackward = true;
			}

		} else {
			if (totalPageCount > 1) {
				mbEnabledBackward = true;
			}
		}

		// The enable state is set through the button's message queue rather than directly in this
		// callback.
		mBtnForward.post(new Runnable() {
			@Override
			public void run() {
				mBtnForward.setEnabled(mbEnabledForward);
			}
		});

		mBtnBackward.post(new Runnable() {
			@Override
			public void run() {
				mBtnBackward.setEnabled(mbEnabledBackward);
			}
		});
	}

	@Override
	public void onHighlightStatus(int totalPageCount, int currentHighlightCount) {
		// With one page and fewer than two highlights there is nothing to step through, so the bar
		// is hidden; otherwise it is shown.
		if (totalPageCount == 1 && currentHighlightCount < 2) {
			if (mSearchViewInterface != null) {
				mSearchViewInterface.searchHide();
			}
		} else {
			if (mSearchViewInterface != null) {
				mSearchViewInterface.searchShow();
			}
		}
	}

}
