/*
 * The HTTP client calls handleResponse with the task's response. The body is read as text, and a
 * message goes to task.handler when it is set, with the status code as what and the body as obj
 * (null when there is no entity). The body is also returned to the execute caller.
 */
package com.samsung.android.snote.control.ui.note.background;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Reads the response body of the task's request as text and hands it to the task's handler.
 */
final class StringResponseHandler implements ResponseHandler<String> {
    private final HttpRequestTask task;

    StringResponseHandler(HttpRequestTask task) {
        this.task = task;
    }

    @Override
    public final String handleResponse(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        // UTF-8 applies only when the response does not name its own charset.
        String body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        if (task.handler != null) {
            task.handler.sendMessage(Message.obtain(task.handler, response.getStatusLine().getStatusCode(), body));
        }
        return body;
    }
}
