/*
 * Callback through which an HttpClientThread reports its outcome in a Message.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils;

import android.os.Message;

public interface HttpClientResponseListener
{
    public void onResponse( Message msg );
}
