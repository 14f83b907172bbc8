package com.samsung.android.snote.library.recognition.indexer.search.impl;

import android.content.Context;
import android.util.Log;

import com.samsung.android.snote.library.recognition.indexer.Indexer;
import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;
import com.samsung.android.snote.library.recognition.search.index.VoIndexer;

/**
 * Indexes the pages not yet indexed into the search index of the stroke search provider, through
 * the search indexing task (VoIndexer), and waits for it to finish.
 */
public final class SearchIndexer implements Indexer {
    private final Context context;

    public SearchIndexer(Context context) {
        this.context = context;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void runIndexing() {
        try {
            new VoIndexer(context.getApplicationContext()).execute(new NoteIndexData[0]).get();
        } catch (Exception e) {
            Log.e("SearchIndexer", "indexing failed", e);
        }
    }

    @Override
    public void release() {
    }
}
