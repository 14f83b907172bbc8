/*
 * Drives stepping through handwriting search hits in a note. searchStart asks a Searcher which
 * pages match, counts them and starts a run whose results come back through onSearchFinished. That
 * callback stores the page's highlights, reads the per-page match flags and start page once per
 * search, focuses the first or last hit, and reports to the listener. searchTraverse moves focus
 * within the page or, at either end, jumps to the next or previous matched page through
 * refreshSearchingPage, whose new run again ends in onSearchFinished. Traversal does nothing until
 * the first results have set matchedPageResult.
 */
package com.samsung.android.snote.control.core.search;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.ui.note.actionbar.NoteSearchView;

import java.util.ArrayList;

public class SearcherTraverseListener implements Searcher.OnSearchListener, NoteSearchView.NoteSearchInterface {
	private static final String TAG = SearcherTraverseListener.class.getSimpleName();

	/**
	 * Receives totals and position; when null, nothing is reported.
	 */
	private OnSearchHighlightStatusListener mListener;

	/**
	 * Highlights of the current page; mCurrentHighlightIdx indexes into it.
	 */
	private ArrayList<SpenHighlightInfo> mSortedList;
	/**
	 * Set on the first result of a search so page flags and start page are read once; destroy
	 * clears it.
	 */
	private boolean mbEntered = false;
	private int mCountHighlight;
	private int mCurrentHighlightIdx;
	private int mCurrentPageIdx;
	private int mMatchedPageCount;
	/**
	 * One flag per page, null until the first onSearchFinished, and it gates searchTraverse.
	 */
	private boolean[] matchedPageResult;
	private Context mContext;
	private Note mNote;
	private Searcher searcher;
	/**
	 * Read by onSearchFinished to choose the first or last hit of a newly loaded page.
	 */
	private int mDirection;
	private SpenHighlightInfo mPrevInfo;
	private SpenHighlightInfo mInfo;

	public SearcherTraverseListener(Context context, Note note) {
		mContext = context;
		mNote = note;
		mCountHighlight = 0;
		mCurrentHighlightIdx = 0;
		mCurrentPageIdx = 0;
		mMatchedPageCount = 0;
	}

	/**
	 * Resetting mbEntered makes the next search re-read page flags and the start page.
	 */
	public void destroy() {
		if (mSortedList != null) {
			mSortedList.clear();
			mSortedList = null;
		}
		mContext = null;
		mNote = null;
		mbEntered = false;
	}

	@Override
	public boolean searchStart(String searchText) {
		Log.d(TAG, "searchStart() ");
		boolean bSearch = false;
		searcher = new Searcher(mContext);
		boolean[] matched = searcher.searchPageIndex(searchText, mNote.getCurrentNoteFullPath());
		int startPageIdx = -1;

		// A start index of -1 means no page matched, so false is returned and no run starts.
		int length = matched.length;
		for (int i = 0; i < length; i++) {
			if (matched[i]) {
				startPageIdx = i;
				break;
			}
		}

		if (startPageIdx != -1) {
			for (int i = 0; i < length; i++) {
				if (matched[i]) {
					mMatchedPageCount++;
				}
			}

			bSearch = true;

			// The listener is set before run so results reach onSearchFinished.
			searcher.setOnSearchListener(this);
			searcher.run(searchText);
		}

		return bSearch;
	}

	@Override
	public void searchTraverse(int direction) {
		boolean bRefresh = false;
		mDirection = direction;

		if (matchedPageResult != null) {
			// 1015: forward, otherwise backward
			if (direction == 1015) {
				Log.d(TAG, " - forward: " + mCurrentPageIdx + "," + mCurrentHighlightIdx + "," + mCountHighlight);

				// At the last hit, or with no hits (count 0 makes the limit -1), scan forward for
				// a flagged page; flags [F,T,F,T] from page 1 skip page 2 and load page 3, and
				// running off the end returns without a report.
				if (mCurrentHighlightIdx >= mCountHighlight - 1) {
					int i = mCurrentPageIdx;
					do {
						i++;
						if (i >= matchedPageResult.length) {
							return;
						}
					} while (!matchedPageResult[i]);

					// Status for a new page is reported later by onSearchFinished, so bRefresh
					// suppresses the report here.
					refreshSearchingPage(i);
					bRefresh = true;
				} else {
					// The pre-increment updates the field before the call, so the old index goes
					// first and the new one second.
					moveHighlightFocus(mCurrentHighlightIdx, ++mCurrentHighlightIdx);
				}
			} else {
				Log.d(TAG, " - backward: " + mCurrentPageIdx + "," + mCurrentHighlightIdx + "," + mCountHighlight);
				if (mCurrentHighlightIdx <= 0) {
					int i = mCurrentPageIdx;
					do {
						i--;
						if (i < 0) {
							return;
						}
					} while (!matchedPageResult[i]);

					refreshSearchingPage(i);
					bRefresh = true;
				} else {
					moveHighlightFocus(mCurrentHighlightIdx, --mCurrentHighlightIdx);
				}
			}

			// Only a move within the page is reported here.
			if (mListener != null && !bRefresh) {
				mListener.onHighlightStatus(mMatchedPageCount, mCurrentPageIdx, mCountHighlight, mCurrentHighlightIdx);
			}
		}
	}

