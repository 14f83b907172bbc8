/*
 * Tracks the binding to the thumbnail processing service for a RefreshManager. On connect it wraps
 * the binder in a Messenger and marks the owner bound; on disconnect it clears both, so the next
 * getMessenger call binds again.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class MessengerServiceConnection implements ServiceConnection {
    private final RefreshManager owner;

    MessengerServiceConnection(RefreshManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.owner.bound = false;
        this.owner.messenger = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The messenger is set before bound, so bound is never true while the messenger is still
        // null.
        this.owner.messenger = new Messenger(service);
        this.owner.bound = true;
    }
}
