/*
 * Runs CloudDownloader.downloadItems on its own thread with a prepared Looper. When the downloader
 * throws ErrorCodeException, it hands the activity a message with what 200 and is_ok false, which
 * ImportResultHandler reads as a failed download.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;
import com.samsung.android.snote.control.core.sync.snbdownload.util.ErrorCodeException;

import java.util.ArrayList;

final class CloudDownloadThread extends Thread {
	
	final ImportSCloudListActivity activity;
    final ArrayList list;

    
    CloudDownloadThread(ImportSCloudListActivity importSCloudListActivity, ArrayList arraylist) {
    	activity = importSCloudListActivity;
    	list = arraylist;
	}
    
    
    public final void run() {
    	// A Looper is prepared so that code run on this thread can create Handlers, and loop()
    	// below keeps the thread serving them until the Looper is quit.
    	Looper.prepare();
        
		try {
			CloudDownloader.getInstance().downloadItems(list);
		} catch (ErrorCodeException e) {
			e.printStackTrace();
			Bundle data = new Bundle();
            data.putBoolean("is_ok", false);
            Message message = new Message();
            message.what = 200;
            message.setData(data);
            
            activity.sendInnerHandlerMsg(100, message);
            Looper.myLooper().quit();
		}
    	
    	Looper.loop();
    }
}
