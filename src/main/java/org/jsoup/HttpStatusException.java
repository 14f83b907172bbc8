/*
 * IOException that also carries an HTTP status code and URL, both appended to the toString output.
 */
package org.jsoup;

import java.io.IOException;

public class HttpStatusException extends IOException {
    private int status;
    private String url;

    public HttpStatusException(String message, int status, String url) {
        super(message);
        this.status = status;
        this.url = url;
    }

    @Override
    public String toString() {
        return super.toString() + ". Status=" + this.status + ", URL=" + this.url;
    }
}
