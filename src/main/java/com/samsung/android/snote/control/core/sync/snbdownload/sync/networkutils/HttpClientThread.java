/*
 * Runs one HTTP request on its own thread and reports the result to a listener. run executes the
 * request, keeps the response for getHttpResponse, and sends a Message with a RESPONSE code in
 * arg1 and the thread itself in obj. close only sets a flag that is checked after execution, so a
 * closed request still runs to completion and is then reported as CANCELLED. The lock object is
 * shared with the caller, which waits on it until the listener notifies it.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.networkutils;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpClientThread extends Thread
{
    private HttpClientResponseListener mHttpClientResponseListener = null;
    private HttpUriRequest mHttpUriRequest = null;
    private HttpClient mHttpClient = null;
    private String mRequestID = null;
    private HttpResponse mHttpResponse = null;
    private volatile boolean mbClosed = false;
    private final Object mThreadLock = new Object();

    public HttpClientThread( HttpUriRequest x_HttpPostRequest, HttpClient httpClient, HttpClientResponseListener httpClientResponseListener, String reqeustID )
    {
        mHttpClientResponseListener = httpClientResponseListener;
        mHttpUriRequest = x_HttpPostRequest;
        mHttpClient = httpClient;
        mRequestID = reqeustID;
    }

    public String getRequestID()
    {
        return mRequestID;
    }

    public HttpResponse getHttpResponse()
    {
        return mHttpResponse;
    }

    @Override
    public void run()
    {
        // With a null request or client, the thread ends without calling the listener at all.
        if ( mHttpUriRequest != null && mHttpClient != null )
        {
            try
            {
                mHttpResponse = mHttpClient.execute( mHttpUriRequest );

                try
                {
                    // Short pause after the response arrives; an interrupt from
                    // NetworkClient.close during this pause becomes a cancellation.
                    sleep( 10 );
                }
                catch ( InterruptedException ie )
                {
                    // The request is aborted before CANCELLED is reported, while mHttpResponse
                    // still refers to the response already received.
                    mHttpUriRequest.abort();
                    removeThis( RESPONSE.CANCELLED );

                    return;
                }

                // A close that arrived while the request was executing turns a successful response
                // into CANCELLED.
                if ( !mbClosed )
                    responseOK();
                else
                    removeThis( RESPONSE.CANCELLED );

            }
            catch ( ClientProtocolException e )
            {
                // Protocol and I/O failures both report IO_EXCEPTION, and mHttpResponse stays null
                // because execute never returned.
                mHttpUriRequest.abort();
                removeThis( RESPONSE.IO_EXCEPTION );
            }
            catch ( IOException e )
            {
                mHttpUriRequest.abort();
                removeThis( RESPONSE.IO_EXCEPTION );
            }        
        }
    }

    /**
     * Reports a non-OK outcome; despite the name, it removes nothing itself, and the listener
     * decides what to drop.
     */
    private void removeThis( int x_nMsg )
    {
        if ( mHttpClientResponseListener != null )
        {
            Message msg = Message.obtain();
            msg.arg1 = x_nMsg;
            msg.obj = this;
            mHttpClientResponseListener.onResponse( msg );
        }
    }

    private void responseOK()
    {
        if ( mHttpClientResponseListener != null )
        {
            Message msg = Message.obtain();
            msg.arg1 = RESPONSE.OK;;
            msg.obj = this;
            mHttpClientResponseListener.onResponse( msg );
        }
    }

    public void close()
    {
        this.mbClosed = true;
    }

    public boolean isClosed()
    {
        return mbClosed;
    }

    public Object getThreadLock()
    {
        return mThreadLock;
    }

    /**
     * Codes placed in Message.arg1; NetworkClient.onResponse compares them against the literals 2
     * and 3.
     */
    public static final class RESPONSE
    {
        public static final int OK = 1;
        public static final int CANCELLED = 2;
        public static final int IO_EXCEPTION = 3;
    }
}
