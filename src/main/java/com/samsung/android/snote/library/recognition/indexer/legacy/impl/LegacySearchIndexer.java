package com.samsung.android.snote.library.recognition.indexer.legacy.impl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.samsung.android.snote.control.core.search.stroke.indexer.VoIndexer;
import com.samsung.android.snote.library.recognition.indexer.Indexer;

/**
 * Indexes the stored strokes into the older stroke search store, through the legacy indexing
 * task, and waits for it to finish.
 */
public final class LegacySearchIndexer implements Indexer {
    private final Context context;

    public LegacySearchIndexer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void runIndexing() {
        try {
            new VoIndexer(context.getApplicationContext()).execute(new Strokes[0]).get();
        } catch (Exception e) {
            Log.e("LegacySearchIndexer", "indexing failed", e);
        }
    }

    @Override
    public void release() {
    }
}
