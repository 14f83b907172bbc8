package com.samsung.android.sdk.handwriting.document.interfaces;

import com.samsung.android.sdk.handwriting.document.DocumentAnalyzer.GroupType;

import java.util.ArrayList;

/**
 * The interface that defines the methods of a document analyzer for the Document analyzer SDK
 * to differentiate plain text from non-text elements.
 *
 */
public interface DocumentAnalyzerInterface {

    /**
     * The interface that defines the methods of the document analyzer's result.
     *
     */
    interface ResultInterface {

        /**
         * Gets the number of groups.
         *
         * @return The number of groups
         */
        int getGroupCount();

        /**
         * Gets the group type identified by the index of the group.
         *
         * @param groupIndex The group index
         * @return The group type
         */
        GroupType getGroupType(int groupIndex);

        /**
         * Gets the group strokes identified by the index of the group. Each stroke is identified by the stroke index.
         *
         * @param groupIndex The group index
         * @return The array of group strokes
         */
        ArrayList<Integer> getGroupStrokes(int groupIndex);
    }

    /**
     * Initializes the analyzer.
     */
    void init(int width, int height, String path);

    /**
     * Releases the analyzer.
     */
    void destroy();

    /**
     * Adds a stroke given by its x and y coordinates.
     */
    void addStroke(float x[], float y[]);

    /**
     * Removes all added strokes.
     */
    void clearStrokes();

    /**
     * Analyzes the added strokes.
     *
     * @return The analysis result
     */
    ResultInterface analyze();

    /**
     * Cancels the analysis.
     */
    void cancel();

}
