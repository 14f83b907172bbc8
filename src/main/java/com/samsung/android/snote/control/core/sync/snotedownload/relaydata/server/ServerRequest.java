package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.server;

/** One relay request: its URL, body and content type, method (1 = GET) and request type (0 = user info). */
public final class ServerRequest {
    public final RelayDownloadManager manager;
    public final String url;
    public final String body;
    public final String contentType;
    public final int method;
    public final int requestType;

    public ServerRequest(RelayDownloadManager manager, String url, String body, String contentType, int method, int requestType) {
        this.manager = manager;
        this.url = url;
        this.body = body;
        this.contentType = contentType;
        this.method = method;
        this.requestType = requestType;
    }
}
