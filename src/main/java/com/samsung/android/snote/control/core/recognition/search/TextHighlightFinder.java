/*
 * Finds text-box matches for a query on one page, ignoring case by lowercasing with the default
 * locale. findText keeps the boxes whose text contains the query. makeHighlights turns each
 * occurrence's rect from findTextRects into a HighlightItem with fixed size and color, dropping
 * rects that extend past the page. findTextRects walks the occurrences, unions the character rects
 * from SpenTextMeasure, shifts the result into page coordinates and rotates it with the box.
 */
package com.samsung.android.snote.control.core.recognition.search;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.SystemClock;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenTextMeasure;
import com.samsung.android.snote.control.core.init.HighlightItem;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;
import java.util.Locale;

/*
 * Class to find text search results
 */
public class TextHighlightFinder {

    private static final String TAG = TextHighlightFinder.class.getSimpleName();

    /**
     * Return list of highlight items for the text boxes of the page that contain the query
     * @param query text to look for, case-insensitive
     * @param curPage page to search
     * @return list of HighlightItem
     */
    public final ArrayList<HighlightItem> findText(String query, SpenPageDoc curPage) {
        ArrayList<HighlightItem> results = new ArrayList<HighlightItem>();

        // Every object in this list is cast to SpenObjectTextBox.
        ArrayList<SpenObjectBase> textBoxList = curPage.getObjectList(2);
        int size = textBoxList.size();
        for (int i = 0; i < size; i++) {

            SpenObjectTextBox textBox = (SpenObjectTextBox) textBoxList.get(i);

            // Boxes with null text are skipped. An empty query passes contains, but findTextRects
            // stops on an empty query, so no highlights result.
            if (textBox.getText() != null) {
                if (textBox.getText().toLowerCase(Locale.getDefault())
                     .contains
                     (query.toLowerCase(Locale.getDefault()))
                ) {
                    results.addAll(makeHighlights(query, textBox, curPage));
                }
            }
        }

        return results;
    }

    private ArrayList<HighlightItem> makeHighlights(String query, SpenObjectTextBox textBox, SpenPageDoc curPage) {
        Logger.debug(TAG, "makeHighlightInfo() start " + SystemClock.currentThreadTimeMillis());
        final ArrayList<RectF> rects = findTextRects(textBox, query);
        int rectCount = rects.size();
        ArrayList<HighlightItem> resultList = new ArrayList<HighlightItem>();


        Logger.debug(TAG, "makeHighlightInfo() rectCount:" + rectCount);
        for (int loop = 0; loop < rectCount; loop++) {
            HighlightItem item;

            RectF rect = rects.get(loop);
            int pageWidth = curPage.getWidth();
            int pageHeight = curPage.getHeight();

            // skip rects lying outside the page
            if (rect.left < 0 ||
                rect.top < 0 ||
                rect.right > pageWidth ||
                rect.bottom > pageHeight) {
                continue;
            }

            // These are the same size and color values that SearchTask passes for stroke
            // highlights.
            item = new HighlightItem(rect, 7.0F, -13661482);
            resultList.add(item);
        }

        Logger.debug(TAG, "makeHighlightInfo() end " + SystemClock.currentThreadTimeMillis());
        return resultList;
    }

    private static ArrayList<RectF> findTextRects(SpenObjectTextBox textBox, String query) {
        ArrayList<RectF> rectList = new ArrayList<RectF>();

        RectF objRect = textBox.getRect();
        float rotAngle = textBox.getRotation();
        String strText = textBox.getText().toLowerCase(Locale.getDefault());
        query = query.toLowerCase(Locale.getDefault());
        SpenTextMeasure txtMeasure = new SpenTextMeasure();
        txtMeasure.setObjectText(textBox);

        int queryStartIdx = strText.indexOf(query);
        // queryEndIdx is exclusive, one past the last matched character.
        int queryEndIdx = queryStartIdx + query.length();
        int textLength = strText.length();

        // To find next
        while ((queryStartIdx != -1) && (queryEndIdx <= textLength) && !query.isEmpty()) {

            Logger.debug(TAG, "findTextRect() " + strText + "," + query + "," + queryStartIdx + "," + queryEndIdx);

            // Get rect to be filled aggregated later
            RectF matchedRect = new RectF();

            // Aggregate rects of charaters
            for (int charIdx = queryStartIdx; charIdx < queryEndIdx; charIdx++) {
                // Character indexes refer to the lowercased text, and a null character rect adds
                // nothing to the union.
                RectF characterRect = txtMeasure.getTextRect(charIdx);

                if (characterRect != null) {

                    if (charIdx == queryStartIdx) {
                        // First charecter rect is set as rect directly
                        matchedRect.set(characterRect);
                    } else {
                        // Expand rect to enclose all charecters
                        matchedRect.union(characterRect);
                    }
                }
            } // End (aggregate character rect)

            // match position to text object
            matchedRect.left += objRect.left;
            // Character rects are relative to the box, so the box origin is added. For example,
            // (5,2,15,12) in a box at (100,200) becomes (105,202,115,212).
            matchedRect.top += objRect.top;
            matchedRect.right += objRect.left;
            matchedRect.bottom += objRect.top;

            // rotate highlight according to object's rotate angle
            Matrix rotMatrix = new Matrix();
            // The rect is rotated around the box center, and mapRect replaces it with the
            // axis-aligned bounds of the rotated shape.
            float pivotX = (objRect.left + objRect.right) / 2;
            float pivotY = (objRect.top + objRect.bottom) / 2;
            rotMatrix.setRotate(rotAngle, pivotX, pivotY);
            rotMatrix.mapRect(matchedRect);

            rectList.add(matchedRect);

            // To find next
            queryStartIdx = strText.indexOf(query, queryEndIdx);
            // When indexOf returns -1, this end index is meaningless, but the loop ends on the
            // start index check before it is used.
            queryEndIdx = queryStartIdx + query.length();
        } // End (find next)

        return rectList;
    }
}
