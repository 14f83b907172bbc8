/*
 * Answers backup and restore request broadcasts for the widget. A backup request is acknowledged
 * at once; a restore request first has FileWidgetManager refresh the widgets and then
 * acknowledges. Each answer is a new broadcast with zeroed result fields plus SOURCE and
 * EXPORT_SESSION_TIME copied from the request, delivered only to receivers that hold the given
 * permission.
 */
package com.samsung.android.snote.control.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.snote.control.core.filemanager.FileWidgetManager;

public class BackupWidgetReceiver extends BroadcastReceiver {

	/**
	 * Stored from the latest onReceive before any sendResponse call, which uses it to send the
	 * broadcast.
	 */
	private Context appContext = null;
	@Override
	public void onReceive(Context context, Intent intent) 
	{	
		// A null context or intent is logged and ignored, so no response is sent.
		if(context == null || intent == null) {
			Log.e("BackupWidgetReceiver", "onReceive(): context or Intent is null");
			return;
		}

		appContext = context;
		String action = intent.getAction();
		
		Log.d("BackupWidgetReceiver","onReceive() : action = "+action);
		
		if(action != null)
		{
			// Actions other than the two requests, and a null action, get no response.
			if(action.equals("com.samsung.android.intent.action.REQUEST_BACKUP_SNOTE_WIDGET")){
				sendResponse(intent, 0, 0, 0, true);
			}
			else if(action.equals("com.samsung.android.intent.action.REQUEST_RESTORE_SNOTE_WIDGET")){
				
				Log.d("BackupWidgetReceiver", "RESPONSE_RESTORE_SNOTE_WIDGET : REFRESH START");
				
				// Refresh widgets after restore
				FileWidgetManager managerW = FileWidgetManager.getInstance();
				if(managerW!=null)
				{
					managerW.refresh(null, null);
				}
				sendResponse(intent, 0, 0, 0, false);
	            
			}
		}
	}
	
	private void sendResponse(Intent iReq, int maxProgress, int odm_err, int errType, boolean isBackup) {
		
		Intent iResp = new Intent();
		// RESULT, ERR_CODE and REQ_SIZE are always 0 whatever the arguments; only isBackup decides
		// which response action is used.
		iResp.putExtra("RESULT", 0);
		iResp.putExtra("ERR_CODE", 0);
		iResp.putExtra("REQ_SIZE", 0);
		iResp.putExtra("SOURCE", iReq.getStringExtra("SOURCE"));

		String sessionTime = null;
		// The session time is copied unchanged and is null when the request had none.
		sessionTime = iReq.getStringExtra("EXPORT_SESSION_TIME");
		
		iResp.putExtra("EXPORT_SESSION_TIME", sessionTime);
		
		if(isBackup) {
			iResp.setAction("com.samsung.android.intent.action.RESPONSE_BACKUP_SNOTE_WIDGET");
		}else {
			iResp.setAction("com.samsung.android.intent.action.RESPONSE_RESTORE_SNOTE_WIDGET");
		}
	    		
		// Giving a permission string limits delivery to receivers that hold that permission.
		appContext.sendBroadcast(iResp, "com.wssnps.permission.COM_WSSNPS");		
	}
}
