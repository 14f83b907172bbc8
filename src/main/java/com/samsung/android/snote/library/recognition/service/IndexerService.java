/*
 * Runs one indexing pass per received intent on the IntentService worker thread, which handles
 * intents one at a time. The constructor picks the newer search indexer when IndexerSelector
 * reports support and the legacy one otherwise. The indexer is prepared in onCreate, run for each
 * intent and released in onDestroy. After each pass the service binds to a messenger service with
 * a search-refresh action and immediately unbinds.
 */
package com.samsung.android.snote.library.recognition.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.samsung.android.snote.library.recognition.config.IndexerSelector;
import com.samsung.android.snote.library.recognition.indexer.Indexer;
import com.samsung.android.snote.library.recognition.indexer.legacy.impl.LegacySearchIndexer;
import com.samsung.android.snote.library.recognition.indexer.search.impl.SearchIndexer;

public class IndexerService extends IntentService {
    public Indexer indexer;
	
	
    public IndexerService() {
        super("IndexerService");
        
        if (IndexerSelector.isNewIndexerSupported())
			indexer = new SearchIndexer(this);
		else
			indexer = new LegacySearchIndexer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        indexer.prepare();
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("IndexerService", "onHandleIntent()");
        indexer.runIndexing();
        sendSearchRefresh();
    }
    
    /**
     * Binds with BIND_AUTO_CREATE to a fixed messenger component inside this package and unbinds
     * straight after.
     */
    void sendSearchRefresh() {
		Log.d(TAG, "sendSearchRefresh()");

		String packageName = this.getPackageName();
		Intent messengerIntent = new Intent();
		messengerIntent.setClassName(packageName, "com.samsung.android.snote.control.core.messenger.MessengerService");
		messengerIntent.setAction("snote.intent.action.SEARCH_REFRESH");
		
		MessengerConnection connection = new MessengerConnection(this);
		bindService(messengerIntent, connection, Context.BIND_AUTO_CREATE);
		unbindService(connection);
	}	
	
	static final String TAG = "IndexerService";
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		indexer.release();
		
		Log.i(TAG, "OnDestroy() - kill process");
		// Ends the whole process this service runs in, not just the service.
		Process.killProcess(Process.myPid());
	}

}
