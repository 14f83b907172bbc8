/*
 * Stand-in for the platform's document analyzer (a class of the maker's framework that no registry
 * serves): this host has no analysis engine, so it finds no group in the strokes it is given.
 */
package com.samsung.android.handwriting.document;

import android.content.Context;

import java.util.ArrayList;

public class SemDocumentAnalyzer {

    /** What a group of strokes holds. */
    public enum GroupType {
        TEXT, NON_TEXT, NONE
    }

    /** The groups found in the strokes. */
    public static class Result {
        public int getGroupCount() {
            return 0;
        }

        public GroupType getGroupType(int groupIndex) {
            return GroupType.NONE;
        }

        public ArrayList<Integer> getGroupStrokes(int groupIndex) {
            return new ArrayList<Integer>();
        }
    }

    public SemDocumentAnalyzer(Context context) {
    }

    public void initialize(int width, int height, String language) {
    }

    public void close() {
    }

    public void addStroke(float[] x, float[] y) {
    }

    public void clearStrokes() {
    }

    public Result analyze() {
        return new Result();
    }

    public void cancel() {
    }
}
