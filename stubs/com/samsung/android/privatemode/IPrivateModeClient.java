/*
 * Stand-in for the client interface of the maker's private mode service; the service calls
 * onStateChange when private storage is mounted or unmounted.
 */
package com.samsung.android.privatemode;

import android.os.Binder;

public interface IPrivateModeClient {

    void onStateChange(int state, int extInfo);

    abstract class Stub extends Binder implements IPrivateModeClient {
    }
}
