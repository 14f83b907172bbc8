/*
 * Makes sure shared resources are initialized before continuing. If they are not yet ready, it
 * polls every 200 ms while another init thread runs, for up to about a minute. It then runs
 * executeInitCopy itself if no thread is running. On the main thread it tells the listener first
 * and then gives the response the success flag.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.os.AsyncTask;

public class ResourceInitTask extends AsyncTask<Void, Void, Boolean> {

    private static final int EXCEED_TIME = 60 * 1000;

    private static final int WAIT_TIME = 200;

    public interface onInitializedListener {
        public void onInitialized();
    }

    private final ResourceInitManager mInitManager;

    private final ITaskResponse mResponse;

    private final onInitializedListener mListener;

    /**
     * aContext is not kept, so the task only depends on the init manager.
     */
    public ResourceInitTask(Context aContext, ResourceInitManager aInitManager, onInitializedListener listener, ITaskResponse aResponse) {
        super();

        this.mResponse = aResponse;
        this.mInitManager = aInitManager;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if(this.mListener != null) {
            this.mListener.onInitialized();
        }

        if(this.mResponse != null) {
            this.mResponse.onResponse(result);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = true;
        if(mInitManager.isInited()) {
            return result;
        }

        long waitTime = 0;
        // Polls in 200 ms steps. The check allows waitTime up to 60000 before sleeping, so it
        // sleeps at most 301 times and exits at 60200.
        while(mInitManager.isRunningInitThread() && waitTime <= EXCEED_TIME) {
            try {
                Thread.sleep(WAIT_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitTime += WAIT_TIME;
        }
        if(waitTime > EXCEED_TIME) {
            Log.v(this, "wait time(%d) was exceeded", waitTime);
        }

        if(mInitManager.isInited()) {
            return result;
        }

        // If an init thread is still running after the timeout, no second copy starts, and the
        // result comes only from isInited.
        if (!mInitManager.isRunningInitThread()) {
            mInitManager.executeInitCopy();
        }

        if(mInitManager.isInited()) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
