/*
 * Handler that reads an access token from the message bundle and a Context from message.obj, and
 * relays both to CloudDownloader only when its singleton exists.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;

final class SetupMessageHandler extends Handler
{
    @Override
    public final void handleMessage(final Message message) {
        final String string = message.getData().getString("access_token");
        final Context context = (Context)message.obj;
        if (CloudDownloader.getInstance() != null) {
            CloudDownloader.getInstance().startRelay(string, context);
        }
    }
}
