/*
 * Binder that gives a bound client the Service it was built with; after destruct, getService
 * returns null.
 */
package com.samsung.android.snote.control.core.voicememo;

import android.app.Service;
import android.os.Binder;

public class VMBinder extends Binder
{
    private Service mService;

    public VMBinder(Service s)
    {
        this.mService = s;
    }

    public Service getService() {
        return this.mService;
    }

    public void destruct() {
        this.mService = null;
    }
}
