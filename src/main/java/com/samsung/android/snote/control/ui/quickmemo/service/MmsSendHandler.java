/*
 * Handles the message that SendUriRunnable posts after capturing the memo. It builds a
 * background-send intent carrying the captured image URI as a JPEG stream, the SIM slot, the
 * recipients and an empty text, hands the intent to the service, and then signals the UI handler
 * with message 1004.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class MmsSendHandler extends Handler
{
    MmsSendHandler(QuickMemo_Service service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Only messages whose bundle has sendmessage set to true are acted on; all others are
        // ignored.
        if (message.getData().containsKey("sendmessage") && message.getData().getBoolean("sendmessage"))
        {
            service.captureUri = Uri.parse(message.getData().getString("content"));
            Intent intent = new Intent("com.android.mms.transaction.Send.BACKGROUND_MSG");
            intent.setType("image/jpeg");
            intent.putExtra("message", "");
            intent.putExtra("sim_slot", service.simSlot);
            intent.putExtra("requestApp", 1);
            intent.putExtra("android.intent.extra.STREAM", service.captureUri);
            intent.putExtra("recipients", service.phoneArray);
            // The send needs a non-null URI, while message 1004 goes to the UI handler either way.
            if (service.captureUri != null)
                service.sendMessageInBackground(intent);
            service.uiHandler.sendEmptyMessage(1004);
        }
    }

    final QuickMemo_Service service;
}
