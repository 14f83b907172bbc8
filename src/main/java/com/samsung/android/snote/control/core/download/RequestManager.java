package com.samsung.android.snote.control.core.download;

import android.os.Handler;

/**
 * Class to manage content requests.
 */
public final class RequestManager
{
    private static RequestManager instance = null;

    public HttpThread httpThread = null;

    final Handler handler = new RequestManagerHandler(this);

    private RequestManager()
    {
    }

    /**
     * Get an instance of the request manager.
     */
    public static synchronized RequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new RequestManager();
        }

        return instance;
    }

    /**
     * Starts a request on a new HTTP thread.
     *
     * @param request
     * @param listener
     */
    public final void request(ContentRequest request, ResponseListener listener)
    {
        request.setListener(listener);

        // start the request
        httpThread = new HttpThread(request);
        httpThread.start();
    }
}
