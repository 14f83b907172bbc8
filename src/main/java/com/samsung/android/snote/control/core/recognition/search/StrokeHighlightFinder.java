/*
 * Finds handwritten matches for a query on one page and turns them into padded highlight boxes.
 * findHighlights loads the page's strokes and records each stroke's pen size in stroke order. It
 * asks VoSearcher.search2 for matches using the note path, page id, query and handwriting
 * language. The result is read as pairs of stroke indexes, and buildStrokeRegion turns each pair
 * into a bounding box over those strokes' points. sortHighlights orders the boxes by top and then
 * left, in the same way as SearchManager2.sortByPosition.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.index.VoSearcher;
import com.samsung.android.snote.library.recognition.search.data.IndexInfo;
import com.samsung.android.snote.library.recognition.utils.VoUtils;

import java.util.ArrayList;
import java.util.Collections;

/*
 * Class to find stroke highlight
 */
public final class StrokeHighlightFinder {

    private final Context context;

    public StrokeHighlightFinder(Context context) {
        this.context = context;
    }

    public final ArrayList<HighlightItem> findHighlights(IndexInfo indexInfo, SpenPageDoc page) {
        // Stays null unless at least one region is found, so callers must check for null.
        ArrayList<HighlightItem> highlights = null;

        ArrayList<SpenObjectBase> curStrokes = new StrokeListLoader(this.context).getStrokes(page, false);
        if (curStrokes != null && !curStrokes.isEmpty()) {

            ArrayList<PointF[]> strokePoints = new ArrayList<PointF[]>();
            // The pen sizes are stored in the same order as curStrokes, so a stroke index from the
            // recognizer selects both the stroke and its pen size.
            ArrayList<Float> strokeSize = new ArrayList<Float>();
            for (SpenObjectBase curStroke : curStrokes) {
                // Every loaded object is cast to a stroke, so the loader must return only
                // SpenObjectStroke instances.
                SpenObjectStroke stroke = (SpenObjectStroke) curStroke;
                strokePoints.add(stroke.getPoints());
                strokeSize.add(stroke.getPenSize());
            }

            VoSearcher voSearcher = new VoSearcher(this.context);
            String lang = VoUtils.getHandwritingLanguage(this.context);

            // indexInfo.type carries the full note path set by SearchTask.
            String fullNotePath = new String(indexInfo.type);
            // escape percent signs as an HTML entity
            if (fullNotePath.contains("%")) {
                // For example a/50%.spd becomes a/50&#37;.spd before it is passed to search2.
                fullNotePath = fullNotePath.replace("%", "&#37;");
            }

            // collectRects treats this result as an ArrayList<Integer> of first and last stroke
            // indexes.
            Object strokeResults = voSearcher.search2(fullNotePath, indexInfo.value, indexInfo.text, lang);

            if (strokeResults != null) {
                final ArrayList<StrokeRegion> strokeRegions = new ArrayList<StrokeRegion>();

                // With a null query, no regions are collected and the method returns null.
                if (indexInfo.text != null) {
                    strokeRegions.addAll(collectRects(strokeSize, strokeResults, curStrokes));
                }

                if (!strokeRegions.isEmpty()) {
                    highlights = new ArrayList<HighlightItem>();
                    int regionCount = strokeRegions.size();
                    for (int i = 0; i < regionCount; i++) {
                        // The region owns a fresh RectF, so padding it in place changes nothing
                        // else. For example, (10,20,50,40) becomes (6,16,54,44).
                        RectF rect = strokeRegions.get(i).rect;
                        rect.left -= 4;
                        rect.right += 4;
                        rect.top -= 4;
                        rect.bottom += 4;
                        // startIndex and endIndex are passed as the highlight's size and color.
                        highlights.add(new HighlightItem(rect, indexInfo.startIndex, indexInfo.endIndex));

                        Logger.debug(this, "makeHighlightInfoList()");
                        Logger.debug(this, " -rect:" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
                    }
                }
            }
        }

        return highlights;
    }

    /**
     * Sorts highlights by TOP position, then by LEFT position
     */
    static ArrayList<HighlightItem> sortHighlights(ArrayList<HighlightItem> highlightList) {
        // Returns a new list, which is empty for empty input and never null.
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

    // indexList holds pairs of first and last stroke indexes
    private ArrayList<StrokeRegion> collectRects(ArrayList<Float> penSizes, Object indexList, ArrayList<SpenObjectBase> curStrokes) {
        // The loop stops before size - 1, so a trailing unpaired index is ignored. For example,
        // [3,5,8,8] gives one region for strokes 3 to 5 and one for stroke 8. Each index must be
        // valid for curStrokes and penSizes.
        ArrayList<StrokeRegion> rects = new ArrayList<StrokeRegion>();
        ArrayList<Integer> indexes = (ArrayList<Integer>) indexList;

        int size = indexes.size();
        for (int i = 0; i < (size - 1); i += 2) {
            int start = indexes.get(i);
            int end = indexes.get((i + 1));
            StrokeRegion rect = buildStrokeRegion(start, end, curStrokes, penSizes);
            rects.add(rect);
        }

        return rects;
    }

    /**
     * The range is inclusive at both ends, and maxSize ends as the largest pen size in the range,
     * starting from 0.
     */
    private static StrokeRegion buildStrokeRegion(int start, int end, ArrayList<SpenObjectBase> strokes, ArrayList<Float> penSizes) {
        RectF bounds = new RectF();

        StrokeRegion region = new StrokeRegion();
        for (int index = start; index <= end; index++) {
            if (region.maxSize < penSizes.get(index)) {
                region.maxSize = penSizes.get(index);
            }

            SpenObjectStroke stroke = (SpenObjectStroke) strokes.get(index);
            PointF[] pointFs = stroke.getPoints();
            if (pointFs != null) {
                int pointLength = pointFs.length;
                for (int j = 0; j < pointLength; j++) {
                    float x = pointFs[j].x;
                    float y = pointFs[j].y;
                    if (index == start && j == 0) {
                        // Seeding with the first point of the start stroke makes the box start at
                        // that point rather than at the empty rect's origin; every later point
                        // then widens it.
                        bounds.set(x, y, x, y);
                    } else {
                        bounds.union(x, y);
                    }
                }
            }

        }

        region.rect = bounds;

        return region;
    }

}
