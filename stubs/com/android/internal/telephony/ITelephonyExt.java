/*
 * Stand-in for the video call extension of the telephony service of the maker's phones (a
 * framework binder API that no registry serves). This host runs no such service, so asInterface of
 * a missing binder is null.
 */
package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephonyExt extends IInterface {

    boolean isVideoCall() throws RemoteException;

    abstract class Stub extends Binder implements ITelephonyExt {
        public static ITelephonyExt asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.android.internal.telephony.ITelephonyExt");
            if (local instanceof ITelephonyExt) {
                return (ITelephonyExt) local;
            }
            throw new UnsupportedOperationException("no telephony extension on this host");
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
