/*
 * Turns storage mount, media-scan-finished and secret-mode-off broadcasts into secret-mode changes
 * in SecretService or data-refresh calls on one listener. The listener is held in a static field,
 * so the last registration receives every callback, and nothing is sent while it is null.
 */
package com.samsung.android.snote.control.core.filemanager.secretbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;

public class SecretBoxReceiver extends BroadcastReceiver {
	
	private static final String TAG = "SecretBoxReceiver";
	
	public interface OnUpdateSnoteDataChange {
		public void updateSnoteData(String path);
	};
	
	private static OnUpdateSnoteDataChange mUpdateListener = null;

	public static void setUpdateSnoteDataListener(OnUpdateSnoteDataChange listener) {
		Log.d(TAG, "listener : " + listener);
		mUpdateListener = listener;
	}

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "intent action : " + intent.getAction() + " intent getDataString : " + intent.getDataString());
		
		String strDataString = intent.getDataString();
		String strAction = intent.getAction();
		
		if(Intent.ACTION_MEDIA_MOUNTED.equals(strAction)) {
			// The exact secret-directory match is tested before the looser contains checks, so
			// mounting the secret directory itself switches secret mode on instead of sending a
			// path; a null or empty data string does nothing.
			if(strDataString == null || strDataString.length() == 0) {
				
			} else if(strDataString.equals("file://" + SecretService.getSecretDir(context))) {
				SecretService.setSecretMode(true);
				SecretService.updateSecretMode(true);
			} else if(strDataString.contains("file://" + Common.PATH_FULL_ROOT_NAME)) {
				
				if(mUpdateListener != null)
					mUpdateListener.updateSnoteData(strDataString.substring("file://".length()));
				
			} else if(strDataString.contains("file://" + SecretService.getSecretBoxDir())) {
				
				if(mUpdateListener != null)
					mUpdateListener.updateSnoteData(strDataString.substring("file://".length()));
			}
		} else if(Intent.ACTION_MEDIA_UNMOUNTED.equals(strAction) && SecretService.isSecretMode()) {
			Log.d(TAG, "android.intent.action.MEDIA_UNMOUNTED");
		} else if(SecretService.SECRET_MODE_OFF.equals(strAction)) {
			SecretService.setSecretMode(false);
			SecretService.updateSecretMode(false);
		} else if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(strAction)) {
			
			if(mUpdateListener != null) {
				// A null path marks the end of a media scan rather than naming a mounted location.
				mUpdateListener.updateSnoteData(null);
			}
		}
	}
}
