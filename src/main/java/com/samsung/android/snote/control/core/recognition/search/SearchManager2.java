/*
 * Runs handwriting and text searches on the current note page and draws the hits as highlights.
 * search stores the query, clears the old results, cancels a running SearchTask and starts a new
 * one. That task reads the static editor and query and appends its results to this object's list.
 * Most state is static and shared with SearchTask and SearchResultHandler, so a SearchManager2
 * must be constructed before any search. postResults sends a list through the handler to
 * showHighlight, and cancelSearch removes highlights and drops any list still waiting in the
 * handler.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

public class SearchManager2 {

    static final String TAG = SearchManager2.class.getSimpleName();

    final ArrayList<HighlightItem> results;
    static NoteHelper editor;
    final Context context;
    /**
     * Set to true by SearchTask when a search runs; only cancelSearch(false) sets it back to
     * false.
     */
    static boolean searching;
    /**
     * Kept between calls, so search(null) reruns the previous query.
     */
    static String query;
    private static Handler handler = new SearchResultHandler();
    private SearchTask searchTask;
    static SearchListener listener;

    public SearchManager2(Context context, NoteHelper editor) {
        this.context = context;
        results = new ArrayList<HighlightItem>();
        SearchManager2.editor = editor;
    }

    /**
     * An empty query is only logged and starts nothing, while null reuses the stored query. For
     * example, search("cat") followed by search(null) searches "cat" twice.
     */
    public final void search(String newQuery) {
        if (newQuery != null && newQuery.isEmpty()) {
            Logger.debug(TAG, "cancel search " + newQuery + "," + query);
        } else {
            if (newQuery != null) {
                SearchManager2.query = newQuery;
            }
            Logger.debug(TAG, "search start!! - " + query);

            results.clear();

            // Only a running task is cancelled, with interruption; AsyncTask then skips its
            // onPostExecute, so stale results are not added to the cleared list.
            if (searchTask != null) {
                if (searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                    searchTask.cancel(true);
                }
            }

            searchTask = new SearchTask(this);
            searchTask.execute();
        }
    }

    /**
     * Sorts highlights by TOP position, then by LEFT position
     */
    static ArrayList<HighlightItem> sortByPosition(ArrayList<HighlightItem> highlightList) {
        // Wraps each item in a HighlightSortItem, sorts by top and then left, and builds new
        // HighlightItems from rect, size and color. For tops 10 and 5 the item at 5 comes first;
        // for equal tops with lefts 30 and 20 the one at left 20 comes first. Empty input returns
        // an empty new list.
        ArrayList<HighlightItem> sorted = new ArrayList<HighlightItem>();

        if (highlightList.size() > 0) {
            ArrayList<HighlightSortItem> sortItemsList = new ArrayList<HighlightSortItem>();

            int size = highlightList.size();
            for (int i = 0; i < size; i++) {
                HighlightSortItem sortitem;
                HighlightItem item = highlightList.get(i);

                sortitem = new HighlightSortItem();
                sortitem.setValues(item.rect, item.size, item.color);

                sortItemsList.add(sortitem);
            }
            // sort by TOP position
            Collections.sort(sortItemsList);

            // convert to sorted HighlightItem
            for (HighlightSortItem sortedItem : sortItemsList) {
                sorted.add(sortedItem.toHighlightInfo());
            }
        }

        return sorted;
    }


    public static void notifyProgress(int max) {
        if (listener != null) {
            listener.onProgress(max);
        }
    }

    public static boolean isSearching() {
        return SearchManager2.searching;
    }

    /**
     * With preserveQuery true the query and the searching flag stay as they are. Removing all
     * handler messages stops a queued postResults from drawing after the cancel.
     */
    public static void cancelSearch(boolean preserveQuery) {
        clearHighlight();

        if (!preserveQuery) {
            searching = false;
            query = "";
        }

        handler.removeCallbacksAndMessages(null);
    }

    public static void clearHighlight() {
        if (editor != null) {
            // NoteHelper is assignable to CanvasHelper, which gives access to canvasView; if there
            // is no view, nothing is cleared.
            CanvasHelper canvasHelper = editor;
            if (canvasHelper.canvasView != null) {
                canvasHelper.canvasView.clearHighlight();
            }
        }
    }

    public static void showHighlight(ArrayList<HighlightItem> newHighlights) {
        // A null or empty list leaves the current highlights on the canvas unchanged rather than
        // clearing them.
        if (newHighlights != null && newHighlights.size() > 0 && editor != null) {
            CanvasHelper canvasHelper = editor;
            if (canvasHelper.canvasView != null) {
                canvasHelper.canvasView.setHighlight(HighlightItem.toHighlightInfoList(newHighlights));
            }
        }
    }

    public static void postResults(ArrayList<HighlightItem> searchResults) {
        // The message goes to SearchResultHandler.handleMessage, which passes message.obj to
        // showHighlight.
        final Message message = new Message();
        message.obj = searchResults;
        handler.sendMessage(message);
    }

    public static void setListener(SearchListener listener) {
        SearchManager2.listener = listener;
    }
}
