/*
 * A started service that fetches user information and then launches the note download. On each
 * start it builds a StatusReceiver that reports back to this service and publishes it, with a
 * NetworkServiceApi, through RelayUtil's static fields. It then requests user info with the token
 * RelayUtil holds. Results return through onReceiveResult: code 1 stops the service, and code 5
 * carries a network result. A result of 0 with status false loads PushInfo, updates AuthControl
 * and runs downsync on a new thread. onDestroy clears the shared RelayUtil fields and ends the
 * AsyncFactory task, so they are valid only while the service lives.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.AsyncFactory;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.networkutil.NetworkServiceApi;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.RelayUtil;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.DownloadSNote;
import com.samsung.android.snote.control.core.sync.snbdownload.sync.auth.AuthControl;

public class ClientService extends Service implements StatusReceiver.Receiver {
    protected static final String TAG = "ClientService";

    private Context mContext = null;

    private StatusReceiver mReceiver = null;
 
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RelayUtil.setNetworkServiceInstance(null);
        RelayUtil.setReceiver(null);
        RelayUtil.setAccessToken(null);
        AsyncFactory.getAsyncFactory(this).endtask();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so this Handler is bound to the main Looper.
        mReceiver = new StatusReceiver(new Handler());
        mContext = this;
        mReceiver.setReceiver(this);
        RelayUtil.setReceiver(mReceiver);
        RelayUtil.setNetworkServiceInstance(NetworkServiceApi.getNetworkServiceApi(this));
        // Sends whatever token is stored in RelayUtil at this moment, so it must be set before the
        // service is started.
        RelayUtil.getNetworkServiceInstance().getUserInfo(RelayUtil.getAccessToken());
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
        case 1: {
            stopSelf();
            break;
        }
        case 5: {           
            // The keys "net_result" and "status" are the ones RelayUtil.getBundle(int, boolean)
            // writes.
            processNetworkresult(resultData.getInt("net_result"),resultData.getBoolean("status"));
            
            break;
        }

        default:
            break;
        }
    }
    
    private void processNetworkresult(int net_result,boolean isfailed)
    {
        // A cancelled download ignores every network result.
        if(!DownloadSNote.getInstance().isCancelDownload())
        {
            switch (net_result)
            {
                case 0:
                {
                    if(!isfailed)
                    {
                        PushInfo authinfo = new PushInfo();
                        authinfo.load(mContext);
                        AuthControl.getInstance().updateAuthInformation(authinfo.registrationId, authinfo.userId);
                		
                        // Looper.prepare gives the new thread a message queue, so downsync can
                        // create Handlers there. Looper.loop then blocks and keeps the thread
                        // alive until its Looper is quit.
                        new Thread() {
						public void run() {
							Looper.prepare();
							DownloadSNote.getInstance().downsync();
							Looper.loop();
						}
                    	}.start();
                    }
                }
                default:
                    
                break;
            }
        }
    }
}