	private void refreshSearchingPage(int pageIndex) {
		Log.d(TAG, "refreshSearchingPage() " + pageIndex);
		// Old rectangles are cleared before the page switches so they are not drawn on the new
		// page.
		mNote.getCanvasHelper().clearHighlight();
		mNote.setCurrentPage(pageIndex);
		mNote.updateNote();
		// init pan
		mNote.getCanvasHelper().setPan(new PointF(0, 0));

		mCurrentPageIdx = pageIndex;

		Searcher.reset(true);
		searcher = new Searcher(mContext);
		searcher.setOnSearchListener(this);
		// The new run's results arrive in onSearchFinished, where mDirection picks the first or
		// last hit.
		searcher.run(null);
	}

	private void moveHighlightFocus(int previousHighlightIdx, int currentHighlightIdx) {
		Log.d(TAG, "moveHighlightFocus() ");
		mPrevInfo = mSortedList.get(previousHighlightIdx);
		mPrevInfo.color = -5599905;

		mInfo = mSortedList.get(currentHighlightIdx);
		mInfo.color = -13661482;

		final float tempLeft = mInfo.rect.left;
		final float tempTop = mInfo.rect.top;

		final float displayWidth = mNote.getCanvasHelper().getWidth();
		final float displayHeight = mNote.getCanvasHelper().getHeight();

		final RectF rectf = new RectF(0, 0, displayWidth, displayHeight);
		RectF canvasRect = ObjectUtil.convertAbsolute(rectf, false);

		// Pans so the hit's right edge meets the visible width and its top meets the view top; a
		// right edge of 900 with a width of 720 gives x 180.
		float offsetX = mInfo.rect.right - canvasRect.width();
		float offsetY = tempTop;
		// The whole list is passed so both recoloured entries are redrawn together.
		mNote.getCanvasHelper().setHighlight(mSortedList);
		mNote.getCanvasHelper().setPan(new PointF(offsetX, offsetY));
	}

	@Override
	public void onSearchFinished(ArrayList<SpenHighlightInfo> resultList) {
		Log.d(TAG, "onSearchFinished " + mbEntered);
		// Null or empty results leave the previous state untouched.
		if (resultList != null && resultList.size() != 0) {
			mSortedList = resultList;
			mCountHighlight = mSortedList.size();

			if (!mbEntered) {
				// mNote is checked around each use because destroy sets it to null.
				if (this.mNote == null) {
					return;
				}

				matchedPageResult = searcher.searchPageIndex(this.mNote.getCurrentNoteFullPath());

				if (this.mNote == null) {
					return;
				}

				mCurrentPageIdx = this.mNote.getCurrentPageIndex();

				mbEntered = true;
			}

			// 1016: backward
			if (mDirection == 1016) {
				mCurrentHighlightIdx = mSortedList.size() - 1;
			} else {
				mCurrentHighlightIdx = 0;
			}
			mSortedList.get(mCurrentHighlightIdx).color = -13661482;

			searcher.sendMessage(mSortedList);

			if (this.mNote == null) {
				return;
			}

			if (mListener != null) {
				// Totals are sent first, then the focused position.
				mListener.onHighlightStatus(mMatchedPageCount, mCountHighlight);
				mListener.onHighlightStatus(mMatchedPageCount, mCurrentPageIdx, mCountHighlight, mCurrentHighlightIdx);
			}
		}
	}

	@Override
	public void onPageChanged(int index) {
		Log.d(TAG, "onPageChanged " + index);
		// Only the page index changes; the highlight index is reset by the next onSearchFinished.
		mCurrentPageIdx = index;
	}

	public void setOnSearchHighlightStatusListener(OnSearchHighlightStatusListener listener) {
		mListener = listener;
	}

}
