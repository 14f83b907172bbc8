package com.samsung.android.snote.library.recognition.config;

/**
 * Chooses which indexer IndexerService runs. The stroke search provider that the manifest
 * registers (library/recognition/search/provider) reads the index that the new search indexer
 * writes; the legacy indexer writes the older stroke search store of model/provider/strokesearch.
 */
public final class IndexerSelector {

    private IndexerSelector() {
    }

    public static boolean isNewIndexerSupported() {
        return true;
    }
}
