/*
 * Holds a url, a handler and a StringResponseHandler built with a reference back to this task. The
 * constructor sets neither url nor handler.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.os.Handler;

import org.apache.http.client.ResponseHandler;

public final class HttpRequestTask {
    String url;
    Handler handler;
    private final ResponseHandler<String> responseHandler;

    public HttpRequestTask() {
        responseHandler = new StringResponseHandler(this);
    }
}
