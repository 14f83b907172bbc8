/*
 * Handles the extraction result on the handler's thread. Message 0 reports the extract path, and
 * -1 deletes any file left at that path and reports failure. In both cases the extract button is
 * enabled again.
 */
package com.samsung.android.snote.control.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

final class LogHandler extends Handler {

	/**
	 * The reference is weak, so a pending message does not keep the activity alive. A message that
	 * arrives after the activity is collected is dropped.
	 */
	WeakReference<SettingLogActivity> activityRef;
	
	public LogHandler(SettingLogActivity activity)
	{
		activityRef = new WeakReference<SettingLogActivity>(activity);
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		SettingLogActivity activity = activityRef.get();
		
		if (activity != null)
		{
			File f = new File(SettingLogActivity.dbExtractPath);
			
			switch (msg.what)
			{
		    case 0:
		    	SettingLogActivity.access$2300(activity, String.format("A Db file is extracted to %s", SettingLogActivity.dbExtractPath));
		        break;
		        
		    case -1:
		    	// Removes the file left by a failed copy; if the delete fails, that is only
		    	// logged.
		    	if (f.exists() && !f.delete())
		    	{
		    		Logger.log("SettingLogActivity", "delete failed : " + f.getAbsolutePath());
		    	}
		    	SettingLogActivity.access$2300(activity, "Failed to extract a db file");
		        break;
		        
			// Other codes report nothing but still re-enable the button.
			default:
				break;
			}

			activity.extractButton.setEnabled(true);
		}
	}
}
