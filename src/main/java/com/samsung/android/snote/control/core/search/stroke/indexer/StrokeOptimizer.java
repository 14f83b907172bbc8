/*
 * Runs the registered optimization passes over a page's strokes in order and appends each pass's
 * result to the strokes' optimized list. The constructor registers only VoOptimizer; other passes
 * can be added or removed before run.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;

import com.samsung.android.snote.control.core.search.stroke.data.Strokes;

import java.util.ArrayList;

public class StrokeOptimizer {

    private final ArrayList<Integer> mNonTextIndexList = new ArrayList<Integer>();
    private final ArrayList<AbstractOptimizer> mOptimizerList = new ArrayList<AbstractOptimizer>();

    /** Constructor */
    public StrokeOptimizer(Context context) {
        addOptimizer(new VoOptimizer(context));
    }

    /** run all optimizer */
    public void run(Strokes strokes) {
        // Every enabled pass receives the same Strokes object, already holding the indices that
        // earlier passes added. Duplicate indices are kept.
        for (AbstractOptimizer optimizer : mOptimizerList) {
            if (optimizer.isEnabled()) {
                optimizer.setStrokes(strokes);
                ArrayList<Integer> optimizerIndex = optimizer.run();
                strokes.addOptimizedList(optimizerIndex);
            }
        }
    }

    public void addOptimizer(AbstractOptimizer optimizer) {
        if (mOptimizerList != null) {
            mOptimizerList.add(optimizer);
        }
    }

    public void removeOptimizer(AbstractOptimizer optimizer) {
        if (mOptimizerList != null) {
            mOptimizerList.remove(optimizer);
        }
    }

    public ArrayList<Integer> getResultList() {
        return mNonTextIndexList;
    }
}
