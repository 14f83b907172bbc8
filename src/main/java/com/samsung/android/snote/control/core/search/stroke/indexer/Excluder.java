/*
 * Finds oversized strokes whose bounding rect covers other strokes and returns their indices. run
 * averages all stroke rect areas and sets the threshold at four times that average; if no stroke
 * reaches it, the result is empty. Otherwise each non-symbol stroke larger than the threshold is
 * tested against every other non-symbol stroke's rect. Its index is returned when some other rect
 * lies at least half inside it.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;
import android.graphics.RectF;

import com.samsung.android.snote.control.core.common.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class Excluder extends AbstractOptimizer{

    /**
     * A score is the fraction of another stroke's rect that lies inside the source rect: 1.0 means
     * fully inside, 0.5 means half inside.
     */
    public static final int EXCLUDE_INTERSECT_COUNT = 3;
    public static final float EXCLUDE_OFFSET_RATE = 3.0f;
    public static final float EXCLUDE_INTERSECT_SCORE_MAX = 1.0f;
    public static final float EXCLUDE_INTERSECT_SCORE_MID = 0.8f;
    public static final float EXCLUDE_INTERSECT_SCORE_MIN = 0.5f;
    /**
     * Set by run, and read by isNeedToExclusion and exclude, so both of those depend on run having
     * computed it first.
     */
    private double EXCLUDE_STROKE_AREA;

    private final ArrayList<Float> mStrokeArea = new ArrayList<Float>();

    public Excluder(Context base) {
        super(base);
    }

    @Override
    protected ArrayList<Integer> run() {
        Log.i(this, "exclude start");
        boolean bNeedExclude = false;
        ArrayList<Integer> list = new ArrayList<Integer>();

        /** get average rect size and exclude stroke area*/
        float average = getAverageRect();
        // The threshold is the average plus three times the average: an average area of 100 gives
        // 400. With no strokes the average is NaN, and the empty area list makes the next check
        // false.
        EXCLUDE_STROKE_AREA = (average) + average * EXCLUDE_OFFSET_RATE;
        Log.i(this, "exclude exclude area " + EXCLUDE_STROKE_AREA);

        /** if need to exclude, go onward. */
        bNeedExclude = isNeedToExclusion();
        // exclude needs an area strictly above the threshold, so when no stroke reaches it, no
        // stroke can be excluded.
        if (!bNeedExclude) {
            Log.i(this, "no need to exclude");
            return list;
        }

        int size = mStrokes.getRectList().size();
        // Symbol strokes are skipped both as candidates and as comparison rects, and a candidate
        // is never compared with itself.
        for (int i = 0; i < size; i++) {
            if (mStrokes.isSymbol(i)) {
                continue;
            }
            RectF src = mStrokes.getRectList().get(i);
            ArrayList<RectF> dst = new ArrayList<RectF>();
            for (int j = 0; j < size; j++) {
                if (j == i) continue;
                if (mStrokes.isSymbol(j)) continue;
                dst.add(mStrokes.getRectList().get(j));
            }
            boolean needToExclusion = exclude(dst, src);
            if (needToExclusion) {
                Log.i(this, "exclude skip " + i);
                list.add(i);
            }
            dst.clear();
        }
        Log.i(this, "exclude done");
        return list;
    }

    /** calculate average area of stroke */
    public float getAverageRect() {
        // Each area is the width times the height of the stroke's bounding rect; the mean is taken
        // in double and returned as a float.
        double areaTotalWidth = 0.0;
        int size = mStrokes.getRectList().size();
        for(int i=0 ; i < size ; i ++) {
            RectF temp = mStrokes.getRectList().get(i);
            float area = (temp.right-temp.left) * (temp.bottom-temp.top);
            mStrokeArea.add(area);
            areaTotalWidth += area;
        }
        return (float) (areaTotalWidth / (double)size);
    }

    /** check whether exclusion process need to be done */
    public boolean isNeedToExclusion() {
        int size = mStrokeArea.size();
        for (int i=0 ; i < size ; i++) {
            if (EXCLUDE_STROKE_AREA <= mStrokeArea.get(i)) {
                return true;
            }
        }
        return false;
    }

    /** need to be optimized, if the source rect is larger than EXCLUDE_STROKE_AREA and...
     * 1. one stroke rect intersects with it at 100% or more, or
     * 2. a stroke rect intersects with it at 50% or more while fewer than
     * EXCLUDE_INTERSECT_COUNT(3) such rects have been counted before
     */
    public boolean exclude(ArrayList<RectF> listDst, RectF rectSrc) {
        /** get stroke area of source rect */
        float areaSrc = (rectSrc.right-rectSrc.left) * (rectSrc.bottom-rectSrc.top);

        // Strokes at or below the threshold are never excluded, whatever they overlap.
        if (areaSrc <= EXCLUDE_STROKE_AREA) {
            return false;
        }

        /** check whether the source rect is intersect with destination list */
        boolean isExclude = false;
        boolean isOverMax = false;
        int intersectCount = 0;

        final Iterator<RectF> iter = listDst.iterator();
        // Because intersectCount starts at 0, the first rect scoring at least 0.5 already passes
        // the count test, so any rect at least half inside the source returns true.
        for (int i = 0 ; iter.hasNext() ; i ++) {
            final RectF rectDst = iter.next();

            float intersectScore = intersect(rectSrc, rectDst);
            Log.d(this, "excludeStroke() i "+i+": "+rectDst +", "+intersectScore);

            /** intersect at max, not need to check the others */
            if (intersectScore >= EXCLUDE_INTERSECT_SCORE_MAX) {
                Log.d(this, "excludeStroke() intersect max"+ i);
                isOverMax = true;
                break;
            /** intersect at min (less than max) */
            } else if (intersectScore >= EXCLUDE_INTERSECT_SCORE_MIN) {
                Log.d(this, "excludeStroke() intersect min"+ i);
                if (intersectCount++ < EXCLUDE_INTERSECT_COUNT) {
                    isOverMax = true;
                    break;
                }
            }
        }

        /** result */
        if (isOverMax) {
            isExclude = true;
        }
        return isExclude;
    }

    /** get intersection score (percentage) */
    private float intersect(RectF rectSrc, RectF rectDst) {
        // The overlap takes the larger left and top and the smaller right and bottom: src
        // (0,0,10,10) with dst (5,5,15,15) gives (5,5,10,10).
        RectF rectIsec = new RectF();
        float score = 0;
        if (rectSrc.left <= rectDst.left) {
            rectIsec.left = rectDst.left;
        } else {
            rectIsec.left = rectSrc.left;
        }
        if (rectSrc.top <= rectDst.top) {
            rectIsec.top = rectDst.top;
        } else {
            rectIsec.top = rectSrc.top;
        }
        if (rectSrc.right <= rectDst.right) {
            rectIsec.right = rectSrc.right;
        } else {
            rectIsec.right = rectDst.right;
        }
        if (rectSrc.bottom <= rectDst.bottom) {
            rectIsec.bottom = rectSrc.bottom;
        } else {
            rectIsec.bottom = rectDst.bottom;
        }

        /** if no intersection's area, return a score of 0 */
        if ((rectIsec.right - rectIsec.left) < 0 ||
            (rectIsec.bottom - rectIsec.top) < 0) {
            // A negative width or height means no overlap. Rects that only touch give zero area
            // and also score 0.
            return score;
        }

        /** if get intersection's area, then return the percentage */
        else {
            // Divides by the other rect's area: the example above gives 25/100 = 0.25. A zero-area
            // dst gives NaN, which passes neither threshold in exclude.
            float areaDst = (rectDst.right-rectDst.left) * (rectDst.bottom-rectDst.top);
            float areaSec = (rectIsec.right-rectIsec.left) * (rectIsec.bottom-rectIsec.top);
            score = areaSec / areaDst;
            return score;
        }
    }
}
