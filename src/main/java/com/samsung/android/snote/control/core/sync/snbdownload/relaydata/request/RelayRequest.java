/*
 * Describes one HTTP call for RelayTask: a URL, a body, a content type, a method code and an id.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

public final class RelayRequest {
    String url;
    /**
     * Code 0 sends a POST with the body and content type, and 1 sends a GET; the id becomes the
     * result's operation.
     */
    int method;
    String body;
    String contentType;
    int id;
    final DownloadHolder owner;

    public RelayRequest(DownloadHolder DownloadHolder, String server, String data, String type, int method, int id) {
        this.owner = DownloadHolder;
        this.url = null;
        this.body = null;
        this.contentType = null;

        this.url = server;
        this.method = method;
        this.contentType = type;
        this.body = data;
        this.id = id;
    }
}
