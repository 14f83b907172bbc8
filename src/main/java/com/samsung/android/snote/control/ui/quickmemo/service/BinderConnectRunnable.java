/*
 * Runs on a worker thread once the message service binds: it wraps the binder in the
 * background-sender interface, marks the service bound, and asks the sender to start listening,
 * printing any remote failure.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.os.IBinder;
import android.os.RemoteException;

final class BinderConnectRunnable implements Runnable
{
    BinderConnectRunnable(MessageServiceConnection messageserviceconnection, IBinder ibinder)
    {
        connection = messageserviceconnection;
        binder = ibinder;
    }

    @Override
    public final void run()
    {
        // asInterface can yield null; the bound flag is still set, and startListening is only
        // called when a sender exists.
        connection.service.messageSender = com.android.mms.transaction.IMessageBackgroundSender.Stub.asInterface(binder);
        connection.service.messageServiceBound = true;
        try
        {
            if (connection.service.messageSender != null)
                connection.service.messageSender.startListening();
        }
        catch (RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
    }

    final IBinder binder;
    final MessageServiceConnection connection;
}
