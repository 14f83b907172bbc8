/*
 * Turns handwriting search results into highlight rectangles on a pen page. makeHighlightInfoList
 * gathers each stroke's points and pen size, runs VoSearcher on the file and page, and keeps the
 * occurrences whose recognised label contains the search text. makeStrokeMarkerInfo maps each
 * match in a label to its characters' input ranges and unions the covered stroke points into one
 * rectangle. getHighlightInfoList wraps this so callers always get a list, optionally ordered
 * through Highlight's natural ordering. Component indexes from the recognizer are used directly as
 * positions in the point and width lists built here.
 */
package com.samsung.android.snote.control.core.search.stroke;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.stroke.data.Highlight;
import com.samsung.android.snote.control.core.search.stroke.data.SearchParam;
import com.zensatro.myscript.hwr.InputRange;
import com.zensatro.myscript.hwr.InputRangeElement;
import com.zensatro.myscript.inksearch.OccurrenceCharacterIterator;
import com.zensatro.myscript.inksearch.OccurrenceIterator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Make highlight information from search keyword and search result(contains string, score)
 */
public class HighlightManager {
    /**
     * Handed to StrokeManager, VoSearcher and Common for each search.
     */
    private final Context mContext;

    public HighlightManager(Context context) {
        mContext = context;
    }

    /**
     * Get highlight information list using a search keyword and search result(contains string, score)
     */
    public ArrayList<SpenHighlightInfo> getHighlightInfoList(final SearchParam param, final SpenPageDoc pageDoc) {
        Log.d(this, "searchStroke() start");
        // A new list is built so the result is never null; a null from makeHighlightInfoList
        // yields an empty list.
        ArrayList<SpenHighlightInfo> highlightList = new ArrayList<SpenHighlightInfo>();

        ArrayList<SpenHighlightInfo> sList = makeHighlightInfoList(param, pageDoc);

        if (sList != null) {
            highlightList.addAll(sList);
        }

        Log.d(this, "searchStroke() end");

        if (param.wantToSort) {
            highlightList = sortHighlight(highlightList);
        }
        return highlightList;
    }

