/*
 * Tracks the binding to the background message sender. On connect it hands the binder to a
 * BinderConnectRunnable on a new thread, so startListening runs off the callback thread. On
 * disconnect it stops listening if a sender exists, then clears the sender and the bound flag.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class MessageServiceConnection implements ServiceConnection {
    MessageServiceConnection(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        (new Thread(new BinderConnectRunnable(this, ibinder))).start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        try {
            if (service.messageSender != null) {
                service.messageSender.stopListening();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        service.messageSender = null;
        service.messageServiceBound = false;
    }

    final QuickMemo_Service service;
}
