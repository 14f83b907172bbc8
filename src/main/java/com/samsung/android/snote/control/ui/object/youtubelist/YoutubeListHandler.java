/*
 * Turns message codes into list updates on the handler's thread: 1000 shows loading, clears the
 * list and starts a loader thread for the message's string; 2000 adds one video; 3000 hides
 * loading and shows the list; 4000 shows the empty text. A null listener skips UI calls, but 1000
 * still starts loading.
 */
package com.samsung.android.snote.control.ui.object.youtubelist;

import android.os.Handler;
import android.os.Message;

public final class YoutubeListHandler extends Handler {

    private YoutubeListLoader loader;
    YoutubeListListener listener;

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1000:
            if (listener != null) {
                listener.showLoading();
                listener.resetList();
            }
            loader = new YoutubeListLoader(this, (String)msg.obj);
            // As a daemon, the loader thread does not keep the process alive.
            loader.setDaemon(true);
            loader.start();
            break;
        case 2000:
            if (listener != null) {
                listener.addItem((YoutubeVideo)msg.obj);
                // Each added item keeps both the list and the empty text hidden until 3000 or
                // 4000.
                listener.setViewState(false, false);
            }
            break;
        case 3000:
            if (listener != null) {
                listener.hideLoading();
                listener.setViewState(true, false);
            }
            break;
        case 4000:
            if (listener != null) {
                listener.setViewState(false, true);
            }
            break;
        default:
            break;
        }

    }

}
