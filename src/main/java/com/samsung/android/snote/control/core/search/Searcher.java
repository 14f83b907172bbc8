/*
 * Runs a keyword search over the current page's text boxes and, when stroke search is enabled, its
 * handwritten strokes, and hands the merged highlight rectangles to a listener. run stores the
 * keyword in shared static state and starts a worker thread. That thread clears the canvas
 * highlight, marks the search as active and fills mHighlightList through search, which joins the
 * searchText and searchStroke results and can sort them. Drawing is separate: sendMessage posts a
 * list to the static handler, which passes it to drawHighlight on the handler's thread.
 * searchPageIndex reports which pages of the whole note match, and reset clears highlights,
 * pending draw messages and, unless visible, the keyword and searching flag.
 */
package com.samsung.android.snote.control.core.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.control.core.search.stroke.data.Highlight;
import com.samsung.android.snote.control.core.search.stroke.data.SearchParam;

import java.util.ArrayList;
import java.util.Collections;

public class Searcher {
	private static final String TAG = Searcher.class.getSimpleName();

	private final Context mContext;
	/**
	 * Static, so the keyword is shared by every Searcher; run, searchPageIndex and reset write it,
	 * and all search methods read it.
	 */
	private static String mSearchText;
	/**
	 * Set true by the worker thread and cleared only by reset(false); while false,
	 * getHighlightInfoList returns null.
	 */
	private static volatile boolean mIsSearching;
	/**
	 * The worker thread fills this list, and the same list object goes to the listener;
	 * getHighlightInfoList(false) returns a copy of it. run clears it before the thread starts.
	 */
	private final ArrayList<SpenHighlightInfo> mHighlightList;
	/**
	 * Static, so the listener set last on any instance gets the events of every instance.
	 */
	private static OnSearchListener mListener;

	public interface OnSearchListener {
		void onSearchFinished(final ArrayList<SpenHighlightInfo> highlightList);
		void onPageChanged(final int index);
	}

	/**
	 * Handler for draw highlight
	 */    
	private static Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// The handler was built with no explicit Looper, so it runs on the Looper of the
			// thread that first initialized this class.
			Log.d(TAG, "draw!!");

			// The unchecked cast holds because sendMessage, the only sender here, always puts an
			// ArrayList<SpenHighlightInfo> in msg.obj.
			final ArrayList<SpenHighlightInfo> hList = (ArrayList<SpenHighlightInfo>)msg.obj;
			Searcher.drawHighlight(hList);

