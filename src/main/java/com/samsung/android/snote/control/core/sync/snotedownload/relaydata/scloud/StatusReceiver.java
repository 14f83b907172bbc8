/*
 * ResultReceiver that forwards each result code and bundle to its listener on the handler given to
 * the constructor; while no listener is set, results are dropped.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.scloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ResultCallback;

public class StatusReceiver extends ResultReceiver {
    ResultCallback listener = null;

    public StatusReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null)
            listener.onResult(resultCode, resultData);
    }

}
