/*
 * Run for the stroke search provider: when its isServiceRunning() is false, starts IndexerService
 * through the application context taken from the provider's context, otherwise does nothing.
 */
package com.samsung.android.snote.library.recognition.provider;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.snote.library.recognition.service.IndexerService;

/** Starts the indexer service for the provider's new rows unless it is already running. */
final class IndexingRunnable implements Runnable {
    final ProviderStrokeSearch provider;

    IndexingRunnable(ProviderStrokeSearch provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // Returning here keeps a second start request from reaching a service already at work.
        if (this.provider.isServiceRunning()) {
            return;
        }
        Log.i(ProviderStrokeSearch.TAG, "startIndexing(): starting Service");
        Context appContext = this.provider.getContext().getApplicationContext();
        appContext.startService(new Intent(appContext, IndexerService.class));
    }
}