			Log.d(TAG, "search done!!");
		}
	};
	
	/**
	 * Constructor
	 */
	public Searcher(final Context context) {
		mContext = context;
        mHighlightList = new ArrayList<SpenHighlightInfo>();
	}
	
	/**
	 * Thread to search
	 */
	private final Thread mSearcherThread = new Thread(new Runnable() {

		// One thread object is created per Searcher instance, together with the instance.
		@Override
		public void run() {
			// Clears what is on the canvas first, so stale highlights are not shown while the new
			// search runs.
			Searcher.resetHighlight();
			mIsSearching = true;

			// Appends to the list that run cleared, so it holds only this run's results.
			final ArrayList<SpenHighlightInfo> result = search(true);
			synchronized (mHighlightList) {
				mHighlightList.addAll(result);
			}
			
			if (mListener != null) {
				// Called on the worker thread, so a listener must not assume it runs on the UI
				// thread.
				mListener.onSearchFinished(mHighlightList);
			}
		}
	});
	
	/**
	 * Run searching
	 * @param keyword search keyword
	 */
	public void run(final String keyword) {
		// An empty keyword cancels and keeps the stored keyword. A null keyword reuses it, so
		// run(null) after run("cat") searches "cat" again.
		if (keyword != null && keyword.isEmpty()) {
			Log.d(TAG, "cancel search " + keyword + "," + mSearchText);
			return;
		}

		if (keyword != null) {
			mSearchText = keyword;
		}

		Log.d(TAG, "search start!! - " + mSearchText);
		
		synchronized (mHighlightList) {
			mHighlightList.clear();
		}

		new Thread(mSearcherThread).start();
	}

	/**
	 * Search text from text object and stroke the recognized text. 
	 * @param sort sort the highlights?
	 * @return highlight info list
	 */
	private ArrayList<SpenHighlightInfo> search(final boolean sort) {
		final ArrayList<SpenHighlightInfo> hList = new ArrayList<SpenHighlightInfo>();
		
		// from text object
		final ArrayList<SpenHighlightInfo> hTextList = searchText(sort);
		// Text hits come first, so in unsorted output they come before stroke hits.
		hList.addAll(hTextList);
		
		// from stroke
		if (SNote.getInstance().isStrokeSearchEnabled()) {
			final ArrayList<SpenHighlightInfo> hStrokeList = searchStroke(sort);
			hList.addAll(hStrokeList);
		}
		
		// With sort on, each sublist is already sorted and the merged list is sorted again as a
		// whole.
		return (sort)?sortHighlight(hList):hList;
	}

	/**
	 * Search from text object
	 * @param sort sort the highlights?
	 * @return highlight info list
	 */
	private ArrayList<SpenHighlightInfo> searchText(final boolean sort) {
		Log.d(TAG, "searchText() start " + SystemClock.currentThreadTimeMillis());

		final ArrayList<SpenHighlightInfo> hTextList = new ArrayList<SpenHighlightInfo>();
		// Each call makes a new Note and reads its current page; searchStroke fetches the page
		// again in the same way.
		final SpenPageDoc pageDoc = (new Note()).getCurrentPageDoc();
		final SearcherText searcherText = new SearcherText(mContext);
		
		final ArrayList<SpenHighlightInfo> tList = searcherText.makeHighlightInfoList(mSearchText, pageDoc);
		if (tList != null) {
			hTextList.addAll(tList);
		}
		
		Log.d(TAG, "searchText() end " + SystemClock.currentThreadTimeMillis());

		return (sort)?sortHighlight(hTextList):hTextList;
	}

	/**
	 * Search from stroke
	 * @param sort sort the highlights?
	 * @return highlight info list
	 */
	private ArrayList<SpenHighlightInfo> searchStroke(final boolean sort) {
		Log.d(TAG, "searchStroke() start " + SystemClock.currentThreadTimeMillis());
		
		final ArrayList<SpenHighlightInfo> hStrokeList = new ArrayList<SpenHighlightInfo>();
		final SpenPageDoc pageDoc = (new Note()).getCurrentPageDoc();
		if (SNote.getInstance().isStrokeSearchEnabled()) {
			final SearchParam sParam = new SearchParam();
			sParam.searchText = mSearchText;
			sParam.filePath = new Note().getCurrentNoteFullPath();
			// Width 4 and this color equal HIGHLIGHT_BORDER_THICKNESS and HIGHLIGHT_COLOR in
			// SearcherConfig, the values used for text highlights.
			sParam.lineWidth = 4;
			sParam.lineColor = -5599905;
			// The page id limits stroke results to the page being searched.
			sParam.pageId = pageDoc.getId();
			sParam.wantToSort = sort;
			
			final ArrayList<SpenHighlightInfo> sList = StrokeSearch.searchHighlight(mContext, sParam, pageDoc);
			if (sList != null) {
				hStrokeList.addAll(sList);
			}
		}
		
		Log.d(TAG, "searchStroke() end " + SystemClock.currentThreadTimeMillis());
		
		return (sort)?sortHighlight(hStrokeList):hStrokeList;
	}
	
	/**
	 * Get the highlight info list
	 * @param sort sort highlight?
	 * @return SpenHighlightInfo list, or null if not searching
	 */
	public ArrayList<SpenHighlightInfo> getHighlightInfoList(final boolean sort) {
		if (!mIsSearching) {
			return null;
		}
	
		// sort true gives a new sorted list; false gives a copy of the current list.
		synchronized (mHighlightList) {
			return (sort)?sortHighlight(mHighlightList):new ArrayList<SpenHighlightInfo>(mHighlightList);
		}
	}

	/**
	 * Search from text object and stroke
	 * @param filePath to search stroke from file
	 * @return matched page list
	 */
	public boolean[] searchPageIndex(final String filePath) {
		final SearcherText searcherText = new SearcherText(mContext);
		// One flag per note page. The stroke pass below only turns flags on and never clears one.
		final boolean[] pageList = searcherText.getMatchedPages(mSearchText, new Note().getCurrentNoteDoc());
		
		// stroke
		if (SNote.getInstance().isStrokeSearchEnabled()) {
			final ArrayList<Integer> sPageList = StrokeSearch.searchSNote(mContext, filePath, mSearchText);
			if (sPageList != null) {
				// The loop is bounded by the text result length, so stroke page indexes past it
				// are ignored; with 3 pages and sPageList [1, 5], only index 1 is set.
				for (int i = 0; i < pageList.length; i++) {
					if (sPageList.contains((Integer)i)) {
						pageList[i] = true;
					}
				}
			}
		}
		
		return pageList;
	}
	
	/**
	 * Set the search keyword and search from text object and stroke
	 * @param keyword search string to be searched
	 * @param filePath to search stroke from file 
	 * @return matched page list
	 */
	public boolean[] searchPageIndex(final String keyword, final String filePath) {
		// Overwrites the shared keyword, which a later run(null) will also use.
		mSearchText = keyword;
		return searchPageIndex(filePath);
	}
	
	/**
	 * Resort highlight rectList
	 * @param hList highlight info list
	 * @return list
	 */
	private ArrayList<SpenHighlightInfo> sortHighlight(final ArrayList<SpenHighlightInfo> hList) {
		// A null or empty input gives a new empty list, never null.
		final ArrayList<SpenHighlightInfo> sortedList = new ArrayList<SpenHighlightInfo>();
		if ((hList != null) && (hList.size() > 0)) {
			final ArrayList<Highlight> tobeSortedList = new ArrayList<Highlight>();
			
			for (int i = 0; i < hList.size(); i++) {
				final SpenHighlightInfo info = hList.get(i);
				final Highlight h = new Highlight();
				h.setHighlight(info.rect, info.size, info.color);
				tobeSortedList.add(h);
			}
			
			// The order comes from Highlight's natural ordering, built from each entry's rect,
			// size and color.
			Collections.sort(tobeSortedList);
			
			for (final Highlight item : tobeSortedList) {
				sortedList.add(item.getHighlight());
			}
		}
		return sortedList;
	}
	
	/**
	 * Notify the listener that the searching page changed
	 * @param pageIndex page index
	 */
	public void updateSeachingPage(final int pageIndex) {
		// Does nothing when no listener is set.
		if (mListener != null) {
			mListener.onPageChanged(pageIndex);
		}
	}
	
	/**
	 * Is the app on searching status
	 * @return on searching?
	 */
	public static boolean isSearching() {
		return mIsSearching;
	}

	/**
	 * Reset highlight and release handler
	 * @param visible if true, keep the searching status and keyword
	 */
	public static void reset(final boolean visible) {
		// reset(true) clears drawn highlights but keeps the keyword and searching flag, so results
		// can still be fetched and drawn again.
		resetHighlight();
		if (!visible) {
			mIsSearching = false;
			mSearchText = "";
		}

		// Drops queued draw messages so a list posted before the reset is not drawn after it.
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Reset highlight
	 */
	public static void resetHighlight() {
		new Note().getCanvasHelper().clearHighlight();
	}

	/**
	 * Draw highlight
	 * @param list rect info list of the highlight
	 */
	public static void drawHighlight(final ArrayList<SpenHighlightInfo> list) {
		// An empty or null list leaves the current highlight in place; clearing is done only by
		// resetHighlight.
		if (list != null && list.size() > 0) {
			new Note().getCanvasHelper().setHighlight(list);
		}
	}
	
	/**
	 * Send the message to draw the highlight on the handler
	 * @param list rect info list of the highlight
	 */
	public void sendMessage(final ArrayList<SpenHighlightInfo> list) {
		final Message msg = new Message();
		msg.obj = list;
		
		// The handler ignores msg.what; it reads only msg.obj.
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Set the search listener
	 * @param listener listener for getting the event
	 */
	public void setOnSearchListener(final OnSearchListener listener) {
		mListener = listener;
	}
}
