/*
 * Applies download and listing results to the fragment on the main looper, holding the fragment
 * weakly so that a message arriving after it is collected does nothing. Messages from both sender
 * codes (100, 101) are dispatched on what. A what of 200 ends a download: it dismisses the
 * progress dialog, toasts the outcome, stores note_snb_download as the inverse of the outcome,
 * broadcasts a refresh and asks the host to reload. A what of 201 hands the listing to the
 * fragment or reports that fetching it failed.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.secutil.Log;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.media.MediaRefresher;

import java.lang.ref.WeakReference;

final class ImportHandler extends Handler
{
	WeakReference<ImportFragment> fragmentRef;
	
	public ImportHandler(final ImportFragment fragment)
	{
		// The main looper means views are touched on the UI thread, even for messages sent from
		// DownloadThread.
		super(Looper.getMainLooper());
		this.fragmentRef = new WeakReference<ImportFragment>(fragment);
	}
	
	public final void handleMessage(Message msg)
	{
		final ImportFragment fragment = this.fragmentRef.get();
		if(fragment != null)
		{
			// arg1 tells who posted the message, what tells which step finished
			switch(msg.arg1)
			{
				case 100:
				case 101:
					switch(msg.what)
					{
						case 200:
							Log.i(fragment.tag, "DOWNLOAD_COMPLETE");
		    				Bundle data = msg.getData();
		    				SharedPreferences prefs = fragment.context.getSharedPreferences("note_activity_preference", Context.MODE_PRIVATE);
		    				SharedPreferences.Editor editor = prefs.edit();		    				
		    				// A message without a bundle counts as a failure.
		    				boolean isOk = data != null ? data.getBoolean("is_ok") : false;				
		    				if(!isOk)
		    				{
		    					fragment.dismissProgressDialog();
		    					Toast.makeText(fragment.context, fragment.getText(R.string.string_import_failed), Toast.LENGTH_SHORT).show();
		    					// commit writes the preference synchronously; the value is true
		    					// after a failure and false after a success.
		    					editor.putBoolean("note_snb_download", true).commit();
		    				} else
		    				{
		    					fragment.dismissProgressDialog();
		    					Toast.makeText(fragment.context, fragment.getText(R.string.string_s_note_files_imported), Toast.LENGTH_SHORT).show();
		    					editor.putBoolean("note_snb_download", false).commit();
		    				}
		    				
		    				Intent sync = new Intent();
		    				sync.putExtra("isSync", true);
		    				sync.setAction("com.samsung.android.snote.REFRESH_FINISH");
		    				// This is a local broadcast, so it reaches only receivers registered
		    				// with LocalBroadcastManager in this process.
		    				android.support.v4.content.LocalBroadcastManager.getInstance(SNoteApp.getInstance()).sendBroadcast(sync);
		    			
		    				MediaRefresher.refreshMedia(fragment.context, null);
		    				
		    				fragment.busy = true;
		    				fragment.callbacks.setBusy(false);
		    				fragment.busy = false;
		    				fragment.callbacks.reloadItems();
							break;
							
						case 201:
							Log.i(fragment.tag, "GETLIST_COMPLETE");
		    				data = msg.getData();
		    				if(data != null && data.getBoolean("is_ok"))
		    				{
		    					fragment.dismissImportDialog();
		    					// downloadTask must still be non-null here; a null listing leaves
		    					// the list as it was.
		    					fragment.listing = fragment.downloadTask.getDownloadListing();
		    					if(fragment.listing != null)
		    					{
		    						fragment.loadDownloadList();
		    						if(fragment.selection.current.children.size() > 0)
		    						{
		    							fragment.selectAllCheckBox.setEnabled(true);
		    							fragment.selectAllLayout.setEnabled(true);
		    						}
		    					}
		    				} else
		    				{
		    					// On failure the select-all controls are disabled and the import
		    					// dialog is closed, leaving any earlier list in place.
		    					fragment.selectAllCheckBox.setEnabled(false);
		    					fragment.selectAllLayout.setEnabled(false);
		    					fragment.dismissImportDialog();
		    					Toast.makeText(fragment.context, fragment.getText(R.string.string_sync_failed), Toast.LENGTH_SHORT).show();		    					
		    				}
							break;
					}
					break;
			}
		}
		super.handleMessage(msg);
	}

}
