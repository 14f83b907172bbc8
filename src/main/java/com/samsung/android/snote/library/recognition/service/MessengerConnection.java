package com.samsung.android.snote.library.recognition.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Connection of IndexerService's bind to the messenger service: the bind alone hands the search
 * refresh action to the messenger service, so the connection only logs its state.
 */
final class MessengerConnection implements ServiceConnection {
    final IndexerService service;

    MessengerConnection(IndexerService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d(IndexerService.TAG, "messenger connected: " + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(IndexerService.TAG, "messenger disconnected: " + name);
    }
}
