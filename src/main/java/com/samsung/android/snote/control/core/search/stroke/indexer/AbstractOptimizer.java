/*
 * Base for one optimization pass. StrokeOptimizer hands it the page's strokes through setStrokes
 * and then calls run, whose returned stroke indices are appended to the optimized list. Passes
 * start enabled and are skipped once disabled.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;

import com.samsung.android.snote.control.core.search.stroke.data.Strokes;

import java.util.ArrayList;

public abstract class AbstractOptimizer {
    private boolean mIsEnabled = true;
    protected Strokes mStrokes;
    protected final Context mContext;

    public AbstractOptimizer(Context context) {
        mContext = context;
    }
    protected void setStrokes(Strokes data) {
        mStrokes = data;
    }
    protected void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }
    protected boolean isEnabled() {
        return mIsEnabled;
    }

    /** main function of Optimizer */
    protected abstract ArrayList<Integer> run();
}
