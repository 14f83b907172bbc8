/*
 * Declares the single callback through which download and list results are handed back as a
 * Message.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync;

import android.os.Message;

public interface DownloadResponseThreadListener {
    /**
     * @param msg
     *            response message handler
     */
    public void onResponse(Message msg);
}
