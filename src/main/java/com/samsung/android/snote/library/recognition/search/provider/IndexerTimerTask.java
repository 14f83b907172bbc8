/*
 * Runnable that the provider's handler runs after a delay to start stroke indexing. It reads the
 * static indexTask shared with ProviderStrokeSearch and starts a new VoIndexer only when no task
 * is stored or the stored one has stopped running.
 */
package com.samsung.android.snote.library.recognition.search.provider;

import com.samsung.android.snote.library.util.Logger;
import com.samsung.android.snote.library.recognition.search.data.NoteIndexData;
import com.samsung.android.snote.library.recognition.search.index.IndexTask;
import com.samsung.android.snote.library.recognition.search.index.VoIndexer;

final class IndexerTimerTask implements Runnable {
    final ProviderStrokeSearch search;

    IndexerTimerTask(ProviderStrokeSearch search) {
        this.search = search;
    }

    @Override
    public final void run() {
        IndexTask task = ProviderStrokeSearch.indexTask;
        if ( task != null) {
            Logger.trace("ProviderStrokeSearch", "startIndexerTimer " + task.isRunning());

            // If an indexer is still running, every pending callback on the handler is cleared and
            // nothing new starts, so a second indexer never overlaps a running one.
            if (task.isRunning()) {
                ProviderStrokeSearch.handler.removeCallbacksAndMessages(null);
                return;
            } else {
                Logger.trace("ProviderStrokeSearch", "startIndexerTimer make null");
                ProviderStrokeSearch.indexTask = null;
            }
        }

        Logger.trace("ProviderStrokeSearch", "run indexing");
        // The new task is stored in the shared field before execute, so delete() can find and
        // cancel it while it runs.
        ProviderStrokeSearch.indexTask = new VoIndexer(this.search.getContext());
        ProviderStrokeSearch.indexTask.execute(new NoteIndexData[0]);
    }
}
