package com.samsung.android.snote.control.core.download;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * A thread to handle background HTTP communication
 */
public final class HttpThread extends Thread
{
    private ContentRequest request = null;
    public boolean cancelled = false;

    /**
     * Constructor for HttpThread class.
     *
     * @param request
     */
    public HttpThread(ContentRequest request)
    {
        this.request = request;
    }

    @Override
    public final void run()
    {
        Thread.currentThread().setName("HttpThread");
        doRequest(request);
    }

    /**
     * Generic method to handle HttpRequests and responses.
     *
     * @param request
     */
    private int doRequest(ContentRequest request)
    {
        HttpURLConnection urlConnection = null;
        ResponseListener listener = request.getListener();

        try
        {
            HttpHelper httpHelper = new HttpHelper();
            urlConnection = httpHelper.openConnection(request.url, "Application/JSON",
                    request.timeout);

            // If the task is cancelled, quit at this point.
            if (cancelled)
            {
                return -8;
            }

            final int responseCode = urlConnection.getResponseCode();

            switch (responseCode)
            {
            case java.net.HttpURLConnection.HTTP_OK:
                // if the task is cancelled, quit at this point
                if (cancelled)
                {
                    return -8;
                }

                final String response = httpHelper.readResponse(urlConnection);
                // once the response has been read, the connection is not disconnected
                urlConnection = null;

                // trim the result parameter
                final String result = response.trim();

                // again: if the task is cancelled, quit at this point.
                // if user has cancelled it after getting the data,
                // do not update the request.
                if (cancelled)
                {
                    return -8;
                }

                // hand the response to the request, return from here
                request.getResultCode(result);
                notifyResult(listener, 0, request);
                return 0;
            case java.net.HttpURLConnection.HTTP_NO_CONTENT:
                notifyResult(listener, -7, request);
                return -7;
            default:
                notifyResult(listener, -6, request);
                return -6;
            }
        }
        catch (ConnectException ce)
        {
            ce.printStackTrace();
            notifyResult(listener, -2, request);
        }
        catch (SocketTimeoutException be)
        {
            be.printStackTrace();
            notifyResult(listener, -4, request);
        }
        catch (IOException io)
        {
            io.printStackTrace();
            notifyResult(listener, -5, request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            notifyResult(listener, -1, request);
        }
        finally
        {
            if (urlConnection != null)
            {
                urlConnection.disconnect();
            }
        }

        return 0;
    }

    /**
     * Utility method to notify the result of a request to the listener.
     *
     * @param listener
     * @param resultCode
     * @param task
     */
    private static void notifyResult(ResponseListener listener, int resultCode, ContentRequest task)
    {
        if (listener != null)
        {
            final Handler handler = RequestManager.getInstance().handler;
            final Message msg = handler.obtainMessage();
            msg.obj = task;
            msg.what = 2;
            msg.arg1 = resultCode;
            handler.sendMessage(msg);
        }
    }
}
