package com.samsung.android.snote.library.recognition.indexer;

/**
 * One indexing engine as IndexerService drives it: prepared when the service is created, run for
 * each request on the service's worker thread, and released when the service ends.
 */
public interface Indexer {
    void prepare();

    void runIndexing();

    void release();
}
