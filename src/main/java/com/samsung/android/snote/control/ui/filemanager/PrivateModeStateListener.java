/*
 * A private-mode client stub that reacts to state changes from the private mode service. It
 * registers the fragment's client and stores the token it gets back. On another state it posts a
 * message to the fragment's handler. On a third it unregisters with the stored token and cancels
 * the fragment's running task.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.privatemode.IPrivateModeClient;
import com.samsung.android.snote.library.log.Logger;

final class PrivateModeStateListener extends IPrivateModeClient.Stub
{
    final FileManagerFragment fragment;
    
    PrivateModeStateListener(FileManagerFragment fm)
    {
        this.fragment = fm;
    }
    
    @Override
    public final void onStateChange(int state, int reason)
    {
        Logger.log("MainActionMemoFragment", "state : " + state);
        if (state == 0)
        {
            // The returned token is kept because state 3 needs it to unregister.
            this.fragment.mPrivateClientToken = this.fragment.privateModeManager.registerClient(this.fragment.mPrivateClient);
        }
        else if (state == 1)
        {
            // The work for state 1 is handed to the fragment's handler as message 301 instead of
            // being done here.
            this.fragment.mHandler.sendEmptyMessage(301);
        }
        else if (state == 3)
        {
            // Without a token from a prior registration there is nothing to unregister, so only
            // the task is cancelled.
            if (this.fragment.mPrivateClientToken != null)
            {
                this.fragment.privateModeManager.unregisterClient(this.fragment.mPrivateClientToken, false);
            }
            if(this.fragment.currentTask != null)
            {
            	// Passing true allows the task to be interrupted if it is running.
            	this.fragment.currentTask.cancel(true);
            }
        }
    }
}
