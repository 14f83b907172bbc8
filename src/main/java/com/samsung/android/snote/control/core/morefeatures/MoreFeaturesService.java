/*
 * Started, non-bindable service that reloads feature ids on each start command and tears down the
 * FeatureManager singleton when destroyed. Each start passes the list from FeatureLoader to
 * FeatureManager.update. On destroy the manager's item list is emptied and dropped, its executor
 * is stopped at once, it is marked destroyed and the static instance field is cleared.
 */
package com.samsung.android.snote.control.core.morefeatures;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

public class MoreFeaturesService extends Service {

	private static String TAG = "MoreFeaturesService";
    
    public MoreFeaturesService() {}
    
    @Override
    public void onCreate() {
    	super.onCreate();
    }
 
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "[morefeatures] onStartCommand id : " + startId);
        
        ArrayList<String> idStringList = FeatureLoader.loadFeatures();
        FeatureManager.getInstance().update(idStringList);
        
        // With START_NOT_STICKY, a service killed with its process is not restarted to reload
        // features.
        return START_NOT_STICKY;
    }
    
	@Override
	public void onDestroy() {
		Log.i(TAG, "[morefeatures] onDestroy() service destroyed");
		super.onDestroy();
		
        FeatureManager m = FeatureManager.getInstance();
        if(m.items!=null){
            m.items.clear();
            m.items = null;
        }
        if(m.executor!=null){
            m.executor.shutdownNow();
            m.executor = null;
        }
        m.destroyed = true;
        FeatureManager.instance =null;
        
	}
}
