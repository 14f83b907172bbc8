/*
 * Stand-in for the platform messaging app's background sender interface
 * (com.android.mms.transaction.IMessageBackgroundSender), which no package registry serves. Only the
 * members the quick memo service calls are here. Stub.asInterface hands back the binder's local
 * implementation when it has one, and null for any other binder, so the service sees no sender.
 */
package com.android.mms.transaction;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMessageBackgroundSender extends IInterface {
    String DESCRIPTOR = "com.android.mms.transaction.IMessageBackgroundSender";

    void sendMessage(int requestCode, int type, Intent intent) throws RemoteException;

    void startListening() throws RemoteException;

    void stopListening() throws RemoteException;

    abstract class Stub {
        public static IMessageBackgroundSender asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IMessageBackgroundSender ? (IMessageBackgroundSender) local : null;
        }
    }
}
