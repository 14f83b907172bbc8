/*
 * Collects a page's pen strokes for indexing, each stroke being an X array and a Y array at the
 * same position in two lists. Per-stroke bounding rects are derived from those arrays on demand.
 * Optimizers report stroke positions, which are stored as optimized or symbol index lists and
 * looked up by isOptimized and isSymbol. Language, authority and reserved strings travel with the
 * strokes to the storing side.
 */
package com.samsung.android.snote.control.core.search.stroke.data;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class Strokes implements Cloneable {

    /**
     * Element k of each list holds stroke k's coordinates, so every add and remove touches both
     * lists.
     */
    protected ArrayList<float[]> mPointListX = new ArrayList<float[]>();
    protected ArrayList<float[]> mPointListY = new ArrayList<float[]>();

    protected String language;

    protected String authority;
    protected String reserved;

    /**
     * These hold stroke positions, not strokes, so they match only while the point lists keep
     * their order.
     */
    protected ArrayList<Integer> mOptimizedStrokeList = new ArrayList<Integer>();
    protected ArrayList<Integer> mSymbolStrokeList = new ArrayList<Integer>();
    protected ArrayList<String> mSymbolList = new ArrayList<String>();

    /**
     * Empties only the point lists; the optimized, symbol and string fields keep their values.
     */
    public void clear() {
        mPointListX.clear();
        mPointListY.clear();
    }

    /**
     * Stores the given arrays themselves, so later changes by the caller show up here. getRectList
     * indexes y by x's length, so both arrays must be the same length.
     */
    public void addPoints(float[] x, float[] y) {
        if (isPossibleToAdd()) {
            mPointListX.add(x);
            mPointListY.add(y);
        }
    }

    /**
     * Splits each PointF into matching slots of two new arrays, so a stroke of n points becomes
     * one X array and one Y array of length n.
     */
    public void addPointArray(PointF[] array) {
        if (isPossibleToAdd()) {
            float[] x = new float[array.length];
            float[] y = new float[array.length];
            for (int index = 0 ; index < array.length ; index ++) {
                x[index] = array[index].x;
                y[index] = array[index].y;
            }
            mPointListX.add(x);
            mPointListY.add(y);
        }
    }

    public void addSymbol(String symbol) {
        mSymbolList.add(symbol);
    }

    /**
     * Every later stroke shifts down one position, while the optimized and symbol index lists are
     * left as they are.
     */
    public void removePoints(int index) {
        if (mPointListX != null && mPointListY != null) {
            mPointListX.remove(index);
            mPointListY.remove(index);
        }
    }

    /**
     * Appends without dropping duplicates, so an index reported by several optimizers appears more
     * than once.
     */
    public void addOptimizedList(ArrayList<Integer> list) {
        mOptimizedStrokeList.addAll(list);
    }

    public void addSymbolList (ArrayList<Integer> list) {
        mSymbolStrokeList.addAll(list);
    }

    private boolean isPossibleToAdd() {
        return (mPointListX != null && mPointListY != null);
    }

    public void setLanguage(String lang) {
        language = lang;
    }

    public void setAuthority(String auth) {
        authority = auth;
    }

    public void setReserved(String res) {
        reserved = res;
    }

    public String getLanguage() {
        return language;
    }

    public String getAuthority() {
        return authority;
    }

    public String getReserved() {
        return reserved;
    }

    public int getStrokeCount() {
        return mPointListX.size();
    }

    public ArrayList<Integer> getOptimizedStrokeList() {
        return mOptimizedStrokeList;
    }

    public ArrayList<Integer> getSymbolStrokeList() {
        return mSymbolStrokeList;
    }

    public ArrayList<String> getSymbolList() {
        return mSymbolList;
    }

    public ArrayList<float[]> getPointListX() {
        return mPointListX;
    }

    public ArrayList<float[]> getPointListY() {
        return mPointListY;
    }

    /**
     * Builds a new list on every call, with one rect per stroke in stroke order.
     */
    public ArrayList<RectF> getRectList() {
        final ArrayList<RectF> rectList = new ArrayList<RectF>();

        final int length = mPointListX.size();
        for (int strokeNum = 0 ; strokeNum < length ; strokeNum ++) {
            float[] x = mPointListX.get(strokeNum);
            float[] y = mPointListY.get(strokeNum);

            /** make rect of each stroke and add it on list */
            final RectF rect = new RectF();
            for (int index = 0 ; index < x.length ; index ++) {
                // The first point seeds a 1x1 rect, which is non-empty, so later points widen it:
                // (10,20) gives (10,20,11,21), then (15,22) gives (10,20,15,22). A stroke with no
                // points yields an all-zero rect.
                if (rect.isEmpty()) {
                    rect.set(x[index], y[index], x[index]+1, y[index]+1);
                } else {
                    rect.union(x[index], y[index]);
                }
            }
            rectList.add(rect);
        }
        return rectList;
    }

    public boolean isOptimized(int index) {
        return mOptimizedStrokeList != null && mOptimizedStrokeList.contains(index);
    }

    public boolean isSymbol(int index) {
        return mSymbolStrokeList != null && mSymbolStrokeList.contains(index);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return null;
    }

}
