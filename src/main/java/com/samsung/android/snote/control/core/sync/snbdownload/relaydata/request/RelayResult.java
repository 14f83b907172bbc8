/*
 * Carries a request's outcome to onPostExecute: a fresh PushInfo, the request id as operation, and
 * failed, which is set on an I/O error.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;

public final class RelayResult {
    public int operation;
    public PushInfo pushInfo = null;
    boolean failed = false;

    RelayResult(PushInfo pushInfo, int operation) {
        this.pushInfo = pushInfo;
        this.operation = operation;
    }
}
