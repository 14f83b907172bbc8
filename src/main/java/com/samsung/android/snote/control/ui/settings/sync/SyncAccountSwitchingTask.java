/*
 * Switches the note sync account to Evernote or SCloud on a background thread and passes along
 * whether local notes are backed up. onPreExecute shows a progress dialog that can't be cancelled,
 * and doInBackground calls SyncSwitchManager for the chosen type. Both onPostExecute and
 * onCancelled hide the dialog and then notify the optional ITaskResponse, so the caller hears back
 * whether the task ends or is cancelled.
 */
package com.samsung.android.snote.control.ui.settings.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.sync.manager.SyncSwitchManager;
import com.samsung.android.snote.model.provider.SNotePreferences;

public class SyncAccountSwitchingTask extends AsyncTask<Void,Void,Boolean>{
    
    private final Context mContext;
    private final SNotePreferences.SyncType mSyncTypeToChange;
    
    /**
     * Passed unchanged to the SyncSwitchManager call as its second argument.
     */
    private final boolean mBackupNotes;
    
    /**
     * May be null; onResponse takes no arguments, so the Boolean result never reaches the caller
     * through it.
     */
    private final ITaskResponse mResponse;
    
    public SyncAccountSwitchingTask(Context aContext,SNotePreferences.SyncType aSyncTypeToChange,boolean backUpNotes,ITaskResponse aResponse) {
        this.mContext = aContext;
        this.mSyncTypeToChange =  aSyncTypeToChange;
        this.mResponse = aResponse;
        this.mBackupNotes =backUpNotes;
    }
    
    /**
     * Created lazily by showProgressDialog and null until then.
     */
    private ProgressDialog mProgressDialog;
    
    private void showProgressDialog() {
        // The dialog is built once and reused, so a repeated call only shows it again.
        if(this.mProgressDialog == null){
            this.mProgressDialog = new ProgressDialog(this.mContext);
            this.mProgressDialog.setMessage(this.mContext.getString(R.string.string_in_progress_dot_dot_dot));
            this.mProgressDialog.setCancelable(false);
        }
        
        if(this.mProgressDialog != null){
            this.mProgressDialog.show();
        }
    }
    
    private void hideProgressDialog() {
        // Does nothing when the dialog was never created or is no longer showing.
        if(this.mProgressDialog != null)
        {
            if(this.mProgressDialog.isShowing()){
                this.mProgressDialog.dismiss();
            }
        }
    }
    
    @Override
    protected void onCancelled(Boolean result) {
        hideProgressDialog();
        
        if(this.mResponse != null)
        {
            this.mResponse.onResponse();
        }
        super.onCancelled(result);
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        hideProgressDialog();
        
        if(this.mResponse != null)
        {
            this.mResponse.onResponse();
        }
        super.onPostExecute(result);
    }
    
    
    
    @Override
    protected void onPreExecute() {
        showProgressDialog();
        super.onPreExecute();
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        // Stays false for any sync type other than the two handled below.
        boolean ret = false;
        switch (this.mSyncTypeToChange) {
            case SYNC_TYPE_EVERNOTE:
                SyncSwitchManager.switchToEvernote(this.mContext,mBackupNotes);
                ret = true;
                break;
            case SYNC_TYPE_SCLOUD:
                SyncSwitchManager.switchToScloud(this.mContext,mBackupNotes);
                ret =true;
            default:
                break;
        }
        return ret;
    }
    
    
}
