/*
 * Runs a sync pass for the given paths and uris through the RefreshManager singleton. It then
 * starts a background geotag update for the same paths and sends a local refresh-finished
 * broadcast. Only if the sync returns true and ResolverUtils.shouldSyncState also returns true
 * does it clear the provider's syncstate uri and notify observers of the file manager uri.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;

import java.util.ArrayList;

final class RefreshRunnable5 implements Runnable
{
	final ArrayList	paths;
	final ArrayList	uris;
	final PickFragment owner;

	RefreshRunnable5(PickFragment owner, ArrayList paths,
			ArrayList uris)
	{
		this.owner = owner;
		this.paths = paths;
		this.uris = uris;
	}
	
    @Override
    public final void run()
    {
    	boolean rs = RefreshManager.getInstance().syncProcess2(owner.context, paths, uris);
    	GeoTagUpdateTask updateTask = new GeoTagUpdateTask(SNoteApp.getInstance().getApplicationContext(), paths);
    	// The geotag task runs on the shared thread pool, so it can still be running after the
    	// broadcast below is sent.
    	updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    	
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
        // The broadcast goes out whether or not the sync returned true.
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(intent);
        
        
        if (rs) {
            if (ResolverUtils.shouldSyncState(owner.context)) {
                // The delete passes no selection, so it is not narrowed to particular rows;
                // observers are notified only after it returns.
                owner.context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/syncstate"), null, null);
                // The final true argument asks ContentResolver to also request a network sync for
                // this change.
                owner.context.getContentResolver().notifyChange(Uri.parse("content://com.samsung.android.snoteprovider4/fileMgr"), null, true);
            }
        }
        
    }
}
