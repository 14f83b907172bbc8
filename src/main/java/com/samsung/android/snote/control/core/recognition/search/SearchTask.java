/*
 * Searches the current page for the shared query without blocking the UI thread. onPreExecute
 * clears old highlights. doInBackground then collects text-box hits and, when handwriting
 * recognition is available, stroke hits, sorts them by position and stores them in found.
 * onPostExecute appends found to the owner's results and passes them to the listener. The editor
 * and query come from SearchManager2's static fields, so they must be set before execute.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.data.IndexInfo;

import java.util.ArrayList;

final class SearchTask extends AsyncTask<Void, Void, Void> {

    final SearchManager2 owner;

    private final ArrayList<HighlightItem> found = new ArrayList<HighlightItem>();

    SearchTask(SearchManager2 owner) {
        super();
        this.owner = owner;
    }

    /**
     * Search
     */
    @Override
    protected final Void doInBackground(Void... unused) {
        // Setting searching runs on the worker thread, and searching is never reset to
        // false here.
        SearchManager2.searching = true;

        ArrayList<HighlightItem> result = new ArrayList<HighlightItem>();

        // Search text
        Logger.debug(SearchManager2.TAG, "searchText() start " + SystemClock.currentThreadTimeMillis());
        ArrayList<HighlightItem> textResult = new ArrayList<HighlightItem>();
        // Uses the static editor, which only the SearchManager2 constructor sets.
        SpenPageDoc page = SearchManager2.editor.getCurrentPageDoc();
        textResult.addAll(new TextHighlightFinder().findText(SearchManager2.query, page));
        Logger.debug(SearchManager2.TAG, "searchText() end " + SystemClock.currentThreadTimeMillis());
        result.addAll(SearchManager2.sortByPosition(textResult));


        // Search stroke
        if (PackageUtils.canRecognize(owner.context)) {
            Logger.debug(SearchManager2.TAG, "searchStroke() start " + SystemClock.currentThreadTimeMillis());
            ArrayList<HighlightItem> strokeResult = new ArrayList<HighlightItem>();
            SpenPageDoc curPage = SearchManager2.editor.getCurrentPageDoc();

            if (PackageUtils.canRecognize(owner.context)) {
                // IndexInfo is used here as a carrier: type holds the note path, value holds the
                // page id, and startIndex and endIndex hold the highlight size and color.
                // StrokeHighlightFinder passes these into HighlightItem, and they are the same
                // values TextHighlightFinder uses.
                IndexInfo indexInfo = new IndexInfo();
                indexInfo.text = SearchManager2.query;
                indexInfo.type = SearchManager2.editor.fullNotePath;
                indexInfo.startIndex = 7;
                indexInfo.endIndex = -13661482;
                indexInfo.value = curPage.getId();
                indexInfo.enabled = true;

                StrokeHighlightFinder searcher = new StrokeHighlightFinder(owner.context);
                Logger.debug(searcher, "searchStroke() start");

                ArrayList<HighlightItem> pageStrokeResult = new ArrayList<HighlightItem>();
                ArrayList<HighlightItem> lists = searcher.findHighlights(indexInfo, curPage);
                // findHighlights returns null when the page has no strokes, the recognizer returns
                // nothing, or no region is built.
                if (lists != null) {
                    pageStrokeResult.addAll(lists);
                }
                Logger.debug(searcher, "searchStroke() end");

                // enabled is set to true above, so the stroke hits are always sorted here.
                if (indexInfo.enabled) {
                    pageStrokeResult = StrokeHighlightFinder.sortHighlights(pageStrokeResult);
                }

                if (pageStrokeResult != null) {
                    strokeResult.addAll(pageStrokeResult);
                }
            }
            Logger.debug(SearchManager2.TAG, "searchStroke() end " + SystemClock.currentThreadTimeMillis());
            result.addAll(SearchManager2.sortByPosition(strokeResult));
        }

        // Collections.sort is stable, so after this merge sort the earlier per-group sorts only
        // decide the order of items with equal top and left, and text hits come first among those.
        found.addAll(SearchManager2.sortByPosition(result));
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // search() clears owner.results before starting this task, so after the append the list
        // holds only this search's hits.
        owner.results.addAll(found);

        if (SearchManager2.listener != null) {
            // The listener runs on the UI thread, and results are not posted to the
            // handler from this task.
            SearchManager2.listener.onResults(owner.results);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the background work, so old highlights disappear when a new
        // search starts.
        SearchManager2.clearHighlight();
    }

}
