/*
 * Runnable that, when run, passes the receiver and context it was built with to the static
 * FileDbUpdateReceiver.access$1900 method, so that work can be posted to another thread or
 * handler.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.content.Context;

final class DbUpdateTask implements Runnable
{
    final FileDbUpdateReceiver receiver;

    final Context context;

    DbUpdateTask(FileDbUpdateReceiver receiver, final Context context)
    {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run()
    {
        FileDbUpdateReceiver.access$1900(this.receiver, this.context);
    }
}
