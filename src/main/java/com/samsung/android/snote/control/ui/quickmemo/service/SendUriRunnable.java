/*
 * Captures the memo to a file and, when that yields a URI, posts it to the service's message
 * handler as a sendmessage bundle for MmsSendHandler. isSendPending stays raised while this runs;
 * a capture that returns null lowers it and sends nothing.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

final class SendUriRunnable implements Runnable
{
    SendUriRunnable(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        Uri uri = null;
        service.isSendPending = true;
        uri = service.captureToFile();
        if (uri == null)
        {
            service.isSendPending = false;
            return;
        } else
        {
            Message message = service.messageHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean("sendmessage", true);
            bundle.putString("content", uri.toString());
            message.setData(bundle);
            // The message goes out only if isSendPending is still set after the capture, so
            // clearing the flag during the capture cancels the send.
            if (service.isSendPending)
                service.messageHandler.sendMessage(message);
            service.isSendPending = false;
            return;
        }
    }

    final QuickMemo_Service service;
}
