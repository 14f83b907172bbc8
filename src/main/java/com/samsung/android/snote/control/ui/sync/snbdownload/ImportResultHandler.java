/*
 * Handles download and list results for ImportSCloudListActivity on the main thread. The activity
 * is held through a WeakReference so that pending messages do not keep a closed activity alive,
 * and once it is collected, messages are ignored. Messages with arg1 100 or 101 are dispatched on
 * what: 200 ends a download and 201 delivers the server list. In both cases the is_ok flag in the
 * data bundle picks success or failure, and a missing bundle counts as failure.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.library.log.Logger;

import java.lang.ref.WeakReference;

final class ImportResultHandler extends Handler {
    
	WeakReference<ImportSCloudListActivity> activityRef;
	
	public ImportResultHandler(ImportSCloudListActivity activity)
	{
		// Binding to the main Looper lets worker threads send results here while dialogs, toasts
		// and the list are changed on the UI thread.
		super(Looper.getMainLooper());
		activityRef = new WeakReference<ImportSCloudListActivity>(activity);
	}
	
	@Override
    public final void handleMessage(final Message msg) {
		
		ImportSCloudListActivity activity = activityRef.get();
		
		if(activity != null)
		{
		    // Messages with any other arg1 value fall through both switches and only reach
		    // super.handleMessage.
		    switch (msg.arg1) {
		        case 100:
		        case 101:
		            switch (msg.what) {
		                case 200:
		                    Logger.info("ImportSCloudListActivity", "DOWNLOAD_COMPLETE");
		                    Bundle data = msg.getData();
		                    if (data != null && data.getBoolean("is_ok")) {
		                        activity.hideDownLoadingDialog();
		                        Toast.makeText(activity, activity.getText(R.string.string_s_note_files_imported), Toast.LENGTH_SHORT).show();
		                    } else {
		                    	activity.hideDownLoadingDialog();	
		                        Toast.makeText(activity, activity.getText(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
		                    }
		                    // The refresh broadcast, media refresh and finish run after both
		                    // success and failure, so the activity closes once a download ends
		                    // either way.
		                    Intent intent2 = new Intent();
		                    intent2.putExtra("isSync", true);
		                    intent2.setAction("com.samsung.android.snote.REFRESH_FINISH");
		                    LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent2);
		
		                    MediaRefresher.refreshMedia(activity, null);
		
		                    activity.finish();
		                    break;
		                case 201:
		                    Logger.info("ImportSCloudListActivity", "GETLIST_COMPLETE");
		                    Bundle data2 = msg.getData();
		                    if (data2 != null && data2.getBoolean("is_ok")) {
		                    	activity.hideLoadingDialog();
		                        // noteThread is assumed non-null here because this message
		                        // answers a list request. The tree is built only when the list
		                        // came back.
		                        activity.mBuilder = activity.noteThread.getBuilder();
		                        if (activity.mBuilder != null) {
		                        	activity.makeServerList();
		                        }
		                    } else {
		                    	// On a failed list load, the select-all box is disabled and the
		                    	// menu is rebuilt before the activity closes.
		                    	activity.mSelectAllCheckBox.setEnabled(false);
		                    	activity.invalidateOptionsMenu();
		                    	activity.hideLoadingDialog();
		                        Toast.makeText(activity, activity.getText(R.string.string_sync_failed), Toast.LENGTH_SHORT).show();
		                        activity.finish();
		                    }
		                    break;
		                default:
		                    break;
		            }
		            break;
		        default:
		            break;
		    }
		}
		// This runs for every message, including those ignored above.
		super.handleMessage(msg);
    }
}
