/*
 * Reads an access token from the message's data bundle under access_token and a Context from obj,
 * then passes both to CloudDownloader.startRelay.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.task.CloudDownloader;

final class DownloadTokenHandler extends Handler {
    
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * handler.
     */
    DownloadTokenHandler(){
    	
    }
    
    public final void handleMessage(Message message) {
    	String s = message.getData().getString("access_token");
    	Context c = (Context)message.obj;
        if(CloudDownloader.getInstance() != null)
            CloudDownloader.getInstance().startRelay(s, c);
        
    }
}