    /**
     * Make the highlight information list using a search keyword and search result(contains string, score)
     * @param param
     * @param pageDoc
     * @return array list of highlight information
     */
    public ArrayList<SpenHighlightInfo> makeHighlightInfoList(final SearchParam param, final SpenPageDoc pageDoc) {
        ArrayList<SpenHighlightInfo> highlightList = null;

        StrokeManager strokeManager = new StrokeManager(mContext);
        ArrayList<SpenObjectBase> strokeList = strokeManager.getStrokeList(pageDoc, false);
        if(strokeList != null && !strokeList.isEmpty()) {
            // points of stroke
            ArrayList<PointF[]> points = new ArrayList<PointF[]>();
            ArrayList<Float> lineWidths = new ArrayList<Float>();

            SpenObjectStroke tempStroke;
            for (SpenObjectBase object : strokeList) {
                // Each returned object is cast to a stroke, so the list is expected to hold only
                // strokes.
                tempStroke = (SpenObjectStroke) object;
                points.add(tempStroke.getPoints());
                lineWidths.add(tempStroke.getPenSize());
            }

            VoSearcher searcher = new VoSearcher(mContext);
            String language = Common.getHandwritingLanguage(mContext);
            SearchParam paramSNote = param;
            String convertedPath = new String(paramSNote.filePath);

            // Every percent sign in the path becomes its numeric character reference before
            // searching, so notes/50%.spd becomes notes/50&#37;.spd.
            if (convertedPath.contains("%")) {
                convertedPath = convertedPath.replace("%", "&#37;");
            }

            Object data = searcher.search(convertedPath, paramSNote.pageId, paramSNote.searchText, language);

            // A null result here or no markers below returns null, which getHighlightInfoList
            // treats as no hits.
            if (data == null) {
                return null;
            }

            ArrayList<StrokeMarkerInfo> strokeInfoList = makeStrokeMarkerInfoList(points, lineWidths, param.searchText, data);

            if (strokeInfoList == null || strokeInfoList.isEmpty()) {
                return null;
            }

            highlightList = new ArrayList<SpenHighlightInfo>();
            RectF rect;

            for (int i = 0; i < strokeInfoList.size(); i++) {
                rect = strokeInfoList.get(i).rect;
                // Width and colour come from the parameters, not from the marker.
                SpenHighlightInfo Info = new SpenHighlightInfo(rect, param.lineWidth, param.lineColor);
                highlightList.add(Info);
                Log.d(this, "makeHighlightInfoList()");
                Log.d(this, " -rect:" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
            }
        }
        return highlightList;
    }

    /**
     * sort the highlight list according to the order of its position<br>
     * 1. ascending order of y position<br>
     * 2. ascending order of x position<br>
     */
    private ArrayList<SpenHighlightInfo> sortHighlight(ArrayList<SpenHighlightInfo> highlightList) {
        // Null or empty input gives an empty list; otherwise the entries are wrapped as Highlight
        // and ordered by that class's compareTo.
        ArrayList<SpenHighlightInfo> sortedList = new ArrayList<SpenHighlightInfo>();

        if (highlightList != null && highlightList.size() > 0) {
            ArrayList<Highlight> tobeSortedList = new ArrayList<Highlight>();
            for (int i = 0; i < highlightList.size(); i++) {
                final SpenHighlightInfo info = highlightList.get(i);
                final Highlight highlight = new Highlight();
                highlight.setHighlight(info.rect, info.size, info.color);
                tobeSortedList.add(highlight);
            }

            Collections.sort(tobeSortedList);

            for (Highlight highlight : tobeSortedList) {
                sortedList.add(highlight.getHighlight());
            }
        }
        return sortedList;
    }

    /**
     * Make HighlightInfo list using the stroke list and the search string and the occurrence list
     * @param pointsList : the points of stroke
     */
    public ArrayList<StrokeMarkerInfo> makeStrokeMarkerInfoList(ArrayList<PointF[]> pointsList,
            ArrayList<Float> lineWidthList, String searchText, Object data) {

        // With null search text the iterator is neither walked nor disposed and null is returned.
        final OccurrenceIterator occurrences = (OccurrenceIterator) data;
        ArrayList<StrokeMarkerInfo> resultList = null;

        if (searchText != null) {
            resultList = new ArrayList<StrokeMarkerInfo>();

            for (int i = 0; !occurrences.isAtEnd(); ++i) {

                String label = occurrences.getLabel();

                Log.i(this, "occurrence " + i);
                // Labels containing a percent sign are left out of the log.
                if (!label.contains("%")) {
                    Log.i(this, " - label :" + label);
                }
                Log.i(this, " - score :" + occurrences.getScore());
                Log.i(this, " - inputRange :" + occurrences.getInputRange());
                Log.i(this, " - searchUnit :" + occurrences.getSearchUnit());

                // A case-sensitive substring test: the label "meeting notes" matches "note", and
                // each such occurrence can add several markers.
                if (label.contains(searchText)) {

                    if (!label.contains("%")) {
                        Log.i(this,
                                "matched!! search text:" + searchText + ", label:" + label);
                    }
                    /**
                     * Obtain the search result fragments whose recognized
                     * string contains searchText
                     */
                    resultList.addAll(makeStrokeMarkerInfo(pointsList, lineWidthList, searchText, occurrences));
                }

                occurrences.next();
            }
            // The occurrence iterator is released once every occurrence has been visited.
            occurrences.dispose();
        }
        return resultList;
    }

    /**
     * Obtain the coordinates of all the points within the stroke that match the searchText
     */
    private ArrayList<StrokeMarkerInfo> makeStrokeMarkerInfo(
            ArrayList<PointF[]> pointsList, ArrayList<Float> lineWidthList,
            String searchText, OccurrenceIterator occurrences) {
        final ArrayList<StrokeMarkerInfo> strokeInfoList = new ArrayList<StrokeMarkerInfo>();
        StrokeMarkerInfo strokeInfo;
        // Each position where the search text appears in the label produces one marker.
        String label = occurrences.getLabel();
        int fromIndex = 0;
        int findIndex = 0;
        while (fromIndex <= label.length()) {
            strokeInfo = new StrokeMarkerInfo();
            RectF rectf = new RectF();
            /**
             * Search label(Recognized string) from index "fromIndex"
             */
            findIndex = label.indexOf(searchText, fromIndex);
            // fromIndex becomes the inclusive index of the match's last character, serving both as
            // the range end below and as the start of the next indexOf; for "abc" in "abcabc" the
            // ranges are 0..2 and 3..5.
            fromIndex = findIndex + searchText.length() - 1;
            if (findIndex == -1) {
                break;
            }

            /**
             * Obtain the array of all the points that matches the input range
             * in a searching result using occurence.getCharacters()
             */
            int charID = 0;
            InputRange inputRangeChar;
            InputRangeElement[] inputRangeElementChar;
            // A new character iterator per match; charID is each character's label position,
            // compared with the inclusive range.
            OccurrenceCharacterIterator it = occurrences.getCharacters();
            while (!it.isAtEnd()) {
                if (charID >= findIndex && charID <= fromIndex) {
                    inputRangeChar = it.getInputRange();
                    inputRangeElementChar = inputRangeChar.getElements();
                    for (int j = 0; j < inputRangeElementChar.length; ++j) {
                        // Each element spans a first and a last (stroke, point) pair; with first
                        // (2,5) and last (3,1), stroke 2 contributes points 5 to its end and
                        // stroke 3 points 0 to 1.
                        int componentIndexStart = inputRangeElementChar[j]
                                .getFirst().getComponentIndex();
                        int itemIndexStart = inputRangeElementChar[j]
                                .getFirst().getItemIndex();
                        int componentIndexEnd = inputRangeElementChar[j]
                                .getLast().getComponentIndex();
                        int itemIndexEnd = inputRangeElementChar[j]
                                .getLast().getItemIndex();

                        /**
                         * componentIndex: index of the stroke
                         * itemIndex: index of the point within a stroke
                         */
                        PointF[] points;
                        for (int k = componentIndexStart; k <= componentIndexEnd; k++) {
                            try {
                                points = pointsList.get(k);

                                /**
                                 * put line width
                                 */
                                if (strokeInfo.lineWidth < lineWidthList.get(k)) {
                                    strokeInfo.lineWidth = lineWidthList.get(k);
                                }

                                int pStart = 0;
                                int pEnd = points.length - 1;

                                if (k == componentIndexStart)
                                    pStart = itemIndexStart;

                                if (k == componentIndexEnd)
                                    pEnd = itemIndexEnd;

                                for (int p = pStart; p <= pEnd; p++) {
                                    // The first point seeds a 1x1 box, because a union onto the
                                    // empty rectangle would also take in the origin.
                                    if (rectf.isEmpty()) {
                                        rectf.set(points[p].x, points[p].y, points[p].x + 1, points[p].y + 1);
                                    } else {
                                        rectf.union(points[p].x, points[p].y);
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                // An out-of-range stroke or point index is logged, and the loop
                                // moves on to the next stroke.
                                Log.w(this, e.getMessage());
                            }
                        }
                    }
                }
                it.next();
                charID++;
            }

            it.dispose();
            // A match whose characters cover no points still adds a marker with an empty
            // rectangle.
            strokeInfo.rect = rectf;
            strokeInfoList.add(strokeInfo);

            // For one-character text the range end equals the match start, so one is added to move
            // past it; for "a" in "aa" this finds positions 0 and 1.
            if (searchText.length() == 1) {
                fromIndex += 1;
            }
        }
        return strokeInfoList;
    }

    public static class StrokeMarkerInfo {
        public RectF rect;
        public float lineWidth;

        public StrokeMarkerInfo () {
            lineWidth = 0;
        }
    }
}
