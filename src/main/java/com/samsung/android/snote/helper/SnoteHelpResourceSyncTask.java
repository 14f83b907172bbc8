/*
 * Copies or deletes the help sample document on a background thread through ResourceInitManager.
 * On completion it calls the initialization listener and then the response callback, either of
 * which may be null.
 */
package com.samsung.android.snote.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.ResourceInitManager;

public class SnoteHelpResourceSyncTask extends AsyncTask<Void, Void, Boolean> {

    private boolean isCopy = true;
    private final ResourceInitManager mInitManager;
    private final onInitializedListener mListener;
    private final ITaskResponse mResponse;

    public interface onInitializedListener {
        void onInitialized();
    }

    public SnoteHelpResourceSyncTask(Context aContext, ResourceInitManager aInitManager, onInitializedListener listener, ITaskResponse aResponse, boolean iscopy) {

        mResponse = aResponse;
        mInitManager = aInitManager;
        mListener = listener;
        // true copies the sample document; false deletes it.
        isCopy = iscopy;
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
        // The listener always runs before mResponse gets the result.
        if (mListener != null)
            mListener.onInitialized();
        if (mResponse != null)
            mResponse.onResponse(result);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (isCopy)
            mInitManager.copyHelpSampleSpd(true);
        else
            mInitManager.deleteHelpSampleSpd();
        // Always false, so mResponse receives false whether the copy or the delete ran.
        return false;
    }
}
