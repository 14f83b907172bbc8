/*
 * Handler base class that holds its owner only through a weak reference, so queued messages do not
 * keep the owner reachable; reference.get() gives null once the owner is collected.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler
{
    public final WeakReference<T> reference;

    /**
     * Binds to the looper of the calling thread.
     */
    public WeakReferenceHandler(final T owner) {
        this.reference = new WeakReference<T>(owner);
    }

    /**
     * Binds to the given looper instead of the calling thread's.
     */
    public WeakReferenceHandler(final T owner, final Looper looper) {
        super(looper);
        this.reference = new WeakReference<T>(owner);
    }
}
