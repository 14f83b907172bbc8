/*
 * Base for background indexing tasks that take Strokes. optimize runs the optimization passes in
 * place, a subclass's indexing turns the strokes into index bytes, and isRunning exposes a flag
 * that the subclass maintains.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;

public abstract class AbstractIndexer extends AsyncTask<Strokes, Object, Object> {

    protected boolean mbRunning;

    /** deliver the stroke data to optimizer */
    protected Strokes optimize(Context context, Strokes strokes) {
        final int count = strokes.getStrokeCount();
        // Pages with more than 500 strokes skip optimization and are indexed unchanged. Either way
        // the same object is returned, mutated only if it was optimized.
        final boolean needOptimize = (count <= 500);

        if (needOptimize) {
            Log.d(this, "optimize() start " + count);
            StrokeOptimizer optimizer = new StrokeOptimizer(context);
            optimizer.run(strokes);
        } else {
            Log.w(this, "optimize() skip!! " + count);
        }
        return strokes;
    }

    /** indexing stroke data */
    protected abstract byte[] indexing(Strokes strokes);

    public boolean isRunning() {
        return mbRunning;
    }
}
