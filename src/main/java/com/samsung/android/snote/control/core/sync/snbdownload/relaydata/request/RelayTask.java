/*
 * Runs one RelayRequest on a background thread and handles its result on the main thread.
 * doInBackground sends a POST or GET through the holder's shared RelayClient, which receives the
 * RelayResult, and marks the result failed on an I/O error. For operation 0, onPostExecute counts
 * consecutive failures in the stored PushInfo, saves the result's PushInfo and reports the outcome
 * to the status receiver with code 5.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayClient;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.net.RelayConfig;
import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.StatusReceiver;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class RelayTask extends AsyncTask {
    final DownloadHolder holder;

    public RelayTask(DownloadHolder DownloadHolder, byte marker) {
        this(DownloadHolder);
    }

    private RelayTask(DownloadHolder DownloadHolder) {
        this.holder = DownloadHolder;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The raw AsyncTask passes Object[]. The cast works because PushInfo.start calls execute
        // on a RelayRequest-typed task, which builds a RelayRequest[] array.
        return doInBackground((RelayRequest[]) params);
    }

    @Override
    protected final void onPostExecute(Object object) {
        RelayResult result = (RelayResult) object;
        // Only operation 0 is handled; any other id returns without saving or reporting.
        switch (result.operation) {
            case 0:
                if (result.failed) {
                    // The first failure retries with the stored token; a second one in a row reports status 1006.
                    PushInfo pushInfo = new PushInfo();
                    // The stored copy supplies the failure counter and the access token from
                    // earlier runs.
                    pushInfo.load(this.holder.context);
                    // Example: a stored counter of -1 or 0 becomes 1 and a retry starts. When it
                    // is already 1, the result gets status 1006 and the counter returns to 0.
                    // Successes leave the counter unchanged.
                    if (pushInfo.userInfoFailed == 1) {
                        result.pushInfo.status = 1006;
                        Toast.makeText(this.holder.context, "user info failed", Toast.LENGTH_SHORT).show();
                        pushInfo.userInfoFailed = 0;
                    } else {
                        pushInfo.userInfoFailed = 1;
                        CloudDownloader.getInstance().retry(pushInfo.accessToken);
                    }
                    pushInfo.save(this.holder.context);
                }

                // The result's userInfoFailed is still -1, so this save does not overwrite the
                // counter just stored; only its set fields are merged.
                result.pushInfo.save(this.holder.context);
                StatusReceiver statusReceiver = RelayConfig.statusReceiver;
                boolean failed = result.failed;
                Bundle bundle = new Bundle();
                // net_result is always 0 here; the status key carries true for a failed request.
                bundle.putInt("net_result", 0);
                bundle.putBoolean("status", failed);
                statusReceiver.send(5, bundle);
                return;
            default:
                return;
        }
    }

    private RelayResult doInBackground(RelayRequest... params) {
        // Only the first request is used.
        RelayRequest request = params[0];
        PushInfo pushInfo = new PushInfo();
        RelayResult relayResult = new RelayResult(pushInfo, request.id);
        switch (request.method) {
            case 0:
                try {
                    RelayClient relayClient = this.holder.client;
                    String url = request.url;
                    String body = request.body;
                    String contentType = request.contentType;
                    // StringEntity can throw UnsupportedEncodingException, an IOException, which
                    // is caught below like a network error.
                    StringEntity entity = new StringEntity(body);
                    entity.setContentType(contentType);
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(entity);
                    relayClient.execute(httpPost, relayResult);
                } catch (IOException e) {
                    relayResult.failed = true;
                }
                return relayResult;
            case 1:
                try {
                    RelayClient relayClient = this.holder.client;
                    String url = request.url;
                    relayClient.execute(new HttpGet(url), relayResult);
                } catch (IOException e) {
                    relayResult.failed = true;
                }
                return relayResult;
            default:
                // Other method codes return an unfailed result without any network call.
                return relayResult;
        }
    }
}
