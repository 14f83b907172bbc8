/*
 * Receives the access-token response broadcast and passes the token on to the download flow.
 * onReceive checks the action and result code, puts the token in a Message with the receiving
 * Context as its obj, and posts it to the static Handler. handleMessage unpacks both and starts
 * DownloadSNote's service.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;

public class AccessTokenReceiver extends BroadcastReceiver {
    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * so handleMessage runs on that thread.
     */
    public static Handler mAccessTokenReceived = new Handler() 
    {
        public void handleMessage(Message message) {
            final String response = message.getData().getString("access_token");
            final Context mContext  = (Context) message.obj; 
            // With no DownloadSNote instance, the token is dropped.
            if(DownloadSNote.getInstance() != null)
            {
                DownloadSNote.getInstance().startService(response,mContext);
            }
 
        }
    };
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.msc.action.ACCESSTOKEN_V02_RESPONSE".equals(intent.getAction())) {
            // -999 is the fallback when the extra is absent; it never equals -1, so such a
            // broadcast is ignored.
            int result = intent.getIntExtra("result_code", -999);

            // -1 marks a successful token response
            if(result == -1) {
                try
                {
                    String response = intent.getStringExtra("access_token"); 
                    Message message = new Message();
                    Bundle data = new Bundle();
                    data.putString("access_token", response);
                    message.setData(data);
                    message.obj = context;
                    mAccessTokenReceived.sendMessage(message);
         
                }
                catch(Exception e)
                {
                    e.printStackTrace(); 
                }
           }
        }

    }

     
}
