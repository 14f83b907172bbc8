/*
 * Passes HttpThread result messages (what 2) to the listener stored on each request, with the
 * result code, orientation flag and tag.
 */
package com.samsung.android.snote.control.core.download;

import android.os.Handler;
import android.os.Message;

/**
 * RequestManagerHandler.
 */
final class RequestManagerHandler extends Handler
{
    final RequestManager manager;

    /**
     * Constructor.
     * @param manager
     */
    RequestManagerHandler(RequestManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        ContentRequest task = (ContentRequest) msg.obj;

        switch (msg.what)
        {
            case 2: // result
                // The listener comes from the request itself, so each request can have its own.
                ResponseListener listener = task.getListener();

                if (listener != null)
                {
                    listener.onResponse(msg.arg1, task.isLandscape(), task.getTag());
                }

                break;
            default:
        }
    }
}
